/*
 * ARouter provider that starts configuring the device with the given uid.
 */
package com.taltalia.core.export.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface DeviceConfigIotService extends IProvider {

    void config(Activity activity, String uid);
}
