/*
 * Binds the device control layout: a reboot Button, six MyOptionView rows and the shared title
 * bar, all reachable as public final fields once bind succeeds. Both inflate overloads end in
 * bind. bind checks the ids in a fixed order, from bt_reboot to publico_titlebar, and throws
 * naming the first one it cannot find instead of returning a partly filled binding. Nothing is
 * cached between calls, so each inflate or bind call makes a new binding with fresh lookups.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dci_activity_device_control. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btReboot;

  @NonNull
  public final MyOptionView ovInfraredLight;

  @NonNull
  public final MyOptionView ovLedControl;

  @NonNull
  public final MyOptionView ovSdCard;

  @NonNull
  public final MyOptionView ovSmartSwitch;

  @NonNull
  public final MyOptionView ovVideo;

  @NonNull
  public final MyOptionView ovVideoFlip;

  /**
   * Holds the title bar's own binding object, so its child views are reached as publicoTitlebar's
   * fields.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  /**
   * The private constructor only copies references. bind is the one place that checks they are
   * non-null, so all instances come from it.
   */
  private DciActivityDeviceControlBinding(@NonNull LinearLayout rootView, @NonNull Button btReboot,
      @NonNull MyOptionView ovInfraredLight, @NonNull MyOptionView ovLedControl,
      @NonNull MyOptionView ovSdCard, @NonNull MyOptionView ovSmartSwitch,
      @NonNull MyOptionView ovVideo, @NonNull MyOptionView ovVideoFlip,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.btReboot = btReboot;
    this.ovInfraredLight = ovInfraredLight;
    this.ovLedControl = ovLedControl;
    this.ovSdCard = ovSdCard;
    this.ovSmartSwitch = ovSmartSwitch;
    this.ovVideo = ovVideo;
    this.ovVideoFlip = ovVideoFlip;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as a LinearLayout, the same type bind casts it to.
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent: the view is not attached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflater returns the layout root that bind expects, even
    // when a parent is passed.
    View root = inflater.inflate(R.layout.dci_activity_device_control, parent, false);
    if (attachToParent) {
      // This call needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceControlBinding bind(@NonNull View rootView) {
    int id;
    // A break from any check below jumps to the throw after this block. The value last written to
    // id decides which view the message names.
    missingId: {
      id = R.id.bt_reboot;
      // A null result means no view under rootView carries this id, and the break skips every
      // remaining lookup.
      Button btReboot = rootView.findViewById(id);
      if (btReboot == null) {
        break missingId;
      }

      id = R.id.ov_infrared_light;
      MyOptionView ovInfraredLight = rootView.findViewById(id);
      if (ovInfraredLight == null) {
        break missingId;
      }

      id = R.id.ov_led_control;
      MyOptionView ovLedControl = rootView.findViewById(id);
      if (ovLedControl == null) {
        break missingId;
      }

      id = R.id.ov_sd_card;
      MyOptionView ovSdCard = rootView.findViewById(id);
      if (ovSdCard == null) {
        break missingId;
      }

      id = R.id.ov_smart_switch;
      MyOptionView ovSmartSwitch = rootView.findViewById(id);
      if (ovSmartSwitch == null) {
        break missingId;
      }

      id = R.id.ov_video;
      MyOptionView ovVideo = rootView.findViewById(id);
      if (ovVideo == null) {
        break missingId;
      }

      id = R.id.ov_video_flip;
      MyOptionView ovVideoFlip = rootView.findViewById(id);
      if (ovVideoFlip == null) {
        break missingId;
      }

      // The title bar is checked last, so a missing option row is always reported ahead of a
      // missing title bar.
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // The cast requires the layout's root to be a LinearLayout.
      return new DciActivityDeviceControlBinding((LinearLayout) rootView, btReboot, ovInfraredLight,
          ovLedControl, ovSdCard, ovSmartSwitch, ovVideo, ovVideoFlip, binding_publicoTitlebar);
    }
    // For example, with ov_sd_card absent, the message is "Missing required view with ID: "
    // followed by the package name and ":id/ov_sd_card".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
