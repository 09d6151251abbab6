/*
 * Keeps one process-wide queue of video download tasks, split into a downloading list and a
 * downloaded list. Through checkTask it starts at most one task per device uid at a time. addTask
 * and taskStart give a task a priority one above the highest among its device's tasks. checkTask
 * then runs on a background thread and, for each uid with no running task, records and starts the
 * waiting task with the lowest priority value. When a task reports a result, its listener frees
 * the uid, moves a successful task to the downloaded list and calls checkTask again. init restores
 * saved tasks and registers for device change events.
 */
package com.taltalia.core.ktx.download

import androidx.lifecycle.MutableLiveData

import com.taltalia.common.base.logI
import com.taltalia.common.base.retSuccess
import com.taltalia.core.R
import com.taltalia.eye.publico.database.AppDatabase
import com.taltalia.eye.publico.entity.download.IDownloadTask
import com.taltalia.eye.publico.entity.download.RemoteVideoDownloadTask
import com.taltalia.eye.publico.entity.subDevices.SubDevice
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent
import com.taltalia.eye.publico.manager.DeviceManager
import com.taltalia.qvlib.util.QvToastUtil
import com.taltalia.qvplayer.publico.entity.QvSearchParam
import com.taltalia.qvweb.publico.utils.RxJavaUtils

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.max

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object DownloadManager {
    /**
     * CopyOnWriteArrayList lets callers iterate this list while listeners on other threads add or
     * remove tasks.
     */
    val downloadingList = CopyOnWriteArrayList<IDownloadTask>()
    val downloadedList = CopyOnWriteArrayList<IDownloadTask>()
    /**
     * Maps a uid to the task that checkTask started for it; while a uid is present, no other task
     * of that uid starts. It is only touched under this object's lock.
     */
    private val downloadingMap = HashMap<String, IDownloadTask>()

    /**
     * The two Change values are always set to 0, so they only signal that a list changed;
     * downloadingCount carries the actual size.
     */
    val downloadingCount = MutableLiveData<Int>()
    val downloadingCountChange = MutableLiveData<Int>()
    val downloadedCountChange = MutableLiveData<Int>()

    private fun checkTask() {
        RxJavaUtils.RunOnSubThread {
            synchronized(this) {
                "check task, count: ${downloadingList.size}".logI()

                // one waiting task per device; the lower priority value is started first
                val map = HashMap<String, IDownloadTask>()
                // The candidates are tasks with downloadStatus 0 whose uid has no running entry in
                // downloadingMap.
                downloadingList.filter {
                    it.downloadStatus == 0 && !downloadingMap.containsKey(it.uid)
                }.forEach { task ->
                    val priorityTask = map[task.uid]
                    if (priorityTask != null) {
                        // Example: waiting tasks of one uid with priorities 3 then 2 leave the one
                        // with 2. On a tie the task met first in list order stays.
                        map[task.uid] = if (priorityTask.priority <= task.priority) {
                            priorityTask
                        } else {
                            task
                        }
                    } else {
                        map[task.uid] = task
                    }
                }

                map.forEach {
                    "start download task ${it.key} ,priority: ${it.value.priority}".logI()
                    // The entry is recorded under the lock, so a later checkTask skips this uid
                    // until the result listener or taskStop removes it.
                    downloadingMap[it.key] = it.value
                    it.value.start()
                }
            }
        }
    }

    /**
     * With immediate the value is set directly, which LiveData allows only on the main thread;
     * otherwise postValue is used, which works from any thread.
     */
    private fun notificationCountChange(downloading: Boolean, immediate: Boolean = false) {
        if (downloading) {
            if (immediate) {
                downloadingCount.value = downloadingList.size
                downloadingCountChange.value = 0
            } else {
                downloadingCount.postValue(downloadingList.size)
                downloadingCountChange.postValue(0)
            }
        } else {
            if (immediate) {
                downloadedCountChange.value = 0
            } else {
                downloadedCountChange.postValue(0)
            }
        }
    }

    private fun setListener(task: IDownloadTask) {
        task.setDownloadResultListener {
            // Takes the same lock as checkTask's synchronized(this), because this refers to the
            // object itself.
            synchronized(DownloadManager) {
                downloadingMap.remove(task.uid)
            }
            // A failed task stays in downloadingList; only its uid is freed, so another task of
            // that device can start.
            if (it.retSuccess()) {
                downloadingList.remove(task)
                downloadedList.add(task)
                notificationCountChange(true)
                notificationCountChange(false)
            }
            checkTask()
        }
    }

    private fun stopDeviceTask(uid: String) {
        downloadingList.filter {
            it.uid == uid
        }.forEach {
            taskStop(it)
        }
    }

    fun addTask(subDevice: SubDevice, path: String, searchParam: QvSearchParam):Boolean {
        "add task, uid: ${subDevice.cid} ,code: ${subDevice.code} ,path: $path ,param: $searchParam".logI()

        // Caps the downloading list at 99 tasks.
        if (downloadingList.size >= 99) {
            QvToastUtil.showS(R.string.key_download_number_upper_limit)
            return false
        }

        val task = RemoteVideoDownloadTask().apply {
            setSearchParam(searchParam)
            setDevice(subDevice)
            setFilePath(path)
            init()
        }

        // The path is rejected if the file already exists on disk or another pending task targets
        // it.
        if (File(task.filePath).exists()) {
            QvToastUtil.showS(R.string.key_download_file_exist_hint)
            return false
        }

        downloadingList.forEach {
            if (it.filePath == task.filePath) {
                QvToastUtil.showS(R.string.key_download_file_exist_hint)
                return false
            }
        }

        // The listener is attached before taskStart, so the task's result is handled from its
        // first run.
        task.save()
        downloadingList.add(task)
        notificationCountChange(true)
        setListener(task)
        taskStart(task)

        QvToastUtil.showS(R.string.general_add_success)
        return true
    }

    fun init() {
        RxJavaUtils.RunOnSubThread {
            EventBus.getDefault().register(this)

            val downloadTasks = AppDatabase.getAllDownloadTask()
            val tempDownloading = ArrayList<IDownloadTask>()
            val tempDownloaded = ArrayList<IDownloadTask>()

            for (bean in downloadTasks) {
                // Status 0 or 1 left from an earlier run becomes 2 before restore. checkTask only
                // picks status 0.
                if (bean.downloadStatus == 0 || bean.downloadStatus == 1) {
                    bean.downloadStatus = 2
                }

                // Only type 0 is restored; tasks of other types are skipped and not listed.
                when (bean.type) {
                    0 -> RemoteVideoDownloadTask().apply {
                        restore(bean)
                        setListener(this)
                        if (isDownloadSuccess) {
                            tempDownloaded.add(this)
                        } else {
                            tempDownloading.add(this)
                        }
                    }
                    else -> {}
                }
            }

            "download task, downloading: ${tempDownloading.size} ,downloaded: ${tempDownloaded.size}".logI()

            downloadingList.addAll(tempDownloading)
            downloadedList.addAll(tempDownloaded)
            notificationCountChange(true)
        }
    }

    /**
     * A null or empty uid is ignored. If DeviceManager no longer returns the device, every task of
     * that uid is stopped. For a shared device, the first task of that uid with status 1 is
     * stopped and started again in place.
     */
    fun notifyDeviceInfoChange(uid: String?) {
        if (uid.isNullOrEmpty()) return
        val device = DeviceManager.getDevice(uid) ?: run {
            stopDeviceTask(uid)
            return
        }
        if (device.isShareDevice) {
            downloadingList.find {
                it.uid == uid && it.downloadStatus == 1
            }?.let {
                "restart: ${it.info}".logI()
                it.stop()
                it.start()
            }
        }
    }

    fun onAccountChange() {
        if (downloadingList.isEmpty()) return

        val ipTask = ArrayList<IDownloadTask>()
        downloadingList.forEach {
            // Tasks with deviceAddType 5 are kept; every other task is stopped and deleted from
            // storage.
            if (it.deviceAddType == 5) {
                ipTask.add(it)
            } else {
                taskStop(it)
                it.delete()
            }
        }

        "delete task,sum count: ${downloadingList.size} ,ip count: ${ipTask.size} ,delete count: ${downloadingList.size - ipTask.size}".logI()
        // The list is then replaced by the kept tasks, and checkTask may start some of them.
        downloadingList.clear()
        downloadingList.addAll(ipTask)
        checkTask()
        notificationCountChange(true)
    }

    @Subscribe
    fun onDeviceInfoUpdateEvent(event: MessageDeviceChangeEvent?) {
        notifyDeviceInfoChange(event?.uid)
    }

    fun taskDelete(task: IDownloadTask) {
        // Status 3 is treated as downloaded. Any other task is removed from the downloading list
        // and stopped.
        if (task.downloadStatus == 3) {
            downloadedList.remove(task)
            notificationCountChange(false)
        } else {
            downloadingList.remove(task)
            taskStop(task)
            notificationCountChange(true)
        }
        task.delete()
    }

    fun taskStart(task: IDownloadTask) {
        // Example: if this uid's listed tasks have priorities 1 and 4, the task gets 5. It is
        // counted too if already listed, so a restarted task goes behind every other task of its
        // device.
        var maxPriority = 0
        downloadingList.forEach {
            if (it.uid == task.uid) {
                maxPriority = max(maxPriority, it.priority)
            }
        }
        maxPriority += 1
        task.setPriority(maxPriority)
        task.update()
        "set priority ${task.uid} : ${task.priority}".logI()

        task.prepare()
        checkTask()
    }

    fun taskStop(task: IDownloadTask) {
        "task stop: ${task.uid}".logI()
        task.stop()

        synchronized(this) {
            // The entry is removed only if this task is the one running, so stopping a waiting
            // task does not free the uid held by another task.
            if (downloadingMap[task.uid] == task) {
                downloadingMap.remove(task.uid)
            }
        }

        checkTask()
    }
}
