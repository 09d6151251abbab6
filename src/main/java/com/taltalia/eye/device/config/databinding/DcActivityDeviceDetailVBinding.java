/*
 * Holds typed references to the device detail screen: nine option views plus the title bar
 * binding. The option views cover the alarm and audio ports, the analog, digital and video
 * channels, model, MAC, release date and version. bind checks each id in turn and returns the
 * binding only if every one resolves. The first missing id, in the order checked, is reported by
 * exception.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dc_activity_device_detail_v. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DcActivityDeviceDetailVBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts its root argument to LinearLayout, so a layout with another
   * top element fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each of the nine option fields comes from one findViewById in bind and is never reassigned.
   */
  @NonNull
  public final MyOptionView ovAlarmPort;

  @NonNull
  public final MyOptionView ovAnalogChannel;

  @NonNull
  public final MyOptionView ovAudioPort;

  @NonNull
  public final MyOptionView ovDeviceModel;

  @NonNull
  public final MyOptionView ovDigitalChannel;

  @NonNull
  public final MyOptionView ovMac;

  @NonNull
  public final MyOptionView ovReleaseDate;

  @NonNull
  public final MyOptionView ovVersion;

  @NonNull
  public final MyOptionView ovVideoChannel;

  /**
   * Wraps the included title bar in its own binding rather than storing the raw view.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private DcActivityDeviceDetailVBinding(@NonNull LinearLayout rootView,
      @NonNull MyOptionView ovAlarmPort, @NonNull MyOptionView ovAnalogChannel,
      @NonNull MyOptionView ovAudioPort, @NonNull MyOptionView ovDeviceModel,
      @NonNull MyOptionView ovDigitalChannel, @NonNull MyOptionView ovMac,
      @NonNull MyOptionView ovReleaseDate, @NonNull MyOptionView ovVersion,
      @NonNull MyOptionView ovVideoChannel, @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.ovAlarmPort = ovAlarmPort;
    this.ovAnalogChannel = ovAnalogChannel;
    this.ovAudioPort = ovAudioPort;
    this.ovDeviceModel = ovDeviceModel;
    this.ovDigitalChannel = ovDigitalChannel;
    this.ovMac = ovMac;
    this.ovReleaseDate = ovReleaseDate;
    this.ovVersion = ovVersion;
    this.ovVideoChannel = ovVideoChannel;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDeviceDetailVBinding inflate(@NonNull LayoutInflater inflater) {
    // Standalone inflation with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDeviceDetailVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never lets the inflater attach; when attachToParent is true, the root is added to parent
    // afterwards, and a null parent in that case throws NullPointerException. A non-null parent
    // still shapes the root's layout params.
    View root = inflater.inflate(R.layout.dc_activity_device_detail_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDeviceDetailVBinding bind(@NonNull View rootView) {
    // Updated before every lookup; if ov_mac and ov_version were both missing, the break happens
    // at ov_mac and that is the id named.
    int id;
    missingId: {
      id = R.id.ov_alarm_port;
      MyOptionView ovAlarmPort = rootView.findViewById(id);
      if (ovAlarmPort == null) {
        break missingId;
      }

      id = R.id.ov_analog_channel;
      MyOptionView ovAnalogChannel = rootView.findViewById(id);
      if (ovAnalogChannel == null) {
        break missingId;
      }

      id = R.id.ov_audio_port;
      MyOptionView ovAudioPort = rootView.findViewById(id);
      if (ovAudioPort == null) {
        break missingId;
      }

      id = R.id.ov_device_model;
      MyOptionView ovDeviceModel = rootView.findViewById(id);
      if (ovDeviceModel == null) {
        break missingId;
      }

      id = R.id.ov_digital_channel;
      MyOptionView ovDigitalChannel = rootView.findViewById(id);
      if (ovDigitalChannel == null) {
        break missingId;
      }

      id = R.id.ov_mac;
      MyOptionView ovMac = rootView.findViewById(id);
      if (ovMac == null) {
        break missingId;
      }

      id = R.id.ov_release_date;
      MyOptionView ovReleaseDate = rootView.findViewById(id);
      if (ovReleaseDate == null) {
        break missingId;
      }

      id = R.id.ov_version;
      MyOptionView ovVersion = rootView.findViewById(id);
      if (ovVersion == null) {
        break missingId;
      }

      id = R.id.ov_video_channel;
      MyOptionView ovVideoChannel = rootView.findViewById(id);
      if (ovVideoChannel == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Built only after the include's root was found.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // Passes the found views in constructor order; each final field is set once and then never
      // changes.
      return new DcActivityDeviceDetailVBinding((LinearLayout) rootView, ovAlarmPort,
          ovAnalogChannel, ovAudioPort, ovDeviceModel, ovDigitalChannel, ovMac, ovReleaseDate,
          ovVersion, ovVideoChannel, binding_publicoTitlebar);
    }
    // Reached only by a break out of missingId; getResourceName turns the id into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
