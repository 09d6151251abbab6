package com.taltalia.eye.account.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Contract of the delete account screen: a code is sent to the account's mail box or phone, and
 * the account is deleted with it.
 */
public interface PermanentDeleteAccountContract {
    interface Model extends IModel {
        void sendVerifyCode(boolean byMobile, SimpleLoadListener listener);

        void unRegisterUser(String code, SimpleLoadListener listener);
    }

    interface View extends IView {
        void hideTipsDialog();

        void hideVertifyCodeDialog();

        void showSendVerifyCodeSucceedView();

        void jumpPreview();
    }

    interface Presenter extends IPresenter {
        void requestSendVerifyCode(boolean byMobile);

        void unRegisterUser(String code);
    }
}
