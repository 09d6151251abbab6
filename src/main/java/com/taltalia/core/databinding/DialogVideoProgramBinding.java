/*
 * Typed access to dialog_video_program, a layout holding two time pickers and two text views.
 * inflate builds the tree and calls bind, which searches the four views in a fixed order and
 * passes them with the RelativeLayout root to the private constructor. Which id a failure names
 * depends on that order.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

/**
 * View binding for dialog_video_program. Each view is looked up once in bind, and a binding exists
 * only if every listed view was found, so no field needs a null check.
 */
public final class DialogVideoProgramBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * tpEnd is searched before tpStart, even though the fields list it first only by declaration.
   */
  @NonNull
  public final TimePicker tpEnd;

  @NonNull
  public final TimePicker tpStart;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvConfirm;

  private DialogVideoProgramBinding(@NonNull RelativeLayout rootView, @NonNull TimePicker tpEnd,
      @NonNull TimePicker tpStart, @NonNull TextView tvClear, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.tpEnd = tpEnd;
    this.tpStart = tpStart;
    this.tvClear = tvClear;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVideoProgramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVideoProgramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets it generate the root's layout params. The attach
    // that follows needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_video_program, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVideoProgramBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the last search, so the exception after the block names the view
    // that broke out. For example, with neither picker present, it reports tp_end, because
    // tp_start is never searched.
    missingId: {
      id = R.id.tp_end;
      TimePicker tpEnd = rootView.findViewById(id);
      if (tpEnd == null) {
        break missingId;
      }

      id = R.id.tp_start;
      TimePicker tpStart = rootView.findViewById(id);
      if (tpStart == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = rootView.findViewById(id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      // This throws ClassCastException when the layout's root is not a RelativeLayout.
      return new DialogVideoProgramBinding((RelativeLayout) rootView, tpEnd, tpStart, tvClear,
          tvConfirm);
    }
    // getResourceName turns the id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
