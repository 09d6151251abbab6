/*
 * Holds typed references to the alarm detail screen: four option rows and a sensitivity card with
 * its layout, seekbar and text label. inflate builds the view tree from the layout and hands the
 * root to bind. bind looks up all eight required children in the order they are declared and
 * builds the binding only if it finds every one. There is no include here, so every field is a
 * direct view reference.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.MotionDetectionSensitivitySeekbar;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public final class DeviceActivityAlarmConfigDetailVBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cvSensitivity;

  @NonNull
  public final LinearLayout llSensitivity;

  @NonNull
  public final MyOptionView ovAlarmEnable;

  @NonNull
  public final MyOptionView ovAlarmInput;

  @NonNull
  public final MyOptionView ovAlarmPlan;

  @NonNull
  public final MyOptionView ovChannel;

  /**
   * Typed as the custom seekbar class; findViewById's generic result is cast on assignment, so a
   * view with this ID of a different type makes bind throw ClassCastException.
   */
  @NonNull
  public final MotionDetectionSensitivitySeekbar seekSensitivity;

  @NonNull
  public final TextView tvSensitivity;

  private DeviceActivityAlarmConfigDetailVBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cvSensitivity, @NonNull LinearLayout llSensitivity,
      @NonNull MyOptionView ovAlarmEnable, @NonNull MyOptionView ovAlarmInput,
      @NonNull MyOptionView ovAlarmPlan, @NonNull MyOptionView ovChannel,
      @NonNull MotionDetectionSensitivitySeekbar seekSensitivity, @NonNull TextView tvSensitivity) {
    this.rootView = rootView;
    this.cvSensitivity = cvSensitivity;
    this.llSensitivity = llSensitivity;
    this.ovAlarmEnable = ovAlarmEnable;
    this.ovAlarmInput = ovAlarmInput;
    this.ovAlarmPlan = ovAlarmPlan;
    this.ovChannel = ovChannel;
    this.seekSensitivity = seekSensitivity;
    this.tvSensitivity = tvSensitivity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceActivityAlarmConfigDetailVBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceActivityAlarmConfigDetailVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and uses parent only for the root's layout params, so that bind
    // receives the layout's own root and not the parent.
    View root = inflater.inflate(R.layout.device_activity_alarm_config_detail_v, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceActivityAlarmConfigDetailVBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id keeps the last ID tried. For example, if cv_sensitivity and ll_sensitivity are found but
    // ov_alarm_enable is not, the exception names ov_alarm_enable and the other five IDs are never
    // tried.
    missingId: {
      id = R.id.cv_sensitivity;
      CardView cvSensitivity = rootView.findViewById(id);
      if (cvSensitivity == null) {
        break missingId;
      }

      id = R.id.ll_sensitivity;
      LinearLayout llSensitivity = rootView.findViewById(id);
      if (llSensitivity == null) {
        break missingId;
      }

      id = R.id.ov_alarm_enable;
      MyOptionView ovAlarmEnable = rootView.findViewById(id);
      if (ovAlarmEnable == null) {
        break missingId;
      }

      id = R.id.ov_alarm_input;
      MyOptionView ovAlarmInput = rootView.findViewById(id);
      if (ovAlarmInput == null) {
        break missingId;
      }

      id = R.id.ov_alarm_plan;
      MyOptionView ovAlarmPlan = rootView.findViewById(id);
      if (ovAlarmPlan == null) {
        break missingId;
      }

      id = R.id.ov_channel;
      MyOptionView ovChannel = rootView.findViewById(id);
      if (ovChannel == null) {
        break missingId;
      }

      id = R.id.seek_sensitivity;
      MotionDetectionSensitivitySeekbar seekSensitivity = rootView.findViewById(id);
      if (seekSensitivity == null) {
        break missingId;
      }

      id = R.id.tv_sensitivity;
      TextView tvSensitivity = rootView.findViewById(id);
      if (tvSensitivity == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new DeviceActivityAlarmConfigDetailVBinding((ConstraintLayout) rootView, cvSensitivity,
          llSensitivity, ovAlarmEnable, ovAlarmInput, ovAlarmPlan, ovChannel, seekSensitivity,
          tvSensitivity);
    }
    // Resolves the int ID to its package:type/entry name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
