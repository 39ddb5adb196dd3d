/*
 * Steps the articulos screen back to the previous entry in imageNames and reloads that article's
 * data.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PreviousItemListener implements View.OnClickListener {
    final articulos owner;

    @Override
    public void onClick(View v) {
        try {
            // The id is read before the index is decremented, so at index 0 the read throws, the
            // empty catch swallows the exception and the index stays unchanged.
            this.owner.articleId = articulos.imageNames[this.owner.articleIndex.intValue() - 1];
            this.owner.articleIndex = Integer.valueOf(this.owner.articleIndex.intValue() - 1);
            // An id of "0" still moves the index but loads nothing.
            if (!this.owner.articleId.equals("0")) {
                this.owner.loadArticle();
                this.owner.loadFractions();
                this.owner.loadFamilyCombinations();
                this.owner.refreshPrinterSlots();
            }
        } catch (Exception exception) {
        }
    }

    PreviousItemListener(articulos activity) {
        this.owner = activity;
    }
}
