/*
 * Binds the debug_activity_custom_function screen: a ConstraintLayout holding a background
 * LinearLayout, three MyOptionView rows and an included title bar. inflate creates the tree and
 * passes it to bind, which resolves the children in order. For the included title bar, bind hands
 * its view to PublicoIncludeTitleBinding.bind, so the screen binding holds a nested binding
 * instead of a raw view. A missing id stops the lookup and surfaces as a NullPointerException with
 * that id's resource name.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

public final class DebugActivityCustomFunctionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final MyOptionView ovIpAddVsuMode;

  @NonNull
  public final MyOptionView ovSupportSubShare;

  @NonNull
  public final MyOptionView ovUsePersianCalendar;

  /**
   * Nested binding for the included title layout, built during bind from the view with id
   * publico_titlebar.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private DebugActivityCustomFunctionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llBackground, @NonNull MyOptionView ovIpAddVsuMode,
      @NonNull MyOptionView ovSupportSubShare, @NonNull MyOptionView ovUsePersianCalendar,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.llBackground = llBackground;
    this.ovIpAddVsuMode = ovIpAddVsuMode;
    this.ovSupportSubShare = ovSupportSubShare;
    this.ovUsePersianCalendar = ovUsePersianCalendar;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugActivityCustomFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugActivityCustomFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the inflated ConstraintLayout, not the
    // parent.
    View root = inflater.inflate(R.layout.debug_activity_custom_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugActivityCustomFunctionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.ll_background;
      LinearLayout llBackground = rootView.findViewById(id);
      if (llBackground == null) {
        break missingId;
      }

      id = R.id.ov_ip_add_vsu_mode;
      MyOptionView ovIpAddVsuMode = rootView.findViewById(id);
      if (ovIpAddVsuMode == null) {
        break missingId;
      }

      id = R.id.ov_support_sub_share;
      MyOptionView ovSupportSubShare = rootView.findViewById(id);
      if (ovSupportSubShare == null) {
        break missingId;
      }

      id = R.id.ov_use_persian_calendar;
      MyOptionView ovUsePersianCalendar = rootView.findViewById(id);
      if (ovUsePersianCalendar == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // Looked up as a plain View first, so the missing-id check and message cover the include
      // before its own binding is made.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind receives a non-null view; anything it
      // throws propagates out of this method unchanged, bypassing the missingId block.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // Casting requires the layout root to be a ConstraintLayout.
      return new DebugActivityCustomFunctionBinding((ConstraintLayout) rootView, llBackground,
          ovIpAddVsuMode, ovSupportSubShare, ovUsePersianCalendar, binding_publicoTitlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
