/*
 * Wraps the inflated alarm-schedule configuration layout in an object with typed references to its
 * save Button, title bar, plan RecyclerView and eight MyCheckTextBox views. Both inflate overloads
 * end in bind. bind looks up each view by id in a fixed order, then either builds the binding or
 * throws, naming the first id it could not find. Callers read the public final fields directly
 * instead of calling findViewById themselves, and getRoot returns the LinearLayout that sits at
 * the top of the tree.
 */
package com.taltalia.eye.device.config.iot.databinding;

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
import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.MyCheckTextBox;

/**
 * View binding for dci_activity_device_alarm_schedule_config. Each view is looked up once in bind,
 * and a binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceAlarmScheduleConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSave;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final RecyclerView rvPlan;

  @NonNull
  public final MyCheckTextBox tvAll;

  @NonNull
  public final MyCheckTextBox tvFriday;

  @NonNull
  public final MyCheckTextBox tvMonday;

  @NonNull
  public final MyCheckTextBox tvSaturday;

  @NonNull
  public final MyCheckTextBox tvSunday;

  @NonNull
  public final MyCheckTextBox tvThursday;

  @NonNull
  public final MyCheckTextBox tvTuesday;

  @NonNull
  public final MyCheckTextBox tvWednesday;

  private DciActivityDeviceAlarmScheduleConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button btSave, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull RecyclerView rvPlan, @NonNull MyCheckTextBox tvAll, @NonNull MyCheckTextBox tvFriday,
      @NonNull MyCheckTextBox tvMonday, @NonNull MyCheckTextBox tvSaturday,
      @NonNull MyCheckTextBox tvSunday, @NonNull MyCheckTextBox tvThursday,
      @NonNull MyCheckTextBox tvTuesday, @NonNull MyCheckTextBox tvWednesday) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.publicoTitlebar = publicoTitlebar;
    this.rvPlan = rvPlan;
    this.tvAll = tvAll;
    this.tvFriday = tvFriday;
    this.tvMonday = tvMonday;
    this.tvSaturday = tvSaturday;
    this.tvSunday = tvSunday;
    this.tvThursday = tvThursday;
    this.tvTuesday = tvTuesday;
    this.tvWednesday = tvWednesday;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Narrows ViewBinding's View return type to LinearLayout, which matches the cast that bind
    // applies to the same object.
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceAlarmScheduleConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the root is inflated with no parent to build
    // layout params for, and it stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceAlarmScheduleConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // the parent. The parent, when given, only shapes the root's layout params, and attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.dci_activity_device_alarm_schedule_config, parent, false);
    if (attachToParent) {
      // Whenever attachToParent is true, parent must be non-null, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceAlarmScheduleConfigBinding bind(@NonNull View rootView) {
    // id is reassigned before every lookup, so after a break it still holds the id that failed.
    int id;
    // Any break out of this labeled block skips the return and lands on the throw below. Reaching
    // the end of the block without a break is the only way to get a binding back.
    missingId: {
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
      // The nested bind runs only after the include's root was found, so a missing include is
      // reported as publico_titlebar.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rv_plan;
      RecyclerView rvPlan = rootView.findViewById(id);
      if (rvPlan == null) {
        break missingId;
      }

      // Lookups stop at the first miss. If tv_all and tv_sunday were both absent, only tv_all
      // would be named.
      id = R.id.tv_all;
      MyCheckTextBox tvAll = rootView.findViewById(id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_friday;
      MyCheckTextBox tvFriday = rootView.findViewById(id);
      if (tvFriday == null) {
        break missingId;
      }

      id = R.id.tv_monday;
      MyCheckTextBox tvMonday = rootView.findViewById(id);
      if (tvMonday == null) {
        break missingId;
      }

      id = R.id.tv_saturday;
      MyCheckTextBox tvSaturday = rootView.findViewById(id);
      if (tvSaturday == null) {
        break missingId;
      }

      id = R.id.tv_sunday;
      MyCheckTextBox tvSunday = rootView.findViewById(id);
      if (tvSunday == null) {
        break missingId;
      }

      id = R.id.tv_thursday;
      MyCheckTextBox tvThursday = rootView.findViewById(id);
      if (tvThursday == null) {
        break missingId;
      }

      id = R.id.tv_tuesday;
      MyCheckTextBox tvTuesday = rootView.findViewById(id);
      if (tvTuesday == null) {
        break missingId;
      }

      id = R.id.tv_wednesday;
      MyCheckTextBox tvWednesday = rootView.findViewById(id);
      if (tvWednesday == null) {
        break missingId;
      }

      // The cast needs the layout's root to be a LinearLayout. Any other view type throws
      // ClassCastException before the constructor runs.
      return new DciActivityDeviceAlarmScheduleConfigBinding((LinearLayout) rootView, btSave,
          binding_publicoTitlebar, rvPlan, tvAll, tvFriday, tvMonday, tvSaturday, tvSunday,
          tvThursday, tvTuesday, tvWednesday);
    }
    // getResourceName turns the numeric id into a "package:type/entry" string, so a missing
    // tv_friday gives a message ending in ":id/tv_friday".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
