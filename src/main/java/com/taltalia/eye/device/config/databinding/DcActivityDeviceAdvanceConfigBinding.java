/*
 * Holds typed references to the advanced configuration screen: one option view for changing the
 * password, and the title bar binding. bind finds ov_modify_password and then publico_titlebar,
 * and the first that is absent ends in an exception naming it.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dc_activity_device_advance_config. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DcActivityDeviceAdvanceConfigBinding implements ViewBinding {
  /**
   * Layout top element from getRoot; bind casts the root it receives to LinearLayout, so another
   * type fails there with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyOptionView ovModifyPassword;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private DcActivityDeviceAdvanceConfigBinding(@NonNull LinearLayout rootView,
      @NonNull MyOptionView ovModifyPassword, @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.ovModifyPassword = ovModifyPassword;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDeviceAdvanceConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDeviceAdvanceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false here is fixed, and attaching is done by hand below, so parent still provides
    // layout params when present. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dc_activity_device_advance_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDeviceAdvanceConfigBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path below can name whichever id was missing.
    int id;
    missingId: {
      id = R.id.ov_modify_password;
      MyOptionView ovModifyPassword = rootView.findViewById(id);
      if (ovModifyPassword == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Built only after the include's root view was found, so bind never receives null here.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      return new DcActivityDeviceAdvanceConfigBinding((LinearLayout) rootView, ovModifyPassword,
          binding_publicoTitlebar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
