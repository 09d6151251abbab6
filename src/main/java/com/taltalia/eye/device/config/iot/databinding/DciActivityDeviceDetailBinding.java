/*
 * Binds the device detail layout, turning five MyOptionView rows and the title bar into public
 * fields. inflate creates the tree and passes its root to bind. bind looks each id up once, in the
 * declared order, and returns a binding only when every view exists; otherwise it throws with the
 * name of the first missing id.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dci_activity_device_detail. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyOptionView ovBatter;

  @NonNull
  public final MyOptionView ovDeviceModel;

  @NonNull
  public final MyOptionView ovIpAddress;

  @NonNull
  public final MyOptionView ovUid;

  @NonNull
  public final MyOptionView ovVersion;

  /**
   * A nested binding for the included title bar, not a plain View.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  private DciActivityDeviceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull MyOptionView ovBatter, @NonNull MyOptionView ovDeviceModel,
      @NonNull MyOptionView ovIpAddress, @NonNull MyOptionView ovUid,
      @NonNull MyOptionView ovVersion, @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.ovBatter = ovBatter;
    this.ovDeviceModel = ovDeviceModel;
    this.ovIpAddress = ovIpAddress;
    this.ovUid = ovUid;
    this.ovVersion = ovVersion;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root that bind received, as a LinearLayout.
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view, which keeps the returned view as the layout root; the
    // parent only affects its layout params.
    View root = inflater.inflate(R.layout.dci_activity_device_detail, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceDetailBinding bind(@NonNull View rootView) {
    int id;
    // All failed lookups break to one throw after this block, and id still holds the failing id.
    missingId: {
      // The option rows are checked in the order ov_batter, ov_device_model, ov_ip_address,
      // ov_uid, ov_version, and the first miss stops the rest.
      id = R.id.ov_batter;
      MyOptionView ovBatter = rootView.findViewById(id);
      if (ovBatter == null) {
        break missingId;
      }

      id = R.id.ov_device_model;
      MyOptionView ovDeviceModel = rootView.findViewById(id);
      if (ovDeviceModel == null) {
        break missingId;
      }

      id = R.id.ov_ip_address;
      MyOptionView ovIpAddress = rootView.findViewById(id);
      if (ovIpAddress == null) {
        break missingId;
      }

      id = R.id.ov_uid;
      MyOptionView ovUid = rootView.findViewById(id);
      if (ovUid == null) {
        break missingId;
      }

      id = R.id.ov_version;
      MyOptionView ovVersion = rootView.findViewById(id);
      if (ovVersion == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Bound only after the include's root is confirmed non-null.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // The root must be a LinearLayout for this cast to work.
      return new DciActivityDeviceDetailBinding((LinearLayout) rootView, ovBatter, ovDeviceModel,
          ovIpAddress, ovUid, ovVersion, binding_publicoTitlebar);
    }
    // For example, a missing ov_uid gives a message ending in ":id/ov_uid".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
