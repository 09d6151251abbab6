/*
 * Groups the three sides of the add-device screen: the Model returns RxJava Observables for SDK
 * work, the View receives results such as a device card to save, remove or preview, and the
 * Presenter takes the user's request to add a device.
 */
package com.taltalia.eye.device.add.ui.contract;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;

import java.util.List;

public interface AddDeviceContract {
    interface Model extends IModel {
        Observable<String> addDevice(@NonNull DeviceCard item);

        Observable<QvResult<QvResetInfo>> getResetCode(String uid, String Cname);

        Observable<DeviceCard> queryDevAbilityAndChannelNum(DeviceCard item);

        /**
         * AddDeviceModel passes both flags unchanged to DeviceHelper.queryDeviceBindState.
         */
        Observable<QvDeviceBindInfo> queryDevBindState(@NonNull String devId, boolean isBindUnifyServer, boolean toCall);

        Observable<Integer> queryDevOnlineState(@NonNull String uid);

        Observable<AppComResult<List<Device>>> queryDeviceList();

        /**
         * AddDeviceModel reduces the device list query to a single flag here.
         */
        Observable<Boolean> queryServerDeviceList();
    }

    interface View extends IView {
        void removeLocalDevice(String cid);

        void saveLocalDevice(DeviceCard card);

        void showAddDeviceSucceedView(@NonNull DeviceCard item);

        void showAddUnsupportedDeviceView();

        void showPreviewFragmentView(Device device);

        void updateDeviceBind(DeviceCard device);
    }

    interface Presenter extends IPresenter {
        void addDevice(@NonNull DeviceCard camera);

        boolean checkDeviceAddInput(DeviceCard camera);
    }
}
