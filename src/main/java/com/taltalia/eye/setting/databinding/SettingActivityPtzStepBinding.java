/*
 * Connects the PTZ step layout to typed fields for its root, its value text and its seek bar. Both
 * inflate overloads inflate the layout and pass its root to bind, which looks the ids up in turn
 * and either builds the binding or throws naming the first id not found.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.setting.R;

/**
 * View binding for setting_activity_ptz_step. Its views with ids are required.
 */
public final class SettingActivityPtzStepBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvPtzStepValue;

  @NonNull
  public final SeekBar sbPtzStep;

  private SettingActivityPtzStepBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvPtzStepValue,
      @NonNull SeekBar sbPtzStep) {
    this.rootView = rootView;
    this.tvPtzStepValue = tvPtzStepValue;
    this.sbPtzStep = sbPtzStep;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityPtzStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityPtzStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater: the parent, if any, only lends its layout
    // params, and the view is added below, so the root handed to bind is always the layout's own
    // LinearLayout.
    View root = inflater.inflate(R.layout.setting_activity_ptz_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityPtzStepBinding bind(@NonNull View rootView) {
    int id;
    // id holds the last id tried, so a break leaves it set to the missing view's id for the
    // message below.
    missingId: {
      id = R.id.tv_ptz_step_value;
      TextView tvPtzStepValue = rootView.findViewById(id);
      if (tvPtzStepValue == null) {
        break missingId;
      }

      id = R.id.sb_ptz_step;
      SeekBar sbPtzStep = rootView.findViewById(id);
      if (sbPtzStep == null) {
        break missingId;
      }


      return new SettingActivityPtzStepBinding((LinearLayout) rootView, tvPtzStepValue, sbPtzStep);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
