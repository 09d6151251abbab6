/*
 * Binds the four CheckBoxes of the play_playback_type layout to final fields under a LinearLayout
 * root. Inflation always ends in bind, which looks up cb_type1, cb_type2, cb_type3 and cb_video in
 * that order. It keeps the current id so the first missing view can be named in the
 * NullPointerException it throws, and it builds a binding only when all four exist.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

@SuppressWarnings("ALL")
public final class PlayPlaybackTypeBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbType1;

  @NonNull
  public final CheckBox cbType2;

  @NonNull
  public final CheckBox cbType3;

  @NonNull
  public final CheckBox cbVideo;

  private PlayPlaybackTypeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbType1,
      @NonNull CheckBox cbType2, @NonNull CheckBox cbType3, @NonNull CheckBox cbVideo) {
    this.rootView = rootView;
    this.cbType1 = cbType1;
    this.cbType2 = cbType2;
    this.cbType3 = cbType3;
    this.cbVideo = cbVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPlaybackTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent and attaches nothing, so the caller has to place getRoot in a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPlaybackTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which is what bind needs;
    // attaching is left to addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.play_playback_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPlaybackTypeBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.cb_type1;
      CheckBox cbType1 = rootView.findViewById(id);
      if (cbType1 == null) {
        break missingId;
      }

      id = R.id.cb_type2;
      CheckBox cbType2 = rootView.findViewById(id);
      if (cbType2 == null) {
        break missingId;
      }

      id = R.id.cb_type3;
      CheckBox cbType3 = rootView.findViewById(id);
      if (cbType3 == null) {
        break missingId;
      }

      id = R.id.cb_video;
      CheckBox cbVideo = rootView.findViewById(id);
      if (cbVideo == null) {
        break missingId;
      }

      // All four lookups passed; the LinearLayout cast fails with ClassCastException for any other
      // root type.
      return new PlayPlaybackTypeBinding((LinearLayout) rootView, cbType1, cbType2, cbType3, cbVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
