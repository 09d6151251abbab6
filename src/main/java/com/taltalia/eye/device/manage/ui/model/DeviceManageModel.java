/*
 * Backs the device list screen. List, add, delete, bind-state and online-state requests are
 * delegated to SdkDeviceCoreHelper and DeviceHelper, and getResetCode adapts a QvDeviceSDK
 * callback into an Observable. It also decides which entries a device's operation menu offers,
 * with isSupportConfig deciding whether remote configuration appears.
 */
package com.taltalia.eye.device.manage.ui.model;

import androidx.annotation.NonNull;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.common.BaseDeviceListModel;
import com.taltalia.eye.device.manage.entity.DeviceOperationItem;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.device.manage.ui.contract.DeviceManageContract;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class DeviceManageModel extends BaseDeviceListModel implements DeviceManageContract.Model {

    @Override
    public Observable<String> addDevice(@NonNull DeviceCard deviceCard) {
        return SdkDeviceCoreHelper.getInstance().addDevice(deviceCard);
    }

    @Override
    public Observable<AppComResult> deleteDevice(@NonNull Device device) {
        return DeviceHelper.deleteDevice(device);
    }

    /**
     * Shared devices are never configurable and IOT devices always are. VSU devices are
     * configurable unless they are HS cloud devices or connected over LAN, and any other type is
     * not. For example, a VSU device that is neither HS cloud nor LAN returns true.
     */
    private boolean isSupportConfig(Device device) {
        if (device.isShareDevice()) return false;
        // IOT设备都可以配置
        if (device.isIotDevice()) return true;
        if (device.isVsuDevice()) {
            // HS 云设备不可配置
            if (device.isHsCloudDevice()) return false;
            // 非局域网的设备可以配置
            return !device.isLanConnect();
        }
        return false;
    }

    @Override
    public List<DeviceOperationItem> getDeviceOperationItemList(Device device) {
        List<DeviceOperationItem> list = new ArrayList<>();

        // Sharing is offered only when the device has no bind state, the app is not in no-login
        // mode, the device is not itself shared, and its add type is not 5.
        if (device.getDeviceBindState() == null && !AppVariate.isNoLoginMode() && !device.isShareDevice() && device.getAddType() != 5) {
            list.add(new DeviceOperationItem(1, R.drawable.device_icon_operation_share, R.string.device_share));
        }
        if (isSupportConfig(device)) {
            list.add(new DeviceOperationItem(2, R.drawable.device_icon_operation_remote_configuration, R.string.device_remote_configuration));
        }
        // Info and delete are always added, so the list has two to four items. A shared device,
        // for example, gets only ids 3 and 4.
        list.add(new DeviceOperationItem(3, R.drawable.device_icon_operation_device_detail, R.string.device_info));
        list.add(new DeviceOperationItem(4, R.drawable.device_icon_operation_delete_device, R.string.device_delete));

        return list;
    }

    @Override
    public Observable<QvResult<QvResetInfo>> getResetCode(String username, String password) {
        // Emits the single SDK result and then completes. subscribeOn io makes the SDK call start
        // on an IO thread.
        return Observable.create((ObservableOnSubscribe<QvResult<QvResetInfo>>) e -> {
            QvDeviceSDK.getInstance().getResetInfo(username, password, result -> {
                e.onNext(result);
                e.onComplete();
            });
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<QvDeviceBindInfo> queryDevBindState(@NonNull String cid, boolean redirect, boolean fromResetCodeUI) {
        return DeviceHelper.getInstance().queryDeviceBindState(cid, redirect, fromResetCodeUI);
    }

    @Override
    public Observable<Integer> queryDevOnlineState(@NonNull String cid) {
        return SdkDeviceCoreHelper.getInstance().queryDevOnlineState(cid);
    }

    @Override
    public Observable<AppComResult<List<Device>>> queryDeviceList(boolean isShowLoading) {
        // observeOn moves delivery to the main thread, so subscribers can touch the UI directly.
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(isShowLoading).observeOn(AndroidSchedulers.mainThread());
    }

}
