package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for item_choose. Each view is looked up once in bind, and a binding exists only if
 * every listed view was found, so no field needs a null check.
 */
public final class ItemChooseBinding implements ViewBinding {
  @NonNull
  private final MyOptionView rootView;

  @NonNull
  public final MyOptionView ovItem;

  private ItemChooseBinding(@NonNull MyOptionView rootView, @NonNull MyOptionView ovItem) {
    this.rootView = rootView;
    this.ovItem = ovItem;
  }

  @Override
  @NonNull
  public MyOptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemChooseBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    MyOptionView ovItem = (MyOptionView) rootView;

    return new ItemChooseBinding((MyOptionView) rootView, ovItem);
  }
}
