/*
 * Gives typed access to the views of the play_playback_bottom_menu layout. Both inflate overloads
 * build the view tree and pass its root to bind, which looks up eighteen required child views by
 * ID and hands them, with the root, to the private constructor. bind can also be called directly
 * on a tree inflated elsewhere. Lookups happen once, and callers then read the public final fields
 * instead of calling findViewById.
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

public final class PlayPlaybackBottomMenuBinding implements ViewBinding {
  /**
   * The root is kept private and returned by getRoot. bind casts it to RelativeLayout, so a layout
   * whose top element is another type fails with ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Each public field is set once in the constructor. bind builds the object only after every
   * lookup returned non-null, which is what makes the NonNull annotations hold.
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
   * This is a container found by ID inside the root, a separate view from the root itself.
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

  @NonNull
  public final ImageView menuStream;

  /**
   * Two views are typed as BadgeImageView. If the layout declares another class under their IDs,
   * the assignment in bind throws ClassCastException.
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
   * The constructor is private, so instances come only from bind, after all null checks have
   * passed.
   */
  private PlayPlaybackBottomMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull MenuScrollPanel hscrollLayout, @NonNull ImageView leftpull,
      @NonNull ImageView menuCapture, @NonNull ImageView menuClose,
      @NonNull ImageView menuDigitalZoom, @NonNull RelativeLayout menuLayout,
      @NonNull ImageView menuPause, @NonNull ImageView menuRecord,
      @NonNull ImageView menuSearchParam, @NonNull ImageView menuSelectChannel,
      @NonNull ImageView menuSound, @NonNull ImageView menuStream,
      @NonNull BadgeImageView playbackIvMenuForwardSpeed,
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
    this.menuStream = menuStream;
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

  /**
   * With no parent, the root gets no layout params from a container and is attached nowhere, so
   * the caller must add getRoot() itself.
   */
  @NonNull
  public static PlayPlaybackBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPlaybackBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; a given parent only supplies layout params. Attaching through
    // addView below means bind receives the layout's own root, not the parent that LayoutInflater
    // returns when attaching.
    View root = inflater.inflate(R.layout.play_playback_bottom_menu, parent, false);
    // If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPlaybackBottomMenuBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block is the single failure exit. Each step stores its ID in id before
    // searching, so after a break, id names the view that was not found.
    missingId: {
      id = R.id.hscroll_layout;
      // findViewById searches rootView and its descendants and returns null when no view has the
      // ID.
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

      id = R.id.menu_stream;
      ImageView menuStream = rootView.findViewById(id);
      if (menuStream == null) {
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

      // Reached only when all eighteen lookups succeeded.
      return new PlayPlaybackBottomMenuBinding((RelativeLayout) rootView, hscrollLayout, leftpull,
          menuCapture, menuClose, menuDigitalZoom, menuLayout, menuPause, menuRecord,
          menuSearchParam, menuSelectChannel, menuSound, menuStream, playbackIvMenuForwardSpeed,
          playbackIvMenuJumpPreview, playbackIvMenuNextPhoto, playbackIvMenuPrePhoto,
          playbackIvMenuRewindSpeed, rightpull);
    }
    // Example: if hscroll_layout, leftpull and menu_capture are found but menu_close is not, id
    // holds R.id.menu_close, and getResourceName yields a name of the form package:id/menu_close.
    // Only the first missing ID, in lookup order, is reported.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's NonNull return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
