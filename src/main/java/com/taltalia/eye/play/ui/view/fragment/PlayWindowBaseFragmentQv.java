/*
 * Shared base for fragments that show a paged grid of video cells; the presenter drives it through
 * the contract View to draw per-cell overlays, state text and backgrounds. PlayWindow and
 * VideoPlayer belong to the presenter, and the fragment reads them through getP() and writes
 * resized containers back into PlayWindow's container array. Lifecycle hooks keep the phone-call
 * watcher, the orientation listener and the presenter's watch task in step with visibility.
 * Rotation swaps the stored screen size, toggles fullscreen and the navigation bar, and then calls
 * the subclass's setFullScreen. processLogic must run before onResume and onPause, and
 * onLayoutComplete must set the grid before the grid-facing calls.
 */
package com.taltalia.eye.play.ui.view.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityOptionsCompat;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.andview.refreshview.utils.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.taltalia.core.QvPlayerCore;
import com.taltalia.core.export.service.MainService;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.helper.PlayWindowHelper;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.publico.widget.PreviewLayout;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.play.ui.adapter.PlayAdapter;
import com.taltalia.eye.play.ui.contract.PlayWindowBaseContractQv;
import com.taltalia.eye.publico.base.TitlebarBaseFragment;
import com.taltalia.eye.publico.common.AppConfig;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;
import com.taltalia.eye.publico.listener.CallBackListener1;
import com.taltalia.eye.publico.util.OrientationEventListenerImp;
import com.taltalia.eye.publico.util.RxJavaUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.ClickFilter;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvTelephoneManager;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import java.lang.ref.WeakReference;
import java.util.Set;

public abstract class PlayWindowBaseFragmentQv<T extends ViewBinding, P extends PlayWindowBaseContractQv.Presenter>
        extends TitlebarBaseFragment<T, P>
        implements PlayWindowBaseContractQv.View, OnPagedGridLayoutLoadListener {

    /**
     * Request code constant available to subclasses.
     */
    protected static final int REQUEST_CODE_SELECT_CHANNEL = 100;
    // region 字段，查看/修改的 protected/ public字段
    @Autowired
    static MainService mainService;
    /**
     * 控制选中多屏模式下的单通道
     */
    protected boolean isSelectingChannel = false;
    /**
     * 主控件
     */
    protected PagedDragDropGrid mPagedGrid;
    /**
     * 底部菜单操作事件的回调
     */
    protected SimpleOperationListener operationListener;
    /**
     * 竖屏模式下的操作事件回调
     */
    protected SimpleOperationListener mVerticalOperationListener;
    /**
     * 适配器
     */
    protected PlayAdapter mPlayAdapter;
    /**
     * Created once in processLogic, started and ended around onStart/onStop and hide/show, then
     * released and nulled in onDestroyView; every use checks for null because of this.
     */
    private QvTelephoneManager qvTelephoneManager;
    /**
     * 方向监听器
     */
    private OrientationEventListenerImp orientationEventListenerImp;
    /***
     * 放大功能类
     */
    public PhotoViewAttacher mZoomAttacher;
    /**
     * 回调监听，设置动作
     */
    protected static CallBackListener1<View> listener = new CallBackListener1<View>() {
        // Shows a captured picture in an overlay found on the container's root view: PreviewLayout
        // containers use pic_pop_view, any other container uses pic_pop_view2.
        @Override
        public void onResult(@NonNull String picPath, View playContainer) {

            View appendView = null;
            if (playContainer instanceof PreviewLayout) {
                appendView = playContainer.getRootView().findViewById(R.id.pic_pop_view);
            } else {
                appendView = playContainer.getRootView().findViewById(R.id.pic_pop_view2);
            }
            appendView.setVisibility(View.VISIBLE);
            ImageView imageView = appendView.findViewById(R.id.iv_image);
            // Memory and disk caching are both off, so a new picture written to the same path is
            // loaded fresh; loading goes through the application context rather than this
            // fragment.
            Glide.with(new WeakReference<>(QvBaseApp.getInstance()).get())
                    .load(picPath)
                    .error(com.taltalia.core.R.color.white)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imageView);

            // Effectively final copy needed by the lambdas below.
            View finalAppendView = appendView;
            // Hides the overlay after the wait passed to RxJavaUtils.Wait, unless it is already
            // hidden.
            RxJavaUtils.Wait(4, () -> {
                if (finalAppendView.getVisibility() == View.VISIBLE) {
                    finalAppendView.setVisibility(View.GONE);
                }
            });

            // Tapping the picture hides the overlay and switches the main screen to the album
            // function through the static mainService.
            imageView.setOnClickListener(v -> {
                finalAppendView.setVisibility(View.GONE);
                mainService.switchFunction(AppVariate.fragmentTagAlbum);
            });
        }
    };
    // endregion

    public abstract void selectSingleChannel(int clickChannelPos);

    protected abstract void setFullScreen(boolean isFull);

    /**
     * Forwards the phone-call state from QvTelephoneManager to the presenter.
     */
    private void applyTelephoneStatus(boolean isOpen) {
        getP().setTelephoneStatus(isOpen);
    }

    /**
     * 播放窗口中添加按钮点击事件的回调接口
     **/
    private void onSingleChannelClick(View v) {
        // ClickFilter drops repeated clicks on the same view id; the tag holds the grid position
        // that was set when the add button was created.
        if (ClickFilter.filter(v.getId())) return;
        int tag = (int) v.getTag();
        selectSingleChannel(tag);
    }

    /**
     * 播放窗口中刷新按钮点击事件的回调接口
     **/
    private void onRefreshClick(View v) {
        if (ClickFilter.filter(v.getId())) return;
        // The tag is the grid position set in showPlayWindowRefreshBtnView.
        int pos = (int) v.getTag();
        getP().refreshPlay(pos);
    }

    // 交换保存的屏幕宽高
    private void getScreenSize() {
        // Swaps the two values without a temporary: with width 1080 and height 1920, height
        // becomes 3000, then width becomes 3000 - 1080 = 1920, and height becomes 3000 - 1920 =
        // 1080.
        AppVariate.setScreenHeight(AppVariate.getScreenWidth() + AppVariate.getScreenHeight());
        AppVariate.setScreenWidth(AppVariate.getScreenHeight() - AppVariate.getScreenWidth());
        AppVariate.setScreenHeight(AppVariate.getScreenHeight() - AppVariate.getScreenWidth());
    }

    /**
     * 设置方向
     **/
    private void setOrientation(int orientation) {
        // The cached per-window state text is cleared, so showPlayWindowStateBar rewrites every
        // state bar after the rotation.
        getPlayWindow().getLastStateDesList().clear();
        // Closes the drawer before the layout switches.
        if (mainService != null && mainService.isDrawerOpen()) {
            mainService.toggleDrawer();
        }

        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE: {
                if (mainService != null) mainService.hideNavigationBar();

                // Phones go fullscreen in landscape; pad mode keeps the status bar.
                if (!AppVariate.isPadMode)
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

                // Swaps only while the stored size still has portrait shape, so repeated calls for
                // the same orientation leave it unchanged.
                if (AppVariate.getScreenHeight() > AppVariate.getScreenWidth()) getScreenSize();
                setFullScreen(true);
                break;
            }
            case Configuration.ORIENTATION_PORTRAIT: {
                if (mainService != null) mainService.showNavigationBar();

                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // Mirror of the landscape check: swaps only while the stored size still has
                // landscape shape.
                if (AppVariate.getScreenHeight() < AppVariate.getScreenWidth()) getScreenSize();
                setFullScreen(false);
                break;
            }
        }
    }

    /**
     * 设置播放视窗参数
     **/
    private void updatePlayCellSize() {
        // There is no grid before onLayoutComplete.
        if (mPagedGrid == null) return;

        // Only cells on the current page are resized: with 4 windows per page and page 2,
        // positions 8 to 11.
        int currentPosition = getPlayWindow().getWindowNum() * getPlayWindow().getCurrentPage();
        int lastPosition = currentPosition + getPlayWindow().getWindowNum();

        for (int i = currentPosition; i < lastPosition; i++) {
            if (mPagedGrid.getChildAtPos(i) instanceof PlayCellLayout) {
                PlayCellLayout playCell = (PlayCellLayout) mPagedGrid.getChildAtPos(i);
                if (playCell == null) continue;

                // The play container is the first child of each cell.
                RelativeLayout mPlayContainer = (RelativeLayout) playCell.getChildAt(0);
                if (mPlayContainer == null) continue;

                playCell.refreshPlayCellLayoutParams(mPlayContainer);
                // Re-registers the container so that PlayWindow lookups by position return the
                // resized view.
                getPlayWindow().getPlayContainerArray().put(i, mPlayContainer);
            }
        }
    }

    /**
     * 内容变化时才更新文本
     */
    private void updateTextView(TextView tv, String str) {
        // Compares against the trimmed current text, so identical updates skip setText; str must
        // not be null.
        if (!str.equals(tv.getText().toString().trim())) {
            tv.setText(str);
        }
    }

    @Override
    public boolean onBackPressed() {
        // A detached fragment or pad mode leaves back handling to the caller.
        if (getActivity() == null || AppVariate.isPadMode) {
            return false;
        }

        // On a phone in landscape, Back first returns to portrait and reports the event as
        // consumed.
        if (getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(Configuration.ORIENTATION_PORTRAIT);
            return true;
        }

        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hidden fragments ignore rotation here.
        if (isHidden()) return;

        // Marks a rotation in progress so the system-UI listener skips its own resize; onResume
        // clears the flag.
        getP().setIsChangeScreen(true);
        LogUtil.d("orientation change");
        setOrientation(newConfig.orientation);
    }

    @Override
    public void onDestroyView() {
        LogUtil.i("telephone on destroyview");
        if (qvTelephoneManager != null) {
            // Released and nulled so that a later processLogic builds a fresh manager.
            qvTelephoneManager.release();
            qvTelephoneManager = null;
        }

        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtil.i("telephone on hidechange  :" + hidden);
        // Hiding and showing the fragment ends and restarts phone-call watching, the same as
        // onStop and onStart.
        if (hidden) {
            if (qvTelephoneManager != null) qvTelephoneManager.end(getActivity());
        } else {
            if (qvTelephoneManager != null) qvTelephoneManager.start(getActivity());
        }
    }

    @Override
    public void onLayoutComplete(View view) {
        super.onLayoutComplete(view);
        // The grid becomes available only here; the methods that use mPagedGrid without a null
        // check rely on this having run.
        mPagedGrid = view.findViewById(R.id.gv_windows);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The watch task started in onResume is stopped while paused.
        getP().stopWatchPcPlayStateBackTask();
        // The listener comes from processLogic and is used only off pad mode, where the screen can
        // rotate.
        if (!AppVariate.isPadMode) orientationEventListenerImp.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isHidden()) return;

        // Pad mode always lays out as landscape, whatever the device reports.
        int orientation = AppVariate.isPadMode ? Configuration.ORIENTATION_LANDSCAPE : getResources().getConfiguration().orientation;
        setOrientation(orientation);

        getP().startWatchPcPlayStateBackTask();
        if (!AppVariate.isPadMode) orientationEventListenerImp.enable();
        // Rotation handling is done, so the system-UI listener may resize again.
        getP().setIsChangeScreen(false);
    }

    @Override
    public void onStart() {
        LogUtil.i("telephone onstart");
        super.onStart();
        if (qvTelephoneManager != null) {
            qvTelephoneManager.start(getActivity());
        }
    }

    @Override
    public void onStop() {
        LogUtil.i("telephone onstop");
        if (qvTelephoneManager != null) {
            qvTelephoneManager.end(getActivity());
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Captured for the posted block below, where preview pages decide all-stop differently.
        boolean isPreviewPage = this instanceof PreviewFragmentQv;
        // 检测虚拟导航栏是否显示/隐藏
        if (getActivity() != null) {
            getActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    // Records the navigation bar state before the screen size is recomputed, so
                    // the size reads that follow take it into account.
                    AppVariate.VIRTUAL_NAVIGATION_BAR_STATE = visibility;
                    ScreenUtils.VIRTUAL_NAVIGATION_BAR_STATE = visibility;
                    Utils.getScreenSize(mContext);

                    // Skips while a rotation is in progress, before the grid exists, and in
                    // portrait.
                    if (getP().getIsChangeScreen()) return;
                    if (mPagedGrid == null) return;
                    if (!ScreenUtils.isLandscape(QvBaseApp.getInstance())) return;

                    // Posted so that the grid's size is read after the next layout pass.
                    mPagedGrid.post(() -> {
                        int width = mPagedGrid.getWidth();
                        int height = mPagedGrid.getHeight();
                        // Ignores unmeasured, unchanged or portrait-shaped sizes; for example, a
                        // 1920x1080 grid equal to the stored play window size returns here.
                        if (width <= 0 || height <= 0) return;
                        if (width == AppVariate.getPlayWindowWidth() && height == AppVariate.getPlayWindowHeight())
                            return;
                        if (width < height) return;

                        AppVariate.setPlayWindowWidth(width);
                        AppVariate.setPlayWindowHeight(height);
                        // Preview pages count every mode except PTZ as all-stop; other pages count
                        // only normal mode.
                        boolean isAllStop = isPreviewPage ? !getPlayWindow().isPtzMode() : getPlayWindow().isNormalMode();
                        mPagedGrid.notifyDataSetChanged(isAllStop);
                        updatePlayCellSize();
                        PagedDragDropGrid.activePageRestored = true;
                    });
                }
            });
        }
    }

    @Override
    public void processLogic() {
        LogUtil.i("telephone processlogic");
        AppVariate.isInPreviewOrPlaybackModule = true;
        // Only one manager is kept per view; its callback passes the phone-call state to the
        // presenter.
        if (qvTelephoneManager == null) {
            qvTelephoneManager = new QvTelephoneManager();
            qvTelephoneManager.setCallBack(isOpen -> applyTelephoneStatus(isOpen));
        }
        // A new listener is made on each call; onResume enables it and onPause disables it.
        orientationEventListenerImp = new OrientationEventListenerImp(getActivity());
    }

    @Override
    public void refreshPagedGridView(int windowType, int type) {
        // Window types 0 and 2 reload with true and type 1 with false; any other value reloads
        // nothing, but the stored background states are still cleared.
        switch (windowType) {
            case 0:
            case 2:
                mPagedGrid.notifyDataSetChanged(true);// 更新PagedDragDropGrid内容
                break;

            case 1: {
                mPagedGrid.notifyDataSetChanged(false);
                break;
            }
        }
        getPlayWindow().getWindowBgStateArray().clear();
    }

    @Override
    public void removePhotoViewAttacher() {
        // Cleans up the zoom helper and drops the reference, so it is not reused for the next
        // cell.
        if (mZoomAttacher != null) {
            mZoomAttacher.cleanup();
            mZoomAttacher = null;
        }
    }

    public void setAbove(View view, boolean isAbove) {
        if (view == null) return;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)
                view.getLayoutParams();
        final int verticalMenuContainerId = R.id.menu_layout_container;
        // An anchor of 0 removes the ABOVE rule.
        lp.addRule(RelativeLayout.ABOVE, isAbove ? verticalMenuContainerId : 0);

        // In pad mode, a view no longer above the menu is aligned to the top of the grid instead.
        if (!isAbove && AppVariate.isPadMode) {
            lp.addRule(RelativeLayout.ALIGN_TOP, R.id.gv_windows);
        }
    }

    public void setAlpha(View view, boolean isLandscape, boolean isRed) {
        if (isLandscape) {
            view.setBackgroundColor(getResources().getColor(R.color.play_bottom_menu_bg_landscape));
            // Landscape menus are translucent at alpha 100 of 255; portrait menus are set fully
            // opaque below.
            view.getBackground().setAlpha(100);
        } else {
            if (isRed) {
                view.setBackgroundColor(getResources().getColor(R.color.bottom_menu_bg));
            } else {
                view.setBackgroundColor(Color.WHITE);
            }
            view.getBackground().setAlpha(255);
        }
    }

    @Override
    public void showOrHideAllSvPlayView(boolean isShow) {
        // The player-core map's keys are the grid positions that have a player, so only those
        // surfaces change.
        Set<Integer> set = getVideoPlayer().getQvPcMap().keySet();
        for (Integer key : set) {
            GLSurfaceView svPlayView = getPlayWindow().getSvPlayView(key);
            if (svPlayView != null) svPlayView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showPagedGridCurrentPage(int pagedCount) {
        mPagedGrid.restoreCurrentPage(pagedCount);
    }

    /**
     * 显示或移除播放窗口中的添加按钮
     **/
    @Override
    public void showPlayWindowAddBtnView(final int pagedGridPosition, boolean isShow) {
        // Nothing to do when the position has no container yet.
        RelativeLayout mPlayContainer = PlayWindowHelper.getPlayContainer(pagedGridPosition, getPlayWindow());
        if (mPlayContainer == null) return;

        final int id = R.id.adddeviceid;
        // The lookup by id keeps this method from adding a second add button to the same
        // container.
        ImageView imageAddView = mPlayContainer.findViewById(id);
        if (isShow) {
            if (imageAddView == null) {
                imageAddView = new ImageView(getActivity());

                imageAddView.setId(id);
                imageAddView.setImageResource(R.drawable.play_selector_btn_addcam2);
                imageAddView.setLayoutParams(PlayWindowHelper.createPlayStateIconLayoutParams(getActivity(), getPlayWindow()));
                // The tag stores the grid position that onSingleChannelClick reads back.
                imageAddView.setTag(pagedGridPosition);
                imageAddView.setOnClickListener(v -> onSingleChannelClick(v));

                mPlayContainer.addView(imageAddView);
            }
        } else {
            if (imageAddView == null) return;
            imageAddView.setVisibility(View.GONE);
            mPlayContainer.removeView(imageAddView);
        }
    }

    @Override
    public void showPlayWindowBgLogoView(int pagedGridPosition, int type) {
        GLSurfaceView playView = getPlayWindow().getSvPlayView(pagedGridPosition);
        if (playView == null) return;
        Drawable b = playView.getBackground();

        switch (type) {
            case 2:
                playView.setBackgroundResource(R.drawable.mobil_bg_logo_idle);
                break;
            case 1:
                playView.setBackgroundResource(R.drawable.mobil_bg_logo_transparent);
                break;
            case 0: {
                if (b != null) {
                    playView.setBackground(null);
                }
                break;
            }
        }
    }

    @Override
    public void showPlayWindowProgressBarView(final int pagedGridPosition, boolean isShow) {
        RelativeLayout mPlayContainer = PlayWindowHelper.getPlayContainer(pagedGridPosition, getPlayWindow());
        if (mPlayContainer == null) return;

        final int id = R.id.progressbarid;
        // Same create-once and remove-on-hide pattern as the add button, keyed by progressbarid.
        ProgressBar progressbar = mPlayContainer.findViewById(id);

        if (isShow) {
            if (progressbar == null) {
                progressbar = new ProgressBar(getActivity());

                progressbar.setId(id);
                progressbar.setLayoutParams(PlayWindowHelper.createPlayStateIconLayoutParams(getActivity(), getPlayWindow()));

                mPlayContainer.addView(progressbar);
            }
        } else {
            if (progressbar == null) return;
            progressbar.setVisibility(View.GONE);
            mPlayContainer.removeView(progressbar);
        }
    }

    @Override
    public void showPlayWindowRecordIconView(int pagedGridPosition, boolean isRecording) {
        if (isRecording) {
            PlayWindowHelper.addRecordIcon(getActivity(), pagedGridPosition, getP().getPlayWindow());
        } else {
            PlayWindowHelper.removeRecordIcon(pagedGridPosition, getP().getPlayWindow());
        }
    }

    @Override
    public void showPlayWindowRefreshBtnView(int pagedGridPosition, boolean isShow) {

        RelativeLayout mPlayContainer = PlayWindowHelper.getPlayContainer(pagedGridPosition, getPlayWindow());
        if (mPlayContainer == null) return;

        final int id = R.id.refreshid;
        ImageView imageRefreshView = mPlayContainer.findViewById(id);

        if (isShow) {
            if (imageRefreshView == null) {
                imageRefreshView = new ImageView(getActivity());

                imageRefreshView.setId(id);
                imageRefreshView.setImageResource(R.drawable.play_selector_btn_refresh);
                imageRefreshView.setLayoutParams(PlayWindowHelper.createPlayStateIconLayoutParams(getActivity(), getPlayWindow()));
                // The tag stores the grid position that onRefreshClick reads back.
                imageRefreshView.setTag(pagedGridPosition);
                imageRefreshView.setOnClickListener(v -> onRefreshClick(v));

                mPlayContainer.addView(imageRefreshView);

                ImageView imageView = mPlayContainer.findViewById(R.id.preview_image_id);
                // When the refresh button first appears, any preview snapshot in the container is
                // blanked to black.
                if (imageView != null) imageView.setImageResource(R.color.black);
            }
        } else {
            if (imageRefreshView == null) return;
            imageRefreshView.setVisibility(View.GONE);
            mPlayContainer.removeView(imageRefreshView);
        }
    }

    /**
     * 显示视频下头部设备名称或播放状态
     *
     * @param pagedGridPosition   对应的下标
     * @param resId               播放窗口显示的资源Id
     * @param isShowDetailsToHttp 为 0 时根据通道的停止状态显示，否则显示 resId 对应的状态
     */
    @Override
    public void showPlayWindowStateBar(int pagedGridPosition, int resId, int isShowDetailsToHttp) {
        // The cell itself is used as the container here, while the other overlays go through
        // PlayWindowHelper.
        RelativeLayout mPlayContainer = getPlayWindowPlayCell(pagedGridPosition);
        if (mPlayContainer == null) return;

        TextView deviceTV = mPlayContainer.findViewById(R.id.device_name);
        SubChannel ch = getVideoPlayer().getChannelMap().get(pagedGridPosition);
        // Cached last state text per position: empty means nothing is shown, a single space marks
        // a running channel with blank text, and anything else is the shown state string.
        String lastStateStr = getPlayWindow().getLastStateDesList().get(pagedGridPosition);
        // Clears the bar when a state is cached and resId is negative, or when the position has no
        // channel.
        if ((!TextUtils.isEmpty(lastStateStr) && resId < 0) || null == ch) {
            getPlayWindow().getLastStateDesList().put(pagedGridPosition, "");
            updateTextView(deviceTV, "");
        } else if (TextUtils.isEmpty(lastStateStr) || resId > 0) {
            if (isShowDetailsToHttp == 0) {
                // While not every window is stopped, only a stopped channel shows its stop label.
                if (!getPlayWindow().isAllStop()) {
                    if (ch.isStop()) {
                        updateTextView(deviceTV, ch.getName() + "  " + getString(R.string.stop));
                        getPlayWindow().getLastStateDesList().put(pagedGridPosition, getString(R.string.stop));
                    } else {
                        // The space marker stops the text from being cleared again on every call.
                        if (!" ".equals(lastStateStr)) {
                            updateTextView(deviceTV, "");
                            getPlayWindow().getLastStateDesList().put(pagedGridPosition, " ");
                        }
                    }
                } else {
                    updateTextView(deviceTV, ch.getName() + "  " + getString(R.string.stop));
                    getPlayWindow().getLastStateDesList().put(pagedGridPosition, getString(R.string.stop));
                }
            } else {
                updateTextView(deviceTV, ch.getName() + "  " + getString(resId));
                getPlayWindow().getLastStateDesList().put(pagedGridPosition, getString(resId));
            }
        }
    }

    @Override
    public void showPlayWindowTimerView(int pagedGridPosition, boolean isShowTimer) {
        if (isShowTimer) {
            PlayWindowHelper.addTalkTimerIcon(pagedGridPosition, getP().getPlayWindow());
        } else {
            PlayWindowHelper.removeTalkTimeIcon(pagedGridPosition, isShowTimer);
        }
    }

    @Override
    public void showRecordSwitchView(int pagedGridPosition, boolean isOpen) {
        showPlayWindowRecordIconView(pagedGridPosition, isOpen);
        // Also syncs the bottom menu's record control with the icon.
        getBottomMenuOperateListener().operateRecord(isOpen);
    }

    @Override
    public void showAudioSwitchView(boolean isEnable) {
        getBottomMenuOperateListener().operateSound(isEnable);
    }

    /**
     * 通过下标获取播放容器
     *
     * @param pagedGridPosition 对应的下标
     * @return 播放容器
     */
    protected PlayCellLayout getPlayWindowPlayCell(int pagedGridPosition) {
        PlayCellLayout playCell = null;
        // Returns null unless the child at that position is a PlayCellLayout; needs mPagedGrid to
        // be set.
        if (mPagedGrid.getChildAtPos(pagedGridPosition) instanceof PlayCellLayout) {
            playCell = (PlayCellLayout) mPagedGrid.getChildAtPos(pagedGridPosition);
        }
        return playCell;
    }

    /**
     * 通过下标获取播放器的下的容器
     *
     * @param pagedGridPosition 对应的下标
     * @return 播放容器
     */
    protected RelativeLayout getPlayWindowPlayContainer(int pagedGridPosition) {
        return PlayWindowHelper.getPlayContainer(pagedGridPosition, getPlayWindow());
    }

    public void setCurrentPc(QvPlayerCore pc) {
        getP().setCurrentPc(pc);
    }

    @Override
    public void changeSelectedWindowBg(int newSelectedId) {
        // The previous window gets the unselected background and the new one the selected
        // background; the custom-background flags pick the custom variants, idle or not. This
        // method does not update the last position.
        RelativeLayout lastPlayContainer = PlayWindowHelper.getPlayContainer(getPlayWindow().getLastGlobalPos(), getPlayWindow());
        if (lastPlayContainer != null) {
            int unSelectedResId = R.drawable.play_sharp_round_rect_unselected_window;
            if (AppConfig.IS_CUSTOM_PLAY_WINDOW_BG) {
                unSelectedResId = AppConfig.IS_CUSTOM_PLAY_WINDOW_BG_IDLE ? R.drawable.play_sharp_round_rect_unselected_window_custom_bg_idle :
                        R.drawable.play_sharp_round_rect_unselected_window_custom_bg;
            }
            lastPlayContainer.setBackgroundResource(unSelectedResId);
        }
        RelativeLayout curPlayContainer = PlayWindowHelper.getPlayContainer(newSelectedId, getPlayWindow());
        if (curPlayContainer != null) {
            int selectedResId = R.drawable.play_sharp_round_rect_selected_window;
            if (AppConfig.IS_CUSTOM_PLAY_WINDOW_BG) {
                selectedResId = AppConfig.IS_CUSTOM_PLAY_WINDOW_BG_IDLE ? R.drawable.play_sharp_round_rect_selected_window_custom_bg_idle :
                        R.drawable.play_sharp_round_rect_selected_window_custom_bg;
            }
            curPlayContainer.setBackgroundResource(selectedResId);
        }
    }

    protected void startActivityForResultWithTransition(Intent intent, int requestCode) {
        // Scene transitions need an attached activity.
        if (getActivity() == null) return;

        startActivityForResult(intent, requestCode, ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity())
                .toBundle());
    }

    /**
     * 重新登记对应位置的播放容器
     *
     * @param position 全局ID
     */
    @Override
    public void clearPlayView(int position) {
        RelativeLayout playContainer = getPlayWindowPlayContainer(position);
        if (playContainer != null) {
            getPlayWindow().getPlayContainerArray().put(position, playContainer);
        }
    }

    @Override
    public void setPagedGridSlip(boolean canSlip) {
        // canSlip goes straight to notifyDataSetChanged, which reloads the grid.
        mPagedGrid.notifyDataSetChanged(canSlip);
    }

    @Override
    public void updatePlayAdapterParam(boolean isChange, int global) {
        mPlayAdapter.notifyDataSetChange(isChange, global);
    }

    @Override
    public void unbindAllDigitalZoomView() {
        // Turns off zoom and touch on every surface that has a player core.
        Set<Integer> set = getVideoPlayer().getQvPcMap().keySet();
        for (Integer key : set) {
            MyGLSurfaceView svPlayView = PlayWindowHelper.getSvPlayView(key, getPlayWindow());
            if (svPlayView != null) {
                svPlayView.setZoomEnabled(false);
                svPlayView.setTouchAble(false);
            }
        }
    }

    public SimpleOperationListener getBottomMenuOperateListener() {
        return operationListener;
    }

    /**
     * 获取竖屏操作事件的回调
     *
     * @return 竖屏操作事件的回调接口
     */
    public SimpleOperationListener getVerticalMenuOperateListener() {
        return mVerticalOperationListener;
    }

    /**
     * 获取当前播放中的窗口
     *
     * @return 当前播放中的窗口
     */
    public QvPlayerCore getCurrentPc() {
        return getP().getCurrentPc();
    }

    public int getCurrentPcGlobalPos() {
        return getPlayWindow().getCurrentPosition();
    }

    public PlayWindow getPlayWindow() {
        // PlayWindow and VideoPlayer are read from the presenter on each call, so these getters
        // need the presenter attached.
        return getP().getPlayWindow();
    }

    public VideoPlayer getVideoPlayer() {
        return getP().getVideoPlayer();
    }

    @Override
    public PagedDragDropGrid getPagedGrid() {
        return mPagedGrid;
    }

    /**
     * 显示放大视图
     *
     * @param picPath 图片路径
     */
    public abstract void showPicDialog(String picPath, CallBackListener1<View> callBackListener);
}
