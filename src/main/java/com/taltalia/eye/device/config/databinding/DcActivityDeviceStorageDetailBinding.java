/*
 * Wraps the storage-detail layout so callers reach its status, type, disk-group and attribute
 * rows, the usage bar and text, and the shared title bar through typed fields. Callers either
 * inflate the layout, which hands the new root to bind, or call bind on a root they already have.
 * bind checks each required view in a fixed order, and the private constructor only stores what
 * bind found. The title bar is the one nested binding: bind wraps the included view in its own
 * binding type instead of exposing the raw view.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dc_activity_device_storage_detail. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DcActivityDeviceStorageDetailBinding implements ViewBinding {
  /**
   * The same view given to bind, cast to LinearLayout; getRoot hands back this instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyOptionView ovAttributes;

  @NonNull
  public final MyOptionView ovDiskGroup;

  @NonNull
  public final MyOptionView ovStatus;

  @NonNull
  public final MyOptionView ovType;

  @NonNull
  public final ProgressBar pbUsage;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvUsage;

  private DcActivityDeviceStorageDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MyOptionView ovAttributes, @NonNull MyOptionView ovDiskGroup,
      @NonNull MyOptionView ovStatus, @NonNull MyOptionView ovType, @NonNull ProgressBar pbUsage,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull TextView tvUsage) {
    this.rootView = rootView;
    this.ovAttributes = ovAttributes;
    this.ovDiskGroup = ovDiskGroup;
    this.ovStatus = ovStatus;
    this.ovType = ovType;
    this.pbUsage = pbUsage;
    this.publicoTitlebar = publicoTitlebar;
    this.tvUsage = tvUsage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDeviceStorageDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes are not resolved against any
    // container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDeviceStorageDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A given parent only supplies layout params, and attaching
    // is done separately below, so bind always receives the layout's own root rather than the
    // parent.
    View root = inflater.inflate(R.layout.dc_activity_device_storage_detail, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must be non-null, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDeviceStorageDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path. id always holds
    // the last ID tried, so the message names the first missing view in the order below; for
    // example, if ov_status is absent, ov_type and the later views are never searched.
    missingId: {
      id = R.id.ov_attributes;
      MyOptionView ovAttributes = rootView.findViewById(id);
      if (ovAttributes == null) {
        break missingId;
      }

      id = R.id.ov_disk_group;
      MyOptionView ovDiskGroup = rootView.findViewById(id);
      if (ovDiskGroup == null) {
        break missingId;
      }

      id = R.id.ov_status;
      MyOptionView ovStatus = rootView.findViewById(id);
      if (ovStatus == null) {
        break missingId;
      }

      id = R.id.ov_type;
      MyOptionView ovType = rootView.findViewById(id);
      if (ovType == null) {
        break missingId;
      }

      id = R.id.pb_usage;
      ProgressBar pbUsage = rootView.findViewById(id);
      if (pbUsage == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Wraps the included title bar view in its own binding, so callers reach its children
      // through publicoTitlebar instead of searching again.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_usage;
      TextView tvUsage = rootView.findViewById(id);
      if (tvUsage == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout, even when every
      // child was found.
      return new DcActivityDeviceStorageDetailBinding((LinearLayout) rootView, ovAttributes,
          ovDiskGroup, ovStatus, ovType, pbUsage, binding_publicoTitlebar, tvUsage);
    }
    // Turns the numeric ID into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
