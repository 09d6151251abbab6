/*
 * Binds the user settings layout to typed fields. Either inflate overload builds the view tree
 * from account_activity_user_setting and hands it to bind. bind finds eight required views under
 * that root and wraps the included title bar in its own PublicoIncludeTitleBinding. A layout that
 * lacks any listed id therefore fails when the binding is made, not on first use. The root is cast
 * to LinearLayout, so the layout's top element has to be one.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.account.R;

/**
 * View binding for account_activity_user_setting. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class AccountActivityUserSettingBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it with its LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout accountLlNickName;

  @NonNull
  public final Button btConfigLogout;

  @NonNull
  public final TextView configTvAccount;

  @NonNull
  public final TextView configTvNickName;

  /**
   * A nested binding rather than a View, so the title bar's own children are reached through it.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvAccountDelete;

  @NonNull
  public final TextView tvAccountModifyUserPwd;

  /**
   * Typed as a plain View, since bind only needs it to exist.
   */
  @NonNull
  public final View vCutLine;

  private AccountActivityUserSettingBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout accountLlNickName, @NonNull Button btConfigLogout,
      @NonNull TextView configTvAccount, @NonNull TextView configTvNickName,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull TextView tvAccountDelete,
      @NonNull TextView tvAccountModifyUserPwd, @NonNull View vCutLine) {
    this.rootView = rootView;
    this.accountLlNickName = accountLlNickName;
    this.btConfigLogout = btConfigLogout;
    this.configTvAccount = configTvAccount;
    this.configTvNickName = configTvNickName;
    this.publicoTitlebar = publicoTitlebar;
    this.tvAccountDelete = tvAccountDelete;
    this.tvAccountModifyUserPwd = tvAccountModifyUserPwd;
    this.vCutLine = vCutLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_* attributes have no container to apply to, and the view
    // comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityUserSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here and the view is added by hand below. That way inflate
    // returns the layout root itself rather than the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.account_activity_user_setting, parent, false);
    // Precondition: attachToParent true needs a non-null parent, because parent is dereferenced
    // here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountActivityUserSettingBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress. After a break it still names the view that was
    // missing.
    int id;
    // Labeled block: any failed lookup breaks out to the error path below. The block's normal end
    // is a return, so the code after it runs only on a miss.
    missingId: {
      id = R.id.account_ll_nick_name;
      LinearLayout accountLlNickName = rootView.findViewById(id);
      if (accountLlNickName == null) {
        break missingId;
      }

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

      id = R.id.config_tv_nick_name;
      TextView configTvNickName = rootView.findViewById(id);
      if (configTvNickName == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // The include is found by its own id and checked before it is wrapped.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The include root found above is handed to PublicoIncludeTitleBinding.bind, so the title
      // bar's children are bound relative to it.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_account_delete;
      TextView tvAccountDelete = rootView.findViewById(id);
      if (tvAccountDelete == null) {
        break missingId;
      }

      id = R.id.tv_account_modify_user_pwd;
      TextView tvAccountModifyUserPwd = rootView.findViewById(id);
      if (tvAccountModifyUserPwd == null) {
        break missingId;
      }

      id = R.id.v_cut_line;
      View vCutLine = rootView.findViewById(id);
      if (vCutLine == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new AccountActivityUserSettingBinding((LinearLayout) rootView, accountLlNickName,
          btConfigLogout, configTvAccount, configTvNickName, binding_publicoTitlebar,
          tvAccountDelete, tvAccountModifyUserPwd, vCutLine);
    }
    // getResourceName turns the failing integer id into its resource name. For example, a missing
    // v_cut_line is reported by a name ending in id/v_cut_line rather than by a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked exception, so inflate passes it straight to its caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
