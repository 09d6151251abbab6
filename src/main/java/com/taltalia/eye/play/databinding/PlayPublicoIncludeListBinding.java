/*
 * Binds a layout whose root is itself the ListView, so there are no children to look up. bind only
 * checks for a null root and casts it, and both inflate overloads end in bind.
 */
package com.taltalia.eye.play.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.taltalia.eye.play.R;

public final class PlayPublicoIncludeListBinding implements ViewBinding {
    @NonNull
    private final ListView rootView;

    /**
     * The same object as rootView, exposed under a second name.
     */
    @NonNull
    public final ListView publicoLvList;

    private PlayPublicoIncludeListBinding(@NonNull ListView rootView, @NonNull ListView publicoLvList) {
        this.rootView = rootView;
        this.publicoLvList = publicoLvList;
    }

    @Override
    @NonNull
    public ListView getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayPublicoIncludeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlayPublicoIncludeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.play_publico_include_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayPublicoIncludeListBinding bind(@NonNull View rootView) {
        // Without this check a null root would pass the cast, since casting null always succeeds
        // in Java, and the result would be a binding whose fields are null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a ListView fails here with ClassCastException.
        ListView publicoLvList = (ListView) rootView;

        return new PlayPublicoIncludeListBinding((ListView) rootView, publicoLvList);
    }
}
