package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class CombinadoItemClickListener implements AdapterView.OnItemClickListener {

    final articulos a;

    CombinadoItemClickListener(articulos a) {
        this.a = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View arg1,
                            int position, long arg3) {
        if (!AppUtils.nullToEmpty(pendientes.currentFilter)
                .contains(
                        "NOMODIFICARARTICULOS")) {

            articulos.database
                    .executeUpdate("insert into famcombinados (ID_FAM, ID_MAT) VALUES ("
                            + a.familyListRows[position][0]
                            + ","
                            + a.articleId
                            + ")");
            a.loadFamilyCombinations();
        }
    }

}
