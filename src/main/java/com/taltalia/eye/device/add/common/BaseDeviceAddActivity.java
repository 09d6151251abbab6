/*
 * Base screen for each step of adding a device: it restores the add info and add type from the
 * launching intent, then writes both back into every intent it builds, so the same state passes
 * from screen to screen. Subclasses branch on the add type through the two predicates. They can
 * also restart network setup or ask the user to cancel the whole flow.
 */
package com.taltalia.eye.device.add.common;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;
import com.taltalia.core.export.RouterService;
import com.taltalia.core.export.service.DeviceNetConfigService;
import com.taltalia.eye.device.add.entity.DeviceAddInfo;
import com.taltalia.eye.publico.base.TitlebarBaseActivity;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;

public abstract class BaseDeviceAddActivity<T extends ViewBinding, P extends IDeviceAddPresenter>
        extends TitlebarBaseActivity<T, P>
        implements IDeviceAddView {
    protected int addType;
    protected DeviceAddInfo deviceAddInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so they are already set while the superclass
        // sets up; without the extras, deviceAddInfo is null and addType is 0.
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
        addType = getIntent().getIntExtra("intent_device_add_type", 0);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected Intent createIntent(Class clazz) {
        Intent intent = new Intent(this, clazz);
        // Uses the same keys that onCreate reads, so a next screen built on this class restores
        // the same state; the uid extra is added only when there is info to take it from.
        intent.putExtra("device_add_info", deviceAddInfo);
        intent.putExtra("intent_device_add_type", addType);
        if(deviceAddInfo != null) intent.putExtra("intent_device_uid", deviceAddInfo.getUid());

        return intent;
    }

    @Override
    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    @Override
    public int getAddType() {
        return addType;
    }

    public interface Interceptor {
        Intent onInterceptor(Intent intent);
    }

    protected boolean isOnlyConfigWifi() {
        return addType == 2;
    }

    protected boolean isIpAddType(){
        // Add types 3 and 4 both count as IP adds.
        return  addType == 3 ||
                addType == 4;
    }

    /**
     * Asks for the network setup service through a callback, then finishes this screen at once
     * instead of waiting for that callback.
     */
    protected void reconfigure() {
        RouterService.DeviceNetConfig(this::reconfigureNetwork);
        finish();
    }

    private void reconfigureNetwork(DeviceNetConfigService service) {
        service.reconfigure(mContext, createIntent());
    }

    protected void showCancelAddDialog() {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setMessage(getString(R.string.key_device_add_cancel));
        // Confirm closes the dialog before going back to the main screen; cancel only closes it.
        dialog.setPositiveClickListener(getString(R.string.general_confirm), () -> dismissAndBackToMain(dialog));
        dialog.setNegativeClickListener(getString(R.string.cancel), dialog::dismiss);
        dialog.show();
    }

    private void dismissAndBackToMain(MyDialog2 dialog) {
        dialog.dismiss();
        backToMain();
    }
}
