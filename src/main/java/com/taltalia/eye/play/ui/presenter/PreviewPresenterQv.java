/*
 * Runs the live-preview screen for a grid of camera windows, keyed by a global window position. It
 * reads and updates the per-position maps held by getVideoPlayer(): channels, player cores, player
 * items, smart-light values and record types. It also tracks the page, index and mode of
 * getPlayWindow() and pushes the results to the view. Playback starts through setPlayParams, which
 * binds a channel to a core, makes sure a surface exists in the grid cell and then calls play.
 * Reconnects, refreshes, password changes and page moves all route back through setPlayParams.
 * Device requests go through the model and answer later through RxJava observers or lambda
 * callbacks, so the handlers recheck isViewAttached and, where it matters, that the selected
 * window is still the same. Swaps and window-count changes keep all position-keyed state aligned,
 * and the preview layout is saved to and restored from SpUtil.
 */
package com.taltalia.eye.play.ui.presenter;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.ChannelRecordInfo;
import com.taltalia.eye.play.entity.PlayStateResponse;
import com.taltalia.eye.play.entity.PreviewMenuEnable;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.play.thread.RemovePlayerCoreRunnable;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.publico.base.CustomObserver;
import com.taltalia.eye.publico.base.SimpleObserver;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.PlayerItem;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.entity.subDevices.SubDevice;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.enumerate.PlayViewMode;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.helper.DeviceHelper;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.task.ThreadPool;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.sdk.core.helper.SdkDeviceCoreHelper;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.util.QvSdkErrorUtil;
import com.taltalia.openapi.QvOpenSDK;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.publico.entity.QvDeviceRecordInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvnet.device.entity.QvAlarmOut;
import com.taltalia.qvplayer.publico.data.QvPlayParams;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class PreviewPresenterQv extends PlayWindowBasePresenterQv<PreviewContractQv.Model,PreviewContractQv.View>
implements PreviewContractQv.Presenter{

    /**
     * Thumbnail snapshot timers keyed by global window position. swapTimeList moves entries with
     * their window and deleteWindow cancels the entry of a removed window; entries may hold null
     * after a swap with an empty position.
     */
    private LinkedHashMap<Integer, TimerTask> snapThumbnailTaskList = new LinkedHashMap<>();
    /**
     * Which second-level menu is open: 0 none, 1 stream, 3 smart light, as set in this class.
     * Because the field is static, the value is shared by every presenter instance and survives
     * the creation of a new one.
     */
    private static int mSecondMenuType;
    /**
     * Set by stopAllCores when it had to stop at least one recording, then read and reset in
     * stopAll's onComplete so the "record ended" message is shown once per stop-all.
     */
    private boolean hasRecord = false;
    /**
     * Real-time or record preview mode of the last selected window. checkPlaybackMode reloads it
     * from the playback-mode cache on each click, and switchPlaybackMode flips and stores it.
     */
    private boolean realTimeStatus = false;

    public PreviewPresenterQv(PreviewContractQv.Model model, PreviewContractQv.View view) {
        super(model, view);
    }

    /**
     * 切换报警输出标志
     */
    @Override
    public void alarmOutputSwitch() {
        // Only acts while the selected core is playing. It resolves the selected window's
        // sub-device and its Device; if either is missing, it returns silently without showing
        // feedback.
        if (currentPcIsPlaying()) {
            final int currentPos = getPlayWindow().getCurrentPosition();
            final SubDevice subDevice = getVideoPlayer().getChannel(currentPos);
            if (subDevice == null) {
                return;
            }
            Device device = DeviceManager.getDevice(subDevice.getCid());
            if (device == null) {
                return;
            }
            // HsCloud devices are let through even without the alarm-out ability; if their query
            // then fails, onAlarmOutListResult reports them as unsupported rather than as a query
            // failure.
            if (device.getDeviceAbility().isSupportAlarmOut() || device.isHsCloudDevice()) {
                getV().showLoading();
                getM().getAlarmOutConfig(subDevice.getCid(), subDevice.getId(), result -> onAlarmOutListResult(device, result));
            } else {
                getV().showMessage(R.string.preview_no_support_alarm_output);
            }
        }
    }

    /**
     * 码流菜单切换
     */
    @Override
    public void streamMenuSwitch() {
        // Acts as a toggle: if the stream menu (type 1) is already open this call closes it,
        // otherwise it tries to open it.
        if (mSecondMenuType == 1) {
            restoreWindowNumSwitchMenu();
        } else {
            boolean currentIsZeroChannel = currentIsZeroChannel();
            // Zero channels are rejected with a hint only when a core exists and is not stopped;
            // for a stopped or empty window the call falls through and, because the channel is
            // still a zero channel, nothing opens.
            if (getCurrentPc() != null && !currentPcIsStop() && currentIsZeroChannel && isViewAttached()) {
                getV().showNoSupportZeroChannelView();
                return;
            }
            if (!currentIsZeroChannel) {
                // The menu opens only when the player API allows stream switching for the current
                // core. PTZ mode is left first, so the two panels are never shown together.
                if (QvPlayerCoreApi.isEnableStreamSwitch(getCurrentPc())) {
                    if (getPlayWindow().isPtzMode()) {
                        ptzModeSwitch();
                    }
                    mSecondMenuType = 1;
                    if (isViewAttached()) {
                        getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
                    }
                }
            }
        }
    }

    /**
     * 切换码流
     */
    @Override
    public void streamSwitch(final int streamType) {

        // Both the channel and its core must exist at the selected position; asking for the stream
        // that is already set does nothing.
        final int currentPos = getPlayWindow().getCurrentPosition();
        final SubChannel subChannel = getVideoPlayer().getChannelMap().get(currentPos);
        final QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(currentPos);
        if (subChannel == null || qvPlayerCore == null) {
            return;
        }
        final int oldStreamType = subChannel.getPreviewStream();
        if (oldStreamType != streamType) {
            QvChannelAbility channelAbility = subChannel.getChannelAbility();
            // The ability bitmap is indexed from zero while stream types start at one, so stream 2
            // checks index 1. When the ability is unknown (null) the switch is attempted anyway.
            if (channelAbility != null && !channelAbility.getSupportStatus(streamType - 1)) {
                int resId = streamType == 3 ?
                    R.string.notSupportStream : R.string.sdk_err_no_support_stream;
                getV().showStreamSwitchView(oldStreamType);
                getV().showMessage(resId);
                return;
            }
            if (isViewAttached()) {
                getV().showLoading();
            }
            // A recording cannot carry over a stream change, so it is stopped through recordSwitch
            // before the request is sent.
            if (qvPlayerCore.isRecording()) {//录像中切换码流，要停止录像
                recordSwitch("");
            }
            // The new stream is stored before the request so that anything reading the channel
            // during the call already sees it. The observer below keeps it on 0 or restores
            // oldStreamType on any other code.
            subChannel.setPreviewStream(streamType);
            getM().modifyStream(qvPlayerCore,streamType).subscribe(new SimpleObserver<Integer>() {
                @Override
                public void onNext(Integer result) {
                    if (isViewAttached()) {
                        getV().hideLoading();
                    }
                    // Result 0 is success; any other value reverts both the stored stream and the
                    // menu selection to the old stream.
                    if (result == 0) {
                        subChannel.setPreviewStream(streamType);
                        if (isViewAttached()) {
                            getV().showStreamSwitchView(streamType);
                        }
                    } else {
                        subChannel.setPreviewStream(oldStreamType);
                        if (isViewAttached()) {
                            getV().showMessage(R.string.sdk_err_default_fail);
                            getV().showStreamSwitchView(oldStreamType);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void smartLightMenuSwitch() {
        // Toggle like streamMenuSwitch, using menu type 3. When the menu is open, calling it again
        // closes it; correctSubMenuState and correctSmartLightBackground rely on this to close the
        // menu.
        if (mSecondMenuType == 3) {
            restoreWindowNumSwitchMenu();
        } else {
            if (currentPcIsPlaying()) {
                if (currentIsZeroChannel() && isViewAttached()) {
                    getV().showNoSupportZeroChannelView();
                    return;
                }
                final int globalPos = getPlayWindow().getCurrentPosition();
                QvPlayerCore qvPlayerCore = getCurrentPc();
                final SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
                if (subChannel == null) {
                    return;
                }

                final Device device = DeviceManager.getDevice(subChannel.getCid());
                if (device == null) {
                    return;
                }
                // Cached channel smart-light ability: 0 means unsupported, -1 unknown, anything
                // else supported. HsCloud devices with more than one channel are treated as
                // unsupported whatever the cache holds.
                int smartLightAbility = subChannel.getChanAbility().getSmartLight();
                if (smartLightAbility != 0 && (!device.isHsCloudDevice() || device.getChannelNum() <= 1)) {//通道能力未知时，查device的设备能力集
                    // An unknown ability is resolved once from the device ability set and written
                    // back, so later calls skip this step. Example: -1 with no device support
                    // becomes 0 and shows the unsupported message.
                    if (smartLightAbility == -1) {
                        smartLightAbility = device.getDeviceAbility().isSupportSmartLight() ? 1 : 0;
                        subChannel.getChanAbility().setSmartLight(smartLightAbility);
                        if (smartLightAbility == 0) {
                            getV().showMessage(R.string.preview_no_support_smart_light);
                            return;
                        }
                    }
                    // The current light mode is queried before the menu opens, so the switch shows
                    // the device's real state rather than a cached one.
                    getM().querySmartLightMode(qvPlayerCore,subChannel.getId())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CustomObserver<Integer>(PreviewPresenterQv.this) {
                        @Override
                        public void onCustomError(Throwable e) {
                            super.onCustomError(e);
                        }

                        @Override
                        public void onCustomNext(Integer result) {
                            super.onCustomNext(result);
                            if (result < 0) {
                                int resId;
                                if (result == -10) {//异常响应
                                    resId = R.string.preview_no_support_smart_light;
                                    subChannel.getChanAbility().setSmartLight(0);
                                } else if (result == -2) {//超时
                                    resId = R.string.general_query_timeout;
                                } else {
                                    resId = R.string.general_query_fail;
                                }
                                // The reply may arrive after the user has picked another window.
                                // Feedback and the menu are shown only if the selected position is
                                // still globalPos.
                                if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                    getV().showMessage(resId);
                                }
                            } else {
                                // A non-negative reply is the light mode. It is cached per
                                // position in the smart list, which swapWindow and
                                // correctSubMenuState read, and the ability is marked supported.
                                getVideoPlayer().getSmartList().put(globalPos, result);

                                subChannel.getChanAbility().setSmartLight(1);
                                if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                    getV().showSmartLightSwitchView(result);
                                    mSecondMenuType = 3;
                                    getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
                                }
                            }
                        }
                    });
                } else {
                    getV().showMessage(R.string.preview_no_support_smart_light);
                }
            }
        }
    }

    /**
     * 智能灯设置
     * @param isOpen
     */
    @Override
    public void smartLightSwitch(final int isOpen) {
        // Without a playing core, the call falls back to smartLightMenuSwitch, which then closes
        // or reopens the menu instead of sending a command.
        if (currentPcIsPlaying()) {
            if (isViewAttached()) {
                getV().showLoading();
            }
            final int globalPos = getPlayWindow().getCurrentPosition();
            final SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
            if (subChannel == null) {
                return;
            }

            getM().modifySmartLightMode(getCurrentPc(), subChannel.getId(), isOpen).subscribe(new SimpleObserver<Integer>() {
                @Override
                public void onNext(Integer result) {
                    if (isViewAttached()) {
                        getV().hideLoading();
                    }
                    if (result == 0) {
                        // The cached mode is updated only after the device confirms with 0, so the
                        // smart list matches the device state.
                        getVideoPlayer().getSmartList().put(globalPos, isOpen);
                        if (isViewAttached()) {
                            getV().showSmartLightSwitchView(isOpen);
                        }
                    } else {
                        int resId;
                        if (result == -10) {//异常响应
                            resId = R.string.preview_no_support_smart_light;
                            subChannel.getChanAbility().setSmartLight(0);
                        } else if (result == -2) {//超时
                            resId = R.string.general_query_timeout;
                        } else {
                            resId = R.string.general_query_fail;
                        }
                        if (isViewAttached()) {
                            getV().showMessage(resId);
                        }
                    }
                }
            });
        } else {
            smartLightMenuSwitch();
        }
    }

    /**
     * 预览界面默认背景显示
     */
    @Override
    public void correctSmartLightBackground() {
        // Quietly syncs the smart-light switch with the device for the selected window; HsCloud
        // channels are skipped entirely.
        int globalPos = getPlayWindow().getCurrentPosition();
        QvPlayerCore qvPlayerCore = getCurrentPc();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        if (subChannel != null && !subChannel.isHsCloudDevice()) {
            getM().querySmartLightMode(qvPlayerCore,subChannel.getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CustomObserver<Integer>(PreviewPresenterQv.this, false) {
                    @Override
                    public void onCustomError(Throwable e) {
                        super.onCustomError(e);
                    }

                    @Override
                    public void onCustomNext(Integer result) {
                        super.onCustomNext(result);
                        if (result < 0) {
                            if (result == -10) {//异常响应
                                subChannel.getChanAbility().setSmartLight(0);
                                // A -10 reply marks the channel unsupported. If the smart-light
                                // menu is open on the same window, a message is shown and
                                // smartLightMenuSwitch is called, which closes it because the type
                                // is 3.
                                if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                    if (getSecondMenuType() == 3) {
                                        getV().showMessage(R.string.preview_no_support_smart_light);
                                        smartLightMenuSwitch();
                                    }
                                }
                            }
                            //查询失败，则使用上次缓存的SmartList的值
                        } else {
                            getVideoPlayer().getSmartList().put(globalPos, result);

                            subChannel.getChanAbility().setSmartLight(1);
                            if (getPlayWindow().getCurrentPosition() == globalPos && isViewAttached()) {
                                getV().showSmartLightSwitchView(result);
                            }
                        }
                    }
                });
        }
    }

    /**
     * 温馨提示 此处不会释放rx
     */
    @Override
    public void preConnect() {
        LogUtil.i("preConnect start");
        // Fetches the online status of every known device on an IO thread. The subscriber only
        // logs completion, so the call exists for its side effects on the devices.
        Observable.create((ObservableOnSubscribe<Integer>) e -> {
            List<Device> deviceList = DeviceManager.getDeviceList();
            DeviceHelper.getInstance().getDeviceListOnlineStatus(deviceList);

            e.onNext(0);
            e.onComplete();
        }).subscribeOn(Schedulers.io())//IO线程加载数据
            .observeOn(AndroidSchedulers.mainThread())//主线程显示数据
            .subscribe(new SimpleObserver<Integer>() {
                @Override
                public void onNext(Integer result) {
                    LogUtil.i("preConnect complete");
                }
            });
    }

    /**
     * 按窗口数准备playcore列表
     */
    @Override
    public void preparePcList(int windowNum) {
        // Makes sure a QvPlayerCore exists for each window that can show a channel before playback
        // starts. changeWindow is set for the duration so dealPlayStateChange ignores state
        // callbacks while the maps are being reshaped.
        if (!isViewAttached()) {
            return;
        }
        getPlayWindow().setChangeWindow(true);//标记窗口变更状态
        int channelSize = getVideoPlayer().getChannelMap().size();
        int pcSize = getVideoPlayer().getQvPcMap().size();
        // Highest position index reachable on the current page, plus one. Example: page 1 with 4
        // windows gives 8, so positions 0 to 7 are considered.
        int windows = (getPlayWindow().getCurrentPage() + 1) * windowNum;
        LogUtil.i("channelSize = " + channelSize +"，pcSize = " + pcSize + ",windows=" + windows);
        // In single-choice mode only one position gets a core: the remembered last position when
        // switching to one window, otherwise the selected one. A core is added only when a channel
        // is stored there.
        if (getDevChoiceMode() == ChoiceMode.SINGLE) {
            int pos;
            if (windowNum == 1) {//如果变更为单窗口，则存放位置为最后的位置
                pos = getPlayWindow().getLastGlobalPos();
            } else {
                pos = getPlayWindow().getCurrentPosition();
            }
            if (getVideoPlayer().getChannelMap().get(pos) != null) {
                if (getVideoPlayer().getQvPcMap().get(pos) == null) {
                    getVideoPlayer().getQvPcMap().put(pos, new QvPlayerCore(""));
                }
            }
        } else {
            // Snapshot of the existing core keys, sorted, used to test which positions already had
            // a core entry before this pass.
            Integer[] keys = new Integer[getVideoPlayer().getQvPcMap().keySet().size()];
            getVideoPlayer().getQvPcMap().keySet().toArray(keys);
            Arrays.sort(keys);
            for (int i = 0; i < windows;//能显示通道的窗口数
                i++) {
                int key = -1;
                if (Utils.isContains(keys, i)) {
                    key = i;
                }
                LogUtil.i("key =" + key + ";index=" + i);
                // A position that already has an entry keeps its place and gets a fresh core only
                // if its value is null. Other positions get a core only if a channel is stored
                // there.
                if (key >= 0) {//如果有保存pc，则容器中的位置不变
                    if (getVideoPlayer().getQvPcMap().get(i) == null) {
                        getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                    }
                } else {
                    if (getVideoPlayer().getChannelMap().get(i) != null) {//如果有保存通道信息，则创建新的pc
                        if (getVideoPlayer().getQvPcMap().get(i) == null) {
                            getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                        }
                        LogUtil.i("playcore add position=" + i);
                    }
                }
            }
            // After the cores of the visible pages exist, the cores of the page that was just
            // scrolled away from are stopped.
            clearMore(windowNum, getPlayWindow().getCurrentPage(), getPlayWindow().getLastSlidePage());
        }
        LogUtil.i("playcore.size=" + getVideoPlayer().getQvPcMap().size());
        getPlayWindow().setChangeWindow(false);
    }

    /**
     * 点击播放窗口
     * @param page 当前页
     * @param index 当前页的窗口序号
     * @param globalPos 当前整体序号
     */
    @Override
    public void clickPlayWindow(int page, int index, int globalPos) {
        // Called when a window is tapped. It updates the selection and the current core first, so
        // the checks below already see the new selection.
        LogUtil.d("clickPlayWindow position = " + globalPos);
        if (!isViewAttached()) {
            return;
        }
        getPlayWindow().setCurrentIndex(index);//设置选中窗口
        QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(globalPos);
        setCurrentPc(qvPlayerCore);
        // Reloads the real-time/record mode for the tapped core and pushes it to the view; an
        // empty or non-playing window resets it to real-time.
        checkPlaybackMode(qvPlayerCore);

        if (qvPlayerCore == null) {
            getV().showFrameRateView(0);
        } else {
            getV().getBottomMenu().cId = qvPlayerCore.getCid();
        }
        PagedDragDropGrid pagedDragDropGrid = getPlayWindow().getPagedDragDropGrid();
        // The drag-to-delete popup is enabled only for a window whose core is not stopped and is
        // bound to a device id.
        if (qvPlayerCore != null && !currentPcIsStop() && (!TextUtils.isEmpty(qvPlayerCore.getCid()))) {
            if (pagedDragDropGrid != null) {
                pagedDragDropGrid.setIsPopDeleteView(true);
            }
        } else {
            if (pagedDragDropGrid != null) {
                pagedDragDropGrid.setIsPopDeleteView(false);
            }
        }

        if (getPlayWindow().isChangeSelectWindow(page, index, globalPos)) {//选择窗口有变化才刷新
            getV().changeSelectedWindowBg(globalPos);
            getPlayWindow().setLastItemPosition(page, index, globalPos);
            // The sub-menus are corrected with toasts enabled, so an unsupported smart-light or
            // zero-channel state is reported when the user lands on such a window.
            correctSubMenuState(true);

            SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
            if (qvPlayerCore != null && subChannel != null && !subChannel.isStop()) {
                getV().showRecordSwitchView(globalPos, qvPlayerCore.isRecording());
                getV().showAudioSwitchView(qvPlayerCore.isListening());
                getV().showTalkSwitchView(qvPlayerCore.isTalking());
            } else {
                getV().showRecordSwitchView(globalPos, false);
                getV().showAudioSwitchView(false);
                getV().showTalkSwitchView(false);
            }
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
            if (AppConfig.IS_SUPPORT_PREVIEW_DEV_LIST) {//顶部设备item选中突出
                getV().changeTopDevBgColor(subChannel);
            }
        }
        // Requests one smart-light check on the next state-4 callback for the selected window;
        // dealPlayStateChange clears the flag after running it.
        getVideoPlayer().setNeedCheckSmartLight(true);

    }

    @Override
    public void talkSwitch() {
        // Only acts while the current core is playing. An inactive talk is opened after the
        // zero-channel, phone-call and microphone-permission checks; an active one is closed.
        if (currentPcIsPlaying()) {
            if (!getCurrentPc().isTalking()) {
                if (currentIsZeroChannel() && isViewAttached()) {
                    getV().showNoSupportZeroChannelView();
                    return;
                }
                if (telephoneStatus) {
                    LogUtil.i("手机正在通话中，不能打开对讲");
                    if (isViewAttached()) {
                        getV().showMessage(R.string.key_is_phone_calling);
                    }
                    return;
                }
                // dealTalkStrategy runs only after the record-audio permission is granted, through
                // the callback given to QvPermissionUtils.
                QvPermissionUtils.recordAudio(getV().getActivity(), () -> dealTalkStrategy());
            } else {
                // Closing needs no device reply; the switch is shown as off right away.
                getM().closeTalkSwitch(getCurrentPc());

                if (isViewAttached()) {
                    getV().showTalkSwitchView(false);
                }
            }
        }
    }

    /**
     * 监听开关
     */
    @Override
    public void audioSwitch() {
        // Listening is refused on zero channels and while talking, since talk mode manages
        // listening itself (see openTalk); otherwise the base class toggles audio.
        if (isViewAttached() && currentPcIsPlaying()) {
            if (currentIsZeroChannel()) {
                getV().showNoSupportZeroChannelView();
            } else if (getCurrentPc().isTalking()) {
                getV().showMessage(R.string.preview_audio_stop);
            } else {
                super.audioSwitch();
            }
        }
    }

    @Override
    public void previewJumpPlaybackSwitch() {
        // Playback permission is checked only for channels whose device is known locally; unknown
        // devices skip the check.
        SubChannel subChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        if (subChannel != null && DeviceManager.getDevice(subChannel.getCid()) != null) {
            if (!subChannel.getSubDevicePermissionInfo().allowPlayback()) {
                if (isViewAttached()) {
                    getV().showMessage(R.string.sdk_err_share_no_permission);
                    return;
                }
            }
        }

        // PTZ mode is left before any jump, so the PTZ panel does not stay open across the screen
        // change.
        if (getPlayWindow().isPtzMode()) {
            ptzModeSwitch();
        }

        // When preview was reached from playback, the flag is cleared and the channel marked
        // stopped, so returning does not restart this window. Otherwise the reverse jump is
        // flagged for the playback screen.
        if (AppVariate.isPlaybackJumpPreview) {
            AppVariate.isPlaybackJumpPreview = false;
            if (subChannel != null) {
                subChannel.setStop(true);
            }
            getV().showJumpPlayback(subChannel, false);
        } else if (subChannel != null) {
            if (currentIsZeroChannel() && isViewAttached()) {
                getV().showNoSupportZeroChannelView();
                return;
            }
            AppVariate.isPreviewJumpPlayback = true;
            getV().showJumpPlayback(subChannel, true);
        }
    }

    /**
     * 云台模式
     */
    @Override
    public void ptzModeSwitch() {
        // Toggles PTZ mode. Entering requires a playing, non-zero channel whose device is known;
        // leaving switches the play mode back and may restore the previous window count.
        boolean isPtzMode = getPlayWindow().isPtzMode();
        if (!isPtzMode) {
            boolean currentIsZeroChannel = currentIsZeroChannel();
            if (getCurrentPc() != null && !currentPcIsStop() && currentIsZeroChannel && isViewAttached()) {
                getV().showNoSupportZeroChannelView();
                return;
            }
            if (!currentPcIsPlaying()) {
                return;
            }

            int globalPos = getPlayWindow().getCurrentPosition();
            SubChannel subChannel = getVideoPlayer().getChannel(globalPos);
            if (subChannel == null) {
                return;
            }
            Device device = DeviceManager.getDevice(subChannel.getCid());
            if (device == null) {
                return;
            }

            // Non-IoT channels are allowed without checking the ability; IoT channels need the
            // device's PTZ ability.
            if (!subChannel.isIotDevice() || device.getDeviceAbility().isSupportPtz()) {
                QvPlayerCore qvPlayerCore = getCurrentPc();
                int ptzProtocol;
                // Protocol choice by cloud type and device kind: a cloud type other than 1 gives
                // protocol 3; cloud type 1 gives protocol 1 for IoT channels and 2 for others.
                int cloudType = qvPlayerCore.getCloudType();
                if (cloudType != 1) {
                    ptzProtocol = 3;
                } else {
                    if (subChannel.isIotDevice()) {
                        ptzProtocol = 1;
                    } else {
                        ptzProtocol = 2;
                    }
                }

                qvPlayerCore.setPtzProtocol(ptzProtocol);

                // Cloud type 1 enters PTZ mode at once. Other types first open a device session
                // and enter PTZ mode when the listener reports, whatever result code it gives.
                if (cloudType == 1) {
                    dealOpenPtzMode();
                } else {
                    if (isViewAttached()) {
                        getV().showLoading();
                    }
                    qvPlayerCore.deviceOpen(getSimpleLoadListener(new SimpleLoadListener() {
                        @Override
                        public void onResult(int result) {
                            dealOpenPtzMode();
                        }
                    }));
                }
            } else {
                getV().showMessage(R.string.key_unsupport_ptz);
            }
        } else {
            //如果单窗口模式，当前是播放状态时，通知退出单窗口模式
            if (getPlayWindow().getWindowNum() == 1 && currentPcIsPlaying()) {
                // In single-window mode with a playing core, play mode 0 is set with the selected
                // position as zoom position; otherwise the single-argument overload is used with
                // mode 2.
                switchPlayMode(0, getPlayWindow().getCurrentPosition());
            } else {
                switchPlayMode(2);
            }
            // With the PTZ button in the bottom bar, entering PTZ forced one window (see
            // dealOpenPtzMode), so leaving restores the remembered count unless that was also one.
            if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM) {
                if (getPlayWindow().getLastWindowNum() != 1) {
                    if (isViewAttached()) {
                        getV().changeWindowNum(getPlayWindow().getLastWindowNum());
                    }
                }
            }
        }
    }

    /**
     * 切换分屏数
     */
    @Override
    public void windowNumChangeSwitch(final int position) {
        // A window count change is ignored while a grid child is long-pressed; the menu is only
        // reset to the current count.
        if(getPlayWindow().getPagedDragDropGrid().isChildOnLongClicked()){
            getV().refreshMenuWindowNum(getPlayWindow().getWindowNum());
            return;
        }
        int checkedPos = getPlayWindow().getCurrentPosition();
        int oldNum = getPlayWindow().getWindowNum();
        // Leaving a multi-window layout stops every non-idle core except the selected one,
        // stopping its recording first so the record icon is cleared. The new count is applied 300
        // ms later on mHandler, after the stops are issued.
        if (oldNum > 1) {
            Iterator<Integer> iterator = getVideoPlayer().getQvPcMap().keySet().iterator();
            while (iterator.hasNext()) {
                final int surplusPos = iterator.next();
                QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(surplusPos);
                if (qvPlayerCore == null) {
                    continue;
                }
                if (!QvPlayerCoreApi.isIdle(qvPlayerCore) && checkedPos != surplusPos) {//停止非选中窗口
                    if (qvPlayerCore.isRecording()) {
                        qvPlayerCore.stopRecordVideo();
                        if (isViewAttached()) {
                            getV().showPlayWindowRecordIconView(surplusPos, false);
                        }
                    }
                    stopPlayerCore(qvPlayerCore);
                }
            }
            mHandler.postDelayed(() -> applyWindowNum(position, checkedPos), 300);
        } else {
            if (getPlayWindow().isDigitalZoomMode() && position != 1 && isViewAttached()) {//数字变倍下切换到非单窗口时退出变倍模式
                switchPlayMode(2);
            }
            getPlayWindow().setWindowNum(position, checkedPos,false, true, -1);
        }
    }

    /**
     * 走廊模式切换
     */
    @Override
    public void corridorModeSwitch() {
        // Toggles between tile and equal-proportion display. viewMode 1 is sent for
        // equal-proportion and 0 otherwise, including for any other mode.
        int viewMode = 1;
        switch (getPlayWindow().getPlayViewMode()) {
            case TILE_MODE:
                getPlayWindow().setPlayViewMode(PlayViewMode.EQUAL_PROPORTION_MODE);
                if (isViewAttached()) {
                    getV().showCorridorModeSwitchView(true);
                }
                break;
            case EQUAL_PROPORTION_MODE:
                getPlayWindow().setPlayViewMode(PlayViewMode.TILE_MODE);
                if (isViewAttached()) {
                    getV().showCorridorModeSwitchView(false);
                }
                viewMode = 0;
                break;
            default:
                viewMode = 0;
                break;
        }
        // The chosen view mode is applied to every core in the map, not only the visible ones.
        getM().updatePlayViewMode(getVideoPlayer().getQvPcMap(), viewMode);
    }

    @Override
    public void collectSwitch() {
        if (isViewAttached()) {
            getV().jumpToSelectFavoriteChannelView();
        }
    }

    /**
     * 全部开始播放
     */
    @Override
    public void allPlaySwitch() {
        // Clears the all-stop flag and the stop mark of every stored channel, then starts any core
        // on the current page that is not playing and has a channel.
        getPlayWindow().setAllStop(false);
        if (getVideoPlayer().getQvPcMap() == null) {
            return;
        }

        for (int globalPos : getVideoPlayer().getChannelMap().keySet()) {
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
            if (subChannel != null) {
                subChannel.setStop(false);
            }
        }

        int windowNum = getPlayWindow().getWindowNum();
        // Current page range: from currentPageIndex up to but not including windows. Example: page
        // 2 with 4 windows covers positions 8 to 11.
        int windows = (getPlayWindow().getCurrentPage() + 1) * windowNum;
        int currentPageIndex = getPlayWindow().getCurrentPage() * windowNum;
        setCurrentPc(getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition()));
        Iterator<Integer> iterator = getVideoPlayer().getQvPcMap().keySet().iterator();
        while (iterator.hasNext()) {
            int position = iterator.next();
            if (position >= windows || position < currentPageIndex) {
                continue;
            }
            QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(position);
            if (qvPlayerCore == null) {
                continue;
            }
            if (!QvPlayerCoreApi.isPlaying(qvPlayerCore)) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(position);
                if (channel == null) {
                    continue;
                }
                // Both branches start the core through setPlayParams with isReconnect false. A
                // core already bound to a device also has needAudio cleared again afterwards.
                if (!TextUtils.isEmpty(qvPlayerCore.getCid())) {
                    setPlayParams(position, qvPlayerCore, channel, false);
                    getVideoPlayer().getPlayerItem(position).setNeedAudio(false);
                } else {
                    setPlayParams(position, qvPlayerCore, channel, false);
                }
            }
        }
    }

    @Override
    public void allStopSwitch(boolean canReplay, boolean isStop) {
        // Marks the grid as all-stopped before stopping, so dealPlayStateChange sees the flag. The
        // second argument is passed to stopAll as its isVisible flag.
        getPlayWindow().setAllStop(true);
        stopAll(canReplay, isStop);
    }

    /**
     * 分屏数变化后刷新页位置和窗口位置
     */
    @Override
    public void onWindowNumChange(int oldNum, int newNum, int position, boolean isForceRefresh, boolean updateAdapter, int totalNum) {
        // Recomputes the selected page and index, the saved single-window position and the total
        // grid size after a window count change. Nothing is recomputed unless the count changed or
        // a refresh is forced, but the grid is refreshed in every case.
        if (isForceRefresh || oldNum != newNum) {
            getPlayWindow().getLastStateDesList().clear();//清空上次保存的描述状态
            int pageSize;
            // Switching to one window: pos is one past the highest stored channel position. Each
            // channel then gets its own page, and the grid must reach at least the old
            // multi-window extent.
            if (newNum == 1) {
                int maxPos = 0;
                for (int globalPos : getVideoPlayer().getChannelMap().keySet()) {
                    if (globalPos > maxPos) {
                        maxPos = globalPos;
                    }
                }
                int pos = maxPos + 1;
                if (oldNum != newNum) {//主要是涉及保存原来分屏情况下分屏列表的位置
                    // An old count of 0 is treated as 4 so the page arithmetic below never divides
                    // by zero.
                    if (oldNum == 0) {
                        oldNum = 4;
                    }

                    getPlayWindow().setLastGlobalPos(position);//单窗口的位置保存,存前一窗口的位置
                    pageSize = oldNum * (getPlayWindow().getCurrentPage() + 1);
                    // A negative totalNum means compute it. Example: old count 4, page 0, highest
                    // channel 9 gives pos 10 and pageSize 4; 10 is not a multiple of 4, so
                    // totalNum is (2+1)*4 = 12 windows.
                    if (totalNum < 0) {
                        if (pos > pageSize) {
                            if (pos % oldNum == 0) {//满了四的倍数
                                totalNum = pos / oldNum * oldNum;
                            } else {//未满4的倍数
                                totalNum = (pos / oldNum + 1) * oldNum;
                            }
                        } else {
                            totalNum = pageSize;
                        }
                    }

                    getPlayWindow().setCurrentIndex(0);
                } else {
                    getPlayWindow().setLastGlobalPos(position);
                    if (totalNum < 0) {
                        totalNum = pos;
                    }
                }

                // In single-window mode each page holds one window, so the page number equals the
                // global position.
                getPlayWindow().setCurrentPage(position);
                if (totalNum > 64) {//最多支持64个通道展示
                    totalNum = 64;
                }
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
                    getV().changeSelectedWindowBg(position);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), position);
            }
            // Multi to multi: the position is split into page and index. Example: position 13 with
            // 4 windows gives page 3, index 1; if the highest channel is 9, page 3 exceeds max
            // page 2, so it becomes page 2, index 9 % 4 = 1.
            if (oldNum != 1 && newNum != 1) {//不涉及单窗口
                int maxPos = 0;
                for (int globalPos : getVideoPlayer().getChannelMap().keySet()) {
                    if (globalPos > maxPos) {
                        maxPos = globalPos;
                    }
                }

                int page = position / newNum;//算出新窗口的页位置
                int currentPos = position % newNum;//算出新窗口的窗口位置
                boolean hasMaxPos = position > maxPos;
                if (hasMaxPos) {//选择的窗口已经超出了最大页数，则定位在最后一页上
                    int maxPage = maxPos / newNum;
                    if (page > maxPage) {
                        page = maxPage;
                        currentPos = maxPos % newNum;
                    }
                }
                getPlayWindow().setCurrentIndex(currentPos);
                getPlayWindow().setCurrentPage(page);
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());//在前面
                    getV().changeSelectedWindowBg(position);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), getPlayWindow().getCurrentPosition());
            }

            // One window back to many: the page and index come from the position, and the
            // remembered single-window position is cleared with -1.
            if (oldNum == 1 && newNum != 1) {
                getPlayWindow().setCurrentIndex(position % newNum);
                getPlayWindow().setCurrentPage(position / newNum);
                if (isViewAttached()) {
                    getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());//在前面
                    getV().changeSelectedWindowBg(position);
                }
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), position);

                getPlayWindow().setLastGlobalPos(-1);//单窗口的位置保存
                // pageSize uses the old count, 1, so it equals the page number plus one. Example:
                // position 5 and 4 windows give page 1, pageSize 2; with the highest channel 7,
                // pos is 8, totalNum 8, then 8 / 4 = 2 pages.
                pageSize = oldNum * (getPlayWindow().getCurrentPage() + 1);
                int max = 0;
                for (int globalPos : getVideoPlayer().getChannelMap().keySet()) {
                    if (globalPos > max) {
                        max = globalPos;
                    }
                }

                max = position > max ? position : max;
                int pos = max + 1;
                if (totalNum < 0) {
                    if (pos > pageSize) {
                        totalNum = pos;
                    } else {
                        totalNum = pageSize;
                    }
                }
                // Unlike the other branches, here totalNum is turned from a window count into a
                // page count, rounding up when the last page is partial.
                if (totalNum % newNum != 0) {
                    totalNum = totalNum / newNum + 1;//分页的总数,行数
                } else {
                    totalNum = totalNum / newNum;
                }
            }

            LogUtil.i("onWindowNumChanged mCurrentPos=" + getPlayWindow().getCurrentIndex() + ";currentPage=" + getPlayWindow().getCurrentPage() + "position=" + getPlayWindow().getCurrentPosition());
            if (isViewAttached()) {
                getV().updatePlayAdapterParam(updateAdapter, totalNum);
                // the selected window's page, now that the grid has its new pages (restored above against the old count)
                getV().showPagedGridCurrentPage(getPlayWindow().getCurrentPage());
            }
        }

        // The grid is refreshed even when nothing was recomputed, so a repeated call with the same
        // count still redraws with the current play mode.
        if (isViewAttached()) {
            getV().refreshPagedGridView(getPlayWindow().getPlayMode(), position);
        }
    }

    /**
     * 添加预设位
     */
    @Override
    public void addPreset(final QvPlayerCore qvPlayerCore, final PTZPresetBean presetBean) {
        // The reply goes to onPresetAdded, which for code -1 runs a second query to tell a full
        // preset list from other failures.
        if (qvPlayerCore == null) {
            return;
        }
        getV().showLoading();
        getM().addPreset(qvPlayerCore, presetBean, (code) -> onPresetAdded(qvPlayerCore, code));
    }

    /**
     * 删除预设位
     * @param pc
     * @param beans
     */
    @Override
    public void deletePreset(final QvPlayerCore pc, final List<PTZPresetBean> beans) {
        if (pc == null) {
            return;
        }
        // Deletion uses the PTZ panel's own loading indicator rather than the screen-wide one;
        // onPresetDeleted hides it.
        getV().showPTZControlLoading(true);
        getM().deletePreset(pc, beans, (code) -> onPresetDeleted(pc, beans, code));
    }

    /**
     * 获取预设列表
     */
    @Override
    public void getPresetList(final QvPlayerCore pc) {
        if (pc == null) {
            return;
        }
        getV().showPTZControlLoading(true);
        getM().getPresetList(pc, (result) -> onPresetListResult(pc, result));
    }

    @Override
    public void updatePresetThumbnail(QvPlayerCore pc, PTZPresetBean bean) {
        // The thumbnail is refreshed only while the core is in state 4, as checked by
        // checkDevicePreview. The view is told only when the model returns a photo file.
        if (!checkDevicePreview(pc)) {
            return;
        }
        File file = getM().getPresetPhoto(pc, bean.getPresetId());
        if (file != null) {
            getV().showPresetDataChange();
        }
    }

    @Override
    public void ptzControl(QvPlayerCore pc, final int ptzCMD) {
        getM().ptzControl(pc, ptzCMD);
    }

    /**
     * 设置预设位
     */
    @Override
    public void setPreset(QvPlayerCore pc, PTZPresetBean bean) {
        // A preset can only be set on a core in state 4; otherwise the call is logged and dropped
        // without feedback.
        if (!checkDevicePreview(pc)) {
            return;
        }
        getV().showPTZControlLoading(true);
        getM().setPreset(pc, bean, (code) -> onPresetSetResult(code));
    }

    /**
     * 设置报警输出
     */
    @Override
    public void setAlarmOutConfig(final QvAlarmOut config) {
        // Uses the selected window's sub-device; the reply goes to showAlarmOutSetResult, which
        // shows success only for code 0.
        int currentPos = getPlayWindow().getCurrentPosition();
        SubDevice subDevice = getVideoPlayer().getChannel(currentPos);
        if (subDevice == null) {
            return;
        }
        getV().showLoading();
        getM().setAlarmOutConfig(subDevice.getCid(), subDevice.getId(), config, (code) -> showAlarmOutSetResult(code));
    }

    /**
     * 人脸菜单开关
     */
    @Override
    public void faceMenuSwitch() {
        // Opens the face menu only for a playing, non-zero channel whose device reports
        // face-compare support.
        if (currentPcIsPlaying()) {
            if (currentIsZeroChannel() && isViewAttached()) {
                getV().showNoSupportZeroChannelView();
                return;
            }
            int currentPos = getPlayWindow().getCurrentPosition();
            final SubChannel subChannel = getVideoPlayer().getChannelMap().get(currentPos);
            if (subChannel == null) {
                return;
            }
            Device device = DeviceManager.getDevice(subChannel.getCid());
            if (device == null) {
                return;
            }

            if (device.getDeviceAbility().isSupportFaceCompare()) {
                getV().showFaceMenuPopView();
            } else {
                getV().showMessage(R.string.face_no_support_face_func);
            }
        }
    }

    /**
     * 交换窗口
     * @param from 原始位置
     * @param to 目标位置
     */
    @Override
    public void swapWindow(int from, int to) {
        // Dragging a window swaps everything keyed by the two positions, so the channel, core, UI
        // cell and cached states move together. Selection first moves to the target.
        LogUtil.i("dragPos=" + from + ",targetPos = " + to);
        int index = getPlayWindow().getIndex(to);
        getPlayWindow().setCurrentIndex(index);
        getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), index, to);
        getVideoPlayer().swapChannel(from, to);//交换通道
        getVideoPlayer().swapQvPlayer(from, to);//交换playerCore
        getVideoPlayer().swapPlayerItem(from, to);

        // Missing entries read as 0, so after the swap both positions hold explicit values even if
        // only one had an entry.
        int tempSmartLightAbility = getVideoPlayer().getSmartLightAbility().get(from, 0);
        int newSmartLightAbility = getVideoPlayer().getSmartLightAbility().get(to, 0);
        getVideoPlayer().getSmartLightAbility().put(from, newSmartLightAbility);
        getVideoPlayer().getSmartLightAbility().put(to, tempSmartLightAbility);

        int tempSmart = getVideoPlayer().getSmartList().get(from, 0);
        int newSmart = getVideoPlayer().getSmartList().get(to, 0);
        getVideoPlayer().getSmartList().put(from, newSmart);
        getVideoPlayer().getSmartList().put(to, tempSmart);

        getPlayWindow().swapLayout(from, to);//交换UI界面
        // Thumbnail timers move with their windows so a pending snapshot is still taken for the
        // same channel.
        swapTimeList(from, to);

        int tempWindowState = getPlayWindow().getWindowBgState(from);
        int newWindowState = getPlayWindow().getWindowBgState(to);
        getPlayWindow().putWindowBgState(from, newWindowState);
        getPlayWindow().putWindowBgState(to, tempWindowState);
        getVideoPlayer().swapChannelRecordType(from, to);//交换记录通道录像类型
        // Positions changed, so the smart-light icon is checked again on the next state-4 callback
        // for the selected window.
        getVideoPlayer().setNeedCheckSmartLight(true);
    }

    /**
     * Exchanges the timer entries of two positions; an absent entry becomes a stored null, which
     * deleteWindow tolerates.
     */
    private void swapTimeList(int dragPos, int targetPos) {
        TimerTask drag = snapThumbnailTaskList.get(dragPos);
        TimerTask target = snapThumbnailTaskList.get(targetPos);
        snapThumbnailTaskList.put(dragPos, target);
        snapThumbnailTaskList.put(targetPos, drag);
    }

    @Override
    public void refreshPlay(int pos) {
        // Restarts one window as a reconnect: the core is stopped and then rebound. Stopped
        // channels and positions without a core are left alone.
        LogUtil.d("refreshPlay globalPos=" + pos);
        SubChannel channel = getVideoPlayer().getChannelMap().get(pos);
        QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(pos);
        if (channel != null && !channel.isStop()) {
            if(qvPlayerCore!=null){
                stopPlayerCore(qvPlayerCore, true);
                setPlayParams(pos, qvPlayerCore, channel, true);
            }
        }
    }

    /**
     * 开始预览播放
     */
    @Override
    public void startPlay() {
        // Starts preview for the current layout. Single-choice mode handles only the selected
        // window; otherwise every core on the current page is checked. The choice mode always ends
        // as MULTIPLE.
        LogUtil.i("startPlay mChoiceMode=" + getDevChoiceMode());
        if (!isViewAttached()) {
            return;
        }
        int currentPos = getPlayWindow().getCurrentPosition();
        // In single-choice mode, a missing or stopped channel only switches the mode to MULTIPLE
        // and returns without starting anything.
        if (getDevChoiceMode() == ChoiceMode.SINGLE) {
            SubChannel subChannel = getVideoPlayer().getChannelMap().get(currentPos);
            if (subChannel == null || subChannel.isStop()) {
                setDevChoiceMode(ChoiceMode.MULTIPLE);
                return;
            }
            QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPc(currentPos);
            if (qvPlayerCore == null) {
                qvPlayerCore = new QvPlayerCore("");
                getVideoPlayer().getQvPcMap().put(currentPos, qvPlayerCore);
            }
            setCurrentPc(getVideoPlayer().getQvPcMap().get(currentPos));
            // A core already playing the same cid, channel and stream is left running, so
            // reopening the screen does not interrupt it.
            if (QvPlayerCoreApi.isPlaying(qvPlayerCore) && subChannel.isEqualConnParams(qvPlayerCore)) {
                LogUtil.i("pc is playing,pos = " + currentPos + " ,do nothing");
            } else {
                setPlayParams(currentPos, qvPlayerCore, subChannel, false);
            }
        } else {
            int windowNum = getPlayWindow().getWindowNum();
            int currentPage = getPlayWindow().getCurrentPage();
            int windows = (currentPage + 1) * windowNum;
            setCurrentPc(getVideoPlayer().getQvPcMap().get(currentPos));
            for (int globalPos : getVideoPlayer().getQvPcMap().keySet()) {
                SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
                QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(globalPos);
                // Only cores on the current page are handled, for example positions 4 to 7 on page
                // 1 with 4 windows.
                if (qvPlayerCore == null || globalPos >= windows || globalPos < currentPage * windowNum) {
                    continue;
                }
                // Because && binds before ||, this branch takes stopped channels and any core
                // already bound to a device id; only fresh, unbound cores with a live channel fall
                // through to setPlayParams.
                if (subChannel != null && subChannel.isStop() || !TextUtils.isEmpty(qvPlayerCore.getCid())) {
                    // Skipped are cores still playing their channel with unchanged parameters, and
                    // every such core while isChangeScreen is set.
                    if (QvPlayerCoreApi.isPlaying(qvPlayerCore) && subChannel != null && subChannel.isEqualConnParams(qvPlayerCore)
                        || isChangeScreen) {
                        LogUtil.i("pc is playing,pos = " + globalPos + " ,do nothing");
                        continue;
                    }
                    if (subChannel != null && subChannel.isStop()) {
                        stopPlayerCore(qvPlayerCore, true);
                        continue;
                    }
                    if (!TextUtils.isEmpty(qvPlayerCore.getCid())) {
                        // A bound core that is not playing is restarted after the page settles,
                        // instead of at once.
                        startReConnectThread(globalPos, qvPlayerCore, subChannel);
                    }
                    continue;
                }
                setPlayParams(globalPos, qvPlayerCore, subChannel, false);
            }
            // isChangeScreen covers only one startPlay pass and is reset here for the next call.
            isChangeScreen = false;
        }
        setDevChoiceMode(ChoiceMode.MULTIPLE);
    }

    /**
     * 等待页面稳定后重新连接
     */
    @Override
    public void startReConnectThread(final int position, final QvPlayerCore pc, final SubChannel channel) {
        // With no channel, the core is only stopped. Otherwise the window is drawn in state 2 and
        // marked waiting, and playback restarts on a pool thread once the page has stayed the same
        // for 500 ms.
        if (channel == null) {
            stopPlayerCore(pc, true);
        } else if (isViewAttached() && pc != null) {
            pc.setWaitToPlay(true);
            updatePlayWindowByState(position, 2);
            ThreadPool.getInstance().getPreviewExecutor().execute(new RemovePlayerCoreRunnable(
                getPlayWindow().getCurrentPage(), getPlayWindow().getWindowNum()) {

                private void restartPlay(int globalPos, SubChannel subChannel) {
                    setPlayParams(globalPos, getVideoPlayer().getQvPc(globalPos), subChannel, true);
                }

                @Override
                public void run() {
                    // Polls every 50 ms for up to 500 ms. If the page or window count changes
                    // before then, it gives up and clears the waiting flag only when the position
                    // is no longer visible.
                    int waitTime = 0;
                    while (waitTime < 500) {
                        if (pageNo == getPlayWindow().getCurrentPage()
                            && windowNum == getPlayWindow().getWindowNum()) {
                            SystemClock.sleep(50L);
                            waitTime += 50;
                            continue;
                        }
                        //页面已变化，不可见窗口不再等待播放
                        if (!PlayWindowHelper.isVisibleWindow(getPlayWindow(), position)) {
                            pc.setWaitToPlay(false);
                        }
                        return;
                    }
                    // The page is checked once more before posting, and the restart runs on
                    // mHandler because setPlayParams touches views.
                    if (pageNo == getPlayWindow().getCurrentPage()
                        && windowNum == getPlayWindow().getWindowNum()) {
                        mHandler.post(() -> restartPlay(position, channel));
                    }
                }
            });
        }
    }

    /**
     * 保存当前预览状态
     */
    @Override
    public void saveCurrPreviewStateMessage() {
        // The start-up mode has the form "a&b". When the first field is 3 the state is not saved;
        // a non-numeric first field makes Integer.parseInt throw.
        String mode = SpUtil.getInstance().getStartUpMode();
        if (mode != null) {
            if (mode.contains("&")) {
                String[] params = mode.split("&");
                int mPtzAction = Integer.parseInt(params[0]);
                if (mPtzAction == 3) {
                    return;
                }
            }
        }

        // The in-memory last-state maps are cleared and refilled together, so DeviceManager and
        // SpUtil hold the same snapshot.
        DeviceManager.getInstance().getLastCardMap().clear();
        DeviceManager.getInstance().getLastConvertNeedAudioMap().clear();

        // The DeviceManager channel map is merged with putAll, not cleared, so positions no longer
        // in use keep their old entries there.
        DeviceManager.getInstance().getChannelMap().putAll(getVideoPlayer().getChannelMap());
        ConcurrentHashMap<Integer, SubChannel> channelMap = getVideoPlayer().getChannelMap();

        // Each SubChannel is turned into a ChannelCard, which holds what
        // restoreLastPreviewStateMessage reads back: cid, channel number and preview stream.
        HashMap<Integer, ChannelCard> map = new HashMap<>();
        for (int pos : channelMap.keySet()) {
            map.put(pos, new ChannelCard(channelMap.get(pos)));//先整理出channelCard
        }

        DeviceManager.getInstance().getLastCardMap().putAll(map);
        DeviceManager.getInstance().getLastConvertNeedAudioMap().putAll(getVideoPlayer().convertNeedAudioMap());

        SpUtil.getInstance().setPreviewChannelMap(map);
        SpUtil.getInstance().setNeedAudioMap(getVideoPlayer().convertNeedAudioMap());
        SpUtil.getInstance().setCurrentWindowNum(getPlayWindow().getWindowNum());

        SpUtil.getInstance().setIsStopAll(getPlayWindow().isAllStop());
    }

    @Override
    public void restoreLastPreviewStateMessage() {
        LogUtil.i("restoreLastPreviewStateMessage");

        // Rebuilds the channel map from the saved cards by looking up live SubChannels in
        // DeviceManager. Cards whose device or channel no longer exists are dropped.
        HashMap<Integer, ChannelCard> sourceMap = SpUtil.getInstance().getPreviewChannelMap();
        if (sourceMap != null) {
            ConcurrentHashMap<Integer, SubChannel> channelMap = new ConcurrentHashMap<>();
            for (int surplusPos : sourceMap.keySet()) {
                ChannelCard card = sourceMap.get(surplusPos);
                if (card == null) {
                    continue;
                }
                // The saved preview stream is reapplied to the live channel object, so the
                // restored window opens with the stream chosen last time.
                SubChannel subChannel = DeviceManager.getSubChannel(card.getCid(), card.getChannelNo());
                if (subChannel != null) {
                    subChannel.setPreviewStream(card.getPreviewStream());
                    channelMap.put(surplusPos, subChannel);
                }
            }
            // The current map is replaced only if at least one channel could be restored; an empty
            // result keeps it.
            if (channelMap.size() > 0) {
                getVideoPlayer().setChannelMap(channelMap);
            }
        }

        HashMap<Integer, Boolean> needAudioMap = SpUtil.getInstance().getNeedAudioMap();
        if (needAudioMap != null) {
            getVideoPlayer().initPlayerItemMap(needAudioMap);
        }
        getPlayWindow().setAllStop(SpUtil.getInstance().getIsStopAll());
        // The saved window count is applied last, after the channels and all-stop flag are in
        // place for the layout pass.
        getPlayWindow().setWindowNum(SpUtil.getInstance().getCurrentWindowNum(), getPlayWindow().getCurrentPosition(),
            false, false, -1);
    }

    @Override
    public void setDeviceShareStatus(String cId, boolean isAccept) {
        // The reply goes to onDeviceShareStatusResult, which on success refreshes the device list
        // to look for more pending shares.
        getV().showLoading();
        getM().setDeviceShareStatus(cId, isAccept, (code) -> onDeviceShareStatusResult(code));
    }

    @Override
    public void shareCancel(String uid) {
        // Closes every window showing the given device. deleteWindow removes entries during this
        // loop, which the weakly consistent ConcurrentHashMap key iterator allows.
        for (final int globalPos : getVideoPlayer().getChannelMap().keySet()) {
            SubDevice subDevice = getVideoPlayer().getChannelMap().get(globalPos);
            if (subDevice != null && subDevice.getCid().equals(uid)) {
                deleteWindow(globalPos);
            }
        }
    }

    @Override
    public void refreshDevListAndCheckNewShare() {
        if (!isViewAttached()) {
            return;
        }
        // After the list refresh, only the first device waiting for acceptance with share status 0
        // gets a dialog; others wait for a later refresh.
        getV().showLoading();
        SdkDeviceCoreHelper.getInstance().queryDeviceList(false, false).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new CustomObserver<AppComResult<List<Device>>>(this) {
                @Override
                public void onCustomNext(AppComResult<List<Device>> appResult) {
                    super.onCustomNext(appResult);
                    if (!isViewAttached()) {
                        return;
                    }
                    getV().hideLoading();
                    if (DeviceManager.getWaitAcceptShareDevList().size() > 0) {
                        for (Device device : DeviceManager.getWaitAcceptShareDevList()) {
                            if (device.getShareStatus() == 0) {
                                getV().showWaitAcceptShareDialog(getContext(), device);
                                break;
                            }
                        }
                    }
                }
            });
    }

    /**
     * 查询顶部设备列表
     */
    @Override
    public void queryDeviceList() {
        // The top-list loading view appears only when no devices are known yet, so refreshes with
        // a list on screen stay quiet.
        if (DeviceManager.getDeviceList().size() <= 0) {
            getV().showTopDeviceListLoading();
        }
        getM().queryDeviceList()
            .subscribe(new CustomObserver<AppComResult<List<Device>>>(this, false) {
                @Override
                public void onCustomError(Throwable e) {
                    super.onCustomError(e);
                    if (!isViewAttached()) {
                        return;
                    }
                    getV().showGetTopDeviceListFailed();
                }

                @Override
                public void onCustomNext(AppComResult<List<Device>> appResult) {
                    super.onCustomNext(appResult);
                    if (!isViewAttached()) {
                        return;
                    }
                    getV().showGetTopDeviceListSucceed(appResult.getRespData());
                }
            });
    }

    @Override
    protected void correctBottomMenuStatus(int position) {
        // Adds the talk button on top of the base menu: it mirrors isTalking while the current
        // core is playing or paused and is off in any other state.
        super.correctBottomMenuStatus(position);
        if (currentPcIsPlaying() || currentPcIsPause()) {
            if (getCurrentPc().isTalking()) {
                if (isViewAttached()) {
                    getV().showTalkSwitchView(true);
                }
            } else {
                if (isViewAttached()) {
                    getV().showTalkSwitchView(false);
                }
            }
        } else {
            if (isViewAttached()) {
                getV().showTalkSwitchView(false);
            }
        }
    }

    @Override
    public PreviewMenuEnable getBottomMenuEnableState() {
        // Both smart light and alarm output start enabled and stay enabled when the channel is
        // missing, an HsCloud device, or has no known Device; otherwise the device abilities
        // decide.
        PreviewMenuEnable previewMenuEnable = new PreviewMenuEnable(true, true);
        int currentPos = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannel(currentPos);
        if (subChannel == null || subChannel.isHsCloudDevice()) {//默认显示灯和报警
            return previewMenuEnable;
        }

        Device device = DeviceManager.getDevice(subChannel.getCid());
        if (device == null) {
            return previewMenuEnable;
        }

        boolean hasSmartLight = device.getDeviceAbility().isSupportSmartLight();
        boolean hasAlarmOut = device.getDeviceAbility().isSupportAlarmOut();
        previewMenuEnable.setSmartLightEnable(hasSmartLight);
        previewMenuEnable.setAlarmOutEnable(hasAlarmOut);
        return previewMenuEnable;
    }

    /**
     * Returns the live map, not a copy, so callers share it with swapTimeList and deleteWindow.
     */
    public LinkedHashMap<Integer, TimerTask> getSnapThumbnailTaskList() {
        return snapThumbnailTaskList;
    }

    /**
     * Replaces the whole map reference; timers in the old map are not cancelled here.
     */
    public void setSnapThumbnailTaskList(LinkedHashMap<Integer, TimerTask> map) {
        snapThumbnailTaskList = map;
    }

    @Override
    protected void dealPlayFailState(int pos, boolean reconnect) {
        // Retries are spaced by the failure counter: a restart happens only when it reads 0, 10,
        // 40 or 120, so the first failure restarts, then the 11th, 41st and 121st.
        super.dealPlayFailState(pos, reconnect);
        if (reconnect) {
            int reConnectIndex = getVideoPlayer().getReconnectList().get(pos, 0);
            QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(pos);
            SubChannel channel = getVideoPlayer().getChannelMap().get(pos);
            if (channel != null && !channel.isStop()) {
                if (qvPlayerCore != null) {
                    if (reConnectIndex == 0 || reConnectIndex == 10 || reConnectIndex == 40  || reConnectIndex == 120) {
                        stopPlayerCore(qvPlayerCore, true);
                        setPlayParams(pos, qvPlayerCore, channel, true);//重新播放
                    }
                }
                // The counter grows on every failure of a live channel, even when no restart
                // happens, so the spacing above holds; a stopped channel leaves it unchanged.
                getVideoPlayer().getReconnectList().put(pos, reConnectIndex + 1);
            }
        }
    }

    @Override
    protected void onPlayComplete(int pos) {
        // After playback completes, devices that need a clock sync are synced; a channel with no
        // Device is logged and skipped.
        super.onPlayComplete(pos);
        final SubChannel subChannel = getVideoPlayer().getChannelMap().get(pos);
        if (subChannel == null || subChannel.getDevice() == null) {
            LogUtil.e("device info error");
            return;
        }
        if (subChannel.getDevice().isNeedTimeSync()) {
            DeviceHelper.getInstance().timeSync(subChannel.getDevice());
        }
    }

    @Override
    protected void dealPlayStateChange(PlayStateResponse playStateResponse) {
        // Talk in any window other than the selected one is torn down before the base handling, so
        // only one window keeps a talk session.
        int currentPos = getPlayWindow().getCurrentPosition();
        correctTalkPlay(currentPos);
        super.dealPlayStateChange(playStateResponse);
        // While changeWindow is set by preparePcList, only the base handling runs and all
        // per-window updates below are skipped.
        if (getPlayWindow().isChangeWindow()) {//当前正在改变窗口，其余无效
            return;
        }
        updatePlayWindowByState(playStateResponse.getGlobalPos(), playStateResponse.getPlayState());//更新window背景图
        correctDevRecordStatus(playStateResponse.getGlobalPos());
        correctWindowMenuState(playStateResponse);
        // The frame-rate view follows only the selected window while the state watch is active;
        // states 0 and 5 show 0.
        if (!mWatchPlayStateDisposable.isDisposed()) {
            if (getPlayWindow().getCurrentPosition() == playStateResponse.getGlobalPos()) {
                int playState = playStateResponse.getPlayState();
                if (playState != 0 && playState != 5) {
                    getV().showFrameRateView(playStateResponse.getFrameBitRate());
                } else {
                    if (isViewAttached()) {
                        getV().showFrameRateView(0);
                    }
                }
            }
        }

        // The smart-light check runs once per request flag, set by clickPlayWindow and swapWindow,
        // and only on state 4 for the selected window.
        if (playStateResponse.getPlayState() == 4 //首次开始播放时检测当前屏幕下方按钮图标是否正常切换
            && currentPos == playStateResponse.getGlobalPos()
            && getVideoPlayer().isNeedCheckSmartLight()) {
            smartLightPositionChange();
            getVideoPlayer().setNeedCheckSmartLight(false);
        }
        // The cancel and continue flags are global and are reset after use so they act once.
        // Continue restarts playback only after a state-5 callback while everything is stopped.
        if (Constants.isClickedCancel) {//如果点击取消，则停止预览
            if (!getPlayWindow().isAllStop()) {
                allStopSwitch(true, false);
            }
            Constants.isClickedCancel = false;
        }

        if (Constants.isClickedContinue && Constants.isClickedContinueInPreview) {//点击继续预览后自动继续预览
            if (getPlayWindow().isAllStop()) {
                if (playStateResponse.getPlayState() == 5) {
                    allPlaySwitch();
                    Constants.isClickedContinueInPreview = false;
                }
            }
        }
    }

    @Override
    protected void dealPlayingState(int globalPos) {
        // Each playing-state callback also advances the thumbnail countdown of that window.
        super.dealPlayingState(globalPos);
        dealThumbnailCountDown(globalPos);
    }

    private void dealThumbnailCountDown(int globalPos) {
        // The countdown drops by one per playing-state callback and the snapshot is taken when it
        // reaches 0. Example: a value of 3 snaps on the third callback; values of 0 or less never
        // snap.
        PlayerItem playerItem = getVideoPlayer().getPlayerItem(globalPos);
        int thumbnailCountDown = playerItem.getThumbnailCountDown();
        if (thumbnailCountDown > 0) {
            thumbnailCountDown -= 1;
            playerItem.setThumbnailCountDown(thumbnailCountDown);
            if (playerItem.getThumbnailCountDown() == 0) {
                getM().snapThumbnail(getVideoPlayer().getChannel(globalPos),getVideoPlayer().getQvPc(globalPos));
            }
        }
    }

    @Override
    public void correctSubMenuState(boolean showToast) {
        if (!isViewAttached()) {
            return;
        }
        // Brings the stream and smart-light controls and the open second menu in line with the
        // selected window; showToast decides whether unsupported states are reported.
        final int currentPos = getPlayWindow().getCurrentPosition();
        SubChannel channel = getVideoPlayer().getChannelMap().get(currentPos);
        QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(currentPos);
        // For an empty window the stream view falls back to the channel's stream, or 2 when there
        // is no channel, the light switch is off and any second menu is closed.
        if (channel == null || qvPlayerCore == null) {
            getV().showStreamSwitchView(channel != null ? channel.getPreviewStream() : 2);
            getV().showSmartLightSwitchView(0);
            restoreWindowNumSwitchMenu();
            return;
        }
        getV().showStreamSwitchView(channel.getPreviewStream());

        // A channel known to lack smart light has its switch off. If the smart-light menu is open,
        // smartLightMenuSwitch closes it because the menu type is 3.
        if (channel.getChanAbility().getSmartLight() == 0) {
            getV().showSmartLightSwitchView(0);
            if (getSecondMenuType() == 3) {
                if (showToast) {
                    getV().showMessage(R.string.preview_no_support_smart_light);
                }
                smartLightMenuSwitch();
            }
        } else {
            getV().showSmartLightSwitchView(getVideoPlayer().getSmartList().get(currentPos, 0));
        }

        // An open stream or smart-light menu is closed for zero channels and for player states 5,
        // 2 and 19.
        if (getSecondMenuType() == 1 || getSecondMenuType() == 3) {
            int state = qvPlayerCore.getPlayerState();
            if (channel.isZeroChannel()) {//当前通道不支持码流切换
                restoreWindowNumSwitchMenu();
            } else if (state == 5
                || state == 2
                || state == 19) {
                restoreWindowNumSwitchMenu();
            }
            if (showToast && channel.isZeroChannel() && !currentPcIsStop()) {//零通道不支持，给出提示语
                getV().showMessage(R.string.device_zero_channel_not_support);
            }
        }
    }

    @Override
    public void restoreWindowNumSwitchMenu() {
        // Only acts when a menu is open, so the view is not told to redraw for a menu that is
        // already closed.
        if (mSecondMenuType != 0) {
            mSecondMenuType = 0;
            getV().showSecondMenuView(mSecondMenuType, ScreenUtils.isPortrait(getContext()));
        }
    }

    private void correctWindowMenuState(PlayStateResponse response) {
        // The window menu shows only in single-window mode, with a playing core and a channel that
        // is not a zero channel by the same cctvType test as currentIsZeroChannel.
        int pos = response.getGlobalPos();
        QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(pos);
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(pos);

        if (getPlayWindow().getWindowNum() == 1
            && QvPlayerCoreApi.isPlaying(qvPlayerCore)
            && subChannel != null && subChannel.getCctvType() != 3) {
            if (isViewAttached()) {
                getV().showWindowMenuView(true);
            }
        } else {
            if (isViewAttached()) {
                getV().showWindowMenuView(false);
            }
        }
    }

    private void correctDevRecordStatus(int pos) {
        // A window shows the device-side record icon only when a record type is stored (not -1),
        // its core is playing and a channel is present; otherwise -1 clears it.
        int recordType = getVideoPlayer().getChannelRecordType(pos);
        if (recordType != -1) {
            QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPc(pos);
            if (QvPlayerCoreApi.isPlaying(qvPlayerCore) && getVideoPlayer().getChannel(pos) != null) {
                if (isViewAttached()) {
                    getPlayWindow().updateDevRecordIcon(getContext(), pos, recordType);
                }
            } else {
                if (isViewAttached()) {
                    getPlayWindow().updateDevRecordIcon(getContext(), pos, -1);
                }
            }
        } else {
            if (isViewAttached()) {
                getPlayWindow().updateDevRecordIcon(getContext(), pos, -1);
            }
        }
    }

    /**
     *更新通道录像状态
     * @param channelRecordInfo
     */
    @Override
    public void updateDevRecordState(@NonNull ChannelRecordInfo channelRecordInfo) {
        // Maps a device record report to the window whose core owns that camera handle; reports
        // with no matching window are ignored.
        if (getVideoPlayer().getQvPcMap().size() <= 0) {
            return;
        }

        int pcPosByPCamera = getVideoPlayer().getPcPosByPCamera(channelRecordInfo.getpCamera());
        if (pcPosByPCamera < 0) {
            return;
        }
        int channelRecordType = channelRecordInfo.getRecordType();
        // A report with record state 0 is stored as type -1, the same value that clears the icon
        // in correctDevRecordStatus.
        boolean isInRecord = channelRecordInfo.getRecordState() != 0;
        if (!isInRecord) {
            channelRecordType = -1;
        }
        getVideoPlayer().setChannelRecordType(pcPosByPCamera, channelRecordType);
        // A recording report updates the icon only for a core in state 4; a report that recording
        // stopped clears it whatever the core state.
        if (isInRecord) {//修正设备录像成功，但通道显示没有
            QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPc(pcPosByPCamera);
            if (qvPlayerCore != null &&
                qvPlayerCore.getPlayerState() == 4) {
                if (isViewAttached()) {
                    getPlayWindow().updateDevRecordIcon(getContext(), pcPosByPCamera, channelRecordType);
                }
            }
        } else {//修正设备未录像，但通道显示未正在录像
            if (isViewAttached()) {
                getPlayWindow().updateDevRecordIcon(getContext(), pcPosByPCamera, channelRecordType);
            }
        }
    }

    /**
     * 修改设备或通道信息
     */
    @Override
    public void updateDeviceInfo(MessageDeviceChangeEvent event) {
        // Reacts to device edits. Unknown and HsCloud devices are ignored, and only a password
        // change triggers work.
        final Device device = DeviceManager.getDevice(event.getUid());
        if (device == null) {
            return;
        }

        if (device.isHsCloudDevice()) {
            return;
        }

        if (event.isHaveChangePassword()) {//设备密码改变后，重新播放该设备的通道
            // Each window of the changed device is checked. Windows whose channel no longer exists
            // are deleted, and cores in states 2, 19 or 4 are restarted as reconnects.
            for (final int globalPos : getVideoPlayer().getChannelMap().keySet()) {
                final SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
                if (subChannel != null && subChannel.getCid().equals(device.getCid())) {
                    if (DeviceManager.getSubChannel(event.getUid(), subChannel.getId()) == null) {
                        deleteWindow(globalPos);
                        continue;
                    }
                    QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPc(globalPos);
                    if (qvPlayerCore == null) {
                        continue;
                    }
                    int state = qvPlayerCore.getPlayerState();
                    if (state == 2
                        || state == 19
                        || state == 4) {
                        stopPlayerCore(qvPlayerCore, true);
                        setPlayParams(globalPos, qvPlayerCore, subChannel, true);
                    }
                }
            }
        }
    }

    /**
     * 页面停止
     */
    @Override
    public void stopAll(final boolean canReplay, final boolean isVisible) {
        // Stops every channel's core on the main thread. Each position that was recording is
        // emitted so its icon is cleared; completion clears the layouts and reports the result.
        if (getVideoPlayer().getQvPcMap() == null) {
            return;
        }
        Observable.create((ObservableOnSubscribe<Integer>) observableEmitter -> stopAllCores(isVisible, observableEmitter))
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SimpleObserver<Integer>() {

                @Override
                public void onNext(Integer pos) {
                    if (isViewAttached()) {
                        getV().showPlayWindowRecordIconView(pos, false);
                    }
                }

                @Override
                public void onComplete() {
                    super.onComplete();
                    getPlayWindow().clearAllLayout();
                    // With canReplay false the channel map is emptied, so a later allPlaySwitch or
                    // startPlay has nothing to resume.
                    if (!canReplay) {
                        getVideoPlayer().getChannelMap().clear();
                    }
                    if (!isViewAttached()) {
                        return;
                    }
                    getV().showAllStopSwitchView(isVisible);
                    // hasRecord was set in stopAllCores; reading and resetting it here shows the
                    // end-of-record message once.
                    if (hasRecord) {
                        getV().showMessage(R.string.end_record);
                        hasRecord = false;
                    }
                }
            });
    }

    /**
     * 停止
     * @param isVisible
     */
    private void stopAllCores(boolean isVisible, ObservableEmitter<Integer> observableEmitter) throws Exception {
        // Runs in order for each stored channel: mark stopped unless visible, stop recording and
        // emit the position, then stop the core. Record types are cleared before completion is
        // signalled.
        Iterator<Integer> it = getVideoPlayer().getChannelMap().keySet().iterator();
        while (it.hasNext()) {//所有通道状态都置为停止
            final int pos = it.next();
            final SubChannel subChannel = getVideoPlayer().getChannel(pos);
            // When the screen stays visible, channels keep their stop mark unchanged, so a replay
            // can bring them back.
            if (!isVisible && subChannel != null) {
                subChannel.setStop(true);
            }

            QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(pos);
            if (qvPlayerCore == null) {
                continue;
            }
            if (qvPlayerCore.isRecording()) {//录像中要先停止录像
                hasRecord = true;
                qvPlayerCore.stopRecordVideo();
                observableEmitter.onNext(pos);
            }
            stopPlayerCore(qvPlayerCore, true);
        }
        getVideoPlayer().clearChannelRecordType();
        observableEmitter.onComplete();
    }

    /**
     * 选择窗口切换模式
     * @param windowNum
     * @param checkedPos
     */
    private void applyWindowNum(int windowNum, int checkedPos) {
        // Delayed target of windowNumChangeSwitch. It applies the new count with the position that
        // was selected when the change was requested.
        getPlayWindow().setWindowNum(windowNum, checkedPos, false, true, -1);
    }

    /**
     * 删除窗口
     * @param position
     */
    @Override
    public void deleteWindow(int position) {
        // Empties one window: cancels its thumbnail timer, ends recording and playback, then drops
        // every position-keyed cache. The keep-screen-on flag is cleared once no cores remain.
        TimerTask timerTask = snapThumbnailTaskList.get(position);
        if (timerTask != null) {
            timerTask.cancel();
        }

        QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(position);
        if (qvPlayerCore != null && qvPlayerCore.isRecording()) {
            recordSwitch("");
        }
        // The core is stopped even if null; dealStopState then resets the window's look before its
        // channel entry is removed.
        stopPlayerCore(qvPlayerCore, true);

        dealStopState(position);

        getVideoPlayer().getChannelMap().remove(position);
        getVideoPlayer().removePlayerItem(position);

        // The key format "cid,channelNo" must match the one used by checkPlaybackMode and
        // switchPlaybackMode.
        // An empty window has no player core, hence no cached record mode.
        String recordModeMapKey = qvPlayerCore == null ? "" : qvPlayerCore.getCid() + "," + qvPlayerCore.getChannelNo();
        if (getVideoPlayer().getPlayBackModeMap().containsKey(recordModeMapKey)) {//停止移除对应的录像模式缓存
            getVideoPlayer().getPlayBackModeMap().remove(recordModeMapKey);
            getV().switchPlaybackMode(false);
        }
        if (getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(recordModeMapKey)) {//关播则移除全时录像缓存
            getVideoPlayer().getPlayerCoreAllTimeCalendarMap().remove(recordModeMapKey);
        }

        if (AppConfig.IS_SUPPORT_PREVIEW_DEV_LIST && isViewAttached()) {//清除顶部设备item选中背景
            getV().showSelectedDeviceBgView(-1);
        }
        // Smart-light cache and ability are dropped so a new channel placed here starts from
        // unknown.
        getVideoPlayer().getSmartList().delete(position);
        getVideoPlayer().getSmartLightAbility().delete(position);
        if (isViewAttached()) {
            getV().showSmartLightSwitchView(0);
        }
        getVideoPlayer().removeChannelRecordType(position);
        if (isViewAttached()) {
            getV().showFrameRateView(0);
            restoreWindowNumSwitchMenu();
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
        }
        // play adds FLAG_KEEP_SCREEN_ON; it is cleared only when the core map is empty.
        if (getVideoPlayer().getQvPcMap().size() == 0) {//如果所有通道都停止，则界面不保持常亮
            getV().getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * 报警输出设置结果
     * @param result
     */
    private void showAlarmOutSetResult(int result) {
        // Result of setAlarmOutConfig: 0 shows success, any other code a generic failure.
        if (!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        if (result == 0) {
            getV().showMessage(R.string.general_modify_success);
        } else {
            getV().showMessage(R.string.alarm_output_setting_fail);
        }
    }

    /**
     * 设备共享状态改变后的结果
     * @param result 0 成功，其他为错误码
     */
    private void onDeviceShareStatusResult(int result) {
        if (!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        // A non-zero code is turned into SDK error text; success refreshes the device list, which
        // may open the next pending share dialog.
        if (result != 0) {
            String errorDesc = QvSdkErrorUtil.getSdkResult(result);
            getV().showMessage(errorDesc);
        } else {
            refreshDevListAndCheckNewShare();
        }
    }

    /**
     * 添加预设位
     * @param result
     */
    private void onPresetAdded(final QvPlayerCore pc, int result) {
        if (!isViewAttached()) {
            return;
        }
        if (result == 0) {
            getV().hideLoading();
            getV().showMessage(R.string.operation_success);
        } else if (result == -1) {
            // Code -1 is ambiguous, so the preset list is fetched to check whether the limit was
            // reached; loading stays visible until checkPresetCount runs.
            getM().getPresetList(pc, (queryResult) -> checkPresetCount(queryResult));
        } else {
            getV().hideLoading();
            getV().showResult(result);
        }
    }

    private void checkPresetCount(QvResult<List<PTZPresetBean>> result) {
        if (!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        if (result.retSuccess()) {
            List<PTZPresetBean> beans = result.getResult();
            // With 32 or more presets the limit message is shown; otherwise the original -1
            // failure is reported.
            if (beans.size() >= 32) {
                getV().showMessage(R.string.key_preset_count_max_hint);
            } else {
                getV().showResult(-1);
            }
        } else {
            getV().showResult(result.getCode());
        }
    }

    /**
     * 处理开启对讲的回调
     * @param result
     */
    private void onTalkOpenResult(QvPlayerCore qvPlayerCore, int result) {
        if (!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        // Codes -125 and -27 get their own messages and any other non-zero code a generic one. On
        // 0, listening starts with talk so the device audio is heard.
        if (result == -125) {
            getV().showMessage(R.string.digital_channel_protocol_support_talk);
        } else if (result == -27) {
            getV().showMessage(R.string.preview_talk_busy);
        } else if (result != 0) {
            getV().showMessage(R.string.preview_talk_connect_fail_tip);
        } else {
            qvPlayerCore.startListen();
            getV().showTalkSwitchView(true);
        }
    }

    /**
     * Enters PTZ play mode. With the PTZ button in the bottom bar, a multi-window layout is first
     * forced to one window; if already single, 1 is stored as the count to restore.
     */
    private void dealOpenPtzMode() {
        switchPlayMode(1);
        if (AppConfig.IS_MOVE_PTZ_BTN_TO_BOTTOM) {
            if (getPlayWindow().getWindowNum() != 1) {
                if (isViewAttached()) {
                    getV().changeWindowNum(1);
                }
                getV().showPtzModeSwitchView(true);
            } else {
                getPlayWindow().setLastWindowNum(1);
            }
        }
    }

    private void onAlarmOutListResult(final Device device, QvResult<List<QvAlarmOut>> result) {
        if (!isViewAttached()) {
            return;
        }
        getV().hideLoading();
        // Only a successful, non-empty list opens the dialog; a successful empty reply is shown as
        // unsupported, and anything else is reported as a failure.
        if (result.getCode() == 0) {
            if (result.getResult() == null || result.getResult().size() <= 0) {
                getV().showMessage(R.string.preview_no_support_alarm_output);
                return;
            }
            // Unnamed outputs get a numbered default name before the dialog opens; named ones are
            // kept.
            List<QvAlarmOut> configs = correctAlarmOutList(getContext(), result.getResult());
            ((PreviewContractQv.View)getV()).showAlarmOutConfigDialog(configs);
        } else {
            // A failed query on an HsCloud device is shown as unsupported, matching
            // alarmOutputSwitch letting those devices through without the ability.
            if (device.isHsCloudDevice()) {
                getV().showMessage(R.string.preview_no_support_alarm_output);
            } else {
                getV().showMessage(R.string.general_query_fail);
            }
        }
    }

    /**
     * Only code 0 shows the list; the PTZ loading indicator is hidden in both cases.
     */
    private void onPresetListResult(final QvPlayerCore pc, QvResult<List<PTZPresetBean>> result) {
        if (!isViewAttached()) {
            return;
        }
        getV().showPTZControlLoading(false);
        if (result.getCode() == 0) {
            ((PreviewContractQv.View)getV()).showPresetList(pc, result.getResult());
        } else {
            getV().showResult(result.getCode());
        }
    }
    /**
     * 删除预设位
     * @param pc
     * @param beans
     * @param result
     */
    private void onPresetDeleted(final QvPlayerCore pc, final List<PTZPresetBean> beans, int result) {
        // Only a confirmed delete removes the beans from the view; the loading indicator is hidden
        // either way.
        if (!isViewAttached()) {
            return;
        }
        getV().showPTZControlLoading(false);
        if (result == 0) {
            ((PreviewContractQv.View)getV()).showPresetDelete(pc, beans);
        } else {
            getV().showResult(result);
        }
    }

    /**
     * 设置预设位
     * @param result
     */
    private void onPresetSetResult(int result) {
        // A successful set shows nothing beyond hiding the loading indicator; only errors are
        // reported.
        if (!isViewAttached()) {
            return;
        }
        getV().showPTZControlLoading(false);
        if (result != 0) {
            getV().showResult(result);
        }
    }

    /**
     * Precondition for preset and playback-mode actions: the core must exist and be in state 4; a
     * failure is only logged.
     */
    private boolean checkDevicePreview(QvPlayerCore qvPlayerCore) {
        boolean result = qvPlayerCore != null && qvPlayerCore.getPlayerState() == 4;
        if (!result) {
            LogUtil.e("checkDevicePreview fail!");
        }
        return result;
    }

    /**
     * 检测录像模式
     */
    private void checkPlaybackMode(QvPlayerCore qvPlayerCore) {
        // The mode cache is keyed by "cid,channelNo". A playing channel seen for the first time is
        // stored as false (real-time), so later toggles find an entry.
        realTimeStatus = false;
        if (qvPlayerCore != null && currentPcIsPlaying()) {
            String key = qvPlayerCore.getCid() + "," + qvPlayerCore.getChannelNo();
            if (!getVideoPlayer().getPlayBackModeMap().containsKey(key)) {//默认实时模式
                getVideoPlayer().getPlayBackModeMap().put(key, false);
            } else {
                realTimeStatus = getVideoPlayer().getPlayBackModeMap().get(key);
            }
        } else {
            realTimeStatus = false;
        }
        // The view is always updated, so a non-playing or empty window shows real-time mode.
        getV().switchPlaybackMode(realTimeStatus);
    }

    /**
     * 获取预设图文件
     */
    @Override
    public File getPresetPhoto(QvPlayerCore pc) {
        // Fetches the preset photo stored under the fixed id "temp".
        return getM().getPresetPhoto(pc,"temp");
    }

    /**
     * 切换实时/录像预览模式
     */
    @Override
    public void switchPlaybackMode(QvPlayerCore pc) {
        // Toggles real-time and record preview for a core in state 4. The new value is stored
        // under that core's "cid,channelNo" key so it survives window clicks.
        if (!checkDevicePreview(pc)) {
            return;
        }
        realTimeStatus = !realTimeStatus;
        String key = pc.getCid() + "," + pc.getChannelNo();
        getVideoPlayer().getPlayBackModeMap().put(key, realTimeStatus);
        getV().switchPlaybackMode(realTimeStatus);
        // The preview strategy sent to the device follows the flag: 1 for true, 0 for false.
        if (realTimeStatus) {
            getM().setPreviewStrategy(getCurrentPc(), 1);
        } else {
            getM().setPreviewStrategy(getCurrentPc(), 0);
        }
    }

    /**
     * 切换播放模式
     * @param playMode 新的播放模式
     * @param zoomPos 放大的窗口位置
     * @return 模式是否有变化
     */
    @Override
    public boolean switchPlayMode(int playMode, int zoomPos) {
        // Changes the play mode and zoom position. It returns false when the mode is the same and,
        // for mode 0, the zoom position is also the same.
        int oldPlayMode = getPlayWindow().getPlayMode();
        // Example: mode 0 at zoom 3 asked again for zoom 5 goes ahead; mode 2 asked for mode 2
        // returns false whatever the position.
        if (oldPlayMode == playMode && (playMode != 0 || zoomPos == getPlayWindow().getZoomPosition())) {
            return false;
        }
        getPlayWindow().setPlayMode(playMode);
        getPlayWindow().setZoomPosition(zoomPos);
        getPlayWindow().setAttachPtzView(playMode == 1);
        if (isViewAttached()) {
            // When leaving mode 1 with several windows, the view is told the switch comes from
            // mode 2, and the stored mode is then set back to 1.
            if (oldPlayMode == 1 && getPlayWindow().getWindowNum() != 1) {
                getV().showPlayModeSwitchView(2, playMode);
                getPlayWindow().setPlayMode(1);
            } else {
                getV().showPlayModeSwitchView(oldPlayMode, playMode);
            }
        }
        return true;
    }

    @Override
    public void setSecondMenuType(int secondMenuType) {
        // Sets the shared static menu type without redrawing; restoreWindowNumSwitchMenu is the
        // path that also updates the view.
        mSecondMenuType = secondMenuType;
    }

    @Override
    public int getSecondMenuType() {
        return mSecondMenuType;
    }

    /**
     * 通话状态变化，通话中关闭对讲
     */
    @Override
    public void setTelephoneStatus(boolean isCalling) {
        // An incoming call closes an active talk through talkSwitch, which takes its closing
        // branch only while the current core counts as playing.
        super.setTelephoneStatus(isCalling);
        if (telephoneStatus && getCurrentPc() != null && getCurrentPc().isTalking()) {
            talkSwitch();
        }
    }

    /**
     * 设置播放参数并开始播放
     */
    @Override
    public void setPlayParams(final int globalPos, final QvPlayerCore pc, final SubChannel subChannel, final boolean isReconnect) {
        // Binds a channel to a core and starts preview. It is the common entry for first play,
        // refresh, reconnect and restart after a password change; a null channel does nothing.
        if (subChannel == null) {
            return;
        }
        // Zero channels are fixed to stream 1 before the core is updated, so a saved stream choice
        // never applies to them.
        if (subChannel.isZeroChannel()) {//零通道固定使用码流1
            subChannel.setPreviewStream(1);
        }
        // A core connected with different cid, channel or stream is stopped first so it can be
        // rebound cleanly.
        if (!subChannel.isEqualConnParams(pc)) {
            stopPlayerCore(pc, true);
        }
        LogUtil.i("setPlayParams uId = " + subChannel.getCid() + ", channelNo = " + subChannel.getId() + ", stream = "
            + subChannel.getPreviewStream());
        QvOpenSDK.getInstance().updatePlayCore(pc, subChannel.getCid(), subChannel.getId(), subChannel.getPreviewStream());
        // Talk is pre-connected only for IoT channels that are not in local mode and whose device
        // has a single channel.
        pc.setPreConnectTalkConnect(subChannel.isIotDevice() && !subChannel.isLocalMode()
            && !subChannel.getDevice().isHaveMultiChannel());
        pc.setIsWatchPlayState(false);
        // Device callbacks are registered for each start. They handle hang-up, cache the channel
        // ability when its text changes, and pass record reports to updateDevRecordState when
        // enabled.
        getM().setDeviceCallback(pc, new QvPlayerCore.DeviceCallBackImp() {
            @Override
            public void onDeviceHangUp(int code) {
                if (!isViewAttached()) {
                    return;
                }
                dealDeviceHangUp(pc, code);
            }

            @Override
            public void onGetChannelAbility(QvChannelAbility ability) {
                String newAbility = ability.getStringData();
                // The ability is stored only when it is missing or different, so repeated reports
                // do not rewrite the channel.
                if (TextUtils.isEmpty(subChannel.getAbility()) || !subChannel.getAbility().equals(newAbility)) {
                    LogUtil.i("update channel ability: " + subChannel.getName() + " : " + newAbility);
                    subChannel.setAbility(newAbility);
                    subChannel.setChannelAbility(ability);
                }
            }

            @Override
            public void onGetRecordInfo(@NonNull QvDeviceRecordInfo qvDeviceRecordInfo) {
                if (!AppConfig.IS_SUPPORT_DEVRECORD_STATE) {
                    return;
                }
                if (isViewAttached()) {
                    ChannelRecordInfo channelRecordInfo = new ChannelRecordInfo(qvDeviceRecordInfo);
                    updateDevRecordState(channelRecordInfo);
                }
            }
        });

        // The grid reference is refreshed from the view before the cell lookup, since the view may
        // have rebuilt the grid.
        getPlayWindow().setPagedDragDropGrid(getV().getPagedGrid());
        // The surface is created once per cell and reused. A new one gets a double-tap handler
        // that returns to the previous window count.
        MyGLSurfaceView playView = PlayWindowHelper.getSvPlayView(globalPos, getPlayWindow());
        if (playView == null) {
            playView = new MyGLSurfaceView(getV().getActivity());
            playView.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
                @Override
                public void onDown() {

                }

                @Override
                public void onDoubleTap() {//双击恢复原来分屏模式
                    switchPlayMode(2);
                    if (isViewAttached()) {
                        if (getPlayWindow().getLastWindowNum() != getPlayWindow().getWindowNum()) {
                            getPlayWindow().getPagedDragDropGrid().setChildDoubleTap(true);
                        }
                        getV().backToLastWindowNum();
                    }
                }
            });
            PlayCellLayout cellLayout = PlayWindowHelper.getPlayCell(globalPos, getPlayWindow());
            // If the grid cell does not exist yet, playback is abandoned for this position; the
            // surface view created above is not used.
            if (cellLayout == null) {
                LogUtil.e("PlayCellLayout 预览播放窗口初始化异常 pos = " + globalPos);
                return;
            }
            cellLayout.addSurfaceView(playView);
        }

        // A core that already has a view keeps it; the common play type is set only on first
        // attach.
        if (pc.getPlayView() == null) {
            pc.setPlayView(playView, QvPlayParams.PLAYTYPEOFCOMMON);
        }
        // First starts clear needAudio, while reconnects keep the window's audio setting.
        if (!isReconnect) {
            getVideoPlayer().getPlayerItem(globalPos).setNeedAudio(false);
        }
        play(globalPos, pc);
    }

    /**
     * 单独启动每个窗口播放
     */
    private void play(int globalPos, QvPlayerCore qvPlayerCore) {
        // Starts preview on one core. The screen is kept on while anything plays, and the bottom
        // menu is refreshed if this is the selected window.
        if (!isViewAttached()) {
            return;
        }
        getV().getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (globalPos == getPlayWindow().getCurrentPosition()) {
            getV().showBottomMenuEnableState(getBottomMenuEnableState());
        }

        // A core already in state 4 is left alone; a missing core returns after the flags above
        // are set.
        if (qvPlayerCore == null || qvPlayerCore.getPlayerState() == 4) {
            return;
        }

        // A core that is not idle is stopped first, because preview must start from idle.
        if (!QvPlayerCoreApi.isIdle(qvPlayerCore)) {//需重新释放
            stopPlayerCore(qvPlayerCore);
        }

        LogUtil.d("exec start preview play");
        // The window is drawn in state 2 and marked waiting before the start call, so it shows
        // progress until state callbacks arrive.
        qvPlayerCore.setWaitToPlay(true);
        updatePlayWindowByState(globalPos, 2);
        qvPlayerCore.startPreviewPlay();
        qvPlayerCore.setIsCleanLastView(false);
    }

    /**
     * 电子对讲策略
     */
    private void dealTalkStrategy() {
        // Picks how to open talk for the selected channel: directly, through a user choice of talk
        // type, or after asking the device for the channel type.
        int currentPos = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannel(currentPos);
        if (subChannel == null) {
            return;
        }

        Device device = DeviceManager.getDevice(subChannel.getCid());
        if (device == null) {
            return;
        }

        // Single-channel devices and devices without channel talk open device-level talk (type 1);
        // IoT devices use the multi-connection path.
        if (device.isSingleChannelDevice() || !device.getDeviceAbility().isSupportChannelTalk()) {
            openTalk(device.isIotDevice(), 1);
            return;
        }

        String deviceType = device.getDeviceType();

        // Devices of category 11 or with "NVR" in their type always let the user pick the talk
        // type.
        if (device.getDeviceCategory().intValue() == 11 || deviceType.contains("NVR")) {
            if (isViewAttached()) {
                getV().showTalkDevTypeSelectPopView();
            }
            return;
        }
        if (isViewAttached()) {
            getV().showLoading();
        }
        getM().queryChannelType(getCurrentPc(), subChannel).subscribe(new SimpleObserver<Integer>() {
            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    getV().hideLoading();
                }
                LogUtil.e("queryChannelType", e.toString());
            }

            @Override
            public void onNext(Integer channelType) {
                if (isViewAttached()) {
                    getV().hideLoading();
                }
                // Channel type 2 lets the user pick, 1 opens talk type 1, and any other value is
                // reported as a failed query.
                if (channelType == 2) {
                    if (isViewAttached()) {
                        getV().showTalkDevTypeSelectPopView();
                    }
                } else if (channelType == 1) {
                    openTalk(1);
                } else {
                    if (isViewAttached()) {
                        getV().showMessage(R.string.preview_query_channel_type_fail_tip);
                    }
                }
            }
        });
    }

    /**
     * 智能灯位置切换
     */
    private void smartLightPositionChange() {
        // Runs after first play: a playing channel with smart-light ability is synced with the
        // device; otherwise the switch is set off.
        int globalPos = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        if (subChannel != null && currentPcIsPlaying() && subChannel.getChanAbility().isSupportSmartLight()) {
            correctSmartLightBackground();
        } else {
            if (isViewAttached()) {
                getV().showSmartLightSwitchView(0);
            }
        }
    }

    /**
     * 关闭非当前窗口的对讲
     * @param pos 该通道
     */
    private void correctTalkPlay(int pos) {
        // Stops sending talk data and drops the talk connection on every playing core except the
        // given position's, so at most that window keeps talking.
        for (int globalPos : getVideoPlayer().getQvPcMap().keySet()) {
            QvPlayerCore qvPlayerCore = getVideoPlayer().getQvPcMap().get(globalPos);
            if (QvPlayerCoreApi.isPlaying(qvPlayerCore) && globalPos != pos && qvPlayerCore.isTalking()) {
                qvPlayerCore.stopSendTalkData(false);
                qvPlayerCore.breakTalkConnection();
            }
        }
    }

    private void clearMore(int windowNum, int currentPage, int lastPage) {
        // Stops the cores of the page just left. It does nothing when more than 64 cores are
        // stored.
        if (getVideoPlayer().getQvPcMap().size() > 64) {
            return;
        }
        int windows = (currentPage + 1) * windowNum;
        int size = getVideoPlayer().getQvPcMap().keySet().size();
        Integer[] keys = new Integer[size];
        getVideoPlayer().getQvPcMap().keySet().toArray(keys);
        for (int i = 0, len = keys.length; i < len; i++) {
            // Moving forward stops keys from the old page's first slot up to the current page's
            // first slot. Example: 4 windows, page 0 to 1 stops positions 0 to 3.
            int key = keys[i];
            //如果是往上翻，则清除最后一页
            if (currentPage > lastPage) {
                if (key < getPlayWindow().getCurrentPage() * windowNum
                    && key >= windowNum * lastPage) {
                    stopPlayerCore(getVideoPlayer().getQvPcMap().get(key), false);
                }
                //如果是往下翻，则清除最前一页
            } else {
                // Moving back stops keys from the end of the current page up to the end of the old
                // page. Example: 4 windows, page 1 to 0 stops positions 4 to 7.
                if (key >= windows && key < (lastPage + 1) * windowNum) {
                    stopPlayerCore(getVideoPlayer().getQvPcMap().get(key), false);
                    LogUtil.i("clear playerCore at =" + key);
                }
            }
        }
    }

    /**
     * Gives unnamed outputs a name in place in the given list. Example: an unnamed third entry
     * becomes the alarm_output string followed by 3. A null context returns the list unchanged.
     */
    private List<QvAlarmOut> correctAlarmOutList(Context context, @NonNull List<QvAlarmOut> alarmOuts) {
        if (context == null) {
            return alarmOuts;
        }
        QvAlarmOut alarmOut;
        for (int i = 0, len = alarmOuts.size(); i < len; i++) {
            alarmOut = alarmOuts.get(i);
            if (alarmOut != null && TextUtils.isEmpty(alarmOut.getName())) {
                alarmOut.setName(context.getString(R.string.alarm_output) + (i + 1));
            }
        }
        return alarmOuts;
    }

    /**
     * A zero channel is one whose cctvType is 3; an empty window never counts as one.
     */
    private boolean currentIsZeroChannel() {
        int globalPos = getPlayWindow().getCurrentPosition();
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        return subChannel != null && subChannel.getCctvType() == 3;
    }

    @Override
    public void openTalk(int talkType) {
        // Talk through the single connection, which also stops listening first in openTalk.
        openTalk(false, talkType);
    }

    /**
     * 开启对讲
     * @param isMultiConn true 使用多播的连接口
     * @param talkType 对讲类型
     */
    @Override
    public void openTalk(boolean isMultiConn, int talkType) {
        // Opens talk on the current core. Loading is shown until onTalkOpenResult, which restarts
        // listening on success.
        if (!isViewAttached()) {
            return;
        }
        getV().showLoading();
        QvPlayerCore qvPlayerCore = getCurrentPc();

        // On the single connection, listening is stopped and its switch turned off before talk
        // opens; the multi-connection path keeps listening as it is.
        if (!isMultiConn) {
            if (qvPlayerCore.isListening()) {
                qvPlayerCore.stopListen();
                getV().showAudioSwitchView(false);
            }
        }
        getM().openTalkSwitch(qvPlayerCore, talkType, isMultiConn, code -> onTalkOpenResult(qvPlayerCore,code));
    }
}
