/*
 * Binds the main layout's drawer, text field, content frame, guide image and menu column under a
 * FrameLayout root. inflate always ends in bind, which looks the views up in a fixed order and
 * builds the binding only when all five exist.
 */
package com.taltalia.eye.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.main.R;

/**
 * View binding for main_activity_main. Each view is looked up once in bind, and a binding exists
 * only if every listed view was found, so no field needs a null check.
 */
public final class MainActivityMainBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DrawerLayout dlMainDrawer;

  @NonNull
  public final EditText etTest;

  @NonNull
  public final FrameLayout flMainContent;

  @NonNull
  public final ImageView ivGuide;

  @NonNull
  public final LinearLayout llMainMenu;

  /**
   * Reached only from bind, with every argument already checked non-null.
   */
  private MainActivityMainBinding(@NonNull FrameLayout rootView, @NonNull DrawerLayout dlMainDrawer,
      @NonNull EditText etTest, @NonNull FrameLayout flMainContent, @NonNull ImageView ivGuide,
      @NonNull LinearLayout llMainMenu) {
    this.rootView = rootView;
    this.dlMainDrawer = dlMainDrawer;
    this.etTest = etTest;
    this.flMainContent = flMainContent;
    this.ivGuide = ivGuide;
    this.llMainMenu = llMainMenu;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind gets the layout's root view; a requested attach follows by
    // addView.
    View root = inflater.inflate(R.layout.main_activity_main, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityMainBinding bind(@NonNull View rootView) {
    int id;
    // The first failed lookup breaks out of this block. Because id is set before each lookup, it
    // names the missing view; for example, a layout without iv_guide fails with iv_guide's
    // resource name.
    missingId: {
      id = R.id.dl_main_drawer;
      DrawerLayout dlMainDrawer = rootView.findViewById(id);
      if (dlMainDrawer == null) {
        break missingId;
      }

      id = R.id.et_test;
      EditText etTest = rootView.findViewById(id);
      if (etTest == null) {
        break missingId;
      }

      id = R.id.fl_main_content;
      FrameLayout flMainContent = rootView.findViewById(id);
      if (flMainContent == null) {
        break missingId;
      }

      id = R.id.iv_guide;
      ImageView ivGuide = rootView.findViewById(id);
      if (ivGuide == null) {
        break missingId;
      }

      id = R.id.ll_main_menu;
      LinearLayout llMainMenu = rootView.findViewById(id);
      if (llMainMenu == null) {
        break missingId;
      }

      // Succeeds only when the root view itself is a FrameLayout; otherwise the cast throws.
      return new MainActivityMainBinding((FrameLayout) rootView, dlMainDrawer, etTest,
          flMainContent, ivGuide, llMainMenu);
    }
    // getResourceName turns the id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
