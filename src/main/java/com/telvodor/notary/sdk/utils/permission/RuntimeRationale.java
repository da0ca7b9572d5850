/*
 * Supplies AndPermission's rationale step. When the library decides a request needs explaining, it
 * shows a warning dialog listing the permissions by readable name. The request then resumes or is
 * cancelled through the RequestExecutor, depending on which button is pressed.
 */
package com.telvodor.notary.sdk.utils.permission;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RequestExecutor;

import java.util.List;

public final class RuntimeRationale implements Rationale<List<String>> {
    @Override
    public void showRationale(Context context, List<String> permissions, final RequestExecutor executor) {
        String msg = "为保证程序能正常运行，请务必授权以下权限：\n\n"+ TextUtils.join("\n", Permission.transformText(context, permissions));

        // The dialog is not cancelable, so the user has to press a button; dismissing it any other
        // way would leave the executor neither executed nor cancelled.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("警告")
                .setMessage(msg)
                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.execute(); //再次执行请求
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        executor.cancel(); //取消对权限的请求
                    }
                })
                .show();
    }
}
