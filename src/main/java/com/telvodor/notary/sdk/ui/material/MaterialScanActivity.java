/*
 * Shows a set of notary materials, passed in as a JSON string, in a swipeable pager. gotoActivity
 * puts the JSON into the intent, onCreate parses it into a ZzSdkMaterialBean, and initView builds
 * one page fragment for each file of a supported type and opens the pager at the selected file.
 * mFrags and mPageMaterials stay index-aligned, so onPageSelected can mark the material on screen
 * as read and show its name. Back, from the button or the system, hands the updated JSON back
 * through setResult, and onDestroy deletes the downloaded zips from the shared cache folder.
 */
package com.telvodor.notary.sdk.ui.material;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galsavan.basecore.utils.Util;
import com.telvodor.notary.sdk.NotarySdkGlobalContext;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.ui.base.ZzSdkBaseActivity;
import com.telvodor.notary.sdk.ui.base.ZzSdkBaseFragment;
import com.telvodor.notary.sdk.ui.material.adapter.MyMaterialFragmentPageStateAdapter;
import com.telvodor.notary.sdk.ui.material.bean.ZzSdkMaterialBean;
import com.telvodor.notary.sdk.ui.material.bean.ZzSdkMaterialChildBean;
import com.telvodor.notary.sdk.ui.material.frag.PdfFragment;
import com.telvodor.notary.sdk.ui.material.frag.PicFragment;
import com.telvodor.notary.sdk.ui.material.frag.VideoFragment;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：材料浏览界面
 */
@SuppressWarnings("all")
public class MaterialScanActivity extends ZzSdkBaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * Intent extra key for both directions: the JSON received at launch and the JSON handed back
     * by onFinishActivity.
     */
    private static final String MATERIAL_DATA = "materialData";
    private ViewPager mViewPager;
    /**
     * One fragment per shown page, in pager order; upDateData gives the adapter this same list
     * object.
     */
    private ArrayList<Fragment> mFrags = new ArrayList<>();
    private MyMaterialFragmentPageStateAdapter mFragmentStateAdapter;
    private TextView mTvFragmentNames;
    /**
     * The parsed fileSet, including files that get no page; it stays null when parsing fails or
     * fileSet is absent.
     */
    private List<ZzSdkMaterialChildBean> mScanMaterials;
    // the material of each pager page (types that can't be shown get no page)
    private final List<ZzSdkMaterialChildBean> mPageMaterials = new ArrayList<>();
    /**
     * Holds an index into mScanMaterials during the loop, then is converted to a pager index at
     * the indexOf step.
     */
    private int mCurPageAtPager = 0;
    /**
     * Null when the extra could not be parsed; onFinishActivity then reports RESULT_CANCELED.
     */
    private ZzSdkMaterialBean mMaterial;

    public static void gotoActivity(Activity context, String jsMaterialJsonStr) {
        Intent intent = new Intent(context, MaterialScanActivity.class);
        intent.putExtra(MATERIAL_DATA, jsMaterialJsonStr);
        context.startActivity(intent);
    }

    public static void gotoActivity(Activity context, String jsMaterialJsonStr, int reqCode) {
        Intent intent = new Intent(context, MaterialScanActivity.class);
        intent.putExtra(MATERIAL_DATA, jsMaterialJsonStr);
        context.startActivityForResult(intent, reqCode);
    }

    /**
     * Because it starts from the fragment, the result is delivered to that fragment's
     * onActivityResult.
     */
    public static void gotoActivity(ZzSdkBaseFragment context, String jsMaterialJsonStr, int reqCode) {
        Intent intent = new Intent(context.getActivity(), MaterialScanActivity.class);
        intent.putExtra(MATERIAL_DATA, jsMaterialJsonStr);
        context.startActivityForResult(intent, reqCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zz_notary_sdk_activity_scan_material_layout);
        initStatusBar(true);
        initData();
    }

    private void initData() {
        try {
            String stringExtra = getIntent().getStringExtra(MATERIAL_DATA);
            // Any exception here, such as a missing or malformed extra, is only logged; initView
            // still runs and shows the error toast.
            mMaterial = JSON.parseObject(stringExtra, ZzSdkMaterialBean.class);
            mScanMaterials = mMaterial.getFileSet();
        } catch (Exception e) {
            Log.d("dev", "*******Mr.dev*******:initData-材料查看页面-解析js传输数据出错:");
            e.printStackTrace();
        }
        initView();
    }

    private void initView() {
        mViewPager = findViewById(R.id.vp_sm_view_pager);
        mTvFragmentNames = findViewById(R.id.tv_sm_fragment_name);
        findViewById(R.id.btn_sm_back).setOnClickListener(this);

        // In this case no adapter is set on the pager, so no page is built.
        if (mScanMaterials == null || mScanMaterials.size() <= 0) {
            ToastUtils.showShort("材料数据存在错误，竟然无法查看！");
        } else {
            for (int i = 0; i < mScanMaterials.size(); i++) {
                ZzSdkMaterialChildBean material = mScanMaterials.get(i);
                // The selected file is matched by id; if several files share that id, the last one
                // wins, because later matches overwrite the index and title.
                if (mMaterial != null && mMaterial.getSelected() != null) {
                    if (material.getId().equals(mMaterial.getSelected().getId())) {
                        mCurPageAtPager = i;
                        mTvFragmentNames.setText(mMaterial.getSelected().getName());
                    }
                }
                // A null type gets neither a page nor a toast, while an unknown type gets a toast
                // and no page.
                String type = material.getType();
                if (type != null) {
                    switch (type) {
                        case "jpeg":
                        case "jpg":
                        case "png":
                        case "bmp":
                            mFrags.add(PicFragment.newInstance(material));
                            break;
                        case "pdf":
                            mFrags.add(PdfFragment.newInstance(material));
                            break;
                        case "mp4":
                        case "m3u8":
                            mFrags.add(VideoFragment.newInstance(material));
                            break;
                        default:
                            ToastUtils.showLong("有文件格式为:" + type + "-暂不支持查看哦！");
                            break;
                    }
                    // The list grows only when the switch added a fragment, which keeps
                    // mPageMaterials.get(i) the material of page i.
                    if (mFrags.size() > mPageMaterials.size()) {
                        mPageMaterials.add(material);
                    }
                }
            }
            // Example: files [png A, docx B, pdf C] with C selected give index 2, but B gets no
            // page, so the pages are [A, C] and indexOf(C) gives 1; a selected file with no page
            // gives -1, which becomes 0.
            mCurPageAtPager = Math.max(0, mPageMaterials.indexOf(mScanMaterials.get(mCurPageAtPager)));
            if (mPageMaterials.size() > 0) {
                // The page listener is only added after setCurrentItem, so the opening page is
                // marked read here instead of in onPageSelected.
                mPageMaterials.get(mCurPageAtPager).setReadMaterial(1);
            }

            mFragmentStateAdapter = new MyMaterialFragmentPageStateAdapter(getSupportFragmentManager());
            mViewPager.setAdapter(mFragmentStateAdapter);
            mFragmentStateAdapter.upDateData(mFrags);
            mViewPager.setCurrentItem(mCurPageAtPager);
            // Registered last, so the initial setCurrentItem does not reach onPageSelected through
            // this listener.
            mViewPager.addOnPageChangeListener(MaterialScanActivity.this);
        }
    }

    /**
     * Returns the whole material, including readMaterial flags set while browsing, as RESULT_OK in
     * the launching intent; RESULT_CANCELED when the material could not be read.
     */
    private void onFinishActivity() {
        Intent intent = getIntent();
        intent.putExtra(MATERIAL_DATA, JSONObject.toJSONString(mMaterial));
        setResult(mMaterial == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        Log.d("pdf", "*******Mr.dev*******:onDestroy-浏览页面退出-删除缓存文件夹下面的所有zip");
        // Only entries whose path ends in .zip match, so the page folders that PdfFragment unpacks
        // next to them are kept and can be reused on the next visit.
        FileUtils.deleteFilesInDirWithFilter(getCacheDir() + File.separator + NotarySdkGlobalContext.INNER_CACHE_FILE_NAME, new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return pathname.getPath().endsWith(".zip");
            }
        });
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_sm_back) {
            this.onFinishActivity();
        }
    }

    @Override
    public void onBackPressed() {
        this.onFinishActivity();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // This fallback title is used when the position has no material.
        String pageTitle = "公证材料";
        // Marking the material here is how the read flags returned by onFinishActivity are built
        // up while the user swipes.
        if (position < mPageMaterials.size()) {
            ZzSdkMaterialChildBean pageMaterial = mPageMaterials.get(position);
            if (pageMaterial != null) {
                pageMaterial.setReadMaterial(1);
                pageTitle = pageMaterial.getName();
            }
        }
        if (mTvFragmentNames != null) {
            mTvFragmentNames.setText(pageTitle);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // When Util.isFastDoubleClick() reports true, the down event is consumed, so the whole
            // gesture is dropped before any view sees it.
            if (ev.getAction() == MotionEvent.ACTION_DOWN && Util.isFastDoubleClick()) {
                return true;
            }
            return super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            Log.d("dev", "*******Mr.dev*******:dispatchTouchEvent-操作自己所绘制的图形时发生这个异常-该问题为android系统问题");
        }
        return false;
    }
}
