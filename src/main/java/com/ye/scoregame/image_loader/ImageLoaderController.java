/*
 * Configures the global Universal Image Loader singleton when the bootstrap signal reaches this
 * listener, which ImageLoaderRegistrar registers.
 */
package com.ye.scoregame.image_loader;

import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.ye.androidlifecycle.Factory;
import com.ye.androidlifecycle.G;
import com.ye.androidlifecycle.signals.BootstrapTimeSignal;
import com.ye.androidlifecycle.task.Scheduler;

public class ImageLoaderController implements BootstrapTimeSignal {

    @Override
    public void onBootstrap(Scheduler scheduler) {

        // Uses a 20 MB LRU memory cache, last-in-first-out order so the newest request loads
        // first, and a disk cache of up to 100 MB or 100 files. The default display options come
        // from ScoreOptionsBuilder.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(G.app)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .memoryCache(new LruMemoryCache(20 * 1024 * 1024))
                .memoryCacheSize(20 * 1024 * 1024)
                .memoryCacheSizePercentage(50)
                .diskCacheSize(100 * 1024 * 1024)
                .diskCacheFileCount(100)
                .defaultDisplayImageOptions(Factory.inject(ScoreOptionsBuilder.class).build())
                .build();

        // ImageLoader display calls need this init to have run first.
        ImageLoader.getInstance().init(config);
    }
}
