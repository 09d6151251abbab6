/*
 * Binds the second-level menu, a RelativeLayout root holding three included sub-layouts. Each
 * include is wrapped in its own binding class rather than exposed as a raw view. bind finds the
 * root of each include by ID and throws a NullPointerException naming the ID if it is absent;
 * otherwise it passes that view to the matching binding's bind. The nested bindings are therefore
 * built in the same order as the lookups, and anything their bind calls throw is not caught here,
 * so it reaches the caller.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

public final class PlaySecondMenuBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Holds the binding built from the view found under menu_second_direction, not that view
     * itself.
     */
    @NonNull
    public final PlayMenuSecondDirectionBinding menuSecondDirection;

    @NonNull
    public final PlayMenuSecondHomeBinding menuSecondHome;

    @NonNull
    public final PlayPreviewMenuSecondStreamBinding previewLlMenuSecondStream;

    private PlaySecondMenuBinding(@NonNull RelativeLayout rootView, @NonNull PlayMenuSecondDirectionBinding menuSecondDirection, @NonNull PlayMenuSecondHomeBinding menuSecondHome, @NonNull PlayPreviewMenuSecondStreamBinding previewLlMenuSecondStream) {
        this.rootView = rootView;
        this.menuSecondDirection = menuSecondDirection;
        this.menuSecondHome = menuSecondHome;
        this.previewLlMenuSecondStream = previewLlMenuSecondStream;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaySecondMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaySecondMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams; the root is attached below, and only on request.
        View root = inflater.inflate(R.layout.play_second_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaySecondMenuBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.menu_second_direction;
            // Typed as View because it is only handed to the nested binding's bind.
            View menuSecondDirection = rootView.findViewById(id);
            if (menuSecondDirection == null) {
                break missingId;
            }
            // Runs before the next lookup, so an exception from this nested bind surfaces even if
            // menu_second_home is also missing.
            PlayMenuSecondDirectionBinding binding_menuSecondDirection = PlayMenuSecondDirectionBinding.bind(menuSecondDirection);

            id = R.id.menu_second_home;
            View menuSecondHome = rootView.findViewById(id);
            if (menuSecondHome == null) {
                break missingId;
            }
            PlayMenuSecondHomeBinding binding_menuSecondHome = PlayMenuSecondHomeBinding.bind(menuSecondHome);

            // If this include is missing, the two nested bindings already built are dropped with
            // the rest of the block.
            id = R.id.preview_ll_menu_second_stream;
            View previewLlMenuSecondStream = rootView.findViewById(id);
            if (previewLlMenuSecondStream == null) {
                break missingId;
            }
            PlayPreviewMenuSecondStreamBinding binding_previewLlMenuSecondStream = PlayPreviewMenuSecondStreamBinding.bind(previewLlMenuSecondStream);

            // The root cast happens last, after all three nested bind calls have run.
            return new PlaySecondMenuBinding((RelativeLayout) rootView, binding_menuSecondDirection,
                    binding_menuSecondHome, binding_previewLlMenuSecondStream);
        }
        // Reached only through a break, with id naming the first include that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
