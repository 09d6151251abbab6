/*
 * Loads and saves a device's recording schedule. getVideoProgram draws the cached values at once,
 * asks the model for all info, and redraws when the reply arrives. setVideoProgramType sends a
 * type and a per-day list. On return code 0 it stores the type on the device and closes the
 * screen. showInfo makes sure the view always gets a schedule list, filling any missing entries
 * with a default day.
 */
package com.taltalia.eye.device.config.iot.ui.presenter;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.device.config.iot.ui.contract.DeviceVideoProgramContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceVideoProgramPresenter extends BaseDevicePresenter<DeviceVideoProgramContract.Model, DeviceVideoProgramContract.View>
        implements DeviceVideoProgramContract.Presenter {

    public DeviceVideoProgramPresenter(DeviceVideoProgramContract.Model m, DeviceVideoProgramContract.View v) {
        super(m, v);
    }

    @Override
    public void getVideoProgram() {
        // Drawing before the request shows the cached schedule while the load runs.
        showInfo();
        getV().showLoading();
        getM().getAllInfo(getSimpleLoadListener(this::onInfoLoaded));
    }

    @Override
    public void setVideoProgramType(int type, List<QvDeviceVideoProgramInfo> list) {
        Device device = getDevice();
        getV().showLoading();
        // The device is read before the request so the result callback updates that same object.
        getM().setVideoProgramType(type, list, getSimpleLoadListener(ret -> onSetVideoProgramResult(device, type, ret)));
    }

    private void onSetVideoProgramResult(Device device, int type, int ret) {
        // Only code 0 counts as success. Any other code is appended to the failure text, for
        // example "...:-1", and the device's type is left unchanged.
        if (ret == 0) {
            device.setVideoProgram(type);
            getV().showMessage(R.string.operation_success);
            getV().getActivity().finish();
        } else {
            getV().showMessage(getV().getActivity().getString(R.string.modify_fail) + ":" + ret);
        }
    }

    /**
     * The result code is ignored. A failed load redraws whatever the device already holds.
     */
    private void onInfoLoaded(int ret) {
        showInfo();
    }

    private void showInfo() {
        Device device = getDevice();
        int videoType = device.getVideoProgram();
        getV().showVideoType(videoType);

        List<QvDeviceVideoProgramInfo> info1 = device.getVideoProgramInfo();

        // With no stored list, seven entries are built for days 1 through 7: type 2, start and end
        // 00:00:00. The list is stored on the device so later reads get the same list.
        if (info1 == null) {
            List<QvDeviceVideoProgramInfo> videoProgramInfo = new ArrayList<>();
            for (int index = 0; index < 7; index++) {
                QvDeviceVideoProgramInfo info = new QvDeviceVideoProgramInfo();
                info.setType(2);
                info.setStartTime("00:00:00");
                info.setEndTime("00:00:00");
                info.setDay(index + 1);
                videoProgramInfo.add(info);
            }
            device.setVideoProgramInfo(videoProgramInfo);
            info1 = videoProgramInfo;
        } else {
            // An existing list keeps its size. Only null slots are replaced with the same default,
            // with the day taken from the position, so slot 3 becomes day 4.
            for (int i = 0; i < info1.size(); i++) {
                QvDeviceVideoProgramInfo info = info1.get(i);
                if (info == null) {
                    info = new QvDeviceVideoProgramInfo();
                    info.setType(2);
                    info.setStartTime("00:00:00");
                    info.setEndTime("00:00:00");
                    info.setDay(i + 1);
                    info1.set(i, info);
                }
            }
        }
        getV().showTimeSelectView(info1);
    }
}
