package com.taltalia.eye.play.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.eye.play.databinding.PlayItemPlayBinding;
import com.taltalia.eye.play.entity.PlayWindow;
import com.taltalia.eye.play.entity.VideoPlayer;
import com.taltalia.eye.play.listener.OnPagedGridLayoutLoadListener;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGridAdapter;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.play.ui.view.fragment.PlayWindowBaseFragmentQv;
import com.taltalia.eye.publico.entity.ItemPosition;
import com.taltalia.eye.publico.entity.subDevices.SubChannel;

/**
 * The play windows of the paged grid: windowNum cells a page (1, 4, 9 or 16, as a square), each a
 * play_item_play cell whose container is registered with the PlayWindow. The load listener is
 * told before the first cell is made and after the last one is in the grid.
 */
public class PlayAdapter implements PagedDragDropGridAdapter {
    private final Context context;
    private final PlayWindowBaseFragmentQv<?, ?> fragment;
    private final PlayWindow playWindow;
    private final VideoPlayer videoPlayer;
    private final OnPagedGridLayoutLoadListener loadListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean isPlay;
    private int pageCount;

    public PlayAdapter(Context context, PlayWindowBaseFragmentQv<?, ?> fragment, PlayWindow playWindow, VideoPlayer videoPlayer,
                       OnPagedGridLayoutLoadListener loadListener, boolean isPlay, int pageCount) {
        this.context = context;
        this.fragment = fragment;
        this.playWindow = playWindow;
        this.videoPlayer = videoPlayer;
        this.loadListener = loadListener;
        this.isPlay = isPlay;
        this.pageCount = pageCount;
    }

    /** Takes the new page count; the grid is made anew by its notifyDataSetChanged. */
    public void notifyDataSetChange(boolean isPlay, int pageCount) {
        this.isPlay = isPlay;
        this.pageCount = pageCount;
    }

    @Override
    public int pageCount() {
        return Math.max(1, pageCount);
    }

    @Override
    public int itemCountInPage(int page) {
        return playWindow.getWindowNum();
    }

    @Override
    public View view(int page, int index) {
        int windowNum = playWindow.getWindowNum();
        int globalPos = page * windowNum + index;
        if (globalPos == 0 && loadListener != null) loadListener.onStartLoadPagedGrid(windowNum);

        PlayItemPlayBinding binding = PlayItemPlayBinding.inflate(LayoutInflater.from(context));
        PlayCellLayout cell = binding.ll;
        ItemPosition position = new ItemPosition();
        position.pageIndex = page;
        position.itemIndex = index;
        position.position = globalPos;
        cell.setPlayWindow(playWindow);
        cell.setFragmentContext(fragment);
        cell.setPlayContainer(binding.rl);
        // the container's first view: pictures and previews show in it
        cell.addIvPlayView(new ImageView(context));
        // a kept player's surface stands in its window's new cell, as the player goes on drawing into it
        QvPlayerCore pc = videoPlayer.getQvPc(globalPos);
        if (pc != null && pc.getPlayView() != null) {
            if (pc.getPlayView().getParent() instanceof ViewGroup) ((ViewGroup) pc.getPlayView().getParent()).removeView(pc.getPlayView());
            cell.addSurfaceView(pc.getPlayView());
        }
        cell.setPosition(position, playWindow.getCurrentPosition());
        playWindow.getPlayContainerArray().put(globalPos, binding.rl);
        SubChannel channel = videoPlayer.getChannel(globalPos);
        binding.deviceName.setText(channel == null ? "" : channel.getName());
        if (channel == null) cell.attachAddButton();

        if (page == pageCount() - 1 && index == windowNum - 1 && loadListener != null) {
            boolean play = isPlay;
            handler.post(() -> loadListener.onCompleteLoadPagedGrid(play));
        }
        return cell;
    }

    @Override
    public int rowCount() {
        return (int) Math.round(Math.sqrt(playWindow.getWindowNum()));
    }

    @Override
    public int columnCount() {
        return rowCount();
    }
}
