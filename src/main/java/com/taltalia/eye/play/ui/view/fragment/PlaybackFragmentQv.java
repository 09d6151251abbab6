package com.taltalia.eye.play.ui.view.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.haibin.calendarview.CalendarView;
import com.taltalia.common.base.App;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.ktx.download.DownloadManager;
import com.taltalia.core.ktx.download.ui.list.FileDownloadListActivity;
import com.taltalia.eye.device.manage.entity.card.ChannelCard;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.common.PlayVariate;
import com.taltalia.eye.play.databinding.PlayPlaybackFragmentPlaybackQvBinding;
import com.taltalia.eye.play.entity.PicturePlayer;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.PlaybackMenuEnable;
import com.taltalia.eye.play.entity.SearchFileDaysParam;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.publico.widget.playwindow.DragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.OnItemClickListener;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;
import com.taltalia.eye.play.ui.adapter.SpeedAdapter;
import com.taltalia.eye.play.ui.adapter.SpeedTimesAdapter;
import com.taltalia.eye.play.ui.contract.PlaybackContractQv;
import com.taltalia.eye.play.ui.model.PlaybackModelQv;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.play.ui.view.SelectChannelActivity;
import com.taltalia.eye.play.ui.view.SelectPlaybackSearchParamActivity;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.common.Constants;
import com.taltalia.eye.publico.dialog.BaseBottomPopupWindow;
import com.taltalia.eye.publico.entity.Device;
import com.taltalia.eye.publico.entity.DeviceAbility;
import com.taltalia.eye.publico.entity.MessageInfo;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.enumerate.ChoiceMode;
import com.taltalia.eye.publico.event.DeviceShareCancelEvent;
import com.taltalia.eye.publico.event.MessageDeviceChangeEvent;
import com.taltalia.eye.publico.listener.CallBackListener1;
import com.taltalia.eye.publico.manager.DeviceManager;
import com.taltalia.eye.publico.util.Utils;
import com.taltalia.eye.publico.widget.NumberView;
import com.taltalia.eye.publico.widget.dialog.MyDialog2;
import com.taltalia.eye.publico.widget.photoview.IViewHandler;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.eye.publico.widget.timepicker.MyTimePickerPopupWindow;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeScaleShaft;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeShaftRegionItem;
import com.taltalia.eye.sdk.qv.api.QvPlayerCoreApi;
import com.taltalia.eye.sdk.qv.entity.Picture;
import com.taltalia.eye.sdk.qv.entity.Video;
import com.taltalia.eye.sdk.qv.util.QvMediaFileUtil;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvImageUtils;
import com.taltalia.qvlib.util.QvPermissionUtils;
import com.taltalia.qvlib.util.QvTimeUtils;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view and as the listener for window-count changes, paged-grid load
 * start and end, time-shaft drags and photo-view zoom events, so most callbacks here are entered
 * from the grid, the shaft or the presenter rather than from the fragment's own code.
 */
@SuppressLint("UseSparseArrays")
@Route(path = "/play/remotePlayBack")
public class PlaybackFragmentQv
        extends PlayWindowBaseFragmentQv<PlayPlaybackFragmentPlaybackQvBinding, PlaybackPresenterQv>
        implements PlaybackContractQv.View, View.OnClickListener, PlayWindow.OnWindowNumChangeListener,
        OnPagedGridLayoutLoadListener, TimeScaleShaft.OnValueChangeListener, IViewHandler {

    public static boolean specialPlayWindowState;

    public enum Type {
        REMOTE, LOCAL
    }

    /**
     * Filled by refreshRlList with the preview image view of each window 0 to 3, keyed by global
     * window position.
     */
    public HashMap<Integer, ImageView> imgViewList = new HashMap<>();
    /**
     * Per-window search start time strings for picture mode; set from calendar clicks and activity
     * results, and reset to null for a window by initPlaybackPicParam.
     */
    public HashMap<Integer, String> searchStartTimeList = new HashMap<>();
    /**
     * Per-window search end time strings for picture mode, kept in step with searchStartTimeList
     * by the same writers.
     */
    public HashMap<Integer, String> searchEndTimeList = new HashMap<>();
    /**
     * Scratch map rebuilt on each picture-mode drag in onValueChangeEnd: picture file index to
     * that file's start calendar, used to find which picture the dragged time falls before.
     */
    public HashMap<Integer, Calendar> calendarList = new HashMap<>();
    public PlaybackBottomMenuPanel bottomMenu;
    /**
     * Set to true for a window by showPlayWindowStateBar whenever it blanks the state text because
     * the window has no channel or the resource id is negative.
     */
    protected SparseBooleanArray stateArray = new SparseBooleanArray();
    /**
     * Result code for the search parameter screen; onActivityResult also accepts 100, the code
     * used by startSelectChannel.
     */
    private static final int REQUEST_CODE_SELECT_SEARCH_PARAM = 101;
    private GestureDetector gestureScanner;
    private SpeedCtrl[] speedCtrlArr;
    private BaseBottomPopupWindow pwForwardSpeed;
    private BaseBottomPopupWindow pwRewindSpeed;
    protected ViewGroup bottomLayout;
    private TimeScaleShaft timeScaleShaft;
    private MyTimePickerPopupWindow downloadSelectDialog;
    private NumberView nvDownload;
    /**
     * Boxed so it starts as null: setDownloadMode skips work only when the new value equals a
     * non-null old one, so its first call from initView always applies, even for false.
     */
    private Boolean isDownloadMode;
    private String mDeviceType;
    private String mCId;
    /**
     * Current window position saved just before an item click is handled; itemClick compares it
     * with the new position so calendar marks are re-requested only when the selection really
     * moves.
     */
    private int lastPosition;
    private Button scaleAdjustBtn;
    private SpeedCtrl selectedCtrl;
    private boolean isRun = true;

    /**
     * Set while a selection activity is open; the next onPause consumes it and leaves
     * timeScaleShaft.isPicMode unchanged for that one pause.
     */
    private boolean isSelectingDev = false;
    /**
     * Set by onCompleteLoadPagedGrid and cleared when message 837 has been handled.
     */
    private boolean isPlay = false;

    @Deprecated
    private boolean isChangeWindow = false;

    public PlaybackBottomMenuPanel getBottomMenu() {
        return bottomMenu;
    }

    /**
     * Record type used to build search parameters; starts at 0xFF and is replaced from activity
     * result extras, preview search parameters or the alarm path.
     */
    private int recordType = 0xFF;

    /**
     * Container view id that holds the bottom menu fragment and is also looked up as bottomLayout.
     */
    private int contentId = R.id.menu_layout_container;

    /**
     * Handler built with the no-argument constructor, so it uses the looper of the thread that
     * creates the fragment. Messages 564 and 837 form the start chain and 291 finishes a stopAll;
     * onPause removes all of them at once.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Re-sent with no delay until the grid load finishes; isCompleted is reset after
                // use so the next load must set it again. Senders are onStartLoadPagedGrid and
                // onActivityResult with result code 203, while onCompleteLoadPagedGrid and
                // playWithNoWindowChange set the flag.
                case 564:
                    // wait until the paged grid has finished loading, then start playing
                    if (getPlayWindow().isCompleted) {
                        mHandler.sendEmptyMessage(837);
                        getPlayWindow().isCompleted = false;
                    } else {
                        mHandler.sendEmptyMessage(564);
                    }
                    break;
                // Posted only by stopAll in video mode, after the players were told to stop.
                // needReplay false also drops every channel and window layout; stopAll true
                // rebuilds the window count (4 when the four-window default is configured, else
                // the current count) and sets windows 0 to 3 to state 5. Pending 564 messages are
                // removed so a stop cancels a start that is still waiting for the grid.
                case 291:
                    // all players stopped
                    boolean needReplay = msg.getData().getBoolean("needReplay");
                    boolean stopAll = msg.getData().getBoolean("stopAll");
                    if (!needReplay) {
                        stopAllPc();
                        getVideoPlayer().getChannelMap().clear();
                        getPlayWindow().clearAllLayout();
                    }
                    LogUtil.i("mHandler StopAllCompleted");
                    if (stopAll && isAdded()) {
                        int windowNum = AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW ? 4 : getPlayWindow().getWindowNum();
                        getPlayWindow().setWindowNum(
                                windowNum,
                                getPlayWindow().getLastGlobalPos(),
                                true, false, -1);
                        for (int i = 0; i < 4; i++) {
                            getP().updatePlayWindowByState(i, 5);
                        }
                    }
                    mHandler.removeMessages(564);
                    break;
                // Picture mode never starts video players here; picture playback is started
                // through the presenter's playbackPicture calls instead.
                case 837:
                    // start playing all windows
                    if (!getP().isPictureMode()) {
                        startPlay();
                    }
                    isPlay = false;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Switches between video and picture playback when the top tab changes; choosing the tab of
     * the mode already active returns at once. stopAll runs before setIsPictureMode in both
     * branches, so it still cleans up the mode being left: picture tasks when leaving pictures,
     * video players and message 291 when leaving video.
     */
    public RadioGroup.OnCheckedChangeListener navigationChangeListener =
            (group, checkedId) -> {
                if (checkedId == R.id.playback_rb_record) {
                    if (!getP().isPictureMode()) {
                        return;
                    }
                    // -1 clears the zoomed window before the mode changes.
                    getPlayWindow().setZoomPosition(-1);
                    timeScaleShaft.isPicMode = false;
                    stopAll(false, true);
                    // Players, surfaces and channel assignments are dropped so video mode starts
                    // with empty windows until channels are chosen again.
                    getVideoPlayer().getQvPcMap().clear();
                    removeAllSvPlayView();
                    getVideoPlayer().getChannelMap().clear();
                    getP().setIsPictureMode(false);
                    bottomMenu.switchToVideoMode();
                    setDownloadMode(false);
                    // The photo zoom attacher only belongs to picture mode, so it is released when
                    // leaving it.
                    if (mZoomAttacher != null) {
                        mZoomAttacher.cleanup();
                        mZoomAttacher = null;
                    }
                    showOrHideAllSvPlayView(true);
                } else if (checkedId == R.id.playback_rb_photo) {
                    if (getP().isPictureMode()) {
                        return;
                    }
                    getPlayWindow().setZoomPosition(-1);
                    timeScaleShaft.isPicMode = true;
                    stopAll(false, true);
                    getP().setIsPictureMode(true);
                    // Leaving video mode posted message 291, which sets windows 0 to 3 to state 5;
                    // this reset to state 0 is delayed 300 ms so it runs after that message and
                    // its states win.
                    mHandler.postDelayed(this::resetPictureWindowStates, 300);

                    bottomMenu.switchToPictureMode();
                    setDownloadMode(false);
                    // With one window the current image view gets a PhotoViewAttacher for pinch
                    // zoom; with several windows any old attacher is released.
                    if (getPlayWindow().getWindowNum() == 1) {
                        ImageView ivPlayView = getPlayWindow().getIvPlayView(getPlayWindow().getCurrentPosition());
                        if (ivPlayView != null) {
                            mZoomAttacher = new PhotoViewAttacher(ivPlayView);
                            mZoomAttacher.setPlaybackFragmentQv(this);
                        }
                    } else {
                        if (mZoomAttacher != null) {
                            mZoomAttacher.cleanup();
                            mZoomAttacher = null;
                        }
                    }
                    showOrHideAllSvPlayView(false);
                }
                // Either way the calendar is scrolled to the search date of the selected window.
                showSearchParamView(getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition()));
            };

    /**
     * Sets state 0 on windows 0 to 3 through the presenter; used after a delay when entering or
     * re-showing picture mode.
     */
    private void resetPictureWindowStates() {
        for (int i = 0; i < 4; i++) {
            getP().updatePlayWindowByState(i, 0);
        }
    }

    /**
     * The listener is removed while the radio button is checked and restored afterwards, so a
     * programmatic check only updates the tab and never triggers a mode switch.
     */
    private void refreshTopNavigationBar(boolean isPictureMode) {
        if (checkBindingFail()) return;
        binding.playbackRgNavigation.setOnCheckedChangeListener(null);
        if (isPictureMode) {
            binding.playbackRbPhoto.setChecked(true);
        } else {
            binding.playbackRbRecord.setChecked(true);
        }
        binding.playbackRgNavigation.setOnCheckedChangeListener(navigationChangeListener);
    }

    /**
     * Swaps two entries of the video array through a temporary so the Video objects follow their
     * windows after a drag.
     */
    private void swapVideoList(int dragged, int target) {
        Video tempVideo = getVideoPlayer().getVideoArray().get(dragged);
        getVideoPlayer().getVideoArray()
                .put(dragged, getVideoPlayer().getVideoArray().get(target));
        getVideoPlayer().getVideoArray().put(target, tempVideo);
    }

    /**
     * A window counts as retrying when its reconnect state is from 0 to 9; a missing entry reads
     * as -1 and gives false.
     */
    @Deprecated
    private boolean isRetrying(int position) {
        int state = getVideoPlayer().getReconnectList().get(position, -1);
        return (state >= 0) && (state < 10);
    }

    /**
     * Toggles pause on the current window. In video mode only player states 4 or 6 are acted on;
     * pausing also ends an active recording through recordSwitch(""). In picture mode only a
     * running picture playback is toggled: pausing cancels the window's download tasks and shows
     * the pause bar with status 6, while resuming cancels pending tasks, clears manual single-play
     * and restarts playbackPicture from the picture currently shown.
     */
    public void pauseOrResumePlay(boolean isOnPlayMenuClick) {
        int globalPos = getPlayWindow().getCurrentPosition();
        if (!getP().isPictureMode()) {
            if (getCurrentPc() == null) {
                return;
            }
            if (getCurrentPc().getPlayerState() == 4
                    || getCurrentPc().getPlayerState() == 6) {
                if (!getCurrentPc().isPausing()) {
                    getCurrentPc().pausePlaybackVideo();
                    if (getCurrentPc().isRecording()) {
                        getP().recordSwitch("");
                    }
                    operationListener.operatePauseOrResume(true);
                } else {
                    getCurrentPc().resumePlaybackVideo();
                    operationListener.operatePauseOrResume(false);
                }
            }
        } else {
            if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                if (!getPicturePlayer().getPicIsPause(globalPos)) {
                    getPicturePlayer().setPicIsPause(globalPos, true);
                    getP().disposeDownloadPicRunnableList(globalPos);
                    operationListener.operatePauseOrResume(true);
                    showPlayWindowStateBar(globalPos, R.string.pause, 6);
                } else {
                    getPicturePlayer().setPicIsPause(globalPos, false);
                    getPicturePlayer().setIsManualSinglePlay(globalPos, false);
                    getP().disposeDownloadPicRunnableList(globalPos);
                    operationListener.operatePauseOrResume(false);
                    showPlayWindowProgressBarView(globalPos, true);
                    getP().playbackPicture(globalPos,
                            getVideoPlayer().getChannelMap().get(globalPos),
                            getVideoPlayer().getSearchParamList().get(globalPos),
                            false,
                            getPicturePlayer().getCurrShowPicIndex(globalPos),
                            false);
                }
            }
        }
    }

    /**
     * 上下一张
     */
    public void playNextPic() {
        int globalPos = getPlayWindow().getCurrentPosition();
        int position = getPicturePlayer().getCurrShowPicIndex(globalPos);
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        getPicturePlayer().setIsManualSinglePlay(globalPos, true);
        if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
            if (!getPicturePlayer().getPicIsPause(globalPos)) {
                pauseOrResumePlay(true);
                if (position < getPicturePlayer().getPicCount(globalPos) - 1) {
                    position++;
                    getPicturePlayer().setCurrShowPicIndex(globalPos, position);
                    getPicture(subChannel, globalPos, position, true);
                } else {
                    toast("It's already the last picture");
                }
            } else {
                if (position < getPicturePlayer().getPicCount(globalPos) - 1) {
                    position++;
                    getPicturePlayer().setCurrShowPicIndex(globalPos, position);
                    getPicture(subChannel, globalPos, position, true);
                } else {
                    toast("It's already the last picture");
                }
            }
        }
    }

    /**
     * Mirror of playNextPic stepping backwards: index 2 becomes 1 and is loaded, index 0 only
     * shows the first-picture toast, and an unpaused playback is paused first.
     */
    public void playPrevPic() {
        int globalPos = getPlayWindow().getCurrentPosition();
        int position = getPicturePlayer().getCurrShowPicIndex(globalPos);
        SubChannel subChannel = getVideoPlayer().getChannelMap().get(globalPos);
        getPicturePlayer().setIsManualSinglePlay(globalPos, true);
        if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
            if (!getPicturePlayer().getPicIsPause(globalPos)) {
                pauseOrResumePlay(true);
                if (position > 0) {
                    position--;
                    getPicturePlayer().setCurrShowPicIndex(globalPos, position);
                    getPicture(subChannel, globalPos, position, true);
                } else {
                    toast("It's already the first picture");
                }
            } else {
                if (position > 0) {
                    position--;
                    getPicturePlayer().setCurrShowPicIndex(globalPos, position);
                    getPicture(subChannel, globalPos, position, true);
                } else {
                    toast("It's already the first picture");
                }
            }
        }
    }

    /**
     * Shows picture number position of a window. A file already downloaded to the channel's
     * picture folder with nonzero length is displayed straight away; otherwise the progress bar is
     * shown and the presenter is asked to fetch that single picture (last argument true) using the
     * window's channel and search parameters.
     */
    private void getPicture(SubChannel subChannel, int globalPos, int position, boolean isOnPlayMenuClick) {
        QvMediaFile file = getPicturePlayer().getPictures(globalPos).getQvData().getFileList().get(position);
        Calendar calendar = file.getStartTime().toCalendar();
        String filePath = AppVariate.getDownloadPicPath(subChannel.getCid()) + file.getSaveFileName();
        File localFile = new File(filePath);
        if (localFile.exists() && localFile.length() > 0) {
            getP().updatePlaybackPicture(globalPos, position, filePath, calendar);
        } else {
            showProgressBar();
            getP().playbackPicture(globalPos,
                    getVideoPlayer().getChannelMap().get(globalPos),
                    getVideoPlayer().getSearchParamList().get(globalPos),
                    false,
                    position,
                    true);
        }
    }

    /**
     * Removal of a window's channel and player is handled by the presenter.
     */
    private void deleteWindow(int position) {
        getP().deleteWindow(position);
    }

    /**
     * Toggles between this screen and live preview. When playback was opened from preview, the
     * flag is cleared, the preview fragment is shown again and drawer swiping is re-enabled.
     * Otherwise the current window's channel is sent to preview as a one-element list and
     * isPlaybackJumpPreview is set, which onHiddenChanged reads to keep the channel map while
     * hidden; with no channel in the window nothing happens.
     */
    public void playbackJumpPreviewSwitch() {
        if (getActivity() == null) {
            LogUtil.e("parent activity is null!");
            return;
        }
        if (mainService == null) {
            LogUtil.e("main service is null");
            return;
        }
        if (AppVariate.isPreviewJumpPlayback) {
            AppVariate.isPreviewJumpPlayback = false;
            mainService.switchFunction(AppVariate.fragmentTagPreview);
            mainService.setDrawerGestureSwipeEnable(true);
        } else {
            SubChannel subChannel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
            if (subChannel != null) {
                AppVariate.isPlaybackJumpPreview = true;
                ArrayList<ChannelCard> selectDevs = new ArrayList<>(1);
                selectDevs.add(new ChannelCard(subChannel));
                mainService.switchPreviewFragment(selectDevs);
            }
        }
    }

    /**
     * Wires the mode tabs, the download panel buttons, the download-count LiveData (observed with
     * the fragment as lifecycle owner), the time-shaft click and the calendar callbacks. Returns
     * early when view binding is unavailable.
     */
    @Override
    @RequiresApi(api = 23)
    public void setListener() {
        if (checkBindingFail()) return;
        binding.playbackRgNavigation.setOnCheckedChangeListener(navigationChangeListener);
        binding.btDownloadStart.setOnClickListener(PlaybackFragmentQv.this::onDownloadStartClick);
        binding.btDownloadCancel.setOnClickListener(PlaybackFragmentQv.this::onDownloadCancelClick);
        // consumes clicks so they do not reach the views below
        binding.clDownload.setOnClickListener(v -> {
        });
        DownloadManager.INSTANCE.getDownloadingCount().observe(this, PlaybackFragmentQv.this::updateDownloadCount);
        timeScaleShaft.setOnTimeClickListener(PlaybackFragmentQv.this::onTimeScaleClick);
        // On a week change, keeps only the days of the new week whose string form matches a cached
        // day of the current player's channel, cached under the key "cid,channelNo", and marks
        // them. Without a player for the window or a cached map the existing marks stay as they
        // are.
        binding.playbackCalendarView.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
                Map<String, com.haibin.calendarview.Calendar> calendarMap = new HashMap<>();
                QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition());
                if (qvPc == null) return;
                String title = qvPc.getCid() + "," + qvPc.getChannelNo();
                Map<?, ?> monthMap = (Map<?, ?>) getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(title);
                if (monthMap == null) return;
                for (Object ob : monthMap.values()) {
                    for (com.haibin.calendarview.Calendar weekData : weekCalendars) {
                        if (ob.toString().equals(weekData.toString())) {
                            calendarMap.put(weekData.toString(), weekData);
                        }
                    }
                }
                binding.playbackCalendarView.setSchemeDate(calendarMap);
            }
        });
        binding.playbackCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
                System.out.println("1");
            }

            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                LogUtil.i("onCalendarSelect calendar = " + calendar.toString() + ", isClick = " + isClick);
                if (!isClick) return;
                AppVariate.setChooseCalendarStr(calendar.toString());
                String searchData = calendar.getYear() + "-" + String.format(Locale.ENGLISH, "%02d", calendar.getMonth()) + "-" + String.format(Locale.ENGLISH, "%02d", calendar.getDay());

                int globalPos = getPlayWindow().getCurrentPosition();
                SearchParam searchParam = getVideoPlayer().getSearchParam(globalPos);
                searchParam.setSearchDate(searchData + " 00:00");
                searchParam.setStartTime(searchData + " 00:00:00");
                searchParam.setEndTime(searchData + " 23:59:59");
                getVideoPlayer().setSearchParam(globalPos, searchParam);
                Calendar tempSearchCalendar = Calendar.getInstance();
                tempSearchCalendar.setTime(QvTimeUtils.string2Date(searchParam.getStartTime()));
                timeScaleShaft.setCalendar(tempSearchCalendar);
                // Video mode: the window's recording and player are stopped and its search-result
                // flag deleted, so the flag reads as its default true again, before a new file
                // search; both speed buttons are re-enabled.
                if (!getP().isPictureMode()) {
                    getPlayWindow().setAllStop(false);
                    getVideoPlayer().searchResultFlagArray.delete(globalPos);
                    QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(globalPos);
                    if (qvPc != null) {
                        getP().stopRecord(globalPos, qvPc);
                        getP().stopPlayerCore(qvPc, true);
                    }

                    getP().searchVideoFileList(globalPos, getVideoPlayer().getChannel(globalPos), searchParam, false);
                    operationListener.enableForwardSpeed(true);
                    operationListener.enableRewindSpeed(true);
                } else {
                    // Picture mode: the window's tasks and picture state are reset, its image
                    // cleared and stop state applied, the new range stored in the per-window time
                    // lists, and playback restarted from index 0 when a channel is present. State
                    // 2 is set only if no picture playback is running yet.
                    getPicturePlayer().getIsDraggingTimeShaftArray().clear();
                    getPlayWindow().clearAllLayout();
                    int globalPos2 = getPlayWindow().getCurrentPosition();
                    getP().disposeDownloadPicRunnableList(globalPos2);
                    initPlaybackPicParam(globalPos2);
                    getPlayWindow().cleanIvPlayView(globalPos2);
                    getP().dealStopState(globalPos2);
                    searchStartTimeList.put(globalPos, searchParam.getStartTime());
                    searchEndTimeList.put(globalPos, searchParam.getEndTime());
                    getPicturePlayer().setPicIsPause(globalPos, false);
                    getPicturePlayer().removeDownloadStateArray(globalPos);
                    SubChannel subChannel = getVideoPlayer().getChannel(globalPos);
                    if (subChannel != null) {
                        if (!getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                            getP().updatePlayWindowByState(globalPos, 2);
                        }
                        getP().playbackPicture(globalPos, subChannel, getVideoPlayer().getSearchParamList().get(globalPos), true, 0, false);
                    }
                }
            }
        });
    }

    @Override
    public PlaybackPresenterQv createPresenter() {
        // The presenter receives a new model and this fragment in two roles.
        return new PlaybackPresenterQv(new PlaybackModelQv(), this, this);
    }

    @Override
    protected PlayPlaybackFragmentPlaybackQvBinding getViewBinding(@NonNull LayoutInflater inflater,
                                                                   @NonNull ViewGroup container) {
        return PlayPlaybackFragmentPlaybackQvBinding.inflate(inflater, container, false);
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Order matters: initView() creates the time shaft, download icon and grid adapter that later
     * calls use, the window count is set to 1 or to 4 when the four-window default is configured,
     * and only then is the bottom menu fragment added. The commit is asynchronous, so the bottom
     * menu's view is not ready right after this method.
     */
    @Override
    public void initView(Bundle savedInstanceState) {
        mTitlebar.bringToFront();
        setTitlebarLeftBtn(R.drawable.selector_title_menu,
                (View v) -> {
                    if (mainService != null) {
                        mainService.toggleDrawer();
                    }
                });
        AppVariate.isInPreviewOrPlaybackModule = true;
        getPicturePlayer().clearAllParamValue();
        initView();
        int windowNum = 1;
        if (AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW) {
            windowNum = 4;
        }
        getPlayWindow().setWindowNum(windowNum, 0, false, true, -1);
        bottomMenu = new PlaybackBottomMenuPanel();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(contentId, bottomMenu);
        transaction.commit();
    }

    //销毁视频对象
    @Override
    public void onDestroyView() {
        // The interval subscription is disposed and the players stopped before the layouts go, and
        // the bottom menu is told whether cloud mode was active (play mode 1) before the views are
        // destroyed.
        isRun = false;
        scribeStop();
        stopAllPc();
        operationListener.operateCloudMode(getPlayWindow().getPlayMode() == 1);
        getPlayWindow().clearAllLayout();
        super.onDestroyView();
    }

    /**
     * Delivered by EventBus on the main thread; the presenter applies the changed device data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceInfoUpdateEvent(MessageDeviceChangeEvent event) {
        LogUtil.i("onDeviceInfoUpdateEvent: " + event.getUid());
        getP().updateDeviceInfo(event);
    }

    /**
     * Delivered on the main thread; the presenter drops the channels of a device whose share was
     * cancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceShareCancelEvent(DeviceShareCancelEvent event) {
        LogUtil.i("onDeviceShareCancelEvent: " + event.getUid());
        getP().shareCancel(event.getUid());
    }

    /**
     * Being hidden does the pause work by hand: surfaces hidden, onPause called, players stopped,
     * dialogs closed, shaft emptied, layouts cleared, stopAll(true, true) and state 5 for windows
     * 0 to 3. The channel map survives only when jumping to preview so the same channels can be
     * shown again. Becoming visible in picture mode clears pictures and resets the four window
     * states after 300 ms before onResume runs.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            showOrHideAllSvPlayView(false);
            onPause();
            stopAllPc();
            hideAllDialog();
            if (!AppVariate.isPlaybackJumpPreview) {
                getVideoPlayer().getChannelMap().clear();
            }
            timeScaleShaft.setTimeShaftData(null);
            getPlayWindow().clearAllLayout();
            stopAll(true, true);
            for (int i = 0; i < 4; i++) {
                getP().updatePlayWindowByState(i, 5);
            }
        } else {
            if (getP().isPictureMode()) {
                stopAll(false, true);
                mHandler.postDelayed(this::resetPictureWindowStates, 300);
            }
            onResume();
        }
    }

    /**
     * Removing every callback and message stops a waiting 564 loop and any delayed picture
     * playback posted by onValueChangeEnd. isSelectingDev is consumed here, so only the pause
     * caused by opening a selection activity keeps the picture-mode flag of the time shaft.
     */
    @Override
    public void onPause() {
        super.onPause();
        isRun = false;
        mHandler.removeCallbacksAndMessages(null);
        if (isSelectingDev) {
            isSelectingDev = false;
        } else {
            timeScaleShaft.isPicMode = false;
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * While download mode is on, Back only leaves download mode and the event is consumed.
     */
    @Override
    public boolean onBackPressed() {
        if (isDownloadMode) {
            setDownloadMode(false);
            return true;
        }
        return super.onBackPressed();
    }

    /**
     * The scale button cycles SCALE_NUM 1 to 2 to 12 and back to 1, which showTimeScaleInfo labels
     * as 60, 30 and 5 minutes; any other value is left unchanged. The shaft offsets are recomputed
     * and redrawn for the new scale.
     */
    @Override
    public void onClick(View view) {
        if (view == scaleAdjustBtn) {
            // cycle through the time scale levels
            if (Constants.SCALE_NUM == 1) {
                Constants.SCALE_NUM = 2;
            } else if (Constants.SCALE_NUM == 2) {
                Constants.SCALE_NUM = 12;
            } else if (Constants.SCALE_NUM == 12) {
                Constants.SCALE_NUM = 1;
            }
            showTimeScaleInfo();
            timeScaleShaft.initOffset();
            timeScaleShaft.invalidate();
        }
    }

    /**
     * The download time picker is the only dialog tracked here; it is dismissed and dropped when
     * showing.
     */
    private void hideAllDialog() {
        if (downloadSelectDialog != null && downloadSelectDialog.isShowing()) {
            downloadSelectDialog.dismiss();
            downloadSelectDialog = null;
        }
    }

    /**
     * Set by onActivityResult and consumed by the onResume that follows it, which then restarts
     * searches or picture playback instead of taking the normal resume path.
     */
    private boolean mIsActivityResult = false;

    /**
     * Applies the result of the channel picker (request 100) or the search parameter screen
     * (request 101). Result code 203 only restarts the start chain through message 564, and a
     * result without data stops after resetting the pause icon.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mIsActivityResult = true;
        operationListener.operatePauseOrResume(false);

        if (resultCode == 203) {
            mHandler.sendEmptyMessage(564);
            return;
        }
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_SELECT_SEARCH_PARAM || requestCode == 100) {
            // The picker returns the date as "date HH:mm", so appending ":00" gives a "date
            // HH:mm:ss" start time, for example "… 08:30" becomes "… 08:30:00".
            mSearchDate = data.getStringExtra("searchDate");
            searchEndTime = data.getStringExtra("endTime");
            searchStartTime = mSearchDate + ":00";
            recordType = data.getIntExtra("fileType", 0xFF);
            int searchStream = data.getIntExtra("searchStream", 1);
            List<ChannelCard> selectedDevices = data.getParcelableArrayListExtra("selectedDevices");
            List<SubChannel> subChannelList = DeviceManager.getSubChannelListFromChannelCardList(selectedDevices);
            int pos = getPlayWindow().getCurrentPosition();
            // A new search parameter for the current window is stored only when the search screen
            // returns 201; otherwise the window keeps its existing one.
            if (resultCode == 201 && requestCode == REQUEST_CODE_SELECT_SEARCH_PARAM) {
                SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate, searchStream);
                getVideoPlayer().setSearchParam(pos, searchParam);
            }
            // An empty selection returns before any window changes and before the keep-screen-on
            // flag is set.
            if (subChannelList.size() <= 0) {
                return;
            }

            // Video mode only reacts to result 201: the first selected channel goes into the
            // current window and a new file search is started for it.
            if (!getP().isPictureMode()) {//视频播放模式
                if (resultCode == 201) {
                    getPlayWindow().setAllStop(false);
                    SubChannel channel = subChannelList.get(0);
                    if (channel == null) {
                        return;
                    }
                    bottomMenu.cId = channel.getCid();
                    channel.setStop(false);
                    // A channel may occupy only one window: when it is already shown elsewhere,
                    // that window loses its channel, its player is stopped after its recording,
                    // and its speed setting is removed.
                    if (getVideoPlayer().getChannelMap().contains(channel)) {
                        int indexOfValue = 0;
                        // find the window that already shows this channel
                        for (Map.Entry<Integer, SubChannel> entry : getVideoPlayer().getChannelMap().entrySet()) {
                            SubChannel value = entry.getValue();
                            if (value == null) {
                                continue;
                            }
                            if (value.equals(channel)) {
                                indexOfValue = entry.getKey();
                                break;
                            }
                        }
                        if (indexOfValue != pos) {
                            getVideoPlayer().getChannelMap().remove(indexOfValue);

                            QvPlayerCore qvPc = getVideoPlayer().getQvPcMap().get(indexOfValue);
                            if (qvPc != null) {
                                getP().stopRecord(indexOfValue, qvPc);
                                getP().stopPlayerCore(qvPc, true);
                            }
                            getVideoPlayer().removeSpeedCtrl(indexOfValue);
                        }
                    }
                    getVideoPlayer().setChannel(pos, channel);
                    getVideoPlayer().searchResultFlagArray.delete(pos);
                    // The current window's own player is stopped too before searching, so the old
                    // recording of this window does not keep playing.
                    QvPlayerCore qvPc = getVideoPlayer().getQvPc(pos);
                    if (qvPc != null) {
                        getP().stopRecord(pos, qvPc);
                        getP().stopPlayerCore(qvPc, true);
                    }

                    getP().searchVideoFileList(pos, channel, getVideoPlayer().getSearchParam(pos), false);
                }
                operationListener.enableForwardSpeed(true);
                operationListener.enableRewindSpeed(true);
            } else {//图片播放模式下
                getPicturePlayer().getIsDraggingTimeShaftArray().clear();
                getPlayWindow().clearAllLayout();
                if (resultCode == 200) {
                    for (int i = 0; i < 4; i++) {
                        initPlaybackPicParam(i);
                        getPlayWindow().cleanIvPlayView(i);
                    }
                    if (getPlayWindow().getWindowNum() == 1) {
                        getPlayWindow().setWindowNum(4, 0, false, true, -1);
                    }
                    for (int i = 0; i < subChannelList.size(); i++) {
                        SubChannel channel = subChannelList.get(i);
                        getVideoPlayer().getChannelMap().put(i, channel);
                        searchStartTimeList.put(i, searchStartTime);
                        searchEndTimeList.put(i, searchEndTime);
                        getVideoPlayer().getSearchParamList().put(i, new SearchParam(recordType, searchStartTime, searchEndTime, mSearchDate));
                    }
                } else if (resultCode == 201) {
                    int globalPos = getPlayWindow().getCurrentPosition();
                    getP().disposeDownloadPicRunnableList(globalPos);
                    initPlaybackPicParam(globalPos);
                    getPlayWindow().cleanIvPlayView(globalPos);
                    getP().dealStopState(globalPos);
                    SubChannel channel = subChannelList.get(0);
                    if (channel == null) {
                        return;
                    }
                    getVideoPlayer().getChannelMap().put(pos, channel);
                    SearchParam searchParam = getVideoPlayer().getSearchParam(pos);
                    searchStartTimeList.put(pos, searchParam.getStartTime());
                    searchEndTimeList.put(pos, searchParam.getEndTime());
                    getVideoPlayer().setSearchParam(pos, searchParam);
                }
            }
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    /**
     * Search date and range last applied by this fragment, in "date HH:mm" and "date HH:mm:ss"
     * form; rePlay builds searches from them and syncTimeShaftWithPlayer parses the time part of
     * searchStartTime.
     */
    String mSearchDate = "";
    String searchStartTime = "";
    String searchEndTime = "";

    /**
     * Refreshes a window's channel from the device manager's copy of the same channel so server
     * parameters are current. When the device exists but has no matching channel, a channel of
     * cctv type 3 gets the device info attached instead; a channel with no cid or an unknown
     * device is left as is.
     */
    private void updateChannelServerInfo(SubChannel subChannel) {
        if (subChannel == null || TextUtils.isEmpty(subChannel.getCid())) {
            return;
        }
        Device dev = DeviceManager.getDevice(subChannel.getCid());
        if (dev == null) return;
        SubChannel channel = DeviceManager.getSubChannel(dev.getCid(), subChannel.getId());
        if (channel != null) {
            subChannel.refreshServerParamInfo(channel);
        } else {
            if (subChannel.getCctvType() == 3) {
                subChannel.setDeviceInfo(dev);
            }
        }
    }

    /**
     * Plays an alarm from the arguments: the listed channels replace the channel map from window 0
     * on, each window is set to state 2, and a file search is started per channel around the alarm
     * time. Windows without an alarm time are set to state 2 but not searched. The bundle is
     * cleared at the end so the same alarm is not applied again on the next resume.
     */
    private void receiveAlarmInfos() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<ChannelCard> list = bundle.getParcelableArrayList("devicelist");
            if (list != null) {
                bottomMenu.cId = list.get(0).getCid();
                List<SubChannel> subChannelList = DeviceManager.getSubChannelListFromChannelCardList(list, false);
                MessageInfo messageInfo = (MessageInfo) bundle.getSerializable("messageInfo");

                for (int i = 0; i < subChannelList.size(); i++) {
                    if (i == 0) {
                        getVideoPlayer().getChannelMap().clear();
                    }
                    SubChannel channel = subChannelList.get(i);
                    if (channel != null) {
                        channel.setStop(false);
                        getVideoPlayer().getChannelMap().put(i, channel);
                    }
                    getP().updatePlayWindowByState(i, 2);
                    String time = bundle.getString("alarmTime");
                    if (TextUtils.isEmpty(time)) continue;
                    long millis = QvTimeUtils.string2Milliseconds(time);
                    String string2Date = "";
                    String applicationId = App.Companion.getInstances().getApplicationId();
                    // Two specific application ids start the search 10 s before the alarm, all
                    // others 60 s before; an alarm at 10:00:00 therefore starts at 09:59:50 or
                    // 09:59:00.
                    boolean isShortPreAlarm = applicationId.equals("com.example.brandone")
                            || applicationId.equals("com.example.brandtwo");
                    searchStartTime = QvTimeUtils.milliseconds2String(millis - (isShortPreAlarm ? 10 : 60) * 1000);
                    SearchParam searchParam;
                    // With alarm scale marking configured, the current window's existing search
                    // parameter is reused and nothing new is stored. Otherwise the end is 24 hours
                    // after the alarm when no endMillis is given, or the alarm time plus
                    // endMillis, and the parameter is stored for window i.
                    if (AppConfig.IS_SUPPORT_SCALE_MARK_ALARM_TIME) { //报警查询刻度的情况下
                        searchParam = getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition());
                    } else {
                        long endMillis = bundle.getLong("endMillis", 0);
                        if (endMillis == 0) {
                            string2Date = QvTimeUtils.milliseconds2String(millis + 3600 * 24 * 1000);
                        } else {
                            string2Date = QvTimeUtils.milliseconds2String(millis + endMillis);
                        }
                        searchEndTime = string2Date;
                        recordType = 0xFF;
                        searchParam = new SearchParam(recordType, searchStartTime, searchEndTime);
                        getVideoPlayer().getSearchParamList().put(i, searchParam);
                    }
                    showSearchParamView(searchParam);
                    // The first window is selected before each search, and the grid goes back to
                    // one window unless the four-window default is configured.
                    itemClick(0, 0, 0);
                    getP().searchVideoFileList(i, channel, searchParam, true);
                    if (!(AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW)) {//如果不需要默认四分屏的话
                        if (getPlayWindow().getWindowNum() != 1) {
                            changeWindowNum(1);
                        }
                    }
                }
            }
        }
        if (bundle != null) {
            bundle.clear();
        }
    }

    /**
     * Resets the scale to level 1 so the button text "60 minute" matches SCALE_NUM.
     */
    private void initScalePanel() {
        scaleAdjustBtn = rootView.findViewById(R.id.scaleAdjustBtn);
        scaleAdjustBtn.setOnClickListener(this);
        Constants.SCALE_NUM = 1;
        scaleAdjustBtn.setText("60" + getString(R.string.minute));
    }

    /**
     * Builds the views the rest of the fragment relies on: the scale panel, the time shaft with
     * this fragment as value listener, the download counter icon in the title bar (12 dp side
     * padding) and the play grid with its adapter, gestures and drag callbacks. The final touch
     * listener returns true, so the grid itself consumes every touch event.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        initScalePanel();
        bottomLayout = rootView.findViewById(contentId);
        timeScaleShaft = rootView.findViewById(R.id.scalePanel);
        timeScaleShaft.setValueChangeListener(this);
        nvDownload = new NumberView(mContext);
        int p = ScreenUtils.dp2PxInt(mContext, 12);
        nvDownload.setPadding(p, 0, p, 0);
        mTitlebar.setRightView(nvDownload);
        setDownloadMode(false);
        mPlayAdapter = new PlayAdapter(getActivity(), this, getPlayWindow(), getVideoPlayer(), this, true, 1);
        mPagedGrid.setAdapter(mPlayAdapter);
        gestureScanner = new GestureDetector(getActivity(), new PlayWindowGestureListener());
        mPagedGrid.setGestureScanner(gestureScanner);
        mPagedGrid.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup v, int curPage, int currentPos, int globalPos) {
                // In multi-window mode, tapping the selected window toggles the overlay, and
                // tapping another window forces it to show.
                if (getPlayWindow().getWindowNum() > 1) {
                    if (globalPos == getPlayWindow().getCurrentPosition()) {
                        mPagedGrid.getHideOrShowListener().showOrHide();
                    } else {
                        mPagedGrid.getHideOrShowListener().showOrHide(true);
                    }
                }
                if (getVideoPlayer().getChannel(globalPos) != null) {
                    bottomMenu.cId = getVideoPlayer().getChannel(globalPos).getCid();
                }
                lastPosition = getPlayWindow().getCurrentPosition();
                itemClick(curPage, currentPos, globalPos);
            }
        });
        mPagedGrid.setOnGestureDetectorListener(new DragDropGrid.OnGestureDetectorListener() {
            @Override
            public void up() {
            }

            // Windows are only swapped in video mode; picture windows stay where they are.
            @Override
            public void onSwapPosition(int draggedPosition, int targetPosition) {
                if (!getP().isPictureMode()) {
                    swapWindow(draggedPosition, targetPosition);
                }
            }

            @Override
            public void onDeleted(int position) {
                deleteWindow(position);
            }

            // The change-window flag is true for the whole drag so other code can tell a drag is
            // in progress.
            @Override
            public void onDraggedStart() {
                getPlayWindow().setChangeWindow(true);
            }

            @Override
            public void onDraggedEnd() {
                getPlayWindow().setChangeWindow(false);
            }
        });
        mPagedGrid.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    /**
     * Selects a window and brings the bottom menu, time shaft and calendar in line with it. The
     * current index is stored first and the selection background moves only when
     * isChangeSelectWindow reports a change.
     */
    private void itemClick(int curPage, int currentPos, int globalPos) {
        getPlayWindow().setCurrentIndex(currentPos);
        if (getP().isPictureMode()) {
            if (getPlayWindow().isChangeSelectWindow(curPage, currentPos, globalPos)) {
                changeSelectedWindowBg(globalPos);
                getPlayWindow().setLastItemPosition(curPage, currentPos, globalPos);
            }
            // In picture mode a running playback shows its pause state, allows the delete popup
            // and loads the Picture's shaft data, moving the shaft to the start of the picture
            // currently shown (unless there are no files); an idle window gets an empty shaft
            // positioned at its search start.
            if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                if (getPicturePlayer().getPicIsPause(globalPos)) {
                    operationListener.operatePauseOrResume(true);
                } else {
                    operationListener.operatePauseOrResume(false);
                }
                mPagedGrid.setIsPopDeleteView(true);
                Picture pic = getPicturePlayer().getPicturesArray().get(globalPos);
                if (pic != null) {
                    timeScaleShaft.setTimeShaftData(pic.getTimeShaftData());
                    if (pic.getQvData() == null || pic.getQvData().getCount() <= 0) {
                        return;
                    }
                    Calendar fileBeginTime = QvMediaFileUtil.getFileBeginTime(
                            pic.getQvMediaFile(getPicturePlayer().getCurrShowPicIndex(globalPos)));
                    timeScaleShaft.setCalendar(fileBeginTime);
                }
            } else {
                mPagedGrid.setIsPopDeleteView(false);
                timeScaleShaft.setTimeShaftData(null);
                updateTimeShaftCurrTime(getVideoPlayer().getSearchParam(globalPos).getStartTime());
                operationListener.operatePauseOrResume(false);
            }
        } else {
            // In video mode the delete popup is allowed only for a player with a cid whose state
            // is not 5. A player in state 4 re-requests the calendar marks when the selection
            // moved to another window; a window whose player is not in state 4, 6 or 19 loses its
            // marks and shaft and shows its search start.
            setCurrentPc(getVideoPlayer().getQvPcMap().get(globalPos));
            if (getCurrentPc() != null && getCurrentPc().getPlayerState() != 5
                    && !TextUtils.isEmpty(getCurrentPc().getCid())) {
                mPagedGrid.setIsPopDeleteView(true);
            } else {
                mPagedGrid.setIsPopDeleteView(false);
            }
            int playerState = -1;
            if (getCurrentPc() != null) {
                playerState = getCurrentPc().getPlayerState();
            }
            if (getCurrentPc() != null && playerState == 4) {
                if (lastPosition != getPlayWindow().getCurrentPosition() && getCurrentPc().getPlayerState() == 4) {
                    requestThreeTimeData();
                }
            } else {
                if (playerState != 6 && playerState != 19) {
                    clearTimeLineMarker();
                    timeScaleShaft.setTimeShaftData(null);
                    updateTimeShaftCurrTime(getVideoPlayer().getSearchParam(globalPos).getStartTime());
                }
                operationListener.operateRecord(false);
            }
            if (getPlayWindow().isChangeSelectWindow(curPage, currentPos, globalPos)) {
                changeSelectedWindowBg(globalPos);
                getPlayWindow().setLastItemPosition(curPage, currentPos, globalPos);
                // When the selection changes, sound, record, pause and stream icons are copied
                // from the player unless there is none or the channel is stopped, in which case
                // the first three are switched off; then the speed and menu enable states are
                // refreshed.
                SubChannel channel = getVideoPlayer().getChannelMap().get(globalPos);
                if (getCurrentPc() != null && (channel == null || !channel.isStop())) {
                    operationListener.operateSound(getCurrentPc().isListening());
                    operationListener.operateRecord(getCurrentPc().isRecording());
                    operationListener.operatePauseOrResume(getCurrentPc().isPausing());
                    operationListener.operateStreamType(getCurrentPc().getStream());
                } else {
                    operationListener.operateSound(false);
                    operationListener.operateRecord(false);
                    operationListener.operatePauseOrResume(false);
                }
                showSpeedCtrlSwitchView(getVideoPlayer().getSpeedCtrl(globalPos));
                showBottomMenuEnableState(getP().getBottomMenuEnableState());
            }
        }
        showSearchParamView(getVideoPlayer().getSearchParam(globalPos));
    }

    /**
     * Moves everything attached to one window position to another after a drag: searching flags
     * (default false), search-result flags (default true), player cores, layouts, Video objects,
     * channels, player items, device abilities and speed settings are exchanged in pairs.
     */
    protected void swapWindow(int dragged, int target) {
        boolean isDraggedSearching = getVideoPlayer().getIsSearchingArray().get(dragged, false);
        boolean isTargetSearching = getVideoPlayer().getIsSearchingArray().get(target, false);
        getVideoPlayer().getIsSearchingArray().put(dragged, isTargetSearching);
        getVideoPlayer().getIsSearchingArray().put(target, isDraggedSearching);
        boolean isDraggedSearchResultFlag = getVideoPlayer().searchResultFlagArray.get(dragged, true);
        boolean isTargetSearchResultFlag = getVideoPlayer().searchResultFlagArray.get(target, true);
        getVideoPlayer().searchResultFlagArray.put(dragged, isTargetSearchResultFlag);
        getVideoPlayer().searchResultFlagArray.put(target, isDraggedSearchResultFlag);
        getVideoPlayer().swapQvPlayer(dragged, target);
        getPlayWindow().swapLayout(dragged, target);
        swapVideoList(dragged, target);

        int currentWindowNum = getPlayWindow().getWindowNum();
        LogUtil.i("dragged=" + dragged + ";target = " + target + "mCurrentPos=" + getPlayWindow().getCurrentIndex() + "currentPage"
                + getPlayWindow().getCurrentPage() + "windowNum=" + currentWindowNum);
        // The selection follows the dragged window: with 4 windows on page 1, target 6 gives index
        // 6 - 1 * 4 = 2.
        getPlayWindow().setCurrentIndex(target - getPlayWindow().getCurrentPage() * currentWindowNum);
        getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), target);

        SubChannel subChannelDrag = getVideoPlayer().getChannelMap().get(dragged);
        SubChannel subChannelTarget = getVideoPlayer().getChannelMap().get(target);
        // A missing channel on one side removes the key on the other instead of storing null, so
        // empty windows stay absent from the map.
        if (subChannelTarget != null) {
            getVideoPlayer().getChannelMap().put(dragged, subChannelTarget);
        } else {
            getVideoPlayer().getChannelMap().remove(dragged);
        }
        if (subChannelDrag != null) {
            getVideoPlayer().getChannelMap().put(target, subChannelDrag);
        } else {
            getVideoPlayer().getChannelMap().remove(target);
        }
        getVideoPlayer().swapPlayerItem(dragged, target);
        DeviceAbility devAbilityForDrag = getVideoPlayer().getDevAbility(dragged);
        DeviceAbility devAbilityForTarget = getVideoPlayer().getDevAbility(target);
        getVideoPlayer().putDevAbility(dragged, devAbilityForTarget);
        getVideoPlayer().putDevAbility(target, devAbilityForDrag);
        SpeedCtrl speedCtrlForDrag = getVideoPlayer().getSpeedCtrl(dragged);
        SpeedCtrl speedCtrlForTarget = getVideoPlayer().getSpeedCtrl(target);
        getVideoPlayer().putSpeedCtrl(dragged, speedCtrlForTarget);
        getVideoPlayer().putSpeedCtrl(target, speedCtrlForDrag);
        Set<Integer> integers = getVideoPlayer().getChannelMap().keySet();
        // Unless both windows hold a player in state 4, every window with a channel has its state
        // redrawn: state 2 while its search-result flag is true, otherwise the presenter's stop
        // state. Picture mode is skipped inside the loop.
        if (!(getVideoPlayer().getQvPcMap().get(dragged) != null && getVideoPlayer().getQvPcMap().get(dragged).getPlayerState() == 4) ||
                !(getVideoPlayer().getQvPcMap().get(target) != null && getVideoPlayer().getQvPcMap().get(target).getPlayerState() == 4)) {
            for (Integer index : integers) {
                RelativeLayout layout = getPlayWindow().getPlayContainerArray().get(index);
                if (!getP().isPictureMode()) {
                    if (getVideoPlayer().searchResultFlagArray.get(index, true)) {
                        getP().updatePlayWindowByState(index, 2);
                        continue;
                    }
                    getP().dealStopState(index);
                }
            }
        }
        refreshRlList();
    }

    /**
     * Detaches a window's GL surface from its container and stores that container for the
     * position, so the container can be reused without the surface.
     */
    private void removeSvPlayView(int globalPos) {
        GLSurfaceView sv = PlayWindowHelper.getSvPlayView(globalPos, getPlayWindow());
        if (sv != null) {
            RelativeLayout rl = (RelativeLayout) sv.getParent();
            if (rl != null) {
                rl.removeView(sv);
                getPlayWindow().getPlayContainerArray().put(globalPos, rl);
            }
        }
    }

    private void removeAllSvPlayView() {
    }

    /**
     * Window 0's surface is shown in video mode and removed from layout in picture mode.
     */
    private void hideOrShowSvPlayView0() {
        GLSurfaceView svPlayView = getPlayWindow().getSvPlayView(0);
        if (svPlayView != null) {
            svPlayView.setVisibility(getP().isPictureMode() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void processLogic() {
        super.processLogic();
    }

    /**
     * Full screen hides the title bar except in pad mode, fades the bottom menu (alpha 150 with
     * the landscape colour), lets the grid fill the space and leaves download mode. Play mode 2
     * keeps the overlay and makes the time shaft translucent (alpha 100); other modes hide the
     * overlay. Leaving full screen restores backgrounds, bars and panels. The size check is posted
     * to the grid so it reads the sizes after layout.
     */
    @Override
    protected void setFullScreen(boolean isFullScreenState) {
        if (checkBindingFail()) return;
        refreshRlList();
        if (isFullScreenState) {
            getTitlebar().setVisibility(AppVariate.isPadMode ? View.VISIBLE : View.GONE);
            if (getPlayWindow().getPlayMode() != 2) {
                mPagedGrid.getHideOrShowListener().showOrHide(false);
            } else {
                setAlpha(timeScaleShaft, true, false);
                mPagedGrid.getHideOrShowListener().showOrHide(true);
            }
            setAlpha(((ViewGroup) bottomMenu.getView()).getChildAt(0), true, true);
            setAbove(binding.playbackFlTimerShaft, false);
            binding.playbackLayoutTopIntervalBar.setVisibility(View.GONE);
            setDownloadMode(false);
        } else {
            setAlpha(timeScaleShaft, false, false);
            setAlpha(((ViewGroup) bottomMenu.getView()).getChildAt(0), false, true);
            setAbove(binding.playbackFlTimerShaft, true);
            getTitlebar().setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            scaleAdjustBtn.setVisibility(View.VISIBLE);
            timeScaleShaft.setVisibility(View.VISIBLE);
            binding.playbackLayoutTopIntervalBar.setVisibility(View.VISIBLE);
        }
        LogUtil.i("currentPage=" + getPlayWindow().getCurrentPage());
        mPagedGrid.post(() -> adjustPlayWindowSize(isFullScreenState));
    }

    /**
     * Starts one window if it can be played. The status icons are updated first even when a guard
     * returns later; nothing happens without a Video or a player, or when the position lies past
     * the last window of the current page, for example position 4 or more with 4 windows on page
     * 0, or 3 or more with 1 window on page 2.
     */
    public void startPlaySingle(boolean isManualPic, boolean isReLoad, int position) {
        SubChannel item = getVideoPlayer().getChannelMap().get(position);
        adjustStatusIcon(position, item);
        QvPlayerCore qvPlayer = getVideoPlayer().getQvPcMap().get(position);
        LogUtil.i("play position=" + position);
        Video video = getVideoPlayer().getVideoArray().get(position);
        if (video == null) return;
        if (qvPlayer == null) return;
        if (position >= getPlayWindow().getWindowNum() * (getPlayWindow().getCurrentPage() + 1)) return;
        // A stopped channel or a player that already has a cid counts as played before: only
        // players not in state 4 or 6 are touched, a stopped channel's player is stopped and the
        // other is reconnected. A fresh player is connected for the first time.
        if ((item != null && item.isStop()) || !TextUtils.isEmpty(qvPlayer.getCid())) {
            LogUtil.i("playing play position");
            if (qvPlayer.getPlayerState() != 4 && qvPlayer.getPlayerState() != 6) {
                if (item != null && item.isStop()) {
                    getP().stopPlayerCore(qvPlayer);
                } else if (!TextUtils.isEmpty(qvPlayer.getCid())) {
                    getP().reConnectThread(position, mHandler, qvPlayer, item);
                }
            }
        } else {//第一次播放
            LogUtil.i("no play play position");
            getP().reConnectThread(position, mHandler, qvPlayer, item);
        }
    }

    /**
     * Starts every window that has a player and puts channel choice into multiple mode.
     */
    private void startPlay() {
        for (Integer i : getVideoPlayer().getQvPcMap().keySet()) {
            startPlaySingle(false, false, i);
        }
        getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
    }

    /**
     * Single-window variant used by playWithNoWindowChange; it also sets multiple choice mode.
     */
    private void startPlay(int position) {
        startPlaySingle(false, false, position);
        getP().setDevChoiceMode(ChoiceMode.MULTIPLE);
    }

    /**
     * Shows the end-of-recording message when stopping the players reports true.
     */
    private void stopAllPc() {
        boolean result = getVideoPlayer().stopAllPc();
        if (result) {
            showMessage(R.string.end_record);
        }
    }

    /**
     * Cancels a window's picture downloads, resets its picture state and clears its stored time
     * range.
     */
    private void initPlaybackPicParam(int position){
        getP().disposeDownloadPicRunnableList(position);
        getPicturePlayer().resetParamValue(position);
        searchStartTimeList.put(position,null);
        searchEndTimeList.put(position,null);
    }

    public PicturePlayer getPicturePlayer() {
        return getP().getPicturePlayer();
    }

    /**
     * Stops playback in all windows. Picture mode cancels every picture download, and when
     * replayAll is false also clears picture state, channels, images and sets windows 0 to 3 to
     * state 5. Video mode clears search and speed state, optionally marks each channel as stopped,
     * stops the players and posts message 291 so the remaining cleanup runs later on the handler.
     */
    public void stopAll(boolean replayAll, boolean needStopDev) {
        getPlayWindow().setAllStop(true);
        if (getP().isPictureMode()) {
            operationListener.operateCloudMode(false);
            getP().disposeAllDownloadPicRunnables();
            if (!replayAll) {
                getPicturePlayer().clearAllParamValue();
                getVideoPlayer().getChannelMap().clear();
                for (int i = 0; i < 4; i++) {
                    getPlayWindow().cleanIvPlayView(i);
                    getP().updatePlayWindowByState(i, 5);
                }
            }
        } else {

            getVideoPlayer().isSearchingArray.clear();
            getVideoPlayer().searchResultFlagArray.clear();
            getVideoPlayer().getSpeedCtrlArray().clear();
            showSpeedCtrlSwitchView(SpeedCtrl.DEFAULT_VALUE);
            if (getPlayWindow().isDigitalZoomMode()) {
                operationListener.operateCloudMode(false);
            }
            // With no channels the method returns here, so the keep-screen-on flag, pause icon and
            // shaft below are left untouched.
            if (getVideoPlayer().getQvPcMap() == null || getVideoPlayer().getChannelMap().size() == 0) {
                return;
            }
            getPlayWindow().isCompleted = false;
            operationListener.operateSound(false);
            operationListener.enableForwardSpeed(true);
            operationListener.enableRewindSpeed(true);

            Set<Integer> integers = getVideoPlayer().getChannelMap().keySet();
            for (Integer curPos : integers) {
                // Marking channels as stopped is what lets onResume replay them later through
                // rePlay.
                if (needStopDev) {
                    setDeviceStop(curPos, true);
                }
            }

            stopAllPc();
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putBoolean("needReplay", replayAll);
            bundle.putBoolean("stopAll", needStopDev);
            message.setData(bundle);
            message.what = 291;
            mHandler.sendMessage(message);
        }
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        operationListener.operatePauseOrResume(false);
        // With replayAll true the shaft keeps its data so a replay can show the same recordings.
        if (!replayAll) {
            timeScaleShaft.setTimeShaftData(null);
        }
    }

    /**
     * Interval subscription started by timeScaleMark and disposed by scribeStop, by the sync
     * itself or on view destruction.
     */
    private Disposable subscribe;

    @Override
    @SuppressLint("CheckResult")
    public void timeScaleMark() {
        if (getVideoPlayer().getQvPcMap() == null) return;
        QvPlayerCore core = getVideoPlayer().getQvPcMap().get(0);
        if (subscribe == null || subscribe.isDisposed()) {
            subscribe = Observable.interval(200, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aLong -> syncTimeShaftWithPlayer(core, aLong));
        }
    }

    /**
     * Disposing an already disposed or absent subscription is skipped.
     */
    private void scribeStop() {
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }
    }

    long start;
    long end;

    /**
     * The download icon is hidden in picture mode on every call; everything else runs only when
     * the mode really changes. Download mode labels the scale as 5 minutes, turns on zone
     * selection on the time shaft and shows the download panel, and the icon switches between
     * opening download mode and opening the download list.
     */
    private void setDownloadMode(boolean isDownloadMode) {
        nvDownload.setVisibility(getP().isPictureMode() ? View.INVISIBLE : View.VISIBLE);
        if (this.isDownloadMode != null && this.isDownloadMode == isDownloadMode) return;
        this.isDownloadMode = isDownloadMode;
        showTimeScaleInfo();
        timeScaleShaft.setZoneSelectMode(isDownloadMode);
        binding.clDownload.setVisibility(isDownloadMode ? View.VISIBLE : View.GONE);
        nvDownload.setImageResource(isDownloadMode ? R.drawable.selector_download_list : R.drawable.selector_download);
        nvDownload.setOnClickListener(PlaybackFragmentQv.this::onDownloadIconClick);
    }

    private void showProgressBar() {
        showPlayWindowProgressBarView(getPlayWindow().getCurrentPosition(), true);
        showPlayWindowAddBtnView(getPlayWindow().getCurrentPosition(), false);
    }

    /**
     * ClickFilter drops repeated clicks on the same view id. In download mode the icon opens the
     * download list; otherwise it enters download mode.
     */
    private void onDownloadIconClick(View view) {
        if (ClickFilter.filter(view.getId())) return;
        if (isDownloadMode) {
            startActivity(FileDownloadListActivity.class);
        } else {
            setDownloadMode(true);
        }
    }

    /**
     * Downloads the zone currently selected on the time shaft for the current window.
     */
    private void onDownloadStartClick(View view) {
        getP().videoDownload(getPlayWindow().getCurrentPosition(), timeScaleShaft.getSelectZone());
    }

    private void onDownloadCancelClick(View view) {
        setDownloadMode(false);
    }

    /**
     * Receives the download count from the download manager's LiveData and shows it on the title
     * bar icon.
     */
    private void updateDownloadCount(Integer count) {
        nvDownload.setNumber(count);
    }

    /**
     * Applies the time picker result to the selected zone and starts the download. Times are
     * compared as seconds since midnight and the span must be from 10 to 1800 seconds: 10:00:00 to
     * 10:20:00 is 1200 s and is accepted, 10:00:00 to 10:40:00 is 2400 s and shows the error hint,
     * and an end before the start gives a negative span and is refused. The calendar is cloned so
     * only the zone's own begin and end change; the result is returned to the picker.
     */
    private boolean applyDownloadTimeRange(Calendar calendar, TimeShaftRegionItem selectZone, int sh, int sm, int ss, int eh, int em, int eset) {
        int startTime = sh * 60 * 60 + sm * 60 + ss;
        int endTime = eh * 60 * 60 + em * 60 + eset;
        // the download range must be between 10 seconds and 30 minutes
        if (endTime - startTime >= 10 && endTime - startTime <= 1800) {
            Calendar beginCalendar = (Calendar) calendar.clone();
            Calendar endCalendar = (Calendar) calendar.clone();
            beginCalendar.set(Calendar.HOUR_OF_DAY, sh);
            beginCalendar.set(Calendar.MINUTE, sm);
            beginCalendar.set(Calendar.SECOND, ss);
            endCalendar.set(Calendar.HOUR_OF_DAY, eh);
            endCalendar.set(Calendar.MINUTE, em);
            endCalendar.set(Calendar.SECOND, eset);
            selectZone.setBeginCalendar(beginCalendar);
            selectZone.setEndCalendar(endCalendar);
            getP().videoDownload(getPlayWindow().getCurrentPosition(), timeScaleShaft.getSelectZone());
            return true;
        } else {
            showMessage(R.string.key_download_time_error_hint);
            return false;
        }
    }

    /**
     * Opens the download time picker for the day shown on the shaft. The range defaults to
     * 00:00:00 to 23:59:59, and the selected zone's begin or end replaces a default only when it
     * lies on the same day of year as the shaft's current time. Nothing opens when the shaft has
     * no current time.
     */
    private void onTimeScaleClick(View view) {
        LogUtil.d("on time click");
        Calendar curCalendar = timeScaleShaft.getCurrentCalendar();
        TimeShaftRegionItem selectZone = timeScaleShaft.getSelectZone();
        Calendar beginCalendar = selectZone.getBeginCalendar();
        Calendar endCalendar = selectZone.getEndCalendar();
        if (curCalendar == null) return;
        Calendar calendar = (Calendar) curCalendar.clone();
        int sh = 0;
        int sm = 0;
        int ss = 0;
        int eh = 23;
        int em = 59;
        int eset = 59;
        if ((beginCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)) == 0) {
            sh = beginCalendar.get(Calendar.HOUR_OF_DAY);
            sm = beginCalendar.get(Calendar.MINUTE);
            ss = beginCalendar.get(Calendar.SECOND);
        }
        if ((endCalendar.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR)) == 0) {
            eh = endCalendar.get(Calendar.HOUR_OF_DAY);
            em = endCalendar.get(Calendar.MINUTE);
            eset = endCalendar.get(Calendar.SECOND);
        }
        MyTimePickerPopupWindow dialog = new MyTimePickerPopupWindow(getActivity(), sh, sm, ss,
                eh, em, eset, (sh2, sm2, ss2, eh2, em2, eset2) -> applyDownloadTimeRange(calendar, selectZone, sh2, sm2, ss2, eh2, em2, eset2));
        dialog.setPositiveButtonRes(R.string.key_download);
        dialog.initView();
        downloadSelectDialog = dialog;
        downloadSelectDialog.showPopupWindow();
    }

    /**
     * Chooses between a confirmation dialog and an immediate download from the device type and
     * cid: an empty type with a cid not starting with "um", or a type starting with "IPD" or
     * "IPC", gets the dialog; any other type downloads at once.
     */
    private void showJudge() {
        if (mDeviceType.equals("") && mCId.length() > 0
                && !mCId.substring(0, 2).equals("um")) {
            showDialogView(getString(R.string.key_download_message), timeScaleShaft.getSelectZone());
        } else {
            if (mDeviceType.substring(0, 3).equals("IPD")
                    || mDeviceType.substring(0, 3).equals("IPC")) {
                showDialogView(getString(R.string.key_download_message), timeScaleShaft.getSelectZone());
            } else {
                getP().videoDownload(getPlayWindow().getCurrentPosition(), timeScaleShaft.getSelectZone());
            }
        }
    }

    /**
     * The dialog cannot be dismissed by touching outside or pressing Back, so the user must
     * choose: confirm stops all playback through the presenter, cancel calls onResume again.
     */
    private void showDialogView(String msg, TimeShaftRegionItem timeShaftRegionItem) {
        MyDialog2 dialog = new MyDialog2(mContext);
        dialog.setTitle(R.string.key_update_remind_title);
        dialog.setMessage(msg);
        dialog.setPositiveClickListener(R.string.general_confirm, () -> onDownloadConfirmed(dialog));
        dialog.setNegativeClickListener(R.string.pickerview_cancel, () -> onDownloadCancelled(dialog));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    private void onDownloadConfirmed(MyDialog2 dialog) {
        getP().stopAll(false, true);
        dialog.dismiss();
    }

    private void onDownloadCancelled(MyDialog2 dialog) {
        onResume();
        dialog.dismiss();
    }

    /**
     * Download mode always shows 5 minutes; otherwise scale levels 1, 2 and 12 show 60, 30 and 5
     * minutes and other values leave the text as it is.
     */
    private void showTimeScaleInfo() {
        if (isDownloadMode) {
            scaleAdjustBtn.setText("5" + getString(R.string.minute));
        } else {
            switch (Constants.SCALE_NUM) {
                case 1:
                    scaleAdjustBtn.setText("60" + getString(R.string.minute));
                    break;
                case 2:
                    scaleAdjustBtn.setText("30" + getString(R.string.minute));
                    break;
                case 12:
                    scaleAdjustBtn.setText("5" + getString(R.string.minute));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Seeks once to the search start time after the player reaches state 4. Only the "HH:mm:ss"
     * part after the space is used and applied to today's Calendar, for example "… 08:30:15"
     * becomes 08:30:15 today, then the value goes through onValueChangeEnd like a shaft drag and
     * the interval stops.
     */
    private void syncTimeShaftWithPlayer(QvPlayerCore core, Long aLong) throws Exception {
        if (core != null && core.getPlayerState() == 4 && searchStartTime.contains(" ")) {
            String[] split1 = searchStartTime.split(" ");
            if (split1.length > 0 && split1[1] != null && split1[1].contains(":")) {
                String[] split = split1[1].split(":");
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(split[0]));
                cal.set(Calendar.MINUTE, Integer.parseInt(split[1]));
                cal.set(Calendar.SECOND, Integer.parseInt(split[2]));
                timeValueChangeEnd(cal);
                scribeStop();
            }
        }
    }

    /**
     * Always replaces the shaft data.
     */
    @Override
    public void showTimeShaftView(List<TimeShaftRegionItem> regionList, Calendar calendar) {
        showTimeShaftView(regionList, calendar, false);
    }

    @Override
    public void showTimeShaftView(List<TimeShaftRegionItem> regionList, Calendar calendar, boolean isUpdate) {
        // An update call keeps existing shaft data and only fills an empty shaft.
        if (isUpdate && timeScaleShaft.getTimeShaftData() != null) {
            return;
        }
        timeScaleShaft.setTimeShaftDataAndCurrentTime(regionList, calendar);
    }

    @Override
    public void updateTimeShaftCurrTime(String time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(QvTimeUtils.string2Date(time));
        timeScaleShaft.setCalendar(calendar);
    }

    @Override
    public void updateTimeShaftCurrTime(Calendar calendar) {
        timeScaleShaft.setCalendar(calendar);
    }

    @Override
    public void timeValueChangeEnd(Calendar calendar) {
        onValueChangeEnd(calendar);
    }

    /**
     * Opens the channel picker with request code 100. The play window and video player are stored
     * in PlayVariate for the picker to read, the current channels are passed as preselected cards,
     * and isSelectingDev is set so the coming onPause keeps the shaft mode.
     */
    private void startSelectChannel(ChoiceMode choiceMode) {
        isSelectingDev = true;
        getP().setDevChoiceMode(choiceMode);
        Intent intent = new Intent(getActivity(), SelectChannelActivity.class);
        intent.putExtra("choiceMode", choiceMode);
        intent.putExtra("isFromPlayback", true);
        intent.putParcelableArrayListExtra("selectDevs", (ArrayList) getVideoPlayer().getChannelCardList());
        intent.putExtra("isPicMode", getP().isPictureMode());
        PlayVariate.Companion.setPlayWindow(getPlayWindow());
        PlayVariate.Companion.setVideoPlayer(getVideoPlayer());
        startActivityForResultWithTransition(intent, 100);
    }

    @Override
    public void jumpToSelectChannelView(ChoiceMode choiceMode) {
        // The picker opens only after external storage permission is granted through
        // QvPermissionUtils.
        QvPermissionUtils.externalStorage(getActivity(), () -> startSelectChannel(choiceMode));
    }

    @Override
    public void jumpToSelectSearchParamView() {
       // Same permission gate for the search parameter screen.
       QvPermissionUtils.externalStorage(getActivity(), () -> startSearchParamSelect());
    }

    /**
     * Opens the search parameter screen with single choice and request code 101, passing the
     * current window's channel (or an empty list) and its current search parameter.
     */
    private void startSearchParamSelect(){
        isSelectingDev = true;
        ChoiceMode choiceMode = ChoiceMode.SINGLE;
        getP().setDevChoiceMode(choiceMode);
        Intent intent = new Intent(getActivity(), SelectPlaybackSearchParamActivity.class);
        intent.putExtra("choiceMode", choiceMode);
        intent.putExtra("isFromPlayback", true);
        List<ChannelCard> list = new ArrayList<>(1);
        SubChannel channel = getVideoPlayer().getChannel(getPlayWindow().getCurrentPosition());
        if (channel != null) list.add(new ChannelCard(channel));
        intent.putParcelableArrayListExtra("selectDevs", (ArrayList) list);
        intent.putExtra("isPicMode", getP().isPictureMode());
        intent.putExtra("searchParam", (Serializable) getVideoPlayer().getSearchParamList().get(getPlayWindow().getCurrentPosition()));
        startActivityForResultWithTransition(intent, REQUEST_CODE_SELECT_SEARCH_PARAM);
    }

    public void setOperationListener(SimpleOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    public ImageView setPlayViewLayout(int globalPos) {
        // The image view layout of a window is set up by PlayWindowHelper.
        return PlayWindowHelper.setIvPlayView(globalPos, getPlayWindow());
    }

    @Override
    public ImageView createPlayWindowIvPlayView(boolean needZoom) {
        // A new image view for a picture window; with needZoom it gets a PhotoViewAttacher that
        // reports back to this fragment, replacing mZoomAttacher.
        ImageView imageView = new ImageView(getActivity());
        if (needZoom) {
            mZoomAttacher = new PhotoViewAttacher(imageView);
            mZoomAttacher.setPlaybackFragmentQv(this);
        }
        return imageView;
    }

    @Override
    public void exitPicZoomMode() {
        // Only picture mode has a zoom mode to leave.
        if (getP().isPictureMode()) {
            bottomMenu.exitPicZoomMode();
        }
    }

    @Override
    public synchronized void playWithNoWindowChange(int globalPos) {
        preparePcList(globalPos);
        getPlayWindow().isCompleted = true;
        startPlay(globalPos);
    }

    /**
     * Makes sure windows that have channels also have player cores before playback starts. In
     * multiple choice mode windows 0 to 3 with a player are paused or resumed for the current
     * layout and windows with a channel but no player get a new one. In single mode only the last
     * selected window is checked: with one window it is lastGlobalPos, otherwise index plus page
     * times window count, for example index 1 on page 1 of 4 windows gives 5.
     */
    private void preparePcList(int globalPos, boolean isFromPlay) {
        getPlayWindow().setChangeWindow(true);
        int currentWindowNum = getPlayWindow().getWindowNum();
        if (getP().getDevChoiceMode() == ChoiceMode.MULTIPLE) {
            Integer[] integers = new Integer[getVideoPlayer().getQvPcMap().keySet().size()];
            getVideoPlayer().getQvPcMap().keySet().toArray(integers);
            Arrays.sort(integers);
            for (int i = 0; i < 4; i++) {
                int index = Utils.isContains(integers, i) ? i : -1;
                if (index >= 0) {
                    pauseOrResumePlayersInBothSides(index, getVideoPlayer().getQvPcMap(),
                            getPlayWindow().getCurrentPage(), currentWindowNum);
                } else {
                    // create a player for a window that has a channel but no player yet
                    if (getVideoPlayer().getChannelMap().get(i) != null && getVideoPlayer().getChannelMap().get(i) instanceof SubChannel) {
                        getVideoPlayer().getQvPcMap().put(i, new QvPlayerCore());
                    }
                }
            }
        } else if (getP().getDevChoiceMode() == ChoiceMode.SINGLE) {
            int lastPos = 0;
            if (currentWindowNum == 1) {
                lastPos = getPlayWindow().getLastGlobalPos();
            } else {
                lastPos = getPlayWindow().getCurrentIndex() + getPlayWindow().getCurrentPage() * currentWindowNum;
            }

            if (getVideoPlayer().getChannelMap().get(lastPos) != null) {
                if (getVideoPlayer().getQvPcMap().get(lastPos) == null) {
                    getVideoPlayer().getQvPcMap().put(lastPos, new QvPlayerCore());
                }
            }
        }
        LogUtil.i("playcore.size=" + getVideoPlayer().getQvPcMap().size());

        getPlayWindow().setChangeWindow(false);
    }

    /**
     * Single-window preparation: the window's channel is un-stopped and gets a player core if it
     * has none; a window without a channel is left alone.
     */
    private void preparePcList(int globalPos) {
        getPlayWindow().setChangeWindow(true);
        int currentWindowNum = getPlayWindow().getWindowNum();
        SubChannel channel = getVideoPlayer().getChannelMap().get(globalPos);
        if (channel != null) {
            channel.setStop(false);
            if (getVideoPlayer().getQvPc(globalPos) == null) {
                getVideoPlayer().setQvPc(globalPos, new QvPlayerCore());
            }
        }
        getPlayWindow().setChangeWindow(false);
    }

    /**
     * In single-window mode pauses the player (unless curPos equals currentPage), otherwise resumes it.
     */
    private void pauseOrResumePlayersInBothSides(int curPos, ConcurrentHashMap<Integer, QvPlayerCore> mDeviceMap,
                                                 int currentPage, int currentWindowNum) {
        // With one window per page the page number equals the shown global position
        // (onWindowNumChange sets it from lastGlobalPos), so every other window's player is paused
        // and the visible one keeps playing.
        QvPlayerCore qvPlayer = mDeviceMap.get(curPos);
        if (currentWindowNum == 1) {
            if (curPos != currentPage && qvPlayer != null) {
                qvPlayer.pausePlaybackVideo();
            }
        } else {
            if (qvPlayer != null) {
                qvPlayer.resumePlaybackVideo();
            }
        }
    }

    @Override
    public void changeWindowNum(int num) {
        getPlayWindow().getWindowNum();
        LogUtil.i("changeWindowNum page = " + getPlayWindow().getCurrentPage() + ";globalPos = "
                + getPlayWindow().getCurrentPosition());
        // The window count itself changes 300 ms later. In picture mode going to four windows, the
        // containers are refreshed at once and each of windows 0 to 3 shows its playing or pause
        // bar, or its stop state if no picture playback runs.
        mHandler.postDelayed(() -> getPlayWindow().setWindowNum(num, getPlayWindow().getCurrentPosition(), false, true, -1), 300);
        if (getP().isPictureMode() && num == 4) {
            refreshRlList();
            for (int globalPos = 0; globalPos < 4; globalPos++) {
                RelativeLayout rl = getPlayWindow().getPlayContainerArray().get(globalPos);
                if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                    if (!getPicturePlayer().getPicIsPause(globalPos)) {
                        showPlayWindowStateBar(globalPos, R.string.playing, 4);
                        operationListener.operatePauseOrResume(false);
                    } else {
                        showPlayWindowStateBar(globalPos, R.string.pause, 6);
                        operationListener.operatePauseOrResume(true);
                    }
                } else {
                    getP().dealStopState(globalPos);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // After rotation the picture state bars are redrawn on the refreshed containers, and open
        // speed popups are closed and rebuilt from the saved arrays so they fit the new screen.
        if (getP().isPictureMode()) {
            refreshRlList();
            for (int globalPos = 0; globalPos < 4; globalPos++) {
                RelativeLayout rl = getPlayWindow().getPlayContainerArray().get(globalPos);
                if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                    if (!getPicturePlayer().getPicIsPause(globalPos)) {
                        showPlayWindowStateBar(globalPos, R.string.playing, 4);
                    } else {
                        showPlayWindowStateBar(globalPos, R.string.pause, 6);
                    }
                }
            }
        }
        if (pwForwardSpeed != null && pwForwardSpeed.isShowing()) {
            pwForwardSpeed.dismiss();
            showForwardSpeedSelectPopView(speedCtrlArr, selectedCtrl);
        }
        if (pwRewindSpeed != null && pwRewindSpeed.isShowing()) {
            pwRewindSpeed.dismiss();
            showRewindSpeedSelectPopView(speedCtrlArr, selectedCtrl);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment does no resume work; onHiddenChanged calls onResume again when it is
        // shown.
        if (isHidden()) {
            return;
        }
        LogUtil.i("Playback onResume");
        showOrHideAllSvPlayView(!getP().isPictureMode());
        refreshTopNavigationBar(getP().isPictureMode());
        if (getP().isPictureMode()) {
            bottomMenu.switchToPictureMode();
        } else {
            bottomMenu.switchToVideoMode();
        }

        // Warns about mobile data when the user has not chosen to continue, the app is in preview
        // or playback, a network is up over mobile and no Wi-Fi is available.
        if (!Constants.isClickedContinue && AppVariate.isInPreviewOrPlaybackModule &&
                (mainService != null) && Utils.isNetworkAvailable(getActivity()) && Utils.isMobileAvailable(getActivity()) && !Utils.isWifiAvailable(getActivity())) {
            mainService.showNetworkChangeDialog();
        }
        getPlayWindow().setAllStop(false);
        isRun = true;

        // Checks keys 0 to size-1, so with players at keys 0 and 2 only keys 0 and 1 are looked
        // at; any player with a cid keeps the screen on.
        int keySize = getVideoPlayer().getQvPcMap().size();
        for (int i = 0; i < keySize; i++) {
            QvPlayerCore qvPlayer = getVideoPlayer().getQvPcMap().get(i);
            if (qvPlayer != null && qvPlayer.getCid() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        Set<Integer> keys = getVideoPlayer().getChannelMap().keySet();
        refreshRlList();
        showSearchParamView(getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition()));
        if (AppVariate.isPreviewJumpPlayback) {
            setTitlebarLeftBtn(R.drawable.publico_selector_btn_back, v -> playbackJumpPreviewSwitch());
        } else {
            setTitlebarLeftBtn(R.drawable.selector_title_menu,
                    (View v) -> {
                        if (mainService != null) {
                            mainService.toggleDrawer();
                        }
                    });
        }

        // After a selection result, video windows whose search-result flag is true (the default)
        // go to state 2 unless their player is already in state 4 or 6, and other windows get the
        // stop state. Picture windows are unpaused: one at a nonzero index resumes from it, unless
        // that index equals the picture count, which drops the window's channel and stops its
        // playback; one at index 0 restarts from the beginning if it has a channel. The normal
        // resume path below is skipped.
        if (mIsActivityResult) {
            mIsActivityResult = false;
            for (Integer position : keys) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(position);
                LogUtil.i("searchRemoteFile position = " + position);
                if (!getP().isPictureMode()) {
                    if (getVideoPlayer().searchResultFlagArray.get(position, true)) {
                        QvPlayerCore qvPlayer = getVideoPlayer().getQvPc(position);
                        if (qvPlayer != null && (qvPlayer.getPlayerState() == 4 || qvPlayer.getPlayerState() == 6)) {
                            continue;
                        }
                        getP().updatePlayWindowByState(position, 2);
                    } else {
                        getP().dealStopState(position);
                    }
                    continue;
                }
                getPicturePlayer().setPicIsPause(position, false);
                int currShowPicIndex = getPicturePlayer().getCurrShowPicIndex(position);
                if (currShowPicIndex != 0) {
                    Picture pic = getPicturePlayer().getPictures(position);
                    if (pic == null || pic.getQvData() == null) continue;
                    if (pic.getQvData().getCount() <= 0) continue;
                    if (currShowPicIndex == pic.getQvData().getCount()) {
                        getVideoPlayer().getChannelMap().remove(position);
                        getPicturePlayer().setPicIsPlaybacking(position, false);
                        continue;
                    }
                    getP().updatePlayWindowByState(position, 2);
                    getP().playbackPicture(position, channel, getVideoPlayer().getSearchParamList().get(position), false, currShowPicIndex, false);
                } else {
                    getPicturePlayer().removeDownloadStateArray(position);
                    if (channel == null) continue;
                    if (!getPicturePlayer().getPicIsPlaybacking(position)) {
                        getP().updatePlayWindowByState(position, 2);
                    }
                    getP().playbackPicture(position, channel, getVideoPlayer().getSearchParamList().get(position), true, 0, false);
                }
            }
            int globalPos = getPlayWindow().getCurrentPosition();
            updateTimeShaftCurrTime(getVideoPlayer().getSearchParam(globalPos).getStartTime());
            return;
        }
        // Normal resume in picture mode: windows past their first picture are resumed through the
        // presenter if they were paused with pictures loaded, otherwise set to state 5; windows at
        // index 0 restart from the beginning.
        if (getP().isPictureMode()) {
            timeScaleShaft.isPicMode = true;
            boolean isPause = getPicturePlayer().getPicIsPause(getPlayWindow().getCurrentPosition());
            operationListener.operatePauseOrResume(isPause);
            for (Integer position : keys) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(position);
                showPlayWindowAddBtnView(position, false);
                if (getPicturePlayer().getCurrShowPicIndex(position) != 0) {
                    int currIndex = getPicturePlayer().getCurrShowPicIndex(position);
                    if (getPicturePlayer().getPicIsPlaybacking(position) && getPicturePlayer().getPicIsPause(position)
                            && getPicturePlayer().getPictures(position).getQvData().getCount() > 0) {
                        getP().pauseOrResumePlay(position);
                    } else {
                        getP().updatePlayWindowByState(position, 5);
                    }
                } else {
                    getP().updatePlayWindowByState(position, 2);
                    getP().playbackPicture(position, channel, getVideoPlayer().getSearchParamList().get(position), true, 0, false);
                }
            }
            return;
        }
        // Coming from preview, the listed channels replace the channel map from window 0 on, each
        // with state 2 and a file search. Without a passed search parameter one is built by
        // createSearchParam with stream 1, and the fragment's search fields take its values.
        // Otherwise the arguments are read as an alarm, and both paths clear the arguments so they
        // are applied once.
        if (AppVariate.isPreviewJumpPlayback) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                List<ChannelCard> list = bundle.getParcelableArrayList("devicelist");
                if (list != null) {
                    bottomMenu.cId = list.get(0).getCid();
                    List<SubChannel> subChannelList = DeviceManager.getSubChannelListFromChannelCardList(list, false);
                    SearchParam searchParam = (SearchParam) bundle.getSerializable("searchParam");
                    if (searchParam == null) {
                        searchParam = createSearchParam();
                        searchParam.setStream(1);
                    }
                    for (int i = 0; i < subChannelList.size(); i++) {
                        if (i == 0) {
                            getVideoPlayer().getChannelMap().clear();
                        }
                        SubChannel channel = subChannelList.get(i);
                        if (channel != null) {
                            channel.setStop(false);
                            getVideoPlayer().getChannelMap().put(i, channel);
                        }
                        getP().updatePlayWindowByState(i, 2);
                        this.searchStartTime = searchParam.getStartTime();
                        this.searchEndTime = searchParam.getEndTime();
                        this.recordType = searchParam.getRecordType();
                        getP().searchVideoFileList(i, channel, searchParam, false);
                        if (!(AppConfig.IS_PLAYBACK_DEFAULT_FOUR_WINDOW)) {//如果不需要默认四分屏的话
                            if (getPlayWindow().getWindowNum() != 1) {
                                changeWindowNum(1);
                            }
                        }
                    }
                }
            }
            if (bundle != null) {
                bundle.clear();
            }
        } else {
            receiveAlarmInfos();
        }

        // Every channel's server info is refreshed; in video mode channels marked as stopped, for
        // example by stopAll with needStopDev, are un-stopped and replayed.
        for (Integer i : getVideoPlayer().getChannelMap().keySet()) {
            SubChannel channel = getVideoPlayer().getChannelMap().get(i);
            updateChannelServerInfo(channel);
            if (getP().isPictureMode()) {
                continue;
            }
            QvPlayerCore qvPlayer = getVideoPlayer().getQvPcMap().get(i);
            if (qvPlayer != null && channel != null && channel.isStop()) {
                channel.setStop(false);
                rePlay(qvPlayer, i);
            }
        }
    }

    /**
     * Restarts one window after a resume. Without a player the window gets the stop state and a
     * blank state bar (resource -1); a player without a cid starts a new search from the
     * fragment's stored range. State 6 is left alone and state 2 is resumed; any other state
     * reconnects and marks the Video to seek back to its start time.
     */
    private void rePlay(QvPlayerCore qvPlayer, int currentPos) {
        if (qvPlayer == null || isEmpty(qvPlayer.getCid())) {
            if (qvPlayer != null) {
                SubChannel channel = getVideoPlayer().getChannelMap().get(currentPos);
                SearchParam searchParam = new SearchParam(recordType, searchStartTime, searchEndTime);
                getP().searchVideoFileList(currentPos, channel, searchParam, false);
            } else {
                getP().dealStopState(currentPos);
                showPlayWindowStateBar(currentPos, -1, 5);
            }
            return;
        }
        if (qvPlayer.getPlayerState() == 6) {
            return;
        }
        if (qvPlayer.getPlayerState() == 2) {
            qvPlayer.resumePlaybackVideo();
            operationListener.operatePauseOrResume(false);
        } else {
            Video video = getVideoPlayer().getVideoArray().get(currentPos);
            if (video == null) {
                return;
            }
            getP().reConnectThread(currentPos, new Handler(), qvPlayer, getVideoPlayer().getChannelMap().get(currentPos));
            video.setNeedSeekToStart(true);
        }
    }

    @Override
    public void onCompleteLoadPagedGrid(boolean isPlay) {
        // Setting isCompleted releases the waiting 564 loop; each window with a player, or with a
        // picture playback entry in picture mode, has its play view layout rebuilt on the new
        // grid.
        this.isPlay = isPlay;
        getPlayWindow().isCompleted = true;
        if (!getP().isPictureMode()) {
            Set<Integer> set = getVideoPlayer().getQvPcMap().keySet();
            for (int globalPos : set) {
                setPlayViewLayout(globalPos);
            }
        } else {
            for (int i = 0; i < getPicturePlayer().getPicIsPlaybackingArray().size(); i++) {
                setPlayViewLayout(getPicturePlayer().getPicIsPlaybackingArray().keyAt(i));
            }
        }
    }

    @Override
    public void onStartLoadPagedGrid(int currPos) {
        // Players are prepared before the start chain begins; picture mode only starts the chain.
        if (!getP().isPictureMode()) {
            preparePcList(currPos, true);
        }
        mHandler.sendEmptyMessage(564);
    }

    /**
     * The text is replaced only when it differs from the current trimmed text, avoiding redundant
     * relayouts when the state bar repeats.
     */
    private void updateTextView(TextView txv, String str) {
        if (!str.equals(txv.getText().toString().trim())) {
            txv.setText(str);
        }
    }

    /**
     * Sets the stop flag of the channel in that window; a window without a channel is ignored.
     */
    void setDeviceStop(int position, boolean isRefresh) {
        SubChannel channel = getVideoPlayer().getChannelMap().get(position);
        if (channel != null) {
            channel.setStop(isRefresh);
        }
    }

    /**
     * Updates the bottom menu icons for a window only when it is the selected one: in
     * single-window mode that is lastGlobalPos, otherwise a window whose position equals the
     * current index. A window without a channel resets pause and sound for any window. The
     * close/play icon shows closed when a player exists and the channel is stopped.
     */
    public void adjustStatusIcon(int globalPos, SubChannel subChannel) {
        boolean isCurrLayout = false;
        if (getPlayWindow().getWindowNum() == 1) {
            if (globalPos == getPlayWindow().getLastGlobalPos()) {
                isCurrLayout = true;
            }
        } else {
            if (globalPos == getPlayWindow().getCurrentIndex()) {
                isCurrLayout = true;
            }
        }
        if (subChannel == null) {
            operationListener.operatePauseOrResume(false);
            operationListener.operateSound(false);
        } else {
            if (isCurrLayout) {
                setCurrentPc(getVideoPlayer().getQvPcMap().get(globalPos));
                if (getCurrentPc() != null && getCurrentPc().isListening()) {
                    LogUtil.e("isStop=" + subChannel.isStop());
                    subChannel.isStop();
                } else {
                    operationListener.operateSound(false);
                }
                if (getCurrentPc() != null && (getCurrentPc().isPausing() || getP().isPictureMode())) {
                    if (getCurrentPc().isPausing()) {
                        operationListener.operatePauseOrResume(true);
                    }
                } else {
                    operationListener.operatePauseOrResume(false);
                }
                //根据连接状态设置播放状态
                if (getCurrentPc() != null && subChannel.isStop()) {
                    operationListener.operateCloseOrPlay(false);
                } else {
                    operationListener.operateCloseOrPlay(true);
                }
            }
        }
    }

    /**
     * Keeps selection, page and adapter in step when the window count changes. Going to one
     * window, for example from 4 with global position 2, stores 2 as lastGlobalPos and the old
     * count, sets index 0, marks every other Video to seek back to its current time when played
     * again, uses state 4 for the adapter and shows page 2.
     */
    @Override
    public void onWindowNumChange(int last, int now, int globalPos, boolean isSelectByUser, boolean isAdapterDifferent, int state) {
        if (isSelectByUser || (mPlayAdapter != null && last != now)) {
            getPlayWindow().getLastStateDesList().clear();
            if (now == 1) {
                if (last != now) {
                    getPlayWindow().setLastGlobalPos(globalPos);
                    getPlayWindow().setLastWindowNum(last);
                    getPlayWindow().setCurrentIndex(0);
                    int keyAt;
                    for (int i = 0; i < getVideoPlayer().getVideoArray().size(); i++) {
                        keyAt = getVideoPlayer().getVideoArray().keyAt(i);
                        Video video = getVideoPlayer().getVideoArray().get(keyAt);
                        if (keyAt != globalPos && (video != null)) {
                            video.setNeedSeekToStart(true);
                            video.setNeedSendSeekCmd(true);
                            video.setSeekCalendar(video.getCurrentPlayCalendar());
                        }
                    }
                    state = 4;

                }
                getPlayWindow().setCurrentPage(getPlayWindow().getLastGlobalPos());
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
                changeSelectedWindowBg(globalPos);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
            }
            // Between two multi-window counts the index and page come from the position, for
            // example position 5 with 4 windows gives index 1 on page 1; when the window has no
            // active player and the old index does not fit the new count, the selection falls back
            // to index 0 on page 0.
            if (last != 1 && now != 1 && last != now) {
                QvPlayerCore qvPlayer = getVideoPlayer().getQvPcMap().get(globalPos);
                if (qvPlayer != null && !TextUtils.isEmpty(qvPlayer.getCid())) {
                    getPlayWindow().setCurrentIndex(globalPos % now);
                    getPlayWindow().setCurrentPage(globalPos / now);
                } else {
                    if (getPlayWindow().getCurrentIndex() >= now) {
                        getPlayWindow().setCurrentIndex(0);
                        getPlayWindow().setCurrentPage(0);
                    } else {
                        getPlayWindow().setCurrentIndex(globalPos % now);
                        getPlayWindow().setCurrentPage(globalPos / now);
                    }
                }
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
                changeSelectedWindowBg(globalPos);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
            }
            // Back from one window, for example lastGlobalPos 6 with 4 windows gives index 2 on
            // page 1, and lastGlobalPos is reset to -1.
            if (last == 1 && now != 1) {
                getPlayWindow().setCurrentIndex(getPlayWindow().getLastGlobalPos() % now);
                getPlayWindow().setCurrentPage(getPlayWindow().getLastGlobalPos() / now);
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
                changeSelectedWindowBg(globalPos);
                getPlayWindow().setLastItemPosition(getPlayWindow().getCurrentPage(), getPlayWindow().getCurrentIndex(), globalPos);
                getPlayWindow().setLastGlobalPos(-1);
            }
            LogUtil.i("onnumChanged mCurrentPos=" + getPlayWindow().getCurrentIndex() + ";currentPage=" + getPlayWindow().getCurrentPage() + "position=" + globalPos);
            updatePlayAdapterParam(isAdapterDifferent, state);
        }
        if (mPagedGrid == null) return;

        // Play mode 2 redraws the grid for one or four windows, releasing the zoom attacher for
        // one; play mode 0 redraws and attaches zoom to the window's image view.
        if (getPlayWindow().getPlayMode() == 2) {
            if (now == 4) {
                mPagedGrid.notifyDataSetChanged(true);
            } else if (now == 1) {
                if (mZoomAttacher != null) {
                    mZoomAttacher.cleanup();
                    mZoomAttacher = null;

                }
                mPagedGrid.notifyDataSetChanged(true);
            }
        } else if (getPlayWindow().getPlayMode() == 0) {
            mPagedGrid.notifyDataSetChanged(true);
            RelativeLayout rl = (RelativeLayout) mPagedGrid.getChildAtPos(globalPos);
            ImageView ivPlayView = getPlayWindow().getIvPlayView(globalPos);
            if (ivPlayView != null) {
                mZoomAttacher = new PhotoViewAttacher(ivPlayView);
                mZoomAttacher.setPlaybackFragmentQv(this);
            }
        }
    }

    /**
     * Any exception while looking up the grid cell is printed and null returned, so callers must
     * handle null.
     */
    public RelativeLayout getPlayItemViewGroup(int globalPos) {
        RelativeLayout rl = null;
        try {
            RelativeLayout item = (RelativeLayout) mPagedGrid.getChildAtPos(globalPos);
            rl = item.findViewById(R.id.rl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rl;
    }

    /**
     * Removes the refresh icon from the container and returns true; false when the container or
     * icon is missing.
     */
    public boolean hideRefreshButton(RelativeLayout rl) {
        if (rl == null) {
            return false;
        }
        ImageView ImageView = rl.findViewById(R.id.refreshid);
        if (ImageView != null) {
            ImageView.setVisibility(View.GONE);
            rl.removeView(ImageView);
            return true;
        }
        return false;
    }

    /**
     * Acts only on a measured grid whose size differs from the stored play window size. The new
     * size is stored, and the grid redrawn and its page restored only when a screen change is
     * pending or bars were hidden; PTZ mode passes false to the redraw.
     */
    private void adjustPlayWindowSize(boolean hideBars) {
        int w = mPagedGrid.getWidth();
        int h = mPagedGrid.getHeight();
        if ((w > 0) && (h > 0) && ((w != AppVariate.getPlayWindowWidth()) || (h != AppVariate.getPlayWindowHeight()))) {
            AppVariate.setPlayWindowWidth(w);
            AppVariate.setPlayWindowHeight(h);
            if (getP().getIsChangeScreen() || hideBars) {
                mPagedGrid.notifyDataSetChanged(!getPlayWindow().isPtzMode());
                mPagedGrid.restoreCurrentPage(getPlayWindow().getCurrentPage());
            }
        }
    }

    @Override
    public void showPlaySwitchView(boolean isPlay) {
        // Forwarded to the bottom menu listener.
        getBottomMenuOperateListener().operatePauseOrResume(isPlay);
    }

    @Override
    public void showZoomSwitchView(int pos, boolean needZoom) {
        // Zoom and touch are switched together on the window's GL view; a window without one is
        // ignored.
        MyGLSurfaceView sv = PlayWindowHelper.getSvPlayView(pos, getPlayWindow());
        if (sv == null) {
            return;
        }
        sv.setZoomEnabled(needZoom);
        sv.setTouchAble(needZoom);
    }

    @Override
    public void showIsPlayBacking(boolean isPlayBacking) {
        // The pause icon shows the opposite of the playback flag.
        operationListener.operatePauseOrResume(!isPlayBacking);
    }

    @Override
    public void showSpeedCtrlSwitchView(SpeedCtrl speedCtrl) {
        // One speed setting drives both the forward and the rewind button.
        getBottomMenuOperateListener().operateForwardSpeed(speedCtrl);
        getBottomMenuOperateListener().operateRewindSpeed(speedCtrl);
    }

    @Override
    public void showStream(boolean isEnable, int streamType) {
        getBottomMenuOperateListener().operateStreamType(streamType);
        getBottomMenuOperateListener().onStreamTypeChangeAble(isEnable);
    }

    @Override
    public void showPlayModeSwitchView(int pos, int playMode) {
        // Play mode 0 enables zoom on the zoomed window's surface and mode 2 unbinds every digital
        // zoom view; other modes change nothing.
        switch (playMode) {
            case 0:
                showZoomSwitchView(getPlayWindow().getZoomPosition(), true);
                break;
            case 2:
                unbindAllDigitalZoomView();
                break;
        }
    }

    @Override
    public void showAllStopSwitchView(boolean isEnable) {
    }

    @Override
    public void showAllStopIconView(boolean isEnable) {
    }

    @Override
    public void showSchemeCalendarView(Map<String, com.haibin.calendarview.Calendar> schemeDateMap) {
        binding.playbackCalendarView
                .setSchemeDate(schemeDateMap);
    }

    @Override
    public void showSearchParamView(SearchParam searchParam) {
        // A null parameter falls back to the default instance. The date part before the space is
        // split on "-" into year, month and day, stored without dashes (so "yyyy-MM-dd" becomes
        // "yyyyMMdd") and the calendar is scrolled to that day.
        if (checkBindingFail()) return;
        if (searchParam == null) searchParam = SearchParam.getDefaultInstance();
        String newDate = searchParam.getSearchDate().split(" ")[0];
        String[] split = newDate.split("-");
        String year = split[0];
        String month = split[1];
        String day = split[2];
        AppVariate.setChooseCalendarStr(newDate.replaceAll("-", ""));
        binding.playbackCalendarView.scrollToCalendar(Integer.parseInt(year), Integer.parseInt(month), Integer.parseInt(day));
    }

    @Override
    public void clearTimeLineMarker() {
        binding.playbackCalendarView.clearSchemeDate();
    }

    /**
     * Marks days with recordings for the current window's channel. Cached marks for the channel
     * name are used directly; otherwise the searched month and the months before and after it are
     * queried. Calendar arithmetic handles year changes, so a January search also queries December
     * of the previous year and February.
     */
    @Override
    public void requestThreeTimeData() {
        String channelName = getVideoPlayer().getQvPlayerChannelName(getPlayWindow().getCurrentPosition());
        if (getVideoPlayer().getPlayerCoreAllTimeCalendarMap().containsKey(channelName)) {
            Map<String, com.haibin.calendarview.Calendar> schemeDateMap =
                    (Map) getVideoPlayer().getPlayerCoreAllTimeCalendarMap().get(channelName);
            binding.playbackCalendarView.setSchemeDate(schemeDateMap);
            return;
        }
        getVideoPlayer().getQvPlayerChannelName(getPlayWindow().getCurrentPosition());
        String searchDate = getVideoPlayer().getSearchParam(getPlayWindow().getCurrentPosition()).getSearchDate();
        if (searchDate.contains("-")) {
            String[] split = searchDate.split("-");
            timeLineMarker(Integer.parseInt(split[0]), Integer.parseInt(split[1]));
        }
        // also mark the previous and the next month
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(searchDate);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.MONTH, -1);
            timeLineMarker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
            calendar.add(Calendar.MONTH, 2);
            timeLineMarker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void timeLineMarker(int year, int month) {
        // A new query object is built for each month; a window without a channel clears all marks
        // instead. The presenter answers through showSchemeCalendarView.
        mSearchParam = new SearchFileDaysParam();
        int currentPosition = getPlayWindow().getCurrentPosition();
        SubChannel channel = getVideoPlayer().getChannel(currentPosition);
        if (channel == null) {
            clearTimeLineMarker();
            return;
        }
        mSearchParam.setDevUid(channel.getCid());
        mSearchParam.setStreamType(channel.getPlaybackStream());
        mSearchParam.setChannelMask(channel.getId());
        mSearchParam.setYear(year);
        mSearchParam.setMonth(month);
        getP().searchRecordFileDays(mSearchParam);
    }

    private SearchFileDaysParam mSearchParam;

    /**
     * Sets the background and its alpha: 255 in normal display, 150 for a scaled landscape menu
     * and 100 for other faded views. A faded view that is not scaled keeps its current background
     * and only changes alpha; a normal view gets the menu, page or white background depending on
     * which view it is.
     */
    @Override
    public void setAlpha(View view, boolean needAlpha, boolean isScale) {
        Drawable background;
        int alpha = 255;
        if (needAlpha) {
            if (isScale) {
                view.setBackgroundColor(getResources().getColor(R.color.play_bottom_menu_bg_landscape));
                alpha = 150;
            } else {
                alpha = 100;
            }
        } else {
            //正常
            if (isScale) {
                view.setBackgroundColor(getResources().getColor(R.color.bottom_menu_bg));
            } else if (view == timeScaleShaft) {
                view.setBackgroundColor(getResources().getColor(R.color.public_bg_color));
            } else {
                view.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        background = view.getBackground();
        if (background != null) {
            background.setAlpha(alpha);
        }
    }

    @Override
    public void selectSingleChannel(int globalPos) {
        // Selects the window first so the picker's result applies to it, then opens single choice.
        itemClick(getPlayWindow().getCurrentPage(), getPlayWindow().getIndex(globalPos), globalPos);
        jumpToSelectChannelView(ChoiceMode.SINGLE);
    }

    @Override
    public void showPicDialog(String msg, CallBackListener1<View> listener1) {
        // Passes the message with the parent layout to the callback.
        listener1.onResult(msg, binding.playbackLlParent);
    }

    @Override
    public void showPlayWindowPicture(int globalPos, int index, String path) {
        // A pending screen change refreshes the stored containers before the image is placed. The
        // bitmap is decoded to the container's layout size; a missing or empty file shows the
        // load-failure image.
        if (getP().getIsChangeScreen()) {
            getP().setIsChangeScreen(false);
            getPlayWindow().refreshPlayContainerArray();
        }
        ImageView ivPlayView = getPlayWindow().getIvPlayView(globalPos);
        if (ivPlayView == null) {
            LogUtil.e("ivPlayView \u63a7\u4ef6\u521d\u59cb\u5316\u5f02\u5e38");
            return;
        }
        File file = new File(path);
        if (file.exists() && file.length() > 0) {
            ViewGroup.LayoutParams layoutParams = getPlayWindow().getPlayContainer(globalPos).getLayoutParams();
            ivPlayView.setImageBitmap(QvImageUtils.getBitmap(file, layoutParams.width, layoutParams.height));
        } else {
            ivPlayView.setImageResource(R.drawable.pic_load_fail);
        }
    }

    @Override
    public void showPlayWindowStateBar(int pos, int resourceId, int status) {
        // Falls back to the grid cell when no container is stored, and does nothing when neither
        // exists. The text view is looked up in the container's parent.
        RelativeLayout rl = getPlayWindow().getPlayContainerArray().get(pos);
        if (rl == null) {
            rl = getPlayWindowPlayCell(pos);
        }
        if (rl == null) return;
        ViewGroup parent = (ViewGroup) rl.getParent();
        TextView txvState = parent.findViewById(R.id.device_name);

        SubChannel subChannel = getVideoPlayer().getChannelMap().get(pos);
        String oldDes = getPlayWindow().getLastStateDesList().get(pos);
        String status_str = resourceId > 0 ? getString(resourceId) : "";
        if (!getP().isPictureMode()) {

            // In video mode a state-4 bar appends the speed: forward type 1 adds " (x)" unless the
            // speed is 1, and type -1 adds " (-x)".
            SpeedCtrl speedCtrl = getVideoPlayer().getSpeedCtrl(pos);
            if (status == 4) {
                switch (speedCtrl.getCtrlType()) {
                    case 1:
                        if (speedCtrl.getSpeedTimes() == 1)
                            break;
                        status_str += " (" + speedCtrl.getSpeedTimesDes() + ")";
                        break;
                    case -1:
                        status_str += " (-" + speedCtrl.getSpeedTimesDes() + ")";
                        break;
                }
            }
        }
        // No channel or a negative resource blanks the text and marks the window in stateArray.
        if (subChannel == null || resourceId < 0) {
            updateTextView(txvState, "");
            stateArray.put(pos, true);
            return;
        }

        // An empty new description never overwrites an existing one.
        if (!TextUtils.isEmpty(oldDes) && TextUtils.isEmpty(status_str)) {
            return;
        }
        // Text is written in picture mode, for any status other than 5, or while connecting.
        // Picture playback appends the position as index + 1 over count, so index 2 of 10 shows
        // "3/10", and the bar is left unchanged while the shaft is being dragged. Otherwise a
        // status-5 bar is cleared once and its stored description emptied.
        if ((getP().isPictureMode() || status != 5) || (resourceId == R.string.connecting)) {
            if (!getP().isPictureMode()) {
                if (resourceId < 0) {
                    updateTextView(txvState, "");
                } else {
                    updateTextView(txvState, subChannel.getName() + "  " + status_str);
                }
            } else {
                if (getPicturePlayer().getPicIsPlaybacking(pos)) {
                    int picCount = getPicturePlayer().getPicCount(pos);
                    int currIndex = getPicturePlayer().getCurrShowPicIndex(pos);
                    if (picCount > 0) {
                        if (!getPicturePlayer().getIsDraggingTimeShaft(pos)) {
                            updateTextView(txvState, subChannel.getName() + "  " + status_str + "     " + (currIndex + 1) + "/" + picCount);
                        }
                    } else {
                        updateTextView(txvState, subChannel.getName() + "  " + status_str);
                    }
                } else {
                    updateTextView(txvState, "");
                }
            }
            getPlayWindow().getLastStateDesList().put(pos, status_str);
        } else {
            if (!"".equals(oldDes)) {
                updateTextView(txvState, "");
                getP().getPlayWindow().getLastStateDesList().put(pos, "");
            }
        }
    }

    /**
     * Caches the first child of each visible cell as the window's container when that child starts
     * with an image view.
     */
    private void initWindowLayout() {
        int windowNum = getPlayWindow().getWindowNum();
        for (int i = 0; i < windowNum; i++) {
            Object view = mPagedGrid.getChildAtPos(i);
            if (view instanceof ViewGroup) {
                RelativeLayout rl = (RelativeLayout) ((ViewGroup) mPagedGrid.getChildAtPos(i)).getChildAt(0);
                View ivPlayView = rl.getChildAt(0);
                if (ivPlayView instanceof ImageView) {
                    getPlayWindow().getPlayContainerArray().put(i, rl);
                }
            }
        }
    }

    /**
     * For windows 0 to 3 that already have a container, re-reads it from the grid cell and caches
     * its preview image view, so stored references follow a redrawn grid.
     */
    public void refreshRlList() {
        for (int i = 0; i < 4; i++) {
            RelativeLayout rl = PlayWindowHelper.getPlayContainer(i, getPlayWindow());
            if (rl != null) {
                rl = (RelativeLayout) ((ViewGroup) mPagedGrid.getChildAtPos(i)).getChildAt(0);
                ImageView imageView = rl.findViewById(R.id.preview_image_id);
                if (imageView != null)
                    imgViewList.put(i, imageView);
                getPlayWindow().getPlayContainerArray().put(i, rl);
            }
        }
    }

    public void showScalePanel(boolean isShow) {
        // INVISIBLE keeps the shaft's space in the layout.
        timeScaleShaft.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void hideForwardSpeedSelectPopView() {
        if (pwForwardSpeed != null && pwForwardSpeed.isShowing()) {
            pwForwardSpeed.dismiss();
        }
    }

    @Override
    public void hideRewindSpeedSelectPopView() {
        if (pwRewindSpeed != null && pwRewindSpeed.isShowing()) {
            pwRewindSpeed.dismiss();
        }

    }

    @Override
    public void showPlayWindowProgressBar(int pos) {
        showPlayWindowProgressBarView(pos, true);
        showPlayWindowAddBtnView(pos, false);
        showPlayWindowRefreshBtnView(pos, false);
    }

    @Override
    public void showForwardSpeedSelectPopView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl) {
        // The arrays are saved so onConfigurationChanged can rebuild the popup; a new popup is
        // created on each call.
        this.selectedCtrl = selectedCtrl;
        this.speedCtrlArr = speedCtrlArr;
        pwForwardSpeed = new BaseBottomPopupWindow(mContext) {
            @Override
            public View onCreateContentView() {
                return createForwardSpeedListView(speedCtrlArr, selectedCtrl);
            }
        };
        pwForwardSpeed.show();
    }

    @Override
    public void showRewindSpeedSelectPopView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl) {
        // Same as the forward popup, for rewind speeds.
        this.speedCtrlArr = speedCtrlArr;
        this.selectedCtrl = selectedCtrl;
        pwRewindSpeed = new BaseBottomPopupWindow(mContext) {
            @Override
            public View onCreateContentView() {
                return createBackSpeedListView(speedCtrlArr, selectedCtrl);
            }
        };
        pwRewindSpeed.show();
    }

    @Override
    public void showSetForwardSpeedSucceedView(SpeedCtrl speedCtrl) {
        // Closes the picker and refreshes both speed buttons.
        hideForwardSpeedSelectPopView();
        showSpeedCtrlSwitchView(speedCtrl);
    }

    @Override
    public void showSetRewindSpeedSucceedView(SpeedCtrl speedCtrl) {
        hideRewindSpeedSelectPopView();
        showSpeedCtrlSwitchView(speedCtrl);
    }

    /**
     * Builds an alarm search window the same way as receiveAlarmInfos: start 10 s or 60 s before
     * the alarm depending on the application id, end 24 h or endMillis after it. It also updates
     * the fragment's search fields and sets recordType to 0xFF. Without an alarm time (a jump from
     * preview) the search is the whole of today.
     */
    private SearchParam createSearchParam() {
        String alarmTime = getArguments().getString("alarmTime");
        long endMillis = getArguments().getLong("endMillis", 0);
        if (TextUtils.isEmpty(alarmTime)) return SearchParam.getDefaultInstance();
        long long2mmi = QvTimeUtils.string2Milliseconds(alarmTime);
        // 86400 * 1000 = 86,400,000 ms, one day, which fits in an int before widening.
        long todayEndMillis = 86400 * 1000;
        String startTime = "";
        String endTime = "";
        String applicationId = App.Companion.getInstances().getApplicationId();
        switch (applicationId) {
            case "com.example.brandone":
            case "com.example.brandtwo":
                startTime = QvTimeUtils.milliseconds2String(long2mmi - 10 * 1000);
                break;
            default:
                startTime = QvTimeUtils.milliseconds2String(long2mmi - 60 * 1000);
                break;
        }
        if (endMillis == 0) {
            endTime = QvTimeUtils.milliseconds2String(long2mmi + todayEndMillis);
        } else {
            endTime = QvTimeUtils.milliseconds2String(long2mmi + endMillis);
        }
        searchStartTime = startTime;
        searchEndTime = endTime;
        recordType = 0xFF;
        return new SearchParam(recordType, startTime, endTime);
    }

    /**
     * Builds the forward speed list; picking a speed sends it to the presenter and closes the
     * popup, and cancel only closes it.
     */
    private View createForwardSpeedListView(SpeedCtrl[] speedCtrls, SpeedCtrl currentSpeedCtrl) {
        View contentView = getLayoutInflater().inflate(R.layout.play_popwindow_speed, null);
        TextView cancelBtn = contentView.findViewById(R.id.tv_cancel);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        ListView speedListView = contentView.findViewById(R.id.lv_data);
        titleView.setText(R.string.playback_select_forward_speed);
        cancelBtn.setOnClickListener(view -> {
            if (pwForwardSpeed != null && pwForwardSpeed.isShowing()) {
                pwForwardSpeed.dismiss();
            }
        });
        SpeedAdapter adapter = new SpeedAdapter(speedCtrls, currentSpeedCtrl, getLayoutInflater(), getResources(), speedCtrl -> {
            getP().forwardSpeedCtrl(speedCtrl);
            hideForwardSpeedSelectPopView();
        });
        speedListView.setAdapter(adapter);
        return contentView;
    }

    /**
     * Rewind counterpart of the forward list with its own title and handlers.
     */
    private View createBackSpeedListView(SpeedCtrl[] speedCtrls, SpeedCtrl currentSpeedCtrl) {
        View contentView = getLayoutInflater().inflate(R.layout.play_popwindow_speed, null);
        TextView cancelBtn = contentView.findViewById(R.id.tv_cancel);
        TextView titleView = contentView.findViewById(R.id.tv_title);
        ListView speedListView = contentView.findViewById(R.id.lv_data);
        titleView.setText(R.string.playback_select_rewind_speed);
        cancelBtn.setOnClickListener(this::onRewindSpeedCancelClick);
        SpeedAdapter adapter = new SpeedAdapter(speedCtrls, currentSpeedCtrl, getLayoutInflater(), getResources(), speedCtrl -> {
            onRewindSpeedSelected(speedCtrl);
        });
        speedListView.setAdapter(adapter);
        return contentView;
    }

    private void onRewindSpeedCancelClick(View view) {
        if (pwRewindSpeed != null && pwRewindSpeed.isShowing()) {
            pwRewindSpeed.dismiss();
        }
    }

    private void onRewindSpeedSelected(SpeedCtrl speedCtrl) {
        getP().rewindSpeedCtrl(speedCtrl);
        hideRewindSpeedSelectPopView();
    }

    /**
     * Alternative rewind list built with SpeedTimesAdapter on the generic list layout, with the
     * caller's item listener.
     */
    private View createBackSpeedListView(SpeedCtrl[] speedCtrlArr, SpeedCtrl selectedCtrl, AdapterView.OnItemClickListener listener) {
        View view = View.inflate(getActivity(), R.layout.play_publico_include_list, null);
        ListView lvList = view.findViewById(R.id.publico_lv_list);
        SpeedTimesAdapter adapter = new SpeedTimesAdapter(getActivity(), speedCtrlArr, selectedCtrl);
        lvList.setAdapter(adapter);
        lvList.setOnItemClickListener(listener);
        return view;
    }

    @Override
    public void showBottomMenuEnableState(PlaybackMenuEnable menuEnableState) {
        // Enables the speed buttons from the presenter's menu state.
        getBottomMenuOperateListener().enableForwardSpeed(menuEnableState.isForwardSpeedEnable());
        getBottomMenuOperateListener().enableRewindSpeed(menuEnableState.isRewindSpeedEnable());
    }

    @Override
    public void onStop() {
        // In video mode each Video is marked to seek back to its current play time when restarted.
        // In picture mode picture tasks are cancelled and every window is paused, because the task
        // loops check the pause flag. stopAll(true, true) then marks channels stopped while
        // keeping them, so onResume can replay them.
        super.onStop();
        if (!getP().isPictureMode()) {
            for (int i = 0; i < getVideoPlayer().getVideoArray().size(); i++) {
                int keyAt = getVideoPlayer().getVideoArray().keyAt(i);
                Video video = getVideoPlayer().getVideoArray().get(keyAt);
                if (video != null) {
                    video.setNeedSeekToStart(true);
                    video.setNeedSendSeekCmd(true);
                    video.setSeekCalendar(video.getCurrentPlayCalendar());
                }
            }
        } else {
            getP().disposeAllDownloadPicRunnables();
            for (Integer position : getVideoPlayer().getChannelMap().keySet()) {
                getPicturePlayer().setIsManualSinglePlay(position, false);
                getPicturePlayer().setPicIsPause(position, true); //用于图片任务线程循环的判断依据
            }
        }

        showOrHideAllSvPlayView(false);
        stopAll(true, true);
        timeScaleShaft.isPicMode = false;
        hideAllDialog();
    }

    @Override
    public void onValueChangeEnd(Calendar currCalendar) {
        // Handles the end of a shaft drag for the current window; nothing happens without a
        // channel.
        final int globalPos = getPlayWindow().getCurrentPosition();
        final SubChannel subChannel = getVideoPlayer().getChannel(globalPos);
        if (subChannel == null) {
            return;
        }
        boolean isPicMode = getP().isPictureMode();
        final SearchParam searchParam;
        if (!isPicMode) {
            final Video video = getVideoPlayer().getVideoArray().get(globalPos);
            if (video != null) {
                // Video mode: an active recording is ended, then the file list is scanned in
                // order. A time before the first file seeks to its start, one in a gap seeks to
                // the next file's start, one inside a file seeks to that exact time, and one past
                // all files seeks to the last end. With files 08:00–09:00 and 10:00–11:00, 09:30
                // seeks to 10:00 and 12:00 seeks to 11:00.
                if (getCurrentPc() != null && getCurrentPc().isRecording()) {
                    getP().recordSwitch("");
                }
                int size = video.getQvData().getFileList().size();
                Calendar last_endCalendar = null;
                for (int i = 0; i < size; i++) {
                    QvMediaFile qvMediaFile = video.getQvData().getFileList().get(i);
                    Calendar startCalendar = qvMediaFile.getStartTime().toCalendar();
                    Calendar endCalendar = qvMediaFile.getEndTime().toCalendar();
                    if ((i == 0) && currCalendar.before(startCalendar)) {
                        timeScaleShaft.setCalendar(startCalendar);
                        playAndSeek(globalPos, startCalendar, video);
                        break;
                    } else if ((last_endCalendar != null)
                            && currCalendar.after(last_endCalendar)
                            && currCalendar.before(startCalendar)) {
                        timeScaleShaft.setCalendar(startCalendar);
                        playAndSeek(globalPos, startCalendar, video);
                        break;
                    } else if (currCalendar.after(startCalendar) && currCalendar.before(endCalendar)) {
                        timeScaleShaft.setCalendar(currCalendar);
                        playAndSeek(globalPos, currCalendar, video);
                        break;
                    }
                    if (i == size - 1) {
                        LogUtil.i("last seek到最后一点");
                        timeScaleShaft.setCalendar(endCalendar);
                        playAndSeek(globalPos, endCalendar, video);
                    } else {
                        last_endCalendar = endCalendar;
                    }
                }
            }
        } else { //图片
            // Picture mode acts only on a running picture playback: downloads are cancelled,
            // dragging is flagged, pause and manual mode are cleared and the progress bar shown.
            // The last file's start time marks the end of the range.
            if (getPicturePlayer().getPicIsPlaybacking(globalPos)) {
                getP().disposeDownloadPicRunnableList(globalPos);
                getPicturePlayer().setIsDraggingTimeShaft(globalPos, true);
                getPicturePlayer().setPicIsPause(globalPos, false);
                getPicturePlayer().setIsManualSinglePlay(globalPos, false);
                operationListener.operatePauseOrResume(false);
                showProgressBar();
                Picture pic = getPicturePlayer().getPicturesArray().get(globalPos);
                if (pic == null) {
                    return;
                }
                List<QvMediaFile> qvMediaFileList = pic.getQvData().getFileList();
                if (qvMediaFileList == null || qvMediaFileList.size() <= 0) {
                    return;
                }
                int size = qvMediaFileList.size();
                searchParam = getVideoPlayer().getSearchParamList().get(globalPos);
                final int index = 0; //开始索引是0,结束就是size-1
                QvMediaFile startMediaFile = qvMediaFileList.get(index);
                QvMediaFile endMediaFile = qvMediaFileList.get(size - 1);
                Calendar startCalendar = startMediaFile.getStartTime().toCalendar();
                Calendar endCalendar = endMediaFile.getStartTime().toCalendar();
                // A time at or before the first picture restarts at index 0 after one second.
                if (currCalendar.before(startCalendar) || currCalendar.equals(startCalendar)) {
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getP().playbackPicture(globalPos, subChannel, searchParam, false, index, false);
                        }
                    }, 1000);
                } else if (currCalendar.after(startCalendar) && currCalendar.before(endCalendar)) {
                    // Between the first and last picture the index becomes i + 1 for the last i
                    // where the time is after picture i and at or before picture i + 1: with
                    // starts 10:00, 10:05 and 10:10, 10:07 gives index 2.
                    calendarList.clear();
                    for (int i = 0; i < qvMediaFileList.size(); i++) {
                        QvMediaFile qvMediaFile = qvMediaFileList.get(i);
                        Calendar endSatrtCalendar = qvMediaFile.getStartTime().toCalendar();
                        calendarList.put(i, endSatrtCalendar);
                    }

                    for (int i = 0; i < calendarList.size() - 1; i++) {
                        int value = i;
                        if (currCalendar.after(calendarList.get(value))
                                && (currCalendar.before(calendarList.get(value + 1))
                                || currCalendar.equals(calendarList.get(value + 1)))) {
                            value = value + 1;
                            indexAfterChangeValue = value;
                        }
                    }

                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getP().playbackPicture(globalPos, subChannel, searchParam, false, indexAfterChangeValue, false);
                        }
                    }, 1000);

                } else if (currCalendar.after(endCalendar)) {
                    // Past the last picture's start the last index is used, with a toast when it
                    // is already shown.
                    indexAfterChangeValue = qvMediaFileList.size() - 1;
                    if (getPicturePlayer().getCurrShowPicIndex(globalPos) + 1 == getPicturePlayer().getPicCount(globalPos)) {
                        toast("It's already the last picture");
                    }
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getP().playbackPicture(globalPos, subChannel, searchParam, false, indexAfterChangeValue, false);
                        }
                    }, 1000);
                }
            }
        }
    }

    /**
     * Shared by the delayed runnables in onValueChangeEnd; each reads it when it runs, one second
     * after the drag.
     */
    private int indexAfterChangeValue;

    @Override
    public void onValueChange(float density) {
    }


    /**
     * Seeks a window's player to a time. A paused player is resumed first. A playing one gets its
     * Video's seek fields set, which playback picks up; a stopped one is reconnected and the
     * fields set 50 ms later. Without a player or cid nothing happens.
     */
    public void playAndSeek(int globalPos, Calendar calendar, Video video) {
        QvPlayerCore qvPlayer = getVideoPlayer().getQvPcMap().get(globalPos);
        if (qvPlayer == null || TextUtils.isEmpty(qvPlayer.getCid())) return;
        if (qvPlayer.isPausing()) {
            qvPlayer.resumePlaybackVideo();
            operationListener.operatePauseOrResume(false);
        }
        if (QvPlayerCoreApi.isPlaying(qvPlayer)) {
            video.setSeekCalendar(calendar);
            video.setNeedSeekToStart(true);
            video.setNeedSendSeekCmd(true);
        } else if (QvPlayerCoreApi.isStop(qvPlayer)) {//当前会话的链接已经中断，
            getP().reConnectThread(globalPos, mHandler, qvPlayer, getVideoPlayer().getChannelMap().get(globalPos));
            mHandler.postDelayed(() -> {
                video.setSeekCalendar(calendar);
                video.setNeedSeekToStart(true);
                video.setNeedSendSeekCmd(true);
            }, 50);
        }
    }

    /**
     * Gestures on the grid: double tap zooms a picture window or toggles between one and four
     * video windows, switching play mode to 0 first when the current player is playing; fling
     * pages through multi-window grids; single taps are consumed.
     */
    private class PlayWindowGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (getP().isPictureMode()) {
                if (getPlayWindow().getWindowNum() != 1) {
                    bottomMenu.setPicZoomMode();
                } else {
                    bottomMenu.exitPicZoomMode();
                }
                return true;
            }
            setCurrentPc(getVideoPlayer().getQvPcMap().get(getPlayWindow().getCurrentPosition()));
            if (getPlayWindow().getWindowNum() != 1) {
                if (getP().currentPcIsPlaying()) {
                    getP().switchPlayMode(0, getCurrentPcGlobalPos());
                }
                changeWindowNum(1);
            } else {
                changeWindowNum(4);
            }
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtil.i("velocityX=" + velocityX);
            if (getPlayWindow().getWindowNum() != 1) {
                return mPagedGrid.ScrollRightOrLeft(velocityX);
            }
            LogUtil.i("Gesture velocityX=" + velocityX + ";velocityY");
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            LogUtil.i("onSingleTapConfirmed");
            return true;
        }
    }
}
