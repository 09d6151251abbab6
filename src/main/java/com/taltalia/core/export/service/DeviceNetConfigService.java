package com.taltalia.core.export.service;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface DeviceNetConfigService extends IProvider {

    /**
     * Starts the network set-up of the device the intent carries.
     */
    void configure(Activity activity, Intent intent);

    void reconfigure(Activity activity, Intent intent);
}
