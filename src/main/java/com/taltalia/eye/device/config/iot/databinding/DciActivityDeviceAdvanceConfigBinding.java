/*
 * Wraps dci_activity_device_advance_config, a layout with a Button, six MyOptionView rows and an
 * included title bar. inflate builds the tree and hands its root to bind, which checks each child
 * in a fixed order and stops at the first miss. The title bar is stored not as a view but as its
 * own PublicoIncludeTitleBinding, made by that class's bind on the included root. Its children are
 * therefore reached through a second binding object held in publicoTitlebar.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.iot.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dci_activity_device_advance_config. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceAdvanceConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btTimeSync;

  @NonNull
  public final MyOptionView ovModifyPassword;

  @NonNull
  public final MyOptionView ovSelectShortcut;

  @NonNull
  public final MyOptionView ovSelectThumb;

  @NonNull
  public final MyOptionView ovSelectVoiceModel;

  @NonNull
  public final MyOptionView ovUnlockSettings;

  @NonNull
  public final MyOptionView ovWifiConfig;

  /**
   * Holds a nested binding rather than a View; its root is the view found under publico_titlebar.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  /**
   * Six parameters share the MyOptionView type. The argument order in bind must match this list,
   * since a swap compiles and attaches a field to the wrong row.
   */
  private DciActivityDeviceAdvanceConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button btTimeSync, @NonNull MyOptionView ovModifyPassword,
      @NonNull MyOptionView ovSelectShortcut, @NonNull MyOptionView ovSelectThumb,
      @NonNull MyOptionView ovSelectVoiceModel, @NonNull MyOptionView ovUnlockSettings,
      @NonNull MyOptionView ovWifiConfig, @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.btTimeSync = btTimeSync;
    this.ovModifyPassword = ovModifyPassword;
    this.ovSelectShortcut = ovSelectShortcut;
    this.ovSelectThumb = ovSelectThumb;
    this.ovSelectVoiceModel = ovSelectVoiceModel;
    this.ovUnlockSettings = ovUnlockSettings;
    this.ovWifiConfig = ovWifiConfig;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceAdvanceConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceAdvanceConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params; attaching stays with the
    // addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dci_activity_device_advance_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceAdvanceConfigBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup leaves this block with id on the ID that failed. For example, if
    // ov_select_thumb and ov_wifi_config are both missing, the first three lookups succeed, id
    // becomes ov_select_thumb, and that name alone is reported.
    missingId: {
      id = R.id.bt_time_sync;
      Button btTimeSync = rootView.findViewById(id);
      if (btTimeSync == null) {
        break missingId;
      }

      id = R.id.ov_modify_password;
      MyOptionView ovModifyPassword = rootView.findViewById(id);
      if (ovModifyPassword == null) {
        break missingId;
      }

      id = R.id.ov_select_shortcut;
      MyOptionView ovSelectShortcut = rootView.findViewById(id);
      if (ovSelectShortcut == null) {
        break missingId;
      }

      id = R.id.ov_select_thumb;
      MyOptionView ovSelectThumb = rootView.findViewById(id);
      if (ovSelectThumb == null) {
        break missingId;
      }

      id = R.id.ov_select_voice_model;
      MyOptionView ovSelectVoiceModel = rootView.findViewById(id);
      if (ovSelectVoiceModel == null) {
        break missingId;
      }

      id = R.id.ov_unlock_settings;
      MyOptionView ovUnlockSettings = rootView.findViewById(id);
      if (ovUnlockSettings == null) {
        break missingId;
      }

      id = R.id.ov_wifi_config;
      MyOptionView ovWifiConfig = rootView.findViewById(id);
      if (ovWifiConfig == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // The include's root is fetched as a plain View, so a missing include takes the same
      // missing-view path as every other child.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The nested bind runs only once the include root is found, and it checks the title bar's
      // own children. An exception it throws propagates out of this method and does not reach the
      // missing-view message below.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // The root is cast only after every lookup and the nested bind have succeeded. A
      // non-LinearLayout root fails here with ClassCastException.
      return new DciActivityDeviceAdvanceConfigBinding((LinearLayout) rootView, btTimeSync,
          ovModifyPassword, ovSelectShortcut, ovSelectThumb, ovSelectVoiceModel, ovUnlockSettings,
          ovWifiConfig, binding_publicoTitlebar);
    }
    // Only a break reaches this line, so id names the first absent child among the eight checked
    // IDs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
