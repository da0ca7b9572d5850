package com.zd.module.ocr.ui.base;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galsavan.basecore.BaseView;
import com.galsavan.basecore.utils.LoadingDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the OCR screens. They set their own content view, so this is BaseNotaryActivity's
 * lifecycle/loading part without its layout shell: RxLifecycle events, the loading dialog
 * (BaseView) and a status bar drawn behind the screen's title bar.
 */
public abstract class ZdOcrBaseActivity extends AppCompatActivity implements BaseView, LifecycleProvider<ActivityEvent> {

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    protected LoadingDialog.CustomDialog mDialog;

    @Override
    @CallSuper
    public final Observable<ActivityEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    @CallSuper
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @CallSuper
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindActivity(lifecycleSubject);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(ActivityEvent.CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
    }

    @Override
    protected void onPause() {
        lifecycleSubject.onNext(ActivityEvent.PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycleSubject.onNext(ActivityEvent.STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        cancelLoading();
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
    }

    /**
     * Makes the status bar transparent with dark or light icons and pads the title bar by the
     * status bar height, so the bar's background shows behind the status bar.
     */
    protected void initStatusBar(View titleBar, boolean darkFont) {
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, darkFont);
        if (titleBar == null) {
            return;
        }
        int statusBarHeight = BarUtils.getStatusBarHeight();
        ViewGroup.LayoutParams params = titleBar.getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += statusBarHeight;
            titleBar.setLayoutParams(params);
        }
        titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + statusBarHeight,
                titleBar.getPaddingRight(), titleBar.getPaddingBottom());
    }

    @Override
    public void error(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void loading() {
        loading("");
    }

    public void loading(String message) {
        if (mDialog == null) {
            mDialog = LoadingDialog.createLoadingDialog(this, message);
        }
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    /**
     * Shows the loading dialog with a text, as the signing page does while it clears data.
     */
    public void textLoading(String message) {
        cancelLoading();
        loading(message);
    }

    @Override
    public void cancelLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        mDialog = null;
    }
}
