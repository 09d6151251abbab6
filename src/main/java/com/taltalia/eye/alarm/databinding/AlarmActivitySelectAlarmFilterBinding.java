/*
 * Binds the alarm filter layout to typed fields. inflate builds
 * alarm_activity_select_alarm_filter, and bind resolves ten required views: a search button, two
 * time rows with two text views, two channel rows with two name text views, and the title bar. The
 * title bar is wrapped in its own PublicoIncludeTitleBinding. Lookups run in a fixed order and
 * stop at the first miss. The root is cast to LinearLayout.
 */
package com.taltalia.eye.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.alarm.R;

/**
 * View binding for alarm_activity_select_alarm_filter. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class AlarmActivitySelectAlarmFilterBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button alarmBtSearch;

  /**
   * The field keeps the RelativeLayout type of its layout element. Any other type under this id
   * fails in bind.
   */
  @NonNull
  public final RelativeLayout alarmRlEndTime;

  @NonNull
  public final RelativeLayout alarmRlStartTime;

  @NonNull
  public final TextView alarmTvBeginTime;

  @NonNull
  public final TextView alarmTvEndTime;

  /**
   * Nested binding, so the title bar's children are reached through it rather than by id.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final RelativeLayout rlChannel;

  @NonNull
  public final RelativeLayout rlChannelType;

  @NonNull
  public final TextView tvChannelName;

  @NonNull
  public final TextView tvTypeName;

  /**
   * Private: instances come only from bind, after all ten lookups succeeded.
   */
  private AlarmActivitySelectAlarmFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button alarmBtSearch, @NonNull RelativeLayout alarmRlEndTime,
      @NonNull RelativeLayout alarmRlStartTime, @NonNull TextView alarmTvBeginTime,
      @NonNull TextView alarmTvEndTime, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull RelativeLayout rlChannel, @NonNull RelativeLayout rlChannelType,
      @NonNull TextView tvChannelName, @NonNull TextView tvTypeName) {
    this.rootView = rootView;
    this.alarmBtSearch = alarmBtSearch;
    this.alarmRlEndTime = alarmRlEndTime;
    this.alarmRlStartTime = alarmRlStartTime;
    this.alarmTvBeginTime = alarmTvBeginTime;
    this.alarmTvEndTime = alarmTvEndTime;
    this.publicoTitlebar = publicoTitlebar;
    this.rlChannel = rlChannel;
    this.rlChannelType = rlChannelType;
    this.tvChannelName = tvChannelName;
    this.tvTypeName = tvTypeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmActivitySelectAlarmFilterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the layout root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmActivitySelectAlarmFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, not the parent. The add
    // below does the attaching.
    View root = inflater.inflate(R.layout.alarm_activity_select_alarm_filter, parent, false);
    // attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmActivitySelectAlarmFilterBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path can name it.
    int id;
    // Lookups run in the order below and break at the first miss. If two views are missing, only
    // the earlier is reported: alarm_rl_end_time before alarm_rl_start_time, for example.
    missingId: {
      id = R.id.alarm_bt_search;
      Button alarmBtSearch = rootView.findViewById(id);
      if (alarmBtSearch == null) {
        break missingId;
      }

      id = R.id.alarm_rl_end_time;
      // findViewById's generic result is cast on assignment. A non-RelativeLayout under this id
      // throws ClassCastException here.
      RelativeLayout alarmRlEndTime = rootView.findViewById(id);
      if (alarmRlEndTime == null) {
        break missingId;
      }

      id = R.id.alarm_rl_start_time;
      RelativeLayout alarmRlStartTime = rootView.findViewById(id);
      if (alarmRlStartTime == null) {
        break missingId;
      }

      id = R.id.alarm_tv_begin_time;
      TextView alarmTvBeginTime = rootView.findViewById(id);
      if (alarmTvBeginTime == null) {
        break missingId;
      }

      id = R.id.alarm_tv_end_time;
      TextView alarmTvEndTime = rootView.findViewById(id);
      if (alarmTvEndTime == null) {
        break missingId;
      }

      // Found by the include's id and checked before being wrapped.
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // PublicoIncludeTitleBinding.bind receives the include root and binds the title bar's
      // children relative to it.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rl_channel;
      RelativeLayout rlChannel = rootView.findViewById(id);
      if (rlChannel == null) {
        break missingId;
      }

      id = R.id.rl_channel_type;
      RelativeLayout rlChannelType = rootView.findViewById(id);
      if (rlChannelType == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = rootView.findViewById(id);
      if (tvChannelName == null) {
        break missingId;
      }

      id = R.id.tv_type_name;
      TextView tvTypeName = rootView.findViewById(id);
      if (tvTypeName == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded. The cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      return new AlarmActivitySelectAlarmFilterBinding((LinearLayout) rootView, alarmBtSearch,
          alarmRlEndTime, alarmRlStartTime, alarmTvBeginTime, alarmTvEndTime,
          binding_publicoTitlebar, rlChannel, rlChannelType, tvChannelName, tvTypeName);
    }
    // The failing id is turned into its resource name. For example, a missing rl_channel_type is
    // reported by a name ending in id/rl_channel_type.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so both inflate overloads pass it straight to their caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
