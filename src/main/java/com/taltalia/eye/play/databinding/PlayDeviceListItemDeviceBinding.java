/*
 * Gives typed access to the views of the play_device_list_item_device layout under a FrameLayout
 * root: a device type image, a quick preview image, the item container, the name text and a
 * divider. inflate creates the tree and passes its root to bind, which looks up the five ids in
 * order. It builds the instance only when all exist; otherwise a NullPointerException names the
 * first missing id.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

public final class PlayDeviceListItemDeviceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivDeviceType;

  @NonNull
  public final ImageView ivQuickPreview;

  @NonNull
  public final RelativeLayout rlDeviceItem;

  @NonNull
  public final TextView tvDeviceName;

  /**
   * Typed as plain View, so a view of any class with the v_divider id satisfies bind.
   */
  @NonNull
  public final View vDivider;

  private PlayDeviceListItemDeviceBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivDeviceType, @NonNull ImageView ivQuickPreview,
      @NonNull RelativeLayout rlDeviceItem, @NonNull TextView tvDeviceName, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivDeviceType = ivDeviceType;
    this.ivQuickPreview = ivQuickPreview;
    this.rlDeviceItem = rlDeviceItem;
    this.tvDeviceName = tvDeviceName;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayDeviceListItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayDeviceListItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind receives the new root, not the parent. The parent only
    // lends LayoutParams, and a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.play_device_list_item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayDeviceListItemDeviceBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.iv_device_type;
      // findViewById searches the whole subtree; a view found with this id that is not an
      // ImageView fails with ClassCastException at this assignment.
      ImageView ivDeviceType = rootView.findViewById(id);
      if (ivDeviceType == null) {
        break missingId;
      }

      id = R.id.iv_quick_preview;
      ImageView ivQuickPreview = rootView.findViewById(id);
      if (ivQuickPreview == null) {
        break missingId;
      }

      id = R.id.rl_device_item;
      RelativeLayout rlDeviceItem = rootView.findViewById(id);
      if (rlDeviceItem == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = rootView.findViewById(id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      return new PlayDeviceListItemDeviceBinding((FrameLayout) rootView, ivDeviceType, ivQuickPreview,
          rlDeviceItem, tvDeviceName, vDivider);
    }
    // For example, if rl_device_item is absent, iv_device_type and iv_quick_preview are found, id
    // holds R.id.rl_device_item, and the last two ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
