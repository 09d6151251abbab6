/*
 * Binds the Wi-Fi list screen's layout to typed fields: a ListView, a SwipeRefreshLayout, a
 * warning icon and text, and the title bar. inflate creates the view tree and passes its root to
 * bind, which checks each required view and throws naming the first one missing.
 */
package com.taltalia.eye.device.net.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.net.config.R;

/**
 * View binding for dnc_activity_device_wifi_list. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DncActivityDeviceWifiListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivWarning;

  @NonNull
  public final ListView lvDevices;

  /**
   * Binding of the included title bar rather than a view.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final SwipeRefreshLayout srlMain;

  @NonNull
  public final TextView tvWarning;

  private DncActivityDeviceWifiListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivWarning, @NonNull ListView lvDevices,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull SwipeRefreshLayout srlMain,
      @NonNull TextView tvWarning) {
    this.rootView = rootView;
    this.ivWarning = ivWarning;
    this.lvDevices = lvDevices;
    this.publicoTitlebar = publicoTitlebar;
    this.srlMain = srlMain;
    this.tvWarning = tvWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DncActivityDeviceWifiListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DncActivityDeviceWifiListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the LinearLayout root that bind expects. attachToParent adds it
    // afterwards and then requires a non-null parent.
    View root = inflater.inflate(R.layout.dnc_activity_device_wifi_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DncActivityDeviceWifiListBinding bind(@NonNull View rootView) {
    // id follows the lookups, so a break leaves it on the missing view's id.
    int id;
    missingId: {
      id = R.id.iv_warning;
      ImageView ivWarning = rootView.findViewById(id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.lv_devices;
      ListView lvDevices = rootView.findViewById(id);
      if (lvDevices == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.srl_main;
      // A view with id srl_main that is not a SwipeRefreshLayout fails the cast on assignment with
      // ClassCastException, not with the missing-view message.
      SwipeRefreshLayout srlMain = rootView.findViewById(id);
      if (srlMain == null) {
        break missingId;
      }

      id = R.id.tv_warning;
      TextView tvWarning = rootView.findViewById(id);
      if (tvWarning == null) {
        break missingId;
      }

      // The root cast needs bind to receive the layout's LinearLayout root; any other view type
      // throws ClassCastException.
      return new DncActivityDeviceWifiListBinding((LinearLayout) rootView, ivWarning, lvDevices,
          binding_publicoTitlebar, srlMain, tvWarning);
    }
    // Example: if lv_devices is missing, iv_warning passes and the block is left with id on
    // lv_devices, so the message names it. The title bar, srl_main and tv_warning are not looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
