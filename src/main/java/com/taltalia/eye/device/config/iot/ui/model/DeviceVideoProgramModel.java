package com.taltalia.eye.device.config.iot.ui.model;

import com.taltalia.eye.device.config.iot.ui.contract.DeviceVideoProgramContract;
import com.taltalia.eye.device.manage.common.BaseDeviceModel;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

/**
 * The plan is sent as its day entries, each carrying the plan's type (0 all day, 1 alarm, 2
 * timed), which tells the SDK the plan's kind.
 */
public class DeviceVideoProgramModel extends BaseDeviceModel implements DeviceVideoProgramContract.Model {
    @Override
    public void getAllInfo(SimpleLoadListener listener) {
        DeviceHelper.getInstance().getDeviceAllInfo(getDevice(), listener);
    }

    @Override
    public void setVideoProgramType(int type, List<QvDeviceVideoProgramInfo> list, SimpleLoadListener listener) {
        for (QvDeviceVideoProgramInfo info : list) {
            info.setType(type);
        }
        QvDeviceSDK.getInstance().setVideoProgram(uid, 1, list, listener);
    }
}
