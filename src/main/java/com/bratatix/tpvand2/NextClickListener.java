package com.bratatix.tpvand2;

import android.view.View;

class NextClickListener implements View.OnClickListener {


    final articulos_barras a;

    NextClickListener(articulos_barras a) {
        this.a = a;
    }

    @Override
    public void onClick(View v) {
        try {
            a.articleId = pendientes.articleRows[a.listPosition + 1][0];
            a.listPosition = (a.listPosition + 1);
            if (!a.articleId
                    .equals("0"))
                a.loadArticleName();
        } catch (Exception exception) {
        }
    }
}
