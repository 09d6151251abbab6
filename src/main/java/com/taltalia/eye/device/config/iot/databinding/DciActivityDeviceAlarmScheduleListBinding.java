/*
 * Gives typed access to the alarm-schedule list layout: its title bar and seven Ruler widgets
 * stored as ruler1 to ruler7. The inflate overloads create the view tree and pass its root to
 * bind. bind resolves each id in turn and either returns a fully populated binding or throws for
 * the first id it cannot find. The binding keeps no state beyond these references, and each call
 * builds a new one with fresh lookups.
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
import com.taltalia.eye.device.config.iot.widget.Ruler;

/**
 * View binding for dci_activity_device_alarm_schedule_list. Each view is looked up once in bind,
 * and a binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceAlarmScheduleListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the title bar's own binding, built from the included view, so callers go through it
   * to reach that bar's children.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  /**
   * The seven Ruler references are separate fields, not an array, so code that walks them in
   * sequence has to name each one.
   */
  @NonNull
  public final Ruler ruler1;

  @NonNull
  public final Ruler ruler2;

  @NonNull
  public final Ruler ruler3;

  @NonNull
  public final Ruler ruler4;

  @NonNull
  public final Ruler ruler5;

  @NonNull
  public final Ruler ruler6;

  @NonNull
  public final Ruler ruler7;

  private DciActivityDeviceAlarmScheduleListBinding(@NonNull LinearLayout rootView,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull Ruler ruler1,
      @NonNull Ruler ruler2, @NonNull Ruler ruler3, @NonNull Ruler ruler4, @NonNull Ruler ruler5,
      @NonNull Ruler ruler6, @NonNull Ruler ruler7) {
    this.rootView = rootView;
    this.publicoTitlebar = publicoTitlebar;
    this.ruler1 = ruler1;
    this.ruler2 = ruler2;
    this.ruler3 = ruler3;
    this.ruler4 = ruler4;
    this.ruler5 = ruler5;
    this.ruler6 = ruler6;
    this.ruler7 = ruler7;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceAlarmScheduleListBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form for callers with no parent: the view is inflated without parent layout
    // params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceAlarmScheduleListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root, which bind then
    // casts. Attaching happens by hand below.
    View root = inflater.inflate(R.layout.dci_activity_device_alarm_schedule_list, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceAlarmScheduleListBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the throw after this block, and id still names the view that
    // was not found.
    missingId: {
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // ruler_1 through ruler_7 are checked in number order, so when several are missing the
      // lowest-numbered one is reported.
      id = R.id.ruler_1;
      Ruler ruler1 = rootView.findViewById(id);
      if (ruler1 == null) {
        break missingId;
      }

      id = R.id.ruler_2;
      Ruler ruler2 = rootView.findViewById(id);
      if (ruler2 == null) {
        break missingId;
      }

      id = R.id.ruler_3;
      Ruler ruler3 = rootView.findViewById(id);
      if (ruler3 == null) {
        break missingId;
      }

      id = R.id.ruler_4;
      Ruler ruler4 = rootView.findViewById(id);
      if (ruler4 == null) {
        break missingId;
      }

      id = R.id.ruler_5;
      Ruler ruler5 = rootView.findViewById(id);
      if (ruler5 == null) {
        break missingId;
      }

      id = R.id.ruler_6;
      Ruler ruler6 = rootView.findViewById(id);
      if (ruler6 == null) {
        break missingId;
      }

      id = R.id.ruler_7;
      Ruler ruler7 = rootView.findViewById(id);
      if (ruler7 == null) {
        break missingId;
      }

      // rootView must be a LinearLayout for this cast to succeed.
      return new DciActivityDeviceAlarmScheduleListBinding((LinearLayout) rootView,
          binding_publicoTitlebar, ruler1, ruler2, ruler3, ruler4, ruler5, ruler6, ruler7);
    }
    // The message carries the resource name, not the raw integer. For example, it ends in
    // ":id/ruler_4" when that Ruler is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
