/*
 * Drives a login screen: on init it fills the view with a stored user name and, only when both a
 * name and a password are stored, the password too. A login request passes three checks in a fixed
 * order (user id, password, network) before the model is called, while the no-login path goes
 * straight to the model. Both asynchronous paths end the same way: result 0 shows success and any
 * other code is handed to the view.
 */
package com.taltalia.eye.account.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.account.R;
import com.taltalia.eye.account.ui.contract.LoginContract;
import com.taltalia.eye.publico.entity.AppInfo;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.qvlib.base.QvBaseApp;

public class LoginPresenter extends QvBasePresenter<LoginContract.Model, LoginContract.View> implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.Model model, LoginContract.View view) {
        super(model, view);
    }

    @Override
    public void init() {
        String userId = getM().getUserName();
        String pwd = getM().getPwd();
        // The user name is shown even when no password is stored.
        if(!TextUtils.isEmpty(userId)) {
            getV().showUserName(userId);
        }
        // The password is filled only when a user name is also stored, and the edit watcher is set
        // up after the stored text is placed in the field.
        if(!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(pwd)) {
            getV().showPassword(pwd);
            getV().watchPwdEditChanged();
        }
    }

    @Override
    public void noLogin() {
        getV().showLoading();
        getM().noLoginInit(getSimpleLoadListener(this::onNoLoginResult));
    }

    @Override
    public void requestLogin(String userId, String passWord) {
        // Checks stop at the first failure, so an empty id with no network reports the id message,
        // not the network error.
        if (TextUtils.isEmpty(userId)) {
            getV().showMessage(R.string.input_email);
            return;
        }

        if (TextUtils.isEmpty(passWord)) {
            getV().showMessage(R.string.input_pwd);
            return;
        }

        if (!NetworkUtils.isNetworkAvailable(QvBaseApp.getInstance())) {
            getV().showMessage(R.string.net_error);
            return;
        }

        // The masked placeholder means the stored password should be used
        if (passWord.equals("\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf\u25cf")) {
            passWord = AppInfo.getInstance().getPassword();
        }
        getV().showLoading(true);
        getM().login(userId, passWord, getSimpleLoadListener(this::onLoginResult));
    }

    /**
     * Only 0 counts as success; every other code, negative or positive, goes to showResult
     * unchanged.
     */
    private void onLoginResult(int result) {
        if(result == 0) {
            getV().showLoginSuc();
        } else {
            getV().showResult(result);
        }
    }

    private void onNoLoginResult(int result) {
        if(result == 0) {
            getV().showLoginSuc();
        } else {
            getV().showResult(result);
        }
    }
}
