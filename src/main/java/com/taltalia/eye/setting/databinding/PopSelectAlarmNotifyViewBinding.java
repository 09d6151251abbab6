/*
 * Binds the pop_select_alarm_notify_view layout, exposing four text views and three plain views
 * under a ConstraintLayout root. inflate always inflates without attaching, adds the root to the
 * parent itself when asked, and returns the result of bind. bind resolves all seven ids in a fixed
 * order and constructs the binding only when every one is found.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.setting.R;

public final class PopSelectAlarmNotifyViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvAlarm;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvRealtimePreview;

  @NonNull
  public final TextView tvRemotePlayback;

  /**
   * view1 to view3 are typed only as View, so bind accepts any view class the layout puts under
   * those ids.
   */
  @NonNull
  public final View view1;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  private PopSelectAlarmNotifyViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvAlarm, @NonNull TextView tvCancel, @NonNull TextView tvRealtimePreview,
      @NonNull TextView tvRemotePlayback, @NonNull View view1, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.tvAlarm = tvAlarm;
    this.tvCancel = tvCancel;
    this.tvRealtimePreview = tvRealtimePreview;
    this.tvRemotePlayback = tvRemotePlayback;
    this.view1 = view1;
    this.view2 = view2;
    this.view3 = view3;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopSelectAlarmNotifyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopSelectAlarmNotifyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater use the parent's layout
    // parameters while still returning the layout root; attaching is done just below.
    View root = inflater.inflate(R.layout.pop_select_alarm_notify_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopSelectAlarmNotifyViewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to that lookup. If several views are
    // missing, only the first in this order, starting with tv_alarm, is reported.
    missingId: {
      id = R.id.tv_alarm;
      TextView tvAlarm = rootView.findViewById(id);
      if (tvAlarm == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_realtime_preview;
      TextView tvRealtimePreview = rootView.findViewById(id);
      if (tvRealtimePreview == null) {
        break missingId;
      }

      id = R.id.tv_remote_playback;
      TextView tvRemotePlayback = rootView.findViewById(id);
      if (tvRemotePlayback == null) {
        break missingId;
      }

      id = R.id.view1;
      View view1 = rootView.findViewById(id);
      if (view1 == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = rootView.findViewById(id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = rootView.findViewById(id);
      if (view3 == null) {
        break missingId;
      }

      return new PopSelectAlarmNotifyViewBinding((ConstraintLayout) rootView, tvAlarm, tvCancel,
          tvRealtimePreview, tvRemotePlayback, view1, view2, view3);
    }
    // getResourceName turns the numeric id into its package:type/name form for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
