/*
 * Provides a base for dialog fragments whose window size, gravity and cancel behaviour are held in
 * fields and applied to the dialog window each time the fragment starts. Subclasses supply a
 * layout id and a hook that binds views; onCreateView inflates the layout and passes the root to
 * that hook. The setters only store values, so changes made after onStart reach the window on the
 * next onStart. show and dismiss swallow any IllegalStateException thrown while the fragment
 * manager handles them.
 */
package com.zd.module.ocr.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseDialogFragment extends DialogFragment {

    private static final String TAG = "BaseDialogFragment";

    private int mWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mGravity = Gravity.CENTER;
    private boolean mCancelable = true;
    private boolean mCanceledOnTouchOutside = true;
    private Dialog dialog;


    public BaseDialogFragment(int width, int height, int gravity) {
        mWidth = width;
        mHeight = height;
        mGravity = gravity;
    }

    public BaseDialogFragment() {
        // Field initializers set CENTER first, but this call replaces it, so the no-argument form
        // anchors the dialog to the bottom of the screen at full width.
        this(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature has to be turned off before any content is set on the dialog window,
        // which is why this comes before inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(getLayoutId(), container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Zero decor padding and a transparent background let the inflated layout fill the
                // given width and draw its own background edge to edge.
                window.getDecorView().setPadding(0, 0,
                        0, 0);
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                WindowManager.LayoutParams params = window.getAttributes();

                params.width = mWidth;
                params.height = mHeight;
                params.gravity = mGravity;
                // Uses the platform input-method animation, so the window slides in and out like a
                // soft keyboard.
                params.windowAnimations = android.R.style.Animation_InputMethod;
                window.setAttributes(params);
            }
            dialog.setCancelable(mCancelable);
            dialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            // Swallow key events (e.g. back) while the dialog is not cancelable
            dialog.setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return !mCancelable;
                }
            });
        }
    }

    @Override
    public void show(@NonNull final FragmentManager manager, @Nullable final String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalStateException e) {
        }
    }

    protected abstract int getLayoutId();

    protected abstract void initViews(View view);

    public void setGravity(final int gravity) {
        mGravity = gravity;
    }

    public void setWidth(final int width) {
        mWidth = width;
    }

    public void setHeight(final int height) {
        mHeight = height;
    }

    @Override
    public void setCancelable(final boolean cancelable) {
        mCancelable = cancelable;
    }

    public void setCanceledOnTouchOutside(final boolean canceledOnTouchOutside) {
        mCanceledOnTouchOutside = canceledOnTouchOutside;
    }
}
