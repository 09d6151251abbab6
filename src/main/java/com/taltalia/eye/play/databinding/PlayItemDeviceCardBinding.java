/*
 * Binds the device card layout to typed fields: a RelativeLayout root with a card LinearLayout, an
 * icon and a name text. inflate creates the view and calls bind. bind resolves the three children
 * by id and throws on the first one that is missing, so a returned binding always has every field
 * set.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

public final class PlayItemDeviceCardBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDevIcon;

  @NonNull
  public final LinearLayout layoutDevCard;

  @NonNull
  public final TextView tvDevName;

  private PlayItemDeviceCardBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDevIcon, @NonNull LinearLayout layoutDevCard,
      @NonNull TextView tvDevName) {
    this.rootView = rootView;
    this.ivDevIcon = ivDevIcon;
    this.layoutDevCard = layoutDevCard;
    this.tvDevName = tvDevName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayItemDeviceCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayItemDeviceCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so parent only supplies layout parameters; the
    // addView below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.play_item_device_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayItemDeviceCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Order decides the message: with layout_dev_card and tv_dev_name both absent, the break
    // happens at layout_dev_card and that id is the one reported.
    missingId: {
      id = R.id.iv_dev_icon;
      ImageView ivDevIcon = rootView.findViewById(id);
      if (ivDevIcon == null) {
        break missingId;
      }

      id = R.id.layout_dev_card;
      LinearLayout layoutDevCard = rootView.findViewById(id);
      if (layoutDevCard == null) {
        break missingId;
      }

      id = R.id.tv_dev_name;
      TextView tvDevName = rootView.findViewById(id);
      if (tvDevName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root is cast to RelativeLayout here and
      // throws ClassCastException if it is another type.
      return new PlayItemDeviceCardBinding((RelativeLayout) rootView, ivDevIcon, layoutDevCard,
          tvDevName);
    }
    // id still holds the id of the failed lookup; getResourceName turns it into a readable name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
