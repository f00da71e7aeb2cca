package com.Jallevan.LoveAndroidWallpapers.wallpapers.personalization.lifestyle;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * One per process: a memory cache of thumbnails by asset path, filled by ThumbnailTask.
 */
public final class PhotoSource {
    private static PhotoSource instance;
    private final LruCache<String, BitmapDrawable> cache;

    private PhotoSource() {
        // An eighth of the heap, counted in kilobytes
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(cacheSize) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                return drawable.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized PhotoSource getInstance(Context context) {
        if (instance == null) {
            instance = new PhotoSource();
        }
        return instance;
    }

    /**
     * Returns the cached thumbnail, or null after starting the task that loads it.
     */
    public BitmapDrawable load(String path, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
