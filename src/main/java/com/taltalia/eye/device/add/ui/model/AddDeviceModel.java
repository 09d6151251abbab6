/*
 * Implements the add-device Model by handing each call to SDK helpers and returning their
 * Observables; only getResetCode and queryServerDeviceList add logic of their own. getResetCode
 * turns a callback API into an Observable, and queryServerDeviceList reruns the device list query
 * and keeps only a yes or no answer.
 */
package com.taltalia.eye.device.add.ui.model;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.BaseModel;
import com.taltalia.eye.device.add.ui.contract.AddDeviceContract;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvResult;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class AddDeviceModel extends BaseModel implements AddDeviceContract.Model {

    @Override
    public Observable<String> addDevice(@NonNull DeviceCard item) {
        return SdkDeviceCoreHelper.getInstance().addDevice(item);
    }

    @Override
    public Observable<QvResult<QvResetInfo>> getResetCode (String uid, String CName){
        // Emits the result the SDK callback delivers and then completes, so an error carried
        // inside the result arrives through onNext, not onError; subscribeOn makes the
        // getResetInfo call start on an io thread.
        return Observable.create((ObservableOnSubscribe<QvResult<QvResetInfo>>) emitter ->
                QvDeviceSDK.getInstance().getResetInfo(uid, CName, result -> {
                    emitter.onNext(result);
                    emitter.onComplete();
                })).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<DeviceCard> queryDevAbilityAndChannelNum (DeviceCard item){
        return SdkDeviceCoreHelper.getInstance().queryDevAbilityAndChannelNum(item);
    }

    @Override
    public Observable<QvDeviceBindInfo> queryDevBindState (@NonNull String devId, boolean isBindUnifyServer,
            boolean toCall){
        return DeviceHelper.getInstance().queryDeviceBindState(devId,isBindUnifyServer,toCall);
    }

    @Override
    public Observable<Integer> queryDevOnlineState(@NonNull String uid){
        return SdkDeviceCoreHelper.getInstance().queryDevOnlineState(uid);
    }

    @Override
    public Observable<AppComResult<List<Device>>> queryDeviceList (){
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false);
    }

    @Override
    public Observable<Boolean> queryServerDeviceList (){
        // Gives true only when getLocalRet() equals 200010 and false for every other code; the
        // list itself is dropped.
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)
                .map((Function<AppComResult<List<Device>>, Boolean>) listAppComResult -> listAppComResult.getLocalRet() == 200010);
    }
}
