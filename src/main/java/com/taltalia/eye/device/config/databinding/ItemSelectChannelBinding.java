/*
 * Wraps item_select_channel, which needs one looked-up child, the TextView under tv_item_device.
 * inflate builds the tree and hands its root to bind, which checks that child and then records the
 * root under two fields.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.R;

/**
 * View binding for item_select_channel. Each view is looked up once in bind, and a binding exists
 * only if every listed view was found, so no field needs a null check.
 */
public final class ItemSelectChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final TextView tvItemDevice;

  /**
   * bind passes the same root object as both rootView and llMain.
   */
  private ItemSelectChannelBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMain,
      @NonNull TextView tvItemDevice) {
    this.rootView = rootView;
    this.llMain = llMain;
    this.tvItemDevice = tvItemDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the optional addView after it does. That means attachToParent true
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.item_select_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSelectChannelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_item_device;
      TextView tvItemDevice = rootView.findViewById(id);
      if (tvItemDevice == null) {
        break missingId;
      }

      // llMain is the root cast, not a lookup, so it has no ID or null check of its own. It is
      // always the object getRoot returns. A root that is not a LinearLayout fails here with
      // ClassCastException, not with the missing-view error.
      LinearLayout llMain = (LinearLayout) rootView;

      return new ItemSelectChannelBinding((LinearLayout) rootView, llMain, tvItemDevice);
    }
    // Only the break reaches this line, and tv_item_device is the sole ID checked, so the message
    // always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
