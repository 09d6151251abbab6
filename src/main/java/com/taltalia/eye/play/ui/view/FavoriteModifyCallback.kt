package com.taltalia.eye.play.ui.view

import com.taltalia.eye.publico.helper.FavoritesHelper
import com.taltalia.eye.publico.manager.DeviceManager

/** After a favourite folder is renamed or deleted, the picker reads its folders again. */
class FavoriteModifyCallback(private val activity: SelectFavoriteChannelActivity) : FavoritesHelper.OnModifyFavorite {
    override fun onModifyName() {
        activity.showQueryDeviceListSucceedView(DeviceManager.getDeviceList())
    }

    override fun onDeleteFavorites() {
        activity.showQueryDeviceListSucceedView(DeviceManager.getDeviceList())
    }
}
