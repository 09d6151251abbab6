/*
 * Binds the screen for accepting or refusing a shared device: accept and refuse buttons, a
 * device-category icon, the title bar and three text views. inflate creates the layout and sends
 * its root to bind. bind looks each view up in a fixed order, wraps the title bar in its own
 * binding, and builds the instance only when all seven are found. Otherwise it throws a
 * NullPointerException carrying the first missing view's resource name.
 */
package com.taltalia.eye.device.manage.databinding;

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

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.manage.R;

/**
 * View binding for dm_activity_friend_accept_share. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DmActivityFriendAcceptShareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAccept;

  @NonNull
  public final Button btRefuse;

  @NonNull
  public final ImageView ivDeviceCategory;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvMemoName;

  /**
   * Called only from bind, once every argument is known to be non-null.
   */
  private DmActivityFriendAcceptShareBinding(@NonNull LinearLayout rootView,
      @NonNull Button btAccept, @NonNull Button btRefuse, @NonNull ImageView ivDeviceCategory,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull TextView tvAccount,
      @NonNull TextView tvDevice, @NonNull TextView tvMemoName) {
    this.rootView = rootView;
    this.btAccept = btAccept;
    this.btRefuse = btRefuse;
    this.ivDeviceCategory = ivDeviceCategory;
    this.publicoTitlebar = publicoTitlebar;
    this.tvAccount = tvAccount;
    this.tvDevice = tvDevice;
    this.tvMemoName = tvMemoName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmActivityFriendAcceptShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root is inflated without container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmActivityFriendAcceptShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent for the addView call; the inflater itself is
    // never asked to attach.
    View root = inflater.inflate(R.layout.dm_activity_friend_accept_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmActivityFriendAcceptShareBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out skips construction and falls to the throw, with id left at the ID whose lookup
    // failed. For instance, a missing iv_device_category stops bind before the title bar and text
    // views are sought.
    missingId: {
      id = R.id.bt_accept;
      Button btAccept = rootView.findViewById(id);
      if (btAccept == null) {
        break missingId;
      }

      id = R.id.bt_refuse;
      Button btRefuse = rootView.findViewById(id);
      if (btRefuse == null) {
        break missingId;
      }

      id = R.id.iv_device_category;
      ImageView ivDeviceCategory = rootView.findViewById(id);
      if (ivDeviceCategory == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Stored as a binding, so callers reach the title bar's children through publicoTitlebar
      // instead of looking them up.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = rootView.findViewById(id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_memo_name;
      TextView tvMemoName = rootView.findViewById(id);
      if (tvMemoName == null) {
        break missingId;
      }

      return new DmActivityFriendAcceptShareBinding((LinearLayout) rootView, btAccept, btRefuse,
          ivDeviceCategory, binding_publicoTitlebar, tvAccount, tvDevice, tvMemoName);
    }
    // The numeric ID is mapped to its resource name so the exception message identifies the view
    // by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
