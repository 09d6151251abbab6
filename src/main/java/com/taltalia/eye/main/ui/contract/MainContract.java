/*
 * Defines the main screen's MVP contract. The presenter reads the user, refreshes the device list
 * and answers share offers through the model. It then drives the view's refresh, share dialog and
 * guide calls.
 */
package com.taltalia.eye.main.ui.contract;

import android.content.Context;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.entity.card.DeviceShareCard;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;

import io.reactivex.Observable;

public interface MainContract {
    interface Model extends IModel {
        User getUser();

        boolean isAppIsStarted();

        void addDeviceOnlineStatusListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener mListener);

        Observable<String> addDevice(@NonNull DeviceCard deviceCard);

        /**
         * Reports the outcome through the listener. The presenter treats a code of zero as success
         * and any other code as an SDK error.
         */
        void setDeviceShareStatus(String uId, boolean opt, SimpleLoadListener listener);
    }

    interface View extends IView {
        void refresh();

        void showNewDeviceShareDialog(Context context, DeviceShareCard card);

        void showGuide();

        void showGuidePage();
    }

    interface Presenter extends IPresenter {
        User getUser();

        void refreshDevListAndCheckNewShare();

        void setDeviceShareStatus(String uId, boolean opt);

        void init();
    }
}
