/*
 * Links the tapped family to the current article by inserting a famcombinados row, then reloads
 * the combinations shown.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class CombinadoItemClickListener implements AdapterView.OnItemClickListener {

    final articulos owner;

    CombinadoItemClickListener(articulos owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        // The insert is skipped whenever the current filter contains NOMODIFICARARTICULOS; a null
        // filter counts as empty and so allows it.
        if (!AppUtils.nullToEmpty(pendientes.currentFilter)
                .contains(
                        "NOMODIFICARARTICULOS")) {

            // Both values go into the SQL unquoted, so the family id from column 0 and articleId
            // must be valid numeric literals for the statement to parse.
            articulos.database
                    .executeUpdate("insert into famcombinados (ID_FAM, ID_MAT) VALUES ("
                            + owner.familyListRows[position][0]
                            + ","
                            + owner.articleId
                            + ")");
            owner.loadFamilyCombinations();
        }
    }

}
