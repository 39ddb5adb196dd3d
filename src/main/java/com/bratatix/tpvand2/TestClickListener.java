/*
 * Runs a printer test from the codescape screen: each control code typed in its fields is sent in
 * turn, followed by a centered label naming it and the user's sample text. The run has two
 * batches, each ended by sendDocument with Database.printerStatus; the second begins with another
 * beginPrint call and ends with a paper feed and the cut code. Any exception along the way is
 * shown in an error dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

import app.ui2.Dialogs;

class TestClickListener implements View.OnClickListener {
    /**
     * Screen whose text fields hold the codes and the sample; all of them are read at click time,
     * so edits made before pressing take effect.
     */
    final codescape owner;

    TestClickListener(codescape owner) {
        this.owner = owner;
    }

    public void onClick(View v) {
        try {
            // The whole sequence runs only when AppUtils.beginPrint(true) returns false; otherwise
            // the click does nothing.
            if (!AppUtils.beginPrint(true)) {
                // The sample text goes through nullToEmpty and is then printed after the codes
                // below.
                String printData = AppUtils.nullToEmpty(owner.testPrintField.getText().toString());
                // Every printLine below passes "CENTRO" as its first argument, and each code is
                // sent as the field's raw text.
                AppUtils.sendCode(owner.initCode.getText().toString());
                AppUtils.printLine("CENTRO", "INICIALIZAR");
                // charMapCode and logoCode are sent back to back, so the two of them share a
                // single LOGO label.
                AppUtils.sendCode(owner.charMapCode.getText().toString());
                AppUtils.sendCode(owner.logoCode.getText().toString());
                AppUtils.printLine("CENTRO", "LOGO");
                // The sample prints twice after the LOGO label; every later code gets one sample.
                AppUtils.printLine("CENTRO", printData);
                AppUtils.printLine("CENTRO", printData);
                AppUtils.nullToEmpty(owner.alignCenterCode.getText().toString()).equals("");
                AppUtils.sendCode(owner.alignCenterCode.getText().toString());
                AppUtils.printLine("CENTRO", "ALINEACIONCENTRO");
                AppUtils.printLine("CENTRO", printData);
                // The right and then the left alignment codes follow the centered one, each with
                // its label and sample.
                AppUtils.sendCode(owner.alignRightCode.getText().toString());
                AppUtils.printLine("CENTRO", "ALINEACIONDERECHA");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.alignLeftCode.getText().toString());
                AppUtils.printLine("CENTRO", "ALINEACIONIZQUIERDA");
                AppUtils.printLine("CENTRO", printData);
                // Five letter codes, LETRA1 to LETRA5, each followed by its label and the sample.
                AppUtils.sendCode(owner.letter1Code.getText().toString());
                AppUtils.printLine("CENTRO", "LETRA1");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.letter2Code.getText().toString());
                AppUtils.printLine("CENTRO", "LETRA2");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.letter3Code.getText().toString());
                AppUtils.printLine("CENTRO", "LETRA3");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.letter4Code.getText().toString());
                AppUtils.printLine("CENTRO", "LETRA4");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.letter5Code.getText().toString());
                AppUtils.printLine("CENTRO", "LETRA5");
                AppUtils.printLine("CENTRO", printData);
                // Size codes in the order 1x1, 1x2, 2x1, 2x2, then the same four again from the
                // bold fields.
                AppUtils.sendCode(owner.code1x1.getText().toString());
                AppUtils.printLine("CENTRO", "1x1");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.code1x2.getText().toString());
                AppUtils.printLine("CENTRO", "1x2");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.code2x1.getText().toString());
                AppUtils.printLine("CENTRO", "2x1");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.code2x2.getText().toString());
                AppUtils.printLine("CENTRO", "2x2");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.bold1x1Code.getText().toString());
                AppUtils.printLine("CENTRO", "b1x1");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.bold1x2Code.getText().toString());
                AppUtils.printLine("CENTRO", "b1x2");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.bold2x1Code.getText().toString());
                AppUtils.printLine("CENTRO", "b2x1");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.bold2x2Code.getText().toString());
                AppUtils.printLine("CENTRO", "b2x2");
                AppUtils.printLine("CENTRO", printData);
                // From here the codes come in on/off pairs; the off code is sent right after the
                // on sample, so each pair prints its two samples next to each other.
                AppUtils.sendCode(owner.underlineOnCode.getText().toString());
                AppUtils.printLine("CENTRO", "SUBRAYADOSI");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.underlineOffCode.getText().toString());
                AppUtils.printLine("CENTRO", "SUBRAYADONO");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.lineCode.getText().toString());
                AppUtils.printLine("CENTRO", "LINEA");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.emphasisOnCode.getText().toString());
                AppUtils.printLine("CENTRO", "ENFASISSI");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.emphasisOffCode.getText().toString());
                AppUtils.printLine("CENTRO", "ENFASISNO");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.invertOnCode.getText().toString());
                AppUtils.printLine("CENTRO", "INVERTIDONEGROSI");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.invertOffCode.getText().toString());
                AppUtils.printLine("CENTRO", "INVERTIDONEGRONO");
                AppUtils.printLine("CENTRO", printData);
                // From here the X template fields go through AppUtils.verify instead of
                // lookupIndex, each still followed by its label and the sample.
                AppUtils.sendCode(owner.xName.getText().toString());
                AppUtils.printLine("CENTRO", "XNOMBRE");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xAddress.getText().toString());
                AppUtils.printLine("CENTRO", "XDOMICILIO");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xDetailHeader.getText().toString());
                AppUtils.printLine("CENTRO", "XCABDETALLE");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xDetail.getText().toString());
                AppUtils.printLine("CENTRO", "XDETALLE");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xTaxBreakdown.getText().toString());
                AppUtils.printLine("CENTRO", "XDESGLOSEIVA");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xTotal.getText().toString());
                AppUtils.printLine("CENTRO", "XTOTAL");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xCommonData.getText().toString());
                AppUtils.printLine("CENTRO", "XDATOSCOMUNES");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xNameCoc.getText().toString());
                AppUtils.printLine("CENTRO", "XNOMBRECOC");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xVoidCoc.getText().toString());
                AppUtils.printLine("CENTRO", "XANULCOC");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xCommonDataCoc.getText().toString());
                AppUtils.printLine("CENTRO", "XDATOSCOMUNESCOC");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xDetailHeaderCoc.getText().toString());
                AppUtils.printLine("CENTRO", "XCABDETALLECOC");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xDetailCoc.getText().toString());
                AppUtils.printLine("CENTRO", "XDETALLECOC");
                AppUtils.printLine("CENTRO", printData);
                AppUtils.sendCode(owner.xVoidDetailCoc.getText().toString());
                AppUtils.printLine("CENTRO", "XANULDETALLECOC");
                AppUtils.printLine("CENTRO", printData);
                // The BEEP label is printed before beepCode is sent, the reverse of the order used
                // above.
                AppUtils.printLine("CENTRO", "BEEP");
                AppUtils.sendCode(owner.beepCode.getText().toString());
                // The drawer label has no sample after it, and sendDocument then ends the first
                // batch.
                AppUtils.printLine("CENTRO", "APERTURA DE CAJON NO INTERNO");
                AppUtils.sendDocument(Database.printerStatus);
                // runInBackground gets the owner and the value lookupValue returns for
                // pendientes.employees, 0, 4 and pendientes.waiterId.
                AppUtils.runInBackground(owner, AppUtils.lookupValue(pendientes.employees, 0, 4, pendientes.waiterId));
                // A second batch starts here; this beginPrint result is not checked, unlike the
                // one at the top.
                AppUtils.beginPrint(true);
                AppUtils.printLine("CENTRO", "5 SALTOS DE LINEA Y CORTE PAPEL");
                // Five newlines feed the paper before the cut code is sent, matching the label
                // just printed.
                AppUtils.printLine("CENTRO", "\n\n\n\n\n");
                AppUtils.sendCode(owner.cutCode.getText().toString());
                AppUtils.sendDocument(Database.printerStatus);
            }
        } catch (Exception e) {
            // Codes already sent stay sent when a later step throws; the dialog shows that
            // exception.
            Dialogs.showError("Error probando impresora", e);
        }
    }
}
