/*
 * Binds the video program layout, exposing its save Button, three MyOptionView rows, a
 * RecyclerView and the title bar as public final fields. The inflate overloads create the tree and
 * call bind. bind looks up each id once in a fixed order and either constructs the binding or
 * throws with the name of the first id it cannot find, so a binding never holds a null view.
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
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dci_activity_device_video_program. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceVideoProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSave;

  @NonNull
  public final MyOptionView ovAlarm;

  @NonNull
  public final MyOptionView ovAllDay;

  @NonNull
  public final MyOptionView ovTiming;

  /**
   * Nested binding for the included title bar, so its children are reached through it.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final RecyclerView rvList;

  private DciActivityDeviceVideoProgramBinding(@NonNull LinearLayout rootView,
      @NonNull Button btSave, @NonNull MyOptionView ovAlarm, @NonNull MyOptionView ovAllDay,
      @NonNull MyOptionView ovTiming, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.ovAlarm = ovAlarm;
    this.ovAllDay = ovAllDay;
    this.ovTiming = ovTiming;
    this.publicoTitlebar = publicoTitlebar;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same root that bind received, returned as a LinearLayout.
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceVideoProgramBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent: nothing is attached and no parent layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceVideoProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout root rather than the parent,
    // and bind relies on that.
    View root = inflater.inflate(R.layout.dci_activity_device_video_program, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, because addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceVideoProgramBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks to the throw that follows this block, with id still naming the failed
    // view.
    missingId: {
      id = R.id.bt_save;
      Button btSave = rootView.findViewById(id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.ov_alarm;
      MyOptionView ovAlarm = rootView.findViewById(id);
      if (ovAlarm == null) {
        break missingId;
      }

      id = R.id.ov_all_day;
      MyOptionView ovAllDay = rootView.findViewById(id);
      if (ovAllDay == null) {
        break missingId;
      }

      id = R.id.ov_timing;
      MyOptionView ovTiming = rootView.findViewById(id);
      if (ovTiming == null) {
        break missingId;
      }

      // The title bar is checked after the three option rows and before rv_list, so when several
      // views are missing, this order decides which one is named.
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new DciActivityDeviceVideoProgramBinding((LinearLayout) rootView, btSave, ovAlarm,
          ovAllDay, ovTiming, binding_publicoTitlebar, rvList);
    }
    // For example, a missing ov_timing produces a message ending in ":id/ov_timing".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
