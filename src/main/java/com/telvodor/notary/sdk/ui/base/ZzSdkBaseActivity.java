package com.telvodor.notary.sdk.ui.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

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
 * SDK 页面 Activity 基类：子类自行 setContentView；提供生命周期绑定（RxLifecycle）、loading 弹窗和状态栏设置
 */
public abstract class ZzSdkBaseActivity extends AppCompatActivity implements BaseView, LifecycleProvider<ActivityEvent> {

    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    protected Context mContext;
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
        mContext = this;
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
     * 状态栏：isDarkFont 为 true 时白底深色图标，否则黑底浅色图标
     */
    protected void initStatusBar(boolean isDarkFont) {
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(isDarkFont ? Color.WHITE : Color.BLACK);
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(isDarkFont);
    }

    /**
     * 状态栏与标题栏同色（标题栏为纯色背景时）
     */
    protected void initStatusBar(View titleBar, boolean isDarkFont) {
        initStatusBar(isDarkFont);
        Drawable background = titleBar == null ? null : titleBar.getBackground();
        if (background instanceof ColorDrawable) {
            getWindow().setStatusBarColor(((ColorDrawable) background).getColor());
        }
    }

    public Drawable getResDrawable(int id) {
        return ContextCompat.getDrawable(this, id);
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
        } else {
            mDialog.setText(message);
        }
        if (!isFinishing()) {
            mDialog.show();
        }
    }

    @Override
    public void cancelLoading() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
