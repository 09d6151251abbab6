/*
 * Wraps the alarm guard plan layout, giving typed access to the copy, reset and save buttons, the
 * main RecyclerView and the shared title bar. Either inflate builds the tree and hands it to bind,
 * or bind is called on an existing root; the private constructor only stores what bind found.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;

/**
 * View binding for device_activity_alarm_guard_plan_v. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DeviceActivityAlarmGuardPlanVBinding implements ViewBinding {
  /**
   * The view bind received, as a LinearLayout; getRoot hands back this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btCopy;

  @NonNull
  public final Button btReset;

  @NonNull
  public final Button btSave;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final RecyclerView rvMain;

  private DeviceActivityAlarmGuardPlanVBinding(@NonNull LinearLayout rootView,
      @NonNull Button btCopy, @NonNull Button btReset, @NonNull Button btSave,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull RecyclerView rvMain) {
    this.rootView = rootView;
    this.btCopy = btCopy;
    this.btReset = btReset;
    this.btSave = btSave;
    this.publicoTitlebar = publicoTitlebar;
    this.rvMain = rvMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceActivityAlarmGuardPlanVBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceActivityAlarmGuardPlanVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root; passing the parent still
    // lets the root's layout params be built for that container.
    View root = inflater.inflate(R.layout.device_activity_alarm_guard_plan_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceActivityAlarmGuardPlanVBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID in id before checking for null. Breaking out of this block leaves
    // the first missing ID there, so later lookups are skipped and the message names only that
    // one.
    missingId: {
      id = R.id.bt_copy;
      Button btCopy = rootView.findViewById(id);
      if (btCopy == null) {
        break missingId;
      }

      id = R.id.bt_reset;
      Button btReset = rootView.findViewById(id);
      if (btReset == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = rootView.findViewById(id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The title bar is an included layout, so its view is wrapped in its own binding.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rv_main;
      RecyclerView rvMain = rootView.findViewById(id);
      if (rvMain == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a
      // LinearLayout.
      return new DeviceActivityAlarmGuardPlanVBinding((LinearLayout) rootView, btCopy, btReset,
          btSave, binding_publicoTitlebar, rvMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
