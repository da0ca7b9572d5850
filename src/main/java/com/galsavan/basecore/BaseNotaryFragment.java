/*
 * Base fragment that publishes its lifecycle to an RxJava subject for stream binding and runs lazy
 * data loading. Three flags (view created, visible, data loaded) are combined in isLazyLoad: the
 * first time the view exists and is visible it calls onLazyData, and on each later check under
 * those conditions it calls onReloadLazyData. Visibility comes from both setUserVisibleHint and
 * onHiddenChanged. A shared static handler runs posted work only while the fragment is added, and
 * the keyboard helpers use an InputMethodManager fetched in onStart.
 */
package com.galsavan.basecore;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.CallSuper;
import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.galsavan.basecore.utils.LoadingDialog;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public abstract class BaseNotaryFragment extends Fragment implements BaseView, LifecycleProvider<FragmentEvent> {

    @Override
    @CallSuper
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.hide();
    }

    @Override
    @CallSuper
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    @CheckResult
    @CallSuper
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Ends a stream at the lifecycle event that matches the one current when it subscribed.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    /**
     * Created when the class is initialised with no explicit looper, so it uses that thread's
     * looper. It is shared by all instances.
     */
    private static final Handler handler = new Handler();
    /**
     * Created lazily by showLoadingDialog or loading(). onDestroyView dismisses it and onDestroy
     * drops the reference.
     */
    protected Dialog dialog;
    protected Context mContext;
    /**
     * Null until onStart, so showKeyboard and hideKeyboard return early before then.
     * hideSoftKeyboard uses it without a check.
     */
    protected InputMethodManager inputMethodManager;

    /**
     * 在{@link #onActivityCreated(Bundle)}里控制lazy加载初始化数据
     */
    private boolean isInitView = false;
    /**
     * 是否对用户可见
     */
    private boolean isVisible = false;
    /**
     * 是否加载过数据
     */
    private boolean isInitData = false;

    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // ATTACH is emitted only from this Activity overload, not from the Context overload below.
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The resource getters and loading() read through this, so they need the fragment to be
        // attached.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
        // Marks the view as existing. The first lazy check then comes from onActivityCreated.
        isInitView = true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Handles visibility that was set before the view existed, such as a hint that arrived
        // earlier.
        isLazyLoad();
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can arrive before the view exists. isLazyLoad then does nothing until isInitView is
        // true.
        isVisible = isVisibleToUser;
        isLazyLoad();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void onStop() {
        hideSoftKeyboard();
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (dialog != null)
            dialog.dismiss();
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        // isInitData stays true here, so when the view is recreated the next visible check calls
        // onReloadLazyData, not onLazyData.
        isInitView = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        dialog = null;
        // Reset so that any later visible view goes through onLazyData again.
        isInitData = false;
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shares the flag with setUserVisibleHint, so whichever call came last decides visibility.
        isVisible = !hidden;
        isLazyLoad();
    }

    /**
     * Example in a pager: the hint arrives as true before the view, so nothing happens;
     * onActivityCreated then calls onLazyData. Swiping away passes false, so nothing happens;
     * swiping back passes true and calls onReloadLazyData.
     */
    private void isLazyLoad() {
        if (isInitView && isVisible && !isInitData) {
            isInitData = true;
            onLazyData();
        } else if (isInitView && isVisible) {
            onReloadLazyData();
        }
    }

    /**
     * 数据已加载过，再次对用户可见时调用
     */
    protected void onReloadLazyData() {

    }

    protected void onLazyData() {

    }

    public void showLoadingDialog(String msg) {
        // The message is used only when the dialog is first created.
        if (dialog == null)
            dialog = LoadingDialog.createLoadingDialog(getActivity(), msg);
        dialog.show();
    }

    public String getResString(int ID) {
        return mContext.getResources().getString(ID);
    }

    public int getResColor(int ID) {
        return mContext.getResources().getColor(ID);
    }

    public float getResDimen(int ID) {
        return mContext.getResources().getDimension(ID);
    }

    public Drawable getResDrawable(int ID) {
        return mContext.getResources().getDrawable(ID);
    }

    protected final Handler getHandler() {
        return handler;
    }

    /**
     * The check runs when the runnable executes, not when it is posted, so work is skipped if the
     * fragment has been removed in between. postDelayed does the same.
     */
    protected final void postRunnable(final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                runnable.run();
            }
        });
    }

    protected final void postDelayed(final Runnable runnable, long delay) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isAdded())
                    return;
                runnable.run();
            }
        }, delay);
    }

    protected void showKeyboard(boolean show) {
        Activity act = getActivity();
        if (act == null)
            return;
        if (inputMethodManager == null)
            return;
        if (show) {
            if (act.getCurrentFocus() == null)
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            else
                inputMethodManager.showSoftInput(act.getCurrentFocus(), 0);
        } else {
            if (act.getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void hideSoftKeyboard() {
        // Skips hiding only when the window's whole softInputMode equals SOFT_INPUT_STATE_HIDDEN.
        // Any adjust flags combined with it make the values differ.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    protected void hideKeyboard(View v) {
        if (getActivity() == null)
            return;
        if (inputMethodManager == null)
            return;
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void error(String error) {
        ToastUtils.showShort(error);
    }

    @Override
    public void loading() {
        if (dialog == null)
            dialog = LoadingDialog.createLoadingDialog(mContext, "");
        dialog.show();
    }

    public void loading(String msg) {
        if (dialog == null)
            dialog = LoadingDialog.createLoadingDialog(mContext, msg);
        dialog.show();
    }

    @Override
    public void cancelLoading() {
        // Unlike the activity version, the dialog reference is kept, so the next loading() shows
        // the same dialog again.
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }
}
