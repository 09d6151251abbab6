/*
 * Presents the main screen. When logged in, it registers each stored device uid for status
 * queries. On the first online-status change it re-adds the devices that the native layer reports
 * with a positive state and updates the rest. It also reloads the device list off the main thread
 * and offers the first pending shared device. Share-status replies are handled on success by
 * dropping the device from the database and cached lists, then reloading.
 */
package com.taltalia.eye.main.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.core.QvCore;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.main.ui.contract.MainContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.dbHelper.DBManager;
import com.taltalia.eye.publico.dbHelper.DeviceCardInfo;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.entity.card.DeviceShareCard;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvnet.device.QvOnlineDeviceHelper;
import com.taltalia.qvplayer.jni.QvJniApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MainPresenter extends BasePresenter<MainContract.Model, MainContract.View> implements MainContract.Presenter {

    /**
     * Filled from the database by addDeviceListStatusQuery. The online listener walks this same
     * list.
     */
    private ArrayList<String> uIds = null;

    QvOnlineDeviceHelper.DeviceOnlineStatusListener mListener = new QvOnlineDeviceHelper.DeviceOnlineStatusListener() {
        @Override
        public void onChange(QvDeviceOnlineStatus status) {
            // Unregisters itself first, so the reconciliation below runs for a single status
            // change and not for every later one.
            QvCore.getInstance().removeOnlineListener(mListener);

            for (int i = 0; i < uIds.size(); i++) {
                int result = QvJniApi.devStateQuery(uIds.get(i));

                DeviceCardInfo queryResult = DBManager.getInstance(mContext).queryForUid(uIds.get(i));
                // For a positive native state, the device is rebuilt from its stored row and
                // pushed through the model. Both the result and any error of that call are
                // ignored.
                if (result > 0) {
                    DeviceCard deviceCard = new DeviceCard();
                    deviceCard.setuId(uIds.get(i));
                    deviceCard.setDevName(queryResult.getDevName());
                    deviceCard.setUsername(queryResult.getUsername());
                    deviceCard.setStreamPort(queryResult.getStreamPort());
                    deviceCard.setHttpPort(queryResult.getHttpPort());
                    deviceCard.setHttpsPort(queryResult.getHttpsPort());
                    deviceCard.setChannelNum(queryResult.getChannelNum());
                    deviceCard.setOutAuthCode(queryResult.getOutAuthCode());
                    deviceCard.setDeviceCategory(queryResult.getDeviceCategory());
                    deviceCard.setCloudType(queryResult.getCloudType());

                    getM().addDevice(deviceCard).subscribe(added -> { }, throwable -> { });
                } else {
                    int status1 = queryResult.getDeviceBindStatus();
                    // Only rows still at bind status 0 are rewritten to 5. Rows with any other
                    // status are left as they are.
                    if (status1 == 0) {
                        DBManager.getInstance(mContext).updateDeviceBindState(5, uIds.get(i));
                    }
                }
            }
        }
    };

    public MainPresenter(MainContract.Model m, MainContract.View v) {
        super(m, v);

        // Both steps are skipped when not logged in, so uIds stays null and no listener is
        // registered.
        if (AppVariate.isLoginSuccess()) {
            getM().addDeviceOnlineStatusListener(mListener);
            addDeviceListStatusQuery();
        }
    }

    private void handleShareStatusResult(String uId, int opt) {
        // The reply may arrive after the view is gone, and in that case nothing is touched.
        if (!isViewAttached()) return;
        getV().hideLoading();

        // A non-zero code is turned into a message by the SDK error helper, and nothing is
        // deleted.
        if(opt != 0) {
            String result = QvSdkErrorUtil.getSdkResult(opt);
            getV().showMessage(result);
            return;
        }

        DBManager.getInstance(mContext).delete(uId);

        // 移除设备列表,更新设备列表缓存
        for (int i = 0; i < DeviceManager.getDeviceList().size(); i++) {
            Device device = DeviceManager.getDeviceList().get(i);
            // Only the first device with a matching cid is removed from both the list and the map.
            // The break also stops the index loop right after the list shrinks.
            if (device.getCid().equals(uId)) {
                DeviceManager.getDeviceList().remove(device);
                DeviceManager.getDeviceMap().remove(uId);
                break;
            }
        }

        refreshDevListAndCheckNewShare();
    }

    private void addDeviceListStatusQuery() {
        uIds = new ArrayList<>();
        List<DeviceCardInfo> recordings = DBManager.getInstance(mContext).query();

        for (int i = 0; i < recordings.size(); i++) {
            String deviceUid = recordings.get(i).getUId();
            uIds.add(deviceUid);
        }
        // The uids are copied into an array for the P2P manager. An empty table yields an empty
        // array.
        String[] resultUIds = new String[uIds.size()];
        resultUIds = uIds.toArray(resultUIds);
        SDKVariates.getP2PManager().addDeviceListStatusQuery(resultUIds);
    }

    /**
     * Shows the first-run guide until its Start has stored the skip flag.
     */
    @Override
    public void init() {
        if (!getM().isAppIsStarted()) {
            getV().showGuide();
        }
    }

    @Override
    public User getUser() {
        return getM().getUser();
    }

    @Override
    public void refreshDevListAndCheckNewShare() {
        if (!isViewAttached()) return;
        getV().showLoading();

        // The query runs on the io scheduler and its result is delivered on the main thread, so
        // the view calls in onCustomNext run on the UI thread.
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
            @Override
            public void onCustomNext(AppComResult<List<Device>> listAppComResult) {
                super.onCustomNext(listAppComResult);
                // Checked again because the view may detach while the query is in flight.
                if (!isViewAttached()) return;

                getV().refresh();
                getV().hideLoading();

                // 取出一个待接受的新分享设备
                if (DeviceManager.getWaitAcceptShareDevList().size() <= 0) return;
                for (Device device : DeviceManager.getWaitAcceptShareDevList()) {
                    // Only the first device with share status 0 gets a dialog. Any others wait for
                    // a later refresh.
                    if (device.getShareStatus() == 0) {
                        getV().showNewDeviceShareDialog(getContext(), new DeviceShareCard(device));
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void setDeviceShareStatus(String uId, boolean opt) {
        // The loading shown here is hidden in handleShareStatusResult, which also reloads the list
        // on success.
        getV().showLoading();
        getM().setDeviceShareStatus(uId, opt, code -> handleShareStatusResult(uId, code));
    }
}
