/*
 * One weekday's localized label and its ordered list of time periods.
 */
package com.taltalia.eye.device.config.ui.ktx.videoProgram.config.info

data class VideoPlanInfoOfDay(
    var week: String,
    var periodList: ArrayList<VideoPlanInfoOfPeriod>
)
