/*
 * Holds one device's login and connection settings as plain mutable fields, with defaults set in
 * the field initializers. The secondary constructor fills every field except id, loginUserName,
 * httpPort and httpsPort, which keep their defaults.
 */
package com.taltalia.eye.publico.dbHelper

class DeviceCardInfo {
    var id: Int? = null
    var loginUserName: String = ""
    var password: String = ""
    var previewStream: Int = 2        //预览码流
    var playbackStream: Int = 1    // 回放码流
    var deviceCategory: Int = 6  //设备品类
    var streamPort: Int = 34500            // 多媒体端口号
    var httpPort: Int = 80            // HTTP端口号
    var httpsPort: Int = 443            // HTTPS端口号
    var channelNum: Int = 1           //通道数量
    var deviceBindStatus: Int = 3 //设备绑定云状态
    var devName: String? = null  //设备名称
    var cloudType: Int? = null //默认传null
    var uId: String? = null  //设备id
    var username: String? = null //账号
    var outAuthCode: String? = null
    var addType: Int? = null

    /**
     * Leaves every field at its default, so the nullable fields, id included, stay null until
     * assigned.
     */
    constructor()

    /**
     * Takes password as non-null while username stays nullable; loginUserName is a separate field
     * this constructor never sets.
     */
    constructor(
        devName: String?,
        cloudType: Int?,
        uId: String?,
        username: String?,
        password: String,
        previewStream: Int,
        playbackStream: Int,
        outAuthCode: String?,
        deviceCategory: Int,
        streamPort: Int,
        addType: Int?,
        channelNum: Int,
        deviceBindStatus: Int
    ) {
        this.devName = devName
        this.cloudType = cloudType
        this.uId = uId
        this.username = username
        this.password = password
        this.previewStream = previewStream
        this.playbackStream = playbackStream
        this.outAuthCode = outAuthCode
        this.deviceCategory = deviceCategory
        this.streamPort = streamPort
        this.addType = addType
        this.channelNum = channelNum
        this.deviceBindStatus = deviceBindStatus
    }
}
