/*
 * Binds the QR code scan screen's views. inflate builds da_activity_qr_code_scan and passes the
 * root to bind, which fetches a frame, three image views, the title include and three text views
 * by id and gives them to the private constructor. Each binding holds references to the views of
 * one inflated tree. If any id is absent, bind throws instead of returning, and names the first
 * absent id in lookup order.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.add.R;

/**
 * View binding for da_activity_qr_code_scan. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DaActivityQrCodeScanBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivPicture;

  @NonNull
  public final ImageView ivTarget;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvLan;

  @NonNull
  public final TextView tvManual;

  @NonNull
  public final TextView tvStandalone;

  private DaActivityQrCodeScanBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flBackground, @NonNull ImageView ivLight, @NonNull ImageView ivPicture,
      @NonNull ImageView ivTarget, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull TextView tvLan, @NonNull TextView tvManual, @NonNull TextView tvStandalone) {
    this.rootView = rootView;
    this.flBackground = flBackground;
    this.ivLight = ivLight;
    this.ivPicture = ivPicture;
    this.ivTarget = ivTarget;
    this.publicoTitlebar = publicoTitlebar;
    this.tvLan = tvLan;
    this.tvManual = tvManual;
    this.tvStandalone = tvStandalone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater) {
    // This is the same as inflate(inflater, null, false): the tree is built without a parent and
    // left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaActivityQrCodeScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument stays false so the returned View is the inflated root. When attaching is
    // requested, addView below does it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.da_activity_qr_code_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaActivityQrCodeScanBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break lands after the block with id naming the view that was
    // null. Reaching the return means all eight lookups succeeded.
    missingId: {
      id = R.id.fl_background;
      FrameLayout flBackground = rootView.findViewById(id);
      if (flBackground == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = rootView.findViewById(id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_picture;
      ImageView ivPicture = rootView.findViewById(id);
      if (ivPicture == null) {
        break missingId;
      }

      id = R.id.iv_target;
      ImageView ivTarget = rootView.findViewById(id);
      if (ivTarget == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The title include is bound as its own binding on the found view, and its inner views are
      // read through that object.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_lan;
      TextView tvLan = rootView.findViewById(id);
      if (tvLan == null) {
        break missingId;
      }

      id = R.id.tv_manual;
      TextView tvManual = rootView.findViewById(id);
      if (tvManual == null) {
        break missingId;
      }

      id = R.id.tv_standalone;
      TextView tvStandalone = rootView.findViewById(id);
      if (tvStandalone == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout here, which throws ClassCastException if bind is passed a
      // view of another class.
      return new DaActivityQrCodeScanBinding((LinearLayout) rootView, flBackground, ivLight,
          ivPicture, ivTarget, binding_publicoTitlebar, tvLan, tvManual, tvStandalone);
    }
    // This is reached only by a break, so id is the missing view's id. For example, a layout
    // lacking tv_manual passes the first six checks, and the message names tv_manual.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
