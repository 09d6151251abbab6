/*
 * Wraps the main_activity_start layout, whose root is itself a LinearLayout, so getRoot and the
 * mainLlLayout field refer to the same view object. inflate builds the layout and passes its root
 * to bind, which performs no child lookups.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

public final class MainActivityStartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mainLlLayout;

  private MainActivityStartBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mainLlLayout) {
    this.rootView = rootView;
    this.mainLlLayout = mainLlLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.main_activity_start, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityStartBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException naming rootView,
    // despite the NonNull annotation.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed because the ID-bearing view is the root, so the same cast object
    // fills both constructor slots; a non-LinearLayout root throws ClassCastException.
    LinearLayout mainLlLayout = (LinearLayout) rootView;

    return new MainActivityStartBinding((LinearLayout) rootView, mainLlLayout);
  }
}
