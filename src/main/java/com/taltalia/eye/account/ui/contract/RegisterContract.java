/*
 * Declares the register screen's MVP parts. The presenter takes the password, its confirmation and
 * the e-mail. The model asks for a code to be mailed. The view either moves on with a UserCard or
 * reports the finished registration with e-mail and password.
 */
package com.taltalia.eye.account.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Contract of the register screen: checks the input and has a verification code mailed.
 */
public interface RegisterContract {
    interface Model extends IModel {
        void sendRegisterEmailVerifyCode(String email, SimpleLoadListener listener);
    }

    interface View extends IView {
        void showSendVerifyCodeSucceedView(UserCard userCard);

        void showRegisterCompleted(String email, String pwd);
    }

    interface Presenter extends IPresenter {
        void requestRegister(String pwd, String confirmPwd, String email);
    }
}
