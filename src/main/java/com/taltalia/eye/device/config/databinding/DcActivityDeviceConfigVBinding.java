/*
 * Holds typed references to the device settings menu: seven option views for advanced settings,
 * alarm, control, detail, storage, video encode and video program, plus the title bar binding.
 * bind checks the ids in the order shown, from ov_advance_settings to publico_titlebar. It returns
 * a binding only when all are found; otherwise it throws for the first missing one.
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
 * View binding for dc_activity_device_config_v. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DcActivityDeviceConfigVBinding implements ViewBinding {
  /**
   * getRoot's return value; bind casts its argument to LinearLayout without a check, so a
   * different root type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyOptionView ovAdvanceSettings;

  @NonNull
  public final MyOptionView ovAlarmSettings;

  @NonNull
  public final MyOptionView ovControl;

  @NonNull
  public final MyOptionView ovDetail;

  @NonNull
  public final MyOptionView ovStorageManage;

  @NonNull
  public final MyOptionView ovVideoEncode;

  @NonNull
  public final MyOptionView ovVideoProgram;

  /**
   * A nested binding over the included title bar, not a plain view.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private DcActivityDeviceConfigVBinding(@NonNull LinearLayout rootView,
      @NonNull MyOptionView ovAdvanceSettings, @NonNull MyOptionView ovAlarmSettings,
      @NonNull MyOptionView ovControl, @NonNull MyOptionView ovDetail,
      @NonNull MyOptionView ovStorageManage, @NonNull MyOptionView ovVideoEncode,
      @NonNull MyOptionView ovVideoProgram, @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.ovAdvanceSettings = ovAdvanceSettings;
    this.ovAlarmSettings = ovAlarmSettings;
    this.ovControl = ovControl;
    this.ovDetail = ovDetail;
    this.ovStorageManage = ovStorageManage;
    this.ovVideoEncode = ovVideoEncode;
    this.ovVideoProgram = ovVideoProgram;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDeviceConfigVBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDeviceConfigVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; the root is added by hand when asked. A non-null parent still
    // provides layout params, while attachToParent true with a null parent throws a
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.dc_activity_device_config_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDeviceConfigVBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup; if both ov_control and ov_video_encode were missing, the
    // break comes at ov_control and only that id is reported.
    int id;
    missingId: {
      id = R.id.ov_advance_settings;
      MyOptionView ovAdvanceSettings = rootView.findViewById(id);
      if (ovAdvanceSettings == null) {
        break missingId;
      }

      id = R.id.ov_alarm_settings;
      MyOptionView ovAlarmSettings = rootView.findViewById(id);
      if (ovAlarmSettings == null) {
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

      id = R.id.ov_storage_manage;
      MyOptionView ovStorageManage = rootView.findViewById(id);
      if (ovStorageManage == null) {
        break missingId;
      }

      id = R.id.ov_video_encode;
      MyOptionView ovVideoEncode = rootView.findViewById(id);
      if (ovVideoEncode == null) {
        break missingId;
      }

      id = R.id.ov_video_program;
      MyOptionView ovVideoProgram = rootView.findViewById(id);
      if (ovVideoProgram == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Bound only after the include's root was found, so PublicoIncludeTitleBinding.bind never
      // receives null here.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // Argument order matches the constructor, which sets each final field once, so a binding
      // never changes after bind.
      return new DcActivityDeviceConfigVBinding((LinearLayout) rootView, ovAdvanceSettings,
          ovAlarmSettings, ovControl, ovDetail, ovStorageManage, ovVideoEncode, ovVideoProgram,
          binding_publicoTitlebar);
    }
    // Only reached through a break; the id's resource name, in package:type/name form, goes into
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
