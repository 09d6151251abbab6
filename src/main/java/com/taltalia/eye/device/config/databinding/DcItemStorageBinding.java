/*
 * Binds the storage item layout, which has a FrameLayout root holding one option view. bind first
 * casts the root, then finds the option view by ID. It then either builds the binding or throws
 * NullPointerException naming the missing ID.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public final class DcItemStorageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout clBackground;

  @NonNull
  public final MyOptionView ovItem;

  private DcItemStorageBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout clBackground,
      @NonNull MyOptionView ovItem) {
    this.rootView = rootView;
    this.clBackground = clBackground;
    this.ovItem = ovItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcItemStorageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcItemStorageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only to build layout params for the root; attaching happens below when
    // requested, and a true attachToParent needs parent to be non-null.
    View root = inflater.inflate(R.layout.dc_item_storage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcItemStorageBinding bind(@NonNull View rootView) {
    // The root view itself is the background container.
    FrameLayout clBackground = (FrameLayout) rootView;

    // A missing required view breaks out to the error below.
    int id;
    // The cast runs before this block, so a root that is not a FrameLayout fails with
    // ClassCastException before any lookup.
    missingId: {
      id = R.id.ov_item;
      MyOptionView ovItem = rootView.findViewById(id);
      if (ovItem == null) {
        break missingId;
      }

      // clBackground and rootView are the same object, so the field and getRoot() return the same
      // view.
      return new DcItemStorageBinding((FrameLayout) rootView, clBackground, ovItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
