/*
 * Holds a device name, its cId and its optional favorite channels.
 */
package com.taltalia.eye.setting.ui.model

import com.taltalia.eye.publico.entity.FavoritesChannel

class DeviceInfo(
    val deviceName: String,
    val cId: String,
    val favoriteList: List<FavoritesChannel>?
)
