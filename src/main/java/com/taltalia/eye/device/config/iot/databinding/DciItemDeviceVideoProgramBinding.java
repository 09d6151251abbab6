/*
 * Gives typed access to the views of the dci_item_device_video_program row: the root LinearLayout,
 * also exposed as llBackground, and three TextViews for date, start time and end time. The inflate
 * overloads inflate the layout unattached, add it to the parent when asked, and then hand the root
 * to bind. bind looks up each TextView by ID in a fixed order. It either builds the binding or
 * throws, naming the first ID it did not find.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.iot.R;

/**
 * View binding for dci_item_device_video_program. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DciItemDeviceVideoProgramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvStartTime;

  private DciItemDeviceVideoProgramBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBackground, @NonNull TextView tvDate, @NonNull TextView tvEndTime,
      @NonNull TextView tvStartTime) {
    this.rootView = rootView;
    this.llBackground = llBackground;
    this.tvDate = tvDate;
    this.tvEndTime = tvEndTime;
    this.tvStartTime = tvStartTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciItemDeviceVideoProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciItemDeviceVideoProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dci_item_device_video_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciItemDeviceVideoProgramBinding bind(@NonNull View rootView) {
    // id keeps the ID being looked up, so after a break the message names the exact missing view.
    // For example, if tv_date is found but tv_end_time is not, the message names tv_end_time, and
    // tv_start_time is never looked up.
    int id;
    missingId: {
      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = rootView.findViewById(id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = rootView.findViewById(id);
      if (tvStartTime == null) {
        break missingId;
      }

      // llBackground is the root itself, cast rather than looked up, so a listener set on it
      // covers the whole row.
      LinearLayout llBackground = (LinearLayout) rootView;

      return new DciItemDeviceVideoProgramBinding((LinearLayout) rootView, llBackground, tvDate,
          tvEndTime, tvStartTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
