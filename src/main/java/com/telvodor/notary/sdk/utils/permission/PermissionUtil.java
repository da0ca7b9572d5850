/*
 * Shows a warning dialog for permissions the user has denied. The dialog cannot be dismissed by
 * tapping outside or pressing back, and it lists the permissions by readable name, one per line.
 * One button opens the app's permission settings through AndPermission; the other just closes the
 * dialog.
 */
package com.telvodor.notary.sdk.utils.permission;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.util.List;

/**
 * Holds a single static helper; there is no instance state.
 */
public final class PermissionUtil {

    /**
     * 当用户拒绝授权某些权限时，提示：需去设置手动授权，否则功能无法正常运行，拒绝或设置
     */
    public static void handleAlwaysDenied(Context context, List<String> permissions){
        // Permission.transformText turns the raw permission strings into readable names before
        // they are joined into the message.
        String msg = "您拒绝授权以下权限：\n\n"+ TextUtils.join("\n", Permission.transformText(context, permissions))+"\n\n这将导致程序无法正常运行，请到“设置”中手动允许";

        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("警告")
                .setMessage(msg)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system settings page for this app; the return action is empty,
                        // so nothing re-checks the permissions when the user comes back.
                        AndPermission.with(context)
                                .runtime()
                                .setting()
                                .onComeback(new Setting.Action(){
                                    @Override
                                    public void onAction() {
                                    }
                                })
                                .start();
                    }
                })
                .setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
                    // AlertDialog buttons dismiss the dialog themselves, so this handler needs no
                    // body.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }
}
