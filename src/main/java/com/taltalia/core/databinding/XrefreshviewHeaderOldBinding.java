/*
 * Binds the older pull-to-refresh header layout to typed view references, so callers do not look
 * views up by id themselves. Either inflate overload inflates that layout and passes its root to
 * bind; bind can also be called on a tree inflated elsewhere. bind resolves each child in a fixed
 * order and throws on the first one missing, so any binding it returns has all fields non-null.
 * Compared with the other header binding, this one keeps a content reference that is the root
 * itself and finds the text container by id.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

/**
 * Every public field is final and assigned once, so the references stay tied to the single view
 * tree passed to bind.
 */
public final class XrefreshviewHeaderOldBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout leftImages;

  @NonNull
  public final RelativeLayout rightText;

  @NonNull
  public final ImageView xrefreshviewHeaderArrow;

  /**
   * Not looked up by id: bind assigns the root layout here, so this and getRoot refer to the same
   * view.
   */
  @NonNull
  public final RelativeLayout xrefreshviewHeaderContent;

  @NonNull
  public final TextView xrefreshviewHeaderHintTextview;

  @NonNull
  public final ProgressBar xrefreshviewHeaderProgressbar;

  @NonNull
  public final RelativeLayout xrefreshviewHeaderText;

  @NonNull
  public final TextView xrefreshviewHeaderTime;

  /**
   * Private so that construction always goes through bind and its null checks.
   */
  private XrefreshviewHeaderOldBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout leftImages, @NonNull RelativeLayout rightText,
      @NonNull ImageView xrefreshviewHeaderArrow,
      @NonNull RelativeLayout xrefreshviewHeaderContent,
      @NonNull TextView xrefreshviewHeaderHintTextview,
      @NonNull ProgressBar xrefreshviewHeaderProgressbar,
      @NonNull RelativeLayout xrefreshviewHeaderText, @NonNull TextView xrefreshviewHeaderTime) {
    this.rootView = rootView;
    this.leftImages = leftImages;
    this.rightText = rightText;
    this.xrefreshviewHeaderArrow = xrefreshviewHeaderArrow;
    this.xrefreshviewHeaderContent = xrefreshviewHeaderContent;
    this.xrefreshviewHeaderHintTextview = xrefreshviewHeaderHintTextview;
    this.xrefreshviewHeaderProgressbar = xrefreshviewHeaderProgressbar;
    this.xrefreshviewHeaderText = xrefreshviewHeaderText;
    this.xrefreshviewHeaderTime = xrefreshviewHeaderTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root RelativeLayout of the inflated tree, which is also the content field.
    return rootView;
  }

  @NonNull
  public static XrefreshviewHeaderOldBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the returned root is detached and carries no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static XrefreshviewHeaderOldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached; the optional attach is done separately with
    // addView so bind receives the layout root rather than the parent.
    View root = inflater.inflate(R.layout.xrefreshview_header_old, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return XrefreshviewHeaderOldBinding.bind(root);
  }

  @NonNull
  public static XrefreshviewHeaderOldBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the labeled block; id then names the missing view.
    int id;
    missingId: {
      id = R.id.left_images;
      RelativeLayout leftImages = rootView.findViewById(id);
      if (leftImages == null) {
        break missingId;
      }

      id = R.id.right_text;
      RelativeLayout rightText = rootView.findViewById(id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.xrefreshview_header_arrow;
      ImageView xrefreshviewHeaderArrow = rootView.findViewById(id);
      if (xrefreshviewHeaderArrow == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout; any other root type fails here
      // with ClassCastException instead of the missing-view exception.
      RelativeLayout xrefreshviewHeaderContent = (RelativeLayout) rootView;

      id = R.id.xrefreshview_header_hint_textview;
      TextView xrefreshviewHeaderHintTextview = rootView.findViewById(id);
      if (xrefreshviewHeaderHintTextview == null) {
        break missingId;
      }

      id = R.id.xrefreshview_header_progressbar;
      ProgressBar xrefreshviewHeaderProgressbar = rootView.findViewById(id);
      if (xrefreshviewHeaderProgressbar == null) {
        break missingId;
      }

      // In this layout the text container is a child with its own id, so it is checked for null
      // like the other views.
      id = R.id.xrefreshview_header_text;
      RelativeLayout xrefreshviewHeaderText = rootView.findViewById(id);
      if (xrefreshviewHeaderText == null) {
        break missingId;
      }

      id = R.id.xrefreshview_header_time;
      TextView xrefreshviewHeaderTime = rootView.findViewById(id);
      if (xrefreshviewHeaderTime == null) {
        break missingId;
      }

      return new XrefreshviewHeaderOldBinding((RelativeLayout) rootView, leftImages, rightText,
          xrefreshviewHeaderArrow, xrefreshviewHeaderContent, xrefreshviewHeaderHintTextview,
          xrefreshviewHeaderProgressbar, xrefreshviewHeaderText, xrefreshviewHeaderTime);
    }
    // Only reached via break; id is the first id whose lookup returned null, and its resource name
    // is placed in the exception message to identify it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
