/*
 * Exposes the two ImageViews of the play_pop_aperture layout, add_aperture and reduce_aperture,
 * under a LinearLayout root. Both inflate overloads end in bind, which keeps the last searched id
 * in id. When either view is absent, the thrown NullPointerException names that resource. The
 * private constructor runs only once both views are found.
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
public final class PlayPopApertureBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addAperture;

  @NonNull
  public final ImageView reduceAperture;

  private PlayPopApertureBinding(@NonNull LinearLayout rootView, @NonNull ImageView addAperture,
      @NonNull ImageView reduceAperture) {
    this.rootView = rootView;
    this.addAperture = addAperture;
    this.reduceAperture = reduceAperture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPopApertureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPopApertureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs the root's LayoutParams here; when asked, addView below attaches the
    // root, and it throws if parent is null.
    View root = inflater.inflate(R.layout.play_pop_aperture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPopApertureBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.add_aperture;
      ImageView addAperture = rootView.findViewById(id);
      if (addAperture == null) {
        break missingId;
      }

      id = R.id.reduce_aperture;
      ImageView reduceAperture = rootView.findViewById(id);
      if (reduceAperture == null) {
        break missingId;
      }

      return new PlayPopApertureBinding((LinearLayout) rootView, addAperture, reduceAperture);
    }
    // Reached only by a break, with id still holding the id whose lookup failed; for example,
    // add_aperture if the first search came back null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
