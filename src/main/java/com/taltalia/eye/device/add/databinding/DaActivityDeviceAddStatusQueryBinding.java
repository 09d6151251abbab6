/*
 * Binds the device-add status query layout. inflate delegates to bind, which looks up eight views
 * by id, wraps the included title bar in its own binding along the way, and builds the binding
 * around the LinearLayout root. On the first missing id it stops and throws with that id's name.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.add.R;

/**
 * View binding for da_activity_device_add_status_query. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DaActivityDeviceAddStatusQueryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btBottom;

  @NonNull
  public final ImageView ivDeviceTypeIcon;

  /**
   * Typed as LottieAnimationView, so callers can drive its animation without a cast.
   */
  @NonNull
  public final LottieAnimationView ivStatus;

  @NonNull
  public final ImageView ivStatusStatus;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvQuerying;

  @NonNull
  public final TextView tvResetHint;

  /**
   * Only bind calls this, once all eight views exist.
   */
  private DaActivityDeviceAddStatusQueryBinding(@NonNull LinearLayout rootView,
      @NonNull Button btBottom, @NonNull ImageView ivDeviceTypeIcon,
      @NonNull LottieAnimationView ivStatus, @NonNull ImageView ivStatusStatus,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull TextView tvHint,
      @NonNull TextView tvQuerying, @NonNull TextView tvResetHint) {
    this.rootView = rootView;
    this.btBottom = btBottom;
    this.ivDeviceTypeIcon = ivDeviceTypeIcon;
    this.ivStatus = ivStatus;
    this.ivStatusStatus = ivStatusStatus;
    this.publicoTitlebar = publicoTitlebar;
    this.tvHint = tvHint;
    this.tvQuerying = tvQuerying;
    this.tvResetHint = tvResetHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Gives a detached root with no parent layout params; the caller adds it to the screen.
   */
  @NonNull
  public static DaActivityDeviceAddStatusQueryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaActivityDeviceAddStatusQueryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the returned view is the layout root, not the parent; the parent is
    // still used to build the root's layout params.
    View root = inflater.inflate(R.layout.da_activity_device_add_status_query, parent, false);
    // Adding the root by hand lets bind work on the root either way; a null parent cannot be
    // combined with attachToParent true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaActivityDeviceAddStatusQueryBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so the error below reports the last id tried.
    int id;
    // Each missing view breaks out of this block past the return.
    missingId: {
      id = R.id.bt_bottom;
      Button btBottom = rootView.findViewById(id);
      if (btBottom == null) {
        break missingId;
      }

      id = R.id.iv_device_type_icon;
      ImageView ivDeviceTypeIcon = rootView.findViewById(id);
      if (ivDeviceTypeIcon == null) {
        break missingId;
      }

      id = R.id.iv_status;
      LottieAnimationView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.iv_status_status;
      ImageView ivStatusStatus = rootView.findViewById(id);
      if (ivStatusStatus == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The title binding is built in the middle of the lookups; if a later view is missing, it is
      // dropped and the exception still follows.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_querying;
      TextView tvQuerying = rootView.findViewById(id);
      if (tvQuerying == null) {
        break missingId;
      }

      id = R.id.tv_reset_hint;
      TextView tvResetHint = rootView.findViewById(id);
      if (tvResetHint == null) {
        break missingId;
      }

      // The cast expects the layout root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new DaActivityDeviceAddStatusQueryBinding((LinearLayout) rootView, btBottom,
          ivDeviceTypeIcon, ivStatus, ivStatusStatus, binding_publicoTitlebar, tvHint, tvQuerying,
          tvResetHint);
    }
    // Resolves the id to its resource name for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
