/*
 * Binds the views of the file_activity_play_local_video layout to typed fields. The layout is a
 * RelativeLayout with a GL surface for video, playback controls, a seek bar with current and total
 * time labels, and an included title bar. Both inflate methods lead into bind, which resolves each
 * required id in turn and stops at the first absent one with a NullPointerException naming it. The
 * included title bar is wrapped in its own PublicoIncludeTitleBinding, so its inner views are
 * reached through publicoTitlebar rather than through this class.
 */
package com.taltalia.eye.file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.file.R;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

public final class FileActivityPlayLocalVideoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivFilePlayVideoBackOff;

  @NonNull
  public final ImageView ivFilePlayVideoCapture;

  @NonNull
  public final ImageView ivFilePlayVideoGoForward;

  @NonNull
  public final ImageView ivFilePlayVideoPause;

  @NonNull
  public final ImageView ivFilePlayVideoSound;

  @NonNull
  public final ImageView ivFilePlayVideoVideoSign;

  @NonNull
  public final ImageView ivFilePlayVideoWindow;

  @NonNull
  public final LinearLayout llFilePlayVideoBottomMenu;

  @NonNull
  public final LinearLayout llFilePlayVideoSeekbar;

  /**
   * A nested binding over the included title layout, not a View; call getRoot() on it to get the
   * view itself.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final RelativeLayout rlFilePlayView;

  @NonNull
  public final SeekBar sbFilePlayVideoSeekbar;

  @NonNull
  public final MyGLSurfaceView svFilePlayVideoWindow;

  @NonNull
  public final TextView tvFilePlayVideoCurrentTime;

  @NonNull
  public final TextView tvFilePlayVideoTotalTime;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private FileActivityPlayLocalVideoBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivFilePlayVideoBackOff, @NonNull ImageView ivFilePlayVideoCapture,
      @NonNull ImageView ivFilePlayVideoGoForward, @NonNull ImageView ivFilePlayVideoPause,
      @NonNull ImageView ivFilePlayVideoSound, @NonNull ImageView ivFilePlayVideoVideoSign,
      @NonNull ImageView ivFilePlayVideoWindow, @NonNull LinearLayout llFilePlayVideoBottomMenu,
      @NonNull LinearLayout llFilePlayVideoSeekbar,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull RelativeLayout rlFilePlayView, @NonNull SeekBar sbFilePlayVideoSeekbar,
      @NonNull MyGLSurfaceView svFilePlayVideoWindow,
      @NonNull TextView tvFilePlayVideoCurrentTime, @NonNull TextView tvFilePlayVideoTotalTime) {
    this.rootView = rootView;
    this.ivFilePlayVideoBackOff = ivFilePlayVideoBackOff;
    this.ivFilePlayVideoCapture = ivFilePlayVideoCapture;
    this.ivFilePlayVideoGoForward = ivFilePlayVideoGoForward;
    this.ivFilePlayVideoPause = ivFilePlayVideoPause;
    this.ivFilePlayVideoSound = ivFilePlayVideoSound;
    this.ivFilePlayVideoVideoSign = ivFilePlayVideoVideoSign;
    this.ivFilePlayVideoWindow = ivFilePlayVideoWindow;
    this.llFilePlayVideoBottomMenu = llFilePlayVideoBottomMenu;
    this.llFilePlayVideoSeekbar = llFilePlayVideoSeekbar;
    this.publicoTitlebar = publicoTitlebar;
    this.rlFilePlayView = rlFilePlayView;
    this.sbFilePlayVideoSeekbar = sbFilePlayVideoSeekbar;
    this.svFilePlayVideoWindow = svFilePlayVideoWindow;
    this.tvFilePlayVideoCurrentTime = tvFilePlayVideoCurrentTime;
    this.tvFilePlayVideoTotalTime = tvFilePlayVideoTotalTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileActivityPlayLocalVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Precondition: when attachToParent is true, parent must be non-null, since addView is called on
   * it.
   */
  @NonNull
  public static FileActivityPlayLocalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so the parent only lends layout parameters; attaching, if
    // asked for, happens in the next step.
    View root = inflater.inflate(R.layout.file_activity_play_local_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up fifteen ids in the order listed below. The order only decides which missing id gets
   * reported when several are absent; a binding is returned only when all fifteen are found.
   */
  @NonNull
  public static FileActivityPlayLocalVideoBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.iv_file_play_video_back_off;
      ImageView ivFilePlayVideoBackOff = rootView.findViewById(id);
      if (ivFilePlayVideoBackOff == null) {
        break missingId;
      }

      id = R.id.iv_file_play_video_capture;
      ImageView ivFilePlayVideoCapture = rootView.findViewById(id);
      if (ivFilePlayVideoCapture == null) {
        break missingId;
      }

      id = R.id.iv_file_play_video_go_forward;
      ImageView ivFilePlayVideoGoForward = rootView.findViewById(id);
      if (ivFilePlayVideoGoForward == null) {
        break missingId;
      }

      id = R.id.iv_file_play_video_pause;
      ImageView ivFilePlayVideoPause = rootView.findViewById(id);
      if (ivFilePlayVideoPause == null) {
        break missingId;
      }

      id = R.id.iv_file_play_video_sound;
      ImageView ivFilePlayVideoSound = rootView.findViewById(id);
      if (ivFilePlayVideoSound == null) {
        break missingId;
      }

      id = R.id.iv_file_play_video_video_sign;
      ImageView ivFilePlayVideoVideoSign = rootView.findViewById(id);
      if (ivFilePlayVideoVideoSign == null) {
        break missingId;
      }

      id = R.id.iv_file_play_video_window;
      ImageView ivFilePlayVideoWindow = rootView.findViewById(id);
      if (ivFilePlayVideoWindow == null) {
        break missingId;
      }

      id = R.id.ll_file_play_video_bottom_menu;
      LinearLayout llFilePlayVideoBottomMenu = rootView.findViewById(id);
      if (llFilePlayVideoBottomMenu == null) {
        break missingId;
      }

      id = R.id.ll_file_play_video_seekbar;
      LinearLayout llFilePlayVideoSeekbar = rootView.findViewById(id);
      if (llFilePlayVideoSeekbar == null) {
        break missingId;
      }

      // This id points at the root of an included layout, so it is fetched as a plain View and
      // only checked for presence here.
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Wraps the included view in its own binding, which is handed to the constructor in place of
      // the raw View.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rl_file_play_view;
      RelativeLayout rlFilePlayView = rootView.findViewById(id);
      if (rlFilePlayView == null) {
        break missingId;
      }

      id = R.id.sb_file_play_video_seekbar;
      SeekBar sbFilePlayVideoSeekbar = rootView.findViewById(id);
      if (sbFilePlayVideoSeekbar == null) {
        break missingId;
      }

      id = R.id.sv_file_play_video_window;
      MyGLSurfaceView svFilePlayVideoWindow = rootView.findViewById(id);
      if (svFilePlayVideoWindow == null) {
        break missingId;
      }

      id = R.id.tv_file_play_video_current_time;
      TextView tvFilePlayVideoCurrentTime = rootView.findViewById(id);
      if (tvFilePlayVideoCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_file_play_video_total_time;
      TextView tvFilePlayVideoTotalTime = rootView.findViewById(id);
      if (tvFilePlayVideoTotalTime == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout without a check, so a root of any other type throws
      // ClassCastException here.
      return new FileActivityPlayLocalVideoBinding((RelativeLayout) rootView,
          ivFilePlayVideoBackOff, ivFilePlayVideoCapture, ivFilePlayVideoGoForward,
          ivFilePlayVideoPause, ivFilePlayVideoSound, ivFilePlayVideoVideoSign, ivFilePlayVideoWindow,
          llFilePlayVideoBottomMenu, llFilePlayVideoSeekbar, binding_publicoTitlebar, rlFilePlayView,
          sbFilePlayVideoSeekbar, svFilePlayVideoWindow, tvFilePlayVideoCurrentTime,
          tvFilePlayVideoTotalTime);
    }
    // Reached only through a break, with id holding the first required view that findViewById
    // could not find.
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName gives the package:type/entry form, so for example a missing seek bar gives a
    // message ending in id/sb_file_play_video_seekbar.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
