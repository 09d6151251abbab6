/*
 * Holds typed references to the alarm date setting screen: three buttons, a list, a scroll
 * container, a linear layout and the included title bar. inflate builds the tree and calls bind,
 * which finds the seven required children in order. bind wraps the title bar in its own binding
 * and constructs the object only after every lookup has passed. The first missing ID ends the
 * process with a NullPointerException naming it.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.R;

public final class DeviceActivityAlarmDateSettingVBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btCopy;

  @NonNull
  public final Button btReset;

  @NonNull
  public final Button btSave;

  @NonNull
  public final LinearLayout lnView;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final RecyclerView rvMain;

  @NonNull
  public final ScrollView scrollView;

  private DeviceActivityAlarmDateSettingVBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btCopy, @NonNull Button btReset, @NonNull Button btSave,
      @NonNull LinearLayout lnView, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull RecyclerView rvMain, @NonNull ScrollView scrollView) {
    this.rootView = rootView;
    this.btCopy = btCopy;
    this.btReset = btReset;
    this.btSave = btSave;
    this.lnView = lnView;
    this.publicoTitlebar = publicoTitlebar;
    this.rvMain = rvMain;
    this.scrollView = scrollView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceActivityAlarmDateSettingVBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceActivityAlarmDateSettingVBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params for the root; attaching is
    // done by hand below so that bind receives the layout's own root.
    View root = inflater.inflate(R.layout.device_activity_alarm_date_setting_v, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceActivityAlarmDateSettingVBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id keeps the last ID tried. For example, if the three buttons are found but ln_view is not,
    // the exception names ln_view and the title bar, list and scroll view are never looked up.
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

      id = R.id.ln_view;
      LinearLayout lnView = rootView.findViewById(id);
      if (lnView == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // Found as a plain View because the stored field is the include's binding.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Runs only after the include was found; exceptions from the title bar's bind are not caught
      // here.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rv_main;
      RecyclerView rvMain = rootView.findViewById(id);
      if (rvMain == null) {
        break missingId;
      }

      // The lookup uses the ID exactly as spelled, capital V included, so renaming it in the
      // layout without matching it here breaks bind.
      id = R.id.scroll_View;
      ScrollView scrollView = rootView.findViewById(id);
      if (scrollView == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new DeviceActivityAlarmDateSettingVBinding((ConstraintLayout) rootView, btCopy,
          btReset, btSave, lnView, binding_publicoTitlebar, rvMain, scrollView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
