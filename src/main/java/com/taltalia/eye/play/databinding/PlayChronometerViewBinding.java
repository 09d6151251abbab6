/*
 * Gives typed access to the Chronometer and ImageView of the play_chronometer_view layout. inflate
 * builds the tree and hands its root to bind, which looks up ch_talk and then img_talk. It
 * constructs the binding only when both exist; otherwise it throws a NullPointerException that
 * names the first absent id.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

public final class PlayChronometerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Chronometer chTalk;

  @NonNull
  public final ImageView imgTalk;

  private PlayChronometerViewBinding(@NonNull ConstraintLayout rootView, @NonNull Chronometer chTalk,
      @NonNull ImageView imgTalk) {
    this.rootView = rootView;
    this.chTalk = chTalk;
    this.imgTalk = imgTalk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayChronometerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayChronometerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that the inflated root, not the parent, reaches bind; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.play_chronometer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayChronometerViewBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.ch_talk;
      Chronometer chTalk = rootView.findViewById(id);
      if (chTalk == null) {
        break missingId;
      }

      id = R.id.img_talk;
      ImageView imgTalk = rootView.findViewById(id);
      if (imgTalk == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes after both lookups, so a missing child is reported before
      // a wrong root type would fail with ClassCastException.
      return new PlayChronometerViewBinding((ConstraintLayout) rootView, chTalk, imgTalk);
    }
    // For example, with ch_talk present and img_talk absent, id holds R.id.img_talk here and the
    // message names img_talk.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
