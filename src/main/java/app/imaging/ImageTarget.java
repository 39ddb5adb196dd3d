package app.imaging;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Puts a loaded image as the background of a view (the room image behind the table map).
 */
public class ImageTarget extends CustomTarget<Bitmap> {
    private final View view;

    public ImageTarget(View view) {
        this.view = view;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), resource));
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        view.setBackgroundDrawable(placeholder);
    }
}
