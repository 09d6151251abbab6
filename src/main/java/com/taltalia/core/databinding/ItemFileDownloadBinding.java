/*
 * Holds direct references to the views of the item_file_download layout: a CardView root
 * containing a background ConstraintLayout, three ImageViews, a ProgressBar, three TextViews, a
 * MarqueeTextView and a plain View. Both inflate overloads build the view tree from
 * R.layout.item_file_download and pass its root to bind. bind looks up each required child by ID
 * and hands all of them to the private constructor. Callers then use the public final fields
 * instead of repeated findViewById calls, and getRoot returns the card to place in a container.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.MarqueeTextView;

public final class ItemFileDownloadBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ConstraintLayout clBackground;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivDownload;

  @NonNull
  public final ProgressBar pbDownload;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final MarqueeTextView tvProgress;

  @NonNull
  public final TextView tvStatus;

  @NonNull
  public final View vCutLine;

  private ItemFileDownloadBinding(@NonNull CardView rootView,
      @NonNull ConstraintLayout clBackground, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivDelete, @NonNull ImageView ivDownload,
      @NonNull ProgressBar pbDownload, @NonNull TextView tvHint, @NonNull TextView tvName,
      @NonNull MarqueeTextView tvProgress, @NonNull TextView tvStatus, @NonNull View vCutLine) {
    this.rootView = rootView;
    this.clBackground = clBackground;
    this.ivAvatar = ivAvatar;
    this.ivDelete = ivDelete;
    this.ivDownload = ivDownload;
    this.pbDownload = pbDownload;
    this.tvHint = tvHint;
    this.tvName = tvName;
    this.tvProgress = tvProgress;
    this.tvStatus = tvStatus;
    this.vCutLine = vCutLine;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFileDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to resolve the XML root's layout_* attributes
    // against, so they are dropped; use the three-argument form when the target container is
    // known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFileDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached even when a parent is given, so the parent only supplies
    // layout params. The returned view is then the layout's own root, which is what bind expects;
    // attaching happens separately below.
    View root = inflater.inflate(R.layout.item_file_download, parent, false);
    // Passing attachToParent as true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFileDownloadBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so breaking out of this labeled block
    // leaves id naming the first view not found; views after it are never searched.
    missingId: {
      id = R.id.cl_background;
      ConstraintLayout clBackground = rootView.findViewById(id);
      if (clBackground == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      ImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_download;
      ImageView ivDownload = rootView.findViewById(id);
      if (ivDownload == null) {
        break missingId;
      }

      id = R.id.pb_download;
      ProgressBar pbDownload = rootView.findViewById(id);
      if (pbDownload == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = rootView.findViewById(id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      MarqueeTextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = rootView.findViewById(id);
      if (tvStatus == null) {
        break missingId;
      }

      id = R.id.v_cut_line;
      View vCutLine = rootView.findViewById(id);
      if (vCutLine == null) {
        break missingId;
      }

      // The cast assumes the layout root is a CardView; binding a root of another type throws
      // ClassCastException even when every child was found.
      return new ItemFileDownloadBinding((CardView) rootView, clBackground, ivAvatar, ivDelete,
          ivDownload, pbDownload, tvHint, tvName, tvProgress, tvStatus, vCutLine);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its full resource
    // name, so the message shows which view is absent, for example one ending in id/tv_status.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
