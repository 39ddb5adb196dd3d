// Stand-in for Glide (com.github.bumptech.glide:glide, effectively AAR-only): Glide.with(...)
// gives a RequestManager that loads a file, an asset/file URL, a URI or a bitmap into an
// ImageView with the platform's BitmapFactory; Glide.get(...).clearDiskCache() empties Glide's
// disk-cache folder.
package com.bumptech.glide;

import android.content.Context;

import java.io.File;

public class Glide {
    private final Context context;

    private Glide(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Glide get(Context context) {
        return new Glide(context);
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }

    /** Frees the memory cache; the stand-in decodes on every load and keeps none. */
    public void clearMemory() {
    }

    /** Deletes the files of the disk cache; must not run on the main thread. */
    public void clearDiskCache() {
        deleteContents(new File(context.getCacheDir(), "image_manager_disk_cache"));
    }

    private static void deleteContents(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                deleteContents(f);
            }
            f.delete();
        }
    }
}
