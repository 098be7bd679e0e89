package com.lib.common.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

/**
 * Loads images into views through Glide, which sizes the decode to the view and caches it.
 */
public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    /**
     * model is anything Glide takes (a file path, Uri, url, resource id); options may be null for
     * Glide's defaults.
     */
    public void load(Context context, Object model, RequestOptions options, ImageView imageView) {
        RequestBuilder<Drawable> request = Glide.with(context).load(model);
        if (options != null) {
            request = request.apply(options);
        }
        request.into(imageView);
    }
}
