/*
 * Builds and shows tip dialogs through CommonTipDialog.Builder. Each static helper makes a new
 * builder, sets the title and message, fills the left and right buttons with labels and
 * DialogInterface listeners, and then creates the dialog. Most helpers show the dialog at once and
 * return nothing. Some return the created dialog so the caller can close it later, and
 * showBuikderDialog returns the builder without showing anything. The overloads differ in fixed or
 * caller-given button labels, whether back or outside cancel is allowed, an image or content
 * alignment, and whether a finishing Activity is checked before showing. No state is kept between
 * calls.
 */
package com.telvodor.notary.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.telvodor.notary.sdk.R;
import com.telvodor.notary.sdk.view.CommonTipDialog;

/**
 * A holder of static helpers with no fields. Every call builds its own Builder, so settings from
 * one dialog never carry into the next.
 */
public class DialogUtil {
    /**
     * 取消/确定两个选项的对话框
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showDialog(Context context, String title,
                                  String message, final DialogInterface.OnClickListener clickListener) {
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // The left 取消 button gets no listener, so only a tap on the right 确定 button is reported to
        // clickListener.
        builder.setLeftBtn("取消", null);
        builder.setRightBtn("确定", clickListener);
        // The dialog is shown at once and not returned, so the caller has no reference to dismiss
        // it from code.
        builder.create().show();
    }


    /**
     * 取消/确定两个选项的对话框，两个按钮均可设置监听
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showDialog(Context context, String title,
                                  String message,
                                  final DialogInterface.OnClickListener leftClickListener,
                                  final DialogInterface.OnClickListener rightClickListener) {
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // leftClickListener goes on the left "取消" button and rightClickListener on the right "确定"
        // button, so callers must pass them in that order.
        builder.setLeftBtn("取消", leftClickListener);
        builder.setRightBtn("确定", rightClickListener);
        builder.create().show();
    }

    /**
     * 两个选项的对话筐
     *
     * @param context
     * @param title
     * @param message
     * @param leftBtn
     * @param leftClickListener
     * @param rightBtn
     * @param rightClickListener
     */
    public static void showDialog(Context context, String title,
                                  String message, String leftBtn,
                                  final DialogInterface.OnClickListener leftClickListener, String rightBtn,
                                  final DialogInterface.OnClickListener rightClickListener) {
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // As in the overload above, leftClickListener serves leftBtn and rightClickListener serves
        // rightBtn.
        builder.setLeftBtn(leftBtn, leftClickListener);
        builder.setRightBtn(rightBtn, rightClickListener);
        builder.create().show();
    }

    /**
     * 两个选项的对话筐，支持可返回
     *
     * @param context
     * @param title
     * @param message
     * @param leftBtn
     * @param leftClickListener
     * @param rightBtn
     * @param rightClickListener
     */
    public static void showDialog(Context context, boolean isCanBack, String title,
                                  String message, String leftBtn,
                                  final DialogInterface.OnClickListener leftClickListener, String rightBtn,
                                  final DialogInterface.OnClickListener rightClickListener) {
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Here isCanBack reaches the builder only through setClosable. The overload with the
        // trailing boolean also passes it to the Builder constructor.
        builder.setClosable(isCanBack);
        builder.setLeftBtn(leftBtn, leftClickListener);
        builder.setRightBtn(rightBtn, rightClickListener);
        builder.create().show();
    }

    /**
     * 两个选项的对话筐，内容居左
     *
     * @param context
     * @param title
     * @param message
     * @param leftBtn
     * @param leftClickListener
     * @param rightBtn
     * @param rightClickListener
     */
    public static void showDialogOnContentLeft(Context context, String title,
                                               String message, String leftBtn,
                                               final DialogInterface.OnClickListener leftClickListener, String rightBtn,
                                               final DialogInterface.OnClickListener rightClickListener) {
        // Builds the same way as the three-label showDialog, except for the content alignment call
        // on the builder.
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setLeftBtn(leftBtn, leftClickListener);
        builder.setRightBtn(rightBtn, rightClickListener);
        CommonTipDialog commonTipDialog = builder.create();
        builder.setTextContentGravyLeft();
        commonTipDialog.show();
    }

    /**
     * 一个选项的对话框
     *
     * @param context
     * @param title
     * @param message
     */
    public static void showDialogOneButton(Context context, String title,
                                           String message,
                                           final DialogInterface.OnClickListener clickListener) {
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        // Both the text and the listener of the left button are null. The right button carries the
        // 确定 label and clickListener.
        builder.setLeftBtn(null, null);
        builder.setRightBtn("确定", clickListener);
        builder.create().show();
    }


    /**
     * 一个选项的对话框，可自定义按钮文字
     *
     * @param context
     * @param title
     * @param message
     */
    public static Dialog showDialogOneButton(Context context, String title,
                                             String btn,
                                             String message,
                                             final DialogInterface.OnClickListener clickListener) {
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setLeftBtn(null, null);
        builder.setRightBtn(btn, clickListener);
        // Unlike the void overload, this one keeps the created dialog and returns it after show(),
        // so the caller can dismiss it later.
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * 两个选项的对话筐，支持可返回
     *
     * @param context
     * @param title
     * @param message
     * @param leftBtn
     * @param leftClickListener
     * @param rightBtn
     * @param rightClickListener
     */
    public static void showDialog(Context context, String title,
                                  String message, String leftBtn,
                                  final DialogInterface.OnClickListener leftClickListener, String rightBtn,
                                  final DialogInterface.OnClickListener rightClickListener, boolean isCanBack) {
        // It has the same name as the leading-boolean overload and differs in where isCanBack sits
        // in the parameter list. This one passes the flag both to the Builder constructor and to
        // setClosable.
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context, isCanBack);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setLeftBtn(leftBtn, leftClickListener);
        builder.setRightBtn(rightBtn, rightClickListener);
        builder.setClosable(isCanBack);
        builder.create().show();
    }

    //回调返回builder
    public static CommonTipDialog.Builder showBuikderDialog(Context context, String title,
                                                            String message, String leftBtn,
                                                            final DialogInterface.OnClickListener leftClickListener, String rightBtn,
                                                            final DialogInterface.OnClickListener rightClickListener, boolean isCanBack) {
        // The builder is configured exactly as in the showDialog overload above it.
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context, isCanBack);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setLeftBtn(leftBtn, leftClickListener);
        builder.setRightBtn(rightBtn, rightClickListener);
        builder.setClosable(isCanBack);
        // create() runs but its result is dropped, and nothing is shown here. The caller receives
        // the configured builder and must show a dialog itself.
        builder.create();
        return builder;
    }


    /**
     * 两个选项的不可返回对话筐
     *
     * @param context
     * @param title
     * @param message
     * @param leftBtn
     * @param leftClickListener
     * @param rightBtn
     * @param rightClickListener
     */
    public static CommonTipDialog showDialogTwoButton(Context context, String title,
                                                      String message, String leftBtn,
                                                      final DialogInterface.OnClickListener leftClickListener, String rightBtn,
                                                      final DialogInterface.OnClickListener rightClickListener) {
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setLeftBtn(leftBtn, leftClickListener);
        builder.setRightBtn(rightBtn, rightClickListener);
        CommonTipDialog dialog = builder.create();
        // setCanceledOnTouchOutside(false) ignores taps outside the dialog, and
        // setCancelable(false) ignores the back key. Closing therefore depends on the buttons or
        // on the returned dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // When context is an Activity that is finishing, show() is skipped, because adding a
        // window for a finishing Activity can fail. The dialog is still returned, unshown. A
        // context that is not an Activity is always shown.
        boolean isFinishing = false;
        if (context instanceof Activity) {
            isFinishing = ((Activity) context).isFinishing();
        }
        if (!isFinishing) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * 两个选项的不可返回对话筐
     *
     * @param context
     * @param title
     * @param message
     * @param leftBtn
     * @param leftClickListener
     * @param rightBtn
     * @param rightClickListener
     */
    public static CommonTipDialog showDialogTwoButton(Context context, String title,
                                                      String message, String leftBtn,
                                                      final View.OnClickListener viewClickListener,
                                                      final DialogInterface.OnClickListener leftClickListener, String rightBtn,
                                                      final DialogInterface.OnClickListener rightClickListener) {
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setLeftBtn(leftBtn, leftClickListener);
        builder.setRightBtn(rightBtn, rightClickListener);
        CommonTipDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        // Unlike the overload above, this one shows the dialog without checking whether an
        // Activity context is finishing.
        dialog.show();
        return dialog;
    }

    /**
     * 默认两个选项的不可返回对话筐
     *
     * @param context
     * @param title
     * @param message
     * @param rightClickListener
     */
    public static CommonTipDialog showDefaultDialog(Context context, String title,
                                                    String message, final DialogInterface.OnClickListener rightClickListener) {
        // The cancel button gets no listener, so only the confirm button reports to
        // rightClickListener. The dialog is not cancelable.
        return showDialogTwoButton(context, title, message, context.getString(R.string.dialog_cancel),
                null, context.getString(R.string.dialog_sure), rightClickListener);
    }

    /**
     * 两个选项的不可返回对话筐
     *
     * @param context
     * @param title
     * @param message
     * @param rightClickListener
     */
    public static CommonTipDialog showSureDialog(Context context, String title,
                                                 String message, final View.OnClickListener viewClickListener,
                                                 final DialogInterface.OnClickListener rightClickListener) {
        // Labels come from string resources, and the call resolves to the seven-argument
        // showDialogTwoButton. The result is therefore not cancelable and is not shown for a
        // finishing Activity, the same as showDefaultDialog.
        return showDialogTwoButton(context, title, message, context.getString(R.string.dialog_cancel), null,
                context.getString(R.string.dialog_sure), rightClickListener);
    }

    /**
     * dialog接口
     */
    public interface OnClickListener {
        public void onClick(boolean isOk);
    }


    public static void showDialog(Context context, String title, String message, int titleImage, boolean isCanBack, DialogInterface.OnCancelListener onCancelListener) {
        // This form sets no buttons, only a title, a message and the titleImage resource id.
        // isCanBack goes only to the Builder constructor, and setClosable is not called.
        CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context, isCanBack);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setImageResource(titleImage);
        CommonTipDialog commonTipDialog = builder.create();
        // The listener is attached to the created dialog rather than the builder. It runs when the
        // dialog is canceled, for example by the back key when the dialog allows it.
        commonTipDialog.setOnCancelListener(onCancelListener);
        commonTipDialog.show();
    }

}
