/*
 * Binds a list item layout: a LinearLayout root holding a selection ImageView and a name TextView.
 * inflate inflates the layout and hands the root to bind. bind finds the image, casts the root,
 * then finds the text, and throws a NullPointerException naming the first ID it could not find.
 * The private constructor means every instance has passed those lookups.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

public final class PlayPublicoListItemTypeBinding implements ViewBinding {
    /**
     * Same object as publicoLlItemType, since bind passes the root for both.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView publicoIvSelect;

    @NonNull
    public final LinearLayout publicoLlItemType;

    @NonNull
    public final TextView publicoTvName;

    private PlayPublicoListItemTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView publicoIvSelect, @NonNull LinearLayout publicoLlItemType, @NonNull TextView publicoTvName) {
        this.rootView = rootView;
        this.publicoIvSelect = publicoIvSelect;
        this.publicoLlItemType = publicoLlItemType;
        this.publicoTvName = publicoTvName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayPublicoListItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayPublicoListItemTypeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here; the root is attached below, and only on request.
        View root = inflater.inflate(R.layout.play_publico_list_item_type, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayPublicoListItemTypeBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            // The image is checked first, so if both children are missing the message names
            // publico_iv_select.
            id = R.id.publico_iv_select;
            ImageView publicoIvSelect = rootView.findViewById(id);
            if (publicoIvSelect == null) {
                break missingId;
            }

            // This cast sits between the two lookups, so a root of the wrong type that contains
            // the image fails with ClassCastException even when the name view is missing.
            LinearLayout publicoLlItemType = (LinearLayout) rootView;

            id = R.id.publico_tv_name;
            TextView publicoTvName = rootView.findViewById(id);
            if (publicoTvName == null) {
                break missingId;
            }

            return new PlayPublicoListItemTypeBinding((LinearLayout) rootView, publicoIvSelect,
                    publicoLlItemType, publicoTvName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
