/*
 * Drives the device list screen: adding a device through a chained bind-check, online-check and
 * add pipeline, routing per-device menu choices, deleting devices and loading the list. Adding
 * resets bindStatus first. Each failing step records its own status there before erroring, and the
 * final observer reports that status to the view, while success reports 1. The pipeline fills in
 * the DeviceCard as it goes (weak-bind support, upper-limit flag, reset code, cid), so later steps
 * read values set by earlier ones.
 */
package com.taltalia.eye.device.manage.ui.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.common.BaseDeviceListPresenter;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.device.manage.ui.contract.DeviceManageContract;
import com.taltalia.eye.publico.base.BaseActivity;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.publico.QvResetInfo;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class DeviceManagePresenter extends BaseDeviceListPresenter<DeviceManageContract.Model, DeviceManageContract.View> implements
        DeviceManageContract.Presenter {
    /**
     * Holds the last non-null list from queryDeviceList. It persists between queries and stays
     * null until a query returns data.
     */
    private List<Device> deviceList;
    /**
     * Status reported to the view when adding fails. It is set to 0 at the start of addDevice and
     * overwritten by whichever step fails.
     */
    private int bindStatus;
    private String umIdCode;

    public DeviceManagePresenter(DeviceManageContract.Model model, DeviceManageContract.View view) {
        super(model, view);
    }

    /**
     * Copies weak-bind support and the upper-limit flag onto the card before choosing the next
     * step, because addDeviceIfOnLine reads them back from the card.
     */
    private ObservableSource resolveBindState(DeviceCard deviceCard, QvDeviceBindInfo resp) throws Exception {
        deviceCard.setSupportWeekBind(resp.getSupportWeakBind());
        deviceCard.setUpperLimit(resp.isUpperLimit());
        return handleBindStateResponse(resp, deviceCard);
    }

    private ObservableSource addDeviceIfOnline(DeviceCard deviceCard, Integer onLineStatus) throws Exception {
        // Any online status other than 1 fails the add with the offline message and status 3. The
        // fixed-1 branch in handleBindStateResponse always passes this check.
        if (onLineStatus == 1) {
            return addDeviceIfOnLine(deviceCard, onLineStatus);
        } else {
            bindStatus = 3;
            String errMsg = QvBaseApp.getInstance().getString(R.string.sdk_device_offline);
            return Observable.error(new Exception(errMsg));
        }
    }

    private ObservableSource addDeviceIfOnLine(DeviceCard deviceCard, Integer onLineStatus) {
        // The limit is checked again here. Example: a device at its limit with weak-bind support
        // passes handleBindStateResponse to the online query, but with status 1 it still ends here
        // as status 2, with a different message.
        if (deviceCard.isUpperLimit()) {
            String errMsg = getContext().getString(R.string.key_sdk_device_bind_by_others2);
            bindStatus = 2;
            return Observable.error(new Exception(errMsg));
        } else {
            ObservableSource observable;
            if (deviceCard.isQvCloudDevice()
                    && !deviceCard.isIpAdd()) {
                // For cloud devices not added by IP, a null weak-bind flag fails with the
                // never-online message and leaves bindStatus at 0. True takes the reset-code path
                // through connectDevice; false adds directly.
                if (deviceCard.getSupportWeekBind() == null) {
                    String errMsg = getContext().getString(R.string.sdk_err_device_never_online);
                    observable = Observable.error(new Exception(errMsg));
                } else if (deviceCard.getSupportWeekBind()) {
                    observable = connectDevice(deviceCard);
                } else {
                    observable = getM().addDevice(deviceCard);
                }
            } else {
                observable = getM().addDevice(deviceCard);
            }
            return observable;
        }
    }

    /**
     * Checks stop at the first missing field, with one message each. The order is name, then cloud
     * id, then the auth code for cloud devices or username and password otherwise. The last check
     * looks for a stored device with the same id.
     */
    private boolean checkDeviceAddInput(@NonNull DeviceCard deviceCard) {
        if (TextUtils.isEmpty(deviceCard.getDevName())) {
            getV().showMessage(R.string.input_device_name);
            return false;
        }

        if (TextUtils.isEmpty(deviceCard.getuId())) {
            getV().showMessage(R.string.device_input_cloud_id);
            return false;
        }

        if (deviceCard.isQvCloudDevice()) { // cloud device needs an auth code
            if (TextUtils.isEmpty(deviceCard.getOutAuthCode())) {
                getV().showMessage(R.string.device_input_auth_code);
                return false;
            }
        } else {
            if (TextUtils.isEmpty(deviceCard.getUsername())) {
                getV().showMessage(R.string.input_username);
                return false;
            }
            if (TextUtils.isEmpty(deviceCard.getPassword())) {
                getV().showMessage(R.string.input_pwd);
                return false;
            }
        }

        Device exitDevice = DeviceManager.getDevice(deviceCard.getuId());
        if (exitDevice != null) {
            getV().showMessage(R.string.device_exist);
            return false;
        }

        return true;
    }

    private Observable<String> connectDevice(DeviceCard cardInfo) {
        // Fetches a reset code using the user's auth code first. handleResetCodeResult stores it
        // on the card before the add, so the add request carries it.
        return getM().getResetCode(cardInfo.getuId(), cardInfo.getOutAuthCode())
                .flatMap(result -> handleResetCodeResult(cardInfo, result));
    }

    private ObservableSource handleResetCodeResult(DeviceCard cardInfo, QvResult result) throws Exception {
        if (result.retSuccess()) {
            QvResetInfo qvResetInfo = (QvResetInfo) result.getResult();
            cardInfo.setResetCode(qvResetInfo.getCode());
            return getM().addDevice(cardInfo);
        } else {
            int stringId;
            // A 401 reply maps to the code-error message and status 4. Any other failure maps to
            // the connect-fail message and status 5.
            if (result.getCode() == 401) {
                stringId = R.string.sdk_device_code_error;
                bindStatus = 4;
            } else {
                stringId = R.string.key_ret_connect_device_fail;
                bindStatus = 5;
            }
            String errMsg = getContext().getString(stringId);
            return Observable.error(new Exception(errMsg));
        }
    }

    private void jumpToConfigurationView(String devCid, Device device) {
        LogUtil.i("checkBindState");
        if (isViewAttached()) {
            getV().jumpToDeviceConfigurationView(devCid, device.getDeviceModel() == 3, device.getDeviceCategory());
        }
    }

    private void jumpToDetailView(String cid) {
        LogUtil.i("checkBindState");
        if (isViewAttached()) {
            getV().jumpToDeviceDetailView(cid);
        }
    }

    /**
     * Below the limit, cloud devices not added by IP get a real online query, while all others are
     * treated as online with a fixed 1. At the limit, only weak-bind support allows continuing to
     * the online query; otherwise the add fails with status 2.
     */
    private ObservableSource handleBindStateResponse(QvDeviceBindInfo bindInfo, DeviceCard deviceCard) {
        Observable result;
        if (!bindInfo.isUpperLimit()) {
            if (deviceCard.isQvCloudDevice() && !deviceCard.isIpAdd())
                result = getM().queryDevOnlineState(deviceCard.getuId());
            else
                result = Observable.just(1);
        } else {
            if (isSupportWeekBind(bindInfo)) {
                //supportWeekBind
                result = getM().queryDevOnlineState(deviceCard.getuId());
            } else {
                String errMsg = getContext().getString(R.string.sdk_device_bind_by_others);
                bindStatus = 2;
                result = Observable.error(new Exception(errMsg));
            }
        }
        return result;
    }

    private boolean isSupportWeekBind(QvDeviceBindInfo result) {
        // Treats a null reply or a null flag as unsupported, so the Boolean is never unboxed while
        // null.
        return result != null
                && result.getSupportWeakBind() != null
                && result.getSupportWeakBind();
    }

    @Override
    public void addDevice(@NonNull DeviceCard deviceCard) {
        bindStatus = 0;
        // Each flatMap runs only if the previous step emitted. The first error goes straight to
        // onError with whatever bindStatus that step set.
        getM().queryDevBindState(deviceCard.getuId(), deviceCard.isHsCloudDevice(), deviceCard.isIpAdd())
                .flatMap(bindInfo -> resolveBindState(deviceCard, bindInfo))
                .flatMap(onLineStatus -> addDeviceIfOnline(deviceCard, (Integer) onLineStatus))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    @SuppressLint("WrongConstant")
                    public void onNext(@NonNull String deviceCid) {
                        // This one fixed code string is reported as status 4, regardless of
                        // bindStatus, before the general numeric check.
                        boolean isEqual = deviceCid.equals("100152003");
                        if (isEqual) {
                            getV().refrashDeviceStatus(4, deviceCard);
                            return;
                        }
                        // any other failure of the cloud add also comes as its code in text
                        if (deviceCid.matches("-?\\d+")) {
                            getV().refrashDeviceStatus(bindStatus, deviceCard);
                            return;
                        }
                        // Any non-numeric value is taken as the new device's cid. The card's
                        // stream settings are then stored under the cid read back from the card.
                        deviceCard.setQvDeviceCid(deviceCid);
                        String cid = deviceCard.getQvDeviceCid();
                        DeviceManager.modifyDevPreviewStream(cid, deviceCard.getPreviewStream());
                        DeviceManager.modifyDevPlaybackStream(cid, deviceCard.getPlaybackStream());
                        getV().refrashDeviceStatus(1, deviceCard);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        getV().refrashDeviceStatus(bindStatus, deviceCard);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void dealDeviceOperationLogic(Device device, int operationItem) {
        String cid = device.getCid();
        // Menu items 0 to 4 map to preview, share, configuration, delete dialog and detail; any
        // other value does nothing. Configuration uses DeviceHelper's bind check on the hosting
        // activity, while detail uses this class's own checkBindState.
        switch (operationItem) {
            case 0:
                getV().jumpToPreview(cid);
                break;

            case 1:
                getV().jumpToDeviceShareView(cid);
                break;

            case 2:
                DeviceHelper.getInstance().checkBindState((BaseActivity) getV().getActivity(), device, () -> jumpToConfigurationView(cid, device));
                break;

            case 4:
                getV().showDeleteDeviceDialog(cid);
                break;

            case 3:
                checkBindState(device, () -> jumpToDetailView(cid));
                break;
        }
    }

    public void checkBindState(Device device, DeviceHelper.OnAuthBindCallBack back) {
        // Devices for which isIpOrBindToServer holds continue to the callback. Share devices only
        // log and stop. All others are sent to the add-device screen instead.
        if (device.isIpOrBindToServer()) {
            back.onDeviceBind();
            return;
        } else if (device.isShareDevice()) {
            LogUtil.i("is share device");
            return;
        }
        DeviceManageContract.View view = getV();
        view.jumpToAddDeviceActivity(device);
    }

    @Override
    public void deleteDevice(Device device) {
        if (device == null)
            return;
        getM().deleteDevice(device).subscribe(new CustomObserver<AppComResult>(this) {
            @Override
            public void onCustomNext(AppComResult result) {
                if (!isViewAttached())
                    return;

                // The local entry is removed and the list refreshed whatever the result's code, as
                // long as the view is attached.
                getV().deleteLocalDevice(device.getCid());
                getV().showUpdateDeviceListView();
            }
        });
    }

    @Override
    public void moreDeviceOperationSwitch(Device device) {
        getV().showDeviceOperationPopWindow(device, getM().getDeviceOperationItemList(device));
    }

    @Override
    public void queryDeviceList(boolean needUpdateInfo) {
        getM().queryDeviceList(needUpdateInfo).subscribe(new Observer<AppComResult<List<Device>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull AppComResult<List<Device>> result) {
                int retCode = result.getLocalRet();
                // This code ends handling of the emission without updating the list or the view.
                // Otherwise, any non-null data replaces deviceList, even when the code is then
                // reported as a network error below.
                if (retCode == -200011) {
                    return;
                } else if (result.getRespData() != null) {
                    deviceList = result.getRespData();
                }

                if (retCode == -100001) {
                    getV().hideLoading();
                    getV().showMessage(R.string.net_error);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                getV().hideLoading();
            }

            @Override
            public void onComplete() {
                // The list is shown only on completion, using the latest deviceList. That list may
                // come from an earlier query if this one brought no data.
                getV().showQueryDeviceListSucceedView(deviceList);
                getV().hideLoading();
            }
        });
    }

}
