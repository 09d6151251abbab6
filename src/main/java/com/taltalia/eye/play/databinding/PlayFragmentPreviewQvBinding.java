/*
 * Binds the preview screen layout, whose root is a PreviewLayout, to typed fields: a window grid,
 * a device list strip, a page indicator, PTZ controls, a speed text and several included
 * sub-layouts. inflate creates the tree detached and hands it to bind. bind walks the required ids
 * in a fixed order and turns each included child into its own binding through that binding's bind.
 * Any absent id stops the walk and throws, so a caller gets either a fully populated binding or
 * none.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.databinding.PublicoIncludeTitleBinding;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.MyPtzControllerView;
import com.taltalia.eye.play.publico.widget.PreviewLayout;
import com.taltalia.eye.play.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.eye.publico.widget.CircleFlowIndicator;
import com.taltalia.eye.publico.widget.HorizontalListView;

public final class PlayFragmentPreviewQvBinding implements ViewBinding {
  @NonNull
  private final PreviewLayout rootView;

  @NonNull
  public final PagedDragDropGrid gvWindows;

  @NonNull
  public final HorizontalListView hlvDevList;

  @NonNull
  public final CircleFlowIndicator indicator;

  @NonNull
  public final ImageView ivRefreshDev;

  @NonNull
  public final RelativeLayout layoutDevList;

  @NonNull
  public final FrameLayout menuLayoutContainer;

  /**
   * Holds a nested binding built from the view with id menu_vertical, not that view itself.
   */
  @NonNull
  public final PlaySecondVerticalMenuBinding menuVertical;

  @NonNull
  public final MyPtzControllerView mpcView;

  @NonNull
  public final PicDialogLayoutBinding picPopView;

  @NonNull
  public final LinearLayout previewLlPtz;

  @NonNull
  public final PlayPreviewViewWindowMenuBinding previewLlWindowMenu;

  @NonNull
  public final ProgressBar progressDev;

  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  /**
   * The same object as rootView under a second name; bind casts the root instead of searching for
   * it.
   */
  @NonNull
  public final PreviewLayout rlPreview;

  @NonNull
  public final TextView tvSpeed;

  private PlayFragmentPreviewQvBinding(@NonNull PreviewLayout rootView,
      @NonNull PagedDragDropGrid gvWindows, @NonNull HorizontalListView hlvDevList,
      @NonNull CircleFlowIndicator indicator, @NonNull ImageView ivRefreshDev,
      @NonNull RelativeLayout layoutDevList, @NonNull FrameLayout menuLayoutContainer,
      @NonNull PlaySecondVerticalMenuBinding menuVertical, @NonNull MyPtzControllerView mpcView,
      @NonNull PicDialogLayoutBinding picPopView, @NonNull LinearLayout previewLlPtz,
      @NonNull PlayPreviewViewWindowMenuBinding previewLlWindowMenu,
      @NonNull ProgressBar progressDev, @NonNull PublicoIncludeTitleBinding publicoTitlebar,
      @NonNull PreviewLayout rlPreview, @NonNull TextView tvSpeed) {
    this.rootView = rootView;
    this.gvWindows = gvWindows;
    this.hlvDevList = hlvDevList;
    this.indicator = indicator;
    this.ivRefreshDev = ivRefreshDev;
    this.layoutDevList = layoutDevList;
    this.menuLayoutContainer = menuLayoutContainer;
    this.menuVertical = menuVertical;
    this.mpcView = mpcView;
    this.picPopView = picPopView;
    this.previewLlPtz = previewLlPtz;
    this.previewLlWindowMenu = previewLlWindowMenu;
    this.progressDev = progressDev;
    this.publicoTitlebar = publicoTitlebar;
    this.rlPreview = rlPreview;
    this.tvSpeed = tvSpeed;
  }

  @Override
  @NonNull
  public PreviewLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayFragmentPreviewQvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayFragmentPreviewQvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with false, so parent only lends layout parameters; when attaching is
    // requested, addView below runs and parent must not be null.
    View root = inflater.inflate(R.layout.play_fragment_preview_qv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayFragmentPreviewQvBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its id.
    int id;
    // Lookups run in field order, and the first null breaks to the error path with id unchanged;
    // for example, if indicator and tv_speed are both absent, the walk stops at indicator and
    // tv_speed is never searched.
    missingId: {
      id = R.id.gv_windows;
      PagedDragDropGrid gvWindows = rootView.findViewById(id);
      if (gvWindows == null) {
        break missingId;
      }

      id = R.id.hlv_dev_list;
      HorizontalListView hlvDevList = rootView.findViewById(id);
      if (hlvDevList == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleFlowIndicator indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_refresh_dev;
      ImageView ivRefreshDev = rootView.findViewById(id);
      if (ivRefreshDev == null) {
        break missingId;
      }

      id = R.id.layout_dev_list;
      RelativeLayout layoutDevList = rootView.findViewById(id);
      if (layoutDevList == null) {
        break missingId;
      }

      id = R.id.menu_layout_container;
      FrameLayout menuLayoutContainer = rootView.findViewById(id);
      if (menuLayoutContainer == null) {
        break missingId;
      }

      id = R.id.menu_vertical;
      View menuVertical = rootView.findViewById(id);
      if (menuVertical == null) {
        break missingId;
      }
      // The view with id menu_vertical is checked for presence here and then handed to the nested
      // binding's bind, so the field stores that binding.
      PlaySecondVerticalMenuBinding binding_menuVertical = PlaySecondVerticalMenuBinding.bind(menuVertical);

      id = R.id.mpc_view;
      MyPtzControllerView mpcView = rootView.findViewById(id);
      if (mpcView == null) {
        break missingId;
      }

      id = R.id.pic_pop_view;
      View picPopView = rootView.findViewById(id);
      if (picPopView == null) {
        break missingId;
      }
      // Same pattern as menu_vertical: the found view is wrapped in its own binding before it is
      // stored.
      PicDialogLayoutBinding binding_picPopView = PicDialogLayoutBinding.bind(picPopView);

      id = R.id.preview_ll_ptz;
      LinearLayout previewLlPtz = rootView.findViewById(id);
      if (previewLlPtz == null) {
        break missingId;
      }

      id = R.id.preview_ll_window_menu;
      View previewLlWindowMenu = rootView.findViewById(id);
      if (previewLlWindowMenu == null) {
        break missingId;
      }
      PlayPreviewViewWindowMenuBinding binding_previewLlWindowMenu = PlayPreviewViewWindowMenuBinding.bind(previewLlWindowMenu);

      id = R.id.progress_dev;
      ProgressBar progressDev = rootView.findViewById(id);
      if (progressDev == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      // The title bar binding is imported from the core module's package, while the other nested
      // bindings share this package.
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // No lookup and no change to id here, because the root itself is this field, so a missing-id
      // error can never name it; a root of another type throws ClassCastException at this cast,
      // after the earlier lookups have already run.
      PreviewLayout rlPreview = (PreviewLayout) rootView;

      id = R.id.tv_speed;
      TextView tvSpeed = rootView.findViewById(id);
      if (tvSpeed == null) {
        break missingId;
      }

      return new PlayFragmentPreviewQvBinding((PreviewLayout) rootView, gvWindows, hlvDevList,
          indicator, ivRefreshDev, layoutDevList, menuLayoutContainer, binding_menuVertical,
          mpcView, binding_picPopView, previewLlPtz, binding_previewLlWindowMenu, progressDev,
          binding_publicoTitlebar, rlPreview, tvSpeed);
    }
    // id holds the last id tried, which is the one found missing; getResourceName gives its full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
