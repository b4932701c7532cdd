/*
 * Memory cache that ThumbnailLoadTask fills from a background thread and loadImage reads on the
 * main thread. One instance lives in the application and is reached through getInstance.
 */
package com.mivorio.dev741887.app962872;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The app's memory cache of thumbnails, keyed by asset path and sized in kilobytes to an eighth
 * of the heap.
 */
public class ImageCache {
    /**
     * Capacity and sizeOf both count kilobytes. A 64 MB heap gives 65536 / 8 = 8192 KB, and a
     * 150x250 ARGB_8888 thumbnail weighs 150000 / 1024 = 146 KB.
     */
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    public static ImageCache getInstance(Context context) {
        return ((MivorioApplication) context.getApplicationContext()).imageCache;
    }

    /**
     * Returns the cached thumbnail, or starts the task off the main thread and returns null.
     */
    public BitmapDrawable loadImage(String fileName, ThumbnailLoadTask task) {
        BitmapDrawable image = cache.get(fileName);
        if (image == null) {
            // A miss only starts the task, which caches and shows the image itself; each call
            // needs a fresh task, because an AsyncTask runs only once.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return image;
    }

    void put(String fileName, BitmapDrawable image) {
        cache.put(fileName, image);
    }
}
