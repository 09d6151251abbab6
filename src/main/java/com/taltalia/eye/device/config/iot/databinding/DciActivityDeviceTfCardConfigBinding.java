/*
 * Holds typed references to the TF-card configuration layout: a format Button, a LinearLayout, a
 * ProgressBar, a TextView and the title bar binding. inflate builds the view tree and hands the
 * root to bind. bind resolves the ids one after another and either returns a binding with all five
 * set or throws naming the first id it could not find.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.iot.R;

/**
 * View binding for dci_activity_device_tf_card_config. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceTfCardConfigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btFormat;

  @NonNull
  public final LinearLayout llFormat;

  /**
   * Must be a ProgressBar in the layout; another view type with this id fails at the assignment in
   * bind.
   */
  @NonNull
  public final ProgressBar pbUsedState;

  /**
   * Binding object of the included title bar, reached through its own fields.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvUsedState;

  private DciActivityDeviceTfCardConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button btFormat, @NonNull LinearLayout llFormat, @NonNull ProgressBar pbUsedState,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull TextView tvUsedState) {
    this.rootView = rootView;
    this.btFormat = btFormat;
    this.llFormat = llFormat;
    this.pbUsedState = pbUsedState;
    this.publicoTitlebar = publicoTitlebar;
    this.tvUsedState = tvUsedState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the root as the LinearLayout that bind cast it to.
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceTfCardConfigBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root gets no parent layout params and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceTfCardConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout root itself; attaching is done below
    // when asked.
    View root = inflater.inflate(R.layout.dci_activity_device_tf_card_config, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceTfCardConfigBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks past the return to the throw, and id is left on the failed lookup.
    missingId: {
      id = R.id.bt_format;
      Button btFormat = rootView.findViewById(id);
      if (btFormat == null) {
        break missingId;
      }

      id = R.id.ll_format;
      LinearLayout llFormat = rootView.findViewById(id);
      if (llFormat == null) {
        break missingId;
      }

      id = R.id.pb_used_state;
      ProgressBar pbUsedState = rootView.findViewById(id);
      if (pbUsedState == null) {
        break missingId;
      }

      // Here the title bar sits between pb_used_state and tv_used_state in lookup order, so a
      // missing title bar is reported before a missing tv_used_state.
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_used_state;
      TextView tvUsedState = rootView.findViewById(id);
      if (tvUsedState == null) {
        break missingId;
      }

      // The root must be a LinearLayout for the cast to succeed.
      return new DciActivityDeviceTfCardConfigBinding((LinearLayout) rootView, btFormat, llFormat,
          pbUsedState, binding_publicoTitlebar, tvUsedState);
    }
    // For example, an absent bt_format gives a message ending in ":id/bt_format".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
