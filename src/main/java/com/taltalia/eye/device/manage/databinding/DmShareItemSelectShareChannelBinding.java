/*
 * Binds the dm_share_item_select_share_channel layout: a CardView holding a background
 * ConstraintLayout, two images, two texts and a bottom line view. Both inflate overloads funnel
 * into bind, which resolves the six children in a fixed order and fails on the first one missing
 * from the tree. The fields are final, so a binding stays tied to the one view tree it was made
 * from.
 */
package com.taltalia.eye.device.manage.databinding;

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

import com.taltalia.eye.device.manage.R;

public final class DmShareItemSelectShareChannelBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final ImageView ivCheckState;

  @NonNull
  public final ImageView ivModifyConfig;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSubName;

  /**
   * Typed only as View, so any widget with the v_bottom_line id satisfies the lookup.
   */
  @NonNull
  public final View vBottomLine;

  private DmShareItemSelectShareChannelBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clBackground, @NonNull ImageView ivCheckState,
      @NonNull ImageView ivModifyConfig, @NonNull TextView tvName, @NonNull TextView tvSubName,
      @NonNull View vBottomLine) {
    this.rootView = rootView;
    this.clBackground = clBackground;
    this.ivCheckState = ivCheckState;
    this.ivModifyConfig = ivModifyConfig;
    this.tvName = tvName;
    this.tvSubName = tvSubName;
    this.vBottomLine = vBottomLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DmShareItemSelectShareChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmShareItemSelectShareChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that layout params still come from parent. The view is added
    // below only when attachToParent is true.
    View root = inflater.inflate(R.layout.dm_share_item_select_share_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmShareItemSelectShareChannelBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in the order of the constructor's parameters, and id is overwritten before each
    // one. For example, if tv_name is absent, id holds R.id.tv_name when the break lands, and the
    // exception names that resource.
    missingId: {
      id = R.id.cl_background;
      ConstraintLayout clBackground = rootView.findViewById(id);
      if (clBackground == null) {
        break missingId;
      }

      id = R.id.iv_check_state;
      ImageView ivCheckState = rootView.findViewById(id);
      if (ivCheckState == null) {
        break missingId;
      }

      id = R.id.iv_modify_config;
      ImageView ivModifyConfig = rootView.findViewById(id);
      if (ivModifyConfig == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_sub_name;
      TextView tvSubName = rootView.findViewById(id);
      if (tvSubName == null) {
        break missingId;
      }

      id = R.id.v_bottom_line;
      View vBottomLine = rootView.findViewById(id);
      if (vBottomLine == null) {
        break missingId;
      }

      // Casting the root to CardView throws ClassCastException if the layout's root is another
      // type.
      return new DmShareItemSelectShareChannelBinding((CardView) rootView, clBackground,
          ivCheckState, ivModifyConfig, tvName, tvSubName, vBottomLine);
    }
    // getResourceName turns the int id back into its package:type/entry name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
