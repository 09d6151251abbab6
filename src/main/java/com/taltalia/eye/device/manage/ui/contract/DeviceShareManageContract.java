/*
 * Defines the roles of the screen listing who one device is shared with. The presenter takes the
 * device cid to fetch the list, edit a friend's remark and remove a share. The model returns the
 * list through a LoadListener and reports edits and removals through SimpleLoadListener. The view
 * shows the list, the refresh state and results, and can route to the default share settings.
 */
package com.taltalia.eye.device.manage.ui.contract;

import com.taltalia.eye.device.manage.common.IDeviceModel;
import com.taltalia.eye.device.manage.common.IDevicePresenter;
import com.taltalia.eye.device.manage.common.IDeviceView;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;

import java.util.List;

/**
 * Contract of the screen that lists the friends one device is shared to.
 */
public interface DeviceShareManageContract {

    interface View extends IDeviceView {
        void showShareList(List<User> userList);

        /**
         * A boxed Boolean, so null is an accepted argument as well as true or false.
         */
        void showRefresh(Boolean isRefresh);

        void showRemarkModifySuccess();

        void showShareInfo(User user);

        void showModifyAliasSuccess();

        void jumpToSetDefaultShareConfig();
    }

    interface Presenter extends IDevicePresenter {
        void getShareList(String cid);

        void modifyRemark(String cid, User user, String remark);

        void removeDeviceShare(String cid, User user);

        void setAlias(User sharedUser, String alias);
    }

    interface Model extends IDeviceModel {
        /**
         * The only model call whose listener carries a result, a list of users.
         */
        void getShareList(String cid, LoadListener<List<User>> listener);

        void modifyRemark(User user, String name, SimpleLoadListener listener);

        void removeDeviceShare(String deviceCid, User user, SimpleLoadListener listener);
    }
}
