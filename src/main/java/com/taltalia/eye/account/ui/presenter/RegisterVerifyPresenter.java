/*
 * Finishes e-mail registration with a verification code and can ask the model for a new code. Both
 * calls show loading, then give the work to the model through a listener wrapped by the base
 * presenter's getSimpleLoadListener. Only the success path is written here, so other outcomes go
 * to that wrapper and the QvLoadListenerImpl defaults.
 */
package com.taltalia.eye.account.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.account.R;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.account.ui.contract.RegisterVerifyContract;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.listener.impl.QvLoadListenerImpl;
import com.taltalia.qvlib.base.QvBaseApp;

public class RegisterVerifyPresenter extends QvBasePresenter<RegisterVerifyContract.Model, RegisterVerifyContract.View> implements RegisterVerifyContract.Presenter {

    public RegisterVerifyPresenter(RegisterVerifyContract.Model model, RegisterVerifyContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void requestRegister(UserCard userCard, String verifyCode) {
        // The code is only checked for being non-empty, and both checks run before loading is
        // shown, so an early return leaves no spinner up.
        if(TextUtils.isEmpty(verifyCode)){
            getV().showMessage(R.string.account_input_verify_code);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(QvBaseApp.getInstance())) {
            getV().showMessage(R.string.net_error);
            return;
        }
        getV().showLoading();
        getM().userRegisterByEmail(userCard, verifyCode, getSimpleLoadListener(new QvLoadListenerImpl<Object>(){
            @Override
            public void onSuccess(Object o) {
                // The account and password come from the card passed in, not from any input on
                // this screen.
                getV().showRegisterSucceed(userCard.getAccount(), userCard.getPassword());
            }
        }));
    }

    /**
     * 发送验证码
     *
     * @param email
     */
    @Override
    public void sendVerifyCode(String email) {
        getV().showLoading();
        getM().sendVerifyCode(email, getSimpleLoadListener(new QvLoadListenerImpl<Object>(){
            @Override
            public void onSuccess(Object them) {
                getV().showSendVerifyCodeSucceedView();
            }
        }));
    }
}
