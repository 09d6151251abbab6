package com.taltalia.eye.device.manage.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.publico.common.SimpleLoadListener;

/**
 * Contract of the screen that accepts a share from an invitation (QR code, link or clipboard).
 */
public interface ShareAcceptContract {

    interface View extends IView {
        void showBindInfo(String uid, String ownerId);

        void showBindSuccess();

        void showReAcceptInfo(int resId);
    }

    interface Presenter extends IPresenter {
        void acceptShare(String deviceName);

        void setShareInfo(DeviceShareInfo deviceShareInfo);
    }

    interface Model extends IModel {
        void acceptShare(DeviceShareInfo deviceShareInfo, SimpleLoadListener listener);
    }
}
