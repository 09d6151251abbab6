/*
 * Connects the password layout to typed fields for its root, the two password fields and the save
 * button. The inflate overloads feed the inflated root to bind; bind looks the three ids up in the
 * order of the fields and builds the binding only if all are found, else throws naming the missing
 * id.
 */
package com.taltalia.eye.setting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.setting.R;

/**
 * View binding for setting_activity_pwd_protect. Its views with ids are required.
 */
public final class SettingActivityPwdProtectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etPwdProtect;

  @NonNull
  public final EditText etPwdProtectConfirm;

  @NonNull
  public final Button btPwdProtectSave;

  private SettingActivityPwdProtectBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etPwdProtect,
      @NonNull EditText etPwdProtectConfirm,
      @NonNull Button btPwdProtectSave) {
    this.rootView = rootView;
    this.etPwdProtect = etPwdProtect;
    this.etPwdProtectConfirm = etPwdProtectConfirm;
    this.btPwdProtectSave = btPwdProtectSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingActivityPwdProtectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingActivityPwdProtectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the layout root rather than the parent; a
    // given parent only supplies layout params.
    View root = inflater.inflate(R.layout.setting_activity_pwd_protect, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingActivityPwdProtectBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labelled block with id still set to that lookup's id; if
    // both password fields are missing, et_pwd_protect is the one named.
    missingId: {
      id = R.id.et_pwd_protect;
      EditText etPwdProtect = rootView.findViewById(id);
      if (etPwdProtect == null) {
        break missingId;
      }

      id = R.id.et_pwd_protect_confirm;
      EditText etPwdProtectConfirm = rootView.findViewById(id);
      if (etPwdProtectConfirm == null) {
        break missingId;
      }

      id = R.id.bt_pwd_protect_save;
      Button btPwdProtectSave = rootView.findViewById(id);
      if (btPwdProtectSave == null) {
        break missingId;
      }


      // The root must be a LinearLayout or this cast throws.
      return new SettingActivityPwdProtectBinding((LinearLayout) rootView, etPwdProtect, etPwdProtectConfirm, btPwdProtectSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
