/*
 * Declares the register verify screen's MVP parts. The presenter registers a UserCard with the
 * typed code, or asks for a new code for an e-mail. The view is told of a resent code or of the
 * registration, with its account and password.
 */
package com.taltalia.eye.account.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.account.entity.card.UserCard;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Contract of the register verify screen: registers with the mailed code, or has it sent again.
 */
public interface RegisterVerifyContract {
    interface Model extends IModel {
        void sendVerifyCode(String email, SimpleLoadListener listener);

        /**
         * Takes the whole card because RegisterVerifyModel sends both the card's e-mail and its
         * password.
         */
        void userRegisterByEmail(UserCard userCard, String verifyCode, SimpleLoadListener listener);
    }

    interface View extends IView {
        void showRegisterSucceed(String account, String pwd);

        void showSendVerifyCodeSucceedView();
    }

    interface Presenter extends IPresenter {
        void requestRegister(UserCard userCard, String verifyCode);

        void sendVerifyCode(String email);
    }
}
