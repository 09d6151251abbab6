/*
 * Binds the setting_activity_alarm_notification_setting layout, giving typed access to its check
 * boxes, containers and text view. inflate builds the tree detached, optionally adds it to a
 * parent, and passes the root to bind. bind resolves the six ids in order and constructs the
 * binding only after all of them succeed; otherwise it throws a NullPointerException naming the
 * first missing id.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.setting.R;

public final class SettingActivityAlarmNotificationSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout alarmMessage;

  @NonNull
  public final CheckBox cbConfigAlarmNoDisturb;

  @NonNull
  public final CheckBox cbConfigAlarmSound;

  @NonNull
  public final CheckBox cbConfigAlarmVibration;

  @NonNull
  public final LinearLayout llConfigAlarmRemind;

  @NonNull
  public final TextView tvAlarmSetting;

  private SettingActivityAlarmNotificationSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout alarmMessage, @NonNull CheckBox cbConfigAlarmNoDisturb,
      @NonNull CheckBox cbConfigAlarmSound, @NonNull CheckBox cbConfigAlarmVibration,
      @NonNull LinearLayout llConfigAlarmRemind, @NonNull TextView tvAlarmSetting) {
    this.rootView = rootView;
    this.alarmMessage = alarmMessage;
    this.cbConfigAlarmNoDisturb = cbConfigAlarmNoDisturb;
    this.cbConfigAlarmSound = cbConfigAlarmSound;
    this.cbConfigAlarmVibration = cbConfigAlarmVibration;
    this.llConfigAlarmRemind = llConfigAlarmRemind;
    this.tvAlarmSetting = tvAlarmSetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityAlarmNotificationSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Convenience form with no parent: the root gets no parent layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityAlarmNotificationSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps the return value as the layout root, while the parent argument
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.setting_activity_alarm_notification_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityAlarmNotificationSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.alarm_message;
      // The found view is cast to ConstraintLayout on assignment, so a view of another class under
      // this id fails here with ClassCastException.
      ConstraintLayout alarmMessage = rootView.findViewById(id);
      if (alarmMessage == null) {
        break missingId;
      }

      id = R.id.cb_config_alarm_no_disturb;
      CheckBox cbConfigAlarmNoDisturb = rootView.findViewById(id);
      if (cbConfigAlarmNoDisturb == null) {
        break missingId;
      }

      id = R.id.cb_config_alarm_sound;
      CheckBox cbConfigAlarmSound = rootView.findViewById(id);
      if (cbConfigAlarmSound == null) {
        break missingId;
      }

      id = R.id.cb_config_alarm_vibration;
      CheckBox cbConfigAlarmVibration = rootView.findViewById(id);
      if (cbConfigAlarmVibration == null) {
        break missingId;
      }

      id = R.id.ll_config_alarm_remind;
      LinearLayout llConfigAlarmRemind = rootView.findViewById(id);
      if (llConfigAlarmRemind == null) {
        break missingId;
      }

      id = R.id.tv_alarm_Setting;
      TextView tvAlarmSetting = rootView.findViewById(id);
      if (tvAlarmSetting == null) {
        break missingId;
      }

      return new SettingActivityAlarmNotificationSettingBinding((LinearLayout) rootView, alarmMessage,
          cbConfigAlarmNoDisturb, cbConfigAlarmSound, cbConfigAlarmVibration, llConfigAlarmRemind,
          tvAlarmSetting);
    }
    // Reached only after a break, with id still holding the failed lookup. For example, a layout
    // missing cb_config_alarm_sound, with the two earlier views present, produces a message ending
    // in that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
