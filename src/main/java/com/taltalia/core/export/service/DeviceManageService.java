package com.taltalia.core.export.service;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface DeviceManageService extends IProvider {

    /**
     * Opens the screen that accepts the share the intent carries ("device_share_info").
     */
    void acceptDeviceShare(Activity activity, Intent intent);

    /**
     * Reloads the device list page, if it is shown.
     */
    void refresh();
}
