/*
 * Turns the device SDK's callback calls into suspend functions. Each method starts one SDK request
 * and suspends the caller until that request's listener fires, then resumes with whatever value
 * the listener delivers. The three requests read the video configuration, read frame-rate data for
 * one stream, and save one channel; no state is kept between them.
 */
package com.taltalia.eye.device.config.ui.ktx.videoConfiguration.model

import com.taltalia.openapi.QvDeviceSDK
import com.taltalia.publico.common.LoadListener
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.publico.entity.QvResult
import com.taltalia.qvweb.device.entity.QvChannelFpsInfo
import com.taltalia.qvweb.device.entity.QvVideoConfigInfo
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class DeviceVideoRepository : IDeviceVideoRepository {
    override suspend fun requestVideoData(deviceId: String): QvResult<QvVideoConfigInfo> =
        suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().getVideoConfigurationInfo(deviceId, LoadListener{
                // The SDK result is passed back unchanged, so any error stays inside the QvResult;
                // a second callback for the same request would make resume throw
                // IllegalStateException.
                continuation.resume(it)
            })
        }

    override suspend fun requestCodeStreamData(deviceId: String, content: QvChannelFpsInfo.Content): QvResult<QvChannelFpsInfo> =
        suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().getVideoConfigurationFpsInfo(deviceId, content, LoadListener{
                continuation.resume(it)
            })
        }

    /**
     * Unlike the two reads, a save resumes with the bare Int the SDK listener reports rather than
     * a QvResult.
     */
    override suspend fun requestSaveData(deviceId: String, channel: QvVideoConfigInfo.Channel): Int =
        suspendCoroutine { continuation ->
            QvDeviceSDK.getInstance().setVideoConfigurationInfo(deviceId, channel, SimpleLoadListener {
                continuation.resume(it)
            })
        }
}
