/*
 * Binds the views of the file_fragment_filemanage layout to typed fields. These are a drop-down
 * menu, a sticky-header grid of files, and a bottom menu with select-all, delete, share and
 * save-to-local buttons, all inside a LinearLayout root. Both inflate overloads end in bind, which
 * requires all seven ids to resolve. Otherwise it throws a NullPointerException naming the first
 * one that is absent.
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
import com.taltalia.eye.file.util.DropDownMenu;
import com.taltalia.eye.publico.widget.stickygridheaders.StickyGridHeadersGridView;

public final class FileFragmentFilemanageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Found by the id named dropDownMenu, the only camel-case id here, so a rename in the layout
   * must be matched in bind.
   */
  @NonNull
  public final DropDownMenu dropDownMenu;

  @NonNull
  public final ImageView fileIvSaveLocal;

  @NonNull
  public final ImageView ivFileAllSelect;

  @NonNull
  public final ImageView ivFileDelete;

  @NonNull
  public final ImageView ivFileShare;

  @NonNull
  public final LinearLayout llFileBottomMenu;

  @NonNull
  public final StickyGridHeadersGridView sgvFileFileGrid;

  private FileFragmentFilemanageBinding(@NonNull LinearLayout rootView,
      @NonNull DropDownMenu dropDownMenu, @NonNull ImageView fileIvSaveLocal,
      @NonNull ImageView ivFileAllSelect, @NonNull ImageView ivFileDelete,
      @NonNull ImageView ivFileShare, @NonNull LinearLayout llFileBottomMenu,
      @NonNull StickyGridHeadersGridView sgvFileFileGrid) {
    this.rootView = rootView;
    this.dropDownMenu = dropDownMenu;
    this.fileIvSaveLocal = fileIvSaveLocal;
    this.ivFileAllSelect = ivFileAllSelect;
    this.ivFileDelete = ivFileDelete;
    this.ivFileShare = ivFileShare;
    this.llFileBottomMenu = llFileBottomMenu;
    this.sgvFileFileGrid = sgvFileFileGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so layout parameters from a container are not applied to the root.
   */
  @NonNull
  public static FileFragmentFilemanageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FileFragmentFilemanageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout parameters; attachToParent true needs a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.file_fragment_filemanage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a view that is already inflated, such as a fragment's view, as long as it is a
   * LinearLayout that contains all seven ids.
   */
  @NonNull
  public static FileFragmentFilemanageBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id left in 'id'.
    int id;
    missingId: {
      id = R.id.dropDownMenu;
      DropDownMenu dropDownMenu = rootView.findViewById(id);
      if (dropDownMenu == null) {
        break missingId;
      }

      id = R.id.file_iv_save_local;
      ImageView fileIvSaveLocal = rootView.findViewById(id);
      if (fileIvSaveLocal == null) {
        break missingId;
      }

      id = R.id.iv_file_all_select;
      ImageView ivFileAllSelect = rootView.findViewById(id);
      if (ivFileAllSelect == null) {
        break missingId;
      }

      id = R.id.iv_file_delete;
      ImageView ivFileDelete = rootView.findViewById(id);
      if (ivFileDelete == null) {
        break missingId;
      }

      id = R.id.iv_file_share;
      ImageView ivFileShare = rootView.findViewById(id);
      if (ivFileShare == null) {
        break missingId;
      }

      id = R.id.ll_file_bottom_menu;
      LinearLayout llFileBottomMenu = rootView.findViewById(id);
      if (llFileBottomMenu == null) {
        break missingId;
      }

      id = R.id.sgv_file_file_grid;
      StickyGridHeadersGridView sgvFileFileGrid = rootView.findViewById(id);
      if (sgvFileFileGrid == null) {
        break missingId;
      }

      // Cast without a check, so a root that is not a LinearLayout throws ClassCastException.
      return new FileFragmentFilemanageBinding((LinearLayout) rootView, dropDownMenu, fileIvSaveLocal,
          ivFileAllSelect, ivFileDelete, ivFileShare, llFileBottomMenu, sgvFileFileGrid);
    }
    // id holds the first unresolved id; for example, it is the grid's id if the six lookups before
    // it succeeded.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
