/*
 * Model for live preview that wraps player-core and device-SDK calls for PTZ presets, talk, stream
 * switching, smart light, channel type, alarm output, sharing, thumbnails and window view mode.
 * Blocking player calls are wrapped in Observables that subscribe on the io scheduler, and most of
 * them also deliver on the main thread. Preset snapshots are stored under a name hashed from the
 * device id and preset id. The name is computed the same way when presets are added, listed or
 * photographed, and that shared name is what ties each image to its preset.
 */
package com.taltalia.eye.play.ui.model;

import android.os.SystemClock;
import android.text.TextUtils;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.api.QvDeviceCoreApi;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.openapi.QvDeviceSDK;
import com.taltalia.openapi.QvShareSDK;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvEncrypt;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class PreviewModelQv extends PlayWindowBaseModelQv implements PreviewContractQv.Model {
    public static final byte NPC_UMSP_CHANNEL_TYPE_DIGITAL = 0;      /* Digital Channel */
    public static final byte NPC_UMSP_CHANNEL_TYPE_ANALOG = 1;      /* Analog Channel */
    public static final byte NPC_UMSP_TALK_TYPE_IPC = 0;    //IPC对讲
    public static final byte NPC_UMSP_TALK_TYPE_XVR = 1;    //XVR对讲

    /**
     * On success the result holds the new preset id, and the photo is renamed to that id's hashed
     * path so that getPresetList will find it. On failure the photo is deleted. In both cases the
     * listener gets only the code.
     */
    private void handleAddPresetResult(PTZPresetBean ptzPresetEntity, String deviceId, SimpleLoadListener loadListener, QvResult<String> qvResult) {
        if (qvResult.retSuccess()) {
            String imagePath = getPresetFilePath(deviceId, qvResult.getResult());
            QvFileUtils.renameFile(ptzPresetEntity.getPhotoPath(), imagePath);
        } else {
            QvFileUtils.deleteFile(ptzPresetEntity.getPhotoPath());
        }
        loadListener.onResult(qvResult.getCode());
    }

    /**
     * A non-zero code goes to the listener with no list. Otherwise each SDK preset becomes a bean
     * whose image path is derived from its numeric id, whether or not that file exists.
     */
    private void handlePresetListResult(LoadListener loadListener, String deviceId, QvResult<List<QvPTZPresetInfo>> qvResult) {
        if (qvResult.getCode() != 0) {
            loadListener.onResult(new QvResult(qvResult.getCode()));
        } else {
            List<PTZPresetBean> list = new ArrayList<>();
            for (QvPTZPresetInfo item : qvResult.getResult()) {
                list.add(new PTZPresetBean(deviceId, item.getName(), String.valueOf(item.getId()),
                        getPresetFilePath(deviceId, String.valueOf(item.getId()))));
            }
            loadListener.onResult(new QvResult(list));
        }
    }

    /**
     * The same device id and preset id always hash to the same name, which is how images stay
     * matched to presets. The "_" joins the two parts before hashing.
     */
    private String getPresetFileName(String deviceId, String presetId) {
        return "preset_" + QvEncrypt.sha256(deviceId + "_" + presetId) + ".jpg";
    }

    private String getPresetFilePath(String deviceId, String presetId) {
        return AppVariate.presetPath + getPresetFileName(deviceId, presetId);
    }

    @Override
    public void addPreset(QvPlayerCore playerCore, PTZPresetBean ptzPresetEntity, SimpleLoadListener loadListener) {
        String deviceId = playerCore.getCid();
        QvDeviceSDK.getInstance().addPTZPresetEx(deviceId, ptzPresetEntity.getPresetName(),
                qvResult -> handleAddPresetResult(ptzPresetEntity, deviceId, loadListener, qvResult));
    }

    @Override
    public void closeTalkSwitch(QvPlayerCore playerCore) {
        playerCore.vsuTalkStop(false);
    }

    @Override
    public void deletePreset(QvPlayerCore playerCore,
                                      List<PTZPresetBean> ptzPresetEntityList,
                                      SimpleLoadListener loadListener) {
        String deviceId = playerCore.getCid();
        // Only the preset ids are sent to the SDK, in the order of the given list.
        List<String> ids = new ArrayList<>(ptzPresetEntityList.size());
        for (PTZPresetBean item : ptzPresetEntityList) {
            ids.add(item.getPresetId());
        }
        QvDeviceSDK.getInstance().deletePTZPreset(deviceId, ids, loadListener);
    }

    @Override
    public void getAlarmOutConfig(String deviceId, int channelNo, LoadListener<List<QvAlarmOut>> loadListener) {
        QvDeviceSDK.getInstance().getAlarmOutConfig(deviceId, channelNo, loadListener);
    }

    @Override
    public void getPresetList(QvPlayerCore playerCore, LoadListener<List<PTZPresetBean>> loadListener) {
        String deviceId = playerCore.getCid();
        QvDeviceSDK.getInstance().getPTZPreset(deviceId, qvResult -> handlePresetListResult(loadListener, deviceId, qvResult));
    }

    @Override
    public File getPresetPhoto(QvPlayerCore playerCore, String id) {
        final String deviceId = playerCore.getCid();
        String imageName = getPresetFileName(deviceId, id);
        String filePath = AppVariate.presetPath;
        LogUtil.i("getPresetPhoto = " + filePath + " : " + imageName);
        playerCore.snapShot(filePath, imageName);
        File imageFile = new File(filePath + imageName);
        if(!imageFile.exists()){
            LogUtil.i("file not exist");
            imageFile = null;
        }
        return imageFile;
    }

    @Override
    public Observable<Integer> modifySmartLightMode(final QvPlayerCore playerCore, final int channelNo, final int mode) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(playerCore.setSmartLightMode(channelNo, mode));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> modifyStream(final QvPlayerCore playerCore, int streamType) {
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // -1 播放器为空
                // 0 设置码流成功
                // -7 播放器状态不正确
                int result = -1;
                // A null player core leaves the result at -1.
                if (playerCore != null) {
                    int state = playerCore.getPlayerState();
                    // In state 4 the stream is switched in place. On success the state is polled
                    // every 500 ms up to five times (i = 0 to 2000), about 2.5 s in all. Polling
                    // stops early on a negative state, but the result stays whatever setStream
                    // returned.
                    if (state == 4) {
                        result = playerCore.setStream(streamType);
                        if (result == 0) {
                            for (int i = 0; i < 2500; i += 500) {
                                SystemClock.sleep(500);
                                state = playerCore.getPlayerState();
                                if (state < 0) {
                                    break;
                                }
                            }
                        }
                    } else if (state == 5 || state == 2){
                        result = -7;
                    } else {
                        // In any other state the player is stopped, switched and restarted. After
                        // a 500 ms wait, 0 is reported whatever setStream returned.
                        playerCore.stop();
                        playerCore.setStream(streamType);
                        playerCore.startPlay();
                        SystemClock.sleep(500);
                        result = 0;
                    }
                }
                LogUtil.i("modifyStream local ret = " + result);
                e.onNext(result);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void openTalkSwitch(QvPlayerCore playerCore, int channelId, boolean isIpcOrWds, SimpleLoadListener loadListener) {
        // IPC or WDS devices send talk data directly, while other devices start talk on the given
        // channel.
        if (isIpcOrWds) {
            playerCore.startSendTalkData(loadListener);
        } else {
            playerCore.vsuTalkStart(channelId, true, false, loadListener);
        }
    }

    @Override
    public void ptzControl(QvPlayerCore playerCore, int command) {
        // The step is read from preferences on every command, so a change to the setting applies
        // to the next command.
        int step = SpUtil.getInstance().getCloudStep();
        LogUtil.i("发送云台命令：" + command + " ,step: " + step);
        // 发送云台命令
        playerCore.ptzControl(command, step);
    }

    @Override
    public Observable<Integer> queryChannelType(QvPlayerCore playerCore, SubChannel subChannel) {
        // HsCloud devices are asked through the device API. Other devices are asked through the
        // player core on the io scheduler.
        if (subChannel.isHsCloudDevice()) {
            return QvDeviceCoreApi.getInstance().getChannelType(subChannel.getCid(), subChannel.getId())
                    .observeOn(AndroidSchedulers.mainThread());
        } else {
            return Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    int[] ret = new int[1];
                    ret[0] = playerCore.queryChannelType(subChannel.getId());
                    e.onNext(ret[0]);
                    e.onComplete();
                }
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    @Override
    public Observable<AppComResult<List<Device>>> queryDeviceList() {
        // The list query subscribes on the io scheduler and delivers on the main thread.
        return SdkDeviceCoreHelper.getInstance().queryDeviceList(true, true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<Integer> querySmartLightEnable(final QvPlayerCore playerCore, final int channelNo, final int abilityState) {
        // No device is queried here: the ability state passed in is emitted as it is, on the io
        // scheduler, without completing.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(abilityState);
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<Integer> querySmartLightMode(final QvPlayerCore playerCore, final int channelNo) {
        // Unlike modifySmartLightMode, the result is not moved to the main thread.
        return Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                e.onNext(playerCore.querySmartLightMode(channelNo));
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public void setAlarmOutConfig(String deviceId, int channelNo, QvAlarmOut qvAlarmOut, SimpleLoadListener loadListener) {
        QvDeviceSDK.getInstance().setAlarmOutConfig(
                deviceId, channelNo,
                qvAlarmOut,
                loadListener);
    }

    @Override
    public void setDeviceShareStatus(String deviceId, boolean status, SimpleLoadListener loadListener) {
        // true is sent as 1 and false as 2, with an empty string as the second argument.
        QvShareSDK.getInstance().deviceAuditShare(deviceId, "", status ? 1 : 2,
                AppConfig.AUTO_CLOSE_QV_DEVICE_PUSH, loadListener);
    }

    @Override
    public void setPreset(QvPlayerCore playerCore, PTZPresetBean ptzPresetEntity, SimpleLoadListener loadListener) {
        String deviceId = playerCore.getCid();
        QvDeviceSDK.getInstance().setPTZPreset(deviceId, ptzPresetEntity.getPresetId(), loadListener);
    }

    @Override
    public void setPreviewStrategy(QvPlayerCore playerCore, int strategy) {
        playerCore.setPreviewStrategy(strategy);
    }

    @Override
    public void snapThumbnail(SubChannel subChannel, QvPlayerCore playerCore) {
        // A thumbnail is taken only for a channel with a non-empty cid whose player is playing.
        if (subChannel != null && !TextUtils.isEmpty(subChannel.getCid()) && QvPlayerCoreApi.isPlaying(playerCore)) {
            String dir = QvPlayerCoreApi.getThumbnailPath(QvBaseApp.getInstance(), subChannel.getCid());
            String fileName = QvPlayerCoreApi.getThumbnailFileName(String.valueOf(subChannel.getId()));
            try {
                // The old thumbnail is deleted first, so a snapshot that fails leaves no stale
                // image. Exceptions are only printed.
                QvFileUtils.deleteFile(dir + fileName);
                playerCore.snapShot(dir, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void updatePlayViewMode(ConcurrentHashMap<Integer, QvPlayerCore> playerCoreMap, int menuId) {
        // Applies the mode to every player core in the map. ConcurrentHashMap's iterator does not
        // throw if the map changes while the loop runs.
        Iterator<ConcurrentHashMap.Entry<Integer, QvPlayerCore>> iterator = playerCoreMap.entrySet().iterator();
        while (iterator.hasNext()) {
            ConcurrentHashMap.Entry<Integer, QvPlayerCore> re = iterator.next();
            re.getValue().setWindowShownMode(menuId);
        }
    }
}
