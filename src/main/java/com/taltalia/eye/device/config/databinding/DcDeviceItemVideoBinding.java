/*
 * Binds the single-option item layout. inflate builds the view tree, and bind finds its one
 * required option view and pairs it with the ConstraintLayout root. If the option view is missing,
 * bind throws NullPointerException naming its resource ID.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public final class DcDeviceItemVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MyOptionView ovItem;

  private DcDeviceItemVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MyOptionView ovItem) {
    this.rootView = rootView;
    this.ovItem = ovItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcDeviceItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcDeviceItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflating so that bind gets the item's own root and not the
    // parent; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.dc_device_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcDeviceItemVideoBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below.
    int id;
    missingId: {
      id = R.id.ov_item;
      MyOptionView ovItem = rootView.findViewById(id);
      if (ovItem == null) {
        break missingId;
      }

      // The cast needs the item layout's root to be a ConstraintLayout; otherwise it throws
      // ClassCastException.
      return new DcDeviceItemVideoBinding((ConstraintLayout) rootView, ovItem);
    }
    // getResourceName turns the int ID into a readable package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
