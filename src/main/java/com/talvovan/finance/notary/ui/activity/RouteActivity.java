/*
 * Routing activity that reads an "id" extra from its launch intent and forwards it to either login
 * or the main screen, then finishes. It loads the saved user from CommonPreference, and the user
 * counts as logged in only when phone, credentials number and name are all non-empty.
 */
package com.talvovan.finance.notary.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;

import butterknife.ButterKnife;

import com.talvovan.finance.notary.GlobalContext;
import com.talvovan.finance.notary.R;
import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.factory.preference.CommonPreference;
import com.talvovan.finance.notary.ui.login.LoginActivity;
import com.talvovan.finance.notary.ui.main.MainActivity;
import com.galsavan.basecore.BaseNotaryActivity;

public class RouteActivity extends BaseNotaryActivity {

    private String archiveId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        showArchive();
    }

    private void showArchive() {
        // May be null when the intent has no such extra; it is passed on unchanged to whichever
        // screen opens.
        archiveId = getIntent().getStringExtra("id");
        gotoNextPage();
    }

    private void gotoNextPage() {
        LoginResultBean user = CommonPreference.getInstance().getUser();
        if (user == null || TextUtils.isEmpty(user.getTelephone()) ||
                TextUtils.isEmpty(user.getCredentialsNo()) || TextUtils.isEmpty(user.getName())) {
            LoginActivity.gotoLoginActivity(this, archiveId);
        } else {
            GlobalContext.setUserGlobal(user);
            MainActivity.gotoActivity(this, archiveId);
        }
        finish();
    }

    @Override
    public int setLayout() {
        return R.layout.activity_route;
    }
}
