/*
 * Lists the slideshow files off the UI thread with dialog.listImages, then on the UI thread stores
 * them in dialog.slides and gives the pager a new SlidesAdapter. The video listeners read the same
 * dialog.slides, so they see the new list from then on.
 */
package app.secondscreen;

import android.os.AsyncTask;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.visorcliente.CustomViewPager;
import com.bratatix.winex_pda3.R;

import java.util.List;

/**
 * Reads the slideshow folder again off the UI thread and puts the files found in the pager.
 */
class LoadImagesTask extends AsyncTask<String, Void, List<SlideItem>> {
    final SecondScreenDialog dialog;

    LoadImagesTask(SecondScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    protected List<SlideItem> doInBackground(String... params) {
        return dialog.listImages();
    }

    @Override
    protected void onPostExecute(List<SlideItem> images) {
        dialog.slides = images;
        CustomViewPager pager = (CustomViewPager) dialog.findViewById(R.id.viewpager);
        // Without a pager in the dialog's layout, the list is still stored but no adapter is set.
        if (pager != null)
            pager.setAdapter(new SlidesAdapter(dialog.context, images, AppFlags.customVisorMode));
    }
}
