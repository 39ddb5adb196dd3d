/*
 * Adds one barcode row for the current article when clicked. It first passes the quantity field
 * and the five price fields through the owner's ensureNumericText. It then inserts one art_barras
 * row built from the owner's articleId and the field texts. Finally it reloads the owner's barcode
 * list and resizes that list.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.view.ViewGroup;

class AddFractionListener implements android.view.View.OnClickListener {
    final articulos_barras owner;

    @Override
    public void onClick(View v) {
        owner.ensureNumericText(owner.cantidad);
        owner.ensureNumericText(owner.pvp1);
        owner.ensureNumericText(owner.pvp2);
        owner.ensureNumericText(owner.pvp3);
        owner.ensureNumericText(owner.pvp4);
        owner.ensureNumericText(owner.pvp5);
        // Every value is written as an SQL literal with its quotes doubled so the text stays inside it
        Database.insertRecord("insert into art_barras (ID_ART, CODBARRAS, CANTIDAD, PRECIO, PRECIO2, PRECIO3, PRECIO4, PRECIO5) VALUES (" +
            sqlLiteral(String.valueOf(owner.articleId)) + ", " +
            sqlLiteral(owner.codbarra.getText().toString()) + "," +
            sqlLiteral(owner.cantidad.getText().toString()) + "," +
            sqlLiteral(owner.pvp1.getText().toString()) + "," +
            sqlLiteral(owner.pvp2.getText().toString()) + "," +
            sqlLiteral(owner.pvp3.getText().toString()) + "," +
            sqlLiteral(owner.pvp4.getText().toString()) + "," +
            sqlLiteral(owner.pvp5.getText().toString()) + ")");
        // The reload runs after the insert and before the height below is computed from the list's
        // row count.
        owner.loadBarcodes();
        ViewGroup.LayoutParams layoutParams = owner.listFracciones.getLayoutParams();
        // The height starts at 300 and grows only when the row count times (first row's measured
        // height + 4) is larger. For example, 5 rows of 70 give 370, while 3 rows of 70 give 222,
        // which keeps 300.
        int maxHeight = 300;
        layoutParams.height = maxHeight;
        // When the list is empty or has no first child view yet, this check fails and the 300
        // default stays.
        if (owner.listFracciones.getCount() > 0 && owner.listFracciones.getChildAt(0) != null) {
            int height = owner.listFracciones.getChildAt(0).getMeasuredHeight();
            if ((height + 4) * owner.listFracciones.getCount() > maxHeight)
                layoutParams.height = (height + 4) * owner.listFracciones.getCount();
        }
        owner.listFracciones.setLayoutParams(layoutParams);
    }

    AddFractionListener(articulos_barras owner) {
        this.owner = owner;
    }

    /**
     * Wraps the text in single quotes and doubles each quote inside it, so O'Hara becomes
     * 'O''Hara'.
     */
    private static String sqlLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }
}
