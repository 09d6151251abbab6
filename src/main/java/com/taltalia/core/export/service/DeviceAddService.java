/*
 * Contract that the device-add module offers through ARouter. It covers starting the add flow from
 * an Activity or a Fragment, entry points driven by an Intent, the animation resources chosen per
 * device, and whether adding needs the camera permission.
 */
package com.taltalia.core.export.service;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;

public interface DeviceAddService extends IProvider {

    void addDevice(Activity activity, int requestCode);

    void addDevice(Fragment fragment, int requestCode);

    void addIpDevice(Activity context, Intent intent);

    void configDevice(Activity context, Intent intent);

    void directAddDevice(Activity context, int requestCode, Intent intent);

    /**
     * Raw resources of the animations shown while a device of this kind is queried, searched and
     * bound.
     */
    int getLottieQueryRes(DeviceAddInfo deviceAddInfo);

    /**
     * Same kind of lookup as getLottieQueryRes, for the search stage.
     */
    int getLottieSearchRes(DeviceAddInfo deviceAddInfo);

    /**
     * Same lookup again, for the binding stage.
     */
    int getLottieBindingRes(DeviceAddInfo deviceAddInfo);

    boolean isNeedAddDeviceCameraPermission();
}
