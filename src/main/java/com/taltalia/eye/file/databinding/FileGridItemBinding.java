/*
 * Binds one cell of the file grid, the file_grid_item layout, whose SquareRelativeLayout root
 * holds the thumbnail, a selection mark and a video marker image. bind finds the three ids in
 * order and throws a NullPointerException naming the first absent one. The inflate overloads are
 * thin wrappers that end in bind.
 */
package com.taltalia.eye.file.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.file.R;
import com.taltalia.eye.publico.widget.MyImageView;
import com.taltalia.eye.publico.widget.SquareRelativeLayout;

public final class FileGridItemBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final MyImageView gridItem;

  @NonNull
  public final ImageView ivItemSelect;

  @NonNull
  public final ImageView ivVideoBg;

  private FileGridItemBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull MyImageView gridItem, @NonNull ImageView ivItemSelect,
      @NonNull ImageView ivVideoBg) {
    this.rootView = rootView;
    this.gridItem = gridItem;
    this.ivItemSelect = ivItemSelect;
    this.ivVideoBg = ivVideoBg;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FileGridItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent false, a caller can pass the grid as parent to get correct layout
   * parameters without the cell being added to it.
   */
  @NonNull
  public static FileGridItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.file_grid_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FileGridItemBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.grid_item;
      MyImageView gridItem = rootView.findViewById(id);
      if (gridItem == null) {
        break missingId;
      }

      id = R.id.iv_item_select;
      ImageView ivItemSelect = rootView.findViewById(id);
      if (ivItemSelect == null) {
        break missingId;
      }

      id = R.id.iv_video_bg;
      ImageView ivVideoBg = rootView.findViewById(id);
      if (ivVideoBg == null) {
        break missingId;
      }

      // The root must be a SquareRelativeLayout; any other root type throws ClassCastException on
      // this cast.
      return new FileGridItemBinding((SquareRelativeLayout) rootView, gridItem, ivItemSelect, ivVideoBg
          );
    }
    // For example, if only iv_video_bg is absent, id still holds that id here because the two
    // earlier lookups succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
