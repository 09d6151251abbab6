/*
 * The view model owns the channel Group, stores a ShareConfigParam per list position and toggles
 * select-all. The view shows the list and button states and opens the account search or one
 * channel's settings.
 */
package com.taltalia.eye.device.manage.ui.ktx.selectchannel

import com.taltalia.eye.publico.entity.Group
import com.taltalia.eye.publico.entity.subDevices.SubChannel
import com.taltalia.eye.share.entity.ShareConfigParam

class SelectShareChannelContract {
    interface View {
        fun jumpToFriendDeviceShareSearchView()
        fun jumpToSetShareConfigView(subChannel: SubChannel)
        fun showChannelListView(data: Group)
        fun showSelectAllButtonStateView(isSelected: Boolean)
        fun showNextButtonEnableView(isEnable: Boolean)
    }

    interface ViewModel {
        val shareChannelGroup: Group
        fun initChannelGroup()
        fun setChannelShareConfigParam(position: Int, shareConfigParam: ShareConfigParam)
        fun switchSelectAllButtonState()
    }
}
