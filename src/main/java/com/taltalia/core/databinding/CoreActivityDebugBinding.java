/*
 * Typed access to core_activity_debug. inflate builds the view tree, and bind looks up thirteen
 * views in a fixed order, stopping at the first missing one. The included title bar is found as a
 * plain View and wrapped in PublicoIncludeTitleBinding, so its children are reached through
 * publicoTitlebar. Only bind creates instances, so any caller holding one can use every field
 * directly.
 */
package com.taltalia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.core.R;
import com.taltalia.eye.publico.widget.item.MyOptionView;

/**
 * View binding for core_activity_debug. Each view is looked up once in bind, and a binding exists
 * only if every listed view was found, so no field needs a null check.
 */
public final class CoreActivityDebugBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The scrolling container, looked up separately from the text view debugTvInfo; bind requires
   * both.
   */
  @NonNull
  public final ScrollView debugSvInfo;

  @NonNull
  public final TextView debugTvInfo;

  @NonNull
  public final FrameLayout flBackground;

  @NonNull
  public final ImageView ivClose;

  /**
   * The nine option rows below are all declared as MyOptionView, and each lookup is cast to that
   * type.
   */
  @NonNull
  public final MyOptionView movDebugMode;

  @NonNull
  public final MyOptionView movId;

  @NonNull
  public final MyOptionView movPushMode;

  @NonNull
  public final MyOptionView movPushState;

  @NonNull
  public final MyOptionView movSendAppLog;

  @NonNull
  public final MyOptionView movSendSystemLog;

  @NonNull
  public final MyOptionView movService;

  @NonNull
  public final MyOptionView ovCustomFunction;

  /**
   * Holds the include's binding, not the raw View, so callers reach its inner views without
   * another lookup.
   */
  @NonNull
  public final PublicoIncludeTitleBinding publicoTitlebar;

  /**
   * Private: bind calls this only after all thirteen lookups have succeeded.
   */
  private CoreActivityDebugBinding(@NonNull LinearLayout rootView, @NonNull ScrollView debugSvInfo,
      @NonNull TextView debugTvInfo, @NonNull FrameLayout flBackground, @NonNull ImageView ivClose,
      @NonNull MyOptionView movDebugMode, @NonNull MyOptionView movId,
      @NonNull MyOptionView movPushMode, @NonNull MyOptionView movPushState,
      @NonNull MyOptionView movSendAppLog, @NonNull MyOptionView movSendSystemLog,
      @NonNull MyOptionView movService, @NonNull MyOptionView ovCustomFunction,
      @NonNull PublicoIncludeTitleBinding publicoTitlebar) {
    this.rootView = rootView;
    this.debugSvInfo = debugSvInfo;
    this.debugTvInfo = debugTvInfo;
    this.flBackground = flBackground;
    this.ivClose = ivClose;
    this.movDebugMode = movDebugMode;
    this.movId = movId;
    this.movPushMode = movPushMode;
    this.movPushState = movPushState;
    this.movSendAppLog = movSendAppLog;
    this.movSendSystemLog = movSendSystemLog;
    this.movService = movService;
    this.ovCustomFunction = ovCustomFunction;
    this.publicoTitlebar = publicoTitlebar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CoreActivityDebugBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's layout_ attributes get no parent to generate params
    // from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CoreActivityDebugBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens on the next lines, and
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.core_activity_debug, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CoreActivityDebugBinding bind(@NonNull View rootView) {
    int id;
    // The order of the searches sets which id is reported when several views are missing. For
    // example, if both iv_close and mov_service are absent, the loop breaks at iv_close and never
    // reaches mov_service.
    missingId: {
      id = R.id.debug_sv_info;
      ScrollView debugSvInfo = rootView.findViewById(id);
      if (debugSvInfo == null) {
        break missingId;
      }

      id = R.id.debug_tv_info;
      TextView debugTvInfo = rootView.findViewById(id);
      if (debugTvInfo == null) {
        break missingId;
      }

      id = R.id.fl_background;
      FrameLayout flBackground = rootView.findViewById(id);
      if (flBackground == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.mov_debug_mode;
      MyOptionView movDebugMode = rootView.findViewById(id);
      if (movDebugMode == null) {
        break missingId;
      }

      id = R.id.mov_id;
      MyOptionView movId = rootView.findViewById(id);
      if (movId == null) {
        break missingId;
      }

      id = R.id.mov_push_mode;
      MyOptionView movPushMode = rootView.findViewById(id);
      if (movPushMode == null) {
        break missingId;
      }

      id = R.id.mov_push_state;
      MyOptionView movPushState = rootView.findViewById(id);
      if (movPushState == null) {
        break missingId;
      }

      id = R.id.mov_send_app_log;
      MyOptionView movSendAppLog = rootView.findViewById(id);
      if (movSendAppLog == null) {
        break missingId;
      }

      id = R.id.mov_send_system_log;
      MyOptionView movSendSystemLog = rootView.findViewById(id);
      if (movSendSystemLog == null) {
        break missingId;
      }

      id = R.id.mov_service;
      MyOptionView movService = rootView.findViewById(id);
      if (movService == null) {
        break missingId;
      }

      id = R.id.ov_custom_function;
      MyOptionView ovCustomFunction = rootView.findViewById(id);
      if (ovCustomFunction == null) {
        break missingId;
      }

      id = R.id.publico_titlebar;
      // Found as a plain View because it is passed to PublicoIncludeTitleBinding.bind, which does
      // its own lookups inside the include.
      View publicoTitlebar = rootView.findViewById(id);
      if (publicoTitlebar == null) {
        break missingId;
      }
      PublicoIncludeTitleBinding binding_publicoTitlebar = PublicoIncludeTitleBinding.bind(publicoTitlebar);

      // The root is cast to LinearLayout, which throws ClassCastException if the layout's root has
      // another type.
      return new CoreActivityDebugBinding((LinearLayout) rootView, debugSvInfo, debugTvInfo,
          flBackground, ivClose, movDebugMode, movId, movPushMode, movPushState, movSendAppLog,
          movSendSystemLog, movService, ovCustomFunction, binding_publicoTitlebar);
    }
    // getResourceName turns the numeric id left by the break into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
