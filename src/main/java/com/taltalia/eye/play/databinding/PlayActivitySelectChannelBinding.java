/*
 * Turns play_activity_select_channel into a typed holder. inflate builds the tree, optionally
 * attaches it, and calls bind, which looks up ten views by id in a fixed order and passes them to
 * the private constructor. The LinearLayout root is held twice, as rootView for getRoot and as
 * deviceLlSelectChannelParent.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.widget.CircleFlowIndicator;

/**
 * View binding for play_activity_select_channel. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class PlayActivitySelectChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleFlowIndicator ciChannelsIndicator;

  @NonNull
  public final Button deviceBtToPreview;

  /**
   * The same object as the root, set in bind without a lookup.
   */
  @NonNull
  public final LinearLayout deviceLlSelectChannelParent;

  @NonNull
  public final ImageView ivAddDevice;

  @NonNull
  public final ImageView ivChannelShowMode;

  @NonNull
  public final ImageView ivClose;

  /**
   * The view under pg_channel_grid must be a PagedDragDropGrid; a different class fails when bind
   * assigns it.
   */
  @NonNull
  public final PagedDragDropGrid pgChannelGrid;

  @NonNull
  public final RecyclerView rvChannelList;

  @NonNull
  public final RecyclerView rvDeviceList;

  @NonNull
  public final SearchView svDevice;

  @NonNull
  public final TextView tvCurrentDevice;

  /**
   * Private, so bind is the only way to get an instance, and every field is set once from its
   * checked lookups.
   */
  private PlayActivitySelectChannelBinding(@NonNull LinearLayout rootView,
      @NonNull CircleFlowIndicator ciChannelsIndicator, @NonNull Button deviceBtToPreview,
      @NonNull LinearLayout deviceLlSelectChannelParent, @NonNull ImageView ivAddDevice,
      @NonNull ImageView ivChannelShowMode, @NonNull ImageView ivClose,
      @NonNull PagedDragDropGrid pgChannelGrid, @NonNull RecyclerView rvChannelList,
      @NonNull RecyclerView rvDeviceList, @NonNull SearchView svDevice,
      @NonNull TextView tvCurrentDevice) {
    this.rootView = rootView;
    this.ciChannelsIndicator = ciChannelsIndicator;
    this.deviceBtToPreview = deviceBtToPreview;
    this.deviceLlSelectChannelParent = deviceLlSelectChannelParent;
    this.ivAddDevice = ivAddDevice;
    this.ivChannelShowMode = ivChannelShowMode;
    this.ivClose = ivClose;
    this.pgChannelGrid = pgChannelGrid;
    this.rvChannelList = rvChannelList;
    this.rvDeviceList = rvDeviceList;
    this.svDevice = svDevice;
    this.tvCurrentDevice = tvCurrentDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayActivitySelectChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_* attributes are not applied, since no parent exists to
    // build LayoutParams from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayActivitySelectChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false even when attaching, so the returned view is the layout
    // root that bind expects, not the parent.
    View root = inflater.inflate(R.layout.play_activity_select_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayActivitySelectChannelBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was missing.
    int id;
    missingId: {
      id = R.id.ci_channels_indicator;
      // findViewById searches the root and all its descendants, so a view counts as found at any
      // depth.
      CircleFlowIndicator ciChannelsIndicator = rootView.findViewById(id);
      if (ciChannelsIndicator == null) {
        break missingId;
      }

      id = R.id.device_bt_to_preview;
      Button deviceBtToPreview = rootView.findViewById(id);
      if (deviceBtToPreview == null) {
        break missingId;
      }

      id = R.id.iv_add_device;
      ImageView ivAddDevice = rootView.findViewById(id);
      if (ivAddDevice == null) {
        break missingId;
      }

      id = R.id.iv_channel_show_mode;
      ImageView ivChannelShowMode = rootView.findViewById(id);
      if (ivChannelShowMode == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pg_channel_grid;
      PagedDragDropGrid pgChannelGrid = rootView.findViewById(id);
      if (pgChannelGrid == null) {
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

      id = R.id.sv_device;
      SearchView svDevice = rootView.findViewById(id);
      if (svDevice == null) {
        break missingId;
      }

      id = R.id.tv_current_device;
      TextView tvCurrentDevice = rootView.findViewById(id);
      if (tvCurrentDevice == null) {
        break missingId;
      }

      // No lookup: this field is the root view itself.
      LinearLayout deviceLlSelectChannelParent = (LinearLayout) rootView;

      // Both root arguments are the same LinearLayout; a root of another type fails the cast.
      return new PlayActivitySelectChannelBinding((LinearLayout) rootView, ciChannelsIndicator,
          deviceBtToPreview, deviceLlSelectChannelParent, ivAddDevice, ivChannelShowMode, ivClose,
          pgChannelGrid, rvChannelList, rvDeviceList, svDevice, tvCurrentDevice);
    }
    // getResourceName gives the full package:type/entry name of the missing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
