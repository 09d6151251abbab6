/*
 * Binds the views of the file_activity_photo_pager layout to typed fields: a pager, delete and
 * share buttons, and a bottom menu inside a LinearLayout root. Callers either inflate the layout
 * with one of the two inflate methods, which both end in bind, or pass an already inflated view
 * straight to bind. bind looks up each required view by id in a fixed order and throws on the
 * first one missing. A returned binding therefore always has every field filled.
 */
package com.taltalia.eye.file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.file.R;
import com.taltalia.eye.publico.widget.HackyViewPager;

public final class FileActivityPhotoPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFilePhotoPagerDelete;

  @NonNull
  public final ImageView ivFilePhotoPagerShare;

  @NonNull
  public final LinearLayout llFileBottomMenu;

  @NonNull
  public final HackyViewPager pagerFilePhoto;

  /**
   * Same object as the root view; bind fills it by casting rootView rather than by an id lookup.
   */
  @NonNull
  public final LinearLayout rlFileGlobalView;

  private FileActivityPhotoPagerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFilePhotoPagerDelete, @NonNull ImageView ivFilePhotoPagerShare,
      @NonNull LinearLayout llFileBottomMenu, @NonNull HackyViewPager pagerFilePhoto,
      @NonNull LinearLayout rlFileGlobalView) {
    this.rootView = rootView;
    this.ivFilePhotoPagerDelete = ivFilePhotoPagerDelete;
    this.ivFilePhotoPagerShare = ivFilePhotoPagerShare;
    this.llFileBottomMenu = llFileBottomMenu;
    this.pagerFilePhoto = pagerFilePhoto;
    this.rlFileGlobalView = rlFileGlobalView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileActivityPhotoPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileActivityPhotoPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the parent only supplies layout
    // parameters and the addView below does the attaching; attachToParent true therefore needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.file_activity_photo_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileActivityPhotoPagerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.iv_file_photo_pager_delete;
      ImageView ivFilePhotoPagerDelete = rootView.findViewById(id);
      if (ivFilePhotoPagerDelete == null) {
        break missingId;
      }

      id = R.id.iv_file_photo_pager_share;
      ImageView ivFilePhotoPagerShare = rootView.findViewById(id);
      if (ivFilePhotoPagerShare == null) {
        break missingId;
      }

      id = R.id.ll_file_bottom_menu;
      LinearLayout llFileBottomMenu = rootView.findViewById(id);
      if (llFileBottomMenu == null) {
        break missingId;
      }

      id = R.id.pager_file_photo;
      HackyViewPager pagerFilePhoto = rootView.findViewById(id);
      if (pagerFilePhoto == null) {
        break missingId;
      }

      // No lookup here: the root itself must be a LinearLayout, or this cast throws
      // ClassCastException.
      LinearLayout rlFileGlobalView = (LinearLayout) rootView;

      return new FileActivityPhotoPagerBinding((LinearLayout) rootView, ivFilePhotoPagerDelete,
          ivFilePhotoPagerShare, llFileBottomMenu, pagerFilePhoto, rlFileGlobalView);
    }
    // Turns the failed id into its full resource name, so the exception message says which view
    // was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
