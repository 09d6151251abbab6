/*
 * Builds and holds the Group of channels being shared and exposes it as channelGroupState for the
 * activity. initChannelGroup has to run first: it gives every sub-channel of the device the
 * repository's default share config, links each Child to the group and to this view model, checks
 * all of them and posts the group. Later edits, a per-channel config or the select-all toggle,
 * change that same Group in place and then post it again so observers run.
 */
package com.taltalia.eye.device.manage.ui.ktx.selectchannel

import androidx.lifecycle.MutableLiveData
import com.taltalia.eye.device.ktx.base.BaseDeviceViewModel
import com.taltalia.eye.publico.entity.Child
import com.taltalia.eye.publico.entity.Group
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.publico.listener.OnChannelSelectListener
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.eye.share.entity.ShareConfigParam
import com.taltalia.eye.share.ktx.model.repository.DeviceShareRepository

class SelectShareChannelViewModel(private val repository: DeviceShareRepository): BaseDeviceViewModel(),
    SelectShareChannelContract.ViewModel, OnChannelSelectListener {
    var channelGroupState = MutableLiveData<Group>()
    /**
     * Gives a new empty Group when nothing has been posted yet.
     */
    override val shareChannelGroup: Group
        get() = channelGroupState.value ?: Group()

    override fun initChannelGroup() {
        // Which default is used depends on device.isHsCloudDevice.
        val shareConfigParam = repository.getDefaultShareConfigParam(device.isHsCloudDevice)

        val group = Group(device)
        val channelList = DeviceManager.getSubChannelList(uid)
        for (channel in channelList) {
            // Every channel starts with the same default powers, periods and weekdays.
            channel.powers = shareConfigParam.powers
            channel.periods = shareConfigParam.periods
            channel.weekdays = shareConfigParam.weekdays

            val child = Child(channel).apply {
                channelSelectListener = this@SelectShareChannelViewModel
            }
            // The child and the group are linked in both directions: the child gets the group as
            // its parent, and the group gets the child in its list.
            child.addParent(group)
            group.addChildItem(child)
        }
        // Every channel starts checked.
        dealSwitchChildListSelectState(group, true)
        channelGroupState.value = group
    }

    override fun onChannelUnselected(channel: SubChannel) {}
    /**
     * Returns true for every channel, and onChannelUnselected does nothing.
     */
    override fun onChannelSelected(channel: SubChannel?) = true

    override fun setChannelShareConfigParam(position: Int, shareConfigParam: ShareConfigParam) {
        channelGroupState.value?.also { group ->
            group.getChildItem(position)?.subChannel?.run {
                powers = shareConfigParam.powers
                periods = shareConfigParam.periods
                weekdays = shareConfigParam.weekdays
                // The fields were changed in place, so posting the same Group again is what makes
                // observers run and redraw the list.
                channelGroupState.value = channelGroupState.value
            }
        }
    }

    override fun switchSelectAllButtonState() {
        val group = channelGroupState.value
        // If every channel is checked (state 2), all are unchecked; in any other state, all are
        // checked.
        val isSelectAll = group?.selectState == 2
        dealSwitchChildListSelectState(group, !isSelectAll)
        channelGroupState.value = group
    }

    private fun dealSwitchChildListSelectState(group: Group?, checked: Boolean) {
        group?.run {
            for (child in childList) {
                (child as Child).setChecked(checked, true)
            }
        }
    }
}
