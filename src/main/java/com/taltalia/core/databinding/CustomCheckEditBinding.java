/*
 * Binds the custom_check_edit layout, a ConstraintLayout with an input field, start and end icons,
 * a hint text and two divider views, into one object of final references. inflate creates the view
 * tree and forwards it to bind. bind resolves the six children in a fixed order and stops at the
 * first one that is absent, reporting its resource name in a NullPointerException. Every field is
 * set once in the private constructor, so a binding can only be obtained from these static
 * factories.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

public final class CustomCheckEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText etInput;

  @NonNull
  public final ImageView ivIconEnd;

  @NonNull
  public final ImageView ivIconStart;

  @NonNull
  public final TextView tvHint;

  /**
   * Plain View, since the divider lines need no widget-specific API.
   */
  @NonNull
  public final View vCutLine;

  @NonNull
  public final View vCutLineSecond;

  private CustomCheckEditBinding(@NonNull ConstraintLayout rootView, @NonNull EditText etInput,
      @NonNull ImageView ivIconEnd, @NonNull ImageView ivIconStart, @NonNull TextView tvHint,
      @NonNull View vCutLine, @NonNull View vCutLineSecond) {
    this.rootView = rootView;
    this.etInput = etInput;
    this.ivIconEnd = ivIconEnd;
    this.ivIconStart = ivIconStart;
    this.tvHint = tvHint;
    this.vCutLine = vCutLine;
    this.vCutLineSecond = vCutLineSecond;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the returned root gets no layout params from a container.
   */
  @NonNull
  public static CustomCheckEditBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomCheckEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // the parent, which is what bind expects; attaching is done by hand below.
    View root = inflater.inflate(R.layout.custom_check_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomCheckEditBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Lookups run in this order, so when several ids are missing the message names the first,
      // here et_input.
      id = R.id.et_input;
      EditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.iv_icon_end;
      ImageView ivIconEnd = rootView.findViewById(id);
      if (ivIconEnd == null) {
        break missingId;
      }

      id = R.id.iv_icon_start;
      ImageView ivIconStart = rootView.findViewById(id);
      if (ivIconStart == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.v_cut_line;
      View vCutLine = rootView.findViewById(id);
      if (vCutLine == null) {
        break missingId;
      }

      id = R.id.v_cut_line_second;
      View vCutLineSecond = rootView.findViewById(id);
      if (vCutLineSecond == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new CustomCheckEditBinding((ConstraintLayout) rootView, etInput, ivIconEnd, ivIconStart,
          tvHint, vCutLine, vCutLineSecond);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
