/*
 * Holds typed references to the static IP screen. These are the IP, subnet mask and gateway
 * fields, a radio group with automatic and manual buttons, a save button and the title bar
 * binding. bind looks the ids up in order, bt_save first and rg_type last, and throws for the
 * first that is missing. The root also fills llBackground.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;

/**
 * View binding for dc_activity_device_set_static_ip. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DcActivityDeviceSetStaticIpBinding implements ViewBinding {
  /**
   * getRoot's value and the same object as llBackground; bind casts the root to LinearLayout, so
   * another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btSave;

  @NonNull
  public final EditText etGateway;

  @NonNull
  public final EditText etIp;

  @NonNull
  public final EditText etSubMask;

  /**
   * Not found by id: bind stores the root itself here, so it cannot be missing.
   */
  @NonNull
  public final LinearLayout llBackground;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final RadioButton rbAutoSet;

  @NonNull
  public final RadioButton rbManualSet;

  /**
   * Found independently of rbAutoSet and rbManualSet; bind checks only that each id exists, not
   * that the buttons sit inside this group.
   */
  @NonNull
  public final RadioGroup rgType;

  private DcActivityDeviceSetStaticIpBinding(@NonNull LinearLayout rootView, @NonNull Button btSave,
      @NonNull EditText etGateway, @NonNull EditText etIp, @NonNull EditText etSubMask,
      @NonNull LinearLayout llBackground, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull RadioButton rbAutoSet, @NonNull RadioButton rbManualSet,
      @NonNull RadioGroup rgType) {
    this.rootView = rootView;
    this.btSave = btSave;
    this.etGateway = etGateway;
    this.etIp = etIp;
    this.etSubMask = etSubMask;
    this.llBackground = llBackground;
    this.publicoTitlebar = publicoTitlebar;
    this.rbAutoSet = rbAutoSet;
    this.rbManualSet = rbManualSet;
    this.rgType = rgType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDeviceSetStaticIpBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDeviceSetStaticIpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; with attachToParent true, the root is added afterwards, and
    // parent must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dc_activity_device_set_static_ip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDeviceSetStaticIpBinding bind(@NonNull View rootView) {
    // Set before each lookup; if et_ip and rb_manual_set were both missing, the break comes at
    // et_ip and that id is reported.
    int id;
    missingId: {
      id = R.id.bt_save;
      Button btSave = rootView.findViewById(id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.et_gateway;
      EditText etGateway = rootView.findViewById(id);
      if (etGateway == null) {
        break missingId;
      }

      id = R.id.et_ip;
      EditText etIp = rootView.findViewById(id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.et_sub_mask;
      EditText etSubMask = rootView.findViewById(id);
      if (etSubMask == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Bound only once the include's root has been found.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rb_auto_set;
      RadioButton rbAutoSet = rootView.findViewById(id);
      if (rbAutoSet == null) {
        break missingId;
      }

      id = R.id.rb_manual_set;
      RadioButton rbManualSet = rootView.findViewById(id);
      if (rbManualSet == null) {
        break missingId;
      }

      id = R.id.rg_type;
      RadioGroup rgType = rootView.findViewById(id);
      if (rgType == null) {
        break missingId;
      }

      // The background is the root view itself rather than a separate lookup.
      LinearLayout llBackground = (LinearLayout) rootView;

      return new DcActivityDeviceSetStaticIpBinding((LinearLayout) rootView, btSave, etGateway,
          etIp, etSubMask, llBackground, binding_publicoTitlebar, rbAutoSet, rbManualSet, rgType);
    }
    // Only a break reaches here; the message carries the id's package:type/name resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
