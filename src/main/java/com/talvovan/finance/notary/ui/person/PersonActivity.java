/*
 * Shows the signed-in user's profile and account actions. Name and telephone come from
 * GlobalContext, and the local cache size is recomputed each time the screen starts. Taps fan out
 * through onViewClicked to profile editing, password change, the protocol page, logout or cache
 * clearing. Clearing the cache chains three steps: storage permissions via RxPermissions, a
 * confirmation dialog, then deletion on a worker thread whose result is shown back on the UI
 * thread. Logout and a successful password change both clear the stored user and open the login
 * screen.
 */
package com.talvovan.finance.notary.ui.person;

import android.Manifest;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.factory.utils.CacheDataManager;
import com.talvovan.finance.notary.ui.activity.ShowProtocolActivity;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.talvovan.finance.notary.ui.view.DialogUtil;
import com.galsavan.basecore.BaseNotaryActivity;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class PersonActivity extends BaseNotaryActivity {

    @BindView(R.id.btn_back)
    Button mBtnBack;
    @BindView(R.id.rl_title_bar)
    RelativeLayout mRlTitleBar;
    @BindView(R.id.person_icon_im)
    ImageView mPersonIconIm;
    @BindView(R.id.person_name)
    TextView mPersonName;
    @BindView(R.id.person_telephone)
    TextView mPersonTelephone;
    @BindView(R.id.person_change_password_item)
    LinearLayout mPersonChangePasswordItem;
    @BindView(R.id.person_logout_btn)
    TextView mPersonLogoutBtn;
    public static final String NOTARY_EVENT_ID = "event id";
    @BindView(R.id.person_clean_local_data_size_item)
    LinearLayout mPersonCleanLocalDataSizeItem;
    @BindView(R.id.person_local_data_size)
    TextView mPersonLocalDataSize;
    @BindView(R.id.person_version_num)
    TextView mPersonVersionNum;
    @BindView(R.id.person_private_item)
    LinearLayout mPersonPrivateItem;
    /**
     * Created in initView from this activity and used only by checkPermission, so checkPermission
     * must not run before initView.
     */
    private RxPermissions mPermissionsHelper;

    /**
     * Static so ChangePasswordActivity can close this screen after a password change without
     * holding a reference to it; ActivityUtils finishes open activities of this class.
     */
    public static void finishActivity(){
        ActivityUtils.finishActivity(PersonActivity.class);
    }

    @Override
    public int setLayout() {
        return R.layout.person_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {
        ButterKnife.bind(this);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(this);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPermissionsHelper = new RxPermissions(this);
        // With no stored user, or with a null name or telephone, the matching label keeps the text
        // from the layout.
        LoginResultBean user = GlobalContext.getUSER();
        if (user != null) {
            if (user.getName() != null) {
                mPersonName.setText(user.getName());
            }
            if (user.getTelephone() != null) {
                mPersonTelephone.setText(user.getTelephone());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not just on creation, so returning to this screen shows the size
        // after any clearing or new caching.
        showCacheDataSize();
        mPersonVersionNum.setText("1.3.0");
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Repeats the label fill from initView, so changes to the stored user made while another
        // screen was on top appear when the user comes back.
        LoginResultBean user = GlobalContext.getUSER();
        if (user != null) {
            if (user.getName() != null) {
                mPersonName.setText(user.getName());
            }
            if (user.getTelephone() != null) {
                mPersonTelephone.setText(user.getTelephone());
            }
        }
    }

    /**
     * 显示缓存数据大小
     */
    private void showCacheDataSize() {
        // "0M" is what stays on screen when reading the size throws; the exception is printed and
        // not rethrown.
        String totalCacheSize = "0M";
        try {
            totalCacheSize = CacheDataManager.getTotalCacheSize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mPersonLocalDataSize.setText(totalCacheSize);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.btn_back, R.id.person_info_item_btn, R.id.person_change_password_item, R.id.person_logout_btn,
            R.id.person_clean_local_data_size_item, R.id.person_private_item})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.person_info_item_btn:
                startActivity(EditPersonActivity.class);
                break;
            case R.id.person_change_password_item:
                startActivity(ChangePasswordActivity.class);
                break;
            case R.id.person_clean_local_data_size_item:
                cleanCache();
                break;
            case R.id.person_private_item:
                startActivity(ShowProtocolActivity.class);
                break;
            case R.id.person_logout_btn:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 退出登陆
     */
    private void logout() {
        // The user is cleared and the login screen opened only inside the dialog's click callback,
        // never directly on the logout tap.
        DialogUtil.showDialog(mContext, "退出", "确定要退出登录吗？", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                GlobalContext.setUser(null);
                LoginActivity.gotoLoginActivity(mContext);
                finish();
            }
        });
    }

    /**
     * 清除缓存
     */
    private void cleanCache() {
        // The dialog appears only after storage permission is granted. The wipe itself then runs
        // on a new thread, so file deletion does not block the UI.
        checkPermission(new Runnable() {
            @Override
            public void run() {
                DialogUtil.showDialog(mContext, "清除缓存", "确定要清除本地缓存吗？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        new Thread() {
                            @Override
                            public void run() {
                                super.run();
                                CacheDataManager.clearAllCache(mContext);
                                // clearAllCache runs on the worker thread, but the label can only
                                // be updated on the UI thread, hence runOnUiThread for the
                                // refresh.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showCacheDataSize();
                                    }
                                });
                            }
                        }.start();

                    }
                });
            }
        });
    }


    private void checkPermission(final Runnable runnable) {
        // RxPermissions emits one Boolean for the combined request, true only when both the read
        // and write storage permissions are granted.
        mPermissionsHelper
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isSuccess) throws Exception {
                        // On denial the runnable is skipped and a toast is shown; a null runnable
                        // is allowed and does nothing on success.
                        if (isSuccess) {
                            if (runnable != null) {
                                runnable.run();
                            }
                        } else {
                            Toast.makeText(mContext, "没有获取到文件权限权限", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {

                        // Failures of the permission request are only logged; the user sees
                        // nothing and the runnable does not run.
                        Log.i("RxPermissions", e.getMessage());
                    }
                });
    }
}
