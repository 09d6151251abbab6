/*
 * ARouter provider that starts configuring the device with the given uid and device category.
 */
package com.taltalia.core.export.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface DeviceConfigService extends IProvider {

    void config(Activity activity, String uid, int deviceCategory);
}
