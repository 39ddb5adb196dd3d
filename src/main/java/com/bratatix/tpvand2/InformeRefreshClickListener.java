/*
 * Click handler that re-runs the period sales report with Boolean.FALSE and then prints it. A
 * SQLException from printing is logged with its stack trace and the screen stays open.
 */
package com.bratatix.tpvand2;

import android.util.Log;
import android.view.View;

import app.ui2.Logger2;

import java.sql.SQLException;

class InformeRefreshClickListener implements View.OnClickListener{
    final informe_vtasperiodo informe;

    @Override
    public void onClick(View v) {
                    
    	informe.runQuery(Boolean.FALSE);
    	
    	try {
            informe.printReport();
        } catch (SQLException e) {
            Logger2.log(Log.getStackTraceString(e));
        }
    }

    InformeRefreshClickListener(informe_vtasperiodo informe) {
        this.informe = informe;
    }
}
