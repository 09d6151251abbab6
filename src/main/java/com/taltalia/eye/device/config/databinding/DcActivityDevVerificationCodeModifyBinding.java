/*
 * Holds typed references to the verification code change screen: old, new and confirm input
 * fields, a confirm button, a hint text, the scroll view and the title bar binding. bind looks the
 * ids up in order, bt_confirm first and tv_hint last, and throws naming the first absent one. The
 * root then serves as both rootView and llBackground.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;
import com.taltalia.eye.publico.widget.MyClearEditView;

/**
 * View binding for dc_activity_dev_verification_code_modify. Each view is looked up once in bind,
 * and a binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DcActivityDevVerificationCodeModifyBinding implements ViewBinding {
  /**
   * Returned by getRoot and the same object as llBackground.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btConfirm;

  @NonNull
  public final MyClearEditView cevConfirm;

  @NonNull
  public final MyClearEditView cevNew;

  @NonNull
  public final MyClearEditView cevOld;

  /**
   * Not looked up by id: bind assigns the root itself, so this field and getRoot return the same
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout llBackground;

  /**
   * Binding over the included title bar, built only once the include's view is found.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final ScrollView svWindow;

  @NonNull
  public final TextView tvHint;

  private DcActivityDevVerificationCodeModifyBinding(@NonNull LinearLayout rootView,
      @NonNull Button btConfirm, @NonNull MyClearEditView cevConfirm,
      @NonNull MyClearEditView cevNew, @NonNull MyClearEditView cevOld,
      @NonNull LinearLayout llBackground, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull ScrollView svWindow, @NonNull TextView tvHint) {
    this.rootView = rootView;
    this.btConfirm = btConfirm;
    this.cevConfirm = cevConfirm;
    this.cevNew = cevNew;
    this.cevOld = cevOld;
    this.llBackground = llBackground;
    this.publicoTitlebar = publicoTitlebar;
    this.svWindow = svWindow;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DcActivityDevVerificationCodeModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates standalone with no parent, so the root's layout_ attributes have no container to
    // apply to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DcActivityDevVerificationCodeModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root afterwards lets the parent still supply
    // layout params. With attachToParent true, parent must not be null, or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.dc_activity_dev_verification_code_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DcActivityDevVerificationCodeModifyBinding bind(@NonNull View rootView) {
    // Assigned before every lookup, so after any break it holds the id that failed; for example,
    // if only cev_new is missing, the message names cev_new.
    int id;
    missingId: {
      id = R.id.bt_confirm;
      Button btConfirm = rootView.findViewById(id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.cev_confirm;
      MyClearEditView cevConfirm = rootView.findViewById(id);
      if (cevConfirm == null) {
        break missingId;
      }

      id = R.id.cev_new;
      MyClearEditView cevNew = rootView.findViewById(id);
      if (cevNew == null) {
        break missingId;
      }

      id = R.id.cev_old;
      MyClearEditView cevOld = rootView.findViewById(id);
      if (cevOld == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.sv_window;
      ScrollView svWindow = rootView.findViewById(id);
      if (svWindow == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      // No lookup for the background: the root view doubles as it, so it cannot be missing.
      LinearLayout llBackground = (LinearLayout) rootView;

      return new DcActivityDevVerificationCodeModifyBinding((LinearLayout) rootView, btConfirm,
          cevConfirm, cevNew, cevOld, llBackground, binding_publicoTitlebar, svWindow, tvHint);
    }
    // Reached only by a break; getResourceName gives the package:type/name of the failed id for
    // the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
