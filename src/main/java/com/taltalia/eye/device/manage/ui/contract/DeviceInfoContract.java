/*
 * Defines the MVP contract for one device's info screen: View holds the dialogs and success states
 * the screen can show, Presenter takes the user's edits, and Model carries them out. Model edits
 * of name, IP, ports, the whole device and deletion return RxJava Observables of AppComResult. The
 * username, password and auth-code edits instead report an int result code through a
 * SimpleLoadListener.
 */
package com.taltalia.eye.device.manage.ui.contract;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.common.SimpleLoadListener;

import io.reactivex.Observable;

public interface DeviceInfoContract {

    interface View extends IView {
        void finishActivity();

        void showDeviceInfoView();

        void showModifyDeviceNameDialog();
        void showModifyDeviceNameSucceed();

        void showDeleteDeviceDialog();
        void showDeleteDeviceSuccessView();


        void showModifyDevPasswordDialog();
        void showModifyHsDevPasswordSucceed(String password);

        void showModifyDevUsernameDialog();
        void showModifyDevUsernameSucceed(String username);

        void showModifyAuthCodeSucceed(String authCode);

        void showModifyDeviceIpSucceed();
        void showModifyDeviceCgiPortSucceed();
        void showModifyDevicePortSucceed();
    }

    interface Presenter extends IPresenter {
        void saveDevice(DeviceCard card);

        void modifyDeviceIP(Device device, String ip);
        /**
         * DeviceInfoModel hands the online flag unchanged to
         * SdkDeviceCoreHelper.modifyDeviceCgiPort.
         */
        void modifyDeviceCgiPort(Device device, boolean online, String port);
        void modifyDevicePort(Device device, String port);
        void modifyDeviceAll(Device device);

        void modifyDevUsername(String devUsername, String newDevUsername);
        void modifyDevPassword(String devPassword, String newDevPassword);
        void modifyDevAuthCode(Device device, String authCode);

        void deleteDevice(@NonNull Device device);
    }

    /**
     * In DeviceInfoModel the three listener methods use their first argument as the device cid to
     * look up both the Device and its cached QvDevice. When the new value already matches the
     * stored one, they report 0 without any SDK call.
     */
    interface Model extends IModel {

        Observable<AppComResult> modifyDeviceName(@NonNull Device device, String newDeviceName);
        Observable<AppComResult> modifyDeviceIP(Device device, String ip);
        Observable<AppComResult> modifyDeviceCgiPort(Device device, boolean online, String port);
        Observable<AppComResult> modifyDevicePort(Device device, String port);
        Observable<AppComResult> modifyDeviceAll(Device device);

        void modifyHsDevUsername(String oldValue, String newValue, SimpleLoadListener listener);
        void modifyHsDevPassword(String oldValue, String newValue, SimpleLoadListener listener);
        void modifyDevAuthCode(String oldValue, String newValue, SimpleLoadListener listener);

        Observable<AppComResult> deleteDevice(@NonNull Device device);

    }

}
