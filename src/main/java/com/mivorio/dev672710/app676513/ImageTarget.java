/*
 * Binds one asset path to one ImageView so that ImageCache can hand over a late-loaded drawable.
 * The caller must set the view's tag to the path before loading.
 */
package com.mivorio.dev672710.app676513;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Receives an image that ImageCache loaded for a view.
 */
public class ImageTarget {

    private final ImageView view;
    private final String ref;

    public ImageTarget(ImageView view, String ref) {
        this.view = view;
        this.ref = ref;
    }

    /**
     * Sets the image only while the view's tag is still ref: a recycled view waits for another.
     */
    void onDrawableLoaded(Drawable drawable) {
        // A null tag also fails the equals, so a view whose tag was cleared is left untouched.
        if (ref.equals(view.getTag())) {
            view.setImageDrawable(drawable);
        }
    }
}
