/*
 * Binds the share-management screen: a title bar, an add button, a list and its swipe-to-refresh
 * container. inflate builds the layout and passes the root to bind. bind looks up the four views
 * in order and gives them to the private constructor. A missing view ends bind with a
 * NullPointerException naming its resource.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.manage.R;

/**
 * View binding for dm_activity_device_share_manage. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DmActivityDeviceShareManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final Button shareBtAdd;

  @NonNull
  public final RecyclerView shareRvSharedUserList;

  @NonNull
  public final SwipeRefreshLayout shareSrlMain;

  private DmActivityDeviceShareManageBinding(@NonNull LinearLayout rootView,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull Button shareBtAdd,
      @NonNull RecyclerView shareRvSharedUserList, @NonNull SwipeRefreshLayout shareSrlMain) {
    this.rootView = rootView;
    this.publicoTitlebar = publicoTitlebar;
    this.shareBtAdd = shareBtAdd;
    this.shareRvSharedUserList = shareRvSharedUserList;
    this.shareSrlMain = shareSrlMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmActivityDeviceShareManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmActivityDeviceShareManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can derive layout params for the root. Attaching is
    // left to the addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dm_activity_device_share_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmActivityDeviceShareManageBinding bind(@NonNull View rootView) {
    int id;
    // Any break jumps past the return to the throw, with id still naming the view that was not
    // found; lookups after it are skipped.
    missingId: {
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The title bar view is wrapped in its own binding here, before the remaining lookups, and
      // that binding is what the field holds.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.share_bt_add;
      Button shareBtAdd = rootView.findViewById(id);
      if (shareBtAdd == null) {
        break missingId;
      }

      id = R.id.share_rv_shared_user_list;
      RecyclerView shareRvSharedUserList = rootView.findViewById(id);
      if (shareRvSharedUserList == null) {
        break missingId;
      }

      id = R.id.share_srl_main;
      SwipeRefreshLayout shareSrlMain = rootView.findViewById(id);
      if (shareSrlMain == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, so bind needs a view tree whose root is a
      // LinearLayout.
      return new DmActivityDeviceShareManageBinding((LinearLayout) rootView,
          binding_publicoTitlebar, shareBtAdd, shareRvSharedUserList, shareSrlMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
