/*
 * Wraps the publico_custom_week_bar layout, which is inflated straight into a caller-supplied
 * parent and exposes no child views. inflate attaches the layout to the parent and binds the
 * parent itself, so getRoot returns that parent.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

public final class PublicoCustomWeekBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PublicoCustomWeekBarBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicoCustomWeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The return value is not used; bind receives parent regardless of what the layout's own root
    // is.
    inflater.inflate(R.layout.publico_custom_week_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static PublicoCustomWeekBarBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There is no cast or lookup, so any non-null View is accepted as the root.
    return new PublicoCustomWeekBarBinding(rootView);
  }
}
