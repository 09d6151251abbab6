/*
 * Binds the voice Wi-Fi setup screen's layout to typed fields: three buttons, hint and status
 * texts, an animation view, and two included layouts, the shared title bar and an add-failure
 * hint. inflate creates the view tree and hands its root to bind. bind looks up each required view
 * in a fixed order, wraps both includes in their own bindings, and throws naming the first view it
 * cannot find.
 */
package com.taltalia.eye.device.net.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.net.config.R;

/**
 * View binding for dnc_activity_device_add_voice_wifi_set. Each view is looked up once in bind,
 * and a binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DncActivityDeviceAddVoiceWifiSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btNext;

  @NonNull
  public final Button btVoiceSendFail;

  @NonNull
  public final Button btVoiceSendSuccess;

  @NonNull
  public final TextView configHint;

  @NonNull
  public final LottieAnimationView ivIcon;

  /**
   * Binding of the included add-failure hint. DncIncludeAddFailHintBinding.bind casts the view
   * with id ll_add_fail_hint to LinearLayout, so that include's root must be one.
   */
  @NonNull
  public final DncIncludeAddFailHintBinding llAddFailHint;

  /**
   * Binding of the included title bar; its views are reached through it.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final TextView tvVolumeHint;

  private DncActivityDeviceAddVoiceWifiSetBinding(@NonNull LinearLayout rootView,
      @NonNull Button btNext, @NonNull Button btVoiceSendFail, @NonNull Button btVoiceSendSuccess,
      @NonNull TextView configHint, @NonNull LottieAnimationView ivIcon,
      @NonNull DncIncludeAddFailHintBinding llAddFailHint,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull TextView tvStatus,
      @NonNull TextView tvVolumeHint) {
    this.rootView = rootView;
    this.btNext = btNext;
    this.btVoiceSendFail = btVoiceSendFail;
    this.btVoiceSendSuccess = btVoiceSendSuccess;
    this.configHint = configHint;
    this.ivIcon = ivIcon;
    this.llAddFailHint = llAddFailHint;
    this.publicoTitlebar = publicoTitlebar;
    this.tvStatus = tvStatus;
    this.tvVolumeHint = tvVolumeHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DncActivityDeviceAddVoiceWifiSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DncActivityDeviceAddVoiceWifiSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so root is the LinearLayout that bind casts. parent only supplies layout
    // params unless attachToParent adds the root by hand, which needs parent non-null.
    View root = inflater.inflate(R.layout.dnc_activity_device_add_voice_wifi_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DncActivityDeviceAddVoiceWifiSetBinding bind(@NonNull View rootView) {
    // id is rewritten before every lookup, leaving the last tried id for the error message after a
    // break.
    int id;
    missingId: {
      id = R.id.bt_next;
      Button btNext = rootView.findViewById(id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_voice_send_fail;
      Button btVoiceSendFail = rootView.findViewById(id);
      if (btVoiceSendFail == null) {
        break missingId;
      }

      id = R.id.bt_voice_send_success;
      Button btVoiceSendSuccess = rootView.findViewById(id);
      if (btVoiceSendSuccess == null) {
        break missingId;
      }

      id = R.id.config_hint;
      TextView configHint = rootView.findViewById(id);
      if (configHint == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      // The assignment casts the found view to LottieAnimationView, so a view of another type
      // under iv_icon throws ClassCastException rather than breaking out.
      LottieAnimationView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ll_add_fail_hint;
      View llAddFailHint = rootView.findViewById(id);
      if (llAddFailHint == null) {
        break missingId;
      }
      // Unlike the title bar wrap, this one requires only that the view is a LinearLayout; it
      // checks no child views.
      DncIncludeAddFailHintBinding binding_llAddFailHint = DncIncludeAddFailHintBinding.bind(llAddFailHint);

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.tv_volume_hint;
      TextView tvVolumeHint = rootView.findViewById(id);
      if (tvVolumeHint == null) {
        break missingId;
      }

      // Fails with ClassCastException if bind was given anything but the layout's LinearLayout
      // root.
      return new DncActivityDeviceAddVoiceWifiSetBinding((LinearLayout) rootView, btNext,
          btVoiceSendFail, btVoiceSendSuccess, configHint, ivIcon, binding_llAddFailHint,
          binding_publicoTitlebar, tvStatus, tvVolumeHint);
    }
    // Say bt_voice_send_success is absent. bt_next and bt_voice_send_fail pass, id is left on
    // bt_voice_send_success and the message names it; the remaining six lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
