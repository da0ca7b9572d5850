/*
 * Base activity that owns a PermissionUtil, binding it in onCreate and unbinding it in onDestroy,
 * and forwards permission checks and system results to it. Outcomes come back through the
 * PermissionCall callbacks, which here only log success and ignore refusals; subclasses can
 * override them.
 */
package com.talvovan.finance.notary.ui.activity;

import android.os.Bundle;
import android.util.Log;

import com.galsavan.basecore.BaseNotaryActivity;
import com.galsavan.basecore.utils.PermissionUtil;

import java.util.ArrayList;

public abstract class PermissionActivity extends BaseNotaryActivity implements PermissionUtil.PermissionCall {


    private PermissionUtil mPermissionUtil;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissionUtil = new PermissionUtil();
        mPermissionUtil.bindActivity(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mPermissionUtil) {
            mPermissionUtil.unBindActivity();
        }
    }

    /**
     * The null check skips requests made before onCreate has created the helper.
     */
    protected void checkPermission(String[] permissions, int requestCode) {
        if (null != mPermissionUtil) {
            mPermissionUtil.checkPermission(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // No null check here, unlike checkPermission; this relies on onCreate having run.
        mPermissionUtil.onPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onAllPermissionOk(int requestCode) {
        Log.d("liu", "onAllPermissionOk-所有权限都获得了-requestCode=" + requestCode);
    }

    @Override
    public void onPermissionRefuse(ArrayList<String> refusedPermissions, ArrayList<String> forbiddenPermissions) {

    }


}
