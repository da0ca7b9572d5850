/*
 * Shows a PDF material as a vertical stack of page images unpacked from a zip in the app cache. On
 * each resume getPdfFile builds the cache paths, checks that they stay inside the cache folder,
 * and asks the server, using the stored eTag, whether the cached copy must be refreshed. A refresh
 * downloads the zip through onPDFZipUrlReceive and stores the new eTag; otherwise an unpacked page
 * folder or an existing zip is reused. onFileExisted then unzips or lists the pages, sorts them by
 * the digits in their file names, and upPageView inflates one zoomable item per page.
 */
package com.telvodor.notary.sdk.ui.material.frag;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.ZipUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;
import com.telvodor.notary.sdk.NotarySdkGlobalContext;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.factory.ZzSdkApi;
import com.telvodor.notary.sdk.factory.bean.ZzSdkDownloadPdfFileBean;
import com.telvodor.notary.sdk.ui.material.bean.ZzSdkMaterialChildBean;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class PdfFragment extends MaterialFragment<ZzSdkMaterialChildBean> {

    /**
     * Stays empty until setData runs; onResume skips loading while it is empty.
     */
    private String mMaterialId = "";
    /**
     * Sent with every download, but with the update check only when the id is "0".
     */
    private String mMaterialCloudPath;
    private String mMaterialName = "";
    private LinearLayout mLLPageContainer;
    /**
     * The latest sorted page list, kept so that tryToUpDatePdf can draw it once the container
     * exists.
     */
    private ArrayList<String> mPicPaths;
    /**
     * The list drawn last, compared in upPageView so that a resume with identical pages keeps the
     * existing views.
     */
    private ArrayList<String> mLastShowPicData = new ArrayList<>();
    /**
     * Set to <cache>/<INNER_CACHE_FILE_NAME>/<materialId> only after the path check passes;
     * readPicsFromZip and the check callback read it.
     */
    private String picFilesPath;

    public static PdfFragment newInstance(ZzSdkMaterialChildBean materialChildBean) {
        PdfFragment pdfFragment = new PdfFragment();
        pdfFragment.setData(materialChildBean);
        return pdfFragment;
    }

    @Override
    protected void setData(ZzSdkMaterialChildBean materialChildBean) {
        super.setData(materialChildBean);
        mMaterialId = materialChildBean.getId();
        mMaterialCloudPath = materialChildBean.getCloudPath();
        // Download file name <name>_<id>.zip, the zip getPdfFile looks for in the cache.
        mMaterialName = materialChildBean.getName() + "_" + mMaterialId;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the server check is repeated each time the page comes
        // back.
        if (!"".equals(mMaterialId)) {
            getPdfFile(mMaterialId);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.zz_notary_sdk_fragment_pdf_layout, container, false);
        mLLPageContainer = rootView.findViewById(R.id.ll_pdf_fragment_page_container);
        return rootView;
    }


    /**
     * 获取PDF文件
     *
     * @param materialId 材料id
     */
    private void getPdfFile(final String materialId) {
        // The loading indicator is dismissed by cancelLoading when a path ends in rejection,
        // error, an empty result or drawn pages.
        loading("文件获取中...");
        String cacheDirPath = mParent.getCacheDir() + File.separator + NotarySdkGlobalContext.INNER_CACHE_FILE_NAME;
        String filePath = cacheDirPath + File.separator + mMaterialName + ".zip";
        String picDirPath = cacheDirPath + File.separator + materialId;
        boolean inCacheDir;
        try {
            File cacheDir = new File(cacheDirPath);
            // Canonical paths resolve "..", so an id such as "../other" makes picDirPath point
            // outside the cache folder and loading stops here.
            inCacheDir = isInsideDir(cacheDir, new File(filePath)) && isInsideDir(cacheDir, new File(picDirPath));
        } catch (IOException e) {
            // A path that cannot be resolved is treated as outside the folder.
            inCacheDir = false;
        }
        if (!inCacheDir) {
            Log.e("pdf", "*******Mr.dev*******:getPdfFile-材料id不符合要求-" + materialId);
            cancelLoading();
            return;
        }
        picFilesPath = picDirPath;


        //检测云端文件是否有更新
        checkCloudNeedUpdate(cacheDirPath, materialId, filePath);
    }

    /**
     * 检测云端文件是否有更新
     *
     * @param cacheDirPath 缓存目录
     * @param materialId   材料id
     * @param filePath     缓存文件 完整路径
     */
    private void checkCloudNeedUpdate(final String cacheDirPath, final String materialId, final String filePath) {
        // Empty when no eTag has been saved for this id yet or the preferences cannot be read.
        String eTag = getETagFromFileName(materialId);
        Map<String, Object> map = new HashMap<>();
        map.put("id", materialId);
        map.put("value", eTag);
        if ("0".equals(materialId)) {
            map.put("filePath", mMaterialCloudPath);
        }
        ZzSdkApi.getInstance()
                .checkCloudNeedUpdatePdf(map)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<Boolean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        cancelLoading();
                    }

                    @Override
                    public void onNext(Boolean checkResult) {
                        Log.d("dev", "*******Mr.dev*******:onNext-检查更新-checkResult=" + checkResult);
                        // True means the cached copy must be replaced. Otherwise an unpacked
                        // folder is preferred because it needs no unzip, then the zip, and with
                        // neither there is nothing to draw.
                        if (checkResult) {
                            onPDFZipUrlReceive(cacheDirPath, materialId);
                        } else {
                            //先看看文件夹下面有没有
                            if (FileUtils.isFileExists(picFilesPath)) {
                                Log.d("pdf", "*******Mr.dev*******:getPdfFile-图片文件已经存在-直接使用");
                                onFileExisted(picFilesPath, false);
                            } else if (FileUtils.isFileExists(filePath)) {
                                Log.d("pdf", "*******Mr.dev*******:getPdfFile-zip已经存在-直接解压使用");
                                onFileExisted(filePath, true);
                            } else {
                                cancelLoading();
                            }
                        }
                    }
                });
    }

    /**
     * @param cacheDirPath 缓存文件夹
     * @param materialId   材料id
     */
    private void onPDFZipUrlReceive(final String cacheDirPath, final String materialId) {
        Log.d("dev", "*******Mr.dev*******:onPDFZipUrlReceive-准备开始下载pdf");

        boolean inCacheDir;
        try {
            // The zip name contains the material name, so that name is checked as well, e.g. a
            // name holding "../" can move the file out of the folder.
            inCacheDir = isInsideDir(new File(cacheDirPath), new File(cacheDirPath, mMaterialName + ".zip"));
        } catch (IOException e) {
            inCacheDir = false;
        }
        if (!inCacheDir) {
            Log.e("pdf", "*******Mr.dev*******:onPDFZipUrlReceive-文件名不符合要求-" + mMaterialName);
            cancelLoading();
            return;
        }
        // The download writes into this folder, so it must exist first.
        FileUtils.createOrExistsDir(cacheDirPath);
        ZzSdkApi.getInstance()
                .downloadFileOfPdf(materialId, cacheDirPath, mMaterialName + ".zip", mMaterialCloudPath)
                .compose(super.bindToLifecycle())
                .compose(new SchedulerTransformer<>())
                .subscribe(new ErrorHandleSubscriber<ZzSdkDownloadPdfFileBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onError(Throwable t) {
                        cancelLoading();
                        ToastUtils.showLong("您的网络状况堪忧！请切换至良好网络再试！");
                    }

                    @Override
                    public void onNext(ZzSdkDownloadPdfFileBean pdfFileBean) {
                        // A progress of -1 marks the start. Any other value short of 100, or a
                        // finished event without a path, only hides the loading indicator, e.g. 40
                        // hides it and draws nothing, while 100 with a path draws the pages.
                        if (pdfFileBean.getProgress() == -1L) {
                            LogUtils.dTag("开始下载" + pdfFileBean.getProgress());
                        } else if (TextUtils.isEmpty(pdfFileBean.getFilePath()) || pdfFileBean.getProgress() != 100L) {
                            cancelLoading();
                        } else {
                            onFileExisted(pdfFileBean.getFilePath(), true);
                            // The eTag is stored only after a finished download with a path, so a
                            // failed download keeps the old tag and the next check runs against it
                            // again.
                            saveStringToSp(materialId, pdfFileBean.getETag());
                        }
                    }
                });
    }

    /**
     * @param filePath 文件缓存路径准备好了
     */
    private void onFileExisted(String filePath, boolean fromZip) {
        // The indicator is dismissed before the blocking unzip and sort. A bad zip, an escaping
        // entry or a page name without digits ends in the catch below, and nothing is drawn.
        cancelLoading();
        try {
            List<String> paths = readPicsFromZip(filePath, fromZip);
            Log.d("dev", "*******Mr.dev*******:onFileExisted-picPaths=" + paths.toString());
            // The cast holds because toList collects the items into an ArrayList.
            mPicPaths = (ArrayList<String>) paths;
            tryToUpDatePdf();
        } catch (Exception e) {
            Log.e("dev", "*******Mr.dev*******:onFileExisted-读取现有文件报错:");
            e.printStackTrace();
        }
    }

    private void tryToUpDatePdf() {
        // Drawing needs both a non-empty page list and the container from onCreateView; without
        // either, the call only logs.
        if (mPicPaths == null || mPicPaths.size() < 1) {
            Log.d("pdf", "*******Mr.dev*******:tryToUpDateRV-mPicPaths有问题-" + mPicPaths);
        } else if (mLLPageContainer == null) {
            Log.d("pdf", "*******Mr.dev*******:tryToUpDateRV-mLLPageContainer还没准备好");
        } else {
            upPageView(mPicPaths);
        }
    }

    /**
     * @param picPaths 更新Pdf页面
     */
    private void upPageView(ArrayList<String> picPaths) {
        // Views are rebuilt unless the container already has children and the paths match in
        // order; reusing an unpacked folder gives the same sorted list, so the views stay.
        if (mLLPageContainer.getChildCount() > 0 && isTwoListDataFit(mLastShowPicData, picPaths)) {
            Log.d("dev", "*******Mr.dev*******:upPageView-已经更新过-且数据相等");
        } else {
            Log.d("dev", "*******Mr.dev*******:upPageView-触发更新-paths=" + picPaths.toString());
            mLLPageContainer.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(mParent);
            int size = picPaths.size();
            for (int i = 0; i < size; i++) {
                String imgFilePath = picPaths.get(i);
                View pageView = inflater.inflate(R.layout.zz_notary_sdk_item_pdf_page, null);
                PhotoView pageImage = pageView.findViewById(R.id.pv_rv_item_pdf_page);
                TextView tvPageIndex = pageView.findViewById(R.id.tv_rv_item_pdf_page_index);
                Uri uri = Uri.fromFile(new File(imgFilePath));
                pageImage.setImageURI(uri);
                // Page label, e.g. "3/12" for the third of twelve pages.
                tvPageIndex.setText((i + 1) + "/" + size);
                mLLPageContainer.addView(pageView);
            }
            mLastShowPicData = picPaths;
        }
    }

    private String getETagFromFileName(String materialId) {
        return getStringFromSp(materialId, "");

    }

    /**
     * Lists are equal only when they have the same length and the same paths in the same order,
     * e.g. [p1, p2] against [p2, p1] gives false; two null lists also count as equal.
     */
    private boolean isTwoListDataFit(ArrayList<String> oldPicPaths, ArrayList<String> newPicPaths) {
        if (oldPicPaths == null && newPicPaths == null) {
            return true;
        } else if (oldPicPaths == null || newPicPaths == null) {
            return false;
        }
        if (oldPicPaths.size() == newPicPaths.size()) {
            for (int i = 0; i < oldPicPaths.size(); i++) {
                String oldPath = oldPicPaths.get(i);
                String newPath = newPicPaths.get(i);
                if (!oldPath.equals(newPath)) {
                    return false;
                }
            }
            return true;
        }
        return false;

    }

    /**
     * With fromZip set, every entry is checked against picFilesPath before anything is deleted or
     * written, so one escaping entry throws and leaves the folder as it was. Without it, the first
     * argument is not read, and the files already in picFilesPath are listed.
     */
    public List<String> readPicsFromZip(String zipFile, boolean fromZip) throws Exception {
        List<File> files;
        if (fromZip) {
            // 准备解压缩
            File destDir = new File(picFilesPath);
            ZipFile zip = new ZipFile(zipFile);
            try {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    if (!isInsideDir(destDir, new File(destDir, entry.getName()))) {
                        throw new IOException("Zip entry outside target directory: " + entry.getName());
                    }
                }
            } finally {
                // Closed in finally, so the archive is released even when an entry is rejected.
                zip.close();
            }
            // Pages of an older version go first, so only this zip's pages are listed.
            FileUtils.deleteAllInDir(picFilesPath);
            files = ZipUtils.unzipFile(zipFile, picFilesPath);
        } else {
            files = FileUtils.listFilesInDir(picFilesPath);
        }
        return Observable
                .fromIterable(files)
                .sorted(new Comparator<File>() {
                    @Override
                    public int compare(File f1, File f2) {
                        return getNameNum(f1.getName()) - getNameNum(f2.getName());
                    }
                })
                .map(new Function<File, String>() {
                    @Override
                    public String apply(@io.reactivex.annotations.NonNull File file) throws Exception {
                        return file.getPath();
                    }
                })
                .toList()
                .blockingGet();
    }

    /**
     * Every run of non-digits is removed before parsing, e.g. "page_12.png" gives 12 and
     * "v2_p3.png" gives 23; a name with no digits, or with more digits than an int holds, throws
     * NumberFormatException.
     */
    private int getNameNum(String name) {
        return Integer.parseInt(name.replaceAll("\\D+", ""));
    }

    /**
     * The separator is appended so that "/c/ab" is not taken as inside "/c/a"; the folder itself
     * also counts as inside.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
    }


    //保存字符串到sp里
    public void saveStringToSp(String key, String value) {
        // Does nothing while the fragment is detached, so that eTag is not saved.
        if (mParent != null) {
            SharedPreferences sharedPreferences = mParent.getSharedPreferences("pdfTagMap", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(key, value);
            editor.apply();
        }
    }

    //从sp中取出字符串
    public String getStringFromSp(String key, String defaultValue) {
        String result = defaultValue;
        // Any exception, including a detached fragment with a null mParent, returns the default
        // value.
        try {
            SharedPreferences sharedPreferences = mParent.getSharedPreferences("pdfTagMap", Context.MODE_PRIVATE);
            result = sharedPreferences.getString(key, defaultValue);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
