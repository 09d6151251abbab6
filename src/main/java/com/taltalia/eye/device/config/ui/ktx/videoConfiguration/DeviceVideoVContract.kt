/*
 * Declares the requests for video settings: load the configuration, load stream options for
 * frame-rate content, save one channel.
 */
package com.taltalia.eye.device.config.ui.ktx.videoConfiguration

import com.taltalia.qvweb.device.entity.QvChannelFpsInfo
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo

interface DeviceVideoVContract {

    fun requestInfo()
    fun requestCodeStreamInfo(contentInfo : QvChannelFpsInfo.Content)

    fun requestSaveInfo(channel: QvVideoConfigInfo.Channel)
}
