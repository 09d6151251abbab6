/*
 * Holds the player core that is currently in focus and offers playback control, state checks,
 * snapshots and pan-tilt-zoom commands on it. Callers set the core through setCurrentPc. The state
 * checks return false while it is null, and the snapshot and PTZ methods act only when those
 * checks pass. Stop calls go through QvPlayerCoreApi, while pause and resume call the core passed
 * in directly.
 */
package com.taltalia.eye.sdk.qv.presenter;

import android.util.Log;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.R;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.listener.CallBackListener;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.base.QvBasePresenter;
import com.taltalia.eye.sdk.qv.contract.QvPlayerCoreBaseContract;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;

public class QvPlayerCoreBasePresenter<M extends QvPlayerCoreBaseContract.Model, V extends QvPlayerCoreBaseContract.View> extends QvBasePresenter<M, V>
        implements QvPlayerCoreBaseContract.Presenter {

    /**
     * Read by every state check, snapshot and PTZ method; null until setCurrentPc is called.
     */
    protected QvPlayerCore mCurrentPc;

    public QvPlayerCoreBasePresenter(M m, V v) {
        super(m, v);
    }

    @Override
    public QvPlayerCore getCurrentPc() {
        return mCurrentPc;
    }

    @Override
    public void setCurrentPc(QvPlayerCore qvPlayerCore) {
        mCurrentPc = qvPlayerCore;
    }

    @Override
    public void stopPlayerCore(QvPlayerCore qvPlayerCore) {
        QvPlayerCoreApi.stopPlayerCore(qvPlayerCore);
    }

    @Override
    public void stopPlayerCore(QvPlayerCore pc, boolean isDeleteChannel) {
        QvPlayerCoreApi.stopPlayerCore(pc, isDeleteChannel);
    }

    @Override
    public void pausePlayerCore(QvPlayerCore qvPlayerCore) {
        if (qvPlayerCore != null) qvPlayerCore.pausePlaybackVideo();
    }

    @Override
    public void resumePlayerCore(QvPlayerCore qvPlayerCore) {
        if (qvPlayerCore != null) qvPlayerCore.resumePlaybackVideo();
    }

    @Override
    public boolean currentPcIsPlaying() {
        // A null core reports not playing, so executeCloudCommand and execPtzPresetCmd do nothing
        // instead of dereferencing it.
        if (mCurrentPc == null) return false;
        // 4: 播放中
        return mCurrentPc.getPlayerState() == 4;
    }

    @Override
    public boolean currentPcIsStop() {
        if (mCurrentPc == null) return false;
        // 5: 已停止
        return mCurrentPc.getPlayerState() == 5;
    }

    @Override
    public boolean currentPcIsPause() {
        if (mCurrentPc == null) return false;
        // 6: 已暂停
        return mCurrentPc.getPlayerState() == 6;
    }

    @Override
    public void snapshotSwitch(String deviceName, CallBackListener<String> outCallback) {
        // Snapshots are attempted only while playing or paused, and the save itself runs as the
        // callback of the external-storage permission helper.
        if (currentPcIsPlaying() || currentPcIsPause())
            QvPermissionUtils.externalStorage(((QvPlayerCoreBaseContract.View)getV()).getActivity(),
                    () -> saveSnapshot(deviceName, outCallback));
    }

    private void saveSnapshot(String deviceName, CallBackListener<String> outCallback) {
        String path = AppVariate.getAlbumPath();
        String fileName = QvPlayerCoreApi.getImageFileName(deviceName);
        Log.d("fileName", fileName);
        // A zero return counts as success. The path given to outCallback joins path and fileName
        // directly, so the album path needs a trailing separator.
        int result = getCurrentPc().snapShot(path, fileName);
        // If the view detached during the capture, neither the message nor outCallback fires,
        // whatever the snapshot result.
        if (isViewAttached()) {
            if (result == 0) {
                ((QvPlayerCoreBaseContract.View)getV()).showMessage(R.string.pic_saved);
                outCallback.onResult(path + fileName);
            }else {
                // Failures show the generic failure text with the numeric code appended; for
                // example, a result of -3 gives that text followed by " (-3)".
                String message = getString(R.string.operation_fail);
                ((QvPlayerCoreBaseContract.View)getV()).showMessage(message + " (" + result + ")");
            }
        }
    }

    /* 执行预置点设置 删除 直接跳转 */
    public void execPtzPresetCmd(byte cmd, int presetIndex) {
        if (currentPcIsPlaying()) {
            LogUtil.i("发送云台命令：" + cmd +",presetPos = " + presetIndex);
            // The preset index goes into the same second argument of ptzControl that
            // executeCloudCommand fills with the step.
            getCurrentPc().ptzControl(cmd, presetIndex);
        }
    }

    /* 方向操作 */
    public void executeCloudCommand(byte command) {
        if (currentPcIsPlaying()) {
            // The movement speed is read from stored preferences on each call rather than supplied
            // by the caller.
            int ptzStep = SpUtil.getInstance().getCloudStep();
            LogUtil.i("发送云台命令：" + command + " ,step: " + ptzStep);
            getCurrentPc().ptzControl(command, ptzStep);
        }
    }

}
