// Stand-in for androidx.viewpager.widget.ViewPager (androidx.viewpager, served only as an AAR):
// shows the adapter's current page filling the view. setCurrentItem drops the old page and makes
// the new one at once (no scrolling, no swiping); a page transformer sees the shown page at 0.
package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ViewPager extends ViewGroup {

    public interface PageTransformer {
        void transformPage(View page, float position);
    }

    private PagerAdapter adapter;
    private int currentItem;
    private Object currentPage;
    private PageTransformer pageTransformer;

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(PagerAdapter adapter) {
        dropPage();
        this.adapter = adapter;
        this.currentItem = 0;
        showPage();
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    /** Clamps the item to the adapter's pages, as the library does. */
    public void setCurrentItem(int item, boolean smoothScroll) {
        // The smoothScroll argument is ignored and the page switches at once, whereas the library
        // animates the scroll when it is true.
        int count = adapter == null ? 0 : adapter.getCount();
        item = Math.max(0, Math.min(item, count - 1));
        if (adapter == null || count == 0 || (item == currentItem && currentPage != null)) {
            return;
        }
        // Only the selected page exists at any time, whereas the library also keeps neighbouring
        // pages instantiated (offscreen page limit 1 by default) and brackets each change with
        // startUpdate and finishUpdate.
        dropPage();
        currentItem = item;
        showPage();
    }

    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        // The reverseDrawingOrder argument is ignored, and the shown page always gets position 0,
        // whereas the library passes each page's offset from the scroll position.
        this.pageTransformer = transformer;
        transformPages();
    }

    private void dropPage() {
        if (adapter != null && currentPage != null) {
            adapter.destroyItem(this, currentItem, currentPage);
        }
        currentPage = null;
    }

    private void showPage() {
        if (adapter != null && adapter.getCount() > 0) {
            currentPage = adapter.instantiateItem(this, currentItem);
            transformPages();
        }
    }

    private void transformPages() {
        if (pageTransformer == null || adapter == null || currentPage == null) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (adapter.isViewFromObject(child, currentPage)) {
                pageTransformer.transformPage(child, 0f);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
        int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(w, h);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(getPaddingLeft(), getPaddingTop(),
                    getPaddingLeft() + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
