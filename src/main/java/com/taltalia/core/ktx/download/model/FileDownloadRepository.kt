/*
 * Exposes DownloadManager's two task lists and its start, stop and delete operations through an
 * instance, passing each call straight to the singleton. The lists returned are DownloadManager's
 * own lists.
 */
package com.taltalia.core.ktx.download.model

import com.taltalia.core.ktx.download.DownloadManager
import com.taltalia.eye.publico.entity.download.IDownloadTask

class FileDownloadRepository {
    fun getDownloadedList(): List<IDownloadTask> = DownloadManager.downloadedList
    fun getDownloadingList(): List<IDownloadTask> = DownloadManager.downloadingList

    fun startDownload(task: IDownloadTask) {
        DownloadManager.taskStart(task)
    }

    fun stopDownload(task: IDownloadTask) {
        DownloadManager.taskStop(task)
    }

    fun deleteDownload(task: IDownloadTask) {
        DownloadManager.taskDelete(task)
    }
}
