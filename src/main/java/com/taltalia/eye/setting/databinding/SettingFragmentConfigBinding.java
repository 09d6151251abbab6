/*
 * Connects the settings page layout to typed fields for its root and nineteen views: one Button,
 * one ImageView, four LinearLayouts, the included title bar, nine TextViews and three plain Views.
 * inflate produces the root and passes it to bind, which checks the ids one by one in the order of
 * the fields, wraps the title bar in its own binding when found, and builds the binding only after
 * all nineteen are present. The first absent id stops the checks and is reported in a
 * NullPointerException, so a screen using this class never gets a half-filled binding.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.setting.R;

/**
 * View binding for setting_fragment_config. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class SettingFragmentConfigBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view that was passed to bind, cast to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btConfigLogout;

  @NonNull
  public final TextView configTvAccount;

  @NonNull
  public final ImageView ivConfigUserNameRightArrow;

  @NonNull
  public final LinearLayout llAccount;

  @NonNull
  public final LinearLayout llConfigAccount;

  @NonNull
  public final LinearLayout llConfigPtzStep;

  @NonNull
  public final LinearLayout llStartupSettings;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvConfigAbout;

  @NonNull
  public final TextView tvConfigAlarmSetting;

  @NonNull
  public final TextView tvConfigFeedback;

  @NonNull
  public final TextView tvConfigHelp;

  @NonNull
  public final TextView tvConfigPtzStep;

  @NonNull
  public final TextView tvConfigPwdProtect;

  @NonNull
  public final TextView tvPadMode;

  @NonNull
  public final TextView tvStartUpSetting;

  /**
   * Typed as plain View because bind accepts whatever view carries this id; the same holds for the
   * two fields after it.
   */
  @NonNull
  public final View vAlarmSettingCutLine;

  @NonNull
  public final View vCutLineAccount;

  @NonNull
  public final View vPadModeCutLine;

  /**
   * Private: instances come only from bind, which has already checked every argument for null.
   */
  private SettingFragmentConfigBinding(@NonNull LinearLayout rootView,
      @NonNull Button btConfigLogout, @NonNull TextView configTvAccount,
      @NonNull ImageView ivConfigUserNameRightArrow, @NonNull LinearLayout llAccount,
      @NonNull LinearLayout llConfigAccount, @NonNull LinearLayout llConfigPtzStep,
      @NonNull LinearLayout llStartupSettings, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull TextView tvConfigAbout, @NonNull TextView tvConfigAlarmSetting,
      @NonNull TextView tvConfigFeedback, @NonNull TextView tvConfigHelp,
      @NonNull TextView tvConfigPtzStep, @NonNull TextView tvConfigPwdProtect,
      @NonNull TextView tvPadMode, @NonNull TextView tvStartUpSetting,
      @NonNull View vAlarmSettingCutLine, @NonNull View vCutLineAccount,
      @NonNull View vPadModeCutLine) {
    this.rootView = rootView;
    this.btConfigLogout = btConfigLogout;
    this.configTvAccount = configTvAccount;
    this.ivConfigUserNameRightArrow = ivConfigUserNameRightArrow;
    this.llAccount = llAccount;
    this.llConfigAccount = llConfigAccount;
    this.llConfigPtzStep = llConfigPtzStep;
    this.llStartupSettings = llStartupSettings;
    this.publicoTitlebar = publicoTitlebar;
    this.tvConfigAbout = tvConfigAbout;
    this.tvConfigAlarmSetting = tvConfigAlarmSetting;
    this.tvConfigFeedback = tvConfigFeedback;
    this.tvConfigHelp = tvConfigHelp;
    this.tvConfigPtzStep = tvConfigPtzStep;
    this.tvConfigPwdProtect = tvConfigPwdProtect;
    this.tvPadMode = tvPadMode;
    this.tvStartUpSetting = tvStartUpSetting;
    this.vAlarmSettingCutLine = vAlarmSettingCutLine;
    this.vCutLineAccount = vCutLineAccount;
    this.vPadModeCutLine = vPadModeCutLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingFragmentConfigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingFragmentConfigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is kept away from the inflater, which would otherwise return the parent
    // instead of this layout's root; the parent, when given, still supplies layout params for the
    // root.
    View root = inflater.inflate(R.layout.setting_fragment_config, parent, false);
    if (attachToParent) {
      // With attachToParent true the parent must not be null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingFragmentConfigBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block, leaving id on the view that was not
    // found, and control falls through to the throw below; a successful run leaves the block only
    // through the return.
    missingId: {
      id = R.id.bt_config_logout;
      Button btConfigLogout = rootView.findViewById(id);
      if (btConfigLogout == null) {
        break missingId;
      }

      id = R.id.config_tv_account;
      TextView configTvAccount = rootView.findViewById(id);
      if (configTvAccount == null) {
        break missingId;
      }

      id = R.id.iv_config_user_name_right_arrow;
      // The view with this id must be an ImageView, since the generic result of findViewById is
      // cast to the declared type on assignment.
      ImageView ivConfigUserNameRightArrow = rootView.findViewById(id);
      if (ivConfigUserNameRightArrow == null) {
        break missingId;
      }

      id = R.id.ll_account;
      LinearLayout llAccount = rootView.findViewById(id);
      if (llAccount == null) {
        break missingId;
      }

      id = R.id.ll_config_account;
      LinearLayout llConfigAccount = rootView.findViewById(id);
      if (llConfigAccount == null) {
        break missingId;
      }

      id = R.id.ll_config_ptz_step;
      LinearLayout llConfigPtzStep = rootView.findViewById(id);
      if (llConfigPtzStep == null) {
        break missingId;
      }

      id = R.id.ll_startup_settings;
      LinearLayout llStartupSettings = rootView.findViewById(id);
      if (llStartupSettings == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // publico_titlebar is looked up as a plain View first, since its typed binding can only be
      // made once the view is known to exist.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The found view is wrapped in PublicoIncludeTitleBinding, so the field holds that binding
      // rather than the View itself.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_config_about;
      TextView tvConfigAbout = rootView.findViewById(id);
      if (tvConfigAbout == null) {
        break missingId;
      }

      id = R.id.tv_config_alarm_setting;
      TextView tvConfigAlarmSetting = rootView.findViewById(id);
      if (tvConfigAlarmSetting == null) {
        break missingId;
      }

      id = R.id.tv_config_feedback;
      TextView tvConfigFeedback = rootView.findViewById(id);
      if (tvConfigFeedback == null) {
        break missingId;
      }

      id = R.id.tv_config_help;
      TextView tvConfigHelp = rootView.findViewById(id);
      if (tvConfigHelp == null) {
        break missingId;
      }

      // The lookups follow the order of the fields, so with several views missing the earliest one
      // is reported: if both tv_config_ptz_step and v_cut_line_account are absent, the message
      // names tv_config_ptz_step.
      id = R.id.tv_config_ptz_step;
      TextView tvConfigPtzStep = rootView.findViewById(id);
      if (tvConfigPtzStep == null) {
        break missingId;
      }

      id = R.id.tv_config_pwd_protect;
      TextView tvConfigPwdProtect = rootView.findViewById(id);
      if (tvConfigPwdProtect == null) {
        break missingId;
      }

      id = R.id.tv_pad_mode;
      TextView tvPadMode = rootView.findViewById(id);
      if (tvPadMode == null) {
        break missingId;
      }

      id = R.id.tv_start_up_setting;
      TextView tvStartUpSetting = rootView.findViewById(id);
      if (tvStartUpSetting == null) {
        break missingId;
      }

      id = R.id.v_alarm_setting_cut_line;
      View vAlarmSettingCutLine = rootView.findViewById(id);
      if (vAlarmSettingCutLine == null) {
        break missingId;
      }

      id = R.id.v_cut_line_account;
      View vCutLineAccount = rootView.findViewById(id);
      if (vCutLineAccount == null) {
        break missingId;
      }

      id = R.id.v_pad_mode_cut_line;
      View vPadModeCutLine = rootView.findViewById(id);
      if (vPadModeCutLine == null) {
        break missingId;
      }

      // Reached only when all nineteen lookups succeeded; binding_publicoTitlebar is passed here,
      // not the raw title bar view, to match the field's binding type.
      return new SettingFragmentConfigBinding((LinearLayout) rootView, btConfigLogout,
          configTvAccount, ivConfigUserNameRightArrow, llAccount, llConfigAccount, llConfigPtzStep,
          llStartupSettings, binding_publicoTitlebar, tvConfigAbout, tvConfigAlarmSetting,
          tvConfigFeedback, tvConfigHelp, tvConfigPtzStep, tvConfigPwdProtect, tvPadMode,
          tvStartUpSetting, vAlarmSettingCutLine, vCutLineAccount, vPadModeCutLine);
    }
    // getResourceName turns the int id into a package:type/entry name, one ending in
    // id/tv_pad_mode for example, which makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing rather than returning null keeps the non-null contract of bind's return.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
