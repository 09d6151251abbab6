/*
 * Binds the play_menu_vertical layout to typed fields. Both inflate overloads build the view tree
 * from the layout resource and pass its root to bind, which finds two buttons, four radio buttons
 * and one radio group by id and keeps them with the root. A view that is already inflated can go
 * straight to bind, so every path fails the same way when a view is absent.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

/**
 * View binding for play_menu_vertical. Each view is looked up once in bind, and a binding exists
 * only if every listed view was found, so no field needs a null check.
 */
public final class PlayMenuVerticalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btAllClose;

  @NonNull
  public final Button btAllPlay;

  @NonNull
  public final RadioButton btFour;

  @NonNull
  public final RadioButton btNine;

  @NonNull
  public final RadioButton btOne;

  @NonNull
  public final RadioButton btSixteen;

  @NonNull
  public final RadioGroup windowGroup;

  /**
   * Private, so instances come only from bind, after each view has passed its null check.
   */
  private PlayMenuVerticalBinding(@NonNull LinearLayout rootView, @NonNull Button btAllClose,
      @NonNull Button btAllPlay, @NonNull RadioButton btFour, @NonNull RadioButton btNine,
      @NonNull RadioButton btOne, @NonNull RadioButton btSixteen, @NonNull RadioGroup windowGroup) {
    this.rootView = rootView;
    this.btAllClose = btAllClose;
    this.btAllPlay = btAllPlay;
    this.btFour = btFour;
    this.btNine = btNine;
    this.btOne = btOne;
    this.btSixteen = btSixteen;
    this.windowGroup = windowGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayMenuVerticalBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not resolved and the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayMenuVerticalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, so it returns the layout's own root. The parent only
    // supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.play_menu_vertical, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayMenuVerticalBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so after a break it names the first view, in the order below,
    // that was not found.
    int id;
    // A break out of this labeled block skips the return and falls through to the exception.
    missingId: {
      id = R.id.bt_all_close;
      Button btAllClose = rootView.findViewById(id);
      if (btAllClose == null) {
        break missingId;
      }

      id = R.id.bt_all_play;
      Button btAllPlay = rootView.findViewById(id);
      if (btAllPlay == null) {
        break missingId;
      }

      id = R.id.bt_four;
      RadioButton btFour = rootView.findViewById(id);
      if (btFour == null) {
        break missingId;
      }

      id = R.id.bt_nine;
      RadioButton btNine = rootView.findViewById(id);
      if (btNine == null) {
        break missingId;
      }

      id = R.id.bt_one;
      RadioButton btOne = rootView.findViewById(id);
      if (btOne == null) {
        break missingId;
      }

      id = R.id.bt_sixteen;
      RadioButton btSixteen = rootView.findViewById(id);
      if (btSixteen == null) {
        break missingId;
      }

      id = R.id.window_group;
      RadioGroup windowGroup = rootView.findViewById(id);
      if (windowGroup == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout, or this cast throws ClassCastException.
      return new PlayMenuVerticalBinding((LinearLayout) rootView, btAllClose, btAllPlay, btFour,
          btNine, btOne, btSixteen, windowGroup);
    }
    // Turns the int id into its resource name, such as one ending in id/bt_all_close, so the
    // message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
