/*
 * Binds the dm_activity_share_more layout: the invitation code label, QR image and copy and send
 * buttons under an included title bar. inflate creates the view tree and hands it to bind, which
 * resolves each id in field order. bind returns a binding only when every view is present;
 * otherwise it throws a NullPointerException carrying the missing id's resource name.
 * ShareMoreActivity fills the label and image and hooks up the buttons.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.manage.R;

/**
 * View binding for dm_activity_share_more: the invitation code, its link as a QR code, copy and send.
 */
public final class DmActivityShareMoreBinding implements ViewBinding {
  /**
   * Root of the layout; bind requires the bound view to be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvInviteCode;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final Button btCopy;

  @NonNull
  public final Button btSend;

  private DmActivityShareMoreBinding(@NonNull LinearLayout rootView, @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull TextView tvInviteCode, @NonNull ImageView ivQrCode, @NonNull Button btCopy, @NonNull Button btSend) {
    this.rootView = rootView;
    this.publicoTitlebar = publicoTitlebar;
    this.tvInviteCode = tvInviteCode;
    this.ivQrCode = ivQrCode;
    this.btCopy = btCopy;
    this.btSend = btSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmActivityShareMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent, so nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmActivityShareMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout params from that
    // parent; attaching is then a separate addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.dm_activity_share_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmActivityShareMoreBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so it names the view being sought whenever the block is left
    // early.
    int id;
    missingId: {
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The title bar include gets its own binding from the found root view.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);
      id = R.id.tv_invite_code;
      TextView tvInviteCode = rootView.findViewById(id);
      if (tvInviteCode == null) {
        break missingId;
      }
      id = R.id.iv_qr_code;
      ImageView ivQrCode = rootView.findViewById(id);
      if (ivQrCode == null) {
        break missingId;
      }
      id = R.id.bt_copy;
      Button btCopy = rootView.findViewById(id);
      if (btCopy == null) {
        break missingId;
      }
      id = R.id.bt_send;
      Button btSend = rootView.findViewById(id);
      if (btSend == null) {
        break missingId;
      }
      // The cast to LinearLayout relies on the layout's root type.
      return new DmActivityShareMoreBinding((LinearLayout) rootView, binding_publicoTitlebar, tvInviteCode, ivQrCode, btCopy, btSend);
    }
    // Reached only through a break; for instance, a missing bt_send yields a message ending in its
    // package:id/bt_send resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
