/*
 * Lists and edits the shares of one device, with the device cid passed into each call rather than
 * stored. Requests show a loading or refresh indicator, and their on...Result handlers turn
 * nonzero codes into text through QvSdkErrorUtil. A successful remark change or share removal
 * reloads the list through getShareList(cid), so the view is redrawn from the server. setAlias
 * instead updates the passed User in place.
 */
package com.taltalia.eye.device.manage.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.ui.contract.DeviceShareManageContract;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.publico.entity.QvResult;

import java.util.List;

public class DeviceShareManagePresenter extends BaseDevicePresenter<DeviceShareManageContract.Model,
        DeviceShareManageContract.View> implements DeviceShareManageContract.Presenter {

    public DeviceShareManagePresenter(DeviceShareManageContract.Model model, DeviceShareManageContract.View view) {
        super(model, view);
    }

    /**
     * Stops the refresh indicator on both success and failure. On success the payload is cast to
     * List<User> for the view.
     */
    private void onShareListResult(QvResult result) {
        if (!isViewAttached())
            return;
        if (result.retSuccess()) {
            getV().showShareList((List<User>) result.getResult());
        } else {
            String msg = QvSdkErrorUtil.getSdkResult(result.getCode());
            getV().showMessage(msg);
        }
        getV().showRefresh(false);
    }

    private void onModifyRemarkResult(String cid, int result) {
        if (result == 0){
            getV().showRemarkModifySuccess();
            getShareList(cid);
        } else {
            String msg = QvSdkErrorUtil.getSdkResult(result);
            getV().showMessage(msg);
        }
    }

    /**
     * The SDK message is shown for every code, success included, and only a successful removal
     * then reloads the list.
     */
    private void onRemoveDeviceShareResult(String cid, int result) {
        String msg = QvSdkErrorUtil.getSdkResult(result);
        getV().showMessage(msg);
        if (result == 0) {
            getShareList(cid);
        }
    }

    private void onSetAliasResult(User sharedUser, String alias, int result){
        if (result == 0) {
            sharedUser.setMemoName(alias);
            getV().showShareInfo(sharedUser);
            getV().showModifyAliasSuccess();
        } else {
            getV().showResult(result);
        }
    }

    @Override
    public void getShareList(String cid) {
        getV().showRefresh(true);
        getM().getShareList(cid, result -> onShareListResult(result));
    }

    /**
     * An empty remark is rejected locally with a message, and no loading is shown and no request
     * is sent.
     */
    @Override
    public void modifyRemark(String cid, User user,  String remark) {
        if (TextUtils.isEmpty(remark)){
            getV().showMessage(R.string.general_input_empty);
            return;
        }

        getV().showLoading();
        getM().modifyRemark(user, remark, getSimpleLoadListener(result -> onModifyRemarkResult(cid, result)));
    }

    @Override
    public void removeDeviceShare(String cid, User user) {
        getV().showLoading();
        getM().removeDeviceShare(cid, user, getSimpleLoadListener(result -> onRemoveDeviceShareResult(cid, result)));
    }

    /**
     * Uses the same model call as modifyRemark, but on success it sets the memo name on the passed
     * User and shows it instead of reloading the list.
     */
    @Override
    public void setAlias(User sharedUser, String alias) {
        getV().showLoading();
        getM().modifyRemark(sharedUser, alias,
                getSimpleLoadListener(result -> onSetAliasResult(sharedUser, alias, result)));
    }
}
