package com.bratatix.visorcliente;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * Slide pager of the customer display (layout visorcliente_fselecmesa, id viewpager). With the
 * loop enabled a page past the last one wraps round to the first.
 */
public class CustomViewPager extends ViewPager
{
    /**
     * Duration of the change between two slides, in milliseconds (VISORCLIENTE_DURACION_TRANSICION_MS).
     */
    public int slideDuration;

    private boolean loopEnabled;

    public CustomViewPager(Context context)
    {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setLoopEnabled(boolean loopEnabled)
    {
        this.loopEnabled = loopEnabled;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        PagerAdapter adapter = getAdapter();
        if (loopEnabled && adapter != null && adapter.getCount() > 0)
            item = ((item % adapter.getCount()) + adapter.getCount()) % adapter.getCount();
        super.setCurrentItem(item, smoothScroll);
    }
}
