/*
 * Pairs a sub-channel with flags for whether its window is selected and visible, plus an optional
 * favorites entry.
 */
package com.taltalia.eye.play.entity.pagedchannelgrid

import com.taltalia.eye.publico.entity.FavoritesChannel
import com.taltalia.eye.publico.entity.subDevices.SubChannel

data class ChannelItem (
    var channel: SubChannel, //通道
    var isPairSelectedWindow: Boolean, //通道对应的窗口是否被选中
    var isPairVisibleWindow: Boolean //通道对应的窗口是否可见（即显示在容器中），还是被滚动到边界（拉出容器可视范围）
) {
    /**
     * Because it is declared in the body, this field is not part of the data-class equals,
     * hashCode, copy or toString.
     */
    var favoritesChannel: FavoritesChannel? = null

    constructor(channel: SubChannel, isPairSelectedWindow: Boolean, isPairVisibleWindow: Boolean, favoritesChannel: FavoritesChannel) : this(channel, isPairSelectedWindow, isPairVisibleWindow) {
        this.favoritesChannel = favoritesChannel
    }
}
