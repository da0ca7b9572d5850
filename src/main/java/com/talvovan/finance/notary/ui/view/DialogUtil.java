/*
 * Builds and shows a two-button CommonTipDialog with a title and message. The left button is a
 * cancel button labelled 取消, and the right button is a confirm button labelled 确定.
 */
package com.talvovan.finance.notary.ui.view;

import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
  public static void showDialog(Context context, String title, String content) {

  }

  public static void showDialog(Context context, String title, String content, final DialogInterface.OnClickListener l) {
    CommonTipDialog.Builder builder = new CommonTipDialog.Builder(context);
    builder.setTitle(title);
    builder.setMessage(content);
    // A null listener means the cancel button gets no callback, so only the confirm button calls
    // l.
    builder.setLeftBtn("取消", null);
    builder.setRightBtn("确定", l);
    builder.create().show();
  }

  public interface OnClickListener {

    void onClick(boolean isConfirm);
  }
}
