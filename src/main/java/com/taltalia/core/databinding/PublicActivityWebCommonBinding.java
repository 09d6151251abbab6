/*
 * Binds the public_activity_web_common layout, a LinearLayout root holding a WebView, and exposes
 * that WebView as publicWebview. The inflate overloads create the layout and forward its root to
 * bind. bind finds the WebView by R.id.public_webview and throws if it is absent.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;

public final class PublicActivityWebCommonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebView publicWebview;

  private PublicActivityWebCommonBinding(@NonNull LinearLayout rootView,
      @NonNull WebView publicWebview) {
    this.rootView = rootView;
    this.publicWebview = publicWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PublicActivityWebCommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PublicActivityWebCommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.public_activity_web_common, parent, false);
    // Passing true with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PublicActivityWebCommonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If the WebView is not found, the break leaves id set to public_webview, which becomes the
      // name in the message thrown below.
      id = R.id.public_webview;
      WebView publicWebview = rootView.findViewById(id);
      if (publicWebview == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PublicActivityWebCommonBinding((LinearLayout) rootView, publicWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
