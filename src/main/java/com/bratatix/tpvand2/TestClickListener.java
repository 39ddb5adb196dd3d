package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

/**
 * Runs a printer test built from the codes typed on the codescape screen.
 */
class TestClickListener implements View.OnClickListener {
    final codescape owner;

    TestClickListener(codescape owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        try {
            // The whole sequence runs only when AppUtils.openPrinter(true) returns false; otherwise
            // the click does nothing.
            if (!AppUtils.openPrinter(true)) {
                // printData is the sample text repeated after each step; nullToEmpty turns a null
                // into "".
                String printData = AppUtils.nullToEmpty(owner.testPrintField.getText().toString());
                // Initialisation and character-map codes go first, then the logo, then every
                // format sample in fixed order.
                AppUtils.lookupIndex(owner.initCode.getText().toString());
                AppUtils.logError("CENTRO", "INICIALIZAR");
                AppUtils.lookupIndex(owner.charMapCode.getText().toString());
                AppUtils.lookupIndex(owner.logoCode.getText().toString());
                AppUtils.logError("CENTRO", "LOGO");
                AppUtils.logError("CENTRO", printData);
                AppUtils.logError("CENTRO", printData);
                AppUtils.nullToEmpty(owner.alignCenterCode.getText().toString()).equals("");
                AppUtils.lookupIndex(owner.alignCenterCode.getText().toString());
                AppUtils.logError("CENTRO", "ALINEACIONCENTRO");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.alignRightCode.getText().toString());
                AppUtils.logError("CENTRO", "ALINEACIONDERECHA");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.alignLeftCode.getText().toString());
                AppUtils.logError("CENTRO", "ALINEACIONIZQUIERDA");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.letter1Code.getText().toString());
                AppUtils.logError("CENTRO", "LETRA1");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.letter2Code.getText().toString());
                AppUtils.logError("CENTRO", "LETRA2");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.letter3Code.getText().toString());
                AppUtils.logError("CENTRO", "LETRA3");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.letter4Code.getText().toString());
                AppUtils.logError("CENTRO", "LETRA4");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.letter5Code.getText().toString());
                AppUtils.logError("CENTRO", "LETRA5");
                AppUtils.logError("CENTRO", printData);
                // Each size and style sample follows the same pattern: look up the field's code,
                // log its label, then log the sample text.
                AppUtils.lookupIndex(owner.code1x1.getText().toString());
                AppUtils.logError("CENTRO", "1x1");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.code1x2.getText().toString());
                AppUtils.logError("CENTRO", "1x2");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.code2x1.getText().toString());
                AppUtils.logError("CENTRO", "2x1");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.code2x2.getText().toString());
                AppUtils.logError("CENTRO", "2x2");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.bold1x1Code.getText().toString());
                AppUtils.logError("CENTRO", "b1x1");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.bold1x2Code.getText().toString());
                AppUtils.logError("CENTRO", "b1x2");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.bold2x1Code.getText().toString());
                AppUtils.logError("CENTRO", "b2x1");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.bold2x2Code.getText().toString());
                AppUtils.logError("CENTRO", "b2x2");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.underlineOnCode.getText().toString());
                AppUtils.logError("CENTRO", "SUBRAYADOSI");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.underlineOffCode.getText().toString());
                AppUtils.logError("CENTRO", "SUBRAYADONO");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.lineCode.getText().toString());
                AppUtils.logError("CENTRO", "LINEA");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.emphasisOnCode.getText().toString());
                AppUtils.logError("CENTRO", "ENFASISSI");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.emphasisOffCode.getText().toString());
                AppUtils.logError("CENTRO", "ENFASISNO");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.invertOnCode.getText().toString());
                AppUtils.logError("CENTRO", "INVERTIDONEGROSI");
                AppUtils.logError("CENTRO", printData);
                AppUtils.lookupIndex(owner.invertOffCode.getText().toString());
                AppUtils.logError("CENTRO", "INVERTIDONEGRONO");
                AppUtils.logError("CENTRO", printData);
                // From here the X template fields go through AppUtils.verify instead of
                // lookupIndex, each still followed by its label and the sample.
                AppUtils.verify(owner.xName.getText().toString());
                AppUtils.logError("CENTRO", "XNOMBRE");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xAddress.getText().toString());
                AppUtils.logError("CENTRO", "XDOMICILIO");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xDetailHeader.getText().toString());
                AppUtils.logError("CENTRO", "XCABDETALLE");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xDetail.getText().toString());
                AppUtils.logError("CENTRO", "XDETALLE");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xTaxBreakdown.getText().toString());
                AppUtils.logError("CENTRO", "XDESGLOSEIVA");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xTotal.getText().toString());
                AppUtils.logError("CENTRO", "XTOTAL");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xCommonData.getText().toString());
                AppUtils.logError("CENTRO", "XDATOSCOMUNES");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xNameCoc.getText().toString());
                AppUtils.logError("CENTRO", "XNOMBRECOC");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xVoidCoc.getText().toString());
                AppUtils.logError("CENTRO", "XANULCOC");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xCommonDataCoc.getText().toString());
                AppUtils.logError("CENTRO", "XDATOSCOMUNESCOC");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xDetailHeaderCoc.getText().toString());
                AppUtils.logError("CENTRO", "XCABDETALLECOC");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xDetailCoc.getText().toString());
                AppUtils.logError("CENTRO", "XDETALLECOC");
                AppUtils.logError("CENTRO", printData);
                AppUtils.verify(owner.xVoidDetailCoc.getText().toString());
                AppUtils.logError("CENTRO", "XANULDETALLECOC");
                AppUtils.logError("CENTRO", printData);
                // Here the BEEP label comes before its code is looked up, the reverse of the
                // format samples above.
                AppUtils.logError("CENTRO", "BEEP");
                AppUtils.lookupIndex(owner.beepCode.getText().toString());
                AppUtils.logError("CENTRO", "APERTURA DE CAJON NO INTERNO");
                // The connection is closed before the background task and opened again after it,
                // so that task runs between two separate printer sessions.
                AppUtils.closePrinterConnection(Database.printerStatus);
                AppUtils.runInBackground(owner, AppUtils.lookupValue(pendientes.articleTable, 0, 4, pendientes.waiterId));
                AppUtils.openPrinter(true);
                AppUtils.logError("CENTRO", "5 SALTOS DE LINEA Y CORTE PAPEL");
                // Five newlines feed the paper before the cut code is looked up, and the
                // connection is closed last.
                AppUtils.logError("CENTRO", "\n\n\n\n\n");
                AppUtils.lookupIndex(owner.cutCode.getText().toString());
                AppUtils.closePrinterConnection(Database.printerStatus);
            }
        } catch (Exception e) {
            // Any exception stops the remaining steps and is reported in one error dialog.
            Dialogs.showError("Error probando impresora", e);
        }
    }
}
