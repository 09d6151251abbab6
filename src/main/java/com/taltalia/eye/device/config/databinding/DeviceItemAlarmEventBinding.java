/*
 * Wraps a layout whose root is itself the option view, so there is nothing to search for. bind
 * casts the root and stores it both as the root and as ovAlarmEvent, and inflate only creates that
 * view and passes it to bind.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for device_item_alarm_event. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DeviceItemAlarmEventBinding implements ViewBinding {
  @NonNull
  private final MyOptionView rootView;

  @NonNull
  public final MyOptionView ovAlarmEvent;

  private DeviceItemAlarmEventBinding(@NonNull MyOptionView rootView,
      @NonNull MyOptionView ovAlarmEvent) {
    this.rootView = rootView;
    this.ovAlarmEvent = ovAlarmEvent;
  }

  @Override
  @NonNull
  public MyOptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceItemAlarmEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceItemAlarmEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.device_item_alarm_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceItemAlarmEventBinding bind(@NonNull View rootView) {
    // No findViewById runs here, so this null check on the root is the only missing-view check,
    // and it reports the parameter name rather than a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ovAlarmEvent and the root are the same object; a root that is not a MyOptionView throws
    // ClassCastException here.
    MyOptionView ovAlarmEvent = (MyOptionView) rootView;

    return new DeviceItemAlarmEventBinding((MyOptionView) rootView, ovAlarmEvent);
  }
}
