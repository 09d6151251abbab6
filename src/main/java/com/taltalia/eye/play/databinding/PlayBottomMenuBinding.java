/*
 * Holds typed references to the views of the play_bottom_menu layout so callers can use them
 * without doing their own lookups. Either inflate overload builds the view tree and passes its
 * root to bind. bind finds each required child by id in a fixed order, wraps the
 * parent_function_layout child in a PlaySecondMenuBinding, and only then calls the private
 * constructor. A missing child stops binding with a NullPointerException that names the id, so no
 * instance is built with a view left unset.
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
import com.taltalia.eye.publico.widget.MenuScrollPanel;

public final class PlayBottomMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Not looked up by id: bind assigns the root view itself, so this field and getRoot() return the
   * same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout bottomMenuPanel;

  @NonNull
  public final MenuScrollPanel hscrollLayout;

  @NonNull
  public final ImageView leftpull;

  @NonNull
  public final ImageView menuAlarmOutput;

  @NonNull
  public final ImageView menuCapture;

  @NonNull
  public final ImageView menuCorridorMode;

  @NonNull
  public final RelativeLayout menuLayout;

  @NonNull
  public final ImageView menuMic;

  @NonNull
  public final ImageView menuPtz;

  @NonNull
  public final ImageView menuRealtimeOrFluent;

  @NonNull
  public final ImageView menuRecord;

  @NonNull
  public final ImageView menuSelectChannel;

  @NonNull
  public final ImageView menuSmartLight;

  @NonNull
  public final ImageView menuSound;

  @NonNull
  public final ImageView menuStream;

  /**
   * A nested binding rather than a view; the parent_function_layout view found in bind is its
   * root, and the views inside it are reached through this object.
   */
  @NonNull
  public final PlaySecondMenuBinding parentFunctionLayout;

  @NonNull
  public final ImageView previewBtnMenuJumpPlayback;

  @NonNull
  public final ImageView previewIvMenuCollect;

  @NonNull
  public final ImageView previewIvMenuFaceRecognition;

  @NonNull
  public final ImageView rightpull;

  private PlayBottomMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout bottomMenuPanel, @NonNull MenuScrollPanel hscrollLayout,
      @NonNull ImageView leftpull, @NonNull ImageView menuAlarmOutput,
      @NonNull ImageView menuCapture, @NonNull ImageView menuCorridorMode,
      @NonNull RelativeLayout menuLayout, @NonNull ImageView menuMic, @NonNull ImageView menuPtz,
      @NonNull ImageView menuRealtimeOrFluent, @NonNull ImageView menuRecord,
      @NonNull ImageView menuSelectChannel, @NonNull ImageView menuSmartLight,
      @NonNull ImageView menuSound, @NonNull ImageView menuStream,
      @NonNull PlaySecondMenuBinding parentFunctionLayout,
      @NonNull ImageView previewBtnMenuJumpPlayback, @NonNull ImageView previewIvMenuCollect,
      @NonNull ImageView previewIvMenuFaceRecognition, @NonNull ImageView rightpull) {
    this.rootView = rootView;
    this.bottomMenuPanel = bottomMenuPanel;
    this.hscrollLayout = hscrollLayout;
    this.leftpull = leftpull;
    this.menuAlarmOutput = menuAlarmOutput;
    this.menuCapture = menuCapture;
    this.menuCorridorMode = menuCorridorMode;
    this.menuLayout = menuLayout;
    this.menuMic = menuMic;
    this.menuPtz = menuPtz;
    this.menuRealtimeOrFluent = menuRealtimeOrFluent;
    this.menuRecord = menuRecord;
    this.menuSelectChannel = menuSelectChannel;
    this.menuSmartLight = menuSmartLight;
    this.menuSound = menuSound;
    this.menuStream = menuStream;
    this.parentFunctionLayout = parentFunctionLayout;
    this.previewBtnMenuJumpPlayback = previewBtnMenuJumpPlayback;
    this.previewIvMenuCollect = previewIvMenuCollect;
    this.previewIvMenuFaceRecognition = previewIvMenuFaceRecognition;
    this.rightpull = rightpull;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the inflater has no container to build LayoutParams from the layout root's
   * attributes, so the caller must attach the returned root itself.
   */
  @NonNull
  public static PlayBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because that path reaches parent.addView
   * and a null parent throws a NullPointerException there.
   */
  @NonNull
  public static PlayBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach. With attach set, it would return the parent instead of
    // the inflated root, and bind would then start its search from the parent. Passing parent here
    // still lets it supply LayoutParams to the root.
    View root = inflater.inflate(R.layout.play_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on a tree that already exists, such as one inflated elsewhere; the root must be a
   * RelativeLayout and every required id must be present somewhere beneath it.
   */
  @NonNull
  public static PlayBottomMenuBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type fails with ClassCastException
      // before any id is checked.
      RelativeLayout bottomMenuPanel = (RelativeLayout) rootView;

      id = R.id.hscroll_layout;
      // findViewById searches the root and all its descendants. A view with this id but of another
      // class fails with ClassCastException at this assignment rather than reaching the null
      // check.
      MenuScrollPanel hscrollLayout = rootView.findViewById(id);
      if (hscrollLayout == null) {
        break missingId;
      }

      id = R.id.leftpull;
      ImageView leftpull = rootView.findViewById(id);
      if (leftpull == null) {
        break missingId;
      }

      id = R.id.menu_alarmOutput;
      ImageView menuAlarmOutput = rootView.findViewById(id);
      if (menuAlarmOutput == null) {
        break missingId;
      }

      id = R.id.menu_capture;
      ImageView menuCapture = rootView.findViewById(id);
      if (menuCapture == null) {
        break missingId;
      }

      id = R.id.menu_corridorMode;
      ImageView menuCorridorMode = rootView.findViewById(id);
      if (menuCorridorMode == null) {
        break missingId;
      }

      id = R.id.menu_layout;
      RelativeLayout menuLayout = rootView.findViewById(id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.menu_mic;
      ImageView menuMic = rootView.findViewById(id);
      if (menuMic == null) {
        break missingId;
      }

      id = R.id.menu_ptz;
      ImageView menuPtz = rootView.findViewById(id);
      if (menuPtz == null) {
        break missingId;
      }

      id = R.id.menu_realtime_or_fluent;
      ImageView menuRealtimeOrFluent = rootView.findViewById(id);
      if (menuRealtimeOrFluent == null) {
        break missingId;
      }

      id = R.id.menu_record;
      ImageView menuRecord = rootView.findViewById(id);
      if (menuRecord == null) {
        break missingId;
      }

      id = R.id.menu_select_channel;
      ImageView menuSelectChannel = rootView.findViewById(id);
      if (menuSelectChannel == null) {
        break missingId;
      }

      id = R.id.menu_smartLight;
      ImageView menuSmartLight = rootView.findViewById(id);
      if (menuSmartLight == null) {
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

      id = R.id.parent_function_layout;
      // Found as a plain View because it is only handed to PlaySecondMenuBinding.bind; anything
      // that call throws leaves this method directly instead of going through the missingId path.
      View parentFunctionLayout = rootView.findViewById(id);
      if (parentFunctionLayout == null) {
        break missingId;
      }
      PlaySecondMenuBinding binding_parentFunctionLayout = PlaySecondMenuBinding.bind(parentFunctionLayout);

      id = R.id.preview_btn_menu_jump_playback;
      ImageView previewBtnMenuJumpPlayback = rootView.findViewById(id);
      if (previewBtnMenuJumpPlayback == null) {
        break missingId;
      }

      id = R.id.preview_iv_menu_collect;
      ImageView previewIvMenuCollect = rootView.findViewById(id);
      if (previewIvMenuCollect == null) {
        break missingId;
      }

      id = R.id.preview_iv_menu_face_recognition;
      ImageView previewIvMenuFaceRecognition = rootView.findViewById(id);
      if (previewIvMenuFaceRecognition == null) {
        break missingId;
      }

      id = R.id.rightpull;
      ImageView rightpull = rootView.findViewById(id);
      if (rightpull == null) {
        break missingId;
      }

      // Many arguments share the ImageView type, so two swapped in this list would still compile;
      // the order must follow the constructor's parameter list.
      return new PlayBottomMenuBinding((RelativeLayout) rootView, bottomMenuPanel, hscrollLayout,
          leftpull, menuAlarmOutput, menuCapture, menuCorridorMode, menuLayout, menuMic, menuPtz,
          menuRealtimeOrFluent, menuRecord, menuSelectChannel, menuSmartLight, menuSound,
          menuStream, binding_parentFunctionLayout, previewBtnMenuJumpPlayback,
          previewIvMenuCollect, previewIvMenuFaceRecognition, rightpull);
    }
    // Reached only by a break. For example, if menu_mic is absent, the lookups from hscroll_layout
    // through menu_layout succeed and id still holds R.id.menu_mic when the break fires, so the
    // views after it are never looked up. getResourceName then turns that int into a
    // package:id/menu_mic style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
