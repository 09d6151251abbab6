/*
 * Gives typed access to the register-verification screen's views, under a ConstraintLayout root.
 * inflate builds R.layout.account_activity_register_verify and hands the root to bind. bind finds
 * the register and resend buttons, the code input and the hint text. It throws at the first one
 * missing and otherwise calls the private constructor, whose final fields stay fixed.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.account.R;

public final class AccountActivityRegisterVerifyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button accountBtRegister;

  /**
   * Held separately from accountBtRegister; the binding itself wires no click handling to either
   * button.
   */
  @NonNull
  public final Button accountBtRetrySendVerifyCode;

  @NonNull
  public final EditText accountEtRegisterVerifyCode;

  @NonNull
  public final TextView accountTvRegisterVerifyCodeHint;

  private AccountActivityRegisterVerifyBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button accountBtRegister, @NonNull Button accountBtRetrySendVerifyCode,
      @NonNull EditText accountEtRegisterVerifyCode,
      @NonNull TextView accountTvRegisterVerifyCodeHint) {
    this.rootView = rootView;
    this.accountBtRegister = accountBtRegister;
    this.accountBtRetrySendVerifyCode = accountBtRetrySendVerifyCode;
    this.accountEtRegisterVerifyCode = accountEtRegisterVerifyCode;
    this.accountTvRegisterVerifyCodeHint = accountTvRegisterVerifyCodeHint;
  }

  /**
   * Returns the ConstraintLayout that bind cast from View.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityRegisterVerifyBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is returned unattached and without container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityRegisterVerifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, since addView is called on it below.
    View root = inflater.inflate(R.layout.account_activity_register_verify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the four views in order, so if the first two were both missing only
   * account_bt_register would be named.
   */
  @NonNull
  public static AccountActivityRegisterVerifyBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.account_bt_register;
      Button accountBtRegister = rootView.findViewById(id);
      if (accountBtRegister == null) {
        break missingId;
      }

      id = R.id.account_bt_retry_send_verify_code;
      Button accountBtRetrySendVerifyCode = rootView.findViewById(id);
      if (accountBtRetrySendVerifyCode == null) {
        break missingId;
      }

      id = R.id.account_et_register_verify_code;
      EditText accountEtRegisterVerifyCode = rootView.findViewById(id);
      if (accountEtRegisterVerifyCode == null) {
        break missingId;
      }

      id = R.id.account_tv_register_verify_code_hint;
      TextView accountTvRegisterVerifyCodeHint = rootView.findViewById(id);
      if (accountTvRegisterVerifyCodeHint == null) {
        break missingId;
      }

      // The root cast comes last; a root of another type throws ClassCastException instead of the
      // missing-view exception.
      return new AccountActivityRegisterVerifyBinding((ConstraintLayout) rootView,
          accountBtRegister, accountBtRetrySendVerifyCode, accountEtRegisterVerifyCode,
          accountTvRegisterVerifyCodeHint);
    }
    // getResourceName turns the id left by the break into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
