/*
 * Binds the file_pager_item_photo layout, one page of the photo pager. It holds a photo view, a
 * video marker, left and right rotate buttons and a bottom FrameLayout inside a RelativeLayout
 * root. Callers inflate the layout or hand an existing view to bind, which looks up the five ids
 * in order and throws on the first absent one. Every field of a returned binding is therefore set.
 */
package com.taltalia.eye.file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.file.R;

public final class FilePagerItemPhotoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flBottom;

  @NonNull
  public final ImageView ivFilePhoto;

  @NonNull
  public final ImageView ivFileVideoSign;

  @NonNull
  public final ImageView ivLeftRotate;

  @NonNull
  public final ImageView ivRightRotate;

  private FilePagerItemPhotoBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flBottom, @NonNull ImageView ivFilePhoto,
      @NonNull ImageView ivFileVideoSign, @NonNull ImageView ivLeftRotate,
      @NonNull ImageView ivRightRotate) {
    this.rootView = rootView;
    this.flBottom = flBottom;
    this.ivFilePhoto = ivFilePhoto;
    this.ivFileVideoSign = ivFileVideoSign;
    this.ivLeftRotate = ivLeftRotate;
    this.ivRightRotate = ivRightRotate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FilePagerItemPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FilePagerItemPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only; addView below attaches when asked, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.file_pager_item_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FilePagerItemPhotoBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.fl_bottom;
      FrameLayout flBottom = rootView.findViewById(id);
      if (flBottom == null) {
        break missingId;
      }

      id = R.id.iv_file_photo;
      ImageView ivFilePhoto = rootView.findViewById(id);
      if (ivFilePhoto == null) {
        break missingId;
      }

      id = R.id.iv_file_video_sign;
      ImageView ivFileVideoSign = rootView.findViewById(id);
      if (ivFileVideoSign == null) {
        break missingId;
      }

      id = R.id.iv_left_rotate;
      ImageView ivLeftRotate = rootView.findViewById(id);
      if (ivLeftRotate == null) {
        break missingId;
      }

      id = R.id.iv_right_rotate;
      ImageView ivRightRotate = rootView.findViewById(id);
      if (ivRightRotate == null) {
        break missingId;
      }

      // Cast without a check, so a root that is not a RelativeLayout throws ClassCastException.
      return new FilePagerItemPhotoBinding((RelativeLayout) rootView, flBottom, ivFilePhoto,
          ivFileVideoSign, ivLeftRotate, ivRightRotate);
    }
    // For example, a layout missing only iv_right_rotate reaches here with id set to that id,
    // after the four earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
