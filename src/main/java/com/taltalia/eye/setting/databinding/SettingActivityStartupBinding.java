/*
 * Connects the start-up settings layout to typed fields: its root, the shared title bar and four
 * option rows of the app's MyOptionView type. inflate hands the inflated root to bind, which
 * checks each id in the order of the fields; the title bar is wrapped in its own binding as soon
 * as it is found, and the four rows are then looked up before the binding is built.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.publico.widget.item.MyOptionView;
import com.taltalia.eye.setting.R;

/**
 * View binding for setting_activity_startup. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class SettingActivityStartupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final MyOptionView tvDisabled;

  @NonNull
  public final MyOptionView tvLastChannel;

  @NonNull
  public final MyOptionView tvPlayCollect;

  @NonNull
  public final MyOptionView tvPlayDevice;

  private SettingActivityStartupBinding(@NonNull LinearLayout rootView,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull MyOptionView tvDisabled,
      @NonNull MyOptionView tvLastChannel, @NonNull MyOptionView tvPlayCollect,
      @NonNull MyOptionView tvPlayDevice) {
    this.rootView = rootView;
    this.publicoTitlebar = publicoTitlebar;
    this.tvDisabled = tvDisabled;
    this.tvLastChannel = tvLastChannel;
    this.tvPlayCollect = tvPlayCollect;
    this.tvPlayDevice = tvPlayDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityStartupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityStartupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is this layout's root; adding to the
    // parent, when asked, is done after.
    View root = inflater.inflate(R.layout.setting_activity_startup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityStartupBinding bind(@NonNull View rootView) {
    int id;
    // Every break lands below with id set to the lookup that failed, so the exception names
    // exactly one missing view, the first in this order.
    missingId: {
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The found title bar view is wrapped by PublicoIncludeTitleBinding.bind, so the field holds
      // that binding rather than a bare View.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_disabled;
      MyOptionView tvDisabled = rootView.findViewById(id);
      if (tvDisabled == null) {
        break missingId;
      }

      id = R.id.tv_last_channel;
      MyOptionView tvLastChannel = rootView.findViewById(id);
      if (tvLastChannel == null) {
        break missingId;
      }

      id = R.id.tv_play_collect;
      MyOptionView tvPlayCollect = rootView.findViewById(id);
      if (tvPlayCollect == null) {
        break missingId;
      }

      id = R.id.tv_play_device;
      MyOptionView tvPlayDevice = rootView.findViewById(id);
      if (tvPlayDevice == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded; the cast needs the root to be a
      // LinearLayout.
      return new SettingActivityStartupBinding((LinearLayout) rootView, binding_publicoTitlebar,
          tvDisabled, tvLastChannel, tvPlayCollect, tvPlayDevice);
    }
    // getResourceName turns the numeric id into its package:type/entry name for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
