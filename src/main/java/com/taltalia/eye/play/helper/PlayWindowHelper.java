/*
 * Static helpers that find, decorate and measure the per-cell views of a paged play grid owned by
 * a PlayWindow. A global position is resolved through the grid to a PlayCellLayout, then to its
 * RelativeLayout container (R.id.rl). Child views are then looked up by id, added or removed:
 * record icons, the talk timer, the preview image and the GL surface. After a structural change
 * the container is written back into the window's play container array. The class also converts
 * between global positions and page-relative indices and computes cell pixel sizes from cached
 * screen dimensions. The talk timer uses static state, so addTalkTimerIcon must run before
 * removeTalkTimeIcon can find anything.
 */
package com.taltalia.eye.play.helper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.publico.common.AppVariate;
import com.taltalia.eye.publico.enumerate.PlayViewMode;
import com.taltalia.eye.publico.util.ConvertUtils;
import com.taltalia.eye.publico.util.ScreenUtils;
import com.taltalia.eye.publico.util.SpUtil;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public class PlayWindowHelper {
    /**
     * Set only by addTalkTimerIcon and read by removeTalkTimeIcon. Being static, it is shared by
     * every PlayWindow, so only one talk timer position is remembered at a time; before any add it
     * is 0.
     */
    private static int lastGlobalPos;
    /**
     * Holds the window of the last started talk timer until the next start replaces it; while
     * null, removeTalkTimeIcon resolves no container and returns early.
     */
    private static PlayWindow lastPlayWindow = null;

    /**
     * Returns null for a negative position, a missing window or grid, a window that is mid change
     * (isChangeWindow true), or a non-ViewGroup child at that position. The cast expects every
     * ViewGroup child of the grid to be a PlayCellLayout.
     */
    public static PlayCellLayout getPlayCell(int globalPos, PlayWindow playWindow) {
        PlayCellLayout viewGroup = null;
        if (globalPos >= 0 && playWindow != null
                && playWindow.getPagedDragDropGrid() != null
                && !playWindow.isChangeWindow()
                && playWindow.getPagedDragDropGrid().getChildAtPos(globalPos) instanceof ViewGroup) {

            viewGroup = (PlayCellLayout) playWindow.getPagedDragDropGrid().getChildAtPos(globalPos);
        }
        return viewGroup;
    }

    /**
     * Checks only the direct parent of the container, so a container nested deeper inside a cell
     * yields null.
     */
    public static PlayCellLayout getPlayCell(RelativeLayout rl) {
        if (rl == null) {
            return null;
        }
        ViewParent parent = rl.getParent();
        if (parent instanceof PlayCellLayout) {
            return (PlayCellLayout) parent;
        }
        return null;
    }


    /**
     * Null whenever getPlayCell rejects the position, so every caller below inherits its checks,
     * including the isChangeWindow one.
     */
    public static RelativeLayout getPlayContainer(int globalPos, PlayWindow playWindow) {
        PlayCellLayout viewGroup = getPlayCell(globalPos, playWindow);
        if (viewGroup != null) {
            return (RelativeLayout) viewGroup.findViewById(R.id.rl);
        }
        return null;
    }

    /**
     * Searches the whole cell rather than the R.id.rl container, so the timer layout is found
     * wherever it sits in the cell.
     */
    public static ConstraintLayout getPlayTalkTimerContainer(int globalPos, PlayWindow playWindow) {
        PlayCellLayout viewGroup = getPlayCell(globalPos, playWindow);
        if (viewGroup != null) {
            return viewGroup.findViewById(R.id.cl_talk_timer);
        }
        return null;
    }

    /**
     * Calling this repeatedly is harmless: the icon is built only when no R.id.record_icon view
     * exists yet, so icons never stack. It sits at a 4dp top and start margin.
     */
    public static void addRecordIcon(Context context,int globalPos, PlayWindow playWindow) {
        RelativeLayout playContainer = getPlayContainer(globalPos, playWindow);
        if (playContainer == null) {
            return;
        }

        ImageView recordIcon = playContainer.findViewById(R.id.record_icon);
        if (recordIcon == null) {
            recordIcon = new ImageView(context);
            RelativeLayout.LayoutParams recordLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            recordLayoutParams.topMargin = ConvertUtils.dp2px(context, 4f);
            recordLayoutParams.setMarginStart(ConvertUtils.dp2px(context, 4f));
            recordIcon.setLayoutParams(recordLayoutParams);
            recordIcon.setImageResource(R.drawable.live_icon_record);
            recordIcon.setId(R.id.record_icon);

            playContainer.addView(recordIcon);
            // Written back only when a view was actually added, keeping the window's array
            // pointing at the modified container for this position.
            playWindow.getPlayContainerArray().put(globalPos, playContainer);
        }
    }

    /**
     * 关闭设备icon
     * @param globalPos globalPos(实际的view位置)
     * @param playWindow playWindow
     */
    public static void removeRecordIcon(int globalPos, PlayWindow playWindow) {
        RelativeLayout playContainer = getPlayContainer(globalPos, playWindow);
        if (playContainer == null) {
            return;
        }
        ImageView recordIcon = playContainer.findViewById(R.id.record_icon);
        // The array is refreshed only if an icon existed; with no icon, the call changes nothing.
        if (recordIcon != null) {
            recordIcon.setVisibility(View.GONE);
            playContainer.removeView(recordIcon);
            playWindow.getPlayContainerArray().put(globalPos, playContainer);
        }
    }

    /**
     * The timer view's tag acts as a running flag: null means stopped, and "isVisible" means
     * started. A second call therefore does not reset the chronometer. The container must hold
     * both cl_talk_timer and ch_talk, because neither lookup result is null-checked.
     */
    public static void addTalkTimerIcon(int globalPos, PlayWindow playWindow) {
        RelativeLayout playContainer = getPlayContainer(globalPos, playWindow);
        if (playContainer == null) {
            return;
        }
        View timerView = playContainer.findViewById(R.id.cl_talk_timer);
        Chronometer timerChronometer = playContainer.findViewById(R.id.ch_talk);
        if (timerView.getTag() == null) {
            // The position and window are remembered only when a timer actually starts, so
            // removeTalkTimeIcon later targets this cell.
            lastGlobalPos = globalPos;
            lastPlayWindow = playWindow;
            timerView.setVisibility(View.VISIBLE);
            timerView.bringToFront();
            // Basing the chronometer on elapsedRealtime makes it count from 00:00 and ignore
            // wall-clock changes.
            timerChronometer.setBase(SystemClock.elapsedRealtime());
            timerChronometer.start();

            timerView.setTag("isVisible");
        }
    }

    /**
     * Acts on the remembered position and window, not on the argument. It stops the timer when the
     * argument differs from the remembered position, or when isActive is false. Example: a timer
     * started at 3; (3, true) does nothing, while (5, true) or (3, false) hides the timer at 3.
     * isActive is unboxed, so it must not be null.
     */
    public static void removeTalkTimeIcon(int globalPos, Boolean isActive) {
        if ((lastGlobalPos != globalPos) || (!isActive)) {
            RelativeLayout playContainer = getPlayContainer(lastGlobalPos, lastPlayWindow);
            if (playContainer == null) {
                return;
            }
            View timerView = playContainer.findViewById(R.id.cl_talk_timer);
            //获取chronometer控件
            Chronometer timerChronometer = playContainer.findViewById(R.id.ch_talk);
            // The tag check makes repeated removals harmless and clears the flag, so
            // addTalkTimerIcon can start the timer again.
            if (timerView.getTag() != null) {
                timerView.setVisibility(View.GONE);
                timerChronometer.stop();
                timerView.setTag(null);
            }
        }
    }

    /**
     * 添加报警/录像类型图标
     *
     * @param index             index
     * @param dragDropGrid      dragDropGrid
     */
    @Deprecated
    public static void addDevRecordIcon(Context context,int index, PlayWindow dragDropGrid,int type) {
        RelativeLayout playContainer = getPlayContainer(index, dragDropGrid);
        if (playContainer == null) {
            return;
        }
        int imageResource;
        switch (type) {
            case 0:
                imageResource = R.drawable.icon_dev_record_timer;
                break;
            case 4:
                imageResource = R.drawable.icon_dev_record_manual;
                break;
            case 1:
                imageResource = R.drawable.icon_dev_record_alarm;
                break;
            default:
                imageResource = 0;
                break;
        }
        if (imageResource == 0) {
            return;
        }
        ImageView devRecordIcon = playContainer.findViewById(R.id.iv_dev_record);
        if (devRecordIcon == null) {
            devRecordIcon = new ImageView(context);
            RelativeLayout.LayoutParams recordLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT
            );
            recordLayoutParams.topMargin = ConvertUtils.dp2px(context, 5f);
            recordLayoutParams.setMarginStart(ConvertUtils.dp2px(context, 28f));
            devRecordIcon.setLayoutParams(recordLayoutParams);
            devRecordIcon.setImageResource(imageResource);
            devRecordIcon.setId(R.id.iv_dev_record);

            playContainer.addView(devRecordIcon);
            dragDropGrid.getPlayContainerArray().put(index, playContainer);
        } else {
            devRecordIcon.setImageResource(imageResource);
        }
    }

    /**
     * Always builds a new icon without checking for an existing one, so callers must ensure none
     * is present. The tag stores the code that picked the image, for updateDevRecordIcon to
     * compare later.
     */
    private static void addDevRecordIcon(Context context, int globalPos, RelativeLayout playContainer, int imageResource) {
        if (playContainer == null) {
            return;
        }
        ImageView devRecordIcon = new ImageView(context);
        RelativeLayout.LayoutParams recordLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        recordLayoutParams.topMargin = ConvertUtils.dp2px(context, 5f);
        recordLayoutParams.setMarginStart(ConvertUtils.dp2px(context, 28f));
        devRecordIcon.setLayoutParams(recordLayoutParams);
        devRecordIcon.setImageResource(imageResource);
        devRecordIcon.setTag(globalPos);
        devRecordIcon.setId(R.id.iv_dev_record);

        playContainer.addView(devRecordIcon);
    }

    /**
     * The switch runs on the globalPos argument, which here carries the record type code, with the
     * same mapping as the deprecated overload (0, 4, 1). Any other value removes the icon. The
     * play container array is not updated on this path.
     */
    public static void updateDevRecordIcon(Context context, int globalPos, RelativeLayout playContainer) {
        if (playContainer == null) {
            return;
        }
        int imageResource = 0;
        switch (globalPos) {
            case 0:
                imageResource = R.drawable.icon_dev_record_timer;
                break;
            case 4:
                imageResource = R.drawable.icon_dev_record_manual;
                break;
            case 1:
                imageResource = R.drawable.icon_dev_record_alarm;
                break;
        }
        if (imageResource == 0) {
            removeDevRecordIcon(playContainer);
            return;
        }
        ImageView devRecordIcon = playContainer.findViewById(R.id.iv_dev_record);
        if (devRecordIcon == null) {
            addDevRecordIcon(context, globalPos, playContainer, imageResource);
        } else {
            // Relies on the tag being an Integer, as the private addDevRecordIcon sets it.
            // Example: tag 0, call with 1, and the tag becomes 1 with the alarm image; a further
            // call with 1 changes nothing.
            if ((int)devRecordIcon.getTag() != globalPos) {
                devRecordIcon.setTag(globalPos);
                devRecordIcon.setImageResource(imageResource);
            }
        }
    }

    /**
     * Unlike the deprecated public overload, this removes the icon without hiding it first and
     * without touching the play container array.
     */
    private static void removeDevRecordIcon(RelativeLayout rl) {
        if (rl == null) return;

        ImageView devRecordIcon = rl.findViewById(R.id.iv_dev_record);
        if (devRecordIcon != null) {
            rl.removeView(devRecordIcon);
        }
    }

    /**
     * 关闭报警/录像类型图标
     *
     * @param index index
     * @param dragDropGrid grid
     */
    @Deprecated
    public static void removeDevRecordIcon(int index, PlayWindow dragDropGrid) {
        RelativeLayout playContainer = getPlayContainer(index, dragDropGrid);
        if (playContainer == null) {
            return;
        }
        ImageView devRecordIcon = playContainer.findViewById(R.id.iv_dev_record);
        // As with removeRecordIcon, the array is refreshed only when an icon was found.
        if (devRecordIcon != null) {
            devRecordIcon.setVisibility(View.GONE);
            playContainer.removeView(devRecordIcon);
            dragDropGrid.getPlayContainerArray().put(index, playContainer);
        }
    }
    /**
     * 检验播放窗口是否可见
     *
     * @param playWindow      playWindow
     * @param globalPos globalPos
     * @return 返回true，代表可见
     */
    public static boolean isVisibleWindow(PlayWindow playWindow, int globalPos) {
        int windowNum = playWindow.getWindowNum();
        int currentPage = playWindow.getCurrentPage();
        return globalPos < (currentPage + 1) * windowNum && globalPos >= currentPage * windowNum;
    }

    /**
     * 计算预览窗口的尺寸
     * 常用信息保存在SP中，避免重复计算
     *
     * @param context context
     * @param playWindow  playWindow
     * @return int[0]为宽  int[1]为高
     */
    public static int[] calculatePlayContainerSize(Context context, PlayWindow playWindow) {
        int[] size = new int[2];
        if (context == null || playWindow == null) return size;

        int windowNum = playWindow.getWindowNum();
        int widthPixels = 0;
        int heightPixels = 0;
        int pw = (int) Math.sqrt(windowNum);
        int screenShortSideLength = SpUtil.getInstance().getScreenShortSideLength();
        int screenLongSideLength = SpUtil.getInstance().getScreenLongSideLength();
        if (screenShortSideLength <= 0) {
            screenShortSideLength = ScreenUtils.getScreenShortSideLength(QvBaseApp.getInstance());
            SpUtil.getInstance().setScreenShortSideLength(screenShortSideLength);
        }
        if (screenLongSideLength <= 0) {
            screenLongSideLength = ScreenUtils.getScreenLongSideLength(QvBaseApp.getInstance());
            SpUtil.getInstance().setScreenLongSideLength(screenLongSideLength);
        }
        int padding = context.getResources().getDimensionPixelSize(R.dimen.play_paged_grid_edge_margin);
        int stateBarHeight = context.getResources().getDimensionPixelSize(R.dimen.play_play_cell_state_bar_height);
        if (ScreenUtils.isPortrait(context)) {
            // Portrait: the short side minus both edge margins is split into pw columns, and the
            // height is the width minus the state bar. Example: short side 1080, padding 10, pw 2
            // gives width 530 and height 530 minus the state bar.
            widthPixels = (screenShortSideLength - padding * 2) / pw;
            heightPixels = widthPixels - stateBarHeight;
        } else {
            // Landscape width comes from the cached play window width, which falls back to the
            // long side and is then cached in AppVariate. Example: long side 2340 and pw 2 give
            // width 1170.
            int playWindowWidth = AppVariate.getPlayWindowWidth();
            if (playWindowWidth <= 0) {
                playWindowWidth = screenLongSideLength;
                AppVariate.setPlayWindowWidth(playWindowWidth);
            }

            widthPixels = playWindowWidth / pw;
            if (AppVariate.isPadMode) {
                int playWindowHeight = AppVariate.getPlayWindowHeight();
                if (playWindowHeight <= 0) {
                    playWindowHeight = screenShortSideLength - ConvertUtils.dp2px(context, 87f);
                    AppVariate.setPlayWindowHeight(playWindowHeight);
                }
                // Only the local value changes, so on a pad the landscape height is based on the
                // play window height. That height defaults to the short side minus 87dp.
                screenShortSideLength = playWindowHeight;
            }
            // Example without pad mode: short side 1080, pw 2 and a 40px state bar give 540 minus
            // 40, which is 500.
            heightPixels = screenShortSideLength / pw - stateBarHeight;
        }
        size[0] = widthPixels;
        size[1] = heightPixels;
        return size;
    }

    /**
     * 返回布局中较小的边
     *
     * @param context context
     * @param playWindow  playWindow
     * @return 较小的边的像素值
     */
    public static int calculatePlayContainerShortSide(Context context, PlayWindow playWindow) {
        // Used to size square overlays so they fit the cell's narrower dimension.
        if (context == null || playWindow == null) return 0;
        int[] playContainerSize = calculatePlayContainerSize(context, playWindow);
        return Math.min(playContainerSize[0], playContainerSize[1]);
    }

    @NonNull
    public static RelativeLayout.LayoutParams createPlayStateIconLayoutParams(Context context, PlayWindow playWindow) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // With a null context or window the params stay WRAP_CONTENT, centred in the parent.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        if (context != null && playWindow != null) {
            int shortSide = calculatePlayContainerShortSide(context, playWindow);
            int windowNum = playWindow.getWindowNum();
            // A single window uses one sixth of the short side and multi-window cells use one
            // third. Example: short side 500 with 4 windows gives 166 by 166.
            if (windowNum == 1) {
                layoutParams.height = shortSide / 6;
                layoutParams.width = shortSide / 6;
            } else {
                layoutParams.height = shortSide / 3;
                layoutParams.width = shortSide / 3;
            }
        }
        return layoutParams;
    }

    public static ImageView getIvPlayView(int globalPos, PlayWindow playWindow) {
        return getIvPlayView(getPlayContainer(globalPos, playWindow));
    }

    public static ImageView getIvPlayView(RelativeLayout playContainer) {
        if (playContainer == null) return null;
        return playContainer.findViewById(R.id.preview_image_id);
    }

    /**
     * Resets the preview to fill its container. In EQUAL_PROPORTION_MODE it keeps the aspect ratio
     * (FIT_CENTER); otherwise it stretches (FIT_XY). It then asks the window to refresh that
     * container. playWindow must not be null once a view is found.
     */
    public static ImageView setIvPlayView(int globalPos, PlayWindow playWindow) {
        ImageView ivPlayView = getIvPlayView(globalPos, playWindow);
        if (ivPlayView == null) return null;
        ivPlayView.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));
        if (playWindow.getPlayViewMode() == PlayViewMode.EQUAL_PROPORTION_MODE) {
            ivPlayView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            ivPlayView.setScaleType(ImageView.ScaleType.FIT_XY);
        }
        playWindow.refreshPlayContainer(globalPos);
        return ivPlayView;
    }

    /**
     * Drops only the bitmap; the ImageView stays in the layout for reuse.
     */
    public static void cleanIvPlayView(int globalPos, PlayWindow playWindow) {
        ImageView ivPlayView = getIvPlayView(globalPos, playWindow);
        if (ivPlayView == null) return;
        ivPlayView.setImageBitmap(null);
    }

    /**
     * The lookup descends from the container, so the surface may sit at any depth inside it.
     */
    public static MyGLSurfaceView getSvPlayView(int globalPos, PlayWindow playWindow) {
        RelativeLayout playContainer = getPlayContainer(globalPos, playWindow);
        if (playContainer == null) {
            return null;
        }
        return playContainer.findViewById(R.id.play_surface_view);
    }

    /**
     * Removes the surface from its actual parent, which must be a RelativeLayout. That parent, not
     * necessarily the R.id.rl container, is the one stored in the array at globalPos.
     */
    public static void removeSvPlayView(int globalPos, PlayWindow playWindow) {
        GLSurfaceView svPlayView = getSvPlayView(globalPos, playWindow);
        if (svPlayView != null) {
            RelativeLayout parent = (RelativeLayout) svPlayView.getParent();
            if (parent != null) {
                parent.removeView(svPlayView);
                playWindow.getPlayContainerArray().put(globalPos, parent);
            }
        }
    }

    public static void refreshPlayContainerList(PlayWindow playWindow) {
        if (playWindow != null && playWindow.getPagedDragDropGrid() != null && playWindow.isChangeWindow()) {
        }
    }

    /**
     * Converts a page-relative index to a global position: windowNum * currentPage + index.
     * Example: 4 windows, page 2, index 1 gives 9. A null window gives -1.
     */
    public static int getPosition(int index, PlayWindow playWindow) {
        if (playWindow == null) return -1;
        return playWindow.getWindowNum() * playWindow.getCurrentPage() + index;
    }

    /**
     * Inverse of getPosition: 9 on page 2 with 4 windows gives 1. No range check is done, so a
     * position off the current page yields a negative index or one of windowNum or more.
     */
    public static int getIndex(int globalPos, PlayWindow playWindow) {
        if (playWindow == null) return -1;
        return globalPos - playWindow.getWindowNum() * playWindow.getCurrentPage();
    }

    /**
     * Stores the index on the add and refresh buttons' tags. Either button may be absent, and a
     * missing one is skipped.
     */
    public static void updateAddAndRefreshBtnTag(int index, RelativeLayout playContainer) {
        if (playContainer == null) return;
        ImageView ivAdd = playContainer.findViewById(R.id.adddeviceid);
        if (ivAdd != null) {
            ivAdd.setTag(index);
        }
        ImageView ivRefresh = playContainer.findViewById(R.id.refreshid);
        if (ivRefresh != null) {
            ivRefresh.setTag(index);
        }
    }

    /**
     * A null window counts as neither mode, here and in isPtzMode and isDigitalZoomMode.
     */
    public static boolean isNormalMode(PlayWindow playWindow) {
        return playWindow != null && playWindow.getPlayMode() == 2;
    }

    public static boolean isPtzMode(PlayWindow playWindow) {
        return playWindow != null && playWindow.getPlayMode() == 1;
    }

    public static boolean isDigitalZoomMode(PlayWindow playWindow) {
        return playWindow != null && playWindow.isDigitalZoomMode();
    }

}
