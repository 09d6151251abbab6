/*
 * Gives typed access to the one view of the dci_item_alarm_schedule_mode layout, whose root is
 * itself a MyOptionView. Both inflate overloads inflate the layout unattached and pass the root to
 * bind, which casts and wraps it. As a result rootView and ovItem hold the same object.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dci_item_alarm_schedule_mode. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DciItemAlarmScheduleModeBinding implements ViewBinding {
  @NonNull
  private final MyOptionView rootView;

  @NonNull
  public final MyOptionView ovItem;

  private DciItemAlarmScheduleModeBinding(@NonNull MyOptionView rootView,
      @NonNull MyOptionView ovItem) {
    this.rootView = rootView;
    this.ovItem = ovItem;
  }

  @Override
  @NonNull
  public MyOptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static DciItemAlarmScheduleModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciItemAlarmScheduleModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attachToParent false, so bind receives the layout's own
    // root rather than the parent; attaching happens afterwards with addView when asked. Passing
    // true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dci_item_alarm_schedule_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciItemAlarmScheduleModeBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the option view itself, so no lookup by ID is needed; a root of any other class
    // fails here with ClassCastException.
    MyOptionView ovItem = (MyOptionView) rootView;

    return new DciItemAlarmScheduleModeBinding((MyOptionView) rootView, ovItem);
  }
}
