package com.taltalia.core.start;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;

/**
 * The start screen: storage permission, the optional password lock and the wait for the SDK's
 * login before the main screen opens.
 */
public interface StartContract {
    interface Model extends IModel {
        /** A start-up password is set. */
        boolean isPwdProtect();

        /** The first-run guide has been gone through. */
        boolean isAppIsStarted();
    }

    interface View extends IView {
        void showPwdProtectDialog();

        void showLoadingComplete(boolean isStarted);
    }

    interface Presenter extends IPresenter {
        boolean checkPwd(String password);

        void onLoginStateChange(boolean isLogin);

        void setGetStoragePermission(boolean isGetPermission);

        void start();
    }
}
