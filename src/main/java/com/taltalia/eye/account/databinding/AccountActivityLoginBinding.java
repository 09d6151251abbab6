/*
 * Gives typed access to the views of the login screen's layout. inflate builds the tree from
 * R.layout.account_activity_login and passes its root to bind. bind looks up each required child
 * by id and hands them all to the private constructor, so a caller gets either a fully populated
 * object or an exception. After that the public final fields reach the account and password
 * inputs, four buttons, logos, app name and title bar with no further lookups, and they never
 * change.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.account.R;
import com.taltalia.eye.publico.widget.MyClearEditView;
import com.taltalia.eye.publico.widget.MyPasswordEditView;
import com.taltalia.eye.publico.widget.MyTitleBackground;

/**
 * Instances come only from bind, because the constructor is private; every field is final and set
 * once there.
 */
public final class AccountActivityLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot; the same object as clBackground, since bind uses the root itself for
   * both.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final ImageView accountIvBottomLogo;

  @NonNull
  public final ImageView accountIvLogo;

  @NonNull
  public final TextView accountTvAppName;

  @NonNull
  public final Button btLossPassword;

  @NonNull
  public final Button btNext;

  @NonNull
  public final Button btRegister;

  @NonNull
  public final Button btVisitor;

  @NonNull
  public final MyClearEditView etAccount;

  @NonNull
  public final MyPasswordEditView etPassword;

  /**
   * Holds a wrapper around the included title bar rather than the raw view; its own children are
   * reached through it.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final MyTitleBackground tbMain;

  private AccountActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView accountIvBottomLogo, @NonNull ImageView accountIvLogo,
      @NonNull TextView accountTvAppName, @NonNull Button btLossPassword, @NonNull Button btNext,
      @NonNull Button btRegister, @NonNull Button btVisitor,
      @NonNull ConstraintLayout clBackground, @NonNull MyClearEditView etAccount,
      @NonNull MyPasswordEditView etPassword, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull MyTitleBackground tbMain) {
    this.rootView = rootView;
    this.accountIvBottomLogo = accountIvBottomLogo;
    this.accountIvLogo = accountIvLogo;
    this.accountTvAppName = accountTvAppName;
    this.btLossPassword = btLossPassword;
    this.btNext = btNext;
    this.btRegister = btRegister;
    this.btVisitor = btVisitor;
    this.clBackground = clBackground;
    this.etAccount = etAccount;
    this.etPassword = etPassword;
    this.publicoTitlebar = publicoTitlebar;
    this.tbMain = tbMain;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static AccountActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView is then called on
   * it.
   */
  @NonNull
  public static AccountActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but false lets the parent supply layout parameters for the root; the
    // explicit addView below attaches it only when asked.
    View root = inflater.inflate(R.layout.account_activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks views in a fixed order and stops at the first missing one, so if both et_account and
   * tb_main were absent the exception would name only et_account. The root must be a
   * ConstraintLayout, or the casts throw ClassCastException.
   */
  @NonNull
  public static AccountActivityLoginBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.account_iv_bottom_logo;
      ImageView accountIvBottomLogo = rootView.findViewById(id);
      if (accountIvBottomLogo == null) {
        break missingId;
      }

      id = R.id.account_iv_logo;
      ImageView accountIvLogo = rootView.findViewById(id);
      if (accountIvLogo == null) {
        break missingId;
      }

      id = R.id.account_tv_app_name;
      TextView accountTvAppName = rootView.findViewById(id);
      if (accountTvAppName == null) {
        break missingId;
      }

      id = R.id.bt_loss_password;
      Button btLossPassword = rootView.findViewById(id);
      if (btLossPassword == null) {
        break missingId;
      }

      id = R.id.bt_next;
      Button btNext = rootView.findViewById(id);
      if (btNext == null) {
        break missingId;
      }

      id = R.id.bt_register;
      Button btRegister = rootView.findViewById(id);
      if (btRegister == null) {
        break missingId;
      }

      id = R.id.bt_visitor;
      Button btVisitor = rootView.findViewById(id);
      if (btVisitor == null) {
        break missingId;
      }

      // No lookup for the background: the root view is reused, so clBackground and getRoot()
      // return the same object.
      ConstraintLayout clBackground = (ConstraintLayout) rootView;

      id = R.id.et_account;
      MyClearEditView etAccount = rootView.findViewById(id);
      if (etAccount == null) {
        break missingId;
      }

      id = R.id.et_password;
      MyPasswordEditView etPassword = rootView.findViewById(id);
      if (etPassword == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The include is wrapped only after the null check above, so its bind never receives null
      // from here.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tb_main;
      MyTitleBackground tbMain = rootView.findViewById(id);
      if (tbMain == null) {
        break missingId;
      }

      return new AccountActivityLoginBinding((ConstraintLayout) rootView, accountIvBottomLogo,
          accountIvLogo, accountTvAppName, btLossPassword, btNext, btRegister, btVisitor,
          clBackground, etAccount, etPassword, binding_publicoTitlebar, tbMain);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers catching that type also catch a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
