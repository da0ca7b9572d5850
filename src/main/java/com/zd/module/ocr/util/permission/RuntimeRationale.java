/*
 * Shows AndPermission's rationale step as a dialog that cannot be cancelled and lists the
 * permissions about to be requested, one label per line. The user's choice decides whether the
 * pending request goes on or stops.
 */
package com.zd.module.ocr.util.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

/**
 * 运行时权限
 */
public final class RuntimeRationale implements Rationale<List<String>> {
    /**
     * "Agree" tells the executor to go on with the system request, and "Reject" cancels it.
     * Because the dialog cannot be dismissed, one of the two is always reached.
     */
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        String hint = "为保证程序能正常运行，请务必授权以下权限：\n\n";
        hint += TextUtils.join("\n", Permission.transformText(context, permissions));

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("警告")
                .setMessage(hint)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel();
                    }
                })
                .show();
    }
}
