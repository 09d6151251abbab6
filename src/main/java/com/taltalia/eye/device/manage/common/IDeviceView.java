package com.taltalia.eye.device.manage.common;

import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Channel;
import com.taltalia.eye.publico.entity.Device;

/**
 * A screen that acts on one device and one of its channels; BaseDeviceActivity implements the
 * getters.
 */
public interface IDeviceView extends IView {
    Device getDevice();

    Channel getChannel();

    /**
     * Shows the text of dataNameId followed by the message of the error code.
     */
    default void showError(int errorCode, int dataNameId) {
        showError(errorCode, getActivity().getString(dataNameId));
    }
}
