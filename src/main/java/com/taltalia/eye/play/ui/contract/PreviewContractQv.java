/*
 * Declares the live-preview layer over the play-window grid, each piece extending its
 * PlayWindowBaseContractQv counterpart. The Model talks to one player core at a time for presets,
 * PTZ, talk, stream, smart light and preview strategy. It uses a device id and channel for alarm
 * output and sharing. Results arrive either as Integer Observables or through LoadListener and
 * SimpleLoadListener callbacks. The View draws the window-count, stream, smart-light, talk, PTZ
 * and preset menus and the top device list.
 */
package com.taltalia.eye.play.ui.contract;

import android.content.Context;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.entity.ChannelRecordInfo;
import com.taltalia.eye.play.entity.PreviewMenuEnable;
import com.taltalia.eye.play.ui.view.fragment.BottomMenuPanel;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.entity.AppComResult;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import java.io.File;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * Live preview: streams, PTZ and presets, talk, smart light, alarm output.
 */
public interface PreviewContractQv {

    /**
     * Adds preview's device calls to the grid model's setDeviceCallback and
     * convertHangUpTypeToPlayStateError.
     */
    interface Model extends PlayWindowBaseContractQv.Model {
        void addPreset(QvPlayerCore playerCore, PTZPresetBean ptzPresetEntity, SimpleLoadListener loadListener);

        void closeTalkSwitch(QvPlayerCore playerCore);

        void deletePreset(QvPlayerCore playerCore, List<PTZPresetBean> ptzPresetEntityList, SimpleLoadListener loadListener);

        /**
         * This LoadListener is com.taltalia.publico.common's, the same type the playback day
         * search takes.
         */
        void getAlarmOutConfig(String deviceId, int channelNo, LoadListener<List<QvAlarmOut>> loadListener);

        void getPresetList(QvPlayerCore playerCore, LoadListener<List<PTZPresetBean>> loadListener);

        /**
         * Keyed by an id string; the Presenter's getPresetPhoto takes only the player core.
         */
        File getPresetPhoto(QvPlayerCore playerCore, String id);

        Observable<Integer> modifySmartLightMode(QvPlayerCore playerCore, int channelNo, int mode);

        Observable<Integer> modifyStream(QvPlayerCore playerCore, int streamType);

        /**
         * Reports through SimpleLoadListener, while closeTalkSwitch takes no listener at all.
         */
        void openTalkSwitch(QvPlayerCore playerCore, int channelId, boolean isIpcOrWds, SimpleLoadListener loadListener);

        void ptzControl(QvPlayerCore playerCore, int command);

        Observable<Integer> queryChannelType(QvPlayerCore playerCore, SubChannel subChannel);

        /**
         * The only Model method taking no argument; it yields the device list wrapped in
         * AppComResult.
         */
        Observable<AppComResult<List<Device>>> queryDeviceList();

        /**
         * Takes an abilityState argument that querySmartLightMode does not; both address a channel
         * number beside the core.
         */
        Observable<Integer> querySmartLightEnable(QvPlayerCore playerCore, int channelNo, int abilityState);

        Observable<Integer> querySmartLightMode(QvPlayerCore playerCore, int channelNo);

        void setAlarmOutConfig(String deviceId, int channelNo, QvAlarmOut qvAlarmOut, SimpleLoadListener loadListener);

        void setDeviceShareStatus(String deviceId, boolean status, SimpleLoadListener loadListener);

        void setPreset(QvPlayerCore playerCore, PTZPresetBean ptzPresetEntity, SimpleLoadListener loadListener);

        void setPreviewStrategy(QvPlayerCore playerCore, int strategy);

        void snapThumbnail(SubChannel subChannel, QvPlayerCore playerCore);

        /**
         * The map is keyed by Integer, the shape of VideoPlayer.getQvPcMap, whose keys
         * PlayWindowBasePresenterQv treats as global window positions; the declared type is
         * ConcurrentHashMap.
         */
        void updatePlayViewMode(ConcurrentHashMap<Integer, QvPlayerCore> playerCoreMap, int menuId);
    }

    /**
     * Window count, device list, menus and talk views for preview; the grid's per-window state
     * views come from the parent View.
     */
    interface View extends PlayWindowBaseContractQv.View {
        void backToLastWindowNum();

        void changeTopDevBgColor(SubChannel subChannel);

        void changeWindowNum(int windowNum);

        BottomMenuPanel getBottomMenu();

        void jumpToSelectFavoriteChannelView();

        void refreshMenuWindowNum(int windowNum);

        void showAlarmOutConfigDialog(List<QvAlarmOut> configs);

        void showAllStopSwitchView(boolean isVisible);

        void showBottomMenuEnableState(PreviewMenuEnable menuEnable);

        void showCorridorModeSwitchView(boolean isCorridor);

        void showFaceMenuPopView();

        void showFrameRateView(int frameRate);

        void showGetTopDeviceListFailed();

        void showGetTopDeviceListSucceed(List<Device> devices);

        void showJumpPlayback(SubChannel subChannel, boolean isJump);

        void showNoSupportZeroChannelView();

        void showPTZControlLoading(boolean isShow);

        /**
         * Unlike playback's showPlayModeSwitchView(pos, playMode), this one gets the old and new
         * mode.
         */
        void showPlayModeSwitchView(int oldPlayMode, int playMode);

        void showPresetDataChange();

        /**
         * Both preset views receive the player core along with the beans.
         */
        void showPresetDelete(QvPlayerCore pc, List<PTZPresetBean> beans);

        void showPresetList(QvPlayerCore pc, List<PTZPresetBean> beans);

        void showPtzModeSwitchView(boolean isPtz);

        /**
         * Carries an isPortrait flag that BottomMenuContract.View.showSecondMenuView lacks.
         */
        void showSecondMenuView(int secondMenuType, boolean isPortrait);

        void showSelectedDeviceBgView(int position);

        void showSmartLightSwitchView(int mode);

        void showStreamSwitchView(int stream);

        void showTalkDevTypeSelectPopView();

        void showTalkSwitchView(boolean isTalking);

        void showTopDeviceListLoading();

        void showWaitAcceptShareDialog(Context context, Device device);

        void showWindowMenuView(boolean isShow);

        void switchPlaybackMode(boolean isRealTime);
    }

    /**
     * Inherits the grid presenter's window, player, recording and sound methods.
     */
    interface Presenter extends PlayWindowBaseContractQv.Presenter {
        void addPreset(QvPlayerCore qvPlayerCore, PTZPresetBean presetBean);

        void alarmOutputSwitch();

        void allPlaySwitch();

        void allStopSwitch(boolean canReplay, boolean isStop);

        void clickPlayWindow(int page, int index, int globalPos);

        void collectSwitch();

        void correctSmartLightBackground();

        void correctSubMenuState(boolean showToast);

        void corridorModeSwitch();

        void deletePreset(QvPlayerCore pc, List<PTZPresetBean> beans);

        void deleteWindow(int position);

        void faceMenuSwitch();

        PreviewMenuEnable getBottomMenuEnableState();

        void getPresetList(QvPlayerCore pc);

        File getPresetPhoto(QvPlayerCore pc);

        int getSecondMenuType();

        /**
         * Of the two overloads, only this one carries isMultiConn.
         */
        void openTalk(boolean isMultiConn, int talkType);

        void openTalk(int talkType);

        void preConnect();

        void preparePcList(int windowNum);

        void previewJumpPlaybackSwitch();

        void ptzControl(QvPlayerCore pc, int ptzCMD);

        void ptzModeSwitch();

        void queryDeviceList();

        void refreshDevListAndCheckNewShare();

        void restoreLastPreviewStateMessage();

        void restoreWindowNumSwitchMenu();

        void saveCurrPreviewStateMessage();

        void setAlarmOutConfig(QvAlarmOut config);

        void setDeviceShareStatus(String cId, boolean isAccept);

        /**
         * Takes the same position, core and channel trio as startReConnectThread, plus
         * isReconnect.
         */
        void setPlayParams(int globalPos, QvPlayerCore pc, SubChannel subChannel, boolean isReconnect);

        void setPreset(QvPlayerCore pc, PTZPresetBean bean);

        void setSecondMenuType(int secondMenuType);

        void shareCancel(String uid);

        void smartLightMenuSwitch();

        /**
         * The switch value is an int, not a boolean.
         */
        void smartLightSwitch(int isOpen);

        void startPlay();

        void startReConnectThread(int position, QvPlayerCore pc, SubChannel channel);

        /**
         * Shares canReplay with allStopSwitch, whose second flag is isStop rather than isVisible.
         */
        void stopAll(boolean canReplay, boolean isVisible);

        void streamMenuSwitch();

        void streamSwitch(int streamType);

        void swapWindow(int from, int to);

        /**
         * PlayWindowBasePresenterQv's one-argument switchPlayMode calls this with zoomPos -1.
         */
        boolean switchPlayMode(int playMode, int zoomPos);

        /**
         * Takes the player core, where the View's switchPlaybackMode takes a real-time flag.
         */
        void switchPlaybackMode(QvPlayerCore pc);

        void talkSwitch();

        void updateDevRecordState(ChannelRecordInfo channelRecordInfo);

        void updateDeviceInfo(MessageDeviceChangeEvent event);

        void updatePresetThumbnail(QvPlayerCore pc, PTZPresetBean bean);

        void windowNumChangeSwitch(int position);
    }
}
