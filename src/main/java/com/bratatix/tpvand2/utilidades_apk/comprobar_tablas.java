/*
 * Activity that lists every database table with its status from "show table status".
 * loadTableStatus clears tableStatus, counts the result rows, reallocates the array to fit and
 * fills one row per table, then notifies the list adapter. The check button shows a progress
 * dialog and starts CheckTablesTask on a new thread. Returning with request code 0 reloads the
 * list.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.AppUtils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import java.lang.reflect.Array;
import java.sql.ResultSet;

public class comprobar_tablas extends Activity {
    static Database database;
    private Button exitButton;
    private Button checkButton;
    String errorMessage;
    ListView tableList;
    /**
     * Initial 1000 by 8 array; loadTableStatus replaces it with one row per table and 10 columns.
     */
    String[][] tableStatus = ((String[][]) Array.newInstance(String.class, 1000, 8));
    String noneFlag = "N";

    /**
     * The query runs twice: the first pass only counts rows to size the array, and the second
     * fills it. With 42 tables the array becomes 42 by 10.
     */
    private void loadTableStatus(String file, String path) {
        for (int a = 0; a < this.tableStatus.length; a++) {
            for (int b = 0; b < this.tableStatus[a].length; b++) {
                this.tableStatus[a][b] = null;
            }
        }
        Integer contaArr = Integer.valueOf(0);
        try {
            ResultSet rs = Database.query("show table status");
            int registros = 0;
            if (rs != null) {
                while (rs.next()) {
                    registros++;
                }
                this.tableStatus = (String[][]) Array.newInstance(String.class, new int[]{registros, 10});
                try {
                    rs = Database.query("show table status");
                    while (rs.next()) {
                        // Column layout per table: 0 is "0", 1 and 9 are empty, and 2 to 7 hold
                        // Name, Engine, Version, Rows, Collation and Auto_increment. nullToEmpty
                        // turns null values into empty strings.
                        this.tableStatus[contaArr.intValue()][0] = "0";
                        this.tableStatus[contaArr.intValue()][1] = "";
                        this.tableStatus[contaArr.intValue()][2] = AppUtils.nullToEmpty(rs.getString("Name"));
                        this.tableStatus[contaArr.intValue()][3] = AppUtils.nullToEmpty(rs.getString("Engine"));
                        this.tableStatus[contaArr.intValue()][4] = AppUtils.nullToEmpty(rs.getString("Version"));
                        this.tableStatus[contaArr.intValue()][5] = AppUtils.nullToEmpty(rs.getString("Rows"));
                        this.tableStatus[contaArr.intValue()][6] = AppUtils.nullToEmpty(rs.getString("Collation"));
                        this.tableStatus[contaArr.intValue()][7] = AppUtils.nullToEmpty(rs.getString("Auto_increment"));
                        this.tableStatus[contaArr.intValue()][9] = "";
                        contaArr = Integer.valueOf(contaArr.intValue() + 1);
                    }
                    // The adapter is told about the new data only after every row is filled.
                    rs.close();
                    ((BaseAdapter) this.tableList.getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    // Failures during filling and failures of the first query use different toast
                    // prefixes, so the message shows which phase failed.
                    this.errorMessage = e.toString();
                    Toast.makeText(this, "3333_ACT " + this.errorMessage, Toast.LENGTH_LONG).show();
                }
            } else {
                // A null result leaves the array cleared and only shows a toast.
                Toast.makeText(this, "Error en: SHOW TABLE STATUS", Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            this.errorMessage = e.toString();
            Toast.makeText(this, "3334_ACT " + this.errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The dialog is non-cancelable and indeterminate; CheckTablesTask receives it on its new
     * thread.
     */
    final void showCheckingDialog(String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Comprobando el estado de las tablas...");
        progressDialog.setCancelable(false);
        progressDialog.setIndeterminate(true);
        progressDialog.show();
        new Thread(new CheckTablesTask(this, progressDialog)).start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fconprobar_tablas);
        database = new Database(this);
        // The placeholder array is cleared before the adapter is attached, so the list starts out
        // with null cells.
        for (int a = 0; a < this.tableStatus.length; a++) {
            for (int b = 0; b < this.tableStatus[a].length; b++) {
                this.tableStatus[a][b] = null;
            }
        }
        this.tableList = (ListView) findViewById(R.id.list_cuenta);
        this.tableList.setAdapter(new TableStatusAdapter(this, this));
        this.tableList.setOnItemClickListener(new TableStatusClickListener(this));
        this.tableList.setOnItemLongClickListener(new TableRecheckListener(this));
        this.exitButton = (Button) findViewById(R.id.Button_salir);
        this.exitButton.setOnClickListener(new CloseScreenListener(this));
        this.checkButton = (Button) findViewById(R.id.BT_CHECK);
        this.checkButton.setOnClickListener(new CheckTablesClickListener(this));
        // The status is loaded once at start-up, and the SQLite side is closed right after.
        loadTableStatus("", "");
        database.closeSqlite();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 0 reloads the status, whatever the result code.
        if (requestCode == 0) {
            loadTableStatus("", "");
        }
    }
}
