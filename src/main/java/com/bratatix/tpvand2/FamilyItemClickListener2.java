/*
 * Handles clicks on one cell of ArticleButtonAdapter, tied at construction to one row of the
 * screen's familyRows. The static albcpra.familyMode flag picks the action: open that family for
 * editing, or list its articles.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class FamilyItemClickListener2 implements View.OnClickListener {
    final ArticleButtonAdapter owner;

    public FamilyItemClickListener2(ArticleButtonAdapter adapter, int position) {
        this.owner = adapter;
        this.position = position;
    }

    private final int position;

    @Override
    public void onClick(View v) {
        String articulo;
        int position = this.position;
        if (albcpra.familyMode) {
            // In family mode, opens familias on the row's id (column 0) with request code 1, which
            // the screen's result handler receives.
            Intent intent = new Intent(this.owner.screen, familias.class);
            intent.putExtra("id_fam", this.owner.screen.familyRows[position][0]);
            this.owner.screen.startActivityForResult(intent, 1);
        } else {
            articulo = this.owner.screen.familyRows[this.position][2];
            this.owner.screen.refreshArticleList(this.owner.screen.familyRows[this.position][0]);
            this.owner.screen.currentFamilyId = this.owner.screen.familyRows[this.position][0];
        }
    }
}
