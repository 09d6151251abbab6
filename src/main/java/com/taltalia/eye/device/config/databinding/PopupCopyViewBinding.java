/*
 * Wraps popup_copy_view. bind pulls out a Button, a RecyclerView, a title TextView and a plain
 * View by ID, then stores the root under two fields. The root is both rootView and popLayout, so
 * either reference reaches the whole popup. inflate builds the tree and then defers to bind.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.R;

/**
 * View binding for popup_copy_view. Each view is looked up once in bind, and a binding exists only
 * if every listed view was found, so no field needs a null check.
 */
public final class PopupCopyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSave;

  @NonNull
  public final LinearLayout popLayout;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vTitleLine;

  /**
   * bind passes the root in twice, as rootView and as popLayout, so the two fields always hold the
   * same object.
   */
  private PopupCopyViewBinding(@NonNull LinearLayout rootView, @NonNull Button btSave,
      @NonNull LinearLayout popLayout, @NonNull RecyclerView rvMain, @NonNull TextView tvTitle,
      @NonNull View vTitleLine) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.popLayout = popLayout;
    this.rvMain = rvMain;
    this.tvTitle = tvTitle;
    this.vTitleLine = vTitleLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupCopyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupCopyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view; the addView below does that only when asked. A null
    // parent combined with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.popup_copy_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupCopyViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_save;
      Button btSave = rootView.findViewById(id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = rootView.findViewById(id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // vTitleLine is declared only as View, so any widget type carrying this ID satisfies the
      // lookup.
      id = R.id.v_title_line;
      View vTitleLine = rootView.findViewById(id);
      if (vTitleLine == null) {
        break missingId;
      }

      // popLayout gets no ID lookup or null check because it is the root itself, cast. A root that
      // is not a LinearLayout throws ClassCastException here after every lookup has passed.
      LinearLayout popLayout = (LinearLayout) rootView;

      return new PopupCopyViewBinding((LinearLayout) rootView, btSave, popLayout, rvMain, tvTitle,
          vTitleLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
