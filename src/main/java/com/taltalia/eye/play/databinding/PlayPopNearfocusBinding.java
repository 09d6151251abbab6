/*
 * Binds the add_focus and reduce_focus ImageViews of the play_pop_nearfocus layout to final fields
 * under a LinearLayout root. The inflate overloads produce the tree and hand its root to bind.
 * bind finds both views by id and builds the binding only when both exist; otherwise it throws a
 * NullPointerException with the missing view's resource name.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

@SuppressWarnings("ALL")
public final class PlayPopNearfocusBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView addFocus;

  @NonNull
  public final ImageView reduceFocus;

  private PlayPopNearfocusBinding(@NonNull LinearLayout rootView, @NonNull ImageView addFocus,
      @NonNull ImageView reduceFocus) {
    this.rootView = rootView;
    this.addFocus = addFocus;
    this.reduceFocus = reduceFocus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPopNearfocusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPopNearfocusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.play_pop_nearfocus, parent, false);
    // attachToParent true with a null parent throws a NullPointerException here; the root was
    // inflated unattached, so this addView is its only attachment.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPopNearfocusBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.add_focus;
      ImageView addFocus = rootView.findViewById(id);
      if (addFocus == null) {
        break missingId;
      }

      id = R.id.reduce_focus;
      ImageView reduceFocus = rootView.findViewById(id);
      if (reduceFocus == null) {
        break missingId;
      }

      return new PlayPopNearfocusBinding((LinearLayout) rootView, addFocus, reduceFocus);
    }
    // If reduce_focus is the absent view, id holds its id and the message ends with that view's
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
