/*
 * Binds the online search screen's views from da_activity_search_online. inflate builds the tree,
 * and bind looks up a ListView, a LinearLayout, the title include and an XRefreshView by id, then
 * stores them with the root in a new binding. The lookups run in a fixed order and stop at the
 * first absent id, which bind reports in a NullPointerException.
 */
package com.taltalia.eye.device.add.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.device.add.R;
import com.taltalia.eye.publico.widget.XRefreshView.XRefreshView;

/**
 * View binding for da_activity_search_online. Each view is looked up once in bind, and a binding
 * exists only if every listed view was found, so no field needs a null check.
 */
public final class DaActivitySearchOnlineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView devlistOnlineSearch;

  @NonNull
  public final LinearLayout llNothing;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  @NonNull
  public final XRefreshView xrefreshview;

  private DaActivitySearchOnlineBinding(@NonNull LinearLayout rootView,
      @NonNull ListView devlistOnlineSearch, @NonNull LinearLayout llNothing,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar, @NonNull XRefreshView xrefreshview) {
    this.rootView = rootView;
    this.devlistOnlineSearch = devlistOnlineSearch;
    this.llNothing = llNothing;
    this.publicoTitlebar = publicoTitlebar;
    this.xrefreshview = xrefreshview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DaActivitySearchOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached tree; call the three-argument form to attach it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DaActivitySearchOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value as the inflated root; parent, when
    // given, only supplies layout params.
    View root = inflater.inflate(R.layout.da_activity_search_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DaActivitySearchOnlineBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups share id, so after a break it holds the one that failed. When all four
    // succeed, control returns from inside the block and the throw below is skipped.
    missingId: {
      id = R.id.devlist_online_search;
      ListView devlistOnlineSearch = rootView.findViewById(id);
      if (devlistOnlineSearch == null) {
        break missingId;
      }

      id = R.id.ll_nothing;
      LinearLayout llNothing = rootView.findViewById(id);
      if (llNothing == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The include's view is wrapped by PublicoIncludeTitleBinding.bind, so the title's inner
      // views are reached through publicoTitlebar.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      id = R.id.xrefreshview;
      XRefreshView xrefreshview = rootView.findViewById(id);
      if (xrefreshview == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws ClassCastException for a root of any other
      // class.
      return new DaActivitySearchOnlineBinding((LinearLayout) rootView, devlistOnlineSearch,
          llNothing, binding_publicoTitlebar, xrefreshview);
    }
    // For example, a layout without ll_nothing stops after finding devlist_online_search and
    // reports ll_nothing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
