package com.taltalia.eye.publico.entity.download

import com.taltalia.eye.publico.entity.subDevices.SubDevice
import com.taltalia.publico.common.SimpleLoadListener

/**
 * A file download from a device, as the download queue (DownloadManager) runs it and the download
 * list shows it. Status: 0 prepared, 1 started, 2 stopped, 3 succeeded. The task keeps itself in
 * the database through save(), update() and delete(), and comes back from there by restore().
 */
interface IDownloadTask {
    val uid: String
    val subCode: String
    val deviceAddType: Int
    val downloadStatus: Int
    val priority: Int
    val info: String
    val filePath: String
    val maxProgress: Int
    val progress: Int
    val failCode: Int

    fun init()
    fun save()
    fun update()
    fun delete()
    fun prepare()
    fun pause()
    fun resume()
    fun stop()
    fun start()
    fun restore(bean: DownloadTaskBean)
    fun setDevice(subDevice: SubDevice)
    fun setFilePath(filePath: String?)
    fun setPriority(priority: Int)
    fun setDownloadResultListener(listener: SimpleLoadListener?)
    fun setFileTransListener(listener: TransListener?)

    /** What a running transfer reports to the screen that shows it. */
    interface TransListener {
        fun onStart()
        fun onTransBitrate(kbps: Int)
        fun onProgress(curProgress: Int, maxProgress: Int)
        fun onStop()
        fun onSuccess()
        fun onFail(failCode: Int)
    }
}
