/*
 * Gives typed access to the views of the play_dialog_add_ptz_preset layout: two Buttons, an
 * EditText and an ImageView under a RelativeLayout root. inflate creates the tree and passes its
 * root to bind, which looks up the four ids in order. It builds the instance only when each is
 * found; otherwise it throws a NullPointerException that names the first missing id.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

public final class PlayDialogAddPtzPresetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btPtzPresetAdd;

  @NonNull
  public final Button btPtzPresetCancel;

  @NonNull
  public final EditText etPtzPresetName;

  @NonNull
  public final ImageView ivPtzSnapshot;

  private PlayDialogAddPtzPresetBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btPtzPresetAdd, @NonNull Button btPtzPresetCancel,
      @NonNull EditText etPtzPresetName, @NonNull ImageView ivPtzSnapshot) {
    this.rootView = rootView;
    this.btPtzPresetAdd = btPtzPresetAdd;
    this.btPtzPresetCancel = btPtzPresetCancel;
    this.etPtzPresetName = etPtzPresetName;
    this.ivPtzSnapshot = ivPtzSnapshot;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the same RelativeLayout that bind received, whether the caller passed it in directly
    // or inflate produced it.
    return rootView;
  }

  @NonNull
  public static PlayDialogAddPtzPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayDialogAddPtzPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that bind gets the new root rather than the parent; a true
    // attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.play_dialog_add_ptz_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayDialogAddPtzPresetBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id kept in "id".
    int id;
    missingId: {
      id = R.id.bt_ptz_preset_add;
      Button btPtzPresetAdd = rootView.findViewById(id);
      if (btPtzPresetAdd == null) {
        break missingId;
      }

      id = R.id.bt_ptz_preset_cancel;
      Button btPtzPresetCancel = rootView.findViewById(id);
      if (btPtzPresetCancel == null) {
        break missingId;
      }

      id = R.id.et_ptz_preset_name;
      // et_ptz_preset_name must resolve to an EditText; a view of another class with that id fails
      // with ClassCastException at this assignment.
      EditText etPtzPresetName = rootView.findViewById(id);
      if (etPtzPresetName == null) {
        break missingId;
      }

      id = R.id.iv_ptz_snapshot;
      ImageView ivPtzSnapshot = rootView.findViewById(id);
      if (ivPtzSnapshot == null) {
        break missingId;
      }

      return new PlayDialogAddPtzPresetBinding((RelativeLayout) rootView, btPtzPresetAdd,
          btPtzPresetCancel, etPtzPresetName, ivPtzSnapshot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if both buttons exist and et_ptz_preset_name does not, id holds
    // R.id.et_ptz_preset_name and iv_ptz_snapshot is never looked up.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
