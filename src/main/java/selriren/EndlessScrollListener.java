/*
 * Asks the owning FolioListFragment for the next page once the last list item is visible. Each
 * request moves the offset on by 100, and none is made while the owner is loading or has no more
 * folios.
 */
package selriren;

import android.widget.AbsListView;

class EndlessScrollListener implements AbsListView.OnScrollListener {
    EndlessScrollListener(FolioListFragment folioListFragment) {
        this.owner = folioListFragment;
    }

    final FolioListFragment owner;

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (owner.loading || !owner.hasMore) return;

        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            owner.loadFolios(owner.offset + 100);
        }
    }
}
