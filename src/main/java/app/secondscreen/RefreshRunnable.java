package app.secondscreen;

import com.bratatix.visorcliente.CustomViewPager;
import com.bratatix.winex_pda3.R;

import android.view.View;

/**
 * UI-thread refresh of the customer display: shows the time and, when the slideshow shows
 * images, turns to the next slide once the delay between slides (startPage, ms) has passed.
 */
class RefreshRunnable implements Runnable {
    final SecondScreenDialog dialog;

    RefreshRunnable(SecondScreenDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.updateClock();

        long now = System.currentTimeMillis();
        if (dialog.lastRefresh == 0L)
            dialog.lastRefresh = now;
        if (now - dialog.lastRefresh < SecondScreenDialog.startPage)
            return;
        dialog.lastRefresh = now;

        CustomViewPager pager = (CustomViewPager) dialog.findViewById(R.id.viewpager);
        if (pager == null || pager.getVisibility() != View.VISIBLE || pager.getAdapter() == null)
            return;
        int count = pager.getAdapter().getCount();
        if (count > 1) {
            dialog.slideIndex = (pager.getCurrentItem() + 1) % count;
            pager.setCurrentItem(dialog.slideIndex);
        }
    }
}
