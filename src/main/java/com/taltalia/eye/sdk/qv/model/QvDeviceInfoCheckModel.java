/*
 * Builds a one-shot observable that makes sure a device's dynamic password is current before it is
 * used, subscribing on the io scheduler.
 */
package com.taltalia.eye.sdk.qv.model;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.sdk.qv.contract.QvDeviceInfoCheckContract;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.entity.QvDateUtil;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * 说明: 设备信息
 */
public class QvDeviceInfoCheckModel extends BaseModel implements QvDeviceInfoCheckContract.Model {

    @Override
    public Observable<QvResult<String>> checkDeviceDynamicPassword(@NonNull QvDevice qvDevice) {
        return Observable.create(new ObservableOnSubscribe<QvResult<String>>() {
            @Override
            public void subscribe(ObservableEmitter<QvResult<String>> emitter) throws Exception {
                // The expiry string is converted to UTC milliseconds, and a time at or before now
                // counts as expired, so an expiry exactly equal to the current time still triggers
                // a refresh.
                boolean isExpired = QvDateUtil.getStringToUtcDate(qvDevice.getPwdExpiredTime()) - System.currentTimeMillis() <= 0L;
                if (isExpired) {
                    // Completion happens inside the SDK callback, so subscribers wait for that
                    // asynchronous reply. Code 0 emits the device's password as read after the
                    // call; any other code emits a result carrying only that code.
                    QvOpenSDK.getInstance().getDeviceDynamicPwd(qvDevice.getUmid(), code -> {
                        if (code == 0) emitter.onNext(new QvResult<>(qvDevice.getPassword()));
                        else emitter.onNext(new QvResult<>(code));
                        emitter.onComplete();
                    });
                }else {
                    // A password that is still valid emits a code-0 result at once, without asking
                    // the SDK.
                    emitter.onNext(new QvResult<>(0, ""));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(Schedulers.io());
    }

}
