/*
 * The suspend contract for reading a device's video configuration, reading one stream's frame-rate
 * data, and saving one channel. DeviceVideoRepository fulfils it through SDK callbacks.
 */
package com.taltalia.eye.device.config.ui.ktx.videoConfiguration.model

import com.taltalia.publico.entity.QvResult
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo

interface IDeviceVideoRepository {
     suspend fun requestVideoData(deviceId: String): QvResult<QvVideoConfigInfo>

     suspend fun requestCodeStreamData(deviceId: String, content: QvChannelFpsInfo.Content): QvResult<QvChannelFpsInfo>

     suspend fun requestSaveData(deviceId: String, channel: QvVideoConfigInfo.Channel): Int
}
