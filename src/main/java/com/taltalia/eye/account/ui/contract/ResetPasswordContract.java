package com.taltalia.eye.account.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Contract of the reset password screens. Type 0 is an account by e-mail, 1 by phone number.
 */
public interface ResetPasswordContract {
    interface Model extends IModel {
        void sendVerifyCode(int type, String account, SimpleLoadListener listener);

        /** Sets the new password with the code that was sent to the account. */
        void resetPassword(int type, String account, String verifyCode, String pwd, SimpleLoadListener listener);
    }

    interface View extends IView {
        void showEmail(String email);

        void showSendEmailSucceed(String msg);

        void showSendVerifyCodeSucceedView(String account);
    }

    interface Presenter extends IPresenter {
        void initEmail(String email);

        void requestResetPassword(String email);
    }
}
