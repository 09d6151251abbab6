/*
 * Wraps dci_activity_device_alarm_config, a layout with four MyOptionView rows and an included
 * title bar. inflate builds the tree and passes its root to bind. bind finds the four rows in a
 * fixed order, then locates the include and wraps it in a PublicoIncludeTitleBinding of its own.
 * It builds the binding only if nothing was missing, and otherwise reports the first absent ID.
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
 * View binding for dci_activity_device_alarm_config. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceAlarmConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyOptionView ovCryDetection;

  @NonNull
  public final MyOptionView ovHumanDetection;

  @NonNull
  public final MyOptionView ovMotionDetection;

  @NonNull
  public final MyOptionView ovPirDetection;

  /**
   * A nested binding, not a View; bind builds it from the view found under publico_titlebar.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  /**
   * All four detection parameters are MyOptionView, so bind must pass them in exactly this order.
   * A swap compiles and mislabels the rows.
   */
  private DciActivityDeviceAlarmConfigBinding(@NonNull LinearLayout rootView,
      @NonNull MyOptionView ovCryDetection, @NonNull MyOptionView ovHumanDetection,
      @NonNull MyOptionView ovMotionDetection, @NonNull MyOptionView ovPirDetection,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.ovCryDetection = ovCryDetection;
    this.ovHumanDetection = ovHumanDetection;
    this.ovMotionDetection = ovMotionDetection;
    this.ovPirDetection = ovPirDetection;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceAlarmConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceAlarmConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params; attaching is done by addView afterwards, which fails
    // on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dci_activity_device_alarm_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceAlarmConfigBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first miss. For example, if ov_pir_detection is the only missing view,
    // the first three succeed, id becomes ov_pir_detection, and the break reports that name.
    missingId: {
      id = R.id.ov_cry_detection;
      MyOptionView ovCryDetection = rootView.findViewById(id);
      if (ovCryDetection == null) {
        break missingId;
      }

      id = R.id.ov_human_detection;
      MyOptionView ovHumanDetection = rootView.findViewById(id);
      if (ovHumanDetection == null) {
        break missingId;
      }

      id = R.id.ov_motion_detection;
      MyOptionView ovMotionDetection = rootView.findViewById(id);
      if (ovMotionDetection == null) {
        break missingId;
      }

      id = R.id.ov_pir_detection;
      MyOptionView ovPirDetection = rootView.findViewById(id);
      if (ovPirDetection == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // Fetched as a plain View first, so a missing include gives the same missing-view error as
      // the rows above.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The nested bind checks the title bar's own children. Any exception from it propagates
      // straight out of this method instead of going through the message below.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // The root cast runs after all lookups, so a root that is not a LinearLayout fails with
      // ClassCastException even when every child exists.
      return new DciActivityDeviceAlarmConfigBinding((LinearLayout) rootView, ovCryDetection,
          ovHumanDetection, ovMotionDetection, ovPirDetection, binding_publicoTitlebar);
    }
    // id still holds the ID whose lookup failed when the block was left, so the message names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
