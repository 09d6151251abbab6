/*
 * Exposes the buttons, inner LinearLayouts and PresetPicker of the play_pop_preset layout as final
 * fields under a LinearLayout root. Every instance comes from bind, called directly or through the
 * inflate overloads. bind looks up the six views in a fixed order, keeps the current id for error
 * reporting, and calls the private constructor only when all six were found. A missing view stops
 * the lookups at once with a NullPointerException naming it.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.PresetPicker;

@SuppressWarnings("ALL")
public final class PlayPopPresetBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnPresetDete;

  @NonNull
  public final Button btnPresetGoto;

  @NonNull
  public final Button btnPresetSet;

  @NonNull
  public final LinearLayout llBtnGoto;

  @NonNull
  public final LinearLayout llPreset;

  @NonNull
  public final PresetPicker presetPicker;

  /**
   * Private, so each field is assigned once, after bind has shown every view to be non-null.
   */
  private PlayPopPresetBinding(@NonNull LinearLayout rootView, @NonNull Button btnPresetDete,
      @NonNull Button btnPresetGoto, @NonNull Button btnPresetSet, @NonNull LinearLayout llBtnGoto,
      @NonNull LinearLayout llPreset, @NonNull PresetPicker presetPicker) {
    this.rootView = rootView;
    this.btnPresetDete = btnPresetDete;
    this.btnPresetGoto = btnPresetGoto;
    this.btnPresetSet = btnPresetSet;
    this.llBtnGoto = llBtnGoto;
    this.llPreset = llPreset;
    this.presetPicker = presetPicker;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayPopPresetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayPopPresetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever the caller asked, so the parent serves only for the
    // root's LayoutParams; addView below does any attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.play_pop_preset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayPopPresetBinding bind(@NonNull View rootView) {
    // A missing required view breaks out with its id for the error below.
    int id;
    // Lookups run in the order below; for example, if both ll_btn_goto and presetPicker are
    // absent, the break at ll_btn_goto ends the search and only that id is reported.
    missingId: {
      id = R.id.btn_presetDete;
      Button btnPresetDete = rootView.findViewById(id);
      if (btnPresetDete == null) {
        break missingId;
      }

      id = R.id.btn_presetGoto;
      Button btnPresetGoto = rootView.findViewById(id);
      if (btnPresetGoto == null) {
        break missingId;
      }

      id = R.id.btn_presetSet;
      Button btnPresetSet = rootView.findViewById(id);
      if (btnPresetSet == null) {
        break missingId;
      }

      id = R.id.ll_btn_goto;
      LinearLayout llBtnGoto = rootView.findViewById(id);
      if (llBtnGoto == null) {
        break missingId;
      }

      id = R.id.ll_preset;
      LinearLayout llPreset = rootView.findViewById(id);
      if (llPreset == null) {
        break missingId;
      }

      id = R.id.presetPicker;
      PresetPicker presetPicker = rootView.findViewById(id);
      if (presetPicker == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed in is not a LinearLayout.
      return new PlayPopPresetBinding((LinearLayout) rootView, btnPresetDete, btnPresetGoto,
          btnPresetSet, llBtnGoto, llPreset, presetPicker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
