/*
 * Binds the dialog_checkbox layout, a LinearLayout dialog with a content text, a never-prompt
 * checkbox, a divider line, and positive and negative buttons. inflate builds the tree and calls
 * bind, which looks up five children by id and reuses the root view itself as layoutDialogRoot.
 * The first missing id aborts with a NullPointerException carrying its resource name. The result
 * is an immutable holder whose root is reachable both through getRoot and through
 * layoutDialogRoot.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

public final class DialogCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbNeverPrompt;

  /**
   * Same object as rootView, assigned by cast in bind rather than found by id.
   */
  @NonNull
  public final LinearLayout layoutDialogRoot;

  @NonNull
  public final View line;

  @NonNull
  public final Button publicBtnNegative;

  @NonNull
  public final Button publicBtnPositive;

  @NonNull
  public final TextView publicTvContent;

  private DialogCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbNeverPrompt, @NonNull LinearLayout layoutDialogRoot, @NonNull View line,
      @NonNull Button publicBtnNegative, @NonNull Button publicBtnPositive,
      @NonNull TextView publicTvContent) {
    this.rootView = rootView;
    this.cbNeverPrompt = cbNeverPrompt;
    this.layoutDialogRoot = layoutDialogRoot;
    this.line = line;
    this.publicBtnNegative = publicBtnNegative;
    this.publicBtnPositive = publicBtnPositive;
    this.publicTvContent = publicTvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the dialog root; when attachToParent is true the
    // view is added to the parent afterward, so the parent must not be null then.
    View root = inflater.inflate(R.layout.dialog_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCheckboxBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view for the error message.
    int id;
    missingId: {
      id = R.id.cb_never_prompt;
      CheckBox cbNeverPrompt = rootView.findViewById(id);
      if (cbNeverPrompt == null) {
        break missingId;
      }

      // Needs no null check, because rootView was already dereferenced by the lookup above; a root
      // that is not a LinearLayout throws ClassCastException here.
      LinearLayout layoutDialogRoot = (LinearLayout) rootView;

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.public_btn_negative;
      Button publicBtnNegative = rootView.findViewById(id);
      if (publicBtnNegative == null) {
        break missingId;
      }

      id = R.id.public_btn_positive;
      Button publicBtnPositive = rootView.findViewById(id);
      if (publicBtnPositive == null) {
        break missingId;
      }

      id = R.id.public_tv_content;
      TextView publicTvContent = rootView.findViewById(id);
      if (publicTvContent == null) {
        break missingId;
      }

      return new DialogCheckboxBinding((LinearLayout) rootView, cbNeverPrompt, layoutDialogRoot,
          line, publicBtnNegative, publicBtnPositive, publicTvContent);
    }
    // If only public_btn_positive is missing, id still holds R.id.public_btn_positive when control
    // reaches here, so that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
