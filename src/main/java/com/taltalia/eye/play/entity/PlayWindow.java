package com.taltalia.eye.play.entity;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.enumerate.PlayViewMode;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

/**
 * The layout of the play windows of one play screen: how many windows a page shows, which page
 * and window are selected, the play mode (0 digital zoom, 1 PTZ, 2 normal), and the play container
 * of each window by its global position (page × window count + index on the page).
 */
public class PlayWindow {

    /**
     * Told when the window count is set: (old count, new count, selected global position, chosen
     * by the user or forced, whether the adapter is to be updated, total count or -1 to derive it).
     */
    public interface OnWindowNumChangeListener {
        void onWindowNumChange(int oldNum, int newNum, int position, boolean isForceRefresh, boolean updateAdapter, int totalNum);
    }

    /** set when a playback window has played to the end of its recordings */
    public boolean isCompleted;

    private final OnWindowNumChangeListener onWindowNumChangeListener;
    private PagedDragDropGrid pagedDragDropGrid;
    private final SparseArray<RelativeLayout> playContainerArray = new SparseArray<>();
    private final SparseArray<String> lastStateDesList = new SparseArray<>();
    private final SparseIntArray windowBgStateArray = new SparseIntArray();

    private int windowNum = 1;
    private int lastWindowNum = 1;
    private int currentPage;
    private int lastSlidePage;
    private int currentIndex;
    private int lastPage = -1;
    private int lastIndex = -1;
    private int lastGlobalPos = 0; // a fresh one-window grid shows window 0
    private int playMode = 2;
    private int zoomPosition = -1;
    private boolean attachPtzView;
    private boolean changeWindow;
    private boolean allStop;
    private PlayViewMode playViewMode = PlayViewMode.TILE_MODE;

    public PlayWindow(OnWindowNumChangeListener listener) {
        this.onWindowNumChangeListener = listener;
    }

    public int getWindowNum() {
        return windowNum;
    }

    /**
     * Sets the window count (at least 1) and tells the listener; the old count is kept as the last
     * window count when it changes.
     */
    public void setWindowNum(int windowNum, int position, boolean isForceRefresh, boolean updateAdapter, int totalNum) {
        int oldNum = this.windowNum;
        this.windowNum = Math.max(1, windowNum);
        if (oldNum != this.windowNum) {
            lastWindowNum = oldNum;
        }
        if (onWindowNumChangeListener != null) {
            onWindowNumChangeListener.onWindowNumChange(oldNum, this.windowNum, position, isForceRefresh, updateAdapter, totalNum);
        }
    }

    public int getLastWindowNum() {
        return lastWindowNum;
    }

    public void setLastWindowNum(int lastWindowNum) {
        this.lastWindowNum = lastWindowNum;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        if (currentPage != this.currentPage) {
            lastSlidePage = this.currentPage;
        }
        this.currentPage = currentPage;
    }

    /** the page shown before the current one */
    public int getLastSlidePage() {
        return lastSlidePage;
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    /** the global position of the selected window */
    public int getCurrentPosition() {
        return currentPage * windowNum + currentIndex;
    }

    /** the index on its page of a global position */
    public int getIndex(int globalPos) {
        return globalPos % windowNum;
    }

    public int getFirstVisibleWindowPosition() {
        return currentPage * windowNum;
    }

    public int getLastVisibleWindowPosition() {
        return currentPage * windowNum + windowNum - 1;
    }

    /**
     * The selection last handled; its global position is also the last global position.
     */
    public void setLastItemPosition(int page, int index, int globalPos) {
        lastPage = page;
        lastIndex = index;
        lastGlobalPos = globalPos;
    }

    public boolean isChangeSelectWindow(int page, int index, int globalPos) {
        return page != lastPage || index != lastIndex || globalPos != lastGlobalPos;
    }

    public int getLastGlobalPos() {
        return lastGlobalPos;
    }

    public void setLastGlobalPos(int lastGlobalPos) {
        this.lastGlobalPos = lastGlobalPos;
    }

    public int getPlayMode() {
        return playMode;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public boolean isDigitalZoomMode() {
        return playMode == 0;
    }

    public boolean isPtzMode() {
        return playMode == 1;
    }

    public boolean isNormalMode() {
        return playMode == 2;
    }

    public int getZoomPosition() {
        return zoomPosition;
    }

    public void setZoomPosition(int zoomPosition) {
        this.zoomPosition = zoomPosition;
    }

    /** whether the PTZ controller is shown over the windows */
    public void setAttachPtzView(boolean attachPtzView) {
        this.attachPtzView = attachPtzView;
    }

    public boolean isChangeWindow() {
        return changeWindow;
    }

    public void setChangeWindow(boolean changeWindow) {
        this.changeWindow = changeWindow;
    }

    public boolean isAllStop() {
        return allStop;
    }

    public void setAllStop(boolean allStop) {
        this.allStop = allStop;
    }

    public PlayViewMode getPlayViewMode() {
        return playViewMode;
    }

    /**
     * Proportional or stretched pictures: the play views of the windows follow at once.
     */
    public void setPlayViewMode(PlayViewMode playViewMode) {
        this.playViewMode = playViewMode;
        for (int i = 0; i < playContainerArray.size(); i++) {
            MyGLSurfaceView view = getSvPlayView(playContainerArray.keyAt(i));
            if (view != null) {
                view.setShownMode(playViewMode == PlayViewMode.EQUAL_PROPORTION_MODE ? 1 : 0);
            }
        }
    }

    public PagedDragDropGrid getPagedDragDropGrid() {
        return pagedDragDropGrid;
    }

    public void setPagedDragDropGrid(PagedDragDropGrid pagedDragDropGrid) {
        this.pagedDragDropGrid = pagedDragDropGrid;
    }

    /** the play container of each window, by global position */
    public SparseArray<RelativeLayout> getPlayContainerArray() {
        return playContainerArray;
    }

    /** the state text last shown on each window, by global position */
    public SparseArray<String> getLastStateDesList() {
        return lastStateDesList;
    }

    /** the background state of each window, by global position */
    public SparseIntArray getWindowBgStateArray() {
        return windowBgStateArray;
    }

    public int getWindowBgState(int globalPos) {
        return windowBgStateArray.get(globalPos, 0);
    }

    public void putWindowBgState(int globalPos, int state) {
        windowBgStateArray.put(globalPos, state);
    }

    /**
     * The play container of a window: the registered one, else the one the grid shows there.
     */
    public RelativeLayout getPlayContainer(int globalPos) {
        RelativeLayout container = playContainerArray.get(globalPos);
        return container != null ? container : findPlayContainer(globalPos);
    }

    /** Registers again the container the grid shows at a global position. */
    public void refreshPlayContainer(int globalPos) {
        RelativeLayout container = findPlayContainer(globalPos);
        if (container != null) {
            playContainerArray.put(globalPos, container);
        }
    }

    /** Registers again the containers of the windows on the current page. */
    public void refreshPlayContainerArray() {
        for (int i = getFirstVisibleWindowPosition(); i <= getLastVisibleWindowPosition(); i++) {
            refreshPlayContainer(i);
        }
    }

    private RelativeLayout findPlayContainer(int globalPos) {
        if (pagedDragDropGrid == null || globalPos < 0) return null;
        View cell = pagedDragDropGrid.getChildAtPos(globalPos);
        return cell == null ? null : (RelativeLayout) cell.findViewById(R.id.rl);
    }

    public MyGLSurfaceView getSvPlayView(int globalPos) {
        RelativeLayout container = getPlayContainer(globalPos);
        return container == null ? null : (MyGLSurfaceView) container.findViewById(R.id.play_surface_view);
    }

    /** the picture view of a window (picture playback) */
    public ImageView getIvPlayView(int globalPos) {
        RelativeLayout container = getPlayContainer(globalPos);
        return container == null ? null : (ImageView) container.findViewById(R.id.preview_image_id);
    }

    public void cleanIvPlayView(int globalPos) {
        ImageView view = getIvPlayView(globalPos);
        if (view != null) {
            view.setImageBitmap(null);
        }
    }

    /**
     * Swaps the registered containers and state texts of two windows; the caller swaps their
     * background states.
     */
    public void swapLayout(int from, int to) {
        RelativeLayout fromLayout = playContainerArray.get(from);
        RelativeLayout toLayout = playContainerArray.get(to);
        putOrRemove(playContainerArray, from, toLayout);
        putOrRemove(playContainerArray, to, fromLayout);
        String fromDes = lastStateDesList.get(from);
        String toDes = lastStateDesList.get(to);
        putOrRemove(lastStateDesList, from, toDes);
        putOrRemove(lastStateDesList, to, fromDes);
    }

    private static <T> void putOrRemove(SparseArray<T> array, int key, T value) {
        if (value == null) {
            array.remove(key);
        } else {
            array.put(key, value);
        }
    }

    /** Forgets every registered container, state text and background. */
    public void clearAllLayout() {
        playContainerArray.clear();
        lastStateDesList.clear();
        windowBgStateArray.clear();
    }

    /**
     * Shows the device's recording type on a window: 0 timed, 1 alarm, 4 manual; any other
     * value removes the icon.
     */
    public void updateDevRecordIcon(Context context, int globalPos, int recordType) {
        RelativeLayout container = getPlayContainer(globalPos);
        if (container == null) return;
        int imageResource;
        switch (recordType) {
            case 0:
                imageResource = R.drawable.icon_dev_record_timer;
                break;
            case 1:
                imageResource = R.drawable.icon_dev_record_alarm;
                break;
            case 4:
                imageResource = R.drawable.icon_dev_record_manual;
                break;
            default:
                imageResource = 0;
                break;
        }
        ImageView icon = container.findViewById(R.id.iv_dev_record);
        if (imageResource == 0) {
            if (icon != null) container.removeView(icon);
            return;
        }
        if (icon == null) {
            icon = new ImageView(context);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            float density = context.getResources().getDisplayMetrics().density;
            params.topMargin = (int) (5 * density);
            params.setMarginStart((int) (28 * density));
            icon.setLayoutParams(params);
            icon.setId(R.id.iv_dev_record);
            container.addView(icon);
        }
        icon.setTag(recordType);
        icon.setImageResource(imageResource);
    }
}
