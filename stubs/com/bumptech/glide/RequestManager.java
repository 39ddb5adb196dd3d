// Stand-in for Glide's RequestManager (com.github.bumptech.glide:glide, effectively AAR-only).
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder asBitmap() {
        return new RequestBuilder(context, null);
    }

    public RequestBuilder load(Object model) {
        return new RequestBuilder(context, model);
    }
}
