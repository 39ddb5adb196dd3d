/*
 * Steps articulos_barras to the next article in pendientes.articleRows.
 */
package com.bratatix.tpvand2;

import android.view.View;

class NextClickListener implements View.OnClickListener {


    final articulos_barras owner;

    NextClickListener(articulos_barras owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            // The id is read before the position moves. Running past the end throws, the exception
            // is swallowed, and the position stays unchanged. An id of "0" moves the position
            // without loading a name.
            owner.articleId = pendientes.articleRows[owner.listPosition + 1][0];
            owner.listPosition = (owner.listPosition + 1);
            if (!owner.articleId
                    .equals("0"))
                owner.loadArticleName();
        } catch (Exception exception) {
        }
    }
}
