/*
 * Gives typed access to the views of the alarm-channel selection layout: the expandable channel
 * list, the title bar and the search box. Both inflate overloads funnel into bind, which finds the
 * views in the order list, title bar, search box and throws on the first one absent.
 */
package com.taltalia.eye.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.alarm.R;

/**
 * View binding for alarm_device_activity_select_alarm_channel. Each view is looked up once in
 * bind, and a binding exists only if every listed view was found, so no field needs a null check.
 */
public final class AlarmDeviceActivitySelectAlarmChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ExpandableListView deviceElvChannelList;

  /**
   * The title bar's own binding, not its view; bind makes it from the view under
   * R.id.publico_titlebar.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final SearchView svDevice;

  private AlarmDeviceActivitySelectAlarmChannelBinding(@NonNull LinearLayout rootView,
      @NonNull ExpandableListView deviceElvChannelList,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull SearchView svDevice) {
    this.rootView = rootView;
    this.deviceElvChannelList = deviceElvChannelList;
    this.publicoTitlebar = publicoTitlebar;
    this.svDevice = svDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmDeviceActivitySelectAlarmChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmDeviceActivitySelectAlarmChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params. A
    // null parent is only allowed while attachToParent is false, since the next step calls addView
    // on it.
    View root = inflater.inflate(R.layout.alarm_device_activity_select_alarm_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmDeviceActivitySelectAlarmChannelBinding bind(@NonNull View rootView) {
    // Each step stores its id here before the lookup, so the exception message carries the id of
    // the first view found missing.
    int id;
    missingId: {
      id = R.id.device_elv_channel_list;
      ExpandableListView deviceElvChannelList = rootView.findViewById(id);
      if (deviceElvChannelList == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Built before sv_device is checked, so a failure inside the title bar's bind is reported
      // ahead of a missing search view.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.sv_device;
      SearchView svDevice = rootView.findViewById(id);
      if (svDevice == null) {
        break missingId;
      }

      // The cast means bind accepts only a LinearLayout as its root view; any other view fails
      // here with ClassCastException.
      return new AlarmDeviceActivitySelectAlarmChannelBinding((LinearLayout) rootView,
          deviceElvChannelList, binding_publicoTitlebar, svDevice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
