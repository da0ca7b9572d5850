/*
 * Rounded-corner tip dialog built by its nested Builder. The setters only record title, message,
 * image, and button text with listeners. create() then inflates the layout, hides each part whose
 * value is empty, wires the buttons and sizes the window. Each button dismisses the dialog before
 * calling its listener.
 */
package com.telvodor.notary.sdk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.databinding.ZzNotarySdkDialogCommonTipBinding;

/**
 * 通用提示框：标题、内容（可带图片）、左右两个按钮；按钮文字为空则不显示该按钮
 */
public class CommonTipDialog extends Dialog {

    public CommonTipDialog(Context context) {
        // Default theme; use the two-argument constructor for any other style.
        this(context, R.style.zz_notary_sdk_dialog_round_corner);
    }

    public CommonTipDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        protected final Context context;
        /**
         * Final and set once; create() combines it with closable, so if either is false, Back does
         * not close the dialog.
         */
        protected final boolean isCanBack;
        /**
         * Defaults to true, so with the one-argument constructor Back closes the dialog unless
         * setClosable(false) is called.
         */
        protected boolean closable = true;
        protected String title;
        protected String message;
        protected int imageResId;
        protected String leftText;
        protected String rightText;
        protected DialogInterface.OnClickListener leftListener;
        protected DialogInterface.OnClickListener rightListener;
        protected boolean contentLeft;
        /**
         * Null until create(); after that it points at the views of the most recently created
         * dialog.
         */
        protected ZzNotarySdkDialogCommonTipBinding binding;

        public Builder(Context context) {
            this(context, true);
        }

        /**
         * @param isCanBack 返回键能否关闭
         */
        public Builder(Context context, boolean isCanBack) {
            this.context = context;
            this.isCanBack = isCanBack;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setImageResource(int resId) {
            this.imageResId = resId;
            return this;
        }

        public Builder setLeftBtn(String text, DialogInterface.OnClickListener listener) {
            this.leftText = text;
            this.leftListener = listener;
            return this;
        }

        public Builder setRightBtn(String text, DialogInterface.OnClickListener listener) {
            this.rightText = text;
            this.rightListener = listener;
            return this;
        }

        /**
         * @param closable false 时返回键不能关闭
         */
        public Builder setClosable(boolean closable) {
            this.closable = closable;
            return this;
        }

        /**
         * 内容居左，create() 之后调用也作用于已创建的对话框
         */
        public Builder setTextContentGravyLeft() {
            contentLeft = true;
            // Before create() only the flag is stored, and create() applies it; after create() the
            // live view changes at once.
            if (binding != null) {
                binding.dialogContentTv.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            }
            return this;
        }

        public CommonTipDialog create() {
            // newDialog is an overridable hook, so a subclass builder gets its own dialog type
            // here.
            final CommonTipDialog dialog = newDialog(context);
            binding = ZzNotarySdkDialogCommonTipBinding.inflate(LayoutInflater.from(context));
            binding.dialogTitle.setText(title);
            binding.dialogTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            binding.dialogContentTv.setText(message);
            binding.dialogContentTv.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
            binding.dialogContentTv.setGravity(contentLeft ? Gravity.START | Gravity.CENTER_VERTICAL : Gravity.CENTER);
            if (imageResId != 0) {
                binding.dialogContentIv.setImageResource(imageResId);
            }
            binding.dialogContentIv.setVisibility(imageResId != 0 ? View.VISIBLE : View.GONE);
            // Left is passed to its listener as BUTTON_NEGATIVE and right as BUTTON_POSITIVE.
            boolean hasLeft = bindButton(dialog, binding.dialogLeftTv, leftText, leftListener, DialogInterface.BUTTON_NEGATIVE);
            boolean hasRight = bindButton(dialog, binding.dialogRightTv, rightText, rightListener, DialogInterface.BUTTON_POSITIVE);
            // The divider shows only when both buttons show. With left text alone there is one
            // button and no divider; with neither, the whole button row is hidden.
            binding.dialogCommonLine.setVisibility(hasLeft && hasRight ? View.VISIBLE : View.GONE);
            binding.dialogLinearlayout.setVisibility(hasLeft || hasRight ? View.VISIBLE : View.GONE);
            dialog.setContentView(binding.getRoot());
            // Back cancels only when both isCanBack and closable are true; touches outside never
            // dismiss.
            dialog.setCancelable(isCanBack && closable);
            dialog.setCanceledOnTouchOutside(false);
            Window window = dialog.getWindow();
            if (window != null) {
                // Width is 80% of the screen, so a 1080 px wide display gives 864 px; height wraps
                // the content.
                window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f), ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            return dialog;
        }

        /**
         * 子类可返回自己的对话框类型
         */
        protected CommonTipDialog newDialog(Context context) {
            return new CommonTipDialog(context);
        }

        /**
         * Returns whether the button is shown, which create() uses for divider and row visibility.
         */
        private static boolean bindButton(final Dialog dialog, TextView button, String text,
                                          final DialogInterface.OnClickListener listener, final int which) {
            if (TextUtils.isEmpty(text)) {
                // Null or empty text hides the button and attaches no listener.
                button.setVisibility(View.GONE);
                return false;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismiss is requested first, so a listener that opens another dialog runs
                    // after this one has been asked to close.
                    dialog.dismiss();
                    // A null listener is allowed; the button then only dismisses.
                    if (listener != null) {
                        listener.onClick(dialog, which);
                    }
                }
            });
            return true;
        }
    }
}
