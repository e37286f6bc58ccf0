/*
 * Default image display options: images are cached on disk but not in memory, and raw resources
 * are shown while loading, for empty URIs and on failure.
 */
package com.ye.scoregame.image_loader;

import android.os.Handler;
import android.os.Looper;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.ye.scoregame.R;

public class ScoreOptionsBuilder extends DisplayImageOptions.Builder {

    public ScoreOptionsBuilder() {
        cacheInMemory(false);
        cacheOnDisk(true);
        resetViewBeforeLoading(false);

        showImageOnFail(R.raw.error);
        showImageForEmptyUri(R.raw.frame);
        showImageOnLoading(R.raw.hourglass);

        // Loaded images are handed back through a main-looper handler, whichever thread builds
        // these options.
        handler(new Handler(Looper.getMainLooper()));
    }
}
