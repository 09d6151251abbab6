/*
 * Binds account_activity_user_pwd_modify's button and three EditTexts once. bind checks the four
 * ids in order, and a missing one throws before any instance exists. The inflate overloads differ
 * only in whether a parent provides layout params and receives the root.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.account.R;

/**
 * Holds the views of account_activity_user_pwd_modify, under a LinearLayout root.
 */
public final class AccountActivityUserPwdModifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like the other fields, never null, since construction happens only after all four lookups
   * succeed.
   */
  @NonNull
  public final Button accountBtModifyPwd;

  @NonNull
  public final EditText accountEtConfirmPwd;

  @NonNull
  public final EditText accountEtNewPwd;

  @NonNull
  public final EditText accountEtOldPwd;

  private AccountActivityUserPwdModifyBinding(@NonNull LinearLayout rootView,
      @NonNull Button accountBtModifyPwd,
      @NonNull EditText accountEtConfirmPwd,
      @NonNull EditText accountEtNewPwd,
      @NonNull EditText accountEtOldPwd) {
    this.rootView = rootView;
    this.accountBtModifyPwd = accountBtModifyPwd;
    this.accountEtConfirmPwd = accountEtConfirmPwd;
    this.accountEtNewPwd = accountEtNewPwd;
    this.accountEtOldPwd = accountEtOldPwd;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityUserPwdModifyBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are ignored when it is inflated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityUserPwdModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching keeps the parent's layout params. The manual
    // addView then attaches when asked, and throws if parent is null.
    View root = inflater.inflate(R.layout.account_activity_user_pwd_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActivityUserPwdModifyBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block carries the failing id, in id, to the exception below.
    missingId: {
      id = R.id.account_bt_modify_pwd;
      Button accountBtModifyPwd = rootView.findViewById(id);
      if (accountBtModifyPwd == null) {
        break missingId;
      }

      id = R.id.account_et_confirm_pwd;
      EditText accountEtConfirmPwd = rootView.findViewById(id);
      if (accountEtConfirmPwd == null) {
        break missingId;
      }

      id = R.id.account_et_new_pwd;
      EditText accountEtNewPwd = rootView.findViewById(id);
      if (accountEtNewPwd == null) {
        break missingId;
      }

      id = R.id.account_et_old_pwd;
      EditText accountEtOldPwd = rootView.findViewById(id);
      if (accountEtOldPwd == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws ClassCastException.
      return new AccountActivityUserPwdModifyBinding((LinearLayout) rootView, accountBtModifyPwd, accountEtConfirmPwd, accountEtNewPwd, accountEtOldPwd);
    }
    // Turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
