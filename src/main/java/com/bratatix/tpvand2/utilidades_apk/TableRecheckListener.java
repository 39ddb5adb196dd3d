/*
 * Handles a long press on the UI thread by reading the owner's tableStatus rows, where column 2
 * holds the table name and column 9 the status text, and then refreshes the list.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bratatix.tpvand2.AppUtils;

import java.sql.ResultSet;

/**
 * Long press on a table row: runs CHECK TABLE on that table alone and puts the message in the
 * row's status column.
 */
class TableRecheckListener implements AdapterView.OnItemLongClickListener {
    final comprobar_tablas owner;

    TableRecheckListener(comprobar_tablas owner) {
        this.owner = owner;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning false leaves the press unhandled for positions past the array or for rows
        // without a name.
        if (position >= owner.tableStatus.length || owner.tableStatus[position][2] == null) {
            return false;
        }
        String name = owner.tableStatus[position][2];
        try {
            // Doubling backticks keeps the name a single quoted identifier, so a`b becomes `a``b`.
            ResultSet rs = comprobar_tablas.database.connection.createStatement().executeQuery("CHECK TABLE `" + name.replace("`", "``") + "`");
            if (rs.next()) {
                // Only the first result row's Msg_text is kept, with null shown as empty.
                owner.tableStatus[position][9] = AppUtils.nullToEmpty(rs.getString("Msg_text"));
            }
            rs.close();
        } catch (Exception e) {
            owner.errorMessage = e.toString();
            owner.tableStatus[position][9] = "ERROR AL LEER " + owner.errorMessage;
            Toast.makeText(owner, "3334_ACT " + owner.errorMessage, Toast.LENGTH_LONG).show();
        }
        ((BaseAdapter) owner.tableList.getAdapter()).notifyDataSetChanged();
        // Returning true consumes the press, even after an error.
        return true;
    }
}
