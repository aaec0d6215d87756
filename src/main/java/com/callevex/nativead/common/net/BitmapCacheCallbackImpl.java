/*
 * Serves images to HttpUtils. fromCache answers from a memory cache shared by the whole process
 * and keyed by url. onResponse decodes the downloaded bytes at a power-of-two downscale so the
 * result fits within width and height, caches the bitmap, then hands it to onSuccess. Subclasses
 * supply onSuccess, plus onLoding and onFail from HttpUtils.Callback.
 */
package com.callevex.nativead.common.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.ly.http.HttpUtils;

/**
 * Decodes a downloaded image to a bitmap no larger than the given size and keeps it in a memory
 * cache by url.
 */
public abstract class BitmapCacheCallbackImpl implements HttpUtils.Callback {

    /**
     * Bounded by bitmap bytes rather than by entry count: 8 MiB in total, with the least recently
     * used entries evicted first.
     */
    private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private final String url;
    private final int width;
    private final int height;

    public BitmapCacheCallbackImpl(Context context, String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public abstract void onSuccess(Bitmap bitmap);

    @Override
    public boolean fromCache() {
        Bitmap bitmap = cache.get(url);
        if (bitmap != null) {
            onSuccess(bitmap);
        }
        return bitmap != null;
    }

    @Override
    public void onResponse(byte[] body) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(body, 0, body.length, options);
        int sample = 1;
        // Doubles the sample until both sides fit. A 1000x800 image with a 300x300 target tries 1
        // and 2, then stops at 4, which gives 250x200.
        while (options.outWidth / sample > width || options.outHeight / sample > height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeByteArray(body, 0, body.length, options);
        // Reached when the bytes cannot be decoded as an image; the bounds pass then reports no
        // size, so sample stayed 1.
        if (bitmap == null) {
            onFail("not an image: " + url);
            return;
        }
        cache.put(url, bitmap);
        onSuccess(bitmap);
    }
}
