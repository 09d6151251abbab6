/*
 * Inflates or wraps the device info layout and holds its views in typed public fields. inflate
 * calls bind on the new root. bind looks up each id in field order, builds the title bar's nested
 * binding from the included view, and only then calls the private constructor, which copies every
 * reference. The first id not found ends the lookup and is reported in the thrown exception.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.manage.R;

/**
 * View binding for dm_activity_device_info. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DmActivityDeviceInfoBinding implements ViewBinding {
  /**
   * The layout's root, cast to LinearLayout in bind and handed out by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field is the view under the id spelled the same way in snake case, e.g.
   * device_bt_jump_to_preview becomes deviceBtJumpToPreview.
   */
  @NonNull
  public final Button deviceBtJumpToPreview;

  @NonNull
  public final Button deviceBtSave;

  /**
   * Row fields such as this are LinearLayout and value fields TextView; the type is whatever bind
   * assigns from findViewById for that id.
   */
  @NonNull
  public final LinearLayout deviceLlAuthCode;

  @NonNull
  public final LinearLayout deviceLlDevName;

  @NonNull
  public final LinearLayout deviceLlPassword;

  @NonNull
  public final LinearLayout deviceLlUid;

  @NonNull
  public final LinearLayout deviceLlUserAndPwd;

  @NonNull
  public final LinearLayout deviceLlUsername;

  @NonNull
  public final TextView deviceTvAuthCode;

  @NonNull
  public final TextView deviceTvChannelName;

  @NonNull
  public final TextView deviceTvDevName;

  @NonNull
  public final TextView deviceTvPassword;

  @NonNull
  public final TextView deviceTvPlaybackStream;

  @NonNull
  public final TextView deviceTvPreviewStream;

  @NonNull
  public final TextView deviceTvUid;

  @NonNull
  public final TextView deviceTvUsername;

  /**
   * The ll_ and tv_ fields lack the device_ prefix but follow the same naming rule, e.g.
   * ll_device_http_port becomes llDeviceHttpPort.
   */
  @NonNull
  public final LinearLayout llDeviceHttpPort;

  @NonNull
  public final LinearLayout llDeviceHttpsPort;

  @NonNull
  public final LinearLayout llDeviceIp;

  @NonNull
  public final LinearLayout llDevicePort;

  @NonNull
  public final LinearLayout llIpDevice;

  /**
   * Not a View but the included title bar's own binding; its views are reached through it, and its
   * root is the view found under publico_titlebar.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvDeviceHttpPort;

  @NonNull
  public final TextView tvDeviceHttpsPort;

  @NonNull
  public final TextView tvDeviceIp;

  @NonNull
  public final TextView tvDevicePort;

  /**
   * Private, so instances come only from bind after every lookup succeeded. The argument order
   * must match the call in bind exactly, since many arguments share a type and a swap would still
   * compile.
   */
  private DmActivityDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull Button deviceBtJumpToPreview, @NonNull Button deviceBtSave,
      @NonNull LinearLayout deviceLlAuthCode, @NonNull LinearLayout deviceLlDevName,
      @NonNull LinearLayout deviceLlPassword, @NonNull LinearLayout deviceLlUid,
      @NonNull LinearLayout deviceLlUserAndPwd, @NonNull LinearLayout deviceLlUsername,
      @NonNull TextView deviceTvAuthCode, @NonNull TextView deviceTvChannelName,
      @NonNull TextView deviceTvDevName, @NonNull TextView deviceTvPassword,
      @NonNull TextView deviceTvPlaybackStream, @NonNull TextView deviceTvPreviewStream,
      @NonNull TextView deviceTvUid, @NonNull TextView deviceTvUsername,
      @NonNull LinearLayout llDeviceHttpPort, @NonNull LinearLayout llDeviceHttpsPort,
      @NonNull LinearLayout llDeviceIp, @NonNull LinearLayout llDevicePort,
      @NonNull LinearLayout llIpDevice, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull TextView tvDeviceHttpPort, @NonNull TextView tvDeviceHttpsPort,
      @NonNull TextView tvDeviceIp, @NonNull TextView tvDevicePort) {
    this.rootView = rootView;
    this.deviceBtJumpToPreview = deviceBtJumpToPreview;
    this.deviceBtSave = deviceBtSave;
    this.deviceLlAuthCode = deviceLlAuthCode;
    this.deviceLlDevName = deviceLlDevName;
    this.deviceLlPassword = deviceLlPassword;
    this.deviceLlUid = deviceLlUid;
    this.deviceLlUserAndPwd = deviceLlUserAndPwd;
    this.deviceLlUsername = deviceLlUsername;
    this.deviceTvAuthCode = deviceTvAuthCode;
    this.deviceTvChannelName = deviceTvChannelName;
    this.deviceTvDevName = deviceTvDevName;
    this.deviceTvPassword = deviceTvPassword;
    this.deviceTvPlaybackStream = deviceTvPlaybackStream;
    this.deviceTvPreviewStream = deviceTvPreviewStream;
    this.deviceTvUid = deviceTvUid;
    this.deviceTvUsername = deviceTvUsername;
    this.llDeviceHttpPort = llDeviceHttpPort;
    this.llDeviceHttpsPort = llDeviceHttpsPort;
    this.llDeviceIp = llDeviceIp;
    this.llDevicePort = llDevicePort;
    this.llIpDevice = llIpDevice;
    this.publicoTitlebar = publicoTitlebar;
    this.tvDeviceHttpPort = tvDeviceHttpPort;
    this.tvDeviceHttpsPort = tvDeviceHttpsPort;
    this.tvDeviceIp = tvDeviceIp;
    this.tvDevicePort = tvDevicePort;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // The same object bind received, so it may already be attached to a parent.
    return rootView;
  }

  @NonNull
  public static DmActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes are not
    // resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmActivityDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: with true the inflater would return the parent rather
    // than the layout's root, and bind needs the root. Attaching is done by hand below instead.
    View root = inflater.inflate(R.layout.dm_activity_device_info, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null.
      parent.addView(root);
    }
    // bind checks every required view, so a layout missing one fails here instead of returning.
    return bind(root);
  }

  @NonNull
  public static DmActivityDeviceInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the missing view for the
    // message below.
    int id;
    // Every break leaves this block and skips the return, so control falls to the throw; only a
    // pass that finds all views returns.
    missingId: {
      id = R.id.device_bt_jump_to_preview;
      // findViewById searches rootView and its descendants. A view under this id of an unrelated
      // class would fail with ClassCastException at this assignment rather than the missing-view
      // error.
      Button deviceBtJumpToPreview = rootView.findViewById(id);
      if (deviceBtJumpToPreview == null) {
        break missingId;
      }

      id = R.id.device_bt_save;
      Button deviceBtSave = rootView.findViewById(id);
      if (deviceBtSave == null) {
        break missingId;
      }

      id = R.id.device_ll_auth_code;
      LinearLayout deviceLlAuthCode = rootView.findViewById(id);
      if (deviceLlAuthCode == null) {
        break missingId;
      }

      id = R.id.device_ll_dev_name;
      LinearLayout deviceLlDevName = rootView.findViewById(id);
      if (deviceLlDevName == null) {
        break missingId;
      }

      id = R.id.device_ll_password;
      LinearLayout deviceLlPassword = rootView.findViewById(id);
      if (deviceLlPassword == null) {
        break missingId;
      }

      id = R.id.device_ll_uid;
      LinearLayout deviceLlUid = rootView.findViewById(id);
      if (deviceLlUid == null) {
        break missingId;
      }

      id = R.id.device_ll_user_and_pwd;
      LinearLayout deviceLlUserAndPwd = rootView.findViewById(id);
      if (deviceLlUserAndPwd == null) {
        break missingId;
      }

      id = R.id.device_ll_username;
      LinearLayout deviceLlUsername = rootView.findViewById(id);
      if (deviceLlUsername == null) {
        break missingId;
      }

      id = R.id.device_tv_auth_code;
      TextView deviceTvAuthCode = rootView.findViewById(id);
      if (deviceTvAuthCode == null) {
        break missingId;
      }

      id = R.id.device_tv_channel_name;
      TextView deviceTvChannelName = rootView.findViewById(id);
      if (deviceTvChannelName == null) {
        break missingId;
      }

      id = R.id.device_tv_dev_name;
      TextView deviceTvDevName = rootView.findViewById(id);
      if (deviceTvDevName == null) {
        break missingId;
      }

      id = R.id.device_tv_password;
      TextView deviceTvPassword = rootView.findViewById(id);
      if (deviceTvPassword == null) {
        break missingId;
      }

      id = R.id.device_tv_playback_stream;
      TextView deviceTvPlaybackStream = rootView.findViewById(id);
      if (deviceTvPlaybackStream == null) {
        break missingId;
      }

      id = R.id.device_tv_preview_stream;
      TextView deviceTvPreviewStream = rootView.findViewById(id);
      if (deviceTvPreviewStream == null) {
        break missingId;
      }

      id = R.id.device_tv_uid;
      TextView deviceTvUid = rootView.findViewById(id);
      if (deviceTvUid == null) {
        break missingId;
      }

      id = R.id.device_tv_username;
      TextView deviceTvUsername = rootView.findViewById(id);
      if (deviceTvUsername == null) {
        break missingId;
      }

      id = R.id.ll_device_http_port;
      LinearLayout llDeviceHttpPort = rootView.findViewById(id);
      if (llDeviceHttpPort == null) {
        break missingId;
      }

      id = R.id.ll_device_https_port;
      LinearLayout llDeviceHttpsPort = rootView.findViewById(id);
      if (llDeviceHttpsPort == null) {
        break missingId;
      }

      id = R.id.ll_device_ip;
      LinearLayout llDeviceIp = rootView.findViewById(id);
      if (llDeviceIp == null) {
        break missingId;
      }

      id = R.id.ll_device_port;
      LinearLayout llDevicePort = rootView.findViewById(id);
      if (llDevicePort == null) {
        break missingId;
      }

      id = R.id.ll_ip_device;
      LinearLayout llIpDevice = rootView.findViewById(id);
      if (llIpDevice == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // Looked up as a plain View, since the include is only the root of another layout whose
      // views its own binding resolves.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Bound before the later lookups; if one of them fails, this binding is discarded with the
      // rest.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_device_http_port;
      TextView tvDeviceHttpPort = rootView.findViewById(id);
      if (tvDeviceHttpPort == null) {
        break missingId;
      }

      id = R.id.tv_device_https_port;
      TextView tvDeviceHttpsPort = rootView.findViewById(id);
      if (tvDeviceHttpsPort == null) {
        break missingId;
      }

      id = R.id.tv_device_ip;
      TextView tvDeviceIp = rootView.findViewById(id);
      if (tvDeviceIp == null) {
        break missingId;
      }

      id = R.id.tv_device_port;
      TextView tvDevicePort = rootView.findViewById(id);
      if (tvDevicePort == null) {
        break missingId;
      }

      // Casting the root assumes the layout's top view is a LinearLayout; another type throws
      // ClassCastException. The arguments follow the constructor's order.
      return new DmActivityDeviceInfoBinding((LinearLayout) rootView, deviceBtJumpToPreview,
          deviceBtSave, deviceLlAuthCode, deviceLlDevName, deviceLlPassword, deviceLlUid,
          deviceLlUserAndPwd, deviceLlUsername, deviceTvAuthCode, deviceTvChannelName,
          deviceTvDevName, deviceTvPassword, deviceTvPlaybackStream, deviceTvPreviewStream,
          deviceTvUid, deviceTvUsername, llDeviceHttpPort, llDeviceHttpsPort, llDeviceIp,
          llDevicePort, llIpDevice, binding_publicoTitlebar, tvDeviceHttpPort, tvDeviceHttpsPort,
          tvDeviceIp, tvDevicePort);
    }
    // getResourceName turns the id into its full package:type/entry name, so the message shows the
    // id's entry name, such as tv_device_port, rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown instead of returning null, so no caller can hold a binding with an empty field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
