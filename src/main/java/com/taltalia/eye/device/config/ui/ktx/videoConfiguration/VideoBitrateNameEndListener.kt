/*
 * Function object that sets each string it receives as the end text of the activity's bitrate row.
 */
package com.taltalia.eye.device.config.ui.ktx.videoConfiguration

internal class VideoBitrateNameEndListener(private val activity: DeviceVideoConfigurationActivity) :
        (String) -> Unit {
    override fun invoke(it: String) {
        activity.binding.ovVideoBitrate.setNameEnd(it)
    }

}
