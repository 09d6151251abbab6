/*
 * Holds the two children of the device_explist_item_channel_grid layout, a divider view and a
 * NestedGridView, under a RelativeLayout root. Both inflate overloads go through bind, which
 * checks device_divide and then device_gv_channel_grid. It either builds the binding or throws a
 * NullPointerException naming the missing id.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.NestedGridView;

public final class DeviceExplistItemChannelGridBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as a plain View, so a view of any type with this id is accepted.
   */
  @NonNull
  public final View deviceDivide;

  @NonNull
  public final NestedGridView deviceGvChannelGrid;

  private DeviceExplistItemChannelGridBinding(@NonNull RelativeLayout rootView,
      @NonNull View deviceDivide, @NonNull NestedGridView deviceGvChannelGrid) {
    this.rootView = rootView;
    this.deviceDivide = deviceDivide;
    this.deviceGvChannelGrid = deviceGvChannelGrid;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceExplistItemChannelGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceExplistItemChannelGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view as the RelativeLayout root that bind casts below;
    // when attachToParent is true the parent must be non-null for the addView call.
    View root = inflater.inflate(R.layout.device_explist_item_channel_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceExplistItemChannelGridBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.device_divide;
      View deviceDivide = rootView.findViewById(id);
      if (deviceDivide == null) {
        break missingId;
      }

      id = R.id.device_gv_channel_grid;
      // Checked second, so if both ids are missing the message names device_divide.
      NestedGridView deviceGvChannelGrid = rootView.findViewById(id);
      if (deviceGvChannelGrid == null) {
        break missingId;
      }

      // ClassCastException results if the layout root is not a RelativeLayout.
      return new DeviceExplistItemChannelGridBinding((RelativeLayout) rootView, deviceDivide,
          deviceGvChannelGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
