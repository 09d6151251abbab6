/*
 * Binds the view_account_vertifycode layout to typed fields. inflate builds the tree and bind
 * looks up the three required views: two text views and a QvCodeInputView. The root must be a
 * LinearLayout for the cast in bind to succeed.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.account.R;
import com.taltalia.eye.publico.widget.QvCodeInputView;

/**
 * View binding for view_account_vertifycode. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class ViewAccountVertifycodeBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSure;

  @NonNull
  public final QvCodeInputView viewVerifyCode;

  /**
   * Private: instances come only from bind, after every lookup has succeeded.
   */
  private ViewAccountVertifycodeBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvSure, @NonNull QvCodeInputView viewVerifyCode) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvSure = tvSure;
    this.viewVerifyCode = viewVerifyCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountVertifycodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountVertifycodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards, so the returned view is the layout root that bind
    // expects, not the parent.
    View root = inflater.inflate(R.layout.view_account_vertifycode, parent, false);
    // attachToParent true needs a non-null parent here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountVertifycodeBinding bind(@NonNull View rootView) {
    // Still holds the id of the failed lookup when the block is left by a break.
    int id;
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      id = R.id.view_verify_code;
      // findViewById's generic result is cast on assignment. Any other widget under this id fails
      // here with ClassCastException.
      QvCodeInputView viewVerifyCode = rootView.findViewById(id);
      if (viewVerifyCode == null) {
        break missingId;
      }

      return new ViewAccountVertifycodeBinding((LinearLayout) rootView, tvCancel, tvSure,
          viewVerifyCode);
    }
    // The missing id is turned into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
