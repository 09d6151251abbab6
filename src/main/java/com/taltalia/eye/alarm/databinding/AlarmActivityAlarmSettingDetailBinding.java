/*
 * Binds the alarm setting detail layout to typed fields. inflate builds
 * alarm_activity_alarm_setting_detail, and bind resolves two check boxes, the event ListView and
 * the included title bar. The title bar is wrapped in its own PublicoIncludeTitleBinding. Both
 * inflate overloads end in bind, so a missing id throws when the binding is made. The root is cast
 * to LinearLayout.
 */
package com.taltalia.eye.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.alarm.R;

/**
 * View binding for alarm_activity_alarm_setting_detail. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class AlarmActivityAlarmSettingDetailBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox alarmCbTypeAll;

  /**
   * Only located here; the binding sets no adapter or items.
   */
  @NonNull
  public final ListView alarmLvAlarmEvent;

  @NonNull
  public final CheckBox cbPush;

  /**
   * Nested binding for the include, so its children are reached through it rather than by id.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private AlarmActivityAlarmSettingDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox alarmCbTypeAll, @NonNull ListView alarmLvAlarmEvent,
      @NonNull CheckBox cbPush, @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.alarmCbTypeAll = alarmCbTypeAll;
    this.alarmLvAlarmEvent = alarmLvAlarmEvent;
    this.cbPush = cbPush;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmActivityAlarmSettingDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the layout root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmActivityAlarmSettingDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind needs. The add
    // below does the attaching.
    View root = inflater.inflate(R.layout.alarm_activity_alarm_setting_detail, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmActivityAlarmSettingDetailBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so the exception below names the missing one.
    int id;
    // Any failed lookup breaks out of this block. Its normal end is a return, so the throw runs
    // only on a miss.
    missingId: {
      id = R.id.alarm_cb_type_all;
      CheckBox alarmCbTypeAll = rootView.findViewById(id);
      if (alarmCbTypeAll == null) {
        break missingId;
      }

      id = R.id.alarm_lv_alarm_event;
      ListView alarmLvAlarmEvent = rootView.findViewById(id);
      if (alarmLvAlarmEvent == null) {
        break missingId;
      }

      id = R.id.cb_push;
      CheckBox cbPush = rootView.findViewById(id);
      if (cbPush == null) {
        break missingId;
      }

      // Found by the include's id and checked before being wrapped.
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // PublicoIncludeTitleBinding.bind receives the include root found above and binds the title
      // bar's children relative to it.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new AlarmActivityAlarmSettingDetailBinding((LinearLayout) rootView, alarmCbTypeAll,
          alarmLvAlarmEvent, cbPush, binding_publicoTitlebar);
    }
    // For example, a missing cb_push is reported by a resource name ending in id/cb_push.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
