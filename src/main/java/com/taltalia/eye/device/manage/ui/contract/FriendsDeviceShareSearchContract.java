/*
 * Contract for finding a share target and creating a share or an invitation. queryUser sends an
 * account string to the model, which answers through a LoadListener of User. The view side has
 * matching outcomes: showUserFind with the user, or showUserNotFind with the input. The add calls
 * cover a whole device, an Hs device or a Group of sub-devices. The show-more calls obtain a
 * DeviceShareInfo, which the view receives in showShareMode along with an invite-register flag.
 */
package com.taltalia.eye.device.manage.ui.contract;

import com.qing.mvpart.mvp.IModel;
import com.qing.mvpart.mvp.IPresenter;
import com.qing.mvpart.mvp.IView;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.share.entity.DeviceShareInfo;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import java.util.List;

/**
 * Contract of the screen that finds the account to share a device with, or makes an invitation.
 */
public interface FriendsDeviceShareSearchContract {

    interface View extends IView {
        void showAddShareSuccess();

        void showShareMode(DeviceShareInfo shareInfo, boolean isInviteRegister);

        void showUserFind(User user);

        void showUserNotFind(String input);
    }

    interface Presenter extends IPresenter {
        void addDeviceShare(String cid, User sharedUser, ShareConfigParam configParam);

        void addHsDeviceShare(String cid, User sharedUser);

        void addSubDeviceShare(String cid, User sharedUser, Group group);

        void deviceShowMore(String cid, boolean singleDevice);

        void queryUser(String accounts);

        void subDeviceShowMore(String cid, Group group, String uniqueId, boolean singleDevice);
    }

    interface Model extends IModel {
        void addDeviceShare(String deviceId, User user, SimpleLoadListener listener);

        void addSubDeviceShare(String deviceId, User user, List<? extends SubDevice> subDevices, SimpleLoadListener listener);

        void deviceShareMore(String deviceId, LoadListener<DeviceShareInfo> listener);

        void queryUser(String nickName, LoadListener<User> listener);

        /**
         * Unlike deviceShareMore, this form also takes the sub-device list and a shareType string.
         */
        void subDeviceShareMore(String deviceId, List<? extends SubDevice> subDevices, String shareType,
                                LoadListener<DeviceShareInfo> listener);
    }
}
