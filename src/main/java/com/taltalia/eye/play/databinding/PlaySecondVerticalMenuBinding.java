/*
 * Binds the vertical variant of the second-level menu, whose root is a custom VerticalMenuLayout
 * holding two included sub-layouts. It uses the IDs menu_second_direction and menu_second_home but
 * wraps them in vertical binding classes, so the same ID maps to a different binding type
 * depending on which layout was inflated. bind resolves the two includes in order, builds their
 * nested bindings, and reports the first missing ID through a NullPointerException.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;
import com.taltalia.eye.play.publico.widget.VerticalMenuLayout;

public final class PlaySecondVerticalMenuBinding implements ViewBinding {
    @NonNull
    private final VerticalMenuLayout rootView;

    @NonNull
    public final PlayMenuSecondDirectionVerticalBinding menuSecondDirection;

    /**
     * The field is named after the menu_second_home ID, but its type is PlayMenuVerticalBinding.
     */
    @NonNull
    public final PlayMenuVerticalBinding menuSecondHome;

    private PlaySecondVerticalMenuBinding(@NonNull VerticalMenuLayout rootView, @NonNull PlayMenuSecondDirectionVerticalBinding menuSecondDirection, @NonNull PlayMenuVerticalBinding menuSecondHome) {
        this.rootView = rootView;
        this.menuSecondDirection = menuSecondDirection;
        this.menuSecondHome = menuSecondHome;
    }

    @Override
    @NonNull
    public VerticalMenuLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaySecondVerticalMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaySecondVerticalMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams; attaching happens below, and only when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.play_second_vertical_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaySecondVerticalMenuBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.menu_second_direction;
            View menuSecondDirection = rootView.findViewById(id);
            if (menuSecondDirection == null) {
                break missingId;
            }
            // Runs before menu_second_home is looked up, so a failure inside this nested bind is
            // what surfaces even if the home include is also missing.
            PlayMenuSecondDirectionVerticalBinding binding_menuSecondDirection = PlayMenuSecondDirectionVerticalBinding.bind(menuSecondDirection);

            id = R.id.menu_second_home;
            View menuSecondHome = rootView.findViewById(id);
            if (menuSecondHome == null) {
                break missingId;
            }
            PlayMenuVerticalBinding binding_menuSecondHome = PlayMenuVerticalBinding.bind(menuSecondHome);

            // The cast to VerticalMenuLayout is the last step, so a root of another type fails
            // with ClassCastException only after both nested bindings are built.
            return new PlaySecondVerticalMenuBinding((VerticalMenuLayout) rootView,
                    binding_menuSecondDirection, binding_menuSecondHome);
        }
        // Reached only through a break, with id still holding the ID that findViewById could not
        // resolve.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
