/*
 * Wraps the device-upgrade layout: an upgrade button, a progress container with its text and bar,
 * a version hint and the shared title bar, all reached through typed fields. inflate creates the
 * view tree and passes the root to bind, and bind alone can be used on an existing root. Lookups
 * run in a fixed order and stop at the first missing view.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;

/**
 * View binding for dc_activity_device_upgrade. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DcActivityDeviceUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btUpgrade;

  @NonNull
  public final LinearLayout llProcess;

  @NonNull
  public final ProgressBar pbState;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvProcess;

  @NonNull
  public final TextView tvVersionHint;

  private DcActivityDeviceUpgradeBinding(@NonNull LinearLayout rootView, @NonNull Button btUpgrade,
      @NonNull LinearLayout llProcess, @NonNull ProgressBar pbState,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull TextView tvProcess,
      @NonNull TextView tvVersionHint) {
    this.rootView = rootView;
    this.btUpgrade = btUpgrade;
    this.llProcess = llProcess;
    this.pbState = pbState;
    this.publicoTitlebar = publicoTitlebar;
    this.tvProcess = tvProcess;
    this.tvVersionHint = tvVersionHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDeviceUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and nothing attached, so any layout_ attributes on the root
    // are not applied until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDeviceUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dc_activity_device_upgrade, parent, false);
    // Requires a non-null parent when attachToParent is true. The view is added only after
    // inflation so the method still returns a binding over the layout root, not over the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDeviceUpgradeBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it holds exactly the ID that came back
    // null; for example, a missing ll_process reports that name and skips pb_state and the rest.
    missingId: {
      id = R.id.bt_upgrade;
      Button btUpgrade = rootView.findViewById(id);
      if (btUpgrade == null) {
        break missingId;
      }

      id = R.id.ll_process;
      LinearLayout llProcess = rootView.findViewById(id);
      if (llProcess == null) {
        break missingId;
      }

      id = R.id.pb_state;
      ProgressBar pbState = rootView.findViewById(id);
      if (pbState == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The include's root view is wrapped by its own binding type, and the constructor below
      // stores that binding, not the raw view.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_process;
      TextView tvProcess = rootView.findViewById(id);
      if (tvProcess == null) {
        break missingId;
      }

      id = R.id.tv_version_hint;
      TextView tvVersionHint = rootView.findViewById(id);
      if (tvVersionHint == null) {
        break missingId;
      }

      return new DcActivityDeviceUpgradeBinding((LinearLayout) rootView, btUpgrade, llProcess,
          pbState, binding_publicoTitlebar, tvProcess, tvVersionHint);
    }
    // Resolves the failing ID to its resource name so the NullPointerException says which view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
