/*
 * Binds the setting_activity_local_privacy layout, whose only required child is the privacy
 * content text view under a LinearLayout root. inflate creates the layout detached, attaches it
 * when asked, and delegates to bind, which checks for that one id before building the binding.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.setting.R;

public final class SettingActivityLocalPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView configTvPrivacyContent;

  private SettingActivityLocalPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView configTvPrivacyContent) {
    this.rootView = rootView;
    this.configTvPrivacyContent = configTvPrivacyContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityLocalPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityLocalPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.setting_activity_local_privacy, parent, false);
    // parent must be non-null when attachToParent is true, since the root is added to it directly
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityLocalPrivacyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.config_tv_privacy_content;
      TextView configTvPrivacyContent = rootView.findViewById(id);
      if (configTvPrivacyContent == null) {
        break missingId;
      }

      return new SettingActivityLocalPrivacyBinding((LinearLayout) rootView,
          configTvPrivacyContent);
    }
    // The only break comes from a missing config_tv_privacy_content, so the message always names
    // that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
