/*
 * Binds the pop_device_view layout: inflate builds the view tree, and bind resolves the
 * RecyclerView and the title text view beneath a LinearLayout root. Lookups run in declaration
 * order, and the first one that finds nothing stops the search.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.setting.R;

public final class PopDeviceViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rlView;

  @NonNull
  public final TextView tvTitle;

  private PopDeviceViewBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView rlView,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rlView = rlView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopDeviceViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopDeviceViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the call returns the layout root itself. The single-argument inflate
    // passes a null parent with attachToParent false, and passing true requires a non-null parent.
    View root = inflater.inflate(R.layout.pop_device_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDeviceViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rl_view;
      RecyclerView rlView = rootView.findViewById(id);
      if (rlView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new PopDeviceViewBinding((LinearLayout) rootView, rlView, tvTitle);
    }
    // Reached only through break, with id still holding the lookup that failed, so the exception
    // names that id; for example, it gives the resource name of rl_view when the list is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
