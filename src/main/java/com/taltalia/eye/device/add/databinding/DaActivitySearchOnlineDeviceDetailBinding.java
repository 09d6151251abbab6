/*
 * Binds the views of the search result detail screen. inflate builds
 * da_activity_search_online_device_detail, and bind finds a button, the title include and two text
 * views by id and passes them with the root to the private constructor. Each instance holds one
 * inflated tree's views, fixed at construction, so every field is non-null. A lookup that returns
 * null makes bind throw with that id's resource name.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.add.R;

/**
 * View binding for da_activity_search_online_device_detail.
 */
public final class DaActivitySearchOnlineDeviceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btDetailAdd;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvDetailIp;

  @NonNull
  public final TextView tvDetailUid;

  private DaActivitySearchOnlineDeviceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button btDetailAdd, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull TextView tvDetailIp, @NonNull TextView tvDetailUid) {
    this.rootView = rootView;
    this.btDetailAdd = btDetailAdd;
    this.publicoTitlebar = publicoTitlebar;
    this.tvDetailIp = tvDetailIp;
    this.tvDetailUid = tvDetailUid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaActivitySearchOnlineDeviceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaActivitySearchOnlineDeviceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value; attaching, if asked for, happens on the
    // next lines.
    View root = inflater.inflate(R.layout.da_activity_search_online_device_detail, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaActivitySearchOnlineDeviceDetailBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup jump past the return with id still set. For example, if
    // tv_detail_ip is missing, bt_detail_add and publico_titlebar are found, the block breaks, and
    // the message names tv_detail_ip.
    missingId: {
      id = R.id.bt_detail_add;
      Button btDetailAdd = rootView.findViewById(id);
      if (btDetailAdd == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The included title is bound as its own binding, so its inner views are reached through
      // publicoTitlebar.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_detail_ip;
      TextView tvDetailIp = rootView.findViewById(id);
      if (tvDetailIp == null) {
        break missingId;
      }

      id = R.id.tv_detail_uid;
      TextView tvDetailUid = rootView.findViewById(id);
      if (tvDetailUid == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind was given a root that is not a LinearLayout.
      return new DaActivitySearchOnlineDeviceDetailBinding((LinearLayout) rootView, btDetailAdd,
          binding_publicoTitlebar, tvDetailIp, tvDetailUid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
