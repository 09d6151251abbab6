/*
 * Binds the favorite-item layout to typed fields: a FrameLayout root with three images, a relative
 * layout, a name text and a divider view. inflate builds the view tree without attaching it and
 * then calls bind. bind resolves every child by id once, so callers can use the fields without
 * further lookups. bind also accepts a view that was inflated elsewhere.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

public final class PlayFavoriteItemFavoriteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivAddChannel;

  @NonNull
  public final ImageView ivDeviceType;

  @NonNull
  public final ImageView ivQuickPreview;

  @NonNull
  public final RelativeLayout rlDeviceItem;

  @NonNull
  public final TextView tvFavoriteName;

  @NonNull
  public final View vDivider;

  private PlayFavoriteItemFavoriteBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivAddChannel, @NonNull ImageView ivDeviceType,
      @NonNull ImageView ivQuickPreview, @NonNull RelativeLayout rlDeviceItem,
      @NonNull TextView tvFavoriteName, @NonNull View vDivider) {
    this.rootView = rootView;
    this.ivAddChannel = ivAddChannel;
    this.ivDeviceType = ivDeviceType;
    this.ivQuickPreview = ivQuickPreview;
    this.rlDeviceItem = rlDeviceItem;
    this.tvFavoriteName = tvFavoriteName;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayFavoriteItemFavoriteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayFavoriteItemFavoriteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is always false, so parent only lends layout parameters; the manual
    // addView below does the attaching, which needs parent to be non-null when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.play_favorite_item_favorite, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayFavoriteItemFavoriteBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id that was
    // searched, so the code after the block can name it; for example, if only tv_favorite_name is
    // absent, the four earlier lookups succeed and the error names that id.
    missingId: {
      id = R.id.iv_add_channel;
      ImageView ivAddChannel = rootView.findViewById(id);
      if (ivAddChannel == null) {
        break missingId;
      }

      id = R.id.iv_device_type;
      ImageView ivDeviceType = rootView.findViewById(id);
      if (ivDeviceType == null) {
        break missingId;
      }

      id = R.id.iv_quick_preview;
      ImageView ivQuickPreview = rootView.findViewById(id);
      if (ivQuickPreview == null) {
        break missingId;
      }

      id = R.id.rl_device_item;
      RelativeLayout rlDeviceItem = rootView.findViewById(id);
      if (rlDeviceItem == null) {
        break missingId;
      }

      id = R.id.tv_favorite_name;
      TextView tvFavoriteName = rootView.findViewById(id);
      if (tvFavoriteName == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = rootView.findViewById(id);
      if (vDivider == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view; the cast to FrameLayout throws
      // ClassCastException if the layout root is another type.
      return new PlayFavoriteItemFavoriteBinding((FrameLayout) rootView, ivAddChannel, ivDeviceType,
          ivQuickPreview, rlDeviceItem, tvFavoriteName, vDivider);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
