/*
 * Binds dm_fragment_device_manage, whose root holds the device ListView and a SwipeRefreshLayout.
 * DeviceManageFragment inflates it into its container with attach false, then gives the list its
 * adapter and item clicks and uses the refresh layout for pull-to-refresh. bind checks both ids in
 * order and throws with the first missing one's resource name.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.manage.R;

/**
 * View binding for dm_fragment_device_manage (the device list tab).
 */
public final class DmFragmentDeviceManageBinding implements ViewBinding {
  /**
   * bind casts the root view to LinearLayout, so the layout's root must be one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvDevice;

  @NonNull
  public final SwipeRefreshLayout srlDevice;

  private DmFragmentDeviceManageBinding(@NonNull LinearLayout rootView, @NonNull ListView lvDevice,
      @NonNull SwipeRefreshLayout srlDevice) {
    this.rootView = rootView;
    this.lvDevice = lvDevice;
    this.srlDevice = srlDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Only this three-argument form exists here; passing true for attachToParent needs a non-null
   * parent.
   */
  @NonNull
  public static DmFragmentDeviceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dm_fragment_device_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmFragmentDeviceManageBinding bind(@NonNull View rootView) {
    // Set before each findViewById, so it names the view that was not found when the block is
    // left.
    int id;
    missingId: {
      id = R.id.lv_device;
      ListView lvDevice = rootView.findViewById(id);
      if (lvDevice == null) {
        break missingId;
      }

      id = R.id.srl_device;
      SwipeRefreshLayout srlDevice = rootView.findViewById(id);
      if (srlDevice == null) {
        break missingId;
      }

      return new DmFragmentDeviceManageBinding((LinearLayout) rootView, lvDevice, srlDevice);
    }
    // For example, a layout without srl_device produces a message ending in its
    // package:id/srl_device resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
