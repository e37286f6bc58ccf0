package com.evlalio.your_voice.helper;

import android.content.Context;

/**
 * The app's image loader, made with the context it loads for; its callers only make one (images
 * are shown through Picasso and Universal Image Loader).
 */
public class ImageLoader {
    /**
     * Nothing is kept from the context, so making one has no effect.
     */
    public ImageLoader(Context context) {
    }
}
