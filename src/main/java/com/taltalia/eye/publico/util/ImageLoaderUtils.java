package com.taltalia.eye.publico.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Loads local photos and video frames into image views (Glide).
 */
public class ImageLoaderUtils {
    public interface OnLoadListener {
        /** The image is ready; return true when the listener has shown it itself. */
        boolean onResourceReady(Drawable resource);
    }

    /** The whole file, handed to listener when it is ready. */
    public static void loadImage(Context context, String path, ImageView imageView, OnLoadListener listener) {
        Glide.with(context).load(path).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                return listener != null && listener.onResourceReady(resource);
            }
        }).into(imageView);
    }

    /** The file cut to fill the view, as grids show it; Glide scales it down to the view's size. */
    public static void loadThumb(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
