/*
 * Shows a bottom-sheet dialog with a QR code image and lets the user share it to WeChat or save it
 * as a PNG file. showWxShareImgDialog stores the context, URL and name in the single shared
 * instance. It then downloads the image through Glide on an IO thread and, back on the main
 * thread, records the cache path and shows the dialog. The dialog's three views send their clicks
 * to onClick, which closes, shares or saves. Sharing and saving reuse the cached file while it
 * still exists and download it again otherwise. Saving asks for storage permissions, copies the
 * cached file, and asks the media scanner to index the copy.
 */
package com.telvodor.notary.sdk.utils;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.telvodor.notary.sdk.NotarySdkGlobalContext;
import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.utils.permission.PermissionUtil;
import com.telvodor.notary.sdk.utils.permission.RuntimeRationale;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * One instance serves every caller, and its fields hold the current QR code and dialog. A new
 * showWxShareImgDialog call overwrites them, so later clicks work on the latest URL and name.
 */
public class ShareUtil implements View.OnClickListener {

    /**
     * Created lazily by getInstance and never cleared.
     */
    private static ShareUtil instance;
    private Dialog mWxShareDialog; //页面
    private ImageView mQrCodeImage;
    private String mQrCodeUrl;
    /**
     * Base name of the saved file. downLoadQRCode appends .png and places it under
     * NotarySdkGlobalContext.FILES.
     */
    private String mQrCodeName;
    /**
     * Set by each successful Glide download. Sharing and saving reuse it only while the file still
     * exists.
     */
    private String mQrCodeCacheFile;//缓存的图片路径
    /**
     * The last context given to showWxShareImgDialog. Glide, FileProvider, the package manager,
     * the permission request and the media scanner all use it.
     */
    private Context mContext;
    // A re-download for sharing or saving that fails is told to the user, as the first one is.
    private final Consumer<Throwable> mDownloadFailed = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable e) throws Exception {
            ToastUtils.showShort("二维码图片下载失败！");
        }
    };

    private ShareUtil() {
    }

    /**
     * synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    //展示二维码分享弹窗
    public void showWxShareImgDialog(Context context, String qrCodeUrl, String qrCodeName) {
        //初始化相关参数
        this.mContext = context;
        // These fields are set before getQrCodeFile starts, because the download and the dialog
        // built afterwards read them.
        this.mQrCodeUrl = qrCodeUrl;
        this.mQrCodeName = qrCodeName;
        getQrCodeFile();
    }

    /**
     * 使用glide下载图片（本地文件的地址）
     * 展示到imageView控件上
     * 点击"通过微信好友将二维码分享给他人"，跳转到微信-点击操作
     * 点击"下载图片"，走写入内存文档的读写权限，并保存
     */

    private void getQrCodeFile() {
        // The callbacks run on the main thread (see glideCacheImg), so onNext can build and show
        // the dialog directly.
        glideCacheImg(mQrCodeUrl)
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String value) {
                        Log.e("dev", "*******Mr.dev*******:accept-缓存地址为=" + value);
                        //展示出来
                        mQrCodeCacheFile = value;
                        showWxShareDialogNow();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the share dialog is never shown; the user is told instead.
                        Log.e("dev", "*******Mr.dev*******:onError-glide下载qrCode图片出错-");
                        e.printStackTrace();
                        ToastUtils.showShort("二维码图片下载失败！");
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 展示二维码分享-静态页面
     */
    private void showWxShareDialogNow() {
        // The existing dialog is reused while the context is unchanged, so a repeated call shows
        // the same dialog with the new image.
        createWxShareDialog(mContext);
        mWxShareDialog.show();
        //展示到imageView,直接将图片地址赋值过去
        if (mQrCodeImage != null) mQrCodeImage.setImageURI(Uri.parse(mQrCodeCacheFile));
    }

    /**
     * 微信-二维码分享-dialog
     *
     * @param context
     */
    private void createWxShareDialog(Context context) {
        // The dialog and its views are built on the first call, with that call's context, and built
        // again when another context (e.g. a new screen after the first one finished) is passed.
        if (mWxShareDialog == null || mQrCodeImage.getContext() != context) {
            mWxShareDialog = new Dialog(context, R.style.zz_notary_sdk_share_dialog);
            LinearLayout layout = (LinearLayout) LayoutInflater.from(context)
                    .inflate(R.layout.zz_notary_sdk_share_layout, null);
            mQrCodeImage = layout.findViewById(R.id.iv_share_qr_code);
            // All three clickable views share this instance as their listener, and onClick tells
            // them apart by id.
            layout.findViewById(R.id.ib_share_dialog_close)
                    .setOnClickListener(this);
            layout.findViewById(R.id.ll_share_to_wechat)
                    .setOnClickListener(this);
            layout.findViewById(R.id.ll_share_download_image)
                    .setOnClickListener(this);
            mWxShareDialog.setContentView(layout);
            Window window = mWxShareDialog.getWindow();
            //显示在底部
            window.setGravity(Gravity.BOTTOM);
            //宽度铺满
            WindowManager.LayoutParams params = window.getAttributes();
            // Only the width is widened to MATCH_PARENT; the height keeps the window's current
            // value.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            // Outside taps are ignored, so the close button or the back key closes the sheet.
            mWxShareDialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        // A view id not listed below falls through and does nothing.
        int id = v.getId();
        if (id == R.id.ib_share_dialog_close) {
            //退出
            dismissShareDialog();
        } else if (id == R.id.ll_share_to_wechat) {
            //分享到微信
            shareQrCodeToWeChat();
        } else if (id == R.id.ll_share_download_image) {
            //下载图片
            downLoadQRCode(mQrCodeUrl);
        }
    }

    /**
     * 分享到微信
     * 1.缓存中如果为空，就现下载，再调用
     * 2.有则直接调用
     */
    private void shareQrCodeToWeChat() {
        // The cached file may be gone by the time the user taps share, so it is checked on every
        // tap and downloaded again when missing.
        if (!FileUtils.isFileExists(mQrCodeCacheFile)) {
            glideCacheImg(mQrCodeUrl)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            mQrCodeCacheFile = path;
                            androidShare(mQrCodeCacheFile);
                        }
                    }, mDownloadFailed);
        } else {
            androidShare(mQrCodeCacheFile);
        }
    }

    /*******************************************************************************
     *  二维码分享-dialog 退出
     *******************************************************************************/
    private void dismissShareDialog() {
        // Both checks make a close before the dialog exists, or a repeated close, do nothing.
        if (mWxShareDialog != null && mWxShareDialog.isShowing()) {
            mWxShareDialog.dismiss();
        }
    }

    /*******************************************************************************
     *  下载二维码
     *******************************************************************************/
    private void downLoadQRCode(final String fileUrl) {
        // The target depends only on mQrCodeName. For a name abc, the file is FILES/abc.png, so a
        // second code with the same name is reported as already downloaded and never copied.
        final String outQrCodeImagePath = NotarySdkGlobalContext.FILES + File.separator + mQrCodeName + ".png";
        //存在就提示
        if (FileUtils.isFileExists(outQrCodeImagePath)) {
            ToastUtils.showShort("文件已下载-路径为：" + outQrCodeImagePath);
            return;
        }
        //不存在，缓存也没有，就下载缓存
        if (!FileUtils.isFileExists(mQrCodeCacheFile)) {
            //去下载
            glideCacheImg(fileUrl)
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            mQrCodeCacheFile = path;
                            //拷贝文件
                            copyQrCodeFile(mQrCodeCacheFile, outQrCodeImagePath);
                        }
                    }, mDownloadFailed);
        } else {
            copyQrCodeFile(mQrCodeCacheFile, outQrCodeImagePath);
        }
    }


    //通过glide下载图片到缓存，返回缓存文件路径
    private Observable<String> glideCacheImg(final String filePath) {
        return Observable
                .create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        // downloadOnly(...).get() blocks until Glide has the file on disk, which
                        // is why subscribeOn(Schedulers.io()) keeps this work off the main thread.
                        // An exception thrown here is delivered to the subscriber's error
                        // callback.
                        String downloadPath = Glide.with(mContext)
                                .load(filePath)
                                .downloadOnly(100, 100)
                                .get()
                                .getAbsolutePath();
                        Log.e("dev", "*******Mr.dev*******:subscribe-path=" + downloadPath);
                        emitter.onNext(downloadPath);
                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * 分享图片
     */
    private void androidShare(String url) {
        File file = new File(url);
        Intent intent = new Intent(Intent.ACTION_SEND);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //7.0以上需通过FileProvider提供文件Uri
            Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".notary.sdk.fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            //授予读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }

        intent.setType("image/*");
        // The package manager finds no activity for the explicit WeChat component when WeChat is
        // absent. In that case nothing starts and no message is shown.
        intent.setClassName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        Intent intentShare = Intent.createChooser(intent, "分享二维码图片");
        // The check runs on the inner WeChat intent, and the chooser that wraps it is started only
        // when that intent resolves.
        if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
            mContext.startActivity(intentShare);
        }
    }

    /**
     * 拷贝文件
     *
     * @param qrCodeCacheFile       原路径
     * @param outQrCodeImagePath    拷贝后的路径
     */
    private void copyQrCodeFile(final String qrCodeCacheFile, final String outQrCodeImagePath) {
        // The copy happens only in onGranted. On refusal nothing is copied, and when the refusal
        // is permanent, PermissionUtil.handleAlwaysDenied takes over.
        AndPermission.with(mContext)
                .runtime()
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .rationale(new RuntimeRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        //将缓存的图片复制到文件夹中
                        if (FileUtils.copy(qrCodeCacheFile, outQrCodeImagePath)) {
                            ToastUtils.showLong("下载成功-路径为：" + outQrCodeImagePath);
                            //需要刷新至系统库，不然图库中刷不到
                            refreshImageToMediaStore(outQrCodeImagePath);
                        } else {
                            Log.e("dev", "*******Mr.dev*******:copyQrCodeFile-文件复制失败!");
                            ToastUtils.showShort("文件保存失败！");
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        if (AndPermission.hasAlwaysDeniedPermission(mContext, permissions)) {
                            PermissionUtil.handleAlwaysDenied(mContext, permissions);
                        }
                    }
                })
                .start();
    }

    //刷新图片到系统库
    private void refreshImageToMediaStore(String imagePath) {
        // Passing null as the MIME types lets the scanner infer the type from the .png extension.
        // The completion callback only logs.
        MediaScannerConnection.
                scanFile(mContext, new String[]{imagePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Log.d("dev", "*******Mr.dev*******:onScanCompleted-二维码-" + imagePath + "-已扫描进mediaStore中！");
                    }
                });
    }
}
