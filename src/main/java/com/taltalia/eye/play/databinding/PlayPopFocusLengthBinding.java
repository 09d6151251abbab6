/*
 * Gives typed access to the add_focal_length and reduce_focal_length ImageViews of the
 * play_pop_focus_length layout, whose root is a LinearLayout. An instance is made by inflate, then
 * bind, then the private constructor. bind checks both views in order and throws a
 * NullPointerException naming the first one missing, so the public fields are never null.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

@SuppressWarnings("ALL")
public final class PlayPopFocusLengthBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addFocalLength;

  @NonNull
  public final ImageView reduceFocalLength;

  private PlayPopFocusLengthBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView addFocalLength, @NonNull ImageView reduceFocalLength) {
    this.rootView = rootView;
    this.addFocalLength = addFocalLength;
    this.reduceFocalLength = reduceFocalLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPopFocusLengthBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root gets no parent to size its LayoutParams and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPopFocusLengthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.play_pop_focus_length, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPopFocusLengthBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // id is set before each lookup so the error path after this block can report which view was
    // absent; findViewById searches the root and all of its descendants.
    missingId: {
      id = R.id.add_focal_length;
      ImageView addFocalLength = rootView.findViewById(id);
      if (addFocalLength == null) {
        break missingId;
      }

      id = R.id.reduce_focal_length;
      ImageView reduceFocalLength = rootView.findViewById(id);
      if (reduceFocalLength == null) {
        break missingId;
      }

      return new PlayPopFocusLengthBinding((LinearLayout) rootView, addFocalLength,
          reduceFocalLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
