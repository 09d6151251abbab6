/*
 * Inflates or wraps the hello layout and exposes its root, start button, view pager and pager
 * indicator. Both inflate overloads end in bind, the one place that checks the views and builds
 * the binding; the root must be a FrameLayout.
 */
package com.taltalia.eye.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.taltalia.eye.main.R;
import com.taltalia.eye.publico.widget.ButtonStart;
import com.taltalia.eye.publico.widget.ViewPagerIndicatorView;

/**
 * View binding for main_activity_hello. Each view is looked up once in bind, and a binding exists
 * only if every listed view was found, so no field needs a null check.
 */
public final class MainActivityHelloBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonStart ButtonStart;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPagerIndicatorView viewPagerIndicatorView1;

  /**
   * Private: instances come only from bind, after every view has been found.
   */
  private MainActivityHelloBinding(@NonNull FrameLayout rootView, @NonNull ButtonStart ButtonStart,
      @NonNull ViewPager viewPager, @NonNull ViewPagerIndicatorView viewPagerIndicatorView1) {
    this.rootView = rootView;
    this.ButtonStart = ButtonStart;
    this.viewPager = viewPager;
    this.viewPagerIndicatorView1 = viewPagerIndicatorView1;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityHelloBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityHelloBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so the result is the layout's own root, which bind needs;
    // attaching happens below.
    View root = inflater.inflate(R.layout.main_activity_hello, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityHelloBinding bind(@NonNull View rootView) {
    int id;
    // A labelled block: a failed lookup breaks out with id still naming the missing view, so the
    // code after the block can report it.
    missingId: {
      id = R.id.ButtonStart;
      ButtonStart ButtonStart = rootView.findViewById(id);
      if (ButtonStart == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.viewPagerIndicatorView1;
      ViewPagerIndicatorView viewPagerIndicatorView1 = rootView.findViewById(id);
      if (viewPagerIndicatorView1 == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a FrameLayout.
      return new MainActivityHelloBinding((FrameLayout) rootView, ButtonStart, viewPager,
          viewPagerIndicatorView1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
