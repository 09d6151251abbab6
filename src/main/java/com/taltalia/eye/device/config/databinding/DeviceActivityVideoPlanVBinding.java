/*
 * Wraps the video plan layout, which has copy, reset and save buttons, a radio group with close,
 * config and manual buttons, a channel row with its name text, the main RecyclerView and the
 * shared title bar. inflate builds the tree and passes the root to bind, or bind is called on an
 * existing root. bind looks up eleven views in a fixed order, wraps the title bar in its own
 * binding, and aborts at the first missing view; the private constructor only stores the results.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;

/**
 * View binding for device_activity_video_plan_v. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DeviceActivityVideoPlanVBinding implements ViewBinding {
  /**
   * The same view passed to bind, returned by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btCopy;

  @NonNull
  public final Button btReset;

  @NonNull
  public final Button btSave;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  /**
   * rbClose, rbConfig and rbManual are looked up by ID from the whole tree, not through rgType, so
   * they are found wherever the layout places them.
   */
  @NonNull
  public final RadioButton rbClose;

  @NonNull
  public final RadioButton rbConfig;

  @NonNull
  public final RadioButton rbManual;

  @NonNull
  public final RadioGroup rgType;

  @NonNull
  public final RelativeLayout rlChannel;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final TextView tvChannelName;

  private DeviceActivityVideoPlanVBinding(@NonNull LinearLayout rootView, @NonNull Button btCopy,
      @NonNull Button btReset, @NonNull Button btSave,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull RadioButton rbClose,
      @NonNull RadioButton rbConfig, @NonNull RadioButton rbManual, @NonNull RadioGroup rgType,
      @NonNull RelativeLayout rlChannel, @NonNull RecyclerView rvMain,
      @NonNull TextView tvChannelName) {
    this.rootView = rootView;
    this.btCopy = btCopy;
    this.btReset = btReset;
    this.btSave = btSave;
    this.publicoTitlebar = publicoTitlebar;
    this.rbClose = rbClose;
    this.rbConfig = rbConfig;
    this.rbManual = rbManual;
    this.rgType = rgType;
    this.rlChannel = rlChannel;
    this.rvMain = rvMain;
    this.tvChannelName = tvChannelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceActivityVideoPlanVBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and nothing attached, so the root's layout_ attributes take effect only once the
    // caller adds the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceActivityVideoPlanVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout's own root; the parent,
    // when present, only supplies layout params.
    View root = inflater.inflate(R.layout.device_activity_video_plan_v, parent, false);
    if (attachToParent) {
      // attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceActivityVideoPlanVBinding bind(@NonNull View rootView) {
    int id;
    // id is set before every lookup, so a break leaves the ID of the first missing view. For
    // example, if rg_type is absent, the three radio buttons were already found but rl_channel,
    // rv_main and tv_channel_name are skipped.
    missingId: {
      id = R.id.bt_copy;
      Button btCopy = rootView.findViewById(id);
      if (btCopy == null) {
        break missingId;
      }

      id = R.id.bt_reset;
      Button btReset = rootView.findViewById(id);
      if (btReset == null) {
        break missingId;
      }

      id = R.id.bt_save;
      Button btSave = rootView.findViewById(id);
      if (btSave == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Wraps the included title bar view in its own binding.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rb_close;
      RadioButton rbClose = rootView.findViewById(id);
      if (rbClose == null) {
        break missingId;
      }

      id = R.id.rb_config;
      RadioButton rbConfig = rootView.findViewById(id);
      if (rbConfig == null) {
        break missingId;
      }

      id = R.id.rb_manual;
      RadioButton rbManual = rootView.findViewById(id);
      if (rbManual == null) {
        break missingId;
      }

      id = R.id.rg_type;
      RadioGroup rgType = rootView.findViewById(id);
      if (rgType == null) {
        break missingId;
      }

      id = R.id.rl_channel;
      RelativeLayout rlChannel = rootView.findViewById(id);
      if (rlChannel == null) {
        break missingId;
      }

      id = R.id.rv_main;
      RecyclerView rvMain = rootView.findViewById(id);
      if (rvMain == null) {
        break missingId;
      }

      id = R.id.tv_channel_name;
      TextView tvChannelName = rootView.findViewById(id);
      if (tvChannelName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a LinearLayout.
      return new DeviceActivityVideoPlanVBinding((LinearLayout) rootView, btCopy, btReset, btSave,
          binding_publicoTitlebar, rbClose, rbConfig, rbManual, rgType, rlChannel, rvMain,
          tvChannelName);
    }
    // Resolves the failing ID to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
