/*
 * Pairs a view model that loads the shared-channel Group and checks it for shared channels with a
 * view that shows it or navigates away.
 */
package com.taltalia.eye.device.manage.ui.ktx.modifychannel

import com.taltalia.eye.publico.entity.Group

class ModifyShareChannelContract {
    interface View {
        fun showShareChannelListView(data: Group)
        fun backToDeviceShareManageView()
        fun jumpToModifyShareConfigView(selectType: Int, position: Int)
    }

    interface ViewModel {
        fun queryShareChannelGroup()
        fun checkHasSharedChannel(group: Group): Boolean
        fun getShareChannelGroup(): Group
    }
}
