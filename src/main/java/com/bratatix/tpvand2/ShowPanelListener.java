/*
 * On click, runs saveArticle on the articulos activity and then shows its closeButton, so the
 * button appears only once saveArticle has returned.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ShowPanelListener implements View.OnClickListener {
    final articulos owner;

    ShowPanelListener(articulos activity) {
        this.owner = activity;
    }

    @Override
    public void onClick(View p) {
        this.owner.saveArticle();
        this.owner.closeButton.setVisibility(View.VISIBLE);
    }
}
