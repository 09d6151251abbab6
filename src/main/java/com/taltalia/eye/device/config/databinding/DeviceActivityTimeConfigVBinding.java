/*
 * Wraps the device time configuration layout, giving typed access to the save button, the
 * time-zone and device-time rows, a DST setting container, the DST switch, mode, start and end
 * rows, and the shared title bar. inflate builds the view tree and passes its root to bind, and
 * bind may also be called directly on an existing root. bind looks the views up in a fixed order
 * and stops at the first missing one, and the private constructor only stores the results.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for device_activity_time_config_v. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DeviceActivityTimeConfigVBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view bind was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSave;

  @NonNull
  public final LinearLayout llDstSetting;

  @NonNull
  public final MyOptionView ovDeviceTime;

  @NonNull
  public final MyOptionView ovDstEndTime;

  @NonNull
  public final MyOptionView ovDstMode;

  @NonNull
  public final MyOptionView ovDstStartTime;

  @NonNull
  public final MyOptionView ovDstSwitch;

  @NonNull
  public final MyOptionView ovTimeZone;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private DeviceActivityTimeConfigVBinding(@NonNull LinearLayout rootView, @NonNull Button btSave,
      @NonNull LinearLayout llDstSetting, @NonNull MyOptionView ovDeviceTime,
      @NonNull MyOptionView ovDstEndTime, @NonNull MyOptionView ovDstMode,
      @NonNull MyOptionView ovDstStartTime, @NonNull MyOptionView ovDstSwitch,
      @NonNull MyOptionView ovTimeZone, @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.llDstSetting = llDstSetting;
    this.ovDeviceTime = ovDeviceTime;
    this.ovDstEndTime = ovDstEndTime;
    this.ovDstMode = ovDstMode;
    this.ovDstStartTime = ovDstStartTime;
    this.ovDstSwitch = ovDstSwitch;
    this.ovTimeZone = ovTimeZone;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceActivityTimeConfigVBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceActivityTimeConfigVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the result is this layout's root; the parent, if any, is used
    // only to build layout params.
    View root = inflater.inflate(R.layout.device_activity_time_config_v, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceActivityTimeConfigVBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the view just searched, so a break leaves the first missing one
    // there. Of the nine lookups, a missing ov_dst_mode means ov_dst_start_time and the three
    // after it are never tried.
    missingId: {
      id = R.id.bt_save;
      Button btSave = rootView.findViewById(id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.ll_dst_setting;
      LinearLayout llDstSetting = rootView.findViewById(id);
      if (llDstSetting == null) {
        break missingId;
      }

      id = R.id.ov_device_time;
      MyOptionView ovDeviceTime = rootView.findViewById(id);
      if (ovDeviceTime == null) {
        break missingId;
      }

      id = R.id.ov_dst_end_time;
      MyOptionView ovDstEndTime = rootView.findViewById(id);
      if (ovDstEndTime == null) {
        break missingId;
      }

      id = R.id.ov_dst_mode;
      MyOptionView ovDstMode = rootView.findViewById(id);
      if (ovDstMode == null) {
        break missingId;
      }

      id = R.id.ov_dst_start_time;
      MyOptionView ovDstStartTime = rootView.findViewById(id);
      if (ovDstStartTime == null) {
        break missingId;
      }

      id = R.id.ov_dst_switch;
      MyOptionView ovDstSwitch = rootView.findViewById(id);
      if (ovDstSwitch == null) {
        break missingId;
      }

      id = R.id.ov_time_zone;
      MyOptionView ovTimeZone = rootView.findViewById(id);
      if (ovTimeZone == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The title bar is the last lookup and the only included layout, so it is wrapped in its own
      // binding before the constructor runs.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // The cast throws ClassCastException when the layout root is not a LinearLayout.
      return new DeviceActivityTimeConfigVBinding((LinearLayout) rootView, btSave, llDstSetting,
          ovDeviceTime, ovDstEndTime, ovDstMode, ovDstStartTime, ovDstSwitch, ovTimeZone,
          binding_publicoTitlebar);
    }
    // Turns the numeric ID into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
