/*
 * Builds the bottom menu of remote playback as a child fragment whose parent must be a
 * PlaybackFragmentQv, and links it to that parent both ways. When the view is created, it
 * registers its operation listener with the parent, and the parent then pushes pause, sound and
 * record state, speed-button enablement, stream enablement and the current forward and rewind
 * speeds through that listener. Button clicks go back to the parent or its presenter, and the
 * stored speeds preselect the speed pickers. Video and picture mode swap which buttons show, and
 * picture zoom toggles the channel picker.
 */
package com.taltalia.eye.play.ui.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taltalia.eye.play.databinding.PlayPlaybackBottomMenuBinding;
import com.taltalia.eye.play.entity.SpeedCtrl;
import com.taltalia.eye.play.listener.impl.SimpleOperationListener;
import com.taltalia.eye.play.ui.presenter.PlaybackPresenterQv;
import com.taltalia.eye.publico.enumerate.ChoiceMode;

/**
 * The bottom menu of remote playback, a child fragment of PlaybackFragmentQv: pause, speed,
 * snapshot, recording, sound, channel and search choice; in picture mode the previous and next
 * picture. The parent drives its state through the operation listener set here.
 */
public class PlaybackBottomMenuPanel extends Fragment implements View.OnClickListener {
    /** the cid of the selected window's device */
    public String cId;
    /**
     * Set in onCreateView and never cleared here; each listener callback and setPictureMode check
     * it, so calls made before the view is inflated do nothing.
     */
    private PlayPlaybackBottomMenuBinding binding;
    /**
     * Last speeds pushed by the parent, starting at DEFAULT_VALUE; onClick passes them as the
     * preselected entry of the speed pickers.
     */
    private SpeedCtrl forwardSpeed = SpeedCtrl.DEFAULT_VALUE;
    private SpeedCtrl rewindSpeed = SpeedCtrl.DEFAULT_VALUE;

    /**
     * Handed to the parent in onCreateView; the parent calls it to mirror playback state on the
     * buttons, so a button's selected or enabled state follows the parent rather than the click.
     */
    private final SimpleOperationListener operationListener = new SimpleOperationListener() {
        @Override
        public void operatePauseOrResume(boolean isPause) {
            if (binding != null) binding.menuPause.setSelected(isPause);
        }

        @Override
        public void operateSound(boolean isPlaying) {
            if (binding != null) binding.menuSound.setSelected(isPlaying);
        }

        @Override
        public void operateRecord(boolean isPlaying) {
            if (binding != null) binding.menuRecord.setSelected(isPlaying);
        }

        @Override
        public void enableForwardSpeed(boolean enable) {
            if (binding != null) binding.playbackIvMenuForwardSpeed.setEnabled(enable);
        }

        @Override
        public void enableRewindSpeed(boolean enable) {
            if (binding != null) binding.playbackIvMenuRewindSpeed.setEnabled(enable);
        }

        @Override
        public void operateForwardSpeed(SpeedCtrl speedCtrl) {
            // Only stored; the forward speed button does not change look, and the value is read on
            // the next click of it.
            forwardSpeed = speedCtrl;
        }

        @Override
        public void operateRewindSpeed(SpeedCtrl speedCtrl) {
            rewindSpeed = speedCtrl;
        }

        @Override
        public void onStreamTypeChangeAble(boolean isEnable) {
            if (binding != null) binding.menuStream.setEnabled(isEnable);
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = PlayPlaybackBottomMenuBinding.inflate(inflater, container, false);
        // Registration happens on every view creation, so a recreated view replaces the parent's
        // listener with this same instance.
        getParent().setOperationListener(operationListener);
        // Each of these ten buttons shares onClick, which tells them apart by identity against the
        // binding.
        for (View v : new View[]{binding.menuPause, binding.menuCapture, binding.menuRecord, binding.menuSound,
                binding.menuSelectChannel, binding.menuSearchParam, binding.playbackIvMenuForwardSpeed,
                binding.playbackIvMenuRewindSpeed, binding.playbackIvMenuPrePhoto, binding.playbackIvMenuNextPhoto}) {
            v.setOnClickListener(this);
        }
        // Starts in video mode: record, sound and both speed buttons visible, previous and next
        // picture hidden.
        switchToVideoMode();
        return binding.getRoot();
    }

    private PlaybackFragmentQv getParent() {
        // The cast fails if this fragment is not a child of a PlaybackFragmentQv.
        return (PlaybackFragmentQv) getParentFragment();
    }

    @Override
    public void onClick(View v) {
        PlaybackFragmentQv parent = getParent();
        PlaybackPresenterQv p = parent.getP();
        if (v == binding.menuPause) {
            parent.pauseOrResumePlay(true);
        } else if (v == binding.menuCapture) {
            // A null cid is passed as an empty string; the snapshot callback ignores the saved
            // path.
            p.snapshotSwitch(cId == null ? "" : cId, path -> { });
        } else if (v == binding.menuRecord) {
            p.recordSwitch(cId == null ? "" : cId);
        } else if (v == binding.menuSound) {
            p.audioSwitch();
        } else if (v == binding.menuSelectChannel) {
            parent.jumpToSelectChannelView(ChoiceMode.SINGLE);
        } else if (v == binding.menuSearchParam) {
            parent.jumpToSelectSearchParamView();
        } else if (v == binding.playbackIvMenuForwardSpeed) {
            parent.showForwardSpeedSelectPopView(p.getM().getForwardSpeedCtrlArr(), forwardSpeed);
        } else if (v == binding.playbackIvMenuRewindSpeed) {
            // The rewind choices need a context, and requireContext throws if the fragment is
            // detached.
            parent.showRewindSpeedSelectPopView(p.getM().getRewindSpeedCtrlArr(requireContext()), rewindSpeed);
        } else if (v == binding.playbackIvMenuPrePhoto) {
            parent.playPrevPic();
        } else if (v == binding.playbackIvMenuNextPhoto) {
            parent.playNextPic();
        }
    }

    public void switchToVideoMode() {
        setPictureMode(false);
    }

    public void switchToPictureMode() {
        setPictureMode(true);
    }

    private void setPictureMode(boolean isPictureMode) {
        if (binding == null) return;
        // One visibility value serves all four video-only buttons; the picture step buttons get
        // the opposite one.
        int video = isPictureMode ? View.GONE : View.VISIBLE;
        binding.menuRecord.setVisibility(video);
        binding.menuSound.setVisibility(video);
        binding.playbackIvMenuForwardSpeed.setVisibility(video);
        binding.playbackIvMenuRewindSpeed.setVisibility(video);
        binding.playbackIvMenuPrePhoto.setVisibility(isPictureMode ? View.VISIBLE : View.GONE);
        binding.playbackIvMenuNextPhoto.setVisibility(isPictureMode ? View.VISIBLE : View.GONE);
    }

    /** Picture zoom: only the picture steps and the snapshot stay usable. */
    public void setPicZoomMode() {
        // Only the channel picker is disabled here; exitPicZoomMode turns it back on.
        if (binding != null) binding.menuSelectChannel.setEnabled(false);
    }

    public void exitPicZoomMode() {
        if (binding != null) binding.menuSelectChannel.setEnabled(true);
    }
}
