/*
 * Binds the share-configuration screen's views to typed fields. inflate builds the layout from a
 * LayoutInflater and passes its root to bind. bind finds each view by ID, wraps the included title
 * bar in its own binding, and hands the results to the private constructor. Every field is final
 * and set only there, so a binding stays tied to one view tree. The seven weekday buttons and the
 * three numbered sets of start text, end text and icon are separate fields, one per view. A
 * missing ID stops bind with a NullPointerException that names the resource.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for dm_activity_device_share_config. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DmActivityDeviceShareConfigBinding implements ViewBinding {
  /**
   * Root of the inflated layout, returned by getRoot. bind fills it by casting the passed view to
   * LinearLayout, so a root of another type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btFriday;

  @NonNull
  public final Button btMonday;

  @NonNull
  public final Button btSaturday;

  @NonNull
  public final Button btSunday;

  @NonNull
  public final Button btThursday;

  @NonNull
  public final Button btTuesday;

  @NonNull
  public final Button btWednesday;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final ImageView ivPeriod1;

  @NonNull
  public final ImageView ivPeriod2;

  @NonNull
  public final ImageView ivPeriod3;

  @NonNull
  public final MyOptionView ovAlarm;

  @NonNull
  public final MyOptionView ovPlayback;

  @NonNull
  public final MyOptionView ovPreview;

  @NonNull
  public final MyOptionView ovSelectChannels;

  /**
   * Holds the included title bar's own binding rather than its root view, so its child views are
   * reached through this object.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final Button shareBtCancelShare;

  @NonNull
  public final Button shareBtOk;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvPeriodEnd1;

  @NonNull
  public final TextView tvPeriodEnd2;

  @NonNull
  public final TextView tvPeriodEnd3;

  @NonNull
  public final TextView tvPeriodStart1;

  @NonNull
  public final TextView tvPeriodStart2;

  @NonNull
  public final TextView tvPeriodStart3;

  @NonNull
  public final TextView tvRemark;

  /**
   * Only bind calls this, and only after every argument has been checked against null, which is
   * what lets all fields carry NonNull.
   */
  private DmActivityDeviceShareConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button btFriday, @NonNull Button btMonday, @NonNull Button btSaturday,
      @NonNull Button btSunday, @NonNull Button btThursday, @NonNull Button btTuesday,
      @NonNull Button btWednesday, @NonNull ConstraintLayout clUserInfo, @NonNull ImageView ivEdit,
      @NonNull ImageView ivPeriod1, @NonNull ImageView ivPeriod2, @NonNull ImageView ivPeriod3,
      @NonNull MyOptionView ovAlarm, @NonNull MyOptionView ovPlayback,
      @NonNull MyOptionView ovPreview, @NonNull MyOptionView ovSelectChannels,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull Button shareBtCancelShare,
      @NonNull Button shareBtOk, @NonNull TextView tvAccount, @NonNull TextView tvPeriodEnd1,
      @NonNull TextView tvPeriodEnd2, @NonNull TextView tvPeriodEnd3,
      @NonNull TextView tvPeriodStart1, @NonNull TextView tvPeriodStart2,
      @NonNull TextView tvPeriodStart3, @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.btFriday = btFriday;
    this.btMonday = btMonday;
    this.btSaturday = btSaturday;
    this.btSunday = btSunday;
    this.btThursday = btThursday;
    this.btTuesday = btTuesday;
    this.btWednesday = btWednesday;
    this.clUserInfo = clUserInfo;
    this.ivEdit = ivEdit;
    this.ivPeriod1 = ivPeriod1;
    this.ivPeriod2 = ivPeriod2;
    this.ivPeriod3 = ivPeriod3;
    this.ovAlarm = ovAlarm;
    this.ovPlayback = ovPlayback;
    this.ovPreview = ovPreview;
    this.ovSelectChannels = ovSelectChannels;
    this.publicoTitlebar = publicoTitlebar;
    this.shareBtCancelShare = shareBtCancelShare;
    this.shareBtOk = shareBtOk;
    this.tvAccount = tvAccount;
    this.tvPeriodEnd1 = tvPeriodEnd1;
    this.tvPeriodEnd2 = tvPeriodEnd2;
    this.tvPeriodEnd3 = tvPeriodEnd3;
    this.tvPeriodStart1 = tvPeriodStart1;
    this.tvPeriodStart2 = tvPeriodStart2;
    this.tvPeriodStart3 = tvPeriodStart3;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container and is left
   * unattached for the caller to place.
   */
  @NonNull
  public static DmActivityDeviceShareConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmActivityDeviceShareConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attach to false lets the inflater build the root's layout
    // params from the parent's type without adding the root; the add is done below only on
    // request. With attachToParent true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.dm_activity_device_share_config, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a view is missing the exception comes once the root has
    // already been added to parent.
    return bind(root);
  }

  @NonNull
  public static DmActivityDeviceShareConfigBinding bind(@NonNull View rootView) {
    // Records the ID being looked up; when a lookup comes back null, it still holds that ID, which
    // the code after the block turns into a resource name.
    int id;
    // Labeled block used as an early exit: every break skips the return at its end and lands on
    // the throw below, so the checks run in order and only the first missing view is reported. For
    // example, if bt_friday exists but bt_monday does not, bind stops at bt_monday and the later
    // views are never looked up.
    missingId: {
      id = R.id.bt_friday;
      Button btFriday = rootView.findViewById(id);
      if (btFriday == null) {
        break missingId;
      }

      id = R.id.bt_monday;
      Button btMonday = rootView.findViewById(id);
      if (btMonday == null) {
        break missingId;
      }

      id = R.id.bt_saturday;
      Button btSaturday = rootView.findViewById(id);
      if (btSaturday == null) {
        break missingId;
      }

      id = R.id.bt_sunday;
      Button btSunday = rootView.findViewById(id);
      if (btSunday == null) {
        break missingId;
      }

      id = R.id.bt_thursday;
      Button btThursday = rootView.findViewById(id);
      if (btThursday == null) {
        break missingId;
      }

      id = R.id.bt_tuesday;
      Button btTuesday = rootView.findViewById(id);
      if (btTuesday == null) {
        break missingId;
      }

      id = R.id.bt_wednesday;
      Button btWednesday = rootView.findViewById(id);
      if (btWednesday == null) {
        break missingId;
      }

      id = R.id.cl_user_info;
      ConstraintLayout clUserInfo = rootView.findViewById(id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = rootView.findViewById(id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_period_1;
      ImageView ivPeriod1 = rootView.findViewById(id);
      if (ivPeriod1 == null) {
        break missingId;
      }

      id = R.id.iv_period_2;
      ImageView ivPeriod2 = rootView.findViewById(id);
      if (ivPeriod2 == null) {
        break missingId;
      }

      id = R.id.iv_period_3;
      ImageView ivPeriod3 = rootView.findViewById(id);
      if (ivPeriod3 == null) {
        break missingId;
      }

      id = R.id.ov_alarm;
      MyOptionView ovAlarm = rootView.findViewById(id);
      if (ovAlarm == null) {
        break missingId;
      }

      id = R.id.ov_playback;
      MyOptionView ovPlayback = rootView.findViewById(id);
      if (ovPlayback == null) {
        break missingId;
      }

      id = R.id.ov_preview;
      MyOptionView ovPreview = rootView.findViewById(id);
      if (ovPreview == null) {
        break missingId;
      }

      id = R.id.ov_select_channels;
      MyOptionView ovSelectChannels = rootView.findViewById(id);
      if (ovSelectChannels == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The title bar is found as a plain View and then passed to PublicoIncludeTitleBinding.bind,
      // and the constructor stores that binding rather than the view.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.share_bt_cancel_share;
      Button shareBtCancelShare = rootView.findViewById(id);
      if (shareBtCancelShare == null) {
        break missingId;
      }

      id = R.id.share_bt_ok;
      Button shareBtOk = rootView.findViewById(id);
      if (shareBtOk == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_period_end_1;
      TextView tvPeriodEnd1 = rootView.findViewById(id);
      if (tvPeriodEnd1 == null) {
        break missingId;
      }

      id = R.id.tv_period_end_2;
      TextView tvPeriodEnd2 = rootView.findViewById(id);
      if (tvPeriodEnd2 == null) {
        break missingId;
      }

      id = R.id.tv_period_end_3;
      TextView tvPeriodEnd3 = rootView.findViewById(id);
      if (tvPeriodEnd3 == null) {
        break missingId;
      }

      id = R.id.tv_period_start_1;
      TextView tvPeriodStart1 = rootView.findViewById(id);
      if (tvPeriodStart1 == null) {
        break missingId;
      }

      id = R.id.tv_period_start_2;
      TextView tvPeriodStart2 = rootView.findViewById(id);
      if (tvPeriodStart2 == null) {
        break missingId;
      }

      id = R.id.tv_period_start_3;
      TextView tvPeriodStart3 = rootView.findViewById(id);
      if (tvPeriodStart3 == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups succeeded; the cast of the root to LinearLayout
      // happens here, after the lookups.
      return new DmActivityDeviceShareConfigBinding((LinearLayout) rootView, btFriday, btMonday,
          btSaturday, btSunday, btThursday, btTuesday, btWednesday, clUserInfo, ivEdit, ivPeriod1,
          ivPeriod2, ivPeriod3, ovAlarm, ovPlayback, ovPreview, ovSelectChannels,
          binding_publicoTitlebar, shareBtCancelShare, shareBtOk, tvAccount, tvPeriodEnd1,
          tvPeriodEnd2, tvPeriodEnd3, tvPeriodStart1, tvPeriodStart2, tvPeriodStart3, tvRemark);
    }
    // getResourceName turns the numeric ID into its resource name, so a missing bt_monday is
    // reported by name instead of by its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is signalled as a NullPointerException with the resource name appended; callers
    // learn only of the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
