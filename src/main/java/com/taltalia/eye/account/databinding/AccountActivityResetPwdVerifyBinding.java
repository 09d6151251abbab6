/*
 * Inflates account_activity_reset_pwd_verify and looks up each required view once. bind checks
 * every id in a fixed order, and the first id not found leaves the labeled block and throws a
 * NullPointerException naming that resource. Callers then use the final fields directly, with no
 * further lookups.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.account.R;

/**
 * Holds the views of account_activity_reset_pwd_verify, under a LinearLayout root.
 */
public final class AccountActivityResetPwdVerifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Non-null because bind throws before construction if any view is missing.
   */
  @NonNull
  public final Button accountBtResetPwd;

  @NonNull
  public final Button accountBtRetrySendVerifyCode;

  @NonNull
  public final EditText accountEtResetConfirmPwd;

  @NonNull
  public final EditText accountEtResetPwd;

  @NonNull
  public final EditText accountEtResetVerifyCode;

  @NonNull
  public final TextView accountTvResetVerifyCodeHint;

  /**
   * Private: only bind creates instances, and only after every lookup succeeded.
   */
  private AccountActivityResetPwdVerifyBinding(@NonNull LinearLayout rootView,
      @NonNull Button accountBtResetPwd,
      @NonNull Button accountBtRetrySendVerifyCode,
      @NonNull EditText accountEtResetConfirmPwd,
      @NonNull EditText accountEtResetPwd,
      @NonNull EditText accountEtResetVerifyCode,
      @NonNull TextView accountTvResetVerifyCodeHint) {
    this.rootView = rootView;
    this.accountBtResetPwd = accountBtResetPwd;
    this.accountBtRetrySendVerifyCode = accountBtRetrySendVerifyCode;
    this.accountEtResetConfirmPwd = accountEtResetConfirmPwd;
    this.accountEtResetPwd = accountEtResetPwd;
    this.accountEtResetVerifyCode = accountEtResetVerifyCode;
    this.accountTvResetVerifyCodeHint = accountTvResetVerifyCodeHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityResetPwdVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout_ attributes of the XML root are not applied to the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityResetPwdVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only to build the root's layout params; attaching is left to the next
    // step. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.account_activity_reset_pwd_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActivityResetPwdVerifyBinding bind(@NonNull View rootView) {
    int id;
    // Each break jumps past the return to the throw below, with id still holding the id that was
    // not found.
    missingId: {
      id = R.id.account_bt_reset_pwd;
      Button accountBtResetPwd = rootView.findViewById(id);
      if (accountBtResetPwd == null) {
        break missingId;
      }

      id = R.id.account_bt_retry_send_verify_code;
      Button accountBtRetrySendVerifyCode = rootView.findViewById(id);
      if (accountBtRetrySendVerifyCode == null) {
        break missingId;
      }

      id = R.id.account_et_reset_confirm_pwd;
      EditText accountEtResetConfirmPwd = rootView.findViewById(id);
      if (accountEtResetConfirmPwd == null) {
        break missingId;
      }

      id = R.id.account_et_reset_pwd;
      EditText accountEtResetPwd = rootView.findViewById(id);
      if (accountEtResetPwd == null) {
        break missingId;
      }

      id = R.id.account_et_reset_verify_code;
      EditText accountEtResetVerifyCode = rootView.findViewById(id);
      if (accountEtResetVerifyCode == null) {
        break missingId;
      }

      id = R.id.account_tv_reset_verify_code_hint;
      TextView accountTvResetVerifyCodeHint = rootView.findViewById(id);
      if (accountTvResetVerifyCodeHint == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound root is not a LinearLayout.
      return new AccountActivityResetPwdVerifyBinding((LinearLayout) rootView, accountBtResetPwd, accountBtRetrySendVerifyCode, accountEtResetConfirmPwd, accountEtResetPwd, accountEtResetVerifyCode, accountTvResetVerifyCodeHint);
    }
    // getResourceName gives the "package:type/entry" form, so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
