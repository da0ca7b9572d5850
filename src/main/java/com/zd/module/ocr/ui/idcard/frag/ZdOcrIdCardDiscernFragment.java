/*
 * Lets the user supply the front and back of an ID card, either through a camera detection screen
 * or by picking a JPEG/PNG from storage, then uploads each image and asks the backend to recognize
 * it. Each side follows the same chain: image bytes are obtained, uploaded for a URL, sent for
 * recognition with that URL and the dossier id, and on success stored with a preview shown and the
 * next button restyled. The camera path checks permissions, records the side, obtains a license
 * (cached or fetched on a worker thread) and starts the detect activity, whose images come back
 * through a sticky EventBus event. The next button hands the merged front and back result plus
 * both URLs to the registered listener.
 */
package com.zd.module.ocr.ui.idcard.frag;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.coorchice.library.SuperTextView;
import com.megvii.demo.DataGlobal;
import com.megvii.demo.activity.IDCardDetectActivity;
import com.megvii.demo.utils.CatcherOcrImageEvent;
import com.megvii.demo.utils.Configuration;
import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.zd.module.ocr.R;
import com.zd.module.ocr.factory.ZdOcrApi;
import com.zd.module.ocr.factory.bean.ZdOcrUploadFileBean;
import com.zd.module.ocr.interfaces.impl.ZdOcrGlideEngine;
import com.zd.module.ocr.ui.base.ZdOcrBaseFragment;
import com.zd.module.ocr.ui.idcard.bean.ZdOcrIdCardDiscernResultBean;
import com.zd.module.ocr.util.permission.PermissionUtil;
import com.zd.module.ocr.util.permission.RuntimeRationale;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.EnumSet;
import java.util.List;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述：有关身份证识别的展示
 */
public class ZdOcrIdCardDiscernFragment extends ZdOcrBaseFragment implements View.OnClickListener {

    private static final String TAG = "IDCardOCRFragment";
    /**
     * Request codes given to Matisse and matched in onActivityResult to route a picked image to
     * the front or back upload.
     */
    private static final int REQUEST_ID_CARD_PROS = 101;
    private static final int REQUEST_ID_CARD_CONS = 102;

    /**
     * Arguments key for the dossier id, which is later sent with every recognition request.
     */
    private static final String KEY_DOSSIER_ID = "key_dossier_id";


    //身份证的识别类型
    private static final int ID_CARD_PROS_TAG = 1;
    /**
     * Card side values written to Configuration before a camera scan: 1 for the front, 2 for the
     * back.
     */
    private static final int ID_CARD_CONS_TAG = 2;
    private SuperTextView mIdCardProsIcon;
    private ImageView mIdCardProsIv;
    private SuperTextView mIdCardConsIcon;
    private ImageView mIdCardConsIv;
    private SuperTextView vNextBtn;
    private String mDossierId;

    /**
     * Created in onActivityCreated and shared by the cached-license check and the network fetch,
     * so a camera click relies on it already existing.
     */
    private IDCardQualityLicenseManager mIdCardLicenseManager;
    /**
     * Raw bytes of each side are kept from upload time so the preview can be decoded once
     * recognition succeeds.
     */
    private byte[] mProsImageByte;
    private byte[] mConsImageByte;
    /**
     * Recognition results for each side; null until recognition succeeds and reset at the start of
     * every new upload of that side, so the next button only proceeds when both are present.
     */
    private ZdOcrIdCardDiscernResultBean mOcrFrontInfo;
    private ZdOcrIdCardDiscernResultBean mOcrBackInfo;
    /**
     * URLs returned by the upload step, passed to the listener together with the merged result.
     */
    private String mFrontUrl;
    private String mBackUrl;
    private OnListener listener;
    ///////////////////////////////////////////////////////////////////////////
    // Fragment的基本初始化操作
    ///////////////////////////////////////////////////////////////////////////
    public static ZdOcrIdCardDiscernFragment createFragment(String dossierId){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DOSSIER_ID, dossierId);
        ZdOcrIdCardDiscernFragment fragment = new ZdOcrIdCardDiscernFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mDossierId = getArguments().getString(KEY_DOSSIER_ID);
        }
        // Registering here makes the sticky image event, posted while the detect activity is open,
        // reach this fragment; sticky events are also delivered at registration time.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.zd_ocr_fragment_id_card_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mIdCardLicenseManager = new IDCardQualityLicenseManager(getActivity());
    }


    /**
     * Reapplies the next button's style from the current recognition results whenever the base
     * class reloads lazy data.
     */
    @Override
    protected void onReloadLazyData() {
        super.onReloadLazyData();

        refreshNextBtn();
    }

    ///////////////////////////////////////////////////////////////////////////
    // 自定义方法
    ///////////////////////////////////////////////////////////////////////////
    private void initView(View view) {
        mIdCardProsIcon = view.findViewById(R.id.zd_ocr_id_card_pros_icon);
        mIdCardConsIcon = view.findViewById(R.id.zd_ocr_id_card_cons_icon);
        // The placeholder icons start visible and are set INVISIBLE only after that side's
        // recognition succeeds.
        mIdCardProsIcon.setVisibility(View.VISIBLE);
        mIdCardConsIcon.setVisibility(View.VISIBLE);

        mIdCardProsIv = view.findViewById(R.id.id_card_pros_iv);
        mIdCardConsIv = view.findViewById(R.id.id_card_cons_iv);
        vNextBtn = view.findViewById(R.id.id_card_next_btn);
        vNextBtn.setOnClickListener(this);

        view.findViewById(R.id.id_card_pros_camera).setOnClickListener(this);
        view.findViewById(R.id.id_card_pros_photo).setOnClickListener(this);
        view.findViewById(R.id.id_card_cons_camera).setOnClickListener(this);
        view.findViewById(R.id.id_card_cons_photo).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.id_card_pros_camera || id == R.id.id_card_cons_camera) {
            //相机扫描
            checkCameraPermission(new Runnable() {
                @Override
                public void run() {
                    // The clicked button decides the side: the front camera button stores 1, the
                    // back camera button stores 2; this runs only after permissions are granted
                    // and before the license step.
                    Configuration.setCardType(mContext, id == R.id.id_card_pros_camera ? ID_CARD_PROS_TAG : ID_CARD_CONS_TAG);
                    startGetLicense();
                }
            });
        } else if (id == R.id.id_card_pros_photo) {
            //选择照片
            chooseFileImage(REQUEST_ID_CARD_PROS);
        } else if (id == R.id.id_card_cons_photo) {
            chooseFileImage(REQUEST_ID_CARD_CONS);
        } else if (id == R.id.id_card_next_btn) {
            //下一步
            if(mOcrFrontInfo == null && mOcrBackInfo == null){
                ToastUtils.showShort("请添加身份证");
                return;
            }
            if(mOcrFrontInfo == null){
                ToastUtils.showShort("请添加身份证正面");
                return;
            }
            if(mOcrBackInfo == null){
                ToastUtils.showShort("请添加身份证背面");
                return;
            }
            // With no listener set, a complete pair is simply not forwarded.
            if(listener != null)
                listener.onClickOcrNext(mergeOcrInfo(mOcrFrontInfo, mOcrBackInfo), mFrontUrl, mBackUrl);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; since Matisse is limited to one selection, just the first
        // returned path is read and its bytes are uploaded.
        if(resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case REQUEST_ID_CARD_PROS:
                    //选择图片的正面
                    List<String> prosPaths = Matisse.obtainPathResult(data);
                    if(prosPaths != null && prosPaths.size() > 0){
                        loading();
                        String prosPath = prosPaths.get(0);
                        // The bytes are stored in the field before uploading because the later
                        // recognition callback decodes the preview from this field.
                        mProsImageByte = FileIOUtils.readFile2BytesByChannel(prosPath);
                        uploadProsImageFile(mProsImageByte);
                    }else{
                        ToastUtils.showShort("选择文件错误");
                    }

                    break;
                case REQUEST_ID_CARD_CONS:
                    List<String> consPaths = Matisse.obtainPathResult(data);
                    if(consPaths != null && consPaths.size() > 0){
                        loading();
                        String consPath = consPaths.get(0);
                        mConsImageByte = FileIOUtils.readFile2BytesByChannel(consPath);
                        uploadConsImageFile(mConsImageByte);
                    }else{
                        ToastUtils.showShort("选择文件错误");
                    }
                    break;
            }
        }
        // The superclass is called after the local handling for every result code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus, pairing the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setListener(OnListener listener) {
        this.listener = listener;
    }
    /////////////////////////////////////////////////////////////////////////////////////
    // 私有 方法
    /////////////////////////////////////////////////////////////////////////////////////

    private void refreshNextBtn(){
        // The button stays clickable either way; only its fill changes, fully opaque when both
        // sides are recognized and the same color at low alpha otherwise, while onClick performs
        // the actual validation.
        if(mOcrFrontInfo != null && mOcrBackInfo != null)
            vNextBtn.setSolid(Color.parseColor("#FFFF9500"));
        else
            vNextBtn.setSolid(Color.parseColor("#1AFF9500"));
    }

    /**
     * 整合后台的数据
     */
    private ZdOcrIdCardDiscernResultBean mergeOcrInfo(ZdOcrIdCardDiscernResultBean pros, ZdOcrIdCardDiscernResultBean cons){
        if(pros != null && cons != null){
            pros.setOrganization(cons.getOrganization());
            pros.setExpiryDateStart(cons.getExpiryDateStart());
            pros.setExpiryDateEnd(cons.getExpiryDateEnd());
            return pros;
        }

        return null;
    }


    /**
     * 打开文件选择模块
     */
    private void chooseFileImage(int requestCode){
        // Requests storage permissions first; only on grant does the picker open, and on denial
        // only the always-denied case is handed to PermissionUtil, with no toast.
        AndPermission.with(getActivity())
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {

                        // The application's process name prefixes the FileProvider authority given
                        // to the capture strategy, although capture itself is turned off in this
                        // picker.
                        String processName = Utils.getApp().getApplicationInfo().processName;
                        Matisse.from(ZdOcrIdCardDiscernFragment.this)
                                .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                .countable(true)
                                .maxSelectable(1)
                                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                                .capture(false)
                                .captureStrategy(new CaptureStrategy(true,  processName + ".zd.module.ocr.fileprovider"))
                                .thumbnailScale(0.85f)
                                .imageEngine(new ZdOcrGlideEngine())
                                .forResult(requestCode);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), data)) {
                            PermissionUtil.handleAlwaysDenied(getActivity(), data);
                        }
                    }
                }).start();
    }

    private void checkCameraPermission(Runnable task) {
        // Network, Wi-Fi and camera permissions are requested together because the scan path may
        // fetch a license over the network before opening the camera screen; the task runs only
        // from the granted callback.
        AndPermission.with(getActivity())
                .runtime()
                .permission(Manifest.permission.ACCESS_NETWORK_STATE,
                        Manifest.permission.ACCESS_WIFI_STATE,
                        Manifest.permission.CHANGE_WIFI_STATE,
                        Manifest.permission.CAMERA)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        if (task != null) {
                            task.run();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        // Any denial shows a failure toast, and permanently denied permissions are
                        // additionally routed to PermissionUtil.
                        ToastUtils.showShort("权限获取失败");
                        if (AndPermission.hasAlwaysDeniedPermission(getActivity(), data)) {
                            PermissionUtil.handleAlwaysDenied(getActivity(), data);
                        }
                    }
                }).start();
    }

    private void startGetLicense() {
        // A positive value from checkCachedLicense is treated as a usable cached license; an
        // exception leaves it at 0, so the flow falls through to fetching from the network.
        long giftTime = 0;
        try {
            giftTime = mIdCardLicenseManager.checkCachedLicense();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        if (giftTime > 0) {
            startActivity(new Intent(mContext, IDCardDetectActivity.class));
            ToastUtils.showShort("授权成功");
        } else {
            ToastUtils.showShort("没有缓存的授权信息，开始授权");
            loading();
            // The network fetch runs on a new thread because getLicense performs a blocking
            // request; the loading indicator shown just before is cancelled by getLicense on the
            // UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getLicense();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    /**
     * Runs on the worker thread: registers the license manager, takes a license from the network
     * using a context built from the stored UUID, then rechecks the cache to decide success; all
     * UI work is posted back with runOnUiThread.
     */
    private void getLicense() {
        Manager manager = new Manager(mContext);
        manager.registerLicenseManager(mIdCardLicenseManager);
        String uuid = Configuration.getUUID(mContext);
        manager.takeLicenseFromNetwork(mIdCardLicenseManager.getContext(uuid));
        // Success is judged by re-reading the cache rather than by a return value from the network
        // call, matching the check in startGetLicense.
        if (mIdCardLicenseManager.checkCachedLicense() > 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(mContext, IDCardDetectActivity.class);
                    startActivity(intent);
                    cancelLoading();
                    ToastUtils.showShort("授权成功");
                }
            });
        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    cancelLoading();
                    ToastUtils.showShort("授权失败");
                }
            });
        }
    }

    /**
     * Delivered on the main thread, including when the event was posted before registration
     * because it is sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onCatcherOcrImageEvent(CatcherOcrImageEvent event){
        LogUtils.d(TAG, event.getEventMessage());
        // Removing the sticky event stops it from being delivered again at a later registration
        // and re-uploading the same images.
        EventBus.getDefault().removeStickyEvent(CatcherOcrImageEvent.class);
        // Each side is checked separately, so one event can start one upload, two uploads, or
        // none.
        if(DataGlobal.getIdCardProsImageData() != null){
            loading();
            mProsImageByte = DataGlobal.getIdCardProsImageData();
            uploadProsImageFile(mProsImageByte);
        }

        if(DataGlobal.getIdCardConsImageData() != null){
            loading();
            mConsImageByte = DataGlobal.getIdCardConsImageData();
            uploadConsImageFile(mConsImageByte);

        }

    }

    /**
     * Clears the previous front result, URL and preview before uploading so the next button and
     * the merge never see stale front data while a new upload is in flight.
     */
    private void uploadProsImageFile(byte[] data){
        mIdCardProsIcon.setVisibility(View.VISIBLE);
        mIdCardProsIv.setImageBitmap(null);
        mOcrFrontInfo = null;
        mFrontUrl = null;
        ZdOcrApi.getInstance().uploadFile(data)
                .compose(new SchedulerTransformer<>())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ErrorHandleSubscriber<ZdOcrUploadFileBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZdOcrUploadFileBean value) {
                    // Only a non-empty URL continues to recognition; the URL is stored first so it
                    // is available to the listener once recognition succeeds.
                    if(!TextUtils.isEmpty(value.getUrl())){
                        //上传成功
                        mFrontUrl = value.getUrl();
                        Log.d(TAG, "result=" + mFrontUrl);
                        discernOcrProsInfo(value);
                    }
                    }
                });
    }

    /**
     * Back-side counterpart of the front upload, resetting the back result, URL and preview before
     * the request.
     */
    private void uploadConsImageFile(byte[] data){
        mOcrBackInfo = null;
        mBackUrl = null;
        mIdCardConsIcon.setVisibility(View.VISIBLE);
        mIdCardConsIv.setImageBitmap(null);
        ZdOcrApi.getInstance().uploadFile(data)
                .compose(new SchedulerTransformer<>())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ErrorHandleSubscriber<ZdOcrUploadFileBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZdOcrUploadFileBean value) {
                    // A non-empty URL is required before the back-side recognition request is
                    // made.
                    if(!TextUtils.isEmpty(value.getUrl())){
                        //上传成功
                        mBackUrl = value.getUrl();
                        Log.d(TAG, "result=" + mBackUrl);
                        discernOcrConsInfo(value);
                    }
                    }
                });
    }

    /**
     * Requests recognition of the uploaded back image with the id_card_back type; on success it
     * stores the result, hides the loading indicator and placeholder, shows the preview and
     * restyles the button.
     */
    private void discernOcrConsInfo(ZdOcrUploadFileBean value) {
        ZdOcrApi.getInstance().getIdCardInfo(mDossierId, value.getUrl(), "id_card_back")
                .compose(new SchedulerTransformer<>())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ErrorHandleSubscriber<ZdOcrIdCardDiscernResultBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZdOcrIdCardDiscernResultBean value) {
                        mOcrBackInfo = value;

                        cancelLoading();
                        mIdCardConsIcon.setVisibility(View.INVISIBLE);
                        // Decodes the bytes saved when the upload began, so the preview matches
                        // the image that was recognized.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(mConsImageByte, 0, mConsImageByte.length);
                        mIdCardConsIv.setImageBitmap(bitmap);

                        refreshNextBtn();
                    }
                });
    }

    /**
     * Front-side counterpart using the id_card_front type; once this and the back result are both
     * non-null, refreshNextBtn switches the button to its opaque fill.
     */
    private void discernOcrProsInfo(ZdOcrUploadFileBean value) {
        ZdOcrApi.getInstance().getIdCardInfo(mDossierId, value.getUrl(), "id_card_front")
                .compose(new SchedulerTransformer<>())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ErrorHandleSubscriber<ZdOcrIdCardDiscernResultBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(ZdOcrIdCardDiscernResultBean value) {
                        mOcrFrontInfo = value;
                        cancelLoading();
                        mIdCardProsIcon.setVisibility(View.INVISIBLE);
                        // Uses the front bytes stored at upload time, whether they came from the
                        // picker or from the camera event.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(mProsImageByte, 0, mProsImageByte.length);
                        mIdCardProsIv.setImageBitmap(bitmap);

                        refreshNextBtn();
                    }
                });
    }

    /**
     * Receives the merged result (front bean carrying the back's organization and expiry dates)
     * together with the uploaded front and back URLs.
     */
    public interface OnListener{
        void onClickOcrNext(ZdOcrIdCardDiscernResultBean data, String frontUrl, String backUrl);
    }
}
