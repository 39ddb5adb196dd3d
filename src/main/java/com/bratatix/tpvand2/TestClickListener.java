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
            // The whole sequence runs only when UiUtils.openPrinter(true) returns false; otherwise
            // the click does nothing.
            if (!UiUtils.openPrinter(true)) {
                // printData is the sample text repeated after each step; nullToEmpty turns a null
                // into "".
                String printData = UiUtils.nullToEmpty(owner.testPrintField.getText().toString());
                // Initialisation and character-map codes go first, then the logo, then every
                // format sample in fixed order.
                UiUtils.lookupIndex(owner.initCode.getText().toString());
                UiUtils.logError("CENTRO", "INICIALIZAR");
                UiUtils.lookupIndex(owner.charMapCode.getText().toString());
                UiUtils.lookupIndex(owner.logoCode.getText().toString());
                UiUtils.logError("CENTRO", "LOGO");
                UiUtils.logError("CENTRO", printData);
                UiUtils.logError("CENTRO", printData);
                UiUtils.nullToEmpty(owner.alignCenterCode.getText().toString()).equals("");
                UiUtils.lookupIndex(owner.alignCenterCode.getText().toString());
                UiUtils.logError("CENTRO", "ALINEACIONCENTRO");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.alignRightCode.getText().toString());
                UiUtils.logError("CENTRO", "ALINEACIONDERECHA");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.alignLeftCode.getText().toString());
                UiUtils.logError("CENTRO", "ALINEACIONIZQUIERDA");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.letter1Code.getText().toString());
                UiUtils.logError("CENTRO", "LETRA1");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.letter2Code.getText().toString());
                UiUtils.logError("CENTRO", "LETRA2");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.letter3Code.getText().toString());
                UiUtils.logError("CENTRO", "LETRA3");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.letter4Code.getText().toString());
                UiUtils.logError("CENTRO", "LETRA4");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.letter5Code.getText().toString());
                UiUtils.logError("CENTRO", "LETRA5");
                UiUtils.logError("CENTRO", printData);
                // Each size and style sample follows the same pattern: look up the field's code,
                // log its label, then log the sample text.
                UiUtils.lookupIndex(owner.code1x1.getText().toString());
                UiUtils.logError("CENTRO", "1x1");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.code1x2.getText().toString());
                UiUtils.logError("CENTRO", "1x2");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.code2x1.getText().toString());
                UiUtils.logError("CENTRO", "2x1");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.code2x2.getText().toString());
                UiUtils.logError("CENTRO", "2x2");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.bold1x1Code.getText().toString());
                UiUtils.logError("CENTRO", "b1x1");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.bold1x2Code.getText().toString());
                UiUtils.logError("CENTRO", "b1x2");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.bold2x1Code.getText().toString());
                UiUtils.logError("CENTRO", "b2x1");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.bold2x2Code.getText().toString());
                UiUtils.logError("CENTRO", "b2x2");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.underlineOnCode.getText().toString());
                UiUtils.logError("CENTRO", "SUBRAYADOSI");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.underlineOffCode.getText().toString());
                UiUtils.logError("CENTRO", "SUBRAYADONO");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.lineCode.getText().toString());
                UiUtils.logError("CENTRO", "LINEA");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.emphasisOnCode.getText().toString());
                UiUtils.logError("CENTRO", "ENFASISSI");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.emphasisOffCode.getText().toString());
                UiUtils.logError("CENTRO", "ENFASISNO");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.invertOnCode.getText().toString());
                UiUtils.logError("CENTRO", "INVERTIDONEGROSI");
                UiUtils.logError("CENTRO", printData);
                UiUtils.lookupIndex(owner.invertOffCode.getText().toString());
                UiUtils.logError("CENTRO", "INVERTIDONEGRONO");
                UiUtils.logError("CENTRO", printData);
                // From here the X template fields go through UiUtils.verify instead of
                // lookupIndex, each still followed by its label and the sample.
                UiUtils.verify(owner.xName.getText().toString());
                UiUtils.logError("CENTRO", "XNOMBRE");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xAddress.getText().toString());
                UiUtils.logError("CENTRO", "XDOMICILIO");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xDetailHeader.getText().toString());
                UiUtils.logError("CENTRO", "XCABDETALLE");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xDetail.getText().toString());
                UiUtils.logError("CENTRO", "XDETALLE");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xTaxBreakdown.getText().toString());
                UiUtils.logError("CENTRO", "XDESGLOSEIVA");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xTotal.getText().toString());
                UiUtils.logError("CENTRO", "XTOTAL");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xCommonData.getText().toString());
                UiUtils.logError("CENTRO", "XDATOSCOMUNES");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xNameCoc.getText().toString());
                UiUtils.logError("CENTRO", "XNOMBRECOC");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xVoidCoc.getText().toString());
                UiUtils.logError("CENTRO", "XANULCOC");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xCommonDataCoc.getText().toString());
                UiUtils.logError("CENTRO", "XDATOSCOMUNESCOC");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xDetailHeaderCoc.getText().toString());
                UiUtils.logError("CENTRO", "XCABDETALLECOC");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xDetailCoc.getText().toString());
                UiUtils.logError("CENTRO", "XDETALLECOC");
                UiUtils.logError("CENTRO", printData);
                UiUtils.verify(owner.xVoidDetailCoc.getText().toString());
                UiUtils.logError("CENTRO", "XANULDETALLECOC");
                UiUtils.logError("CENTRO", printData);
                // Here the BEEP label comes before its code is looked up, the reverse of the
                // format samples above.
                UiUtils.logError("CENTRO", "BEEP");
                UiUtils.lookupIndex(owner.beepCode.getText().toString());
                UiUtils.logError("CENTRO", "APERTURA DE CAJON NO INTERNO");
                // The connection is closed before the background task and opened again after it,
                // so that task runs between two separate printer sessions.
                UiUtils.closePrinterConnection(Database.printerStatus);
                UiUtils.runInBackground(owner, UiUtils.lookupValue(pendientes.articleTable, 0, 4, pendientes.waiterId));
                UiUtils.openPrinter(true);
                UiUtils.logError("CENTRO", "5 SALTOS DE LINEA Y CORTE PAPEL");
                // Five newlines feed the paper before the cut code is looked up, and the
                // connection is closed last.
                UiUtils.logError("CENTRO", "\n\n\n\n\n");
                UiUtils.lookupIndex(owner.cutCode.getText().toString());
                UiUtils.closePrinterConnection(Database.printerStatus);
            }
        } catch (Exception e) {
            // Any exception stops the remaining steps and is reported in one error dialog.
            Dialogs.showError("Error probando impresora", e);
        }
    }
}
