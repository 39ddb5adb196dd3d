/*
 * Supplies the slideshow pages to a ViewPager: one ImageView per SlideItem, loaded from its file
 * path with Glide. The page object returned by instantiateItem is the ImageView itself.
 * isViewFromObject therefore compares by identity, and destroyItem removes that same view.
 * customMode picks CENTER_CROP, which fills and crops, instead of FIT_CENTER.
 */
package app.secondscreen;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * Pages of the customer display's slideshow: one image per slide file, fitted to the screen (in
 * the custom visor mode it fills the screen, cropped).
 */
class SlidesAdapter extends PagerAdapter {
    private final Context context;
    private final List<SlideItem> slides;
    private final boolean customMode;

    SlidesAdapter(Context context, List<SlideItem> slides, boolean customMode) {
        this.context = context;
        // The list is kept as given, not copied.
        this.slides = slides;
        this.customMode = customMode;
    }

    @Override
    public int getCount() {
        // If the list changes size, the pager needs notifyDataSetChanged to see it.
        return slides.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        image.setScaleType(customMode ? ImageView.ScaleType.CENTER_CROP : ImageView.ScaleType.FIT_CENTER);
        // Glide loads the file asynchronously, so the page may show empty until the image arrives.
        Glide.with(context).load(new File(slides.get(position).getPath())).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView that instantiateItem returned for this position.
        container.removeView((View) object);
    }
}
