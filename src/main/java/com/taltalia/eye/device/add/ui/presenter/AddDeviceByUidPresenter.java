/*
 * Presenter for the uid add screen. Its only member is the constructor, which passes model and
 * view straight to BasePresenter, so all behaviour is inherited.
 */
package com.taltalia.eye.device.add.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.add.ui.contract.AddDeviceByUidContract;

public class AddDeviceByUidPresenter extends BasePresenter<AddDeviceByUidContract.Model, AddDeviceByUidContract.View>
        implements AddDeviceByUidContract.Presenter {

    public AddDeviceByUidPresenter(AddDeviceByUidContract.Model model, AddDeviceByUidContract.View view) {
        super(model, view);
    }
}
