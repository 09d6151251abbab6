/*
 * Starts a password reset by sending a verification code to an e-mail address or, when
 * AppConfig.IS_SUPPORT_RESET_PWD_BY_PHONE is set, to an account without '@'. That flag decides
 * which inputs are shown and accepted, and the code type sent to the model comes from whether the
 * input contains '@'. With the merge-visitor flag set, the user is logged out through UserHelper
 * first and the code is sent from the logout callback; either way, success tells the view the
 * address used.
 */
package com.taltalia.eye.account.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.account.R;
import com.taltalia.eye.account.ui.contract.ResetPasswordContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.listener.impl.QvLoadListenerImpl;
import com.taltalia.qvlib.base.QvBaseApp;

public class ResetPasswordPresenter extends QvBasePresenter<ResetPasswordContract.Model, ResetPasswordContract.View> implements
        ResetPasswordContract.Presenter {

    public ResetPasswordPresenter(ResetPasswordContract.Model model, ResetPasswordContract.View view) {
        super(model, view);
    }

    @Override
    public void initEmail(String email) {
        if (!TextUtils.isEmpty(email)) {
            // Without the phone flag, a stored value lacking '@' is not shown, so the field starts
            // empty.
            if (AppConfig.IS_SUPPORT_RESET_PWD_BY_PHONE || email.contains("@")) {
                getV().showEmail(email);
            }
        }
    }

    private String disposeEmail(String email) {
        int indexOf = email.indexOf('@');
        String userName = email.substring(0, indexOf);
        StringBuilder stringBuffer = new StringBuilder();
        if (userName.length() > 3) {
            for (int i = 3; i < userName.length(); i++) {
                stringBuffer.append('*');
            }
            String str = email.substring(3, email.indexOf('@'));
            email = email.replaceAll(str, stringBuffer.toString());
        } else {
            for (int i = 0; i < userName.length(); i++) {
                stringBuffer.append('*');
            }
            email = email.replaceAll(userName, stringBuffer.toString());
        }
        return email;
    }

    @Override
    public void requestResetPassword(String email) {
        if (TextUtils.isEmpty(email)) {
            // The prompt for an empty field depends on the flag: a general prompt when phone input
            // is allowed, an e-mail prompt otherwise.
            int inputMsg = AppConfig.IS_SUPPORT_RESET_PWD_BY_PHONE ? R.string.general_input_empty : R.string.input_email;
            getV().showMessage(inputMsg);
            return;
        }

        // '@' is required only when phone reset is off.
        if (!AppConfig.IS_SUPPORT_RESET_PWD_BY_PHONE) {
            if (!email.contains("@")) {
                getV().showMessage(R.string.email_error);
                return;
            }
        }

        if (!NetworkUtils.isNetworkAvailable(QvBaseApp.getInstance())) {
            getV().showMessage(R.string.net_error);
            return;
        }
        getV().showLoading();
        int type = email.contains("@") ? 0 : 1;
        if(AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
            UserHelper.getInstance().logout(null, result -> sendVerifyCodeAfterLogout(type, email, result));
        } else {
            getM().sendVerifyCode(type, email, getSimpleLoadListener(new QvLoadListenerImpl<Object>() {
                @Override
                public void onSuccess(Object them) {
                    // The default success handling runs first, then the view gets the address the
                    // code went to.
                    super.onSuccess(them);
                    getV().showSendVerifyCodeSucceedView(email);
                }
            }));
        }
    }

    /**
     * Sends the code with the type and address worked out in requestResetPassword, with the same
     * success handling as the direct path.
     */
    private void sendVerifyCodeAfterLogout(int type, String email, int result) {
        getM().sendVerifyCode(type, email, getSimpleLoadListener(new QvLoadListenerImpl<Object>() {
            @Override
            public void onSuccess(Object them) {
                super.onSuccess(them);
                getV().showSendVerifyCodeSucceedView(email);
            }
        }));
    }
}
