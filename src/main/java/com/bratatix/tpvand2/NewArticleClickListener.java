package com.bratatix.tpvand2;

import android.view.View;

/**
 * Creates a new article in the family being shown and loads it into the articulos form.
 */
class NewArticleClickListener implements View.OnClickListener {
    final articulos owner;
    NewArticleClickListener(articulos owner) {
        this.owner = owner;
    }
    @Override
    public void onClick(View view) {
        this.owner.loadNewArticle(this.owner.familyId);
    }
}
