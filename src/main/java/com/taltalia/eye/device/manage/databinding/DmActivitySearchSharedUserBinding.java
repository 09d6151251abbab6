/*
 * Binds the screen for searching for a user to share with: an editable account field, an invite
 * button, user-info and not-found panels, the title bar, and several text and image views. inflate
 * builds the layout and passes the root to bind. bind looks up ten views in order, wraps the title
 * bar in its own binding, and constructs the instance. Unlike the other bindings here, the root is
 * a ConstraintLayout, and clBackground is that same root rather than a looked-up child. A missing
 * view ends bind with a NullPointerException naming its resource.
 */
package com.taltalia.eye.device.manage.databinding;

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
import com.taltalia.eye.device.manage.R;
import com.taltalia.eye.publico.widget.MyClearEditView;

/**
 * View binding for dm_activity_search_shared_user. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class DmActivitySearchSharedUserBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout, so bind's cast requires a layout whose root is a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btInvite;

  @NonNull
  public final MyClearEditView cevAccount;

  /**
   * Same object as rootView; it has no lookup of its own and so can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final ConstraintLayout clUserInfo;

  @NonNull
  public final ConstraintLayout clUserNotFind;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final ImageView shareIvShare;

  @NonNull
  public final TextView tvAccount;

  @NonNull
  public final TextView tvMoreShare;

  @NonNull
  public final TextView tvNotFindHint;

  @NonNull
  public final TextView tvRemark;

  /**
   * Only bind calls this, after all ten lookups returned views; rootView and clBackground receive
   * the same object.
   */
  private DmActivitySearchSharedUserBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btInvite, @NonNull MyClearEditView cevAccount,
      @NonNull ConstraintLayout clBackground, @NonNull ConstraintLayout clUserInfo,
      @NonNull ConstraintLayout clUserNotFind, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull ImageView shareIvShare, @NonNull TextView tvAccount, @NonNull TextView tvMoreShare,
      @NonNull TextView tvNotFindHint, @NonNull TextView tvRemark) {
    this.rootView = rootView;
    this.btInvite = btInvite;
    this.cevAccount = cevAccount;
    this.clBackground = clBackground;
    this.clUserInfo = clUserInfo;
    this.clUserNotFind = clUserNotFind;
    this.publicoTitlebar = publicoTitlebar;
    this.shareIvShare = shareIvShare;
    this.tvAccount = tvAccount;
    this.tvMoreShare = tvMoreShare;
    this.tvNotFindHint = tvNotFindHint;
    this.tvRemark = tvRemark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmActivitySearchSharedUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmActivitySearchSharedUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only shapes the root's layout params. The addView below runs on request
    // and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dm_activity_search_shared_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmActivitySearchSharedUserBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks to the throw with id left at its ID; later views, and the root cast
    // for clBackground, are skipped.
    missingId: {
      id = R.id.bt_invite;
      Button btInvite = rootView.findViewById(id);
      if (btInvite == null) {
        break missingId;
      }

      id = R.id.cev_account;
      MyClearEditView cevAccount = rootView.findViewById(id);
      if (cevAccount == null) {
        break missingId;
      }

      id = R.id.cl_user_info;
      ConstraintLayout clUserInfo = rootView.findViewById(id);
      if (clUserInfo == null) {
        break missingId;
      }

      id = R.id.cl_user_not_find;
      ConstraintLayout clUserNotFind = rootView.findViewById(id);
      if (clUserNotFind == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The title bar view is stored as its own binding, through which its children are reached.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.share_iv_share;
      ImageView shareIvShare = rootView.findViewById(id);
      if (shareIvShare == null) {
        break missingId;
      }

      id = R.id.tv_account;
      TextView tvAccount = rootView.findViewById(id);
      if (tvAccount == null) {
        break missingId;
      }

      id = R.id.tv_more_share;
      TextView tvMoreShare = rootView.findViewById(id);
      if (tvMoreShare == null) {
        break missingId;
      }

      id = R.id.tv_not_find_hint;
      TextView tvNotFindHint = rootView.findViewById(id);
      if (tvNotFindHint == null) {
        break missingId;
      }

      id = R.id.tv_remark;
      TextView tvRemark = rootView.findViewById(id);
      if (tvRemark == null) {
        break missingId;
      }

      // clBackground is taken from the root by a cast instead of findViewById, after all lookups,
      // so it needs no null check. A root that is not a ConstraintLayout fails here with
      // ClassCastException.
      ConstraintLayout clBackground = (ConstraintLayout) rootView;

      return new DmActivitySearchSharedUserBinding((ConstraintLayout) rootView, btInvite,
          cevAccount, clBackground, clUserInfo, clUserNotFind, binding_publicoTitlebar,
          shareIvShare, tvAccount, tvMoreShare, tvNotFindHint, tvRemark);
    }
    // Maps the failing ID to its resource name, so the message names the view rather than an
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
