/*
 * Binds the device_grid_item_channel cell layout, a LinearLayout with a channel checkbox, a
 * thumbnail image, a type status image and a channel name. Callers inflate a fresh cell or bind an
 * existing one. Either way, bind resolves the four children in order and returns a binding whose
 * fields are final and non-null, or throws a NullPointerException naming the first absent id.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

public final class DeviceGridItemChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox deviceCbChannel;

  @NonNull
  public final ImageView deviceIvChannelThumbnail;

  @NonNull
  public final ImageView deviceIvTypeStatus;

  @NonNull
  public final TextView deviceTvChannelName;

  /**
   * Called only from bind after every lookup has succeeded, which is what backs the NonNull
   * annotations on the fields.
   */
  private DeviceGridItemChannelBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox deviceCbChannel, @NonNull ImageView deviceIvChannelThumbnail,
      @NonNull ImageView deviceIvTypeStatus, @NonNull TextView deviceTvChannelName) {
    this.rootView = rootView;
    this.deviceCbChannel = deviceCbChannel;
    this.deviceIvChannelThumbnail = deviceIvChannelThumbnail;
    this.deviceIvTypeStatus = deviceIvTypeStatus;
    this.deviceTvChannelName = deviceTvChannelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceGridItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against the parent for layout params but attaches only on request; with
   * attachToParent false, the parent may be null.
   */
  @NonNull
  public static DeviceGridItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_grid_item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceGridItemChannelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Checks follow this order, so if both device_cb_channel and device_tv_channel_name are
      // missing, the message names device_cb_channel.
      id = R.id.device_cb_channel;
      CheckBox deviceCbChannel = rootView.findViewById(id);
      if (deviceCbChannel == null) {
        break missingId;
      }

      id = R.id.device_iv_channel_thumbnail;
      ImageView deviceIvChannelThumbnail = rootView.findViewById(id);
      if (deviceIvChannelThumbnail == null) {
        break missingId;
      }

      id = R.id.device_iv_type_status;
      ImageView deviceIvTypeStatus = rootView.findViewById(id);
      if (deviceIvTypeStatus == null) {
        break missingId;
      }

      id = R.id.device_tv_channel_name;
      TextView deviceTvChannelName = rootView.findViewById(id);
      if (deviceTvChannelName == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DeviceGridItemChannelBinding((LinearLayout) rootView, deviceCbChannel,
          deviceIvChannelThumbnail, deviceIvTypeStatus, deviceTvChannelName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
