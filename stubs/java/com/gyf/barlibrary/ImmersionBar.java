// Stand-in for ImmersionBar (com.gyf.barlibrary): status/navigation bar styling applied to the activity's Window.
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.Window;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public class ImmersionBar {
    private final Activity mActivity;
    private boolean mDarkFont;
    private BarHide mBarHide = BarHide.FLAG_SHOW_BAR;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    /** Dark status bar icons and text, for light backgrounds. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mDarkFont = isDarkFont;
        return this;
    }

    public ImmersionBar hideBar(BarHide barHide) {
        mBarHide = barHide;
        return this;
    }

    /**
     * Applies only icon darkness and bar visibility and leaves bar colours and layout as they are,
     * unlike ImmersionBar, whose init also makes the status bar transparent by default.
     */
    public void init() {
        Window window = mActivity.getWindow();
        WindowInsetsControllerCompat controller = WindowCompat.getInsetsController(window, window.getDecorView());
        controller.setAppearanceLightStatusBars(mDarkFont);
        int status = WindowInsetsCompat.Type.statusBars(), nav = WindowInsetsCompat.Type.navigationBars();
        switch (mBarHide) {
            case FLAG_HIDE_STATUS_BAR: controller.show(nav); controller.hide(status); break;
            case FLAG_HIDE_NAVIGATION_BAR: controller.show(status); controller.hide(nav); break;
            case FLAG_HIDE_BAR: controller.hide(status | nav); break;
            default: controller.show(status | nav);
        }
        if (mBarHide != BarHide.FLAG_SHOW_BAR) {
            controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
        }
    }
}
