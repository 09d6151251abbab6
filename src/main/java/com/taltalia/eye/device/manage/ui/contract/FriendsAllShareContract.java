/*
 * Contract for a tab of shares built on the mvpart IView, IPresenter and IModel roles. The
 * presenter's setMode flag and getShareList pair with the model's two loaders, getShareFormList
 * and getShareToList, each answering through a LoadListener of ShareInfo. Removing a share can go
 * through whole-device removal, removal of all sub-device shares, or deleting a device card.
 */
package com.taltalia.eye.device.manage.ui.contract;

import androidx.annotation.Nullable;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.device.manage.entity.card.DeviceCard;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.share.entity.ShareInfo;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import java.util.List;

import io.reactivex.Observable;

/**
 * Contract of a share tab: the shares of my devices (manager mode) or the devices shared to me.
 */
public interface FriendsAllShareContract {

    interface View extends IView {
        void showShareList(List<ShareInfo> shareInfoList);

        /**
         * Nullable Boolean: null is accepted besides true and false.
         */
        void showRefresh(@Nullable Boolean refresh);

        void showRemarkModifySuccess();

        void showOperateSharedDeviceDialog(ShareInfo shareInfo);
    }

    interface Presenter extends IPresenter {
        void getShareList();

        void modifyRemark(User sharedUser, String remark);

        void removeShare(ShareInfo shareInfo);

        void setMode(boolean isManager);
    }

    interface Model extends IModel {
        void getShareFormList(LoadListener<List<ShareInfo>> listener);

        void getShareToList(LoadListener<List<ShareInfo>> listener);

        void modifyRemark(User userId, String newNickName, SimpleLoadListener listener);

        void acceptShare(ShareInfo shareInfo, SimpleLoadListener listener);

        /**
         * The only call here that returns an RxJava Observable; the others report through
         * listeners.
         */
        Observable<AppComResult> deleteDevice(DeviceCard deviceCard);

        void removeAllSubDeviceShare(ShareInfo shareInfo, SimpleLoadListener listener);

        void removeDeviceShare(ShareInfo shareInfo, SimpleLoadListener listener);
    }
}
