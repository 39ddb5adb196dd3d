// Stand-in for Glide's RequestManager (com.github.bumptech.glide:glide, effectively AAR-only).
package com.bumptech.glide;

import com.bumptech.glide.request.target.CustomTarget;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder(context, null);
    }

    /** Drops what the target shows; the stand-in loads synchronously, so nothing is in flight. */
    public void clear(CustomTarget<?> target) {
        if (target != null) {
            target.onLoadCleared(null);
        }
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(context, model);
    }
}
