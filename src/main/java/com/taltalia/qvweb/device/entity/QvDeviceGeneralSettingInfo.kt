/*
 * Groups general device settings as mutable, nullable fields, so any setting may be absent.
 * Several current values sit beside a String of supported options.
 */
package com.taltalia.qvweb.device.entity

data class QvDeviceGeneralSettingInfo(
    var language: String?,
    var supportLanguages: String?,
    var isAutoSyncTime: Boolean?,
    var timeZone: String?,
    var dateTime: String?,
    var dateSplit: String?,
    var supportDateSplits: String?,
    var dateFormat: String?,
    var supportDateFormats: String?,
    var timeFormat: String?,
    var supportTimeFormats: String?,
    var dst: QvDeviceSummerTime?,
    var onStorageFull: String?,
    var deviceId: String?,
    var videoStandard: String?,
    var supportVideoStandards: String?,
    var hostName: String?,
    var isSupportHostName: Boolean?,
)
