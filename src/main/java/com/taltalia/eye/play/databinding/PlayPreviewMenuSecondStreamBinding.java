/*
 * Binds the play_preview_menu_second_stream layout to typed fields: three radio buttons and the
 * radio group, kept with the root LinearLayout. Each inflate overload builds the tree and passes
 * its root to bind. Callers holding an inflated view call bind directly, so one null check per
 * view covers every path.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

/**
 * View binding for play_preview_menu_second_stream. Each view is looked up once in bind, and a
 * binding exists only if every listed view was found, so no field needs a null check.
 */
public final class PlayPreviewMenuSecondStreamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RadioButton previewRbMainStream;

  @NonNull
  public final RadioButton previewRbSubStream;

  @NonNull
  public final RadioButton previewRbThirdStream;

  @NonNull
  public final RadioGroup previewRgStreamGroup;

  /**
   * Reached only through bind, so each argument has already been checked for null.
   */
  private PlayPreviewMenuSecondStreamBinding(@NonNull LinearLayout rootView,
      @NonNull RadioButton previewRbMainStream, @NonNull RadioButton previewRbSubStream,
      @NonNull RadioButton previewRbThirdStream, @NonNull RadioGroup previewRgStreamGroup) {
    this.rootView = rootView;
    this.previewRbMainStream = previewRbMainStream;
    this.previewRbSubStream = previewRbSubStream;
    this.previewRbThirdStream = previewRbThirdStream;
    this.previewRgStreamGroup = previewRgStreamGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPreviewMenuSecondStreamBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent without attaching, so the root comes back detached and
    // without parent-based layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPreviewMenuSecondStreamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching and makes it return the layout's root.
    // Attachment, if asked for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.play_preview_menu_second_stream, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPreviewMenuSecondStreamBinding bind(@NonNull View rootView) {
    // Each step overwrites id before its lookup, so the exception reports exactly the view whose
    // lookup came back null.
    int id;
    missingId: {
      id = R.id.preview_rb_main_stream;
      RadioButton previewRbMainStream = rootView.findViewById(id);
      if (previewRbMainStream == null) {
        break missingId;
      }

      id = R.id.preview_rb_sub_stream;
      RadioButton previewRbSubStream = rootView.findViewById(id);
      if (previewRbSubStream == null) {
        break missingId;
      }

      id = R.id.preview_rb_third_stream;
      RadioButton previewRbThirdStream = rootView.findViewById(id);
      if (previewRbThirdStream == null) {
        break missingId;
      }

      id = R.id.preview_rg_stream_group;
      RadioGroup previewRgStreamGroup = rootView.findViewById(id);
      if (previewRgStreamGroup == null) {
        break missingId;
      }

      // Requires the layout root to be a LinearLayout; another root type makes this cast throw.
      return new PlayPreviewMenuSecondStreamBinding((LinearLayout) rootView, previewRbMainStream,
          previewRbSubStream, previewRbThirdStream, previewRgStreamGroup);
    }
    // Only reached by a break. The numeric id is turned into its resource name for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
