/*
 * Binds the setting_activity_about layout: text labels, logo images, a policy text view and the
 * feature ListView beneath a LinearLayout root. inflate produces the view tree and hands its root
 * to bind. bind looks up all six ids and either returns a binding holding them or throws, naming
 * the first absent one. The binding only keeps the views and sets no content.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.setting.R;

public final class SettingActivityAboutBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout; bind casts the given view to that type, so a root of a
   * different class throws ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView accountTvAppName;

  @NonNull
  public final ImageView configAboutIvBottomLogo;

  @NonNull
  public final TextView configTvPolicy;

  @NonNull
  public final ImageView ivConfigLogo;

  @NonNull
  public final ListView lvAboutFeature;

  @NonNull
  public final TextView tvConfigAppVersion;

  private SettingActivityAboutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView accountTvAppName, @NonNull ImageView configAboutIvBottomLogo,
      @NonNull TextView configTvPolicy, @NonNull ImageView ivConfigLogo,
      @NonNull ListView lvAboutFeature, @NonNull TextView tvConfigAppVersion) {
    this.rootView = rootView;
    this.accountTvAppName = accountTvAppName;
    this.configAboutIvBottomLogo = configAboutIvBottomLogo;
    this.configTvPolicy = configTvPolicy;
    this.ivConfigLogo = ivConfigLogo;
    this.lvAboutFeature = lvAboutFeature;
    this.tvConfigAppVersion = tvConfigAppVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and returned as is. With attachToParent true it is appended to
    // the parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.setting_activity_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityAboutBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup jump to one shared throw instead of repeating the
    // throw six times.
    missingId: {
      id = R.id.account_tv_app_name;
      TextView accountTvAppName = rootView.findViewById(id);
      if (accountTvAppName == null) {
        break missingId;
      }

      id = R.id.config_about_iv_bottom_logo;
      ImageView configAboutIvBottomLogo = rootView.findViewById(id);
      if (configAboutIvBottomLogo == null) {
        break missingId;
      }

      id = R.id.config_tv_policy;
      TextView configTvPolicy = rootView.findViewById(id);
      if (configTvPolicy == null) {
        break missingId;
      }

      id = R.id.iv_config_logo;
      ImageView ivConfigLogo = rootView.findViewById(id);
      if (ivConfigLogo == null) {
        break missingId;
      }

      // This id keeps the mixed-case name lv_aboutFeature, so its resource name in an error
      // message shows that spelling.
      id = R.id.lv_aboutFeature;
      ListView lvAboutFeature = rootView.findViewById(id);
      if (lvAboutFeature == null) {
        break missingId;
      }

      id = R.id.tv_config_app_version;
      TextView tvConfigAppVersion = rootView.findViewById(id);
      if (tvConfigAppVersion == null) {
        break missingId;
      }

      return new SettingActivityAboutBinding((LinearLayout) rootView, accountTvAppName,
          configAboutIvBottomLogo, configTvPolicy, ivConfigLogo, lvAboutFeature,
          tvConfigAppVersion);
    }
    // Example: if config_tv_policy were absent, the two earlier lookups would succeed, the third
    // would break out, and the message would end with that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
