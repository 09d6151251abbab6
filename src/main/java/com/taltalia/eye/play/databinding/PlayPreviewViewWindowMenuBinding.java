/*
 * Binds the window menu layout, whose root is a custom WindowMenuLayout with one required
 * ImageView child. Both inflate overloads inflate the layout and route the root through bind. bind
 * looks up the image by ID and throws a NullPointerException naming that ID when it is absent. The
 * private constructor keeps bind as the only way to build an instance.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.WindowMenuLayout;

public final class PlayPreviewViewWindowMenuBinding implements ViewBinding {
    /**
     * Holds the same object as previewLlWindowMenu; bind passes the root for both.
     */
    @NonNull
    private final WindowMenuLayout rootView;

    @NonNull
    public final ImageView previewIvPtz;

    @NonNull
    public final WindowMenuLayout previewLlWindowMenu;

    private PlayPreviewViewWindowMenuBinding(@NonNull WindowMenuLayout rootView, @NonNull ImageView previewIvPtz, @NonNull WindowMenuLayout previewLlWindowMenu) {
        this.rootView = rootView;
        this.previewIvPtz = previewIvPtz;
        this.previewLlWindowMenu = previewLlWindowMenu;
    }

    @Override
    @NonNull
    public WindowMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayPreviewViewWindowMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayPreviewViewWindowMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here; the root is added to it below, and only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.play_preview_view_window_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayPreviewViewWindowMenuBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // preview_iv_ptz is the only ID checked, so whenever the block is left, id still holds
            // it.
            id = R.id.preview_iv_ptz;
            ImageView previewIvPtz = rootView.findViewById(id);
            if (previewIvPtz == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a root of the wrong type that does contain the
            // image fails with ClassCastException, not the missing-view error.
            WindowMenuLayout previewLlWindowMenu = (WindowMenuLayout) rootView;

            return new PlayPreviewViewWindowMenuBinding((WindowMenuLayout) rootView, previewIvPtz,
                    previewLlWindowMenu);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
