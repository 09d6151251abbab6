/*
 * Wraps the copy item layout, exposing the root LinearLayout as llCopyView and the text view found
 * in its tree as tvItem. inflate creates the view and passes it to bind, which performs one lookup
 * and stores the results.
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
 * View binding for item_copy_view. Each view is looked up once in bind, and a binding exists only
 * if every listed view was found, so no field needs a null check.
 */
public final class ItemCopyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCopyView;

  @NonNull
  public final TextView tvItem;

  private ItemCopyViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llCopyView,
      @NonNull TextView tvItem) {
    this.rootView = rootView;
    this.llCopyView = llCopyView;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCopyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCopyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind gets this layout's root, not the parent; a null parent with
    // attachToParent true fails on the next step.
    View root = inflater.inflate(R.layout.item_copy_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCopyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // tv_item is the only lookup; if it is missing, the exception names it and the root cast
      // below is never reached.
      id = R.id.tv_item;
      TextView tvItem = rootView.findViewById(id);
      if (tvItem == null) {
        break missingId;
      }

      // llCopyView needs no lookup because it is the root itself, so it and getRoot return the
      // same object; a root that is not a LinearLayout throws ClassCastException.
      LinearLayout llCopyView = (LinearLayout) rootView;

      return new ItemCopyViewBinding((LinearLayout) rootView, llCopyView, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
