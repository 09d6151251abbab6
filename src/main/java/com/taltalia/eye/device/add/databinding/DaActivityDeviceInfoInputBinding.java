/*
 * Binds the device info input screen's inflated views to typed fields. inflate builds the view
 * tree from da_activity_device_info_input and hands it to bind. bind finds each required view by
 * id, wraps the included title bar in its own binding and passes everything to the private
 * constructor. The fields are final and set once, so a binding keeps the views of the tree it was
 * bound to and never points at views added or replaced later. A missing id ends bind with a
 * NullPointerException naming that id.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;

/**
 * View binding for da_activity_device_info_input. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DaActivityDeviceInfoInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final TextView deviceTvIpAdd;

  @NonNull
  public final MyClearEditView etIp;

  @NonNull
  public final MyPasswordEditView etPassword;

  @NonNull
  public final MyClearEditView etUid;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final MyTitleBackground tbMain;

  @NonNull
  public final TextView tvHint;

  private DaActivityDeviceInfoInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btConfirm, @NonNull ConstraintLayout clBackground,
      @NonNull TextView deviceTvIpAdd, @NonNull MyClearEditView etIp,
      @NonNull MyPasswordEditView etPassword, @NonNull MyClearEditView etUid,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull MyTitleBackground tbMain,
      @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.clBackground = clBackground;
    this.deviceTvIpAdd = deviceTvIpAdd;
    this.etIp = etIp;
    this.etPassword = etPassword;
    this.etUid = etUid;
    this.publicoTitlebar = publicoTitlebar;
    this.tbMain = tbMain;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaActivityDeviceInfoInputBinding inflate(@NonNull LayoutInflater inflater) {
    // The tree is built with no parent and stays detached, so the root's layout_ attributes from
    // the XML are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaActivityDeviceInfoInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the inflated root rather than
    // parent. parent, when given, only supplies layout params, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.da_activity_device_info_input, parent, false);
    // parent must be non-null whenever attachToParent is true, because it is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaActivityDeviceInfoInputBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a break leaves this block it still holds the id that
    // was not found. For example, if et_password is absent, the checks for bt_confirm,
    // device_tv_ip_add and et_ip pass, and the error names et_password.
    missingId: {
      id = R.id.bt_confirm;
      Button btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.device_tv_ip_add;
      TextView deviceTvIpAdd = rootView.findViewById(id);
      if (deviceTvIpAdd == null) {
        break missingId;
      }

      id = R.id.et_ip;
      MyClearEditView etIp = rootView.findViewById(id);
      if (etIp == null) {
        break missingId;
      }

      id = R.id.et_password;
      MyPasswordEditView etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_uid;
      MyClearEditView etUid = rootView.findViewById(id);
      if (etUid == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The include's root is found by its own id and then bound as a separate binding, so its
      // children are reached through publicoTitlebar and not through this class.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tb_main;
      MyTitleBackground tbMain = rootView.findViewById(id);
      if (tbMain == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // The root view itself serves as clBackground. This cast and the one below throw
      // ClassCastException if bind is given a root that is not a ConstraintLayout.
      ConstraintLayout clBackground = (ConstraintLayout) rootView;

      return new DaActivityDeviceInfoInputBinding((ConstraintLayout) rootView, btConfirm,
          clBackground, deviceTvIpAdd, etIp, etPassword, etUid, binding_publicoTitlebar, tbMain,
          tvHint);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message shows
    // the id as it is written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
