/*
 * Binds the PTZ controller panel: a ConstraintLayout root holding a CircleWheelView, a preset
 * RecyclerView, a ProgressBar, a set of ImageView buttons, hint and function TextViews and two
 * plain Views, all exposed as final fields. Both inflate overloads inflate the layout and pass the
 * root to bind. bind resolves twenty-one child IDs in one fixed sequence and stops at the first
 * that findViewById cannot return. That stop leaves id holding the missing ID, which the code
 * after the block turns into a resource name for a NullPointerException. Only when every lookup
 * succeeds is the root cast to ConstraintLayout and the private constructor called, so no instance
 * exists with a null field.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.CircleWheelView;

public final class PlayPublicoPtzControllerBinding implements ViewBinding {
    /**
     * The root has no public alias here; callers reach it only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CircleWheelView circleWheel;

    @NonNull
    public final FrameLayout flBackground;

    @NonNull
    public final ImageView ivAdd;

    @NonNull
    public final ImageView ivAll;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivEdit;

    @NonNull
    public final ImageView ivFocus;

    @NonNull
    public final ImageView ivIris;

    @NonNull
    public final ImageView ivNext;

    @NonNull
    public final ImageView ivPrevious;

    @NonNull
    public final ImageView ivPtzPreset;

    @NonNull
    public final ImageView ivReduce;

    @NonNull
    public final ImageView ivZoom;

    @NonNull
    public final RecyclerView listPtzPresetImage;

    @NonNull
    public final LinearLayout llFunction;

    @NonNull
    public final ProgressBar pbLoad;

    @NonNull
    public final TextView tvFunction;

    @NonNull
    public final TextView tvPresetHint;

    @NonNull
    public final TextView tvPtzHint;

    /**
     * Declared as plain View, so a view of any type under this ID satisfies bind; only its
     * presence is checked.
     */
    @NonNull
    public final View vCutLinePreset;

    @NonNull
    public final View vCutLinePtz;

    private PlayPublicoPtzControllerBinding(@NonNull ConstraintLayout rootView, @NonNull CircleWheelView circleWheel, @NonNull FrameLayout flBackground, @NonNull ImageView ivAdd, @NonNull ImageView ivAll, @NonNull ImageView ivDelete, @NonNull ImageView ivEdit, @NonNull ImageView ivFocus, @NonNull ImageView ivIris, @NonNull ImageView ivNext, @NonNull ImageView ivPrevious, @NonNull ImageView ivPtzPreset, @NonNull ImageView ivReduce, @NonNull ImageView ivZoom, @NonNull RecyclerView listPtzPresetImage, @NonNull LinearLayout llFunction, @NonNull ProgressBar pbLoad, @NonNull TextView tvFunction, @NonNull TextView tvPresetHint, @NonNull TextView tvPtzHint, @NonNull View vCutLinePreset, @NonNull View vCutLinePtz) {
        this.rootView = rootView;
        this.circleWheel = circleWheel;
        this.flBackground = flBackground;
        this.ivAdd = ivAdd;
        this.ivAll = ivAll;
        this.ivDelete = ivDelete;
        this.ivEdit = ivEdit;
        this.ivFocus = ivFocus;
        this.ivIris = ivIris;
        this.ivNext = ivNext;
        this.ivPrevious = ivPrevious;
        this.ivPtzPreset = ivPtzPreset;
        this.ivReduce = ivReduce;
        this.ivZoom = ivZoom;
        this.listPtzPresetImage = listPtzPresetImage;
        this.llFunction = llFunction;
        this.pbLoad = pbLoad;
        this.tvFunction = tvFunction;
        this.tvPresetHint = tvPresetHint;
        this.tvPtzHint = tvPtzHint;
        this.vCutLinePreset = vCutLinePreset;
        this.vCutLinePtz = vCutLinePtz;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayPublicoPtzControllerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the result is detached and gets no LayoutParams from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayPublicoPtzControllerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams; attaching is done below, and only when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.play_publico_ptz_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayPublicoPtzControllerBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // The order here decides which ID is reported. With circle_wheel present but both
            // iv_add and tv_ptz_hint missing, bind stops at iv_add and never looks up tv_ptz_hint.
            id = R.id.circle_wheel;
            // findViewById is generic, so the cast to CircleWheelView happens at this assignment.
            // A view of another type under this ID throws ClassCastException instead of the
            // missing-view error.
            CircleWheelView circleWheel = rootView.findViewById(id);
            if (circleWheel == null) {
                break missingId;
            }

            id = R.id.fl_background;
            FrameLayout flBackground = rootView.findViewById(id);
            if (flBackground == null) {
                break missingId;
            }

            id = R.id.iv_add;
            ImageView ivAdd = rootView.findViewById(id);
            if (ivAdd == null) {
                break missingId;
            }

            id = R.id.iv_all;
            ImageView ivAll = rootView.findViewById(id);
            if (ivAll == null) {
                break missingId;
            }

            id = R.id.iv_delete;
            ImageView ivDelete = rootView.findViewById(id);
            if (ivDelete == null) {
                break missingId;
            }

            id = R.id.iv_edit;
            ImageView ivEdit = rootView.findViewById(id);
            if (ivEdit == null) {
                break missingId;
            }

            id = R.id.iv_focus;
            ImageView ivFocus = rootView.findViewById(id);
            if (ivFocus == null) {
                break missingId;
            }

            id = R.id.iv_iris;
            ImageView ivIris = rootView.findViewById(id);
            if (ivIris == null) {
                break missingId;
            }

            id = R.id.iv_next;
            ImageView ivNext = rootView.findViewById(id);
            if (ivNext == null) {
                break missingId;
            }

            id = R.id.iv_previous;
            ImageView ivPrevious = rootView.findViewById(id);
            if (ivPrevious == null) {
                break missingId;
            }

            id = R.id.iv_ptz_preset;
            ImageView ivPtzPreset = rootView.findViewById(id);
            if (ivPtzPreset == null) {
                break missingId;
            }

            id = R.id.iv_reduce;
            ImageView ivReduce = rootView.findViewById(id);
            if (ivReduce == null) {
                break missingId;
            }

            id = R.id.iv_zoom;
            ImageView ivZoom = rootView.findViewById(id);
            if (ivZoom == null) {
                break missingId;
            }

            // The RecyclerView is only located here; this class sets no adapter or layout manager
            // on it.
            id = R.id.list_ptz_preset_image;
            RecyclerView listPtzPresetImage = rootView.findViewById(id);
            if (listPtzPresetImage == null) {
                break missingId;
            }

            id = R.id.ll_function;
            LinearLayout llFunction = rootView.findViewById(id);
            if (llFunction == null) {
                break missingId;
            }

            id = R.id.pb_load;
            ProgressBar pbLoad = rootView.findViewById(id);
            if (pbLoad == null) {
                break missingId;
            }

            id = R.id.tv_function;
            TextView tvFunction = rootView.findViewById(id);
            if (tvFunction == null) {
                break missingId;
            }

            id = R.id.tv_preset_hint;
            TextView tvPresetHint = rootView.findViewById(id);
            if (tvPresetHint == null) {
                break missingId;
            }

            id = R.id.tv_ptz_hint;
            TextView tvPtzHint = rootView.findViewById(id);
            if (tvPtzHint == null) {
                break missingId;
            }

            id = R.id.v_cut_line_preset;
            View vCutLinePreset = rootView.findViewById(id);
            if (vCutLinePreset == null) {
                break missingId;
            }

            // This is the last lookup, so reaching the return below means all twenty-one children
            // were found.
            id = R.id.v_cut_line_ptz;
            View vCutLinePtz = rootView.findViewById(id);
            if (vCutLinePtz == null) {
                break missingId;
            }

            // The root is cast only here, so a root that is not a ConstraintLayout is detected
            // after all lookups, not before.
            return new PlayPublicoPtzControllerBinding((ConstraintLayout) rootView, circleWheel,
                    flBackground, ivAdd, ivAll, ivDelete, ivEdit, ivFocus, ivIris, ivNext,
                    ivPrevious, ivPtzPreset, ivReduce, ivZoom, listPtzPresetImage, llFunction,
                    pbLoad, tvFunction, tvPresetHint, tvPtzHint, vCutLinePreset, vCutLinePtz);
        }
        // Reached only through a break, with id naming the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
