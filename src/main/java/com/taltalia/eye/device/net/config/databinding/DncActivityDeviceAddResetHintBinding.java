/*
 * Binds the reset hint screen's layout, a button and the shared title bar, to typed fields.
 * inflate creates the view tree and hands its root to bind. bind checks both required views and
 * builds the binding only when both are present; otherwise it throws with the missing view's
 * resource name.
 */
package com.taltalia.eye.device.net.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.net.config.R;

/**
 * View binding for dnc_activity_device_add_reset_hint. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DncActivityDeviceAddResetHintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btResetSuccess;

  /**
   * Binding of the included title bar, not a view; the title bar's own views are reached through
   * it.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private DncActivityDeviceAddResetHintBinding(@NonNull LinearLayout rootView,
      @NonNull Button btResetSuccess, @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.btResetSuccess = btResetSuccess;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DncActivityDeviceAddResetHintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DncActivityDeviceAddResetHintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the returned view is the layout root that bind casts, while the
    // parent still supplies layout params. A true attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.dnc_activity_device_add_reset_hint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DncActivityDeviceAddResetHintBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bt_reset_success;
      Button btResetSuccess = rootView.findViewById(id);
      if (btResetSuccess == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The included layout's own bind runs here and may throw if a view it requires is missing.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      return new DncActivityDeviceAddResetHintBinding((LinearLayout) rootView, btResetSuccess,
          binding_publicoTitlebar);
    }
    // id names the last lookup attempted. If bt_reset_success is missing, the block is left before
    // publico_titlebar is ever checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
