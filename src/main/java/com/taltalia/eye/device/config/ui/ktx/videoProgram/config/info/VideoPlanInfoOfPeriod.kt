/*
 * One time period, with its per-type enable flags and its start and end times.
 */
package com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info

data class VideoPlanInfoOfPeriod(
    var typeEnableList: ArrayList<Boolean>,
    var startTime: String,
    var endTime: String,
)
