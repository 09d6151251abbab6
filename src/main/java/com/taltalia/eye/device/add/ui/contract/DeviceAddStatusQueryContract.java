/*
 * Declares the contract for the screen that queries a device's status before adding it. The Model
 * mixes two styles, LoadListener callbacks for the reset code and binding and Observables for the
 * state queries, and the View offers one method per outcome, with boolean parameters splitting
 * some outcomes into two variants.
 */
package com.taltalia.eye.device.add.ui.contract;

import com.taltalia.eye.device.add.common.IDeviceAddModel;
import com.taltalia.eye.device.add.common.IDeviceAddPresenter;
import com.taltalia.eye.device.add.common.IDeviceAddView;
import com.taltalia.eye.publico.entity.DeviceQueryInfo;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvDeviceBindInfo;

import io.reactivex.Observable;
import io.reactivex.annotations.Nullable;

public interface DeviceAddStatusQueryContract {

    interface Presenter extends IDeviceAddPresenter {
        void queryStatus();

        void checkDeviceAddType(boolean isDirect);

        void setAddType();

        /**
         * userName may be null here, unlike in connectDevice, which carries no such mark.
         */
        void bindDevice(@Nullable String userName);
        void connectDevice(String userName);

    }

    interface Model extends IDeviceAddModel {
        void getResetCode(LoadListener<QvResetInfo> listener);

        void bindDevice(LoadListener<DeviceHelper.BindRet> listener);

        Observable<DeviceQueryInfo> queryDeviceState();

        Observable<QvDeviceBindInfo> queryDeviceBindState();
    }

    interface View extends IDeviceAddView {
        /**
         * The isWan flag is passed to both the online and the offline result, so each can be shown
         * for either case.
         */
        void showDeviceOnline(boolean isWan);

        void showDeviceOffline(boolean isWan);

        void showQuerying();

        void showQueryFail();

        void showDeviceNeverOnline();

        void showDeviceAdded();

        void showDeviceBound(boolean needPass);

        void showPasswordError();

        void showChooseConfigWay();

        void showDeviceAddAble();

        void showDirectAdd();

        void showBindSuccess(boolean sameAccount);

        void showConnectDeviceFail(boolean createGuest);
    }
}
