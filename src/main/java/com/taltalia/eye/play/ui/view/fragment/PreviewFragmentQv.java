/*
 * Runs the live preview screen: a paged grid of play windows fed with channels, with a bottom menu
 * child fragment and a PTZ panel around it. On start, it fills the windows from the channels in
 * its arguments, or restores the last preview, sizing the grid to 1, 4, 9 or 16 windows. Grid
 * gestures, menu buttons and picker results become calls on the presenter, which answers through
 * the PreviewContractQv.View methods here, updating the PTZ panel, the bottom menu and the
 * operation listener that the bottom menu registers. Playback starts when the grid finishes
 * loading or the fragment is shown, and stops with the preview state saved when it is hidden or
 * its view is destroyed.
 */
package com.taltalia.eye.play.ui.view.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.common.PlayVariate;
import com.taltalia.eye.play.databinding.PlayFragmentPreviewQvBinding;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.PreviewMenuEnable;
import com.taltalia.eye.play.publico.widget.CircleWheelView;
import com.taltalia.eye.play.publico.widget.MyPtzControllerView;
import com.taltalia.eye.play.publico.widget.playwindow.DragDropGrid;
import com.taltalia.eye.play.ui.adapter.AlarmOutputAdapter;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;
import com.taltalia.eye.play.ui.contract.PreviewContractQv;
import com.taltalia.eye.play.ui.model.PreviewModelQv;
import com.taltalia.eye.play.ui.presenter.PreviewPresenterQv;
import com.taltalia.eye.play.ui.view.viewstub.PreviewPtzController;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.PTZPresetBean;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.DeviceShareCancelEvent;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.listener.CallBackListener1;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.sdk.qv.entity.QvPtzCtrl;
import com.taltalia.qvnet.device.entity.QvAlarmOut;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Live preview: the paged grid of 1, 4, 9 or 16 windows playing the channels handed in its
 * arguments ("devicelist", ChannelCards) or the channels of the last preview, with the bottom menu
 * (BottomMenuPanel, a child fragment) and the PTZ panel.
 */
@Route(path = "/play/preview")
public class PreviewFragmentQv extends PlayWindowBaseFragmentQv<PlayFragmentPreviewQvBinding, PreviewPresenterQv>
        implements PreviewContractQv.View {

    /** results of the channel pickers: all channels of a device, or one channel */
    private static final int RESULT_DEVICE_CHANNELS = 200;
    /**
     * onActivityResult acts only on these two result codes; any other result code from the channel
     * picker is ignored.
     */
    private static final int RESULT_ONE_CHANNEL = 201;
    /** the ptzControl command of each wheel sector, clockwise from the top */
    private static final int[] WHEEL_COMMANDS = {QvPtzCtrl.PTZ_CMD_UP, QvPtzCtrl.PTZ_CMD_RIGHT_UP, QvPtzCtrl.PTZ_CMD_RIGHT,
            QvPtzCtrl.PTZ_CMD_RIGHT_DOWN, QvPtzCtrl.PTZ_CMD_DOWN, QvPtzCtrl.PTZ_CMD_LEFT_DOWN, QvPtzCtrl.PTZ_CMD_LEFT,
            QvPtzCtrl.PTZ_CMD_LEFT_UP};

    /**
     * Created and added in initView with commitNow; its own view may still be missing, so every
     * call into it first checks getView.
     */
    private BottomMenuPanel bottomMenu;
    /**
     * Wraps binding.mpcView and carries the wheel and preset listeners set in initView.
     */
    private PreviewPtzController ptzController;
    /**
     * These four layouts are handed in through their setters and stay null until then; each use
     * checks for null.
     */
    private LinearLayout windowLayout;
    private LinearLayout directionLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout functionLayout;

    @Override
    protected PlayFragmentPreviewQvBinding getViewBinding(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        return PlayFragmentPreviewQvBinding.inflate(inflater, container, false);
    }

    @Override
    public PreviewPresenterQv createPresenter() {
        return new PreviewPresenterQv(new PreviewModelQv(), this);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitlebarLeftBtn(R.drawable.selector_title_menu, v -> {
            if (mainService != null) mainService.toggleDrawer();
        });
        setTitlebarRightBtn(R.drawable.play_selector_btn_addcam2, v -> jumpToSelectChannelView(ChoiceMode.MULTIPLE));
        // The play window gets the grid before the adapter is built, since the adapter is given
        // the same play window.
        getPlayWindow().setPagedDragDropGrid(mPagedGrid);
        mPlayAdapter = new PlayAdapter(getActivity(), this, getPlayWindow(), getVideoPlayer(), this, true, 1);
        mPagedGrid.setAdapter(mPlayAdapter);
        // a swipe across the windows pages, as in playback
        mPagedGrid.setGestureScanner(new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Whether the fling is consumed depends on ScrollRightOrLeft, so a fling it does
                // not act on stays unconsumed.
                return mPagedGrid.ScrollRightOrLeft(velocityX);
            }
        }));
        // A tap makes that window the presenter's current one, and the menu actions then act on
        // it.
        mPagedGrid.setOnItemClickListener((v, page, index, globalPos) -> getP().clickPlayWindow(page, index, globalPos));
        mPagedGrid.setOnPageChangedListener((sender, page) -> onPageChanged(page));
        mPagedGrid.setOnGestureDetectorListener(new DragDropGrid.OnGestureDetectorListener() {
            @Override
            public void up() {
            }

            @Override
            public void onSwapPosition(int draggedPosition, int targetPosition) {
                // Grid positions are passed straight through; the presenter reorders or drops the
                // window's channel.
                getP().swapWindow(draggedPosition, targetPosition);
            }

            @Override
            public void onDeleted(int position) {
                getP().deleteWindow(position);
            }

            @Override
            public void onDraggedStart() {
                // The delete target is shown only while a window is being dragged.
                mPagedGrid.setIsPopDeleteView(true);
            }

            @Override
            public void onDraggedEnd() {
                mPagedGrid.setIsPopDeleteView(false);
            }
        });
        ptzController = new PreviewPtzController(binding.mpcView);
        ptzController.setCircleClickListener(new CircleWheelView.CircleClickListener() {
            @Override
            public void onDirectionDown(int direction) {
                // The wheel direction indexes WHEEL_COMMANDS and must be 0 to 7, clockwise from
                // the top; for example, sector 3 sends PTZ_CMD_RIGHT_DOWN.
                getP().ptzControl(getCurrentPc(), WHEEL_COMMANDS[direction]);
            }

            @Override
            public void onDirectionUp(int direction) {
                // Releasing any sector sends 4, the same value executeCommand sends when a held
                // button is let go.
                getP().ptzControl(getCurrentPc(), 4);
            }
        });
        ptzController.setPtzOnItemClickListener(new MyPtzControllerView.OnItemClickListener() {
            @Override
            public void onPresetModeChanged(boolean isPresetMode) {
                // The preset list is fetched on entering preset mode only; leaving it fetches
                // nothing.
                if (isPresetMode) getP().getPresetList(getCurrentPc());
            }

            @Override
            public void onPresetClick(PTZPresetBean bean) {
                getP().setPreset(getCurrentPc(), bean);
            }

            @Override
            public void onPresetAdd() {
                // With no current player core, no preset is added.
                if (getCurrentPc() == null) return;
                // the preset's picture: this frame, kept under the preset's id once the camera names it
                File photo = getP().getPresetPhoto(getCurrentPc());
                // The typed name is taken as it is, even if empty, and the picture path becomes an
                // empty string when no photo was made.
                android.widget.EditText name = new android.widget.EditText(getActivity());
                new AlertDialog.Builder(getActivity()).setView(name)
                        .setPositiveButton(android.R.string.ok, (d, w) -> getP().addPreset(getCurrentPc(),
                                new PTZPresetBean(getCurrentPc().getCid(), name.getText().toString(), null,
                                        photo == null ? "" : photo.getPath())))
                        .show();
            }

            @Override
            public void onPresetDelete(List<PTZPresetBean> beans) {
                getP().deletePreset(getCurrentPc(), beans);
            }
        });
        // The PTZ panel starts hidden; switchPtzModeView and showPlayModeSwitchView show it.
        binding.mpcView.setVisibility(View.GONE);
        bottomMenu = new BottomMenuPanel();
        // commitNow adds the bottom menu right away instead of on a later pass of the main thread.
        getChildFragmentManager().beginTransaction().add(R.id.menu_layout_container, bottomMenu).commitNow();
    }

    @Override
    public void setListener() {
        binding.ivRefreshDev.setOnClickListener(v -> getP().queryDeviceList());
        binding.previewLlWindowMenu.previewIvPtz.setOnClickListener(v -> getP().ptzModeSwitch());
    }

    /** The channels handed in, else those of the last preview, fill the windows. */
    @Override
    public void processLogic() {
        // The base setup runs first, before any channel is placed in a window.
        super.processLogic();
        Bundle args = getArguments();
        // The cards come from the "devicelist" argument; a missing bundle or an empty list falls
        // back to the last preview.
        List<ChannelCard> cards = args == null ? null : args.getParcelableArrayList("devicelist");
        if (cards != null && !cards.isEmpty()) {
            showChannels(cards, 0);
        } else {
            getP().restoreLastPreviewStateMessage();
            // Rebuilds the grid at page 0 with the window count the play window holds, read after
            // the restore has run.
            getPlayWindow().setWindowNum(getPlayWindow().getWindowNum(), 0, true, true, -1);
        }
    }

    /** Puts the channels into the windows from position on, in the smallest grid that holds them. */
    private void showChannels(List<ChannelCard> cards, int position) {
        // This map from window position to channel is shared with the video player, so entries put
        // here are what the windows play.
        ConcurrentHashMap<Integer, SubChannel> channelMap = getVideoPlayer().getChannelMap();
        int pos = position;
        for (ChannelCard card : cards) {
            SubChannel channel = DeviceManager.getSubChannel(card.getCid(), card.getChannelNo());
            // An unknown channel takes no position, so the channels after it move up one window.
            if (channel == null) continue;
            channel.setStop(false);
            channelMap.put(pos++, channel);
        }
        // Worked example: starting at 0 with six found channels gives pos 6, so 9 windows; no
        // found channel gives count 1 and a single window.
        int count = Math.max(pos, 1);
        int windowNum = count <= 1 ? 1 : count <= 4 ? 4 : count <= 9 ? 9 : 16;
        // Clearing the all-stop flag lets onCompleteLoadPagedGrid start playback once the grid is
        // built.
        getPlayWindow().setAllStop(false);
        getPlayWindow().setWindowNum(windowNum, position, true, true, -1);
        // The bottom menu's window-count display follows the new size.
        refreshMenuWindowNum(windowNum);
    }

    /**
     * After a swipe, the first window of the new page becomes current, and the page's player cores
     * are prepared and started.
     */
    private void onPageChanged(int page) {
        int windowNum = getPlayWindow().getWindowNum();
        getPlayWindow().setCurrentPage(page);
        getP().preparePcList(windowNum);
        // The first window's global position is page times window count; for example, page 2 of a
        // 4-window grid is position 8.
        getP().clickPlayWindow(page, 0, page * windowNum);
        getP().startPlay();
        // Runs after startPlay, so the current window ends as whatever the play window holds after
        // that click.
        selectCurrentWindow();
    }

    /** The window that plays is the current one, as a tap on it makes it (capture and record act on it). */
    private void selectCurrentWindow() {
        PlayWindow window = getPlayWindow();
        // Re-sends the play window's own page, index and position to the presenter so that it and
        // the grid agree.
        getP().clickPlayWindow(window.getCurrentPage(), window.getCurrentIndex(), window.getCurrentPosition());
    }

    @Override
    public void onStartLoadPagedGrid(int windowNum) {
        // The windowNum parameter is not used; the player core list is sized to the play window's
        // own count.
        getP().preparePcList(getPlayWindow().getWindowNum());
    }

    @Override
    public void onCompleteLoadPagedGrid(boolean isPlay) {
        // The containers are refreshed first so the highlight and playback use the windows of the
        // new grid.
        getPlayWindow().refreshPlayContainerArray();
        changeSelectedWindowBg(getPlayWindow().getCurrentPosition());
        // Playback starts only when the load asks for it and the windows are not all stopped.
        if (isPlay && !getPlayWindow().isAllStop()) getP().startPlay();
        selectCurrentWindow();
        showSecondMenuView(getP().getSecondMenuType(), true); // only the second menu open shows
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the channel picker's request code is handled, and only when it returns data.
        if (requestCode != REQUEST_CODE_SELECT_CHANNEL || data == null) return;
        ArrayList<ChannelCard> cards = data.getParcelableArrayListExtra("selectedDevices");
        if (cards == null || cards.isEmpty()) return;
        if (resultCode == RESULT_ONE_CHANNEL) {
            getP().setDevChoiceMode(ChoiceMode.SINGLE);
            // Only the first card is used; it goes into the current window, and the grid grows to
            // hold it, so current position 5 gives count 6 and 9 windows.
            showChannels(cards.subList(0, 1), getPlayWindow().getCurrentPosition());
        } else if (resultCode == RESULT_DEVICE_CHANNELS) {
            // the old windows stop now: stopAll ends later, and would stop and drop the channels shown here
            for (QvPlayerCore pc : getVideoPlayer().getQvPcMap().values()) getP().stopPlayerCore(pc, true);
            // The channel map is emptied only after each core has been stopped, so the new
            // channels start again from window 0.
            getVideoPlayer().getChannelMap().clear();
            showChannels(cards, 0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The state is saved before stopAll, so it still records the windows as they were.
        if (hidden) {
            getP().saveCurrPreviewStateMessage();
            getP().stopAll(true, true);
        } else {
            // Playback resumes when the fragment is shown again.
            getP().startPlay();
        }
    }

    @Override
    public void onDestroyView() {
        // Saves the state, stops playback and clears the window layouts before the base class
        // destroys the view.
        getP().saveCurrPreviewStateMessage();
        getP().stopAll(false, false);
        getPlayWindow().clearAllLayout();
        super.onDestroyView();
    }

    /**
     * Delivered on the main thread; useEventBus returning true subscribes this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoUpdateEvent(MessageDeviceChangeEvent event) {
        getP().updateDeviceInfo(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceShareCancelEvent(DeviceShareCancelEvent event) {
        getP().shareCancel(event.getUid());
    }

    // region bottom menu (BottomMenuPanel)

    public void setOperationListener(com.taltalia.eye.play.listener.impl.SimpleOperationListener listener) {
        // The bottom menu registers this listener; the contract methods below push state through
        // it and skip the push while it is null.
        operationListener = listener;
    }

    public void setWindowLayout(LinearLayout windowLayout) {
        this.windowLayout = windowLayout;
    }

    public void setDirectionLayout(LinearLayout directionLayout) {
        this.directionLayout = directionLayout;
    }

    public void setBottomLayout(RelativeLayout bottomLayout) {
        this.bottomLayout = bottomLayout;
    }

    public void setFunctionLayout(RelativeLayout functionLayout) {
        this.functionLayout = functionLayout;
    }

    /** Keeps the menus shown while the user works them. */
    public void refreshDelay() {
        // Only makes the bottom layout visible; nothing here hides it again.
        if (bottomLayout != null) bottomLayout.setVisibility(View.VISIBLE);
    }

    /** The IoT PTZ panel (direction wheel and presets) in place of the direction menu, or back. */
    public void switchPtzModeView() {
        // Any state other than VISIBLE counts as hidden, so the panel is shown, and the
        // controller's PTZ mode follows.
        boolean show = binding.mpcView.getVisibility() != View.VISIBLE;
        binding.mpcView.setVisibility(show ? View.VISIBLE : View.GONE);
        ptzController.setPtzMode(show);
    }

    /** Zoom, focus and iris while a button is held (isStop on release). */
    public void executeCommand(View view, boolean isStop) {
        int id = view.getId();
        // Held buttons map to 12 to 17, and an unknown view id maps to 4; for example, add_focus
        // sends 14 while held and 4 on release.
        int command = id == R.id.add_focal_length ? 12 : id == R.id.reduce_focal_length ? 13
                : id == R.id.add_focus ? 14 : id == R.id.reduce_focus ? 15
                : id == R.id.add_aperture ? 16 : id == R.id.reduce_aperture ? 17 : 4;
        // The command is sent as a byte; isStop replaces any command with 4.
        getP().executeCloudCommand((byte) (isStop ? 4 : command));
    }

    /** Opens the channel picker; SINGLE puts the picked channel into the selected window. */
    public void jumpToSelectChannelView(ChoiceMode choiceMode) {
        // The picker is opened by class name; its result returns to onActivityResult under
        // REQUEST_CODE_SELECT_CHANNEL.
        Intent intent = new Intent().setClassName(requireContext(), "com.taltalia.eye.play.ui.view.SelectChannelActivity");
        intent.putExtra("choiceMode", choiceMode);
        // The channels already shown go to the picker as its preselection.
        intent.putParcelableArrayListExtra("selectDevs", new ArrayList<>(getVideoPlayer().getChannelCardList()));
        // The play window and video player are handed over through PlayVariate's shared statics
        // rather than the intent.
        PlayVariate.Companion.setPlayWindow(getPlayWindow());
        PlayVariate.Companion.setVideoPlayer(getVideoPlayer());
        startActivityForResultWithTransition(intent, REQUEST_CODE_SELECT_CHANNEL);
    }

    @Override
    public void selectSingleChannel(int clickChannelPos) {
        // The tapped position becomes current first, because a SINGLE pick is placed at the
        // current position.
        getP().clickPlayWindow(getPlayWindow().getCurrentPage(), getPlayWindow().getIndex(clickChannelPos), clickChannelPos);
        jumpToSelectChannelView(ChoiceMode.SINGLE);
    }

    @Override
    protected void setFullScreen(boolean isFull) {
        // Full screen hides the title bar and the device list.
        mTitlebar.setVisibility(isFull ? View.GONE : View.VISIBLE);
        binding.layoutDevList.setVisibility(isFull ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showPicDialog(String picPath, CallBackListener1<View> callBackListener) {
        // No dialog is built here; the path and the preview layout go straight to the callback.
        callBackListener.onResult(picPath, binding.rlPreview);
    }

    // endregion

    // region PreviewContractQv.View

    @Override
    public void backToLastWindowNum() {
        // Goes back through changeWindowNum, so the presenter and the menu both switch.
        changeWindowNum(getPlayWindow().getLastWindowNum());
    }

    @Override
    public void changeTopDevBgColor(SubChannel subChannel) {
    }

    @Override
    public void changeWindowNum(int windowNum) {
        getP().windowNumChangeSwitch(windowNum);
        refreshMenuWindowNum(windowNum);
    }

    @Override
    public BottomMenuPanel getBottomMenu() {
        return bottomMenu;
    }

    @Override
    public void jumpToSelectFavoriteChannelView() {
        // Uses the same request code as the channel picker, so its result is handled by
        // onActivityResult in the same way.
        Intent intent = new Intent().setClassName(requireContext(), "com.taltalia.eye.play.ui.view.SelectFavoriteChannelActivity");
        intent.putExtra("choiceMode", ChoiceMode.MULTIPLE);
        intent.putParcelableArrayListExtra("selectDevs", new ArrayList<>(getVideoPlayer().getChannelCardList()));
        PlayVariate.Companion.setPlayWindow(getPlayWindow());
        PlayVariate.Companion.setVideoPlayer(getVideoPlayer());
        startActivityForResultWithTransition(intent, REQUEST_CODE_SELECT_CHANNEL);
    }

    @Override
    public void refreshMenuWindowNum(int windowNum) {
        // Skipped while the bottom menu's view is not created yet.
        if (bottomMenu != null && bottomMenu.getView() != null) bottomMenu.refreshWndNum(windowNum);
    }

    @Override
    public void showAlarmOutConfigDialog(List<QvAlarmOut> configs) {
        ListView list = new ListView(getActivity());
        // The adapter gets the operation listener as it stands, which may still be null.
        list.setAdapter(new AlarmOutputAdapter(configs, getActivity(), operationListener));
        new AlertDialog.Builder(getActivity()).setView(list).show();
    }

    @Override
    public void showAllStopSwitchView(boolean isVisible) {
        if (operationListener != null) operationListener.operateCloseOrPlay(isVisible);
    }

    @Override
    public void showBottomMenuEnableState(PreviewMenuEnable menuEnable) {
        if (operationListener == null) return;
        operationListener.enableSmartLight(menuEnable.isSmartLightEnable());
        operationListener.enableAlarmOut(menuEnable.isAlarmOutEnable());
    }

    @Override
    public void showCorridorModeSwitchView(boolean isCorridor) {
        // The listener is passed the opposite of isCorridor.
        if (operationListener != null) operationListener.operateCorridorMode(!isCorridor);
    }

    @Override
    public void showFaceMenuPopView() {
    }

    @Override
    public void showFrameRateView(int frameRate) {
        // The value is shown with a "KB/s" suffix.
        binding.tvSpeed.setText(frameRate + "KB/s");
    }

    @Override
    public void showGetTopDeviceListFailed() {
        // Failure and success both end the loading state: the spinner hides and the refresh button
        // comes back.
        binding.progressDev.setVisibility(View.GONE);
        binding.ivRefreshDev.setVisibility(View.VISIBLE);
    }

    @Override
    public void showGetTopDeviceListSucceed(List<Device> devices) {
        binding.progressDev.setVisibility(View.GONE);
        binding.ivRefreshDev.setVisibility(View.VISIBLE);
    }

    @Override
    public void showTopDeviceListLoading() {
        binding.progressDev.setVisibility(View.VISIBLE);
        binding.ivRefreshDev.setVisibility(View.GONE);
    }

    @Override
    public void showJumpPlayback(SubChannel subChannel, boolean isJump) {
        // Jumps only when asked and when the main service is set, passing the one channel as a
        // single card.
        if (isJump && mainService != null) {
            mainService.switchPlaybackFragment(Collections.singletonList(new ChannelCard(subChannel)), null, null);
        }
    }

    @Override
    public void showNoSupportZeroChannelView() {
        showMessage(R.string.key_can_no_pic_play);
    }

    @Override
    public void showPTZControlLoading(boolean isShow) {
        ptzController.setLoading(isShow);
    }

    @Override
    public void showPlayModeSwitchView(int oldPlayMode, int playMode) {
        // Play mode 1 turns on cloud mode, shows the direction layout and hides the window layout;
        // any other mode also hides the PTZ panel.
        if (operationListener != null) operationListener.operateCloudMode(playMode == 1);
        if (directionLayout != null) directionLayout.setVisibility(playMode == 1 ? View.VISIBLE : View.GONE);
        if (windowLayout != null) windowLayout.setVisibility(playMode == 1 ? View.GONE : View.VISIBLE);
        if (playMode != 1) binding.mpcView.setVisibility(View.GONE);
        // a recorder's or camera's channel turns by the panel's wheel; an IoT camera opens it by its preset button
        SubChannel channel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        // In mode 1, a channel that is not an IoT device opens the panel straight away in PTZ
        // mode.
        if (playMode == 1 && channel != null && !channel.isIotDevice()) {
            binding.mpcView.setVisibility(View.VISIBLE);
            ptzController.setPtzMode(true);
        }
    }

    @Override
    public void showPresetDataChange() {
        ptzController.dataChange();
    }

    @Override
    public void showPresetDelete(QvPlayerCore pc, List<PTZPresetBean> beans) {
        // The pc argument is not passed on; the controller only receives the deleted beans.
        ptzController.setPresetDeleteBeanList(beans);
    }

    @Override
    public void showPresetList(QvPlayerCore pc, List<PTZPresetBean> beans) {
        ptzController.setPresetBeanList(beans);
    }

    @Override
    public void showPtzModeSwitchView(boolean isPtz) {
        if (operationListener != null) operationListener.operateCloudMode(isPtz);
    }

    @Override
    public void showSecondMenuView(int secondMenuType, boolean isPortrait) {
        // Forwarded only when the bottom menu's view exists; isPortrait is not passed on.
        if (bottomMenu != null && bottomMenu.getView() != null) bottomMenu.showSecondMenuView(secondMenuType);
    }

    @Override
    public void showSelectedDeviceBgView(int position) {
    }

    @Override
    public void showSmartLightSwitchView(int mode) {
        if (bottomMenu != null && bottomMenu.getView() != null) bottomMenu.refreshSecondMenuLight(mode);
    }

    @Override
    public void showStreamSwitchView(int stream) {
        // The stream is shown both in the bottom menu's second menu and through the operation
        // listener.
        if (bottomMenu != null && bottomMenu.getView() != null) bottomMenu.refreshSecondMenuStream(stream);
        if (operationListener != null) operationListener.operateStreamType(stream);
    }

    /** A recorder's channel: talk to the recorder (1) or through to the camera (2). */
    @Override
    public void showTalkDevTypeSelectPopView() {
        new AlertDialog.Builder(getActivity())
                .setItems(new CharSequence[]{getString(R.string.preview_talk_device), getString(R.string.preview_talk_channel)},
                        (dialog, which) -> getP().openTalk(which + 1))
                .show();
    }

    @Override
    public void showTalkSwitchView(boolean isTalking) {
        if (operationListener != null) operationListener.operateMic(isTalking);
    }

    @Override
    public void showWaitAcceptShareDialog(Context context, Device device) {
        // OK accepts the share for the device's cid and Cancel refuses it; closing the dialog any
        // other way sends nothing.
        new AlertDialog.Builder(context)
                .setMessage(device.getDeviceName())
                .setPositiveButton(android.R.string.ok, (d, w) -> getP().setDeviceShareStatus(device.getCid(), true))
                .setNegativeButton(android.R.string.cancel, (d, w) -> getP().setDeviceShareStatus(device.getCid(), false))
                .show();
    }

    @Override
    public void showWindowMenuView(boolean isShow) {
        binding.previewLlWindowMenu.getRoot().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void switchPlaybackMode(boolean isRealTime) {
        // Skipped until the bottom menu has its real-time button.
        if (bottomMenu != null && bottomMenu.ivRealTimeOrFluent != null) bottomMenu.ivRealTimeOrFluent.setSelected(isRealTime);
    }

    // endregion
}
