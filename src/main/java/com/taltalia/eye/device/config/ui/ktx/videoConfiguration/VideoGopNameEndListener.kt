/*
 * Function object that writes each string it receives into the end text of the ovVideoGop row on
 * the configuration screen binding.
 */
package com.taltalia.eye.device.config.ui.ktx.videoConfiguration

import com.taltalia.eye.device.config.databinding.DcActivityDeviceVideoConfigurationBinding

internal class VideoGopNameEndListener(private val binding: DcActivityDeviceVideoConfigurationBinding) :
        (String) -> Unit {
    override fun invoke(it: String) {
        binding.ovVideoGop.setNameEnd(it)
    }

}
