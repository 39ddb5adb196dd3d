/*
 * Sends a test print with the codes typed on the codescape screen. Database.versionFlag is
 * temporarily set to the screen's ivaId; the init and character-map codes are sent, the test text
 * is printed followed by nine line breaks, and the document is sent, after which the flag is
 * restored. The text is empresas.TEST_IMP when the query returns a row, otherwise the screen's
 * test field.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;
import app.ui2.Logger2;

import java.sql.ResultSet;

class CodescapeTestListener implements android.view.View.OnClickListener {

    final codescape owner;    
    
    CodescapeTestListener(codescape owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
    	try {
			String previousVersionFlag = Database.versionFlag;
			Database.versionFlag = owner.ivaId;
			// A true result ends the test early, so the flag is restored here, because the finally
			// block below is not yet in effect.
			if (AppUtils.beginPrint(true)) {
	        	Database.versionFlag = previousVersionFlag;
				return;
			}
	    	String fb = AppUtils.nullToEmpty(owner.testPrintField.getText().toString());
	    	try {
				ResultSet rs = codescape.database.query("SELECT TEST_IMP from empresas");
				if (rs.next())
					fb = rs.getString("TEST_IMP");
				rs.close();
	    	} catch (Exception ex) {
	    		owner.errorMessage = ex.toString();
	    		Logger2.log("3444dd " + owner.errorMessage);
	    	}
	        try {
	        AppUtils.sendCode(owner.initCode.getText().toString());
	        AppUtils.sendCode(owner.charMapCode.getText().toString());

            AppUtils.printLine("CENTRO", "" + fb + "\n\n\n\n\n\n\n\n\n");

            AppUtils.sendDocument(Database.printerStatus);
	        } finally {
        	Database.versionFlag = previousVersionFlag;
	        }

    	} catch (Exception ex) {
    		Dialogs.showError("Error probando mapa", ex);
    	}
    }
    
}
