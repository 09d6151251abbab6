/*
 * Wraps the publico_include_title layout, whose root is a CommonTitleBar, so getRoot and the
 * publicoTitlebar field hold the same object. The inflate overloads build
 * R.layout.publico_include_title and pass its root to bind, which only checks for null and casts.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public final class PublicoIncludeTitleBinding implements ViewBinding {
  @NonNull
  private final CommonTitleBar rootView;

  @NonNull
  public final CommonTitleBar publicoTitlebar;

  private PublicoIncludeTitleBinding(@NonNull CommonTitleBar rootView,
      @NonNull CommonTitleBar publicoTitlebar) {
    this.rootView = rootView;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public CommonTitleBar getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicoIncludeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicoIncludeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.publico_include_title, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicoIncludeTitleBinding bind(@NonNull View rootView) {
    // A null root is rejected here with a message naming rootView; casting null would not throw on
    // its own.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The title bar is the root itself, so no findViewById is needed; a root of any other type
    // throws ClassCastException.
    CommonTitleBar publicoTitlebar = (CommonTitleBar) rootView;

    return new PublicoIncludeTitleBinding((CommonTitleBar) rootView, publicoTitlebar);
  }
}
