/*
 * Implements the shared state of a download task on top of one DownloadTaskBean record. Getters
 * read from the bean, while start, stop and prepare write a status code to it and persist it
 * through update. The status values used here are 0 after prepare, 1 after start, 2 after stop and
 * 3 for success; subclasses add the actual transfer.
 */
package com.taltalia.eye.publico.entity.download

import com.taltalia.common.base.logI
import com.taltalia.eye.publico.entity.subDevices.SubDevice

import java.io.File

abstract class BaseDownloadTask : IDownloadTask {
    var dataBean: DownloadTaskBean = DownloadTaskBean()

    /**
     * A missing bean value is reported as the text "null" rather than a null reference.
     */
    override val uid: String
        get() = dataBean.uid ?: "null"
    override val subCode: String
        get() = dataBean.subCode ?: "null"
    override val deviceAddType: Int
        get() = dataBean.intArg5
    override val downloadStatus: Int
        get() = dataBean.downloadStatus
    override val priority: Int
        get() = dataBean.priority
    override val info: String
        get() = dataBean.fileName ?: "null"
    val isDownloadSuccess: Boolean
        get() = downloadStatus == 3

    override fun init() {
    }

    override fun save() {
        dataBean.save()
    }

    override fun update() {
        dataBean.update()
    }

    override fun delete() {
        dataBean.delete()
        // The local file is kept once the download has succeeded; a partial or failed file at
        // filePath is removed along with the record.
        if (!isDownloadSuccess) {
            File(filePath)
            .takeIf { it.exists() }
            ?.let { file ->
                file.delete()
                logI("delete local file: $filePath")
            }
        }
    }

    override fun prepare() {
        dataBean.downloadStatus = 0
        update()
    }

    override fun pause() {
    }

    override fun resume() {
    }

    override fun stop() {
        dataBean.downloadStatus = 2
        update()
    }

    override fun start() {
        dataBean.downloadStatus = 1
        update()
    }

    override fun restore(bean: DownloadTaskBean) {
        dataBean = bean
    }

    override fun setDevice(subDevice: SubDevice) {
        dataBean.uid = subDevice.cid
        dataBean.subCode = subDevice.code
        dataBean.intArg5 = subDevice.device.addType
    }

    override fun setFilePath(filePath: String?) {
        dataBean.path = filePath
    }

    override fun setPriority(priority: Int) {
        dataBean.priority = priority
    }
}
