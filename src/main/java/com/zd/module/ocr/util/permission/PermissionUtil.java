package com.zd.module.ocr.util.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * Helper for permissions the user refused for good. It explains what was refused and offers a way
 * into the app's system settings.
 */
public final class PermissionUtil {

    /**
     * 权限总是被拒绝时的处理
     */
    public static void handleAlwaysDenied(final Context context, final List<String> permissions) {
        String hint = "您拒绝授权以下权限：\n\n";
        hint += TextUtils.join("\n", Permission.transformText(context, permissions));
        hint += "\n\n这将导致程序无法正常运行，请到“设置”中手动允许";

        // Back and outside touches cannot dismiss the dialog, so the user must pick either
        // settings or refuse.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("警告")
                .setMessage(hint)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the app's permission settings page. The comeback callback is
                        // empty, so nothing is checked again on return.
                        AndPermission.with(context)
                                .runtime()
                                .setting()
                                .onComeback(new Setting.Action() {
                                    @Override
                                    public void onAction() {
                                        // 用户从设置回来了
                                    }
                                })
                                .start();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
