/*
 * Wraps popup_select_device_type_view, which holds two MyOptionView children under
 * ov_alarm_close_type and ov_alarm_open_type. inflate builds the tree; bind finds both children by
 * ID and keeps them with the root. Because the two fields share one type, only the order of the
 * constructor arguments keeps them apart.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for popup_select_device_type_view. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class PopupSelectDeviceTypeViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyOptionView ovAlarmCloseType;

  @NonNull
  public final MyOptionView ovAlarmOpenType;

  /**
   * Both option parameters are MyOptionView, so swapping them in bind would compile and silently
   * exchange the two fields.
   */
  private PopupSelectDeviceTypeViewBinding(@NonNull LinearLayout rootView,
      @NonNull MyOptionView ovAlarmCloseType, @NonNull MyOptionView ovAlarmOpenType) {
    this.rootView = rootView;
    this.ovAlarmCloseType = ovAlarmCloseType;
    this.ovAlarmOpenType = ovAlarmOpenType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupSelectDeviceTypeViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupSelectDeviceTypeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params during inflation, and attaching is a separate addView.
    // A null parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.popup_select_device_type_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupSelectDeviceTypeViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The close-type ID is checked first, so if both views are missing the message names
      // ov_alarm_close_type.
      id = R.id.ov_alarm_close_type;
      MyOptionView ovAlarmCloseType = rootView.findViewById(id);
      if (ovAlarmCloseType == null) {
        break missingId;
      }

      id = R.id.ov_alarm_open_type;
      MyOptionView ovAlarmOpenType = rootView.findViewById(id);
      if (ovAlarmOpenType == null) {
        break missingId;
      }

      return new PopupSelectDeviceTypeViewBinding((LinearLayout) rootView, ovAlarmCloseType,
          ovAlarmOpenType);
    }
    // Only a break reaches this line, so id holds the first ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
