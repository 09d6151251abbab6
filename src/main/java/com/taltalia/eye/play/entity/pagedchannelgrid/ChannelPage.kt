/*
 * Holds one page of channel items; addItem does nothing when itemList is null.
 */
package com.taltalia.eye.play.entity.pagedchannelgrid

data class ChannelPage (var itemList: ArrayList<ChannelItem>?) {
    constructor() : this(ArrayList())

    fun addItem(item: ChannelItem) {
        itemList?.add(item)
    }
}
