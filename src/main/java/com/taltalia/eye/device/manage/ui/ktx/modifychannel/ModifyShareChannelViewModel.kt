/*
 * Builds the sharing state of each channel of the current device for one user.
 * queryShareChannelGroup fetches that user's share record and walks every sub-channel. Each
 * channel is marked shared or not, and its powers, periods and weekdays are copied from the record
 * or, for unshared channels, from saved defaults. The resulting Group is posted to
 * channelGroupState, which the activity observes. getShareChannelGroup passes the latest value on
 * to the config screen.
 */
package com.taltalia.eye.device.manage.ui.ktx.modifychannel

import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.entity.Child
import com.taltalia.eye.publico.entity.Group
import com.taltalia.eye.publico.entity.User
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.listener.OnChannelSelectListener
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.publico.util.SpUtil
import com.taltalia.eye.share.ktx.model.repository.DeviceShareRepository
import com.taltalia.qvlib.util.LogUtil

class ModifyShareChannelViewModel(
    private val repository: DeviceShareRepository
) : BaseDeviceViewModel(), ModifyShareChannelContract.ViewModel, OnChannelSelectListener {
    /**
     * The user whose share is being edited. The activity sets it from its intent before querying.
     */
    var mSharedUser: User? = null
    /**
     * Receives a rebuilt Group after each successful query.
     */
    var channelGroupState = MutableLiveData<Group>()

    override fun queryShareChannelGroup() {
        launch {
            LogUtil.i("queryShareChannelGroup")
            // A null mSharedUser sends a null id.
            val result = repository.getDeviceShareTo(device.cid, mSharedUser?.id)
            if (result.retSuccess()) {
                val group = Group(device)
                // An empty result still posts a Group with no children, which the activity treats
                // as nothing shared.
                if (result.result.isNotEmpty()) {
                    // Only the first share record is read.
                    val shareUser = result.result[0]
                    val channels = DeviceManager.getSubChannelList(uid)
                    for (subChannel in channels) {
                        // A channel counts as shared if the whole device is shared or it matches a shared sub device
                        var isSharedChannel = false
                        when (shareUser.user.shareMode) {
                            "whole" -> {
                                // Whole-device sharing gives every channel the device's password,
                                // permission, periods and weekdays, and marks every channel
                                // shared.
                                subChannel.password = shareUser.device.devPassword
                                subChannel.powers = shareUser.device.permission
                                subChannel.periods = shareUser.device.periods
                                subChannel.weekdays = shareUser.device.weekdays
                                isSharedChannel = true
                            }
                            else -> {
                                for (dev in shareUser.user.subDeviceList) {
                                    // In "channel" mode a sub device matches by id, in "subdev"
                                    // mode by code, and the first match wins. Any other mode
                                    // matches nothing, so every channel falls through to the
                                    // defaults below.
                                    if ((("channel" == shareUser.user.shareMode && subChannel.id == dev.id)
                                                || ("subdev" == shareUser.user.shareMode && subChannel.code == dev.code))) {
                                        subChannel.powers = dev.powers
                                        subChannel.periods = dev.periods
                                        subChannel.weekdays = dev.weekdays
                                        isSharedChannel = true
                                        break
                                    }
                                }
                            }
                        }
                        // Unmatched channels get the saved default permission, periods and
                        // weekdays, so every child carries values.
                        if (!isSharedChannel && shareUser.user.shareMode != "whole") {
                            subChannel.powers = SpUtil.getInstance().deviceDefaultSharePermission
                            subChannel.periods = SpUtil.getInstance().deviceDefaultSharePeriods
                            subChannel.weekdays = SpUtil.getInstance().deviceDefaultShareWeekdays
                        }
                        val item = Child(subChannel)
                        // The child reports selection changes to this view model.
                        item.channelSelectListener = this@ModifyShareChannelViewModel
                        item.setChecked(isSharedChannel, true)
                        // Children are linked to the group and added in sub-channel list order,
                        // which becomes the adapter's row order.
                        item.addParent(group)
                        group.addChildItem(item)
                    }
                }
                // postValue may be called off the main thread. Observers receive the value on the
                // main thread.
                channelGroupState.postValue(group)
            } else {
                // On failure the result code is shown and nothing is posted, so the list keeps its
                // previous group.
                showResult(result.code)
            }
            // Reported for both outcomes, after the failure path has shown its code.
            setLoadRet(result.retSuccess())
        }
    }



    /**
     * Returns true when at least one child is checked. Three children with one checked gives true,
     * and a group with no children gives false.
     */
    override fun checkHasSharedChannel(group: Group): Boolean {
        val channels: MutableList<SubChannel> = ArrayList()
        for (child in group.childList) {
            if (child.isChecked) channels.add(child.subChannel)
        }
        return channels.size > 0

    }

    override fun onChannelSelected(channel: SubChannel?): Boolean {
        // Accepts every selection.
        return true
    }

    override fun onChannelUnselected(channel: SubChannel) {

    }

    /**
     * Falls back to an empty Group before the first successful query.
     */
    override fun getShareChannelGroup():Group = channelGroupState.value ?: Group()

}
