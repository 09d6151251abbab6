package com.taltalia.eye.account.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Contract of the login screen: log in with account and password, or enter as a visitor.
 */
public interface LoginContract {
    interface Model extends IModel {
        /** The account of the last login, or empty. */
        String getUserName();

        /** The stored password of the last login, or empty after a logout. */
        String getPwd();

        void login(String userName, String pwd, SimpleLoadListener listener);

        void noLoginInit(SimpleLoadListener listener);
    }

    interface View extends IView {
        void showUserName(String userName);

        void showPassword(String password);

        void showMaskPwd();

        void watchPwdEditChanged();

        void showLoginSuc();
    }

    interface Presenter extends IPresenter {
        void init();

        void noLogin();

        void requestLogin(String userId, String passWord);
    }
}
