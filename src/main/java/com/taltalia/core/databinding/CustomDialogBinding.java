/*
 * Wraps the custom_dialog layout, a LinearLayout dialog body with a title, a message, a checkbox,
 * a ProhibitCopyEditText inside a frame with a toggle image, and yes and no buttons. Both inflate
 * overloads funnel into bind, which checks eight child ids in sequence. It then builds the binding
 * with the root view passed twice, once as rootView and once as the root field. A missing child
 * aborts with a NullPointerException carrying that id's resource name, so a layout change that
 * drops or renames one of these ids breaks every caller at bind time.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.dialog.ProhibitCopyEditText;

public final class CustomDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView message;

  @NonNull
  public final CheckBox myDialogCheckbox;

  @NonNull
  public final ProhibitCopyEditText myDialogEdit;

  @NonNull
  public final FrameLayout myDialogEditFrame;

  @NonNull
  public final ImageView myDialogShowEdit;

  @NonNull
  public final Button no;

  /**
   * Taken from rootView by cast, not by lookup, so it is the same instance getRoot returns.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView title;

  @NonNull
  public final Button yes;

  private CustomDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView message,
      @NonNull CheckBox myDialogCheckbox, @NonNull ProhibitCopyEditText myDialogEdit,
      @NonNull FrameLayout myDialogEditFrame, @NonNull ImageView myDialogShowEdit,
      @NonNull Button no, @NonNull LinearLayout root, @NonNull TextView title,
      @NonNull Button yes) {
    this.rootView = rootView;
    this.message = message;
    this.myDialogCheckbox = myDialogCheckbox;
    this.myDialogEdit = myDialogEdit;
    this.myDialogEditFrame = myDialogEditFrame;
    this.myDialogShowEdit = myDialogShowEdit;
    this.no = no;
    this.root = root;
    this.title = title;
    this.yes = yes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which bind needs; attaching
    // happens separately below.
    View root = inflater.inflate(R.layout.custom_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDialogBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.message;
      TextView message = rootView.findViewById(id);
      if (message == null) {
        break missingId;
      }

      id = R.id.my_dialog_checkbox;
      CheckBox myDialogCheckbox = rootView.findViewById(id);
      if (myDialogCheckbox == null) {
        break missingId;
      }

      id = R.id.my_dialog_edit;
      // The lookup is typed by assignment, so a view with this id that is not a
      // ProhibitCopyEditText fails with ClassCastException rather than the missing-id error.
      ProhibitCopyEditText myDialogEdit = rootView.findViewById(id);
      if (myDialogEdit == null) {
        break missingId;
      }

      id = R.id.my_dialog_edit_frame;
      FrameLayout myDialogEditFrame = rootView.findViewById(id);
      if (myDialogEditFrame == null) {
        break missingId;
      }

      id = R.id.my_dialog_show_edit;
      ImageView myDialogShowEdit = rootView.findViewById(id);
      if (myDialogShowEdit == null) {
        break missingId;
      }

      id = R.id.no;
      Button no = rootView.findViewById(id);
      if (no == null) {
        break missingId;
      }

      // No findViewById here: the root is reused, and this cast throws ClassCastException if the
      // layout root is not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.yes;
      Button yes = rootView.findViewById(id);
      if (yes == null) {
        break missingId;
      }

      return new CustomDialogBinding((LinearLayout) rootView, message, myDialogCheckbox,
          myDialogEdit, myDialogEditFrame, myDialogShowEdit, no, root, title, yes);
    }
    // Reached only by a break, with id holding the last id assigned before it; for example, it is
    // R.id.title when only the title view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
