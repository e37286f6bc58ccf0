package com.evlalio.your_voice.helper;

import android.content.Context;

/**
 * The app's image loader, made with the context it loads for; its callers only make one (images
 * are shown through Picasso and Universal Image Loader).
 */
public class ImageLoader {
    private final Context context;

    public ImageLoader(Context context) {
        this.context = context;
    }
}
