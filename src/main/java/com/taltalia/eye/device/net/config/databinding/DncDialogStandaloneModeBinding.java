/*
 * Binds the stand-alone mode dialog's layout to typed fields: two buttons, a cancel icon and a
 * current Wi-Fi text. The layout has no included bindings. inflate builds the view tree and hands
 * its root to bind, which checks the four views in order and throws naming the first one missing.
 */
package com.taltalia.eye.device.net.config.databinding;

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

import com.taltalia.eye.device.net.config.R;

/**
 * View binding for dnc_dialog_standalone_mode. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DncDialogStandaloneModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final Button btSetWifi;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView tvCurrentWifi;

  private DncDialogStandaloneModeBinding(@NonNull LinearLayout rootView, @NonNull Button btNext,
      @NonNull Button btSetWifi, @NonNull ImageView ivCancel, @NonNull TextView tvCurrentWifi) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.btSetWifi = btSetWifi;
    this.ivCancel = ivCancel;
    this.tvCurrentWifi = tvCurrentWifi;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DncDialogStandaloneModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DncDialogStandaloneModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The one-argument inflate passes a null parent and false, so a parent is needed only when
    // attachToParent is true, because addView then requires one.
    View root = inflater.inflate(R.layout.dnc_dialog_standalone_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DncDialogStandaloneModeBinding bind(@NonNull View rootView) {
    // id always holds the id of the lookup in progress, which the failure path turns into a
    // resource name.
    int id;
    missingId: {
      id = R.id.bt_next;
      Button btNext = rootView.findViewById(id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_set_wifi;
      Button btSetWifi = rootView.findViewById(id);
      if (btSetWifi == null) {
        break missingId;
      }

      id = R.id.iv_cancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tv_current_wifi;
      TextView tvCurrentWifi = rootView.findViewById(id);
      if (tvCurrentWifi == null) {
        break missingId;
      }

      // The cast requires the root handed to bind to be a LinearLayout; otherwise it throws
      // ClassCastException.
      return new DncDialogStandaloneModeBinding((LinearLayout) rootView, btNext, btSetWifi,
          ivCancel, tvCurrentWifi);
    }
    // If bt_set_wifi is absent, bt_next passes, id stays on bt_set_wifi, and the message names it
    // without checking iv_cancel or tv_current_wifi.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
