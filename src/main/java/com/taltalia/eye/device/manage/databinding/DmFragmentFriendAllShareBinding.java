/*
 * Binds dm_fragment_friend_all_share: a FrameLayout root with an empty-state layout, a
 * RecyclerView list and a SwipeRefreshLayout. The one-argument inflate delegates to the
 * three-argument one, which inflates the layout and passes the root to bind. bind resolves
 * ll_nothing, rv_list and srl_main in that order. It either returns the binding or throws a
 * NullPointerException whose message names the first id it could not resolve.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.manage.R;

/**
 * View binding for dm_fragment_friend_all_share. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DmFragmentFriendAllShareBinding implements ViewBinding {
  /**
   * Unlike the other bindings here, the root is a FrameLayout, and bind casts to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llNothing;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final SwipeRefreshLayout srlMain;

  private DmFragmentFriendAllShareBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llNothing, @NonNull RecyclerView rvList,
      @NonNull SwipeRefreshLayout srlMain) {
    this.rootView = rootView;
    this.llNothing = llNothing;
    this.rvList = rvList;
    this.srlMain = srlMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmFragmentFriendAllShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and false, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmFragmentFriendAllShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while the inflater does not attach; attaching is done
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.dm_fragment_friend_all_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmFragmentFriendAllShareBinding bind(@NonNull View rootView) {
    // Tracks the id under lookup so the code after the labeled block can report it.
    int id;
    missingId: {
      id = R.id.ll_nothing;
      LinearLayout llNothing = rootView.findViewById(id);
      if (llNothing == null) {
        break missingId;
      }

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

      // Only reached when all three lookups succeeded.
      return new DmFragmentFriendAllShareBinding((FrameLayout) rootView, llNothing, rvList,
          srlMain);
    }
    // For example, a layout lacking rv_list leaves id at R.id.rv_list, and the message ends with
    // its package:id/rv_list resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
