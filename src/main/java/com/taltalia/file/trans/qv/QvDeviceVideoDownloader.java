/*
 * Downloads playback. Without a search parameter it behaves exactly like the parent downloader.
 * With one, it looks up the device, checks the record permission "3" for shared devices (on the
 * sub-device when SDKConfig.SUB_DEVICE_ALL is set and a sub code is given), searches records with
 * QvDeviceSDK, and names the first result before handing the list to the parent's start. Each
 * start owns a QvObservable token that stop or the next start stops, so callbacks from an older
 * request return without acting. Failures before the parent starts are reported directly, without
 * retry.
 */
package com.taltalia.file.trans.qv;

import android.text.TextUtils;

import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvVariates;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvDateUtil;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvnet.device.QvNetDeviceCoreHelper;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.List;

/**
 * @ClassName QvDeviceVideoDownloader
 * @Description 回放下载
 */
public class QvDeviceVideoDownloader extends QvDeviceFileDownloader {

    private QvSearchParam searchParam;
    private String fileName;
    /**
     * Token of the current asynchronous start; null once stopped.
     */
    private QvObservable qvObservableStart;

    public QvSearchParam getSearchParam() {
        return searchParam;
    }

    public void setSearchParam(QvSearchParam searchParam) {
        this.searchParam = searchParam;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    @Override
    public void start() {
        // Stopping the old token makes that request's pending callbacks return early.
        if (qvObservableStart != null) {
            qvObservableStart.stop();
        }
        callStart();
        if (searchParam == null) {
            super.start();
        } else {
            // The local copy is captured so each callback tests its own token, even after the
            // field is replaced or cleared.
            QvObservable observable = qvObservableStart = new QvObservable();
            QvVariates.getDevice(uid, result -> checkDevicePermission(observable, result));
        }
    }

    @Override
    public void stop() {
        callStop();
        if (qvObservableStart != null) {
            qvObservableStart.stop();
            qvObservableStart = null;
        }
        super.stop();
    }

    private void checkDevicePermission(QvObservable qvObservable, QvResult<QvDevice> result) {
        if (qvObservable.isStop()) {
            return;
        }
        if (!result.retSuccess()) {
            setFail(result.getCode());
            return;
        }
        QvDevice device = result.getResult();
        // Devices the user owns skip the permission checks.
        if (device.isShareDevice()) {
            if (SDKConfig.SUB_DEVICE_ALL && !TextUtils.isEmpty(searchParam.getSubCode())) {
                QvDeviceAttachmentInfo.SubDevice subDevice = device.getSubDevice(searchParam.getSubCode());
                if (subDevice == null) {
                    //-10006，设备不存在: 子设备不存在
                    setFail(-10006);
                    return;
                }
                if (!subDevice.getQvDevicePermission().getPermission("3")) {
                    //-45，没有权限: 子设备没有查看录像权限
                    setFail(-45);
                    return;
                }
            } else {
                if (!device.getQvDevicePermission().getPermission("3")) {
                    //-45，没有权限:没有查看录像权限
                    setFail(-45);
                    return;
                }
            }
        }
        // Permission passed or not needed; the record search goes on under the same token.
        start(qvObservable);
    }

    private void start(QvObservable qvObservable) {
        QvDeviceSDK.getInstance().getRecord(uid, searchParam, result -> {
            // A search answer arriving after stop or a newer start is dropped here.
            if (qvObservable.isStop()) {
                LogUtil.i("stop");
                return;
            }
            if (result.retSuccess()) {
                List<QvMediaFile> list = result.getResult().getFileList();
                // isStart is still false here, so this code reaches the listener directly, without
                // stopping or retrying.
                if (list.isEmpty()) {
                    setFail(-10033);
                    return;
                }
                // Only the first file is renamed, but the whole list is downloaded.
                QvMediaFile item = list.get(0);
                // Without a given name, the name is the item's start time formatted as
                // yyyyMMddHHmmssSSS (digits down to milliseconds), plus .mp4 for media type 1 and
                // .jpg otherwise.
                if (!TextUtils.isEmpty(fileName)) {
                    item.setSaveFileName(fileName);
                } else {
                    // 媒体类型 1 为录像
                    boolean isVideo = (item.getMediaType() == 1);
                    item.setSaveFileName(QvDateUtil.dateToStr(item.getStartTime().parseTime(), "yyyyMMddHHmmssSSS") + (isVideo ? ".mp4" : ".jpg"));
                }
                if (item.getUrl().contains("&ap=1")) {
                    setFile(list);
                    super.start();
                } else {
                    setFile(list);
                    super.start();
                }
            } else {
                // The record-search error code is converted by QvNetDeviceCoreHelper before it is
                // reported.
                setFail(QvNetDeviceCoreHelper.convertCgiError(result.getCode()));
            }
        });
    }
}
