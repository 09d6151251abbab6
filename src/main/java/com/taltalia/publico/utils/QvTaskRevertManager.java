/*
 * Keeps a stored queue of alarm-status reset tasks per device and channel, and works through them
 * one at a time with retries. addRevertTask looks up the device, stores one device-level row and,
 * for model 3 devices, one row per channel, then schedules a debounced restart. The worker in
 * runChannelChecks sends setAlarmStatus for each row and blocks on mLock until the result callback
 * notifies it or stop wakes it. A row is deleted once its call succeeds, and logout clears the
 * table and stops the worker.
 */
package com.taltalia.publico.utils;

import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.openapi.QvUserHelper;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKVariates;
import com.taltalia.publico.db.entity.QvRevertBean;
import com.taltalia.publico.db.entity.QvRevertBean_Table;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import java.util.List;

public class QvTaskRevertManager {

    private static QvTaskRevertManager qvTaskRevertManager;

    /**
     * Monitor shared by the worker loop, the result callback and stop; wait, notify and notifyAll
     * on it pass control between them.
     */
    private final Object mLock = new Object();
    /**
     * Set by checkTask and cleared by stop or by an empty queue; while it is true, further
     * checkTask calls are ignored.
     */
    private boolean mIsStart;

    /**
     * Two fixed statuses that differ only in their second argument; the one built with true is
     * sent for share devices.
     */
    private final QvAlarmStatus qvAlarmStatus =
            new QvAlarmStatus(Long.MAX_VALUE, false, false);
    private final QvAlarmStatus qvAlarmStatusWithShare =
            new QvAlarmStatus(Long.MAX_VALUE, true, false);

    /**
     * Token of the current worker pass; once it is stopped, the loop, the pending callbacks and
     * the retries of that pass return early.
     */
    private QvObservable mObservableRunning;
    /**
     * Pending delayed restart; each restart replaces it, so a burst of calls collapses into one.
     */
    private QvObservable mObservableReStart;

    /**
     * Attempts per row: count runs from 1 to 10, and a failure at count 10 stops the whole pass.
     */
    private final int maxCount = 10;

    private QvTaskRevertManager() {
        // A logout wipes every stored task and halts the worker; login does nothing.
        QvUserHelper.getInstance().addUserLoginInterface(new QvUserHelper.QvUserLoginListener() {
            @Override
            public void onLogin(QvUser user) {
            }

            @Override
            public void onLogout() {
                clearAll();
            }
        });
    }

    public static QvTaskRevertManager getInstance() {
        if (qvTaskRevertManager == null) {
            synchronized (QvTaskRevertManager.class) {
                if (qvTaskRevertManager == null) {
                    qvTaskRevertManager = new QvTaskRevertManager();
                }
            }
        }
        return qvTaskRevertManager;
    }

    public void clearAll() {
        QvRevertBean_Table.clearTableData();
        stop();
    }

    public void addRevertTask(String uid) {
        addRevertTask(uid, 1);
    }

    /**
     * Only a delay of 1 is handled; any other value returns without adding a task. The rows are
     * written later, from the device-list callback.
     */
    public void addRevertTask(String uid, int delay) {
        if (delay != 1) {
            return;
        }
        QvOpenSDK.getInstance().getDeviceList((result) -> onDeviceListResult(uid, result));
    }

    /**
     * Removes all rows of this uid, then restarts so that a pass which may be blocked on them is
     * stopped and run again.
     */
    public void cancel(String uid) {
        LogUtil.i("cancel, uid: " + uid);
        deleteTask(uid);
        restart();
    }

    private void onDeviceListResult(String uid, QvResult result) {
        if (!result.retSuccess()) {
            LogUtil.e("add task fail: " + result.getCode());
            return;
        }

        RxJavaUtils.RunOnSubThread(() -> insertDeviceRevertTasks(result, uid));
    }

    private void insertDeviceRevertTasks(QvResult result, String uid) {
        // Only the first device whose umid equals uid gets rows; if none matches, nothing is
        // stored and no restart happens.
        for (QvDevice device : (List<QvDevice>) result.getResult()) {
            if (!device.getUmid().equals(uid)) {
                continue;
            }

            // A type 1 row with record 0 stands for the device itself; startChanelCheck sends a
            // null channel for it.
            QvRevertBean_Table.insert(new QvRevertBean(null, 1, uid, 0, 0, SDKVariates.ACCOUNT_ID));
            // Model 3 devices also get one type 0 row per channel, taken from the attachment info
            // when it is present, otherwise from the device's own channel list.
            if (device.getDeviceModel() == 3) {
                if (device.getQvDeviceAttachmentInfo() != null) {
                    for (QvDeviceAttachmentInfo.SubDevice channel : device.getQvDeviceAttachmentInfo().getChannelList()) {
                        QvRevertBean_Table.insert(new QvRevertBean(
                                null, 0, uid, 0, channel.getId(), SDKVariates.ACCOUNT_ID));
                    }
                } else if (device.getChannelList() != null) {
                    for (QvDevice.Channel channel : device.getChannelList()) {
                        QvRevertBean_Table.insert(new QvRevertBean(
                                null, 0, uid, 0, channel.getChannel(), SDKVariates.ACCOUNT_ID));
                    }
                }
            }
            restart();
            break;
        }
    }

    private void deleteTask(String uid) {
        QvRevertBean_Table.deleteToDevice(uid);
    }

    private void deleteCurrentChannel(String uid, int currentChannel) {
        QvRevertBean_Table.deleteChannel(uid, currentChannel);
    }

    /**
     * Debounce: any pending restart is stopped and a new one is scheduled through WaitEx2 with
     * 500, so only the last call of a burst reaches restartCheck.
     */
    private void restart() {
        if (mObservableReStart != null) {
            mObservableReStart.stop();
        }

        mObservableReStart = RxJavaUtils.WaitEx2(500, this::restartCheck);
    }

    private void restartCheck() {
        // stop ends any running pass and wakes its blocked loop, so the mIsStart guard in
        // checkTask lets a fresh pass start.
        stop();
        checkTask();
    }

    public void checkTask() {
        if (mIsStart) {
            return;
        }

        mIsStart = true;
        RxJavaUtils.RunOnSubThread(this::runChannelChecks);
    }

    private void runChannelChecks() {
        if (mObservableRunning != null) {
            mObservableRunning.stop();
        }

        // Each pass owns a fresh QvObservable that its callbacks capture, so results arriving for
        // an older, stopped pass are dropped.
        QvObservable localObservable = new QvObservable();
        mObservableRunning = localObservable;
        List<QvRevertBean> list = queryChannel();
        if (list.isEmpty()) {
            mIsStart = false;
            return;
        }

        LogUtil.i("start check, count: " + list.size());
        for (int i = 0; i < list.size(); i++) {
            QvRevertBean qvRevertBean = list.get(i);
            synchronized (mLock) {
                try {
                    // The request is started while mLock is held, so a callback on another thread
                    // cannot notify before wait releases the lock.
                    startChanelCheck(qvRevertBean, 1, localObservable);
                    mLock.wait();
                    // A call to stop, a row reaching maxCount, or cancel for a missing device ends
                    // the pass here.
                    if (localObservable.isStop()) {
                        return;
                    }
                } catch (Exception e) {
                    LogUtil.e(e.toString());
                }
            }
        }

        // Every row got a result; stop resets mIsStart so that later checkTask calls can run.
        stop();
    }

    private void startChanelCheck(QvRevertBean qvRevertBean, int count, QvObservable localObservable) {
        LogUtil.i("startChanelCheck, uid: " + qvRevertBean.getUid() + " ,channel: " + qvRevertBean.getCurrentRecord() + " ,count: " + count);
        if (localObservable.isStop()) {
            LogUtil.i("ChanelCheck stop");
            return;
        }

        QvDevice qvDevice = QvVariates.getDevice(qvRevertBean.getUid());
        // A device no longer known locally is cancelled; cancel's restart then stops this pass and
        // wakes the waiting loop.
        if (qvDevice == null) {
            LogUtil.i("device not found, cancel");
            cancel(qvRevertBean.getUid());
            return;
        }

        // Channel rows (type 0) send their record as the channel; device rows send null.
        Integer channel = qvRevertBean.getType() == 0 ? qvRevertBean.getCurrentRecord() : null;
        QvOpenSDK.getInstance().setAlarmStatus(qvRevertBean.getUid(), channel, qvDevice.isShareDevice() ? qvAlarmStatusWithShare : qvAlarmStatus, code -> onAlarmStatusResult(localObservable, qvRevertBean, count, code));
    }

    private void onAlarmStatusResult(QvObservable localObservable, QvRevertBean qvRevertBean, int count, int code) {
        if (localObservable.isStop()) {
            return;
        }

        // Success wakes the loop and deletes this row; the loop resumes only after this block
        // releases mLock, so the delete happens first.
        if (code == 0) {
            synchronized (mLock) {
                mLock.notify();
                deleteCurrentChannel(qvRevertBean.getUid(), qvRevertBean.getCurrentRecord());
            }
        } else {
            if (count >= maxCount) {
                stop();
                return;
            }

            // The wait grows with the attempt: count 1 waits 1000, count 3 waits 3000, and from
            // count 5 on it stays at 5000.
            RxJavaUtils.WaitEx2((long) Math.min(5, count) * 1000, () -> retryChannelCheck(qvRevertBean, count, localObservable));
        }
    }

    private void retryChannelCheck(QvRevertBean qvRevertBean, int count, QvObservable localObservable) {
        startChanelCheck(qvRevertBean, count + 1, localObservable);
    }

    private void stop() {
        LogUtil.i("stop");
        // Held so that clearing the flag, stopping the pass and waking a waiting loop happen as
        // one step.
        synchronized (mLock) {
            mIsStart = false;
            if (mObservableRunning != null) {
                mObservableRunning.stop();
            }
            mLock.notifyAll();
        }
    }

    public List<QvRevertBean> queryChannel() {
        return QvRevertBean_Table.query();
    }

}
