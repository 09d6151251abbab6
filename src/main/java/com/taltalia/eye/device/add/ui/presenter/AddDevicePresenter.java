/*
 * Adds a device card to the account through one RxJava chain: it queries the bind state, decides
 * whether the online state must be checked, adds the device (first fetching a reset code for
 * weak-bind cloud devices), checks the string the add returns, and finally picks the matching
 * device out of a refreshed list when the preview screen is the target. Every failing stage writes
 * a status number into the static AddDeviceActivity.mDeviceBindStatus, usually saves the card
 * locally through the view, and ends the chain with an error whose message the observer reports.
 * The cid returned by the add step is kept in umIdCode so the later stages and the success
 * callback can use it.
 */
package com.taltalia.eye.device.add.ui.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.device.add.ui.contract.AddDeviceContract;
import com.taltalia.eye.device.add.ui.view.AddDeviceActivity;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.exception.UnsupportDeviceException;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.base.QvBaseApp;

import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

public class AddDevicePresenter extends BasePresenter<AddDeviceContract.Model, AddDeviceContract.View> implements AddDeviceContract.Presenter {
    private final CompositeDisposable compositeDisposableServiceInfo = new CompositeDisposable();
    /**
     * Cid or error code emitted by the add step; written in verifyUmIdCode, then read by
     * findDeviceByCid and onCustomNext of the same chain.
     */
    private String umIdCode;

    public AddDevicePresenter(AddDeviceContract.Model m, AddDeviceContract.View v) {
        super(m, v);
    }

    @Override
    public void addDevice(@NonNull DeviceCard device) {
        // A card that already carries a bind state skips input validation; otherwise
        // checkDeviceAddInput must pass, and it has already shown the reason when it returns
        // false, so nothing else happens here.
        if (device.getDeviceBindState() != null || checkDeviceAddInput(device)) {
            // Stages in order: bind info to an online flag, online flag to an add result string,
            // string to a device list result, list to the matching Device, then delivery on the
            // main thread.
            getM().queryDevBindState(device.getuId(),device.isHsCloudDevice(), device.isIpAdd())
                    .flatMap((QvDeviceBindInfo info) -> checkBindInfo(device, info))
                    .flatMap(state -> handleDeviceState(device, state))
                    .flatMap(cid -> verifyUmIdCode(device, cid))
                    .flatMap(this::findDeviceByCid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CustomObserver<Device>(this, QvBaseApp.getInstance().getString(R.string.device_add_device_success)) {
                        @Override
                        public void onCustomError(Throwable e) {
                            super.onCustomError(e);
                            if (!isViewAttached()) {
                                return;
                            }
                            // Only this exception type gets its own view; every other error is
                            // left to the base observer's handling.
                            if(e instanceof UnsupportDeviceException){
                                getV().showAddUnsupportedDeviceView();
                            }
                        }

                        @SuppressLint("WrongConstant")
                        @Override
                        public void onCustomNext(Device dev) {
                            super.onCustomNext(dev);

                            // The card takes the cid from the add step so the stream settings
                            // below are stored under the cid the device was added with.
                            device.setQvDeviceCid(umIdCode);
                            String deviceCid = device.getQvDeviceCid();
                            DeviceManager.modifyDevPreviewStream(deviceCid, device.getPreviewStream());
                            DeviceManager.modifyDevPlaybackStream(deviceCid, device.getPlaybackStream());
                            // The channel count is copied only when the manager already holds a
                            // device under that cid.
                            Device device1 = DeviceManager.getDevice(deviceCid);
                            if (device1 != null) {
                                device.setChannelNum(device1.getChannelNum());
                            }
                            // Set before the attach check so the success status is recorded even
                            // when the screen has gone.
                            AddDeviceActivity.mDeviceBindStatus = 1;
                            if (!isViewAttached()) {
                                return;
                            }
                            // When the preview flag is off, verifyUmIdCode emitted an empty
                            // result, so dev is a blank Device and only the card is useful.
                            if(AddDeviceActivity.isToIntentPreViewfragment){
                                getV().showPreviewFragmentView(dev);
                            }else {
                                getV().showAddDeviceSucceedView(device);
                            }

                        }
                    });
        }
    }

    /**
     * Records weak-bind support and the upper-limit flag on the card for handleDeviceState, then
     * emits the value that stage treats as the online state. Upper limit with weak bind: query the
     * online state; upper limit without it: status 2 and error; no limit, cloud-type card not
     * added by IP: query the online state; anything else: emit 1 without a query.
     */
    private ObservableSource<Integer> checkBindInfo(DeviceCard device, QvDeviceBindInfo state) throws Exception {
        device.setSupportWeekBind(state.getSupportWeakBind());
        device.setUpperLimit(state.isUpperLimit());
        if (state.isUpperLimit()) {
            if (isSupportWeekBind(state)) {
                return getM().queryDevOnlineState(device.getuId());
            } else {
                String errorMsg = getContext().getString(R.string.sdk_device_bind_by_others);
                AddDeviceActivity.mDeviceBindStatus = 2;
                getV().saveLocalDevice(device);
                return Observable.error(new Exception(errorMsg));
            }
        } else {
            if (device.isQvCloudDevice() && !device.isIpAdd()) {
                return getM().queryDevOnlineState(device.getuId());
            } else {
                return Observable.just(1);
            }
        }
    }

    /**
     * Any value other than 1 is handled as offline (status 3). For an online card, an upper limit
     * here means weak bind was supported, since checkBindInfo already failed the other case, and
     * it still ends in status 2. Cloud-type cards not added by IP go through connectDevice when
     * weak bind is true, add directly when it is false, and fail when bind info gave no value at
     * all.
     */
    private ObservableSource<String> handleDeviceState(DeviceCard device, Integer state) throws Exception {
        if (state == 1) {
            if (device.isUpperLimit()) {
                String errorMsg = getContext().getString(R.string.key_sdk_device_bind_by_others2);
                AddDeviceActivity.mDeviceBindStatus = 2;
                getV().saveLocalDevice(device);
                return Observable.error(new Exception(errorMsg));
            } else if (device.isQvCloudDevice() && !device.isIpAdd()) {
                if (device.getSupportWeekBind() == null) {
                    String errorMsg = getContext().getString(R.string.sdk_err_device_never_online);
                    return Observable.error(new Exception(errorMsg));
                } else {
                    if (device.getSupportWeekBind()) {
                        return connectDevice(device);
                    } else {
                        return getM().addDevice(device);
                    }
                }
            } else {
                return getM().addDevice(device);
            }
        } else {
            AddDeviceActivity.mDeviceBindStatus = 3;
            getV().saveLocalDevice(device);
            String msg = QvBaseApp.getInstance().getString(R.string.sdk_device_offline);
            return Observable.error(new Exception(msg));
        }
    }

    /**
     * Three outcomes: the one fixed code gives status 4 and the device-code message; any other
     * whole number, optionally negative such as "-5", is turned into an SDK error message;
     * anything else, such as "abc123", is taken as the new cid.
     */
    private Observable<? extends AppComResult> verifyUmIdCode(DeviceCard device, String cid) throws Exception {
        umIdCode = cid;
        if (cid.equals("100152003")) {
            AddDeviceActivity.mDeviceBindStatus = 4;
            getV().saveLocalDevice(device);
            return Observable.error(new Exception(getString(R.string.sdk_device_code_error)));
        } else if (cid.matches("-?\\d+")) {
            // Any other failure of the cloud add also comes as its code in text, never a uid.
            return Observable.error(new Exception(QvSdkErrorUtil.getSdkResult(Integer.parseInt(cid))));
        } else {
            // Only the preview path needs the refreshed list; the other path emits an empty
            // result, which findDeviceByCid turns into a blank Device.
            if(AddDeviceActivity.isToIntentPreViewfragment){
                return getM().queryDeviceList();
            }else {
                return Observable.just(new AppComResult());
            }
        }
    }

    /**
     * Scans the response data as a list of Device and keeps the first whose cid equals umIdCode;
     * null data or no match emits a new blank Device.
     */
    private ObservableSource<Device> findDeviceByCid(AppComResult result) throws Exception {
        Device device = new Device();
        if (result.getRespData() != null) {
            for (int i = 0; i < ((List) result.getRespData()).size(); i++) {
                if (((Device) ((List) result.getRespData()).get(i)).getCid().equals(umIdCode)) {
                    device = (Device) ((List) result.getRespData()).get(i);
                    break;
                }
            }
        }
        return Observable.just(device);
    }

    /**
     * The reset code is fetched with the card's auth code before the add, because
     * handleResetCodeResult stores it on the card for the add call.
     */
    private Observable<String> connectDevice(DeviceCard device) {
        return getM().getResetCode(device.getuId(), device.getOutAuthCode())
                .flatMap(ret -> handleResetCodeResult(device, ret));
    }

    /**
     * Success stores the reset code and continues with the add. Code 401 maps to status 4 and the
     * device-code message, any other failure to status 5 and the connect-failure message; both
     * save the card locally first.
     */
    private ObservableSource<String> handleResetCodeResult(DeviceCard device, QvResult<QvResetInfo> ret) throws Exception {
        if (ret.retSuccess()) {
            device.setResetCode(ret.getResult().getCode());
            return getM().addDevice(device);
        } else {
            int msgResId;
            if (ret.getCode() == 401) {
                msgResId = R.string.sdk_device_code_error;
                AddDeviceActivity.mDeviceBindStatus = 4;
            } else {
                msgResId = R.string.key_ret_connect_device_fail;
                AddDeviceActivity.mDeviceBindStatus = 5;
            }
            getV().saveLocalDevice(device);

            String errorMsg = getContext().getString(msgResId);
            return Observable.error(new Exception(errorMsg));
        }
    }

    /**
     * Null info or a null flag counts as no weak-bind support, which also avoids unboxing a null
     * Boolean.
     */
    private boolean isSupportWeekBind(QvDeviceBindInfo info) {
        return info != null && info.getSupportWeakBind() != null && info.getSupportWeakBind();
    }

    /**
     * Checks fields in order and stops at the first empty one, showing its prompt: name and uid
     * for every card, then the auth code for cloud-type cards, or username and then password for
     * all other cards.
     */
    @Override
    public boolean checkDeviceAddInput(@NonNull DeviceCard device) {
        if (TextUtils.isEmpty(device.getDevName())) {
            getV().showMessage(R.string.input_device_name);
            return false;
        } else if (TextUtils.isEmpty(device.getuId())) {
            getV().showMessage(R.string.device_input_cloud_id);
            return false;
        } else if (device.isQvCloudDevice()) {
            if (TextUtils.isEmpty(device.getOutAuthCode())) {
                getV().showMessage(R.string.device_input_auth_code);
                return false;
            }
        } else {
            if (TextUtils.isEmpty(device.getUsername())) {
                getV().showMessage(R.string.input_username);
                return false;
            }
            if (TextUtils.isEmpty(device.getPassword())) {
                getV().showMessage(R.string.input_pwd);
                return false;
            }
        }
        return true;
    }
}
