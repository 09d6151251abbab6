/*
 * Wraps the play_device_grid_item_channel layout, a ConstraintLayout root with one TextView, in a
 * typed binding. inflate builds the tree and calls bind, which looks up tv_channel_no and either
 * builds the binding or throws a NullPointerException naming that id.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

public final class PlayDeviceGridItemChannelBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvChannelNo;

  private PlayDeviceGridItemChannelBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvChannelNo) {
    this.rootView = rootView;
    this.tvChannelNo = tvChannelNo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayDeviceGridItemChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayDeviceGridItemChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached so that bind gets the new root rather than the parent; a true
    // attachToParent needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.play_device_grid_item_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayDeviceGridItemChannelBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.tv_channel_no;
      TextView tvChannelNo = rootView.findViewById(id);
      if (tvChannelNo == null) {
        break missingId;
      }

      // The root cast happens only after the lookup, so a missing tv_channel_no is reported even
      // when the root is not a ConstraintLayout.
      return new PlayDeviceGridItemChannelBinding((ConstraintLayout) rootView, tvChannelNo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
