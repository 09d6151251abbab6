/*
 * Wraps an inflated dm_activity_share_accept layout so an activity reaches its title bar include,
 * labels, name field, hint and accept button as typed fields. Both inflate methods end in bind,
 * which looks up each view by id in field order. bind either builds the binding or throws, naming
 * the first id it could not find.
 */
package com.taltalia.eye.device.manage.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.manage.R;

/**
 * View binding for dm_activity_share_accept: the shared device, its owner, the name to give it and the accept button.
 */
public final class DmActivityShareAcceptBinding implements ViewBinding {
  /**
   * The layout's root; bind casts the given view to LinearLayout, so binding a view of another
   * type fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Binding of the included title bar, built from the view found under publico_titlebar.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvOwner;

  @NonNull
  public final EditText etName;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final Button btAccept;

  private DmActivityShareAcceptBinding(@NonNull LinearLayout rootView, @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull TextView tvDevice, @NonNull TextView tvOwner, @NonNull EditText etName, @NonNull TextView tvHint, @NonNull Button btAccept) {
    this.rootView = rootView;
    this.publicoTitlebar = publicoTitlebar;
    this.tvDevice = tvDevice;
    this.tvOwner = tvOwner;
    this.etName = etName;
    this.tvHint = tvHint;
    this.btAccept = btAccept;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmActivityShareAcceptBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmActivityShareAcceptBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed with attach false so the root's layout params come from that parent,
    // and the add is done by hand below; attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.dm_activity_share_accept, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmActivityShareAcceptBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; each lookup assigns it first, so leaving the block early
    // leaves it naming the missing view.
    int id;
    // A missing view breaks out of this labeled block to the throw below; reaching the return
    // means every view was found.
    missingId: {
      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The include's root is turned into its own binding before the remaining lookups.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);
      id = R.id.tv_device;
      TextView tvDevice = rootView.findViewById(id);
      if (tvDevice == null) {
        break missingId;
      }
      id = R.id.tv_owner;
      TextView tvOwner = rootView.findViewById(id);
      if (tvOwner == null) {
        break missingId;
      }
      id = R.id.et_name;
      EditText etName = rootView.findViewById(id);
      if (etName == null) {
        break missingId;
      }
      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }
      id = R.id.bt_accept;
      Button btAccept = rootView.findViewById(id);
      if (btAccept == null) {
        break missingId;
      }
      return new DmActivityShareAcceptBinding((LinearLayout) rootView, binding_publicoTitlebar, tvDevice, tvOwner, etName, tvHint, btAccept);
    }
    // Example: with no tv_owner in the layout, id is still R.id.tv_owner here, and the message
    // ends in that resource's name in package:id/tv_owner form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
