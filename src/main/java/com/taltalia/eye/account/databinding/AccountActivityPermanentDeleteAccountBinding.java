/*
 * Gives typed references to the views of the permanent-delete-account screen, whose root is a
 * ScrollView. inflate builds the layout and passes the root to bind. bind finds the next button,
 * the title bar include and seven text views by id. It throws at the first one absent and
 * otherwise calls the private constructor. The final fields are then read directly and never
 * change.
 */
package com.taltalia.eye.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.account.R;

public final class AccountActivityPermanentDeleteAccountBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnNext;

  /**
   * A wrapper around the included title bar, not the raw view; its children are reached through
   * it.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvFive;

  @NonNull
  public final TextView tvFour;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvThird;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitle;

  private AccountActivityPermanentDeleteAccountBinding(@NonNull ScrollView rootView,
      @NonNull Button btnNext, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull TextView tvFirst, @NonNull TextView tvFive, @NonNull TextView tvFour,
      @NonNull TextView tvSecond, @NonNull TextView tvThird, @NonNull TextView tvTips,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.publicoTitlebar = publicoTitlebar;
    this.tvFirst = tvFirst;
    this.tvFive = tvFive;
    this.tvFour = tvFour;
    this.tvSecond = tvSecond;
    this.tvThird = tvThird;
    this.tvTips = tvTips;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the ScrollView that bind received, cast from View.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountActivityPermanentDeleteAccountBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountActivityPermanentDeleteAccountBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand below; with attachToParent true, parent must be non-null or
    // addView fails.
    View root = inflater.inflate(R.layout.account_activity_permanent_delete_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order of lookups here, not the order in the layout, decides which missing view is
   * reported. It is btn_next, publico_titlebar, then tv_first, tv_five, tv_four, tv_second,
   * tv_third, tv_tips and tv_title.
   */
  @NonNull
  public static AccountActivityPermanentDeleteAccountBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id".
    int id;
    missingId: {
      id = R.id.btn_next;
      Button btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // Wrapped only after the null check, so the include's bind is never given null from here.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.tv_first;
      TextView tvFirst = rootView.findViewById(id);
      if (tvFirst == null) {
        break missingId;
      }

      id = R.id.tv_five;
      TextView tvFive = rootView.findViewById(id);
      if (tvFive == null) {
        break missingId;
      }

      id = R.id.tv_four;
      TextView tvFour = rootView.findViewById(id);
      if (tvFour == null) {
        break missingId;
      }

      id = R.id.tv_second;
      TextView tvSecond = rootView.findViewById(id);
      if (tvSecond == null) {
        break missingId;
      }

      id = R.id.tv_third;
      TextView tvThird = rootView.findViewById(id);
      if (tvThird == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup succeeds, so a root that is not a ScrollView throws
      // ClassCastException rather than the missing-view exception.
      return new AccountActivityPermanentDeleteAccountBinding((ScrollView) rootView, btnNext,
          binding_publicoTitlebar, tvFirst, tvFive, tvFour, tvSecond, tvThird, tvTips, tvTitle);
    }
    // getResourceName converts the id left by the break into its package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
