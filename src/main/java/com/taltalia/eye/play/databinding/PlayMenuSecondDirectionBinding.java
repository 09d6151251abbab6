/*
 * Turns play_menu_second_direction into a typed holder for four CheckBoxes. inflate builds and
 * optionally attaches the tree. bind finds each box by id, stopping at the first one missing,
 * before calling the private constructor with the LinearLayout root.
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

/**
 * View binding for play_menu_second_direction. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class PlayMenuSecondDirectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox btFocalLength;

  @NonNull
  public final CheckBox btLargeAperture;

  @NonNull
  public final CheckBox btNearfocus;

  @NonNull
  public final CheckBox btPreset;

  /**
   * Only bind calls this, after all four CheckBoxes were found.
   */
  private PlayMenuSecondDirectionBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox btFocalLength, @NonNull CheckBox btLargeAperture,
      @NonNull CheckBox btNearfocus, @NonNull CheckBox btPreset) {
    this.rootView = rootView;
    this.btFocalLength = btFocalLength;
    this.btLargeAperture = btLargeAperture;
    this.btNearfocus = btNearfocus;
    this.btPreset = btPreset;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayMenuSecondDirectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root's layout_* attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayMenuSecondDirectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout root; the caller's
    // attach request is honoured just after by addView.
    View root = inflater.inflate(R.layout.play_menu_second_direction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayMenuSecondDirectionBinding bind(@NonNull View rootView) {
    int id;
    // Each break leaves this block with id set to the failed lookup, skipping the return.
    missingId: {
      id = R.id.bt_focal_length;
      // The view under bt_focal_length must be a CheckBox, or the assignment fails with a cast
      // error.
      CheckBox btFocalLength = rootView.findViewById(id);
      if (btFocalLength == null) {
        break missingId;
      }

      id = R.id.bt_large_aperture;
      CheckBox btLargeAperture = rootView.findViewById(id);
      if (btLargeAperture == null) {
        break missingId;
      }

      id = R.id.bt_nearfocus;
      CheckBox btNearfocus = rootView.findViewById(id);
      if (btNearfocus == null) {
        break missingId;
      }

      id = R.id.bt_preset;
      CheckBox btPreset = rootView.findViewById(id);
      if (btPreset == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new PlayMenuSecondDirectionBinding((LinearLayout) rootView, btFocalLength,
          btLargeAperture, btNearfocus, btPreset);
    }
    // Converts the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
