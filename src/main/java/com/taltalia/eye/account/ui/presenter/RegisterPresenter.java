/*
 * Validates a registration form and, when it passes, asks the model to send a verification code to
 * the given e-mail, handing the built UserCard to the view on success. When
 * AppConfig.IS_SUPPORT_MERGE_VISITORMODE is set, the current user is logged out through UserHelper
 * first, and registration continues only from that callback. This presenter builds its own
 * SimpleLoadListener, so it hides the loading indicator itself and checks isViewAttached before
 * touching the view, because both callbacks may arrive after the view has gone.
 */
package com.taltalia.eye.account.ui.presenter;

import android.text.TextUtils;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.account.R;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.eye.account.ui.contract.RegisterContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.helper.UserHelper;
import com.taltalia.eye.publico.util.InputCheckUtil;
import com.taltalia.eye.publico.util.NetworkUtils;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvlib.base.QvBaseApp;

public class RegisterPresenter extends BasePresenter<RegisterContract.Model, RegisterContract.View> implements RegisterContract.Presenter {

    public RegisterPresenter(RegisterContract.Model model, RegisterContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void requestRegister(String pwd, String confirmPwd, String email) {
        // Checks run in this order and stop at the first failure, e.g. password "abcdef" with
        // confirmation "abcdeg" reports different_password before any length or format check.
        if (TextUtils.isEmpty(email)) {
            getV().showMessage(R.string.input_email);
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            getV().showMessage(R.string.input_pwd);
            return;
        }
        if (TextUtils.isEmpty(confirmPwd)) {
            getV().showMessage(R.string.input_confirm_pass);
            return;
        }
        if (!pwd.equals(confirmPwd)) {
            getV().showMessage(R.string.different_password);
            return;
        }
        // The length must be 6 to 16 inclusive: 5 characters are rejected, while 6 and 16 pass on
        // to the e-mail check.
        if (pwd.length() < 6 || pwd.length() > 16) {
            getV().showMessage(R.string.account_register_password_6_16_character);
            return;
        }
        // Only the presence of '@' is checked, so "a@" passes this step.
        if (!email.contains("@")) {
            getV().showMessage(R.string.email_error);
            return;
        }
        if (!InputCheckUtil.checkPassword(pwd)) {
            getV().showMessage(R.string.account_register_password_format_error);
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(QvBaseApp.getInstance())) {
            getV().showMessage(R.string.net_error);
            return;
        }
        getV().showLoading();
        UserCard userCard = new UserCard(email, pwd);
        userCard.setEmail(email);
        // With the merge flag set, the loading shown above stays up through logout and the code
        // request.
        if(AppConfig.IS_SUPPORT_MERGE_VISITORMODE) {
            UserHelper.getInstance().logout(null, result -> onLogoutThenRegister(email, userCard, result));
        } else {
            registerAccount(email, userCard);
        }
    }

    private void onLogoutThenRegister(String email, UserCard card, int result) {
        if (result == 0) {
            registerAccount(email, card);
        } else if (isViewAttached()) {
            getV().hideLoading();
            getV().showMessage(QvSdkErrorUtil.getSdkResult(result));
        }
    }

    /**
     * Loading is hidden on both outcomes; on success the card holding the e-mail and password is
     * passed on for the verification step.
     */
    private void registerAccount(String email, UserCard userCard) {
        getM().sendRegisterEmailVerifyCode(email, new SimpleLoadListener() {
            @Override
            public void onResult(int result) {
                if (!isViewAttached()) {
                    return;
                }
                getV().hideLoading();
                if (result == 0) {
                    getV().showSendVerifyCodeSucceedView(userCard);
                } else {
                    String resultStr = QvSdkErrorUtil.getSdkResult(result);
                    getV().showMessage(resultStr);
                }
            }
        });
    }
}
