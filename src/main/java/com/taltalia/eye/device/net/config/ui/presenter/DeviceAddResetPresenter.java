/*
 * init shows the hint for the device category, and next branches on the add type.
 * searchHotspotDevice runs the model's LAN search and reports either the device found or a
 * no-device message.
 */
package com.taltalia.eye.device.net.config.ui.presenter;

import com.taltalia.eye.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.eye.device.net.config.R;
import com.taltalia.eye.device.net.config.ui.contract.DeviceAddResetContract;
import com.taltalia.eye.publico.entity.DeviceConfigInfo;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * The reset step: a stand-alone add (add type 3) looks for the camera on its hotspot, every other
 * add goes on to the router's Wi-Fi.
 */
public class DeviceAddResetPresenter extends BaseDeviceAddPresenter<DeviceAddResetContract.Model, DeviceAddResetContract.View>
        implements DeviceAddResetContract.Presenter {

    public DeviceAddResetPresenter(DeviceAddResetContract.Model model, DeviceAddResetContract.View view) {
        super(model, view);
    }

    @Override
    public void init() {
        // Missing add info or missing config info gives the view -1 in place of a category.
        DeviceConfigInfo info = getDeviceAddInfo() == null ? null : getDeviceAddInfo().getDeviceConfigInfo();
        getV().showHint(info == null ? -1 : info.getCategory());
    }

    @Override
    public void next() {
        if (getAddType() == 3) {
            getV().showStandaloneModeDialog();
        } else {
            getV().jumpToInputRouterInfoPage();
        }
    }

    @Override
    public void searchHotspotDevice() {
        getV().showLoading();
        // Results are moved to the main thread before the view is touched; the subscription is
        // kept in mDisposable.
        mDisposable.add(getM().searchHotspotDevice().observeOn(AndroidSchedulers.mainThread()).subscribe(info -> {
            // Each callback checks that the view is still attached, since the search can end after
            // the screen is gone.
            if (!isViewAttached()) return;
            getV().hideLoading();
            getV().showSearchStandaloneDeviceSucceedView(info);
        }, e -> {
            // Any error, including the empty-search NoSuchElementException, ends in the same
            // no-device message.
            LogUtil.i("hotspot search: " + e);
            if (!isViewAttached()) return;
            getV().hideLoading();
            getV().showMessage(R.string.device_lan_no_device);
        }));
    }
}
