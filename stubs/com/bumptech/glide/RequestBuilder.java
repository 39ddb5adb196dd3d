// Stand-in for Glide's RequestBuilder (com.github.bumptech.glide:glide, effectively AAR-only):
// decodes the model (File, path or file:///android_asset/ URL, Uri, Bitmap) with the platform's
// BitmapFactory and sets it on the ImageView; a model that cannot be read clears the view.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.request.target.CustomTarget;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class RequestBuilder {
    private static final String ASSET_PREFIX = "file:///android_asset/";

    private final Context context;
    private Object model;

    RequestBuilder(Context context, Object model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder load(Object model) {
        this.model = model;
        return this;
    }

    public void into(ImageView view) {
        view.setImageBitmap(decode());
    }

    /** Decodes at once and hands the bitmap to the target; an unreadable model fails the load. */
    public void into(CustomTarget<Bitmap> target) {
        Bitmap bitmap = decode();
        if (bitmap == null) {
            target.onLoadFailed(null);
        } else {
            target.onResourceReady(bitmap, null);
        }
    }

    private Bitmap decode() {
        if (model instanceof Bitmap) {
            return (Bitmap) model;
        }
        if (model instanceof File) {
            return BitmapFactory.decodeFile(((File) model).getAbsolutePath());
        }
        String text = model == null ? null : model.toString();
        if (text == null) {
            return null;
        }
        try {
            if (text.startsWith(ASSET_PREFIX)) {
                try (InputStream in = context.getAssets().open(text.substring(ASSET_PREFIX.length()))) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            if (model instanceof Uri || text.contains("://")) {
                try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(text))) {
                    return in == null ? null : BitmapFactory.decodeStream(in);
                }
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
        return BitmapFactory.decodeFile(text);
    }
}
