/*
 * Gives typed access to the views of the core_publico_list_item_type layout, whose root is a
 * LinearLayout holding a select image and a name text. Callers either inflate the layout through
 * one of the two inflate overloads or pass an already inflated view to bind. Both routes end in
 * bind, which looks up each required child and builds an immutable holder, or throws naming the
 * first missing id.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

public final class CorePublicoListItemTypeBinding implements ViewBinding {
  /**
   * Same object as publicoLlItemType, and the value getRoot returns.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView publicoIvSelect;

  @NonNull
  public final LinearLayout publicoLlItemType;

  @NonNull
  public final TextView publicoTvName;

  private CorePublicoListItemTypeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView publicoIvSelect, @NonNull LinearLayout publicoLlItemType,
      @NonNull TextView publicoTvName) {
    this.rootView = rootView;
    this.publicoIvSelect = publicoIvSelect;
    this.publicoLlItemType = publicoLlItemType;
    this.publicoTvName = publicoTvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CorePublicoListItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching, so the parent only supplies layout params, then adds the view
   * itself when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static CorePublicoListItemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.core_publico_list_item_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CorePublicoListItemTypeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.publico_iv_select;
      ImageView publicoIvSelect = rootView.findViewById(id);
      if (publicoIvSelect == null) {
        break missingId;
      }

      // Taken from the root by cast instead of by lookup, so it is the same instance as rootView;
      // a root that is not a LinearLayout throws ClassCastException.
      LinearLayout publicoLlItemType = (LinearLayout) rootView;

      id = R.id.publico_tv_name;
      TextView publicoTvName = rootView.findViewById(id);
      if (publicoTvName == null) {
        break missingId;
      }

      return new CorePublicoListItemTypeBinding((LinearLayout) rootView, publicoIvSelect,
          publicoLlItemType, publicoTvName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
