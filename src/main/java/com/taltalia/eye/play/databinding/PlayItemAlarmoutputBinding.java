/*
 * Binds the alarm-output list row, a RelativeLayout holding a settings button and a device name
 * text, to typed fields. Both inflate paths end in bind, which looks up both children by id before
 * it builds the object.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.publico.widget.MarqueeButton;

public final class PlayItemAlarmoutputBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MarqueeButton btnAlarmOutSettings;

  @NonNull
  public final TextView tvAlarmDeviceName;

  private PlayItemAlarmoutputBinding(@NonNull RelativeLayout rootView,
      @NonNull MarqueeButton btnAlarmOutSettings, @NonNull TextView tvAlarmDeviceName) {
    this.rootView = rootView;
    this.btnAlarmOutSettings = btnAlarmOutSettings;
    this.tvAlarmDeviceName = tvAlarmDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayItemAlarmoutputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayItemAlarmoutputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so parent only provides layout parameters; when attachToParent is true,
    // addView needs a non-null parent.
    View root = inflater.inflate(R.layout.play_item_alarmoutput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayItemAlarmoutputBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // A null lookup breaks out here with id unchanged, so if btn_alarm_out_settings is absent, the
    // second lookup never runs and that id is the one reported.
    missingId: {
      id = R.id.btn_alarm_out_settings;
      MarqueeButton btnAlarmOutSettings = rootView.findViewById(id);
      if (btnAlarmOutSettings == null) {
        break missingId;
      }

      id = R.id.tv_alarm_device_name;
      TextView tvAlarmDeviceName = rootView.findViewById(id);
      if (tvAlarmDeviceName == null) {
        break missingId;
      }

      // Both children were found; the cast throws ClassCastException if the row root is not a
      // RelativeLayout.
      return new PlayItemAlarmoutputBinding((RelativeLayout) rootView, btnAlarmOutSettings,
          tvAlarmDeviceName);
    }
    // Converts the numeric id into its resource name so the exception message names the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
