/*
 * Supplies the main screen's data and actions by passing each call straight to an app-wide
 * singleton or store, keeping no state of its own; results come back through the returned
 * Observable or the given listener.
 */
package com.taltalia.eye.main.ui.model;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.core.QvCore;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.main.ui.contract.MainContract;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;

import io.reactivex.Observable;

public class MainModel extends BaseModel implements MainContract.Model {

    @Override
    public User getUser() {
        return AppVariate.getUser();
    }

    @Override
    public boolean isAppIsStarted() {
        // Answers from the stored skip-guide preference.
        return SpUtil.getInstance().getSkipGuide();
    }

    /**
     * Registered with QvCore, where MainPresenter removes it again.
     */
    @Override
    public void addDeviceOnlineStatusListener(QvOnlineDeviceHelper.DeviceOnlineStatusListener mListener) {
        QvCore.getInstance().addOnlineListener(mListener);
    }

    @Override
    public Observable<String> addDevice(@NonNull DeviceCard deviceCard) {
        // The Observable comes from the SDK helper unchanged; the caller decides where it is
        // subscribed and observed.
        return SdkDeviceCoreHelper.getInstance().addDevice(deviceCard);
    }

    /**
     * Accepts (opt true) or ignores a device shared with the user.
     */
    @Override
    public void setDeviceShareStatus(String uId, boolean opt, SimpleLoadListener listener) {
        // Only opt chooses between the accept and ignore constants; the other arguments are fixed,
        // and the outcome reaches the caller only through listener.
        QvShareSDK.getInstance().deviceAuditShare(uId, "", opt ? QvShareSDK.SHARE_AUDIT_ACCEPT : QvShareSDK.SHARE_AUDIT_IGNORE,
                AppConfig.AUTO_CLOSE_QV_DEVICE_PUSH, listener);
    }
}
