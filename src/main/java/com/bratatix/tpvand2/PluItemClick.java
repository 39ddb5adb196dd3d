package com.bratatix.tpvand2;

import android.view.View;

/**
 * An article button of the entries screen (albcpra): adds the article to the entry. The extra
 * "CREAR NUEVO ARTICULO" button (id "0") opens the article editor for a new article.
 */
class PluItemClick implements View.OnClickListener {
    final ArticulosButtonAdapter owner;
    private final int position;

    PluItemClick(ArticulosButtonAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if ("0".equals(this.owner.owner.articleRows[this.position][0])) {
            new NewArticleDialogListener(this.owner.owner, "").onClick(null, 0);
            return;
        }
        this.owner.owner.onArticleClick(this.position);
    }
}
