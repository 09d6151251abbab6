/*
 * Wraps the dm_share_item_modify_share_channel layout, whose root is itself a MyOptionView with no
 * child views to look up, so bind only checks and casts the root.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public final class DmShareItemModifyShareChannelBinding implements ViewBinding {
  @NonNull
  private final MyOptionView rootView;

  /**
   * Same object as rootView, exposed publicly so callers can configure the option row directly.
   */
  @NonNull
  public final MyOptionView ovItem;

  private DmShareItemModifyShareChannelBinding(@NonNull MyOptionView rootView,
      @NonNull MyOptionView ovItem) {
    this.rootView = rootView;
    this.ovItem = ovItem;
  }

  @Override
  @NonNull
  public MyOptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static DmShareItemModifyShareChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmShareItemModifyShareChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dm_share_item_modify_share_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmShareItemModifyShareChannelBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no findViewById here because the root is the bound view. A root of any other type
    // fails this cast with ClassCastException.
    MyOptionView ovItem = (MyOptionView) rootView;

    return new DmShareItemModifyShareChannelBinding((MyOptionView) rootView, ovItem);
  }
}
