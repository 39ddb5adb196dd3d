// Stand-in for Glide's CustomTarget (com.github.bumptech.glide:glide, effectively AAR-only): what
// a load delivers its resource to instead of an ImageView.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.transition.Transition;

public abstract class CustomTarget<T> {

    public abstract void onResourceReady(T resource, Transition<? super T> transition);

    public abstract void onLoadCleared(Drawable placeholder);

    /** The model could not be read; by default the target is cleared. */
    public void onLoadFailed(Drawable errorDrawable) {
        onLoadCleared(errorDrawable);
    }
}
