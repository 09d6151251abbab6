/*
 * Binds the device configuration layout so that its five MyOptionView rows and its title bar
 * become public fields. inflate builds the tree and delegates to bind. bind searches the root once
 * per id, in the same order the fields are declared, and returns a binding only when all six are
 * present; otherwise it throws with the name of the first missing id. getRoot exposes the root
 * LinearLayout for the caller to display.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dci_activity_device_config. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyOptionView ovAdvanceSetting;

  @NonNull
  public final MyOptionView ovAlarmSetting;

  @NonNull
  public final MyOptionView ovControl;

  @NonNull
  public final MyOptionView ovDetail;

  @NonNull
  public final MyOptionView ovVideoProgram;

  /**
   * Holds the binding of the included title bar rather than a View. bind creates it last, after
   * all the option rows have been found.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private DciActivityDeviceConfigBinding(@NonNull LinearLayout rootView,
      @NonNull MyOptionView ovAdvanceSetting, @NonNull MyOptionView ovAlarmSetting,
      @NonNull MyOptionView ovControl, @NonNull MyOptionView ovDetail,
      @NonNull MyOptionView ovVideoProgram, @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.ovAdvanceSetting = ovAdvanceSetting;
    this.ovAlarmSetting = ovAlarmSetting;
    this.ovControl = ovControl;
    this.ovDetail = ovDetail;
    this.ovVideoProgram = ovVideoProgram;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the same object that was passed to bind, narrowed to LinearLayout.
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent there is nothing to build layout params for, and the inflated root stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's root even when a parent is given; the
    // parent only decides which layout params are created.
    View root = inflater.inflate(R.layout.dci_activity_device_config, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails at addView, so the two have to be given
      // together.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceConfigBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed check share one throw. id is updated before each lookup
    // so that throw reports the right view.
    missingId: {
      id = R.id.ov_advance_setting;
      MyOptionView ovAdvanceSetting = rootView.findViewById(id);
      if (ovAdvanceSetting == null) {
        break missingId;
      }

      id = R.id.ov_alarm_setting;
      MyOptionView ovAlarmSetting = rootView.findViewById(id);
      if (ovAlarmSetting == null) {
        break missingId;
      }

      id = R.id.ov_control;
      MyOptionView ovControl = rootView.findViewById(id);
      if (ovControl == null) {
        break missingId;
      }

      id = R.id.ov_detail;
      MyOptionView ovDetail = rootView.findViewById(id);
      if (ovDetail == null) {
        break missingId;
      }

      id = R.id.ov_video_program;
      MyOptionView ovVideoProgram = rootView.findViewById(id);
      if (ovVideoProgram == null) {
        break missingId;
      }

      // The title bar is looked up last here, so if both an option row and the title bar are
      // missing, the option row is reported.
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // The cast requires the root view to be a LinearLayout.
      return new DciActivityDeviceConfigBinding((LinearLayout) rootView, ovAdvanceSetting,
          ovAlarmSetting, ovControl, ovDetail, ovVideoProgram, binding_publicoTitlebar);
    }
    // For example, a missing ov_detail gives "Missing required view with ID: " followed by the
    // package name and ":id/ov_detail".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
