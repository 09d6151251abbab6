/*
 * Wraps the item_date_setting_config_view layout in typed fields. Both inflate overloads end in
 * bind, so a freshly inflated tree and an existing one pass the same checks. bind looks up four
 * children by ID in a fixed order and, once all are found, stores them with the root.
 */
package com.taltalia.eye.device.config.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.device.config.R;

/**
 * View binding for item_date_setting_config_view. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class ItemDateSettingConfigViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTimeSelect;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeStart;

  /**
   * Private, so an instance is made only by bind after all four lookups have succeeded.
   */
  private ItemDateSettingConfigViewBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTimeSelect, @NonNull TextView tvTime, @NonNull TextView tvTimeEnd,
      @NonNull TextView tvTimeStart) {
    this.rootView = rootView;
    this.rlTimeSelect = rlTimeSelect;
    this.tvTime = tvTime;
    this.tvTimeEnd = tvTimeEnd;
    this.tvTimeStart = tvTimeStart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateSettingConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateSettingConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build the root's layout params from it;
    // attaching happens separately below. Passing attachToParent true with a null parent makes
    // addView throw NullPointerException.
    View root = inflater.inflate(R.layout.item_date_setting_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateSettingConfigViewBinding bind(@NonNull View rootView) {
    int id;
    // Any failed lookup leaves this labelled block with id still holding the ID that failed. For
    // example, if tv_time and tv_time_end are both absent, the exit happens at tv_time, so only
    // that name reaches the error message.
    missingId: {
      id = R.id.rl_time_select;
      RelativeLayout rlTimeSelect = rootView.findViewById(id);
      if (rlTimeSelect == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_time_end;
      TextView tvTimeEnd = rootView.findViewById(id);
      if (tvTimeEnd == null) {
        break missingId;
      }

      id = R.id.tv_time_start;
      TextView tvTimeStart = rootView.findViewById(id);
      if (tvTimeStart == null) {
        break missingId;
      }

      return new ItemDateSettingConfigViewBinding((LinearLayout) rootView, rlTimeSelect, tvTime,
          tvTimeEnd, tvTimeStart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
