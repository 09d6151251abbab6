/*
 * Defines the MVP contract for the device list screen, extending the shared BaseDeviceList
 * contract. Model supplies the device list, add and delete, reset codes, and bind and online state
 * queries as Observables, while the per-device operation menu is built synchronously. Presenter
 * handles menu choices by item id, and View navigates to configuration, preview, sharing, detail
 * and add-device screens.
 */
package com.taltalia.eye.device.manage.ui.contract;

import androidx.annotation.NonNull;

import com.taltalia.eye.device.manage.common.BaseDeviceListContract;
import com.taltalia.eye.device.manage.entity.DeviceOperationItem;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;

import java.util.List;

public interface DeviceManageContract {

    interface View extends BaseDeviceListContract.View {
        void showQueryDeviceListFailView();
        @Override
        void showQueryDeviceListSucceedView(@NonNull List<Device> deviceList);
        void showDeviceOperationPopWindow(Device device, List<DeviceOperationItem> itemList);
        void hideDeviceOperationPopWindow();
        void jumpToDeviceConfigurationView(String cid, boolean isScan, int devType);
        void jumpToPreview(String cid);
        void jumpToDeviceShareView(String cid);
        void jumpToDeviceDetailView(String cid);
        void showDeleteDeviceDialog(String cid);
        void jumpToAddDeviceActivity(Device device);
        void deleteLocalDevice(String cid);
        void removeLocalDevice(String cid);
        void showUpdateDeviceListView();
        void refrashDeviceStatus(int position, DeviceCard deviceCard);
        void jumpToImportHsDev();
    }

    interface Model extends BaseDeviceListContract.Model {
        /**
         * DeviceManageModel names this flag isShowLoading, forwards it to
         * SdkDeviceCoreHelper.queryDeviceList and delivers the results on the Android main thread.
         */
        Observable<AppComResult<List<Device>>> queryDeviceList(boolean all);
        Observable<String> addDevice(@NonNull DeviceCard deviceCard);
        Observable<AppComResult> deleteDevice(@NonNull Device device);
        /**
         * DeviceManageModel builds item ids 1 to 4 (share, remote configuration, info, delete) and
         * always includes 3 and 4.
         */
        List<DeviceOperationItem> getDeviceOperationItemList(Device device);
        Observable<QvResult<QvResetInfo>> getResetCode(String username, String password);
        Observable<QvDeviceBindInfo> queryDevBindState(@NonNull String cid, boolean redirect, boolean fromResetCodeUI);
        Observable<Integer> queryDevOnlineState(@NonNull String cid);
    }

    interface Presenter extends BaseDeviceListContract.Presenter {
        void queryDeviceList(boolean isShowLoading);
        void addDevice(@NonNull DeviceCard addDeviceCard);
        void dealDeviceOperationLogic(Device device, int itemId);
        void deleteDevice(Device device);
        void moreDeviceOperationSwitch(Device device);
    }

}
