/*
 * Turns pic_dialog_layout into a typed holder with one image view. inflate builds the view tree,
 * optionally adds it to a parent, and passes it to bind, which finds iv_image and wraps the root
 * as a CardView.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

/**
 * View binding for pic_dialog_layout. Each view is looked up once in bind, and a binding exists
 * only if every listed view was found, so no field needs a null check.
 */
public final class PicDialogLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivImage;

  private PicDialogLayoutBinding(@NonNull CardView rootView, @NonNull ImageView ivImage) {
    this.rootView = rootView;
    this.ivImage = ivImage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PicDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PicDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand, so bind gets the layout root rather than
    // the parent that attaching inflation would return.
    View root = inflater.inflate(R.layout.pic_dialog_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PicDialogLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = rootView.findViewById(id);
      if (ivImage == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type fails this cast.
      return new PicDialogLayoutBinding((CardView) rootView, ivImage);
    }
    // Reached only after a break; id then holds the lookup that failed, which the message names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
