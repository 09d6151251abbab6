/*
 * Turns play_activity_select_favorite_channel into a typed holder. inflate builds and optionally
 * attaches the tree, then bind looks up five views in a fixed order and calls the private
 * constructor. As in PlayActivitySelectChannelBinding, the LinearLayout root fills both rootView
 * and deviceLlSelectChannelParent. This binding holds no search view, grid, indicator or preview
 * button.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

/**
 * View binding for play_activity_select_favorite_channel. Each view is looked up once in bind, and
 * a binding exists only if every listed view was found, so no field needs a null check.
 */
public final class PlayActivitySelectFavoriteChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the root view in bind, not from a lookup.
   */
  @NonNull
  public final LinearLayout deviceLlSelectChannelParent;

  @NonNull
  public final ImageView ivAddDevice;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvChannelList;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final TextView tvCurrentFavorite;

  /**
   * Reachable only from bind, after all five lookups succeeded.
   */
  private PlayActivitySelectFavoriteChannelBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout deviceLlSelectChannelParent, @NonNull ImageView ivAddDevice,
      @NonNull ImageView ivClose, @NonNull RecyclerView rvChannelList,
      @NonNull RecyclerView rvDeviceList, @NonNull TextView tvCurrentFavorite) {
    this.rootView = rootView;
    this.deviceLlSelectChannelParent = deviceLlSelectChannelParent;
    this.ivAddDevice = ivAddDevice;
    this.ivClose = ivClose;
    this.rvChannelList = rvChannelList;
    this.rvDeviceList = rvDeviceList;
    this.tvCurrentFavorite = tvCurrentFavorite;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayActivitySelectFavoriteChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_* attributes are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayActivitySelectFavoriteChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater itself; attaching happens below, so bind receives the layout
    // root.
    View root = inflater.inflate(R.layout.play_activity_select_favorite_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayActivitySelectFavoriteChannelBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: each failed lookup breaks out to the throw below, with id still set to the
    // view that was not found.
    missingId: {
      id = R.id.iv_add_device;
      ImageView ivAddDevice = rootView.findViewById(id);
      if (ivAddDevice == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.rv_channel_list;
      RecyclerView rvChannelList = rootView.findViewById(id);
      if (rvChannelList == null) {
        break missingId;
      }

      id = R.id.rv_device_list;
      RecyclerView rvDeviceList = rootView.findViewById(id);
      if (rvDeviceList == null) {
        break missingId;
      }

      id = R.id.tv_current_favorite;
      TextView tvCurrentFavorite = rootView.findViewById(id);
      if (tvCurrentFavorite == null) {
        break missingId;
      }

      // The root doubles as this field; no id lookup is made for it.
      LinearLayout deviceLlSelectChannelParent = (LinearLayout) rootView;

      return new PlayActivitySelectFavoriteChannelBinding((LinearLayout) rootView,
          deviceLlSelectChannelParent, ivAddDevice, ivClose, rvChannelList, rvDeviceList,
          tvCurrentFavorite);
    }
    // The resource name of the failing id goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
