/*
 * Declares the view, presenter and model roles of the share-configuration screen. The presenter is
 * given the shared user and parameters through setInfo, validates a ShareConfigParam and derives
 * checked channels and parameters from a Group. It then adds, modifies or removes a share for a
 * whole device or for sub-devices. The model side takes a SimpleLoadListener for each remote
 * change. The view has one success callback per kind of change: add, modify, cancel, alias and
 * saved defaults.
 */
package com.taltalia.eye.device.manage.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.publico.common.SimpleLoadListener;

import java.util.List;

/**
 * Contract of the screen that sets a share's powers, periods and weekdays (whole device or per
 * channel), or the locally kept default share settings.
 */
public interface DeviceShareConfigContract {

    interface View extends IDeviceView {
        void showAddShareSuccess();

        void showModifyShareSuccess();

        void showCancelShareSuccess();

        void showModifyAliasSuccess();

        void showSetLocalDefaultShareConfigParamCompleteView();

        /**
         * Fills the form from a user and that user's share parameters.
         */
        void showShareInfo(User user, ShareConfigParam configParam);

        void showShareUserInfo(User user);
    }

    interface Presenter extends IDevicePresenter {
        void addShare(User shareInfo);

        boolean checkShareConfigParamValid(ShareConfigParam param);

        String getCheckedChannelNosStr(Group group);

        List<SubChannel> getCheckedSubChannelList(Group group);

        ShareConfigParam getFirstCheckedConfigParam(Group group);

        ShareConfigParam getLocalDefaultShareConfigParam();

        User getSharedUser();

        Group initSingleChannelGroup(ShareConfigParam param);

        void modifyDeviceShare(User shareInfo);

        void modifySubDevicesShare(int modifyType, int childGroupId, Group group, ShareConfigParam param);

        void removeDeviceShare();

        void removeSubDeviceShare(int modifyType, int childItemId, Group group);

        void setAlias(String alias);

        void setInfo(User sharedUser, ShareConfigParam param);

        void setLocalDefaultShareConfigParam(ShareConfigParam param);
    }

    interface Model extends IDeviceModel {
        /**
         * Each remote model call reports through a SimpleLoadListener instead of returning a
         * value.
         */
        void addShare(String cid, User user, SimpleLoadListener listener);

        /**
         * Shares only the listed sub-devices of the device identified by cid with the user.
         */
        void setSubDevicesShare(String cid, User user, List<? extends SubDevice> subDevices, SimpleLoadListener listener);

        void modifyDeviceShare(User user, Device device, SimpleLoadListener listener);

        void modifyRemark(User user, String name, SimpleLoadListener listener);

        void removeDeviceShare(User user, String deviceCid, SimpleLoadListener listener);

        /**
         * Unlike the calls above, reading and storing the default parameters take no listener, and
         * the getter returns its value directly.
         */
        ShareConfigParam getLocalDefaultShareConfigParam();

        void setLocalDefaultShareConfigParam(ShareConfigParam param);
    }
}
