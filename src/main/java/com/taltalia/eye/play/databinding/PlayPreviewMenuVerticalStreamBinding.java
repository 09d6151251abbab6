/*
 * Wraps the vertical stream menu layout, a LinearLayout holding a RadioGroup and three
 * RadioButtons, and exposes those views as final fields. Callers get an instance from either
 * inflate overload, which inflates the layout and hands its root to bind, or by calling bind on a
 * view they already have. bind looks up each child by ID in a fixed order and stops at the first
 * one it cannot find, throwing a NullPointerException that names it. The constructor is private,
 * so every instance has passed that check.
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

public final class PlayPreviewMenuVerticalStreamBinding implements ViewBinding {
    /**
     * Same object as previewLlMenuVerticalStream, since bind passes the root view for both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout previewLlMenuVerticalStream;

    @NonNull
    public final RadioButton previewRbMainStream;

    @NonNull
    public final RadioButton previewRbSubStream;

    @NonNull
    public final RadioButton previewRbThirdStream;

    @NonNull
    public final RadioGroup previewRgStreamGroup;

    private PlayPreviewMenuVerticalStreamBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout previewLlMenuVerticalStream, @NonNull RadioButton previewRbMainStream, @NonNull RadioButton previewRbSubStream, @NonNull RadioButton previewRbThirdStream, @NonNull RadioGroup previewRgStreamGroup) {
        this.rootView = rootView;
        this.previewLlMenuVerticalStream = previewLlMenuVerticalStream;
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
    public static PlayPreviewMenuVerticalStreamBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the result is detached and gets no LayoutParams from a
        // container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayPreviewMenuVerticalStreamBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false lets parent supply LayoutParams for the root without attaching it. Adding
        // happens in the next step, and only when asked, so the root is attached at most once.
        View root = inflater.inflate(R.layout.play_preview_menu_vertical_stream, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayPreviewMenuVerticalStreamBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // The cast runs before any lookup, so a root that is not a LinearLayout fails with
            // ClassCastException rather than the missing-view error.
            LinearLayout previewLlMenuVerticalStream = (LinearLayout) rootView;

            // Lookups run main, sub, third, then the group; if both sub and third are missing,
            // only preview_rb_sub_stream is reported.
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

            return new PlayPreviewMenuVerticalStreamBinding((LinearLayout) rootView,
                    previewLlMenuVerticalStream, previewRbMainStream, previewRbSubStream,
                    previewRbThirdStream, previewRgStreamGroup);
        }
        // getResourceName turns the int ID into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
