/*
 * Lists shares through one of two model queries and renames or removes them. The isManager flag,
 * set through setMode, chooses between getShareToList and getShareFormList. In removeShare it also
 * decides whether a share is removed or the device card is deleted. Every successful rename or
 * removal reloads the list by calling getShareList again. The rename and removal handlers show the
 * SDK message for every code, success included.
 */
package com.taltalia.eye.device.manage.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.device.manage.ui.contract.FriendsAllShareContract;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;

import java.util.List;

public class FriendsAllSharePresenter extends QvBasePresenter<FriendsAllShareContract.Model, FriendsAllShareContract.View>
        implements FriendsAllShareContract.Presenter {
    /**
     * Defaults to false, so until setMode is called the list comes from getShareFormList and
     * removeShare deletes the device card.
     */
    private boolean isManager;
    public FriendsAllSharePresenter(FriendsAllShareContract.Model model, FriendsAllShareContract.View view) {
        super(model, view);
    }

    /**
     * Hides the refresh indicator before looking at the result, so it stops even on failure. Only
     * a successful result is cast to List<ShareInfo> and shown.
     */
    private void onShareListResult(QvResult result) {
        if (!isViewAttached())
            return;
        getV().showRefresh(false);
        if (!result.retSuccess()) {
            String msg = QvSdkErrorUtil.getSdkResult(result.getCode());
            getV().showMessage(msg);
            return;
        }

        getV().showShareList((List<ShareInfo>) result.getResult());
    }

    /**
     * Shows the SDK message for any code, and on success it also signals success and reloads the
     * list.
     */
    private void onModifyRemarkResult(int result) {
        String msg = QvSdkErrorUtil.getSdkResult(result);
        getV().showMessage(msg);
        if (result == 0){
            getV().showRemarkModifySuccess();
            getShareList();
        }
    }

    private void onRemoveDeviceShareResult(int result) {
        String msg = QvSdkErrorUtil.getSdkResult(result);
        getV().showMessage(msg);
        if (result == 0) {
            getShareList();
        }
    }

    /**
     * Behaves exactly like onRemoveDeviceShareResult and onRemoveAllSubDeviceShareResult. Which of
     * the three runs depends only on the branch taken in removeShare.
     */
    private void onRemoveShareResult(int result) {
        String msg = QvSdkErrorUtil.getSdkResult(result);
        getV().showMessage(msg);
        if (result == 0) {
            getShareList();
        }
    }

    private void onRemoveAllSubDeviceShareResult(int result) {
        String msg = QvSdkErrorUtil.getSdkResult(result);
        getV().showMessage(msg);
        if (result == 0) {
            getShareList();
        }
    }


    @Override
    public void getShareList() {
        getV().showRefresh(true);
        // One listener serves both queries, so both lists go through the same handler and the same
        // cast.
        LoadListener listener = result -> onShareListResult(result);
        if (isManager) {
            getM().getShareToList(listener);
        } else {
            getM().getShareFormList(listener);
        }
    }

    @Override
    public void modifyRemark(User sharedUser, String remark) {
        getV().showLoading();
        getM().modifyRemark(sharedUser, remark, getSimpleLoadListener(result -> onModifyRemarkResult(result)));
    }

    /**
     * When isManager is true and sub-share is not supported, the whole device share is always removed.
     * With that support, the share mode decides: null, empty or "whole" removes the device
     * share, and any other mode removes all sub-device shares. When isManager is false, the device
     * card built from the share is deleted instead. Its message is shown and the list refreshed
     * only while the view is attached.
     */
    @Override
    public void removeShare(ShareInfo shareInfo) {
        getV().showLoading();
        if (isManager) {
            if (!AppConfig.IS_SUPPORT_SUB_SHARE) {
                getM().removeDeviceShare(shareInfo, getSimpleLoadListener(result -> onRemoveDeviceShareResult(result)));
            } else {
                String uniqueId = shareInfo.getUser().getShareMode();
                if (TextUtils.isEmpty(uniqueId) || "whole".equals(uniqueId)) {
                    getM().removeDeviceShare(shareInfo, getSimpleLoadListener(result -> onRemoveShareResult(result)));
                } else {
                    getM().removeAllSubDeviceShare(shareInfo,
                            getSimpleLoadListener(result -> onRemoveAllSubDeviceShareResult(result)));
                }
            }
        } else {
            getM().deleteDevice(new DeviceCard(shareInfo.getDevice())).subscribe(new CustomObserver<AppComResult>(this) {
                @Override
                public void onCustomNext(AppComResult appComResult) {
                    if (FriendsAllSharePresenter.this.isViewAttached()) {
                        FriendsAllSharePresenter.this.getV().showMessage(appComResult.getRetMsg());
                        if (appComResult.bRetSuccess()) {
                            FriendsAllSharePresenter.this.getShareList();
                        }
                    }
                }
            });
        }
    }

    /**
     * Should be called before getShareList and removeShare, since both branch on isManager.
     */
    @Override
    public void setMode(boolean isManager) {
        this.isManager = isManager;
    }

}
