/*
 * Binds the views of the play_playback_bottom_menu_old layout to typed fields. The inflate
 * overloads create the tree and delegate to bind. bind finds seventeen required child views by ID,
 * fails on the first absent one, and otherwise passes them with the root to the private
 * constructor. The object then serves as a fixed set of view references for the lifetime of that
 * tree.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.BadgeImageView;
import com.taltalia.eye.publico.widget.MenuScrollPanel;

public final class PlayPlaybackBottomMenuOldBinding implements ViewBinding {
  /**
   * The root is exposed through getRoot. The cast in bind requires the layout's top element to be
   * a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Fields are final and assigned only by the constructor, and every value reaching it has passed
   * a null check in bind.
   */
  @NonNull
  public final MenuScrollPanel hscrollLayout;

  @NonNull
  public final ImageView leftpull;

  @NonNull
  public final ImageView menuCapture;

  @NonNull
  public final ImageView menuClose;

  @NonNull
  public final ImageView menuDigitalZoom;

  /**
   * This RelativeLayout is looked up by ID below the root and is not the root itself.
   */
  @NonNull
  public final RelativeLayout menuLayout;

  @NonNull
  public final ImageView menuPause;

  @NonNull
  public final ImageView menuRecord;

  @NonNull
  public final ImageView menuSearchParam;

  @NonNull
  public final ImageView menuSelectChannel;

  @NonNull
  public final ImageView menuSound;

  /**
   * These IDs must resolve to BadgeImageView instances; any other class makes bind throw
   * ClassCastException on assignment.
   */
  @NonNull
  public final BadgeImageView playbackIvMenuForwardSpeed;

  @NonNull
  public final ImageView playbackIvMenuJumpPreview;

  @NonNull
  public final ImageView playbackIvMenuNextPhoto;

  @NonNull
  public final ImageView playbackIvMenuPrePhoto;

  @NonNull
  public final BadgeImageView playbackIvMenuRewindSpeed;

  @NonNull
  public final ImageView rightpull;

  /**
   * The constructor is reachable only through bind.
   */
  private PlayPlaybackBottomMenuOldBinding(@NonNull RelativeLayout rootView,
      @NonNull MenuScrollPanel hscrollLayout, @NonNull ImageView leftpull,
      @NonNull ImageView menuCapture, @NonNull ImageView menuClose,
      @NonNull ImageView menuDigitalZoom, @NonNull RelativeLayout menuLayout,
      @NonNull ImageView menuPause, @NonNull ImageView menuRecord,
      @NonNull ImageView menuSearchParam, @NonNull ImageView menuSelectChannel,
      @NonNull ImageView menuSound, @NonNull BadgeImageView playbackIvMenuForwardSpeed,
      @NonNull ImageView playbackIvMenuJumpPreview, @NonNull ImageView playbackIvMenuNextPhoto,
      @NonNull ImageView playbackIvMenuPrePhoto,
      @NonNull BadgeImageView playbackIvMenuRewindSpeed, @NonNull ImageView rightpull) {
    this.rootView = rootView;
    this.hscrollLayout = hscrollLayout;
    this.leftpull = leftpull;
    this.menuCapture = menuCapture;
    this.menuClose = menuClose;
    this.menuDigitalZoom = menuDigitalZoom;
    this.menuLayout = menuLayout;
    this.menuPause = menuPause;
    this.menuRecord = menuRecord;
    this.menuSearchParam = menuSearchParam;
    this.menuSelectChannel = menuSelectChannel;
    this.menuSound = menuSound;
    this.playbackIvMenuForwardSpeed = playbackIvMenuForwardSpeed;
    this.playbackIvMenuJumpPreview = playbackIvMenuJumpPreview;
    this.playbackIvMenuNextPhoto = playbackIvMenuNextPhoto;
    this.playbackIvMenuPrePhoto = playbackIvMenuPrePhoto;
    this.playbackIvMenuRewindSpeed = playbackIvMenuRewindSpeed;
    this.rightpull = rightpull;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPlaybackBottomMenuOldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPlaybackBottomMenuOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still handing over the parent lets the parent shape layout params
    // without attaching, and makes inflate return the layout root for bind rather than the parent.
    View root = inflater.inflate(R.layout.play_playback_bottom_menu_old, parent, false);
    // Attachment is done manually. A null parent with attachToParent true throws
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPlaybackBottomMenuOldBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Breaking out of this block skips the constructor call. Because id is updated before each
    // lookup, it then holds the ID of the missing view.
    missingId: {
      id = R.id.hscroll_layout;
      // A null result means neither rootView nor any descendant carries this ID.
      MenuScrollPanel hscrollLayout = rootView.findViewById(id);
      if (hscrollLayout == null) {
        break missingId;
      }

      id = R.id.leftpull;
      ImageView leftpull = rootView.findViewById(id);
      if (leftpull == null) {
        break missingId;
      }

      id = R.id.menu_capture;
      ImageView menuCapture = rootView.findViewById(id);
      if (menuCapture == null) {
        break missingId;
      }

      id = R.id.menu_close;
      ImageView menuClose = rootView.findViewById(id);
      if (menuClose == null) {
        break missingId;
      }

      id = R.id.menu_digitalZoom;
      ImageView menuDigitalZoom = rootView.findViewById(id);
      if (menuDigitalZoom == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      RelativeLayout menuLayout = rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menu_pause;
      ImageView menuPause = rootView.findViewById(id);
      if (menuPause == null) {
        break missingId;
      }

      id = R.id.menu_record;
      ImageView menuRecord = rootView.findViewById(id);
      if (menuRecord == null) {
        break missingId;
      }

      id = R.id.menu_search_param;
      ImageView menuSearchParam = rootView.findViewById(id);
      if (menuSearchParam == null) {
        break missingId;
      }

      id = R.id.menu_select_channel;
      ImageView menuSelectChannel = rootView.findViewById(id);
      if (menuSelectChannel == null) {
        break missingId;
      }

      id = R.id.menu_sound;
      ImageView menuSound = rootView.findViewById(id);
      if (menuSound == null) {
        break missingId;
      }

      id = R.id.playback_iv_menu_forward_speed;
      BadgeImageView playbackIvMenuForwardSpeed = rootView.findViewById(id);
      if (playbackIvMenuForwardSpeed == null) {
        break missingId;
      }

      id = R.id.playback_iv_menu_jump_preview;
      ImageView playbackIvMenuJumpPreview = rootView.findViewById(id);
      if (playbackIvMenuJumpPreview == null) {
        break missingId;
      }

      id = R.id.playback_iv_menu_next_photo;
      ImageView playbackIvMenuNextPhoto = rootView.findViewById(id);
      if (playbackIvMenuNextPhoto == null) {
        break missingId;
      }

      id = R.id.playback_iv_menu_pre_photo;
      ImageView playbackIvMenuPrePhoto = rootView.findViewById(id);
      if (playbackIvMenuPrePhoto == null) {
        break missingId;
      }

      id = R.id.playback_iv_menu_rewind_speed;
      BadgeImageView playbackIvMenuRewindSpeed = rootView.findViewById(id);
      if (playbackIvMenuRewindSpeed == null) {
        break missingId;
      }

      id = R.id.rightpull;
      ImageView rightpull = rootView.findViewById(id);
      if (rightpull == null) {
        break missingId;
      }

      // Only reached once all seventeen views are found.
      return new PlayPlaybackBottomMenuOldBinding((RelativeLayout) rootView, hscrollLayout,
          leftpull, menuCapture, menuClose, menuDigitalZoom, menuLayout, menuPause, menuRecord,
          menuSearchParam, menuSelectChannel, menuSound, playbackIvMenuForwardSpeed,
          playbackIvMenuJumpPreview, playbackIvMenuNextPhoto, playbackIvMenuPrePhoto,
          playbackIvMenuRewindSpeed, rightpull);
    }
    // Example: if every view up to menu_sound is found but playback_iv_menu_forward_speed is
    // absent, id holds that ID, and the message ends with a resource name of the form
    // package:id/playback_iv_menu_forward_speed.
    String missingId = rootView.getResources().getResourceName(id);
    // Any layout lacking a required ID fails here at bind time, not later at a field access.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
