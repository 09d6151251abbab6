/*
 * Gives typed access to the views of the dm_popwindow_more_operation layout: a list, a title text
 * and a cancel text under a LinearLayout root. Either inflate overload creates the view tree and
 * hands it to bind, which looks up each child by id once and keeps it in a final field. bind can
 * also be called directly on a view that is already inflated. Callers then read the public fields
 * and use getRoot as the view to show.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.manage.R;

public final class DmPopwindowMoreOperationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView deviceLvData;

  @NonNull
  public final TextView deviceTvTitle;

  @NonNull
  public final TextView tvCancel;

  private DmPopwindowMoreOperationBinding(@NonNull LinearLayout rootView,
      @NonNull ListView deviceLvData, @NonNull TextView deviceTvTitle, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.deviceLvData = deviceLvData;
    this.deviceTvTitle = deviceTvTitle;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmPopwindowMoreOperationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmPopwindowMoreOperationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching happens in the
    // next step, and only when asked, so the view is never added twice.
    View root = inflater.inflate(R.layout.dm_popwindow_more_operation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmPopwindowMoreOperationBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Each lookup stores its id first, so breaking out of this block leaves id naming the view
    // that was not found. Reaching the return means all three were found.
    missingId: {
      id = R.id.device_lv_data;
      ListView deviceLvData = rootView.findViewById(id);
      if (deviceLvData == null) {
        break missingId;
      }

      id = R.id.device_tv_title;
      TextView deviceTvTitle = rootView.findViewById(id);
      if (deviceTvTitle == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout, or this cast throws ClassCastException.
      return new DmPopwindowMoreOperationBinding((LinearLayout) rootView, deviceLvData,
          deviceTvTitle, tvCancel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
