/*
 * Gives typed access to the reset-password screen's two views, an email input and a send button,
 * under a LinearLayout root. inflate builds R.layout.account_activity_reset_password and passes
 * the root to bind. bind finds both views by id and throws on the first one absent. Otherwise it
 * stores them through the private constructor in final fields.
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

public final class AccountActivityResetPasswordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText accountEtEmail;

  @NonNull
  public final Button btResetPwdSendEmail;

  private AccountActivityResetPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull EditText accountEtEmail, @NonNull Button btResetPwdSendEmail) {
    this.rootView = rootView;
    this.accountEtEmail = accountEtEmail;
    this.btResetPwdSendEmail = btResetPwdSendEmail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityResetPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens only below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.account_activity_reset_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActivityResetPasswordBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    // account_et_email is checked before bt_reset_pwd_send_email, so if both are missing the email
    // input is the one reported.
    missingId: {
      id = R.id.account_et_email;
      EditText accountEtEmail = rootView.findViewById(id);
      if (accountEtEmail == null) {
        break missingId;
      }

      id = R.id.bt_reset_pwd_send_email;
      Button btResetPwdSendEmail = rootView.findViewById(id);
      if (btResetPwdSendEmail == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new AccountActivityResetPasswordBinding((LinearLayout) rootView, accountEtEmail,
          btResetPwdSendEmail);
    }
    // Turns the id left by the break into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
