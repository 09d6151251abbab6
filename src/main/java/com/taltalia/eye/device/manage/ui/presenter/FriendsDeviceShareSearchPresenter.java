/*
 * Runs the flow of sharing a device with another account. queryUser looks the account up,
 * deviceShowMore or subDeviceShowMore fetches a DeviceShareInfo for choosing the share mode, and
 * addDeviceShare, addHsDeviceShare or addSubDeviceShare sends the share. Sub-device calls take a
 * Group whose checked children are the channels to share. When none is checked they stop before
 * loading or any request and show result -4. Handlers given raw callbacks check that the view is
 * attached and hide loading themselves, while the whole-device add handler runs through
 * getSimpleLoadListener.
 */
package com.taltalia.eye.device.manage.ui.presenter;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.ui.contract.FriendsDeviceShareSearchContract;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.publico.entity.QvResult;

import java.util.ArrayList;
import java.util.List;

public class FriendsDeviceShareSearchPresenter extends QvBasePresenter<FriendsDeviceShareSearchContract.Model,
        FriendsDeviceShareSearchContract.View> implements FriendsDeviceShareSearchContract.Presenter {

    public FriendsDeviceShareSearchPresenter(FriendsDeviceShareSearchContract.Model model,
                                             FriendsDeviceShareSearchContract.View view) {
        super(model, view);
    }

    /**
     * A null group yields an empty list, so callers treat a missing group like one with nothing
     * checked and show -4.
     */
    private List<? extends SubDevice> getCheckedChannelList(Group group) {
        List<SubDevice> checkedChannelList = new ArrayList<>();
        if (group != null) {
            List<Child> children = group.getChildList();
            for (Child child : children) {
                if (child.isChecked()) {
                    checkedChannelList.add(child.getSubChannel());
                }
            }
        }

        return checkedChannelList;
    }

    private void onAddDeviceShareResult(int result){
        if (result == 0){
            getV().showAddShareSuccess();
        } else {
            // The message is the share_fail string, a colon, and then the SDK text for the code.
            String msg = getContext().getString(R.string.share_fail) + ":" + QvSdkErrorUtil.getSdkResult(result);
            getV().showMessage(msg);
        }
    }

    private void onAddSubDeviceShareResult(int result){
        if (!isViewAttached())
            return;
        getV().hideLoading();
        if (result == 0){
            getV().showAddShareSuccess();
        } else {
            getV().showResult(result);
        }
    }

    /**
     * Same handling as onSubDeviceShareMoreResult: on success the DeviceShareInfo is passed on
     * with the caller's singleDevice flag unchanged.
     */
    private void onDeviceShareMoreResult(boolean singleDevice, QvResult result) {
        if (!isViewAttached())
            return;
        getV().hideLoading();
        if (result.retSuccess()) {
            getV().showShareMode((DeviceShareInfo)result.getResult(), singleDevice);
        } else {
            String msg = QvSdkErrorUtil.getSdkResult(result.getCode());
            getV().showMessage(msg);
        }
    }

    /**
     * The searched account string is carried from the request so that the not-found view can show
     * it. Code 0 carries the found User as its payload.
     */
    private void onQueryUserResult(String accounts, QvResult result) {
        if (!isViewAttached())
            return;
        getV().hideLoading();
        switch (result.getCode()) {
            // user does not exist
            case -10009:
                getV().showUserNotFind(accounts);
                break;
            case 0:
                getV().showUserFind((User) result.getResult());
                break;
            default:
                String msg = QvSdkErrorUtil.getSdkResult(result.getCode());
                getV().showMessage(msg);
                break;
        }

    }

    private void onSubDeviceShareMoreResult(boolean singleDevice, QvResult result) {
        if (!isViewAttached())
            return;
        getV().hideLoading();
        if (result.retSuccess()) {
            getV().showShareMode((DeviceShareInfo)result.getResult(), singleDevice);
        } else {
            String msg = QvSdkErrorUtil.getSdkResult(result.getCode());
            getV().showMessage(msg);
        }
    }

    @Override
    public void addDeviceShare(String cid, User sharedUser, ShareConfigParam configParam) {
        // Copies the three config fields onto the caller's User object. The model call receives
        // only the cid and user, so the settings travel on the User.
        sharedUser.setPowers(configParam.getPowers());
        sharedUser.setPeriods(configParam.getPeriods());
        sharedUser.setWeekdays(configParam.getWeekdays());
        getV().showLoading();
        getM().addDeviceShare(cid, sharedUser, getSimpleLoadListener(result -> onAddDeviceShareResult(result)));
    }

    @Override
    public void addHsDeviceShare(String cid, User sharedUser) {
        // Shares with a fixed ShareConfigParam built from three literal strings, including the
        // full-day range 00:00:00-23:59:59 and the list 0 to 6, and then follows the normal
        // addDeviceShare path.
        addDeviceShare(cid, sharedUser,
                new ShareConfigParam("0,1,2,3,4,5,9999", "00:00:00-23:59:59", "0,1,2,3,4,5,6"));
    }

    @Override
    public void addSubDeviceShare(String cid, User sharedUser, Group group) {
        List<? extends SubDevice> list = getCheckedChannelList(group);
        // An empty selection shows result -4 and returns without loading or a request.
        if (list.size() <= 0) {
            getV().showResult(-4);
            return ;
        }

        getV().showLoading();
        // The callback is passed without getSimpleLoadListener, so onAddSubDeviceShareResult
        // itself checks the view and hides loading.
        getM().addSubDeviceShare(cid, sharedUser, list, result -> onAddSubDeviceShareResult(result));
    }

    @Override
    public void deviceShowMore(String cid, boolean singleDevice) {
        getV().showLoading();
        getM().deviceShareMore(cid, result -> onDeviceShareMoreResult(singleDevice, result));
    }

    @Override
    public void queryUser(String accounts) {
        getV().showLoading();
        getM().queryUser(accounts, result -> onQueryUserResult(accounts, result));
    }

    /**
     * Uses the same checked-channel guard as addSubDeviceShare, and passes uniqueId straight to
     * the model.
     */
    @Override
    public void subDeviceShowMore(String cid, Group group, String uniqueId, boolean singleDevice) {
        List<? extends SubDevice> list = getCheckedChannelList(group);
        if (list.size() <= 0) {
            getV().showResult(-4);
            return ;
        }

        getV().showLoading();
        getM().subDeviceShareMore(cid, list, uniqueId, result -> onSubDeviceShareMoreResult(singleDevice, result));
    }

}
