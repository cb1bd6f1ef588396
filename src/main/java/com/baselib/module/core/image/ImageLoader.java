package com.baselib.module.core.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ImageLoader {

    /**
     * Loads a drawable resource into the view, then runs onLoaded, or onFailed when it can't be
     * loaded. Both run on the main thread after the load.
     */
    public static void load(int resId, ImageView imageView, final Runnable onLoaded, final Runnable onFailed) {
        Glide.with(imageView).load(resId).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                imageView.post(onFailed);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                imageView.post(onLoaded);
                return false;
            }
        }).into(imageView);
    }
}
