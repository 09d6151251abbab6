/*
 * Binds the router information screen's layout to typed fields: Wi-Fi name and password fields, a
 * save-password check box, a next button, a title background and the title bar. inflate produces
 * the view tree and passes its root to bind. bind finds each required view in turn, wraps the
 * included title bar in its own binding, and throws naming the first view it cannot find.
 */
package com.taltalia.eye.device.net.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.net.config.R;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;

/**
 * View binding for dnc_activity_device_add_router_info. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DncActivityDeviceAddRouterInfoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final CheckBox cbSavePassword;

  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final MyPasswordEditView etPassword;

  @NonNull
  public final MyClearEditView etSsid;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final MyTitleBackground tbMain;

  private DncActivityDeviceAddRouterInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btNext, @NonNull CheckBox cbSavePassword,
      @NonNull ConstraintLayout clBackground, @NonNull MyPasswordEditView etPassword,
      @NonNull MyClearEditView etSsid, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull MyTitleBackground tbMain) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.cbSavePassword = cbSavePassword;
    this.clBackground = clBackground;
    this.etPassword = etPassword;
    this.etSsid = etSsid;
    this.publicoTitlebar = publicoTitlebar;
    this.tbMain = tbMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DncActivityDeviceAddRouterInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DncActivityDeviceAddRouterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the ConstraintLayout root that bind casts. addView then
    // attaches it by hand when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dnc_activity_device_add_router_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DncActivityDeviceAddRouterInfoBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the view being looked up so the failure path below can name it.
    missingId: {
      id = R.id.bt_next;
      Button btNext = rootView.findViewById(id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.cb_save_password;
      CheckBox cbSavePassword = rootView.findViewById(id);
      if (cbSavePassword == null) {
        break missingId;
      }

      id = R.id.et_password;
      // The generic findViewById result is cast on assignment. A view with id et_password that is
      // not a MyPasswordEditView therefore throws ClassCastException instead of breaking out.
      MyPasswordEditView etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.et_ssid;
      MyClearEditView etSsid = rootView.findViewById(id);
      if (etSsid == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The title bar include is found as a plain View and wrapped; that nested bind may throw on
      // its own missing views.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tb_main;
      MyTitleBackground tbMain = rootView.findViewById(id);
      if (tbMain == null) {
        break missingId;
      }

      // clBackground needs no lookup or null check because it is the root itself. It is the same
      // object that getRoot returns.
      ConstraintLayout clBackground = (ConstraintLayout) rootView;

      return new DncActivityDeviceAddRouterInfoBinding((ConstraintLayout) rootView, btNext,
          cbSavePassword, clBackground, etPassword, etSsid, binding_publicoTitlebar, tbMain);
    }
    // Reached only through a break. For example, if et_ssid is absent, id still holds R.id.et_ssid
    // and the exception message ends with its resource name; views later in the order are not
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
