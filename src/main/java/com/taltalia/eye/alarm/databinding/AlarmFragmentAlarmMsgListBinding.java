/*
 * Gives typed access to the views of the alarm message list screen: the settings and search icons,
 * the sticky-header alarm list, the pull-to-refresh wrapper and the title bar. The inflate
 * overloads lead to bind. bind checks the views in a fixed order and builds the binding only when
 * all of them are present, otherwise it throws with the first missing id.
 */
package com.taltalia.eye.alarm.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.alarm.R;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;
import com.taltalia.eye.publico.widget.stickyListHeaders.StickyListHeadersListView;

/**
 * View binding for alarm_fragment_alarm_msg_list. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class AlarmFragmentAlarmMsgListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAlarmSetting;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final StickyListHeadersListView lvAlarm;

  @NonNull
  public final XRefreshView outRefreshview;

  /**
   * Held as the included bar's binding, made in bind from the view found under
   * R.id.publico_titlebar.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private AlarmFragmentAlarmMsgListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAlarmSetting, @NonNull ImageView ivSearch,
      @NonNull StickyListHeadersListView lvAlarm, @NonNull XRefreshView outRefreshview,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.ivAlarmSetting = ivAlarmSetting;
    this.ivSearch = ivSearch;
    this.lvAlarm = lvAlarm;
    this.outRefreshview = outRefreshview;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlarmFragmentAlarmMsgListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlarmFragmentAlarmMsgListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root takes its layout params from the parent but is attached only by the next step, so
    // attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.alarm_fragment_alarm_msg_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlarmFragmentAlarmMsgListBinding bind(@NonNull View rootView) {
    // The lookup order is settings icon, search icon, list, refresh view, title bar. id keeps the
    // last one tried, so with several views absent the error names the earliest in that order.
    int id;
    missingId: {
      id = R.id.iv_alarm_setting;
      ImageView ivAlarmSetting = rootView.findViewById(id);
      if (ivAlarmSetting == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.lv_alarm;
      StickyListHeadersListView lvAlarm = rootView.findViewById(id);
      if (lvAlarm == null) {
        break missingId;
      }

      id = R.id.out_refreshview;
      XRefreshView outRefreshview = rootView.findViewById(id);
      if (outRefreshview == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Here the title bar is checked last, so its own bind runs only once the other four views
      // were found.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // The view passed to bind must be a LinearLayout; any other view fails at this cast with
      // ClassCastException.
      return new AlarmFragmentAlarmMsgListBinding((LinearLayout) rootView, ivAlarmSetting, ivSearch,
          lvAlarm, outRefreshview, binding_publicoTitlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
