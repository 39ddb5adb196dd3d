/*
 * Duplicates the shown puestos row: inserts an empty row, keeps insertRecord's result in puestoId,
 * adds " DUPL." to the name, shows MAX(id)+1 in the id views, then saves through the owner.
 */
package com.bratatix.tpvand2;

import android.view.View;

import java.sql.ResultSet;
import java.sql.SQLException;

class DuplicatePosListener implements View.OnClickListener {

    final puesto owner;

    DuplicatePosListener(puesto owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        this.owner.puestoId = puesto.db.insertRecord("INSERT INTO puestos () VALUES ()");
        this.owner.name.setText(this.owner.name.getText().toString() + " DUPL.");

        try {
            ResultSet resultSet = puesto.db.query("SELECT MAX(id) FROM puestos");
            if (resultSet.first()) {
                // Example: a highest id of 7 displays 8. A SQLException or empty result leaves the
                // id views unchanged, and save still runs.
                int nextId = resultSet.getInt(1) + 1;
                AppUtils.setPairValue(nextId + "", this.owner.idViews);
            }
        } catch (SQLException e) {
        }

        this.owner.save();
    }
}
