/*
 * Explains refused Android permissions to the user and runs a manual runtime-permission request.
 * The static handleAlwaysDenied shows a dialog that lists the refused permissions and opens the
 * app's system settings through AndPermission. The instance side keeps a bound activity and a
 * callback: checkPermission asks the system only for permissions not yet granted, and
 * onPermissionResult sorts the system's answer into granted or refused. The same request code must
 * be passed through both calls. getPermissionNames turns permission strings into labels for
 * display.
 */
package com.zd.module.ocr.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;
import com.yanzhenjie.permission.Setting;

import java.util.ArrayList;
import java.util.List;

/**
 * Helper for permissions the user refused for good. It explains what was refused and offers a way
 * into the app's system settings.
 * <p>
 * An instance also runs a manual runtime-permission flow. Bind an activity, call checkPermission, then pass the activity's
 * permission result to onPermissionResult with the same request code.
 */
public final class PermissionUtil {

    /**
     * 权限总是被拒绝时的处理
     */
    public static void handleAlwaysDenied(final Context context, final List<String> permissions) {
        // The message is a fixed header, then one library-provided label per permission on its own
        // line, then a fixed footer.
        String hint = "您拒绝授权以下权限：\n\n";
        hint += TextUtils.join("\n", Permission.transformText(context, permissions));
        hint += "\n\n这将导致程序无法正常运行，请到“设置”中手动允许";

        // The dialog cannot be dismissed by back or outside touch, so it closes only through a
        // button. The positive button opens the app's settings page, and the empty onComeback
        // means nothing is checked again on return. The negative button only closes the dialog.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("警告")
                .setMessage(hint)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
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

    /**
     * onAllPermissionOk returns the caller's request code. onPermissionRefuse gets every refused
     * permission, plus the subset for which the system still asks for a rationale.
     */
    public interface PermissionCall {
        void onAllPermissionOk(int code);
        void onPermissionRefuse(ArrayList<String> permissionRefuse, ArrayList<String> nextPermission);
    }

    /**
     * Used for checking, requesting, the rationale query and the label fallback. It must be bound
     * before checkPermission on API 23+ and before onPermissionResult gets any non-empty result.
     */
    private Activity mActivity;
    private PermissionCall mPermissionCallBack;

    public void bindActivity(Activity activity, PermissionCall callBack) {
        mActivity = activity;
        mPermissionCallBack = callBack;
    }

    /**
     * Only the activity is cleared; the callback reference stays until bindActivity replaces it.
     */
    public void unBindActivity() {
        mActivity = null;
    }

    /**
     * @param permission 需要检测的权限列表
     * @param requestCode code
     */
    public void checkPermission(String[] permission, int requestCode) {

        // Below API 23 permissions are granted at install time, so success is reported at once and
        // no request is made.
        if (Build.VERSION.SDK_INT < 23) {
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onAllPermissionOk(requestCode);
            }
            return;
        }

        ArrayList<String> temp = new ArrayList<>();

        // Only ungranted permissions are requested. For example, with CAMERA granted, [CAMERA,
        // RECORD_AUDIO] becomes a request for RECORD_AUDIO alone.
        for (String aPermission : permission) {
            if (mActivity.checkSelfPermission(aPermission) != PackageManager.PERMISSION_GRANTED) {
                temp.add(aPermission);
            }
        }

        if (temp.size() < 1) {
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onAllPermissionOk(requestCode);
            }
            return;
        }

        // The system returns the answer to the activity's onRequestPermissionsResult, which has to
        // forward it here with the same request code.
        mActivity.requestPermissions(temp.toArray(new String[0]), requestCode);
    }

    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {

        ArrayList<String> hadAsk = new ArrayList<>();
        ArrayList<String> userRefused = new ArrayList<>();

        // Permissions and results are read by the same index, so both arrays must come from one
        // system result. An empty result (an interrupted request) is reported as refused, with both
        // lists empty.
        for (int i = 0; i < grantResults.length; i++) {
            int res = grantResults[i];
            String permission = permissions[i];
            if (res != PackageManager.PERMISSION_GRANTED) {
                // A refused permission whose rationale query returns false is one the system will
                // no longer prompt for. It goes only into userRefused, and handleAlwaysDenied is
                // the place to send such a case.
                boolean hasQuest = mActivity.shouldShowRequestPermissionRationale(permission);
                //shouldShowRequestPermissionRationale 该方法说明用户早已经拒绝了，这次再次提示他，需要解释
                if (hasQuest) {
                    hadAsk.add(permission);
                }
                userRefused.add(permission);
            }
        }

        // Success needs at least one result and no refusal; any refusal reports the whole batch as
        // refused.
        if (userRefused.size() < 1 && grantResults.length > 0) {
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onAllPermissionOk(requestCode);
            }
            return;
        }

        if (mPermissionCallBack != null) {
            mPermissionCallBack.onPermissionRefuse(userRefused, hadAsk);
        }

    }

    /**
     * Keeps input order and duplicates: one label per entry.
     */
    public ArrayList<String> getPermissionNames(ArrayList<String> permissions) {

        ArrayList<String> permission = new ArrayList<>();

        for (String per : permissions) {
            permission.add(getPermissionNameCn(per));
        }
        return permission;
    }

    /**
     * Seven common permissions get fixed labels. Any other permission falls through to the
     * library's text, which reads mActivity, so an activity must be bound for that path.
     */
    private String getPermissionNameCn(String per) {
        switch (per) {
            case Manifest.permission.READ_PHONE_STATE:
                return "获取手机信息";

            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "读取文件";

            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "写入文件";

            case Manifest.permission.CAMERA:
                return "相机";

            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "位置信息";

            case Manifest.permission.ACCESS_NOTIFICATION_POLICY:
                return "通知";

            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";

            default:
        }

        // Only the first library label is used. An empty or null list gives a fixed "unknown"
        // label.
        List<String> strings = Permission.transformText(mActivity, per);
        if (strings!=null&&strings.size()>0) {
            return strings.get(0);
        } else {
            return "未知权限！";
        }
    }
}
