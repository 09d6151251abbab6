/*
 * Drives the screen that edits one user's share of the current device: it validates schedule
 * settings, builds and reads a checkable Group of sub-channels, and sends add, modify, remove and
 * alias requests through the model. Each request shows loading first, and then a private
 * on...Result handler turns a zero result into a success view call and any other code into
 * showResult. The sharedUser field is the state these calls share: setInfo must set it before
 * modifySubDevicesShare, removeDeviceShare, removeSubDeviceShare or setAlias runs. Which channels
 * are selected lives in the Child checked flags of the Group the view passes in.
 */
package com.taltalia.eye.device.manage.ui.presenter;

import android.text.TextUtils;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.device.manage.common.BaseDevicePresenter;
import com.taltalia.eye.device.manage.ui.contract.DeviceShareConfigContract;
import com.taltalia.eye.publico.entity.Child;
import com.taltalia.eye.publico.entity.Group;
import com.taltalia.eye.publico.entity.User;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.share.entity.ShareConfigParam;
import com.taltalia.qvlib.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class DeviceShareConfigPresenter extends BaseDevicePresenter<DeviceShareConfigContract.Model,
        DeviceShareConfigContract.View> implements DeviceShareConfigContract.Presenter {
    /**
     * The user whose share is being edited. It is replaced by setInfo and by a successful
     * modifyDeviceShare, and it is sent as the target of the sub-device, removal and alias
     * requests.
     */
    private User sharedUser;

    public DeviceShareConfigPresenter(DeviceShareConfigContract.Model model, DeviceShareConfigContract.View view) {
        super(model, view);
    }

    /**
     * Appends splitStr only when isChecked, with no comma before the first item. For example,
     * checked ids 3 then 7 give "3" and then "3,7", and an unchecked item leaves the builder as it
     * was.
     */
    private void appendInfo(StringBuilder str, String splitStr, boolean isChecked) {
        if (!isChecked) {
            return;
        }

        if (str.length() == 0) {
            str.append(splitStr);
        } else {
            str.append(",").append(splitStr);
        }
    }

    private void onAddShareResult(int result) {
        if (result == 0){
            getV().showAddShareSuccess();
        } else {
            getV().showResult(result);
        }
    }

    /**
     * On success the passed shareInfo becomes the new sharedUser, so later sub-device and alias
     * calls act on the modified values.
     */
    private void onModifyDeviceShareResult(User shareInfo, int result) {
        if (result == 0){
            this.sharedUser = shareInfo;
            getV().showModifyShareSuccess();
        } else {
            getV().showResult(result);
        }
    }

    /**
     * Handles the setSubDevicesShare callback. That callback is passed without
     * getSimpleLoadListener, so this handler itself returns when the view is gone and hides
     * loading.
     */
    private void handleModifyShareResult(int result) {
        if (!isViewAttached())
            return;
        getV().hideLoading();
        if (result == 0) {
            getV().showModifyShareSuccess();
        } else {
            getV().showResult(result);
        }
    }

    private void onCancelShareResult(int result) {
        if (result == 0){
            getV().showCancelShareSuccess();
        } else {
            getV().showResult(result);
        }
    }

    /**
     * Settles the Group after removeSubDeviceShare. For types 0 and 1, a success unchecks every
     * child to match the emptied share. For type 2 the child was unchecked before the request, so
     * a failure re-checks that child to restore the shown state.
     */
    private void onRemoveSubDeviceShareResult(int type, Group group, int childGroupId, int result) {
        if (!isViewAttached())
            return;
        getV().hideLoading();
        if (result == 0) {
            if (type == 0 || type == 1) {
                for (Child child : group.getChildList()) {
                    child.setChecked(false, true);
                }
            }
            getV().showCancelShareSuccess();
        } else {
            if (type == 2) {
                group.getChildItem(childGroupId).setChecked(true, true);
            }
            getV().showResult(result);
        }
    }

    /**
     * The cached sharedUser gets its memo name only after the server accepts it, and the user info
     * is then redrawn.
     */
    private void onSetAliasResult(String alias, int result){
        if (result == 0) {
            sharedUser.setMemoName(alias);
            getV().showShareUserInfo(sharedUser);
            getV().showModifyAliasSuccess();
        } else {
            getV().showResult(result);
        }
    }

    @Override
    public void addShare(User shareInfo) {
        getV().showLoading();
        getM().addShare(getDevice().getCid(), shareInfo, getSimpleLoadListener(result -> onAddShareResult(result)));
    }

    @Override
    public boolean checkShareConfigParamValid(ShareConfigParam param) {
        // Weekdays are required, so an empty value stops validation with a tip before any period
        // is checked.
        if (TextUtils.isEmpty(param.getWeekdays())) {
            getV().showMessage(R.string.device_weekday_input_tip);
            return false;
        }
        // Each comma-separated period is compared by its start HH:MM (chars 0-4) and end HH:MM
        // (chars 9-13). "08:00:00-08:00:30" gives "08:00" twice and is rejected, while
        // "00:00:00-23:59:59" passes. Null periods skip this check.
        if (param.getPeriods() != null) {
            try {
                String[] timePeriods = param.getPeriods().split(",");
                for (String timePeriod : timePeriods) {
                    if (timePeriod.substring(0, 5).equals(timePeriod.substring(9, 14))) {
                        getV().showMessage(R.string.key_video_schedule_time_tip);
                        return false;
                    }
                }
            } catch (Exception e) {
                // Any exception here, such as from a period shorter than 14 characters, is only
                // logged, and the method then returns true.
                LogUtil.printStackTrace(e);
            }
        }
        return true;
    }

    /**
     * Joins the ids of checked channels with commas in child order, e.g. "1,4". It returns an
     * empty string when nothing is checked.
     */
    @Override
    public String getCheckedChannelNosStr(Group group) {
        List<Child> children = group.getChildList();
        StringBuilder str = new StringBuilder();
        for (Child child : children) {
            SubChannel channel = child.getSubChannel();
            appendInfo(str, Integer.toString(channel.getId()), child.isChecked());
        }

        return str.toString();
    }

    @Override
    public List<SubChannel> getCheckedSubChannelList(Group group) {
        List<SubChannel> subChannelList = new ArrayList<>();
        for (Child child : group.getChildList()) {
            if (child.isChecked()) {
                subChannelList.add(child.getSubChannel());
            }
        }

        return subChannelList;
    }

    /**
     * Copies the settings of the first checked channel in child order. With nothing checked it
     * falls back to a default-constructed ShareConfigParam, so the result is never null.
     */
    @Override
    public ShareConfigParam getFirstCheckedConfigParam(Group group) {
        ShareConfigParam configParam = null;
        for (Child child : group.getChildList()) {
            if (child.isChecked()) {
                configParam = new ShareConfigParam(child.getSubChannel());
                break;
            }
        }

        return configParam == null ? new ShareConfigParam() : configParam;
    }

    @Override
    public ShareConfigParam getLocalDefaultShareConfigParam() {
        return getM().getLocalDefaultShareConfigParam();
    }

    @Override
    public User getSharedUser() {
        return sharedUser;
    }

    /**
     * Builds a new Group for the current device from the channel list DeviceManager returns for
     * its cid. It sets the param's powers, periods and weekdays on each returned SubChannel and
     * checks every child, so all channels start selected with the same settings.
     */
    @Override
    public Group initSingleChannelGroup(ShareConfigParam param) {
        Group group = new Group(getDevice());
        List<SubChannel> channels = DeviceManager.getSubChannelList(getDevice().getCid());

        for (SubChannel channelInfo : channels) {
            channelInfo.setPowers(param.getPowers());
            channelInfo.setPeriods(param.getPeriods());
            channelInfo.setWeekdays(param.getWeekdays());
            Child child = new Child(channelInfo);
            child.setChecked(true, true);
            child.addParent(group);
            group.addChildItem(child);
        }

        return group;
    }

    @Override
    public void modifyDeviceShare(User shareInfo) {
        LogUtil.i("modifyDeviceShare start");
        getV().showLoading();
        getM().modifyDeviceShare(shareInfo, getDevice(),
                getSimpleLoadListener(elem -> onModifyDeviceShareResult(shareInfo, elem)));
    }

    /**
     * modifyType decides which channels are sent and which get the new param. Type 1 applies it to
     * every checked child. Type 2 applies it only to the child at index childGroupId and sends
     * that child even if unchecked, while other checked children go with their current settings.
     * Any other value applies it to every child, checked or not.
     */
    @Override
    public void modifySubDevicesShare(int modifyType, int childGroupId, Group group, ShareConfigParam param) {
        getV().showLoading();
        List<SubDevice> channelInfoList = new ArrayList<>();
        switch (modifyType) {
            case 1:
                for (Child child : group.getChildList()) {
                    if (child.isChecked()) {
                        SubDevice channel = child.getSubChannel();
                        channel.setShareConfigParam(param);
                        channelInfoList.add(channel);
                    }
                }

                break;
            case 2:
                for (int i = 0; i < group.getChildList().size(); i++) {
                    Child child = group.getChildItem(i);
                    if (i == childGroupId) {
                        SubDevice channel = child.getSubChannel();
                        channel.setShareConfigParam(param);
                        channelInfoList.add(channel);
                    } else {
                        if (child.isChecked()) {
                            channelInfoList.add(child.getSubChannel());
                        }
                    }
                }

                break;
            default:
                for (Child child : group.getChildList()) {
                    SubDevice channel = child.getSubChannel();
                    channel.setShareConfigParam(param);
                    channelInfoList.add(channel);
                }

                break;
        }

        // removeSubDeviceShare uses this same call with an empty list to remove every channel. So
        // the list built above must hold every channel that stays shared, not only the changed
        // ones.
        getM().setSubDevicesShare(getDevice().getCid(), sharedUser, channelInfoList,
                result -> handleModifyShareResult(result));
    }

    @Override
    public void removeDeviceShare() {
        getV().showLoading();
        getM().removeDeviceShare(sharedUser, getDevice().getCid(),
                getSimpleLoadListener(result -> onCancelShareResult(result)));
    }

    @Override
    public void removeSubDeviceShare(int modifyType, int childItemId, Group group) {
        getV().showLoading();
        List<SubChannel> subChannelList;
        // Type 2 removes one channel: its child is unchecked first so that the remaining checked
        // channels form the new list, and the handler re-checks it on failure.
        if (modifyType == 2) {
            group.getChildItem(childItemId).setChecked(false, true);
            subChannelList = getCheckedSubChannelList(group);
        } else {
            subChannelList = new ArrayList<>();
        }

        getM().setSubDevicesShare(getDevice().getCid(), sharedUser, subChannelList,
                result -> onRemoveSubDeviceShareResult(modifyType, group, childItemId, result));
    }

    @Override
    public void setAlias(String alias) {
        getV().showLoading();
        getM().modifyRemark(sharedUser, alias, getSimpleLoadListener(result -> onSetAliasResult(alias, result)));
    }

    /**
     * Must run before the sub-device, removal and alias methods, because they all read sharedUser.
     */
    @Override
    public void setInfo(User sharedUser, ShareConfigParam param) {
        this.sharedUser = sharedUser;
        getV().showShareInfo(sharedUser, param);
    }

    /**
     * The view is told the save is complete right after the model call, with no result to check.
     */
    @Override
    public void setLocalDefaultShareConfigParam(ShareConfigParam param) {
        getM().setLocalDefaultShareConfigParam(param);
        getV().showSetLocalDefaultShareConfigParamCompleteView();
    }
}
