/*
 * Exposes the Wi-Fi configuration layout as typed fields: a Button, two ImageViews, a
 * LinearLayout, a TextView, a SwipeRefreshLayout, a RecyclerView and the title bar binding.
 * inflate creates the tree from that layout and hands the root to bind. bind finds the eight views
 * by id in one pass, then either constructs the binding or throws for the first id that is absent.
 * findViewById searches the whole subtree, so views nested at any depth are found directly from
 * the root.
 */
package com.taltalia.eye.device.config.iot.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.config.iot.R;

/**
 * View binding for dci_activity_device_config_wifi. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DciActivityDeviceConfigWifiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btManual;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivSign;

  /**
   * Typed as LinearLayout, so the view with this id in the layout has to be one. Any other type
   * fails when bind assigns the lookup result.
   */
  @NonNull
  public final LinearLayout llCurrent;

  /**
   * A nested binding for the included title bar, created inside bind only after the include's root
   * view is found.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout srlMain;

  @NonNull
  public final TextView tvCurrent;

  private DciActivityDeviceConfigWifiBinding(@NonNull LinearLayout rootView,
      @NonNull Button btManual, @NonNull ImageView ivLock, @NonNull ImageView ivSign,
      @NonNull LinearLayout llCurrent, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull RecyclerView rvList, @NonNull SwipeRefreshLayout srlMain,
      @NonNull TextView tvCurrent) {
    this.rootView = rootView;
    this.btManual = btManual;
    this.ivLock = ivLock;
    this.ivSign = ivSign;
    this.llCurrent = llCurrent;
    this.publicoTitlebar = publicoTitlebar;
    this.rvList = rvList;
    this.srlMain = srlMain;
    this.tvCurrent = tvCurrent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the bound root, narrowed from View to LinearLayout.
    return rootView;
  }

  @NonNull
  public static DciActivityDeviceConfigWifiBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the view unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DciActivityDeviceConfigWifiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's root and not the parent.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.dci_activity_device_config_wifi, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent has to be non-null, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DciActivityDeviceConfigWifiBinding bind(@NonNull View rootView) {
    int id;
    // Every null result breaks out of this block to the single throw at its end, with id holding
    // the lookup that failed.
    missingId: {
      id = R.id.bt_manual;
      // findViewById's generic result is cast at this assignment. A view with this id but a
      // different type throws ClassCastException rather than reaching the missing-id throw.
      Button btManual = rootView.findViewById(id);
      if (btManual == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = rootView.findViewById(id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_sign;
      ImageView ivSign = rootView.findViewById(id);
      if (ivSign == null) {
        break missingId;
      }

      id = R.id.ll_current;
      LinearLayout llCurrent = rootView.findViewById(id);
      if (llCurrent == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Runs only once publicoTitlebar is known to be non-null.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rv_list;
      RecyclerView rvList = rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      id = R.id.srl_main;
      SwipeRefreshLayout srlMain = rootView.findViewById(id);
      if (srlMain == null) {
        break missingId;
      }

      id = R.id.tv_current;
      TextView tvCurrent = rootView.findViewById(id);
      if (tvCurrent == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new DciActivityDeviceConfigWifiBinding((LinearLayout) rootView, btManual, ivLock,
          ivSign, llCurrent, binding_publicoTitlebar, rvList, srlMain, tvCurrent);
    }
    // For example, if iv_sign is absent the message ends in ":id/iv_sign"; because the checks stop
    // early, only the first absent id ever appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
