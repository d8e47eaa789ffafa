package com.mivorio.dev672710.app676513;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads asset images through Glide and keeps the drawables in memory.
 */
public class ImageCache {

    private static ImageCache instance;

    private final Context context;
    /**
     * Sized in bytes, an eighth of the memory the app may use.
     */
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String ref, BitmapDrawable drawable) {
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        this.context = context;
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            // The application context is kept instead of the caller's, so the singleton holds no
            // activity. Only the first caller's context is ever used.
            instance = new ImageCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param ref The asset path
     * @return The drawable if it is in memory, else null: the drawable then goes to the target
     *         once loaded.
     */
    public BitmapDrawable loadDrawable(final String ref, final ImageTarget target) {
        // A miss does not record the pending load. Two misses for the same path therefore each
        // start a Glide load, and the later put replaces the earlier drawable.
        BitmapDrawable drawable = drawables.get(ref);
        if (drawable != null) {
            return drawable;
        }
        Glide.with(context).load(Uri.parse("file:///android_asset/" + ref)).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                BitmapDrawable loaded = new BitmapDrawable(context.getResources(), bitmap);
                // The drawable is cached before the target is told, so any lookup made from the
                // callback already hits.
                drawables.put(ref, loaded);
                target.onDrawableLoaded(loaded);
            }
        });
        return null;
    }
}
