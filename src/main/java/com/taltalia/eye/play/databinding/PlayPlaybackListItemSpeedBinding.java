/*
 * Gives typed access to the single TextView of the play_playback_list_item_speed layout, whose
 * root is a LinearLayout. The inflate overloads build the tree and pass its root to bind. bind
 * looks up playback_tv_speed_type and calls the private constructor only if it is found; otherwise
 * it throws a NullPointerException naming the missing id.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

@SuppressWarnings("ALL")
public final class PlayPlaybackListItemSpeedBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView playbackTvSpeedType;

  private PlayPlaybackListItemSpeedBinding(@NonNull LinearLayout rootView,
      @NonNull TextView playbackTvSpeedType) {
    this.rootView = rootView;
    this.playbackTvSpeedType = playbackTvSpeedType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPlaybackListItemSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPlaybackListItemSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only shapes the root's LayoutParams; attaching happens through addView below,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.play_playback_list_item_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPlaybackListItemSpeedBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.playback_tv_speed_type;
      TextView playbackTvSpeedType = rootView.findViewById(id);
      if (playbackTvSpeedType == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root passed in is not a LinearLayout.
      return new PlayPlaybackListItemSpeedBinding((LinearLayout) rootView, playbackTvSpeedType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
