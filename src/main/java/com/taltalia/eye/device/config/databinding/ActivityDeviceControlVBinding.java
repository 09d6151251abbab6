/*
 * Holds typed references to the device control screen's views: a reboot button, the IP address and
 * time config options, and the included title bar. Both inflate overloads end in bind. bind checks
 * the ids in a fixed order, stops at the first one not found and throws with its resource name.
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
 * View binding for activity_device_control_v. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class ActivityDeviceControlVBinding implements ViewBinding {
  /**
   * Top element of the layout, handed back by getRoot; bind casts whatever root it is given to
   * LinearLayout, so another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btReboot;

  @NonNull
  public final MyOptionView ovIpAddress;

  @NonNull
  public final MyOptionView ovTimeConfig;

  /**
   * Not the included view itself but a binding over it, made by PublicoIncludeTitleBinding.bind.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private ActivityDeviceControlVBinding(@NonNull LinearLayout rootView, @NonNull Button btReboot,
      @NonNull MyOptionView ovIpAddress, @NonNull MyOptionView ovTimeConfig,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.btReboot = btReboot;
    this.ovIpAddress = ovIpAddress;
    this.ovTimeConfig = ovTimeConfig;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceControlVBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceControlVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach; the root is added by hand afterwards instead. A
    // non-null parent still supplies the root's layout params, and attachToParent true with a null
    // parent ends in a NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_device_control_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceControlVBinding bind(@NonNull View rootView) {
    // Kept outside the labelled block so that, after a break, it still names the id that was
    // missing.
    int id;
    missingId: {
      id = R.id.bt_reboot;
      Button btReboot = rootView.findViewById(id);
      if (btReboot == null) {
        break missingId;
      }

      id = R.id.ov_ip_address;
      MyOptionView ovIpAddress = rootView.findViewById(id);
      if (ovIpAddress == null) {
        break missingId;
      }

      id = R.id.ov_time_config;
      MyOptionView ovTimeConfig = rootView.findViewById(id);
      if (ovTimeConfig == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      return new ActivityDeviceControlVBinding((LinearLayout) rootView, btReboot, ovIpAddress,
          ovTimeConfig, binding_publicoTitlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
