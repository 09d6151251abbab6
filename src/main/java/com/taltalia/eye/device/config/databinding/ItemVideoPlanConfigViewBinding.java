/*
 * Wraps item_video_plan_config_view, whose root holds three TextViews with a cb prefix and the
 * same four time views as the date-setting item. inflate builds the tree and passes its root to
 * bind. bind fetches the seven children in a fixed order, gives up at the first one it cannot
 * find, and otherwise builds the binding. The cb views are typed as TextView, so callers see only
 * TextView methods on them.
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
 * View binding for item_video_plan_config_view. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class ItemVideoPlanConfigViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cbAlarm;

  @NonNull
  public final TextView cbOrdinary;

  @NonNull
  public final TextView cbTest;

  @NonNull
  public final RelativeLayout rlTimeSelect;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTimeEnd;

  @NonNull
  public final TextView tvTimeStart;

  /**
   * Six of the seven child parameters are TextViews, so the order of arguments in bind must match
   * this list exactly. Two swapped TextViews would still compile and would bind each field to the
   * other's view.
   */
  private ItemVideoPlanConfigViewBinding(@NonNull LinearLayout rootView, @NonNull TextView cbAlarm,
      @NonNull TextView cbOrdinary, @NonNull TextView cbTest, @NonNull RelativeLayout rlTimeSelect,
      @NonNull TextView tvTime, @NonNull TextView tvTimeEnd, @NonNull TextView tvTimeStart) {
    this.rootView = rootView;
    this.cbAlarm = cbAlarm;
    this.cbOrdinary = cbOrdinary;
    this.cbTest = cbTest;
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
  public static ItemVideoPlanConfigViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoPlanConfigViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; attaching is left to the addView
    // below. A null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_video_plan_config_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoPlanConfigViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run top to bottom and stop at the first miss. For example, with cb_test and tv_time
    // both absent, cb_alarm and cb_ordinary succeed, id becomes cb_test, and that is the name
    // reported.
    missingId: {
      id = R.id.cb_alarm;
      TextView cbAlarm = rootView.findViewById(id);
      if (cbAlarm == null) {
        break missingId;
      }

      id = R.id.cb_ordinary;
      TextView cbOrdinary = rootView.findViewById(id);
      if (cbOrdinary == null) {
        break missingId;
      }

      id = R.id.cb_test;
      TextView cbTest = rootView.findViewById(id);
      if (cbTest == null) {
        break missingId;
      }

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

      // The root cast runs only after all seven lookups. A root that has every child but is not a
      // LinearLayout therefore fails with ClassCastException, not with the missing-view error.
      return new ItemVideoPlanConfigViewBinding((LinearLayout) rootView, cbAlarm, cbOrdinary,
          cbTest, rlTimeSelect, tvTime, tvTimeEnd, tvTimeStart);
    }
    // getResourceName turns the int ID left in id back into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
