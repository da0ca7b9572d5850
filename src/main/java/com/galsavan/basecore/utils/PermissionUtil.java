/*
 * Wraps Android runtime permission requests for one bound activity and reports outcomes through a
 * PermissionCall. bindActivity must come before checkPermission, which either reports success at
 * once or asks the activity to request the missing permissions. The activity must then pass its
 * permission result to onPermissionResult, which sorts the denials and calls back.
 * getPermissionNames turns denied permissions into Chinese labels for display.
 */
package com.galsavan.basecore.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;

public class PermissionUtil {
    private Activity mActivity;
    private PermissionCall mPermissionCallBack;


    /**
     * The callback set here stays in place after unBindActivity, which clears only the activity.
     */
    public void bindActivity(Activity activity, PermissionCall call) {
        mActivity = activity;
        mPermissionCallBack = call;
    }


    public void unBindActivity() {
        mActivity = null;
    }


    /**
     * 提供申请权限的方法
     *
     * @param permissions 需要申请的权限
     * @param requestCode 申请码
     */
    public void checkPermission(String[] permissions, int requestCode) {
        // Below API 23 permissions are granted at install time, so success is reported without any
        // check.
        if (Build.VERSION.SDK_INT < 23) {
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onAllPermissionOk(requestCode);
            }
        } else {
            ArrayList<String> requests = new ArrayList<>();//创建一个String集合 存储所有未授权的权限
            for (String permission : permissions) {
                int result = mActivity.checkSelfPermission(permission);//判断当前权限是否已经被授权
                if (result != PackageManager.PERMISSION_GRANTED) {//当前权限未被授权
                    requests.add(permission);//将当前权限添加到未授权集合中
                }
            }

            if (requests.size() < 1) {//当所有的权限都已经有了授权时
                if (mPermissionCallBack != null) {
                    mPermissionCallBack.onAllPermissionOk(requestCode);
                }
            } else {//如果集合中存在未授权的权限时 进行权限申请
                // The outcome arrives in the activity's permission result callback, not here; it
                // must be passed to onPermissionResult along with the same requestCode.
                mActivity.requestPermissions(requests.toArray(new String[]{}), requestCode);
            }
        }
    }


    /**
     * 处理权限申请完成后的回调
     *
     * @param requestCode  权限申请码
     * @param permissions  申请的所有权限
     * @param grantResults 对应申请权限的授权情况
     */
    public void onPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> requestsAgain = new ArrayList<>();
        ArrayList<String> refused = new ArrayList<>();
        // An empty grantResults (an interrupted request) is reported as refused, with both lists empty.
        int length = grantResults.length;
        // permissions and grantResults are read by the same index, so permissions must be at least
        // as long as grantResults.
        for (int i = 0; i < length; i++) {
            int result = grantResults[i];
            String permission = permissions[i];
            if (result != PackageManager.PERMISSION_GRANTED) {//当前权限如果没有被授权 将其添加到无权限的集合中
                // Denials for which the system would not show a rationale, for example after the
                // user chose not to be asked again, go only into refused and not into
                // requestsAgain.
                if (mActivity.shouldShowRequestPermissionRationale(permission)) {
                    requestsAgain.add(permission);
                }
                refused.add(permission);
            }
        }
        // Success needs at least one result and no denials; for example, results of granted then
        // denied call onPermissionRefuse with the second permission in refused.
        if (refused.size() < 1 && length > 0) {
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onAllPermissionOk(requestCode);
            }
        } else {
            if (mPermissionCallBack != null) {
                mPermissionCallBack.onPermissionRefuse(refused,requestsAgain);
            }
        }
    }


    /**
     * 获取当前所有未授权的权限中文解释
     *
     * @param denyList 未被授权的权限
     * @return 对应未授权的权限中文说明
     */
    public ArrayList<String> getPermissionNames(ArrayList<String> denyList) {
        ArrayList<String> names = new ArrayList<>();
        // Order and duplicates are kept, and each permission maps to one label, with unknown ones
        // becoming 未知权限.
        for (String permission : denyList) {
            names.add(getPermissionNameCn(permission));
        }
        return names;
    }


    /**
     * 获取权限的中文解释
     *
     * @param permission 需要解释的权限
     * @return 当前权限的中文名称
     */
    private String getPermissionNameCn(String permission) {
        // A switch on a String throws NullPointerException when permission is null.
        switch (permission) {
            case Manifest.permission.ACCESS_FINE_LOCATION:
                return "位置信息";
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
                return "写入文件";
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                return "读取文件";
            case Manifest.permission.CAMERA:
                return "相机";
            case Manifest.permission.RECORD_AUDIO:
                return "麦克风";
            case Manifest.permission.ACCESS_NOTIFICATION_POLICY:
                return "通知";
        }
        return "未知权限";
    }


    /**
     * 权限回调接口
     */
    public interface PermissionCall {
        void onAllPermissionOk(int requestCode);

        void onPermissionRefuse(ArrayList<String> refused, ArrayList<String> requestsAgain);
    }
}
