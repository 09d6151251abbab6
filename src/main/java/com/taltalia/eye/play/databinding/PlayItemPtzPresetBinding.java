/*
 * Binds one PTZ preset item to typed fields: a ConstraintLayout root with a card, an image, a
 * selection icon and a name text. inflate builds the view without attaching it and calls bind.
 * bind looks up the four children by id in order and reuses the root as the background field. If a
 * child is missing, it throws and names the first id it could not find.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.widget.MyImageView;

public final class PlayItemPtzPresetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvImage;

  @NonNull
  public final MyImageView image;

  @NonNull
  public final ImageView ivItemSelect;

  /**
   * The same object as rootView; bind fills it by casting the root.
   */
  @NonNull
  public final ConstraintLayout rlBackground;

  @NonNull
  public final TextView tvName;

  private PlayItemPtzPresetBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvImage, @NonNull MyImageView image, @NonNull ImageView ivItemSelect,
      @NonNull ConstraintLayout rlBackground, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.cvImage = cvImage;
    this.image = image;
    this.ivItemSelect = ivItemSelect;
    this.rlBackground = rlBackground;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayItemPtzPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayItemPtzPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means parent only supplies layout parameters; with attachToParent true,
    // addView attaches the view and parent must be non-null.
    View root = inflater.inflate(R.layout.play_item_ptz_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayItemPtzPresetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.cv_image;
      CardView cvImage = rootView.findViewById(id);
      if (cvImage == null) {
        break missingId;
      }

      id = R.id.image;
      MyImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.iv_item_select;
      ImageView ivItemSelect = rootView.findViewById(id);
      if (ivItemSelect == null) {
        break missingId;
      }

      // The root is used as rlBackground, so no lookup runs and id stays unchanged until tv_name
      // is assigned next; a root that is not a ConstraintLayout throws ClassCastException here.
      ConstraintLayout rlBackground = (ConstraintLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // All four lookups succeeded; rootView and rlBackground are passed as the same object.
      return new PlayItemPtzPresetBinding((ConstraintLayout) rootView, cvImage, image, ivItemSelect,
          rlBackground, tvName);
    }
    // getResourceName maps the failing id to its full name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
