/*
 * Dialog-style screen that offers an app update, described by an UpdateVersionBean from the
 * intent, downloads the package into the app cache and launches the system installer. A forced
 * update blocks the back key and outside-touch dismissal. The download button first requests
 * storage permission, and then downloadNewVersion receives a stream of progress events. The event
 * at 100 stores the DownloadFileBean that installNewVersion needs and starts installation
 * immediately, while the install button lets the user start it again. A failed download returns
 * the view to its initial tips state.
 */
package com.talvovan.finance.notary.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.DownloadFileBean;
import com.talvovan.finance.notary.bean.UpdateVersionBean;
import com.talvovan.finance.notary.factory.AppApi;
import com.zd.module.ocr.view.MagicProgressCircle;
import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.rx.RxErrorHandleUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.galsavan.basecore.utils.rx.SchedulerTransformer;

import io.reactivex.functions.Consumer;

import java.io.File;

import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

public class VersionUpdateActivity extends BaseNotaryActivity {

    /**
     * Intent extra key for the Parcelable UpdateVersionBean; without it onCreate finishes the
     * screen.
     */
    public static final String UPDATE_INFO = "update_info";

    public static void finishActivity() {
        ActivityUtils.finishActivity(VersionUpdateActivity.class);
    }

    @BindView(R.id.update_version_number)
    TextView mUpdateVersionNumber;
    @BindView(R.id.update_version_content)
    TextView mUpdateVersionContent;
    @BindView(R.id.update_version_install_btn)
    TextView mUpdateVersionInstallBtn;
    @BindView(R.id.update_version_load_btn)
    TextView mUpdateVersionLoadBtn;
    @BindView(R.id.update_version_tips_group)
    LinearLayout mUpdateVersionTipsGroup;
    @BindView(R.id.update_version_load_progress)
    MagicProgressCircle mUpdateVersionLoadProgress;
    @BindView(R.id.update_version_load_rat_value)
    TextView mUpdateVersionLoadRatValue;
    @BindView(R.id.update_version_load_status)
    TextView mUpdateVersionLoadStatus;
    @BindView(R.id.update_version_load_group)
    LinearLayout mUpdateVersionLoadGroup;

    private UpdateVersionBean mUpdateVersionBean;
    /**
     * File name passed together with mAppCachePath to downloadFile; mAppCachePath is the app cache
     * directory plus "notary".
     */
    private final String APP_NAME = "notary_app.apk";
    private String mAppCachePath;
    /**
     * True only for an optional update. It gates the back press, outside-touch dismissal and
     * whether installNewVersion closes the screen.
     */
    private boolean isCanBack = false;
    /**
     * Null until a download event reports completion; installNewVersion returns early while it is
     * null.
     */
    private DownloadFileBean mDownloadFileBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mUpdateVersionBean = getIntent().getParcelableExtra(UPDATE_INFO);
        if (mUpdateVersionBean == null) {
            finish();
            return;
        }
        // The flag is derived before initView and setFinishOnTouchOutside, which both rely on it
        // being set.
        isCanBack = !mUpdateVersionBean.isForceUpdate();
        mAppCachePath = getCacheDir() + File.separator + "notary";
        initView();
        setFinishOnTouchOutside(isCanBack);
        setCanAutoStopDataRequest(false);
        setShowNetworkStatus(false);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Initial state: the release notes are visible, while progress and the install button stay
     * hidden until a download runs or completes.
     */
    private void initView() {
        mUpdateVersionTipsGroup.setVisibility(View.VISIBLE);
        mUpdateVersionLoadGroup.setVisibility(View.GONE);
        mUpdateVersionInstallBtn.setVisibility(View.GONE);
        mUpdateVersionLoadBtn.setActivated(true);
        mUpdateVersionInstallBtn.setActivated(true);
        mUpdateVersionNumber.setText("我们已经检测到新版本"+mUpdateVersionBean.getVersionName());
        mUpdateVersionContent.setText(mUpdateVersionBean.getDirections());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {

        // A forced update swallows the back key, so the user cannot dismiss the dialog.
        if (!isCanBack) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.update_version_install_btn, R.id.update_version_load_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_version_install_btn:
                installNewVersion();
                break;
            case R.id.update_version_load_btn:
                rxPermission();
                break;
        }
    }

    /**
     * requestEach emits a Permission result. Granted starts the download, and a denial that still
     * allows a rationale asks again. A denial with no rationale does nothing, leaving the dialog
     * unchanged.
     */
    private void rxPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            downloadNewVersion();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            rxPermission();
                        }
                    }
                });
    }

    /**
     * Builds an ACTION_VIEW intent for the package. It stops without action when nothing has been
     * downloaded, and shows a toast if the file has since disappeared.
     */
    private void installNewVersion() {
        if (mDownloadFileBean == null) {
            return;
        }
        String filePath = mDownloadFileBean.getFilePath();
        File file = new File(filePath);
        if (!file.exists()) {
            ToastUtils.showShort("安装包文件不存在");
            return;
        }
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task, separate from this dialog.
        installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android N, file URIs cannot be handed to other apps, so the package is shared
        // through the FileProvider authority with a temporary read grant; older versions pass the
        // plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri uri = FileProvider.getUriForFile(this, "com.talvovan.finance.notary.fileprovider", file);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        startActivity(installIntent);
        // For a forced update the dialog stays open behind the installer, so the user returns to
        // it and can press install again.
        if (isCanBack) {
            finish();
        }
    }

    private void downloadNewVersion() {
        // The cache subdirectory is created first so the download has a target folder; the tips
        // and install button are hidden while progress is shown.
        FileUtils.createOrExistsDir(mAppCachePath);
        mUpdateVersionInstallBtn.setVisibility(View.GONE);
        mUpdateVersionTipsGroup.setVisibility(View.GONE);
        mUpdateVersionLoadGroup.setVisibility(View.VISIBLE);
        mUpdateVersionLoadStatus.setText("下载中…");
        AppApi.getInstance().downloadFile(mUpdateVersionBean.getDownloadPath(), mAppCachePath, APP_NAME)
                .compose(new SchedulerTransformer<>())
                .compose(super.bindToLifecycle())
                .subscribe(new ErrorHandleSubscriber<DownloadFileBean>(RxErrorHandleUtil.getViewErrorHandler(this)) {
                    @Override
                    public void onNext(DownloadFileBean downloadFile) {
                        // Events with no bean, or with progress of 0 or less, are skipped, so the
                        // circle only moves on real progress.
                        if (downloadFile == null || downloadFile.getProgress() <= 0) {
                            return;
                        }
                        if (downloadFile.getProgress() < 100) {
                            // Example: progress 37 sets the circle to 0.37 and the label to "37".
                            float value = downloadFile.getProgress() / 100f;
                            mUpdateVersionLoadProgress.setPercent(value);
                            mUpdateVersionLoadRatValue.setText(String.valueOf(downloadFile.getProgress()));
                        } else {
                            // Any progress of 100 or more counts as completion. The bean is kept
                            // for installNewVersion, the circle is reset and recolored, the label
                            // is pinned at 100 and the install button appears.
                            mDownloadFileBean = downloadFile;
                            mUpdateVersionLoadStatus.setText("下载完成");
                            mUpdateVersionLoadProgress.setPercent(0f);
                            mUpdateVersionLoadRatValue.setText(String.valueOf(100));
                            mUpdateVersionLoadProgress.setDefaultColor(Color.parseColor("#FF9500"));
                            mUpdateVersionInstallBtn.setVisibility(View.VISIBLE);
                            // Installation starts straight away; the visible install button covers
                            // the case where the installer is left without finishing.
                            installNewVersion();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        super.onError(t);
                        mUpdateVersionTipsGroup.setVisibility(View.VISIBLE);
                        mUpdateVersionLoadGroup.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * Layout resource handed to BaseNotaryActivity through setLayout.
     */
    @Override
    public int setLayout() {
        return R.layout.activity_version_update_dialog;
    }
}
