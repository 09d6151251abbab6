/*
 * Loads the networks a device can see, together with a full info refresh, and lets the user move
 * the device to another network. getWifiList zips two Observables built from model callbacks, so
 * the list arrives only after both the info load and the scan succeed. A failing code from either
 * one becomes an error through EmitterUtils. The zip function drops the device's current SSID from
 * the list and stores its encryption flag in currentEncrypt, which onMyNext shows with the device
 * SSID and RSSI. setWifi sends ssid and password to the model and reports success or the result
 * code.
 */
package com.taltalia.eye.device.config.iot.ui.presenter;

import com.taltalia.eye.device.config.iot.ui.contract.DeviceConfigWifiContract;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.util.EmitterUtils;
import com.taltalia.eye.publico.util.MyObserver;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;
import java.util.List;

public class DeviceConfigWifiPresenter extends BaseDevicePresenter<DeviceConfigWifiContract.Model,
        DeviceConfigWifiContract.View> implements DeviceConfigWifiContract.Presenter {
    /**
     * Stays null until a scanned entry matches the device SSID, and is not reset between
     * refreshes, so a refresh with no match keeps the earlier value.
     */
    private Boolean currentEncrypt;

    public DeviceConfigWifiPresenter(DeviceConfigWifiContract.Model m, DeviceConfigWifiContract.View v) {
        super(m, v);
    }

    @Override
    public void getWifiList() {
        getV().showRefresh(true);
        // zip pairs the first item of each source; the Integer from the info load only signals
        // that it finished.
        Observable.zip(Observable.create(this::emitAllInfo), Observable.create(this::emitWifiList), (Integer i, List<QvDeviceWifiInfo> list) -> {
            // drop the network the device is connected to and remember its encryption
            Device d = getDevice();
            for (Iterator<QvDeviceWifiInfo> it = list.iterator(); it.hasNext(); ) {
                QvDeviceWifiInfo info = it.next();
                // Every entry matching the device SSID is removed; if two entries share that SSID,
                // the encryption flag of the later one is kept.
                if (info.getSsid().equals(d.getSsid())) {
                    currentEncrypt = info.isEncrypt();
                    it.remove();
                }
            }
            return list;
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new MyObserver<List<QvDeviceWifiInfo>>(mDisposable, this) {
            @Override
            public void onMyNext(List<QvDeviceWifiInfo> list) {
                super.onMyNext(list);
                Device d = getDevice();
                getV().showCurrentStatus(d.getSsid(), d.getRssi(), currentEncrypt);
                ((DeviceConfigWifiContract.View) getV()).showWifiList(list);
                getV().showRefresh(false);
            }

            @Override
            public void onMyError(Throwable e) {
                super.onMyError(e);
                // The refresh indicator is turned off on error as well as on success.
                getV().showRefresh(false);
            }
        });
    }

    private void emitAllInfo(ObservableEmitter<Integer> e) throws Exception {
        getM().getAllInfo(code -> {
            if (code == 0) {
                // One item followed by completion is all zip needs from this source.
                e.onNext(0);
                e.onComplete();
            } else
                EmitterUtils.onError(e, code);
        });
    }

    private void emitWifiList(ObservableEmitter<List<QvDeviceWifiInfo>> e) throws Exception {
        getM().getWifiList(result -> {
            if (result.retSuccess()) {
                // The generic result is cast to the list type that the zip function expects.
                e.onNext((List<QvDeviceWifiInfo>) result.getResult());
                e.onComplete();
            } else
                EmitterUtils.onError(e, result.getCode());
        });
    }

    @Override
    public void setWifi(String ssid, String password) {
        getV().showLoading();
        getM().setWifi(ssid, password, getSimpleLoadListener(this::handleSetWifiResult));
    }

    private void handleSetWifiResult(int result) {
        if (result == 0) {
            getV().showSetWifiSuccess();
        } else
            getV().showResult(result);
    }
}
