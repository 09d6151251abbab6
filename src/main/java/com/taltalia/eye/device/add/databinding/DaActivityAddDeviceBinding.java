/*
 * Typed holder for the views of the da_activity_add_device layout. inflate builds the view tree
 * and hands its root to bind, which finds each required view by id and passes them all to the
 * private constructor. The binding keeps final references, so callers reach views as fields
 * instead of repeating lookups. If any id is absent, bind throws a NullPointerException naming
 * that id instead of returning a partial binding.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.publico.widget.ClearEditText;

public final class DaActivityAddDeviceBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot; bind casts the view it is given to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final ClearEditText deviceEtAuthCode;

  @NonNull
  public final ClearEditText deviceEtDevName;

  @NonNull
  public final TextView deviceTvAuthCode;

  /**
   * A plain EditText, unlike the ClearEditText fields around it; etSerial is the same.
   */
  @NonNull
  public final EditText etChanel;

  @NonNull
  public final ClearEditText etHttpPort;

  @NonNull
  public final ClearEditText etHttpsPort;

  @NonNull
  public final ClearEditText etIp;

  /**
   * Declared as a TextView despite its prefix, so it offers only the TextView API; etReal is the
   * same.
   */
  @NonNull
  public final TextView etPlayback;

  @NonNull
  public final ClearEditText etPort;

  @NonNull
  public final ClearEditText etPwd;

  @NonNull
  public final TextView etReal;

  @NonNull
  public final EditText etSerial;

  @NonNull
  public final ClearEditText etUname;

  /**
   * The fl fields are FrameLayout views, bound separately from the edit fields.
   */
  @NonNull
  public final FrameLayout flDeviceEtAuthCode;

  @NonNull
  public final FrameLayout flHttpPort;

  @NonNull
  public final FrameLayout flHttpsPort;

  @NonNull
  public final FrameLayout flIp;

  @NonNull
  public final FrameLayout flPort;

  @NonNull
  public final FrameLayout flPwd;

  @NonNull
  public final FrameLayout flSerial;

  @NonNull
  public final FrameLayout flUname;

  /**
   * Binding for an included title bar layout rather than a single view; the views inside it are
   * reached through it.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final ScrollView sv;

  @NonNull
  public final Button toPreview;

  @NonNull
  public final TextView tvChanel;

  @NonNull
  public final TextView tvHttpPort;

  @NonNull
  public final TextView tvHttpsPort;

  @NonNull
  public final TextView tvIp;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPlayback;

  @NonNull
  public final TextView tvPort;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final TextView tvReal;

  @NonNull
  public final TextView tvSerial;

  @NonNull
  public final TextView tvUname;

  /**
   * Private: only bind creates instances, and it calls this only after every lookup has succeeded,
   * so no field is null.
   */
  private DaActivityAddDeviceBinding(@NonNull RelativeLayout rootView, @NonNull Button btnSave,
      @NonNull ClearEditText deviceEtAuthCode, @NonNull ClearEditText deviceEtDevName,
      @NonNull TextView deviceTvAuthCode, @NonNull EditText etChanel,
      @NonNull ClearEditText etHttpPort, @NonNull ClearEditText etHttpsPort,
      @NonNull ClearEditText etIp, @NonNull TextView etPlayback, @NonNull ClearEditText etPort,
      @NonNull ClearEditText etPwd, @NonNull TextView etReal, @NonNull EditText etSerial,
      @NonNull ClearEditText etUname, @NonNull FrameLayout flDeviceEtAuthCode,
      @NonNull FrameLayout flHttpPort, @NonNull FrameLayout flHttpsPort, @NonNull FrameLayout flIp,
      @NonNull FrameLayout flPort, @NonNull FrameLayout flPwd, @NonNull FrameLayout flSerial,
      @NonNull FrameLayout flUname, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull ScrollView sv, @NonNull Button toPreview, @NonNull TextView tvChanel,
      @NonNull TextView tvHttpPort, @NonNull TextView tvHttpsPort, @NonNull TextView tvIp,
      @NonNull TextView tvName, @NonNull TextView tvPlayback, @NonNull TextView tvPort,
      @NonNull TextView tvPwd, @NonNull TextView tvReal, @NonNull TextView tvSerial,
      @NonNull TextView tvUname) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.deviceEtAuthCode = deviceEtAuthCode;
    this.deviceEtDevName = deviceEtDevName;
    this.deviceTvAuthCode = deviceTvAuthCode;
    this.etChanel = etChanel;
    this.etHttpPort = etHttpPort;
    this.etHttpsPort = etHttpsPort;
    this.etIp = etIp;
    this.etPlayback = etPlayback;
    this.etPort = etPort;
    this.etPwd = etPwd;
    this.etReal = etReal;
    this.etSerial = etSerial;
    this.etUname = etUname;
    this.flDeviceEtAuthCode = flDeviceEtAuthCode;
    this.flHttpPort = flHttpPort;
    this.flHttpsPort = flHttpsPort;
    this.flIp = flIp;
    this.flPort = flPort;
    this.flPwd = flPwd;
    this.flSerial = flSerial;
    this.flUname = flUname;
    this.publicoTitlebar = publicoTitlebar;
    this.sv = sv;
    this.toPreview = toPreview;
    this.tvChanel = tvChanel;
    this.tvHttpPort = tvHttpPort;
    this.tvHttpsPort = tvHttpsPort;
    this.tvIp = tvIp;
    this.tvName = tvName;
    this.tvPlayback = tvPlayback;
    this.tvPort = tvPort;
    this.tvPwd = tvPwd;
    this.tvReal = tvReal;
    this.tvSerial = tvSerial;
    this.tvUname = tvUname;
  }

  /**
   * Returns the root as a RelativeLayout rather than a View, narrowing the ViewBinding return
   * type.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is inflated with no parent to resolve its layout attributes
   * against and is not attached.
   */
  @NonNull
  public static DaActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaActivityAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false and adds the root by hand, so inflate returns the
    // layout's own root, which bind needs; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.da_activity_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the fresh root in both cases, so both inflate overloads fail the same way on a
    // missing id.
    return bind(root);
  }

  @NonNull
  public static DaActivityAddDeviceBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so its last value survives the break.
    int id;
    // Each lookup stores its id before searching, and a null result breaks out of this block, so
    // the code after it knows which id failed.
    missingId: {
      id = R.id.btn_save;
      // findViewById searches the whole subtree under rootView, so a view may sit at any depth.
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.device_et_auth_code;
      ClearEditText deviceEtAuthCode = rootView.findViewById(id);
      if (deviceEtAuthCode == null) {
        break missingId;
      }

      id = R.id.device_et_dev_name;
      ClearEditText deviceEtDevName = rootView.findViewById(id);
      if (deviceEtDevName == null) {
        break missingId;
      }

      id = R.id.device_tv_auth_code;
      TextView deviceTvAuthCode = rootView.findViewById(id);
      if (deviceTvAuthCode == null) {
        break missingId;
      }

      id = R.id.et_chanel;
      EditText etChanel = rootView.findViewById(id);
      if (etChanel == null) {
        break missingId;
      }

      id = R.id.et_http_port;
      ClearEditText etHttpPort = rootView.findViewById(id);
      if (etHttpPort == null) {
        break missingId;
      }

      id = R.id.et_https_port;
      ClearEditText etHttpsPort = rootView.findViewById(id);
      if (etHttpsPort == null) {
        break missingId;
      }

      id = R.id.et_ip;
      ClearEditText etIp = rootView.findViewById(id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.et_playback;
      // Lookups run in declaration order and stop at the first miss: if et_playback and
      // tv_playback were both absent, the exception would name only et_playback.
      TextView etPlayback = rootView.findViewById(id);
      if (etPlayback == null) {
        break missingId;
      }

      id = R.id.et_port;
      ClearEditText etPort = rootView.findViewById(id);
      if (etPort == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      ClearEditText etPwd = rootView.findViewById(id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.et_real;
      TextView etReal = rootView.findViewById(id);
      if (etReal == null) {
        break missingId;
      }

      id = R.id.et_serial;
      EditText etSerial = rootView.findViewById(id);
      if (etSerial == null) {
        break missingId;
      }

      id = R.id.et_uname;
      ClearEditText etUname = rootView.findViewById(id);
      if (etUname == null) {
        break missingId;
      }

      id = R.id.fl_device_et_auth_code;
      FrameLayout flDeviceEtAuthCode = rootView.findViewById(id);
      if (flDeviceEtAuthCode == null) {
        break missingId;
      }

      id = R.id.fl_http_port;
      FrameLayout flHttpPort = rootView.findViewById(id);
      if (flHttpPort == null) {
        break missingId;
      }

      id = R.id.fl_https_port;
      FrameLayout flHttpsPort = rootView.findViewById(id);
      if (flHttpsPort == null) {
        break missingId;
      }

      id = R.id.fl_ip;
      FrameLayout flIp = rootView.findViewById(id);
      if (flIp == null) {
        break missingId;
      }

      id = R.id.fl_port;
      FrameLayout flPort = rootView.findViewById(id);
      if (flPort == null) {
        break missingId;
      }

      id = R.id.fl_pwd;
      FrameLayout flPwd = rootView.findViewById(id);
      if (flPwd == null) {
        break missingId;
      }

      id = R.id.fl_serial;
      FrameLayout flSerial = rootView.findViewById(id);
      if (flSerial == null) {
        break missingId;
      }

      id = R.id.fl_uname;
      FrameLayout flUname = rootView.findViewById(id);
      if (flUname == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // The included title bar is found as a plain View, then wrapped by
      // PublicoIncludeTitleBinding.bind before the remaining lookups run.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.sv;
      ScrollView sv = rootView.findViewById(id);
      if (sv == null) {
        break missingId;
      }

      id = R.id.to_preview;
      Button toPreview = rootView.findViewById(id);
      if (toPreview == null) {
        break missingId;
      }

      id = R.id.tv_chanel;
      TextView tvChanel = rootView.findViewById(id);
      if (tvChanel == null) {
        break missingId;
      }

      id = R.id.tv_http_port;
      TextView tvHttpPort = rootView.findViewById(id);
      if (tvHttpPort == null) {
        break missingId;
      }

      id = R.id.tv_https_port;
      TextView tvHttpsPort = rootView.findViewById(id);
      if (tvHttpsPort == null) {
        break missingId;
      }

      id = R.id.tv_ip;
      TextView tvIp = rootView.findViewById(id);
      if (tvIp == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_playback;
      TextView tvPlayback = rootView.findViewById(id);
      if (tvPlayback == null) {
        break missingId;
      }

      id = R.id.tv_port;
      TextView tvPort = rootView.findViewById(id);
      if (tvPort == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = rootView.findViewById(id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_real;
      TextView tvReal = rootView.findViewById(id);
      if (tvReal == null) {
        break missingId;
      }

      id = R.id.tv_serial;
      TextView tvSerial = rootView.findViewById(id);
      if (tvSerial == null) {
        break missingId;
      }

      id = R.id.tv_uname;
      TextView tvUname = rootView.findViewById(id);
      if (tvUname == null) {
        break missingId;
      }

      // Reached only when every view was found; the cast throws ClassCastException if rootView is
      // not a RelativeLayout.
      return new DaActivityAddDeviceBinding((RelativeLayout) rootView, btnSave, deviceEtAuthCode,
          deviceEtDevName, deviceTvAuthCode, etChanel, etHttpPort, etHttpsPort, etIp, etPlayback,
          etPort, etPwd, etReal, etSerial, etUname, flDeviceEtAuthCode, flHttpPort, flHttpsPort,
          flIp, flPort, flPwd, flSerial, flUname, binding_publicoTitlebar, sv, toPreview, tvChanel,
          tvHttpPort, tvHttpsPort, tvIp, tvName, tvPlayback, tvPort, tvPwd, tvReal, tvSerial,
          tvUname);
    }
    // id still holds the id of the failed lookup; getResourceName turns it into the full resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
