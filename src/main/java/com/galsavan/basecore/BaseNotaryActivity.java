/*
 * Base activity that places each subclass's layout inside a shared shell layout, publishes its
 * lifecycle events to an RxJava subject so streams can be bound to them, and shows loading, error,
 * success and no-network states. onCreate builds the shell, styles the status bar, wires the
 * status view's retry button to reload(), and registers with NetworkManager. onStart and
 * networkListen switch the no-network view, and onDestroy dismisses loading UI and unregisters.
 * The two setters change later behaviour: canStopDataRequest decides whether PAUSE and STOP are
 * emitted and how bindToLifecycle ends streams, and showNetworkStatus gates the no-network view.
 */
package com.galsavan.basecore;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.AdaptScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.barlibrary.BarHide;
import com.gyf.barlibrary.ImmersionBar;
import com.galsavan.basecore.utils.LoadingDialog;
import com.galsavan.basecore.utils.MultipleStatusView;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.yirong.library.annotation.NetworkListener;
import com.yirong.library.manager.NetworkManager;
import com.yirong.library.utils.NetWorkUtils;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public abstract class BaseNotaryActivity extends AppCompatActivity implements BaseView, LifecycleProvider<ActivityEvent> {


    /**
     * Created on the first loading() call. cancelLoading dismisses it and sets it to null, so the
     * next loading() builds a new dialog with its own message.
     */
    protected LoadingDialog.CustomDialog mDialog;
    /**
     * Set to this in onCreate. getResColor reads resources through it, so that helper needs
     * onCreate to have run.
     */
    public Context mContext;

    @Override
    @CallSuper
    public final Observable<ActivityEvent> lifecycle() {
        // hide() exposes the events without the subject itself, so callers cannot push events into
        // it.
        return lifecycleSubject.hide();
    }

    @Override
    @CallSuper
    public final <T> LifecycleTransformer<T> bindUntilEvent(ActivityEvent event) {
        // A bound stream completes as soon as the subject emits the given event.
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @CallSuper
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // A stream ends at the event opposite to the one current when it subscribes; with PAUSE and
        // STOP suppressed below, it ends at DESTROY instead.
        return canStopDataRequest ? RxLifecycleAndroid.<T>bindActivity(lifecycleSubject)
                : this.<T>bindUntilEvent(ActivityEvent.DESTROY);
    }

    /**
     * Read on each lifecycle callback and each bindToLifecycle call. Setting it to false stops
     * onPause and onStop from emitting, so bound streams keep running while the activity is in the
     * background.
     */
    private boolean canStopDataRequest = true;
    /**
     * When false, showNoNetwork and hideNoNetwork do nothing, and the no-network view keeps
     * whatever state it already has.
     */
    private boolean showNetworkStatus = true;

    /**
     * 是否显示网络状态view
     *
     * @param showNetworkStatus true 显示
     */
    public void setShowNetworkStatus(boolean showNetworkStatus) {
        this.showNetworkStatus = showNetworkStatus;
    }

    /**
     * 是否自动取消网络请求
     *
     * @param canStop true 取消
     */
    public void setCanAutoStopDataRequest(boolean canStop) {
        this.canStopDataRequest = canStop;
    }

    /**
     * A BehaviorSubject replays the latest event to each new subscriber, which is how bindActivity
     * knows the current event when a stream subscribes.
     */
    private final BehaviorSubject<ActivityEvent> lifecycleSubject = BehaviorSubject.create();
    /**
     * Static and shared by every subclass. onResume stores the resumed instance, and every onPause
     * clears it to null, whichever instance was stored.
     */
    public static BaseNotaryActivity mCurrentActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // CREATE is emitted before the layout is built, so streams bound during setLayout or later
        // inflation already have a current event.
        lifecycleSubject.onNext(ActivityEvent.CREATE);
        mContext = this;
        setContentView(R.layout.main_activity);
        ViewGroup view_content = findViewById(R.id.main_root_view);
        // The subclass layout is inflated against main_root_view without attaching, then added to
        // it, so its root layout params are resolved for that parent.
        view_content.addView(getLayoutInflater().inflate(setLayout(), view_content, false));
        normalWindow();
        // Runs after the content is added because status_view is looked up in the inflated shell.
        // If the view is absent, every status helper below becomes a no-op.
        initStatusView();
        // Registering lets NetworkManager call this instance's @NetworkListener methods. onDestroy
        // unregisters it.
        NetworkManager.getDefault().registerObserver(this);
    }

    private MultipleStatusView statusView;

    private void initStatusView() {
        if (statusView == null) statusView = findViewById(R.id.status_view);
        if (statusView != null) {
            statusView.setOnRetryClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reload();
                }
            });
        }
    }

    /**
     * 重新加载网络等一些静态页面控件
     */
    protected void reload() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycleSubject.onNext(ActivityEvent.START);
        // Checked on every start, so a connectivity change that happened while the activity was
        // stopped shows up when it returns.
        if (NetWorkUtils.isNetWorkAvailable()) hideNoNetwork();
        else showNoNetwork();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycleSubject.onNext(ActivityEvent.RESUME);
        // Set after RESUME is emitted. onPause clears it.
        mCurrentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (canStopDataRequest) {
            lifecycleSubject.onNext(ActivityEvent.PAUSE);
        }
        // Cleared whether or not PAUSE was emitted.
        mCurrentActivity = null;
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog and hides the loading view before DESTROY ends bound streams.
        cancelLoading();
        lifecycleSubject.onNext(ActivityEvent.DESTROY);
        super.onDestroy();
        //取消 NetworkListener 的检测
        NetworkManager.getDefault().unRegisterObserver(this);
    }

    @Override
    protected void onStop() {
        if (canStopDataRequest) {
            lifecycleSubject.onNext(ActivityEvent.STOP);
        }
        super.onStop();
    }

    /**
     * One static handler on the main looper, created on first use and shared by all instances.
     * Runnables posted to it run even after the posting activity is gone.
     */
    private static Handler mHandler;

    protected final Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(getMainLooper());
        }
        return mHandler;
    }

    protected void normalWindow() {
        ImmersionBar.with(this).statusBarDarkFont(true).hideBar(BarHide.FLAG_SHOW_BAR).init();
    }

    protected void showKeyboard(boolean show) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (show) {
            // With no focused view, the keyboard is force-toggled. Otherwise it is shown for the
            // focused view. Hiding happens only when a view has focus.
            if (getCurrentFocus() == null)
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            else imm.showSoftInput(getCurrentFocus(), 0);
        } else if (getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    protected void showKeyboardDelayed(final View focus) {
        if (focus != null) focus.requestFocus();
        // Waits 200 ms after requesting focus. The keyboard opens only if no view was given or the
        // view still holds focus by then.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (focus == null || focus.isFocused()) showKeyboard(true);
            }
        }, 200);
    }

    public String getResString(int id) {
        return getResources().getString(id);
    }

    public int getResColor(int id) {
        return mContext.getResources().getColor(id);
    }

    public float getResDimen(int id) {
        return getResources().getDimension(id);
    }

    public Drawable getResDrawable(int id) {
        return getResources().getDrawable(id);
    }
    @Override
    public Resources getResources() {
        // Every resource lookup, including the get*Res helpers, passes through this, so dimensions
        // are scaled against a 1080-pixel design width.
        Resources res = super.getResources();    //按1080宽度适配屏幕
        return AdaptScreenUtils.adaptWidth(res, 1080);
    }

    @Override
    public void error(String s) {
        ToastUtils.showShort(s);
    }

    protected void startActivity(Class activity) {
        startActivity(new Intent(this, activity));
    }

    /**
     * 显示页面loading的view
     *
     * @param message 提示文字
     */
    public void showLoadView(String message) {
        if (statusView != null) statusView.showLoading(message);
    }

    /**
     * 隐藏页面loading的view
     */
    public void hideLoadView() {
        if (statusView != null) statusView.hideLoadingView();
    }

    @Override
    public void loading() {
        // The message only affects a newly created dialog. While a dialog is kept, later calls
        // show it unchanged.
        if (mDialog == null) mDialog = LoadingDialog.createLoadingDialog(this, "");
        mDialog.show();
    }

    public void loading(String message) {
        if (mDialog == null) mDialog = LoadingDialog.createLoadingDialog(this, message);
        mDialog.show();
    }

    public void showError(String message) {
        if (statusView != null) statusView.showError(message);
        // The error is hidden 1000 ms later through the shared handler. The same pattern is used
        // by showSuccess.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statusView != null) statusView.hideErrorView();
            }
        }, 1000);
    }

    public void showSuccess(String message) {
        if (statusView != null) statusView.showSuccess(message);
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (statusView != null) statusView.hideSuccessView();
            }
        }, 1000);
    }

    public void showNoNetwork() {
        if (statusView != null && showNetworkStatus) statusView.showNoNetwork();
    }

    public void hideNoNetwork() {
        if (statusView != null && showNetworkStatus) statusView.hideNoNetwork();
    }

    @Override
    public void cancelLoading() {
        // A dialog that exists but is not showing is kept, not cleared. hideLoadView always runs.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }
        hideLoadView();
    }

    /**
     * Only logs the type it receives and does not change any view.
     */
    @NetworkListener(type = "WIFI")
    public void network(String type) {

        switch (type) {
            case "NONE":
                Log.i("NetListener >>>", "NONE");
                break;
            case "AUTO":
                Log.i("NetListener >>>", "AUTO");
                break;
            case "CMNET":
                Log.i("NetListener >>>", "CMNET");
                break;
            case "CMWAP":
                Log.i("NetListener >>>", "CMWAP");
                break;
            case "WIFI":
                Log.i("NetListener >>>", "WIFI");
                break;
        }
    }

    @NetworkListener(type = "WIFI")
    public void networkListen(String type) {

        switch (type) {
            case "NONE":
                Log.i("NetListener >>>", "NONE*");
                break;
            case "AUTO":
                Log.i("NetListener >>>", "AUTO*");
                break;
            case "CMNET":
                Log.i("NetListener >>>", "CMNET*");
                break;
            case "CMWAP":
                Log.i("NetListener >>>", "CMWAP*");
                break;
            case "WIFI":
                Log.i("NetListener >>>", "WIFI*");
                break;
        }
        // The view follows NetWorkUtils' current check, not the type passed in.
        if (NetWorkUtils.isNetWorkAvailable()) hideNoNetwork();
        else showNoNetwork();
    }

    /**
     * * 初始化网络广播
     *
     * @param app Application
     */
    public static void initNetworkListener(Application app) {
        // Initialises the NetworkManager singleton with the application. The registerObserver and
        // unRegisterObserver calls in each activity use that same singleton.
        NetworkManager.getDefault().init(app);
    }


    /**
     * Layout resource that onCreate inflates into main_root_view.
     */
    public abstract int setLayout();

    /**
     * 判断app是否处于前台
     *
     * @param context 上下文
     * @return true 前台
     */
    public static boolean isAppRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for a single task and compares the package of that task's base activity with this
        // app's package, ignoring case.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        ComponentName componentInfo = runningTaskInfos.get(0).baseActivity;
        return context.getPackageName().equalsIgnoreCase(componentInfo.getPackageName());
    }

}
