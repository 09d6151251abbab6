/*
 * Binds the screen for changing which channels are shared: two option views, the title bar and a
 * channel list. inflate builds the layout and passes the root to bind. bind looks up the four
 * views in order, wraps the title bar in its own binding and builds the instance. The first
 * missing view ends bind with a NullPointerException naming it.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dm_activity_modify_share_channel. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DmActivityModifyShareChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyOptionView ovAllChannels;

  @NonNull
  public final MyOptionView ovAllSharedChannels;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final RecyclerView rvChannel;

  /**
   * Only bind calls this, after all four lookups returned non-null views.
   */
  private DmActivityModifyShareChannelBinding(@NonNull LinearLayout rootView,
      @NonNull MyOptionView ovAllChannels, @NonNull MyOptionView ovAllSharedChannels,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull RecyclerView rvChannel) {
    this.rootView = rootView;
    this.ovAllChannels = ovAllChannels;
    this.ovAllSharedChannels = ovAllSharedChannels;
    this.publicoTitlebar = publicoTitlebar;
    this.rvChannel = rvChannel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmActivityModifyShareChannelBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmActivityModifyShareChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for the root's layout params, while attachment is deferred to the addView
    // below, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dm_activity_modify_share_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmActivityModifyShareChannelBinding bind(@NonNull View rootView) {
    int id;
    // Each break skips the constructor call and reaches the throw with id holding the failed
    // lookup. For example, if rv_channel is absent, the three earlier views are found and then
    // bind throws naming rv_channel.
    missingId: {
      id = R.id.ov_all_channels;
      MyOptionView ovAllChannels = rootView.findViewById(id);
      if (ovAllChannels == null) {
        break missingId;
      }

      id = R.id.ov_all_shared_channels;
      MyOptionView ovAllSharedChannels = rootView.findViewById(id);
      if (ovAllSharedChannels == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.rv_channel;
      RecyclerView rvChannel = rootView.findViewById(id);
      if (rvChannel == null) {
        break missingId;
      }

      return new DmActivityModifyShareChannelBinding((LinearLayout) rootView, ovAllChannels,
          ovAllSharedChannels, binding_publicoTitlebar, rvChannel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
