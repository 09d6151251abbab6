/*
 * Binds the views of the play_playback_fragment_playback_qv layout to typed final fields so
 * callers reach them without their own lookups. The two inflate overloads build the view tree and
 * hand its root to bind. bind finds each required child by id and wraps the pic_pop_view2 subtree
 * in its own PicDialogLayoutBinding. Only then does it call the private constructor, so a binding
 * exists only when every required view was found. The first absent view ends bind with a
 * NullPointerException naming its resource.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.PlaybackLayout;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.widget.timescaleshaft.TimeScaleShaft;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

@SuppressWarnings("ALL")
public final class PlayPlaybackFragmentPlaybackQvBinding implements ViewBinding {

  /**
   * Root of the inflated tree, returned by getRoot; bind also stores the same object in
   * playbackLlParent.
   */
  @NonNull
  private final PlaybackLayout rootView;

  @NonNull
  public final Button btDownloadCancel;

  @NonNull
  public final Button btDownloadStart;

  @NonNull
  public final CalendarLayout calendarLayout;

  @NonNull
  public final ConstraintLayout clDownload;

  @NonNull
  public final PagedDragDropGrid gvWindows;

  @NonNull
  public final FrameLayout menuLayoutContainer;

  /**
   * Holds a nested binding over the pic_pop_view2 subtree, not the view itself; reach that subtree
   * through the nested binding's fields or its getRoot.
   */
  @NonNull
  public final PicDialogLayoutBinding picPopView2;

  @NonNull
  public final CalendarView playbackCalendarView;

  @NonNull
  public final FrameLayout playbackFlTimerShaft;

  @NonNull
  public final RelativeLayout playbackLayoutTopIntervalBar;

  /**
   * Same object as rootView, taken by casting the root rather than by a lookup.
   */
  @NonNull
  public final PlaybackLayout playbackLlParent;

  @NonNull
  public final RadioButton playbackRbPhoto;

  @NonNull
  public final RadioButton playbackRbRecord;

  @NonNull
  public final RadioGroup playbackRgNavigation;

  @NonNull
  public final CommonTitleBar publicoTitlebar;

  @NonNull
  public final Button scaleAdjustBtn;

  @NonNull
  public final TimeScaleShaft scalePanel;

  private PlayPlaybackFragmentPlaybackQvBinding(@NonNull PlaybackLayout rootView,
      @NonNull Button btDownloadCancel, @NonNull Button btDownloadStart,
      @NonNull CalendarLayout calendarLayout, @NonNull ConstraintLayout clDownload,
      @NonNull PagedDragDropGrid gvWindows, @NonNull FrameLayout menuLayoutContainer,
      @NonNull PicDialogLayoutBinding picPopView2, @NonNull CalendarView playbackCalendarView,
      @NonNull FrameLayout playbackFlTimerShaft,
      @NonNull RelativeLayout playbackLayoutTopIntervalBar, @NonNull PlaybackLayout playbackLlParent,
      @NonNull RadioButton playbackRbPhoto, @NonNull RadioButton playbackRbRecord,
      @NonNull RadioGroup playbackRgNavigation, @NonNull CommonTitleBar publicoTitlebar,
      @NonNull Button scaleAdjustBtn, @NonNull TimeScaleShaft scalePanel) {
    this.rootView = rootView;
    this.btDownloadCancel = btDownloadCancel;
    this.btDownloadStart = btDownloadStart;
    this.calendarLayout = calendarLayout;
    this.clDownload = clDownload;
    this.gvWindows = gvWindows;
    this.menuLayoutContainer = menuLayoutContainer;
    this.picPopView2 = picPopView2;
    this.playbackCalendarView = playbackCalendarView;
    this.playbackFlTimerShaft = playbackFlTimerShaft;
    this.playbackLayoutTopIntervalBar = playbackLayoutTopIntervalBar;
    this.playbackLlParent = playbackLlParent;
    this.playbackRbPhoto = playbackRbPhoto;
    this.playbackRbRecord = playbackRbRecord;
    this.playbackRgNavigation = playbackRgNavigation;
    this.publicoTitlebar = publicoTitlebar;
    this.scaleAdjustBtn = scaleAdjustBtn;
    this.scalePanel = scalePanel;
  }

  @Override
  @NonNull
  public PlaybackLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPlaybackFragmentPlaybackQvBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so nothing is attached and the caller must put getRoot into a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPlaybackFragmentPlaybackQvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies
    // LayoutParams for the root and the inflated root, not the parent, is what goes to bind.
    View root = inflater.inflate(R.layout.play_playback_fragment_playback_qv, parent, false);
    // attachToParent true needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPlaybackFragmentPlaybackQvBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Each lookup sets id before searching, so a break out of this block leaves id naming the
    // missing view; lookups run in this order and only the first missing one is reported.
    missingId: {
      id = R.id.bt_download_cancel;
      Button btDownloadCancel = rootView.findViewById(id);
      if (btDownloadCancel == null) {
        break missingId;
      }

      id = R.id.bt_download_start;
      Button btDownloadStart = rootView.findViewById(id);
      if (btDownloadStart == null) {
        break missingId;
      }

      id = R.id.calendar_layout;
      CalendarLayout calendarLayout = rootView.findViewById(id);
      if (calendarLayout == null) {
        break missingId;
      }

      id = R.id.cl_download;
      ConstraintLayout clDownload = rootView.findViewById(id);
      if (clDownload == null) {
        break missingId;
      }

      id = R.id.gv_windows;
      PagedDragDropGrid gvWindows = rootView.findViewById(id);
      if (gvWindows == null) {
        break missingId;
      }

      id = R.id.menu_layout_container;
      FrameLayout menuLayoutContainer = rootView.findViewById(id);
      if (menuLayoutContainer == null) {
        break missingId;
      }

      id = R.id.pic_pop_view2;
      // Looked up as a plain View because the field keeps a binding over it; the next line wraps
      // it.
      View picPopView2 = rootView.findViewById(id);
      if (picPopView2 == null) {
        break missingId;
      }
      PicDialogLayoutBinding binding_picPopView2 = PicDialogLayoutBinding.bind(picPopView2);

      id = R.id.playback_calendar_view;
      CalendarView playbackCalendarView = rootView.findViewById(id);
      if (playbackCalendarView == null) {
        break missingId;
      }

      id = R.id.playback_fl_timer_shaft;
      FrameLayout playbackFlTimerShaft = rootView.findViewById(id);
      if (playbackFlTimerShaft == null) {
        break missingId;
      }

      id = R.id.playback_layout_top_interval_bar;
      RelativeLayout playbackLayoutTopIntervalBar = rootView.findViewById(id);
      if (playbackLayoutTopIntervalBar == null) {
        break missingId;
      }

      // No lookup and no null check, so this view can never be reported missing; the cast throws
      // ClassCastException if the root is not a PlaybackLayout.
      PlaybackLayout playbackLlParent = (PlaybackLayout) rootView;

      id = R.id.playback_rb_photo;
      RadioButton playbackRbPhoto = rootView.findViewById(id);
      if (playbackRbPhoto == null) {
        break missingId;
      }

      id = R.id.playback_rb_record;
      RadioButton playbackRbRecord = rootView.findViewById(id);
      if (playbackRbRecord == null) {
        break missingId;
      }

      id = R.id.playback_rg_navigation;
      RadioGroup playbackRgNavigation = rootView.findViewById(id);
      if (playbackRgNavigation == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      CommonTitleBar publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }

      id = R.id.scaleAdjustBtn;
      Button scaleAdjustBtn = rootView.findViewById(id);
      if (scaleAdjustBtn == null) {
        break missingId;
      }

      id = R.id.scalePanel;
      TimeScaleShaft scalePanel = rootView.findViewById(id);
      if (scalePanel == null) {
        break missingId;
      }

      // The return leaves the method, so the error code after this block runs only after a break.
      return new PlayPlaybackFragmentPlaybackQvBinding((PlaybackLayout) rootView, btDownloadCancel,
          btDownloadStart, calendarLayout, clDownload, gvWindows, menuLayoutContainer,
          binding_picPopView2, playbackCalendarView, playbackFlTimerShaft,
          playbackLayoutTopIntervalBar, playbackLlParent, playbackRbPhoto, playbackRbRecord,
          playbackRgNavigation, publicoTitlebar, scaleAdjustBtn, scalePanel);
    }
    // getResourceName gives the full package:id/entry name, so a missing scalePanel is reported
    // with a name ending in id/scalePanel; an id unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning a partial binding, so callers never see a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
