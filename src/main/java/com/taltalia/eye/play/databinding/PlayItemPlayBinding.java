/*
 * Binds one play cell layout, whose root is a PlayCellLayout, to typed fields: a timer sub-layout
 * held as its own binding, a device name text and two relative layouts. inflate produces a
 * detached view and calls bind. bind resolves each child by id, throws on the first one that is
 * absent, and builds the binding only when all are present.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.playwindow.PlayCellLayout;
import com.taltalia.eye.publico.widget.MarqueeTextView;

public final class PlayItemPlayBinding implements ViewBinding {
  @NonNull
  private final PlayCellLayout rootView;

  @NonNull
  public final PlayChronometerViewBinding clTalkTimer;

  @NonNull
  public final MarqueeTextView deviceName;

  /**
   * The same object as rootView; bind assigns it by casting the root, not by searching for it.
   */
  @NonNull
  public final PlayCellLayout ll;

  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final RelativeLayout rlStateBar;

  private PlayItemPlayBinding(@NonNull PlayCellLayout rootView,
      @NonNull PlayChronometerViewBinding clTalkTimer, @NonNull MarqueeTextView deviceName,
      @NonNull PlayCellLayout ll, @NonNull RelativeLayout rl, @NonNull RelativeLayout rlStateBar) {
    this.rootView = rootView;
    this.clTalkTimer = clTalkTimer;
    this.deviceName = deviceName;
    this.ll = ll;
    this.rl = rl;
    this.rlStateBar = rlStateBar;
  }

  @Override
  @NonNull
  public PlayCellLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayItemPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayItemPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with false, so parent only gives layout parameters; attaching through addView
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.play_item_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayItemPlayBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.cl_talk_timer;
      View clTalkTimer = rootView.findViewById(id);
      if (clTalkTimer == null) {
        break missingId;
      }
      // The timer child is first checked for presence and then wrapped in its own binding, so the
      // clTalkTimer field is that binding rather than the raw view.
      PlayChronometerViewBinding binding_clTalkTimer = PlayChronometerViewBinding.bind(clTalkTimer);

      id = R.id.device_name;
      MarqueeTextView deviceName = rootView.findViewById(id);
      if (deviceName == null) {
        break missingId;
      }

      // A cast instead of a lookup, so id does not change and no missing-id error can name this
      // field; a root of another type throws ClassCastException here, after the two earlier
      // lookups.
      PlayCellLayout ll = (PlayCellLayout) rootView;

      id = R.id.rl;
      RelativeLayout rl = rootView.findViewById(id);
      if (rl == null) {
        break missingId;
      }

      id = R.id.rl_state_bar;
      RelativeLayout rlStateBar = rootView.findViewById(id);
      if (rlStateBar == null) {
        break missingId;
      }

      return new PlayItemPlayBinding((PlayCellLayout) rootView, binding_clTalkTimer, deviceName,
          ll, rl, rlStateBar);
    }
    // id is the one whose lookup returned null; its resource name goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
