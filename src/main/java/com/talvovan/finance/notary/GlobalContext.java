package com.talvovan.finance.notary;

import com.talvovan.finance.notary.bean.LoginResultBean;
import com.talvovan.finance.notary.factory.AppApi;
import com.talvovan.finance.notary.factory.preference.CommonPreference;

/**
 * The signed-in user for the whole app: kept in memory, persisted through CommonPreference, and
 * its token handed to AppApi for every request.
 */
public class GlobalContext {

    private static LoginResultBean USER;

    private GlobalContext() {
    }

    /**
     * The user in memory, else the one stored by an earlier run (null when none).
     */
    public static synchronized LoginResultBean getUSER() {
        if (USER == null) {
            LoginResultBean stored = CommonPreference.getInstance().getUser();
            if (stored != null) {
                setUserGlobal(stored);
            }
        }
        return USER;
    }

    /**
     * Sets and stores the user; null signs out (memory, storage and token cleared).
     */
    public static synchronized void setUser(LoginResultBean user) {
        setUserGlobal(user);
        CommonPreference preference = CommonPreference.getInstance();
        if (user == null) {
            preference.removeUser();
        } else {
            preference.setUser(user);
            preference.setUserToken(user.getAccess_token());
        }
    }

    /**
     * Sets the user in memory only (it is already stored) and hands its token to AppApi.
     */
    public static synchronized void setUserGlobal(LoginResultBean user) {
        USER = user;
        AppApi.getInstance().setToken(user == null ? null : user.getAccess_token());
    }
}
