/*
 * Implements the login model over two singletons. The stored account and password are read from
 * AppInfo. Login and visitor entry are handed to UserHelper with its boolean argument set to
 * false.
 */
package com.taltalia.eye.account.ui.model;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.account.ui.contract.LoginContract;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Logs in through UserHelper, which keeps the account and password of the last login in AppInfo.
 */
public class LoginModel extends BaseModel implements LoginContract.Model {
    @Override
    public String getUserName() {
        // Read from the AppInfo instance on each call rather than kept in this model.
        return AppInfo.getInstance().getAccount();
    }

    @Override
    public String getPwd() {
        return AppInfo.getInstance().getPassword();
    }

    @Override
    public void login(String userName, String pwd, SimpleLoadListener listener) {
        // The listener is passed through unchanged, so the result arrives straight from
        // UserHelper.
        UserHelper.getInstance().userLogin(userName, pwd, false, listener);
    }

    @Override
    public void noLoginInit(SimpleLoadListener listener) {
        UserHelper.getInstance().noLoginInit(false, listener);
    }
}
