/*
 * Gives typed access to the registration screen's views, under a LinearLayout root. inflate builds
 * R.layout.account_activity_register and passes the root to bind. bind looks up eleven child views
 * by id in a fixed order and throws at the first one missing. Otherwise it passes them all to the
 * private constructor. The fields cover two agreement rows, each with a CheckBox, container and
 * label, plus a policy text, the register button and email, password and confirmation inputs. All
 * are final and set once.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.account.R;

public final class AccountActivityRegisterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The privacy-policy and service-agreement rows each expose their CheckBox, LinearLayout and
   * TextView as separate fields; the binding holds no checked state of its own.
   */
  @NonNull
  public final CheckBox accountCbPrivacyPolicy;

  @NonNull
  public final CheckBox accountCbServiceAgreement;

  @NonNull
  public final LinearLayout accountLlPrivacyPolicy;

  @NonNull
  public final LinearLayout accountLlServiceAgreement;

  @NonNull
  public final TextView accountTvPolicy;

  @NonNull
  public final TextView accountTvPrivacyPolicy;

  @NonNull
  public final TextView accountTvServiceAgreement;

  @NonNull
  public final Button btRegisterRegister;

  /**
   * Plain EditText fields; the binding checks none of their contents, so comparing password and
   * confirmation happens wherever they are read.
   */
  @NonNull
  public final EditText etRegisterConfirmPwd;

  @NonNull
  public final EditText etRegisterEmail;

  @NonNull
  public final EditText etRegisterPwd;

  /**
   * Receives views already checked for null by bind; it does no lookups itself.
   */
  private AccountActivityRegisterBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox accountCbPrivacyPolicy, @NonNull CheckBox accountCbServiceAgreement,
      @NonNull LinearLayout accountLlPrivacyPolicy, @NonNull LinearLayout accountLlServiceAgreement,
      @NonNull TextView accountTvPolicy, @NonNull TextView accountTvPrivacyPolicy,
      @NonNull TextView accountTvServiceAgreement, @NonNull Button btRegisterRegister,
      @NonNull EditText etRegisterConfirmPwd, @NonNull EditText etRegisterEmail,
      @NonNull EditText etRegisterPwd) {
    this.rootView = rootView;
    this.accountCbPrivacyPolicy = accountCbPrivacyPolicy;
    this.accountCbServiceAgreement = accountCbServiceAgreement;
    this.accountLlPrivacyPolicy = accountLlPrivacyPolicy;
    this.accountLlServiceAgreement = accountLlServiceAgreement;
    this.accountTvPolicy = accountTvPolicy;
    this.accountTvPrivacyPolicy = accountTvPrivacyPolicy;
    this.accountTvServiceAgreement = accountTvServiceAgreement;
    this.btRegisterRegister = btRegisterRegister;
    this.etRegisterConfirmPwd = etRegisterConfirmPwd;
    this.etRegisterEmail = etRegisterEmail;
    this.etRegisterPwd = etRegisterPwd;
  }

  /**
   * Returns the LinearLayout root that bind cast from View.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityRegisterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout parameters but attaching waits for the check below;
    // a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.account_activity_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Stops at the first absent view in lookup order, so if both account_tv_policy and
   * et_register_pwd were missing, only account_tv_policy would be named.
   */
  @NonNull
  public static AccountActivityRegisterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      // Each lookup sets id before the call, so a break always leaves the id of the view that was
      // just not found.
      id = R.id.account_cb_privacy_policy;
      CheckBox accountCbPrivacyPolicy = rootView.findViewById(id);
      if (accountCbPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.account_cb_service_agreement;
      CheckBox accountCbServiceAgreement = rootView.findViewById(id);
      if (accountCbServiceAgreement == null) {
        break missingId;
      }

      id = R.id.account_ll_privacy_policy;
      LinearLayout accountLlPrivacyPolicy = rootView.findViewById(id);
      if (accountLlPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.account_ll_service_agreement;
      LinearLayout accountLlServiceAgreement = rootView.findViewById(id);
      if (accountLlServiceAgreement == null) {
        break missingId;
      }

      id = R.id.account_tv_policy;
      TextView accountTvPolicy = rootView.findViewById(id);
      if (accountTvPolicy == null) {
        break missingId;
      }

      id = R.id.account_tv_privacy_policy;
      TextView accountTvPrivacyPolicy = rootView.findViewById(id);
      if (accountTvPrivacyPolicy == null) {
        break missingId;
      }

      id = R.id.account_tv_service_agreement;
      TextView accountTvServiceAgreement = rootView.findViewById(id);
      if (accountTvServiceAgreement == null) {
        break missingId;
      }

      id = R.id.bt_register_register;
      Button btRegisterRegister = rootView.findViewById(id);
      if (btRegisterRegister == null) {
        break missingId;
      }

      id = R.id.et_register_confirm_pwd;
      EditText etRegisterConfirmPwd = rootView.findViewById(id);
      if (etRegisterConfirmPwd == null) {
        break missingId;
      }

      id = R.id.et_register_email;
      EditText etRegisterEmail = rootView.findViewById(id);
      if (etRegisterEmail == null) {
        break missingId;
      }

      id = R.id.et_register_pwd;
      EditText etRegisterPwd = rootView.findViewById(id);
      if (etRegisterPwd == null) {
        break missingId;
      }

      // Cast of the root happens only here; a root that is not a LinearLayout throws
      // ClassCastException after all lookups succeed.
      return new AccountActivityRegisterBinding((LinearLayout) rootView, accountCbPrivacyPolicy,
          accountCbServiceAgreement, accountLlPrivacyPolicy, accountLlServiceAgreement,
          accountTvPolicy, accountTvPrivacyPolicy, accountTvServiceAgreement, btRegisterRegister,
          etRegisterConfirmPwd, etRegisterEmail, etRegisterPwd);
    }
    // Reached only by a break; the numeric id becomes its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
