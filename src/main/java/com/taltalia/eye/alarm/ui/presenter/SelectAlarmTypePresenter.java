/*
 * Shows the alarm type list when the screen hands over its device. Nothing is stored, and a call
 * while the view is detached does nothing.
 */
package com.taltalia.eye.alarm.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.alarm.ui.contract.SelectAlarmTypeContract;
import com.taltalia.eye.publico.entity.Device;

public class SelectAlarmTypePresenter extends BasePresenter<SelectAlarmTypeContract.Model, SelectAlarmTypeContract.View>
        implements SelectAlarmTypeContract.Presenter {

    public SelectAlarmTypePresenter(SelectAlarmTypeContract.Model model, SelectAlarmTypeContract.View view) {
        super(model, view);
    }

    @Override
    public void setDevice(Device device) {
        if (isViewAttached()) getV().showList(getM().getAlarmTypeList(device));
    }
}
