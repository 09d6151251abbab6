/*
 * Downloads one recorded video from a device through the file-transfer SDK and tracks it as a
 * persisted download record. The search parameters are either set by a caller before init or
 * rebuilt from the saved record in restore, and both paths then call initData to create the
 * downloader and wire its callbacks. The file is written to a shared cache folder first; on
 * success it is copied to dataBean.path and removed from the cache. Transfer events go to an
 * optional TransListener, and the final result code goes to an optional SimpleLoadListener.
 */
package com.taltalia.eye.publico.entity.download

import com.taltalia.common.base.logE
import com.taltalia.common.base.logI
import com.taltalia.eye.publico.common.AppVariate
import com.taltalia.eye.publico.helper.DeviceHelper
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.file.trans.api.IQvFileTransfer
import com.taltalia.file.trans.api.QvFileTransListener
import com.taltalia.openapi.QvFileTransferSDK
import com.taltalia.publico.common.SimpleLoadListener
import com.taltalia.qvlib.util.QvDateUtil
import com.taltalia.qvlib.util.QvFileUtils
import com.taltalia.qvplayer.publico.entity.QvDateTime
import com.taltalia.qvplayer.publico.entity.QvSearchParam

import java.io.File
import java.util.Date

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class RemoteVideoDownloadTask : BaseDownloadTask() {
    private var fileTransfer: IQvFileTransfer? = null
    private var fileTransListener: IDownloadTask.TransListener? = null
    private var downloadResultListener: SimpleLoadListener? = null
    override var maxProgress: Int = 100
        private set
    override var progress = 0
        private set
    private var searchParam: QvSearchParam? = null
    /**
     * Stays -1 until a transfer failure reports its code, so a copy failure after a successful
     * transfer can report -1.
     */
    override var failCode: Int = -1
        private set

    private fun initData() {
        // Without a search param no downloader is created, and the check below returns before any
        // listener is set, so start and stop then only change the saved status.
        searchParam?.let {
            fileTransfer = QvFileTransferSDK.getInstance().createDeviceFileDownloader(
                dataBean.uid,
                AppVariate.remoteVideoDownloadCachePath,
                dataBean.fileName,
                it
            )
        }
        if(fileTransfer == null){
            logE("fileTransfer is null!")
            return
        }
        fileTransfer?.setFileTransListener(object : QvFileTransListener {
            override fun onStart() {
                fileTransListener?.onStart()
            }

            override fun onTransBitrate(bitrate: Int) {
                fileTransListener?.onTransBitrate(bitrate)
            }

            override fun onProgress(current: Int, max: Int) {
                progress = current
                maxProgress = max
                fileTransListener?.onProgress(current, max)
            }

            override fun onStop() {
                fileTransListener?.onStop()
            }

            override fun onSuccess() {
                // Status 3 is saved as soon as the transfer ends, before the copy, so the record
                // reads as done until a copy failure rewrites it to 4.
                dataBean.downloadStatus = 3
                update()
                // move the finished file out of the cache folder, then report on the main thread
                GlobalScope.launch(Dispatchers.IO) {
                    // Runs on the IO dispatcher, and the target directory is created before the
                    // copy. Paths are joined by plain concatenation, so the cache path and
                    // dataBean.path must end with a separator.
                    QvFileUtils.mkdir(dataBean.path)
                    if (!QvFileUtils.copyFile(AppVariate.remoteVideoDownloadCachePath+dataBean.fileName, dataBean.path + dataBean.fileName)) {
                        logE("copy downloaded file failed: $filePath")
                        dataBean.downloadStatus = 4
                        update()
                        // Listeners on this path are called on the main thread, whereas onFail
                        // below calls them on whatever thread the SDK uses.
                        GlobalScope.launch(Dispatchers.Main) {
                            fileTransListener?.onFail(failCode)
                            downloadResultListener?.onResult(failCode)
                        }
                        return@launch
                    }
                    QvFileUtils.deleteFile(AppVariate.remoteVideoDownloadCachePath+dataBean.fileName)
                    GlobalScope.launch(Dispatchers.Main) {
                        fileTransListener?.onSuccess()
                        downloadResultListener?.onResult(0)
                    }
                }
            }

            override fun onFail(code: Int) {
                failCode = code
                dataBean.downloadStatus = 4
                update()
                fileTransListener?.onFail(code)
                downloadResultListener?.onResult(code)
            }
        })
    }

    override fun delete() {
        super.delete()
        // The base class already removed a partial file at filePath; this also clears the copy in
        // the cache folder, then detaches the SDK listener so no late callback reaches this task.
        if (!isDownloadSuccess) {
            File(AppVariate.remoteVideoDownloadCachePath+dataBean.fileName)
                .takeIf { it.exists() }
                ?.let { file ->
                    file.delete()
                    logI("delete local file: $filePath")
                }
        }
        fileTransfer?.setFileTransListener(null)
    }

    override fun init() {
        super.init()
        dataBean.type = 0
        if (searchParam != null) {
            // A name is generated only when none is set, so an existing file name is kept. The
            // display name is the sub-device name plus the start time, or just the time when no
            // sub-device is found.
            if (dataBean.fileName.isNullOrEmpty()) {
                val fileTime = searchParam!!.startTime.parseTime()
                dataBean.fileName = DeviceHelper.GetSaveVideoFileName(
                    fileTime,
                    dataBean.uid,
                    dataBean.subCode
                )
                dataBean.fileTime = fileTime
                val subDevice = DeviceManager.getSubDevice(dataBean.uid, dataBean.subCode)
                if (subDevice != null) {
                    dataBean.name =
                        subDevice.name + " (" + QvDateUtil.date2Str(Date(fileTime), "yyyy-MM-dd HH:mm:ss") + ")"
                } else {
                    dataBean.name = QvDateUtil.date2Str(Date(fileTime), "yyyy-MM-dd HH:mm:ss")
                }
            }
            // The search fields are stored in the bean's generic int and string slots so that
            // restore can rebuild the same QvSearchParam; the times are saved through parseXml and
            // read back through the QvDateTime constructor.
            dataBean.intArg1 = searchParam!!.mediaType
            dataBean.intArg2 = searchParam!!.recordType
            dataBean.intArg3 = searchParam!!.streamType
            dataBean.intArg4 = searchParam!!.chNo
            dataBean.stringArg1 = searchParam!!.startTime.parseXml()
            dataBean.stringArg2 = searchParam!!.endTime.parseXml()
        }
        initData()
    }

    override fun prepare() {
        super.prepare()
        fileTransListener?.onStart()
    }

    /**
     * Used for tasks loaded from storage instead of init, so fileName, name and fileTime come from
     * the saved record and are not regenerated.
     */
    override fun restore(bean: DownloadTaskBean) {
        super.restore(bean)
        val searchParam = QvSearchParam()
        searchParam.mediaType = dataBean.intArg1
        searchParam.recordType = dataBean.intArg2
        searchParam.streamType = dataBean.intArg3
        searchParam.chNo = dataBean.intArg4
        searchParam.startTime = QvDateTime(dataBean.stringArg1)
        searchParam.endTime = QvDateTime(dataBean.stringArg2)
        searchParam.setSubCode(dataBean.subCode)
        this.searchParam = searchParam
        initData()
    }

    override val filePath: String
        get() = dataBean.path + dataBean.fileName

    override val info: String
        get() = dataBean.name

    override fun setDownloadResultListener(listener: SimpleLoadListener?) {
        downloadResultListener = listener
    }

    override fun setFileTransListener(listener: IDownloadTask.TransListener?) {
        fileTransListener = listener
    }

    override fun start() {
        super.start()
        fileTransfer?.start()
    }

    override fun stop() {
        super.stop()
        fileTransfer?.stop()
    }

    fun getSearchParam(): QvSearchParam? = searchParam

    fun setSearchParam(searchParam: QvSearchParam?) {
        this.searchParam = searchParam
    }
}
