/*
 * Typed access to core_activity_app_report, which AppReportActivity uses. inflate builds the tree,
 * and bind finds the status text and then the upload button before the private constructor stores
 * them with the root.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

/**
 * View binding for core_activity_app_report. Its views with ids are required.
 */
public final class CoreActivityAppReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvReportStatus;

  @NonNull
  public final Button btnReportUpload;

  private CoreActivityAppReportBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvReportStatus,
      @NonNull Button btnReportUpload) {
    this.rootView = rootView;
    this.tvReportStatus = tvReportStatus;
    this.btnReportUpload = btnReportUpload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityAppReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityAppReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent. attachToParent then adds the root itself, which needs a non-null parent.
    View root = inflater.inflate(R.layout.core_activity_app_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityAppReportBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id on the missing view's id, so the message names that view. If
    // tvReportStatus is absent, btnReportUpload is never searched.
    missingId: {
      id = R.id.tv_report_status;
      TextView tvReportStatus = rootView.findViewById(id);
      if (tvReportStatus == null) {
        break missingId;
      }

      id = R.id.btn_report_upload;
      Button btnReportUpload = rootView.findViewById(id);
      if (btnReportUpload == null) {
        break missingId;
      }


      // Casting the root to LinearLayout throws when the layout's root is of another type.
      return new CoreActivityAppReportBinding((LinearLayout) rootView, tvReportStatus, btnReportUpload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
