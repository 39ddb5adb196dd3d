/*
 * Copies the printer control-code set shown on the owning codescape screen into a new codescape
 * table row. On click it reads every text field of the screen, escapes each value and joins them
 * into one MySQL-style INSERT ... SET statement. The statement runs through the shared
 * codescape.database, and its return value replaces the owner's ivaId. The copy's NOMBRE, and then
 * the screen's printerName field, both get the suffix " DUPL.".
 */
package com.bratatix.tpvand2;

import android.view.View;

class CodescapeInsertListener implements View.OnClickListener {

    /**
     * Screen that supplies every column value and whose ivaId and printerName this listener
     * overwrites after the insert.
     */
    final codescape owner;

    CodescapeInsertListener(codescape owner) {
        this.owner = owner;
    }

    // Escapes a value for use inside a single-quoted SQL literal
    private static String quote(String value) {
        // Backslashes are doubled and single quotes doubled, so a value cannot end the literal
        // early; for example O'Brien\x becomes O''Brien\\x inside the quotes.
        return value.replace("\\", "\\\\").replace("'", "''");
    }

    public void onClick(View view) {
        // Each column is set from one screen field through quote(); the NOMBRE literal also
        // carries " DUPL." before its closing quote, so the stored name differs from the source
        // row. Every other value is stored exactly as typed, including empty strings.
        String sql = "insert into codescape set NOMBRE='"
                + quote(this.owner.printerName.getText().toString()) + " DUPL.',"
                + "INICIALIZAR='" + quote(this.owner.initCode.getText().toString()) + "',"
                + "LETRA1='" + quote(this.owner.letter1Code.getText().toString()) + "', "
                + "LETRA2='" + quote(this.owner.letter2Code.getText().toString()) + "', "
                + "LETRA3='" + quote(this.owner.letter3Code.getText().toString()) + "', "
                + "LETRA4='" + quote(this.owner.letter4Code.getText().toString()) + "', "
                + "LETRA5='" + quote(this.owner.letter5Code.getText().toString()) + "', "
                + "CONVERTIR_CARACTERES='" + quote(this.owner.convertCharsField.getText().toString()) + "', "
                + "1x1='" + quote(this.owner.code1x1.getText().toString()) + "', "
                + "1x2='" + quote(this.owner.code1x2.getText().toString()) + "', "
                + "2x1='" + quote(this.owner.code2x1.getText().toString()) + "', "
                + "2x2='" + quote(this.owner.code2x2.getText().toString()) + "', "
                + "b1x1='" + quote(this.owner.bold1x1Code.getText().toString()) + "', "
                + "b1x2='" + quote(this.owner.bold1x2Code.getText().toString()) + "', "
                + "b2x1='" + quote(this.owner.bold2x1Code.getText().toString()) + "', "
                + "b2x2='" + quote(this.owner.bold2x2Code.getText().toString()) + "', "
                + "MAPACARACTERES='" + quote(this.owner.charMapCode.getText().toString()) + "', "
                + "SUBRAYADOSI='" + quote(this.owner.underlineOnCode.getText().toString()) + "', "
                + "SUBRAYADONO='" + quote(this.owner.underlineOffCode.getText().toString()) + "', "
                + "LINEA='" + quote(this.owner.lineCode.getText().toString()) + "', "
                + "LINEAESPACIO1='" + quote(this.owner.lineSpacing1Code.getText().toString()) + "', "
                + "LINEAESPACIO2='" + quote(this.owner.lineSpacing2Code.getText().toString()) + "', "
                + "IMPRIMIRLOGO='" + quote(this.owner.logoCode.getText().toString()) + "', "
                + "CADENACORTE='" + quote(this.owner.cutCode.getText().toString()) + "', "
                + "CADENABEEP='" + quote(this.owner.beepCode.getText().toString()) + "', "
                + "CADENACAJON='" + quote(this.owner.drawerCode.getText().toString()) + "', "
                + "CADENACAJON2='" + quote(this.owner.drawerCode2.getText().toString()) + "', "
                + "ALINEACIONCENTRO='" + quote(this.owner.alignCenterCode.getText().toString()) + "', "
                + "ALINEACIONDERECHA='" + quote(this.owner.alignRightCode.getText().toString()) + "', "
                + "ALINEACIONIZQUIERDA='" + quote(this.owner.alignLeftCode.getText().toString()) + "', "
                + "ENFASISSI='" + quote(this.owner.emphasisOnCode.getText().toString()) + "', "
                + "ENFASISNO='" + quote(this.owner.emphasisOffCode.getText().toString()) + "', "
                + "DOBLESTRIKESI='" + quote(this.owner.doubleStrikeOnCode.getText().toString()) + "', "
                + "DOBLESTRIKENO='" + quote(this.owner.doubleStrikeOffCode.getText().toString()) + "', "
                + "ESPACIOLINEAS01='" + quote(this.owner.lineSpacing01Code.getText().toString()) + "', "
                + "ESPACIOLINEAS02='" + quote(this.owner.lineSpacingAltCode.getText().toString()) + "', "
                + "ESPACIOLINEAS03='" + quote(this.owner.lineSpacing03Code.getText().toString()) + "', "
                + "INVERTIDONEGROSI='" + quote(this.owner.invertOnCode.getText().toString()) + "', "
                + "INVERTIDONEGRONO='" + quote(this.owner.invertOffCode.getText().toString()) + "', "
                + "CODBARRAS='" + quote(this.owner.barcodeCode.getText().toString()) + "', "
                + "MODOQR='" + quote(this.owner.qrModeCode.getText().toString()) + "', "
                + "ANCHO='" + quote(this.owner.widthCode.getText().toString()) + "', "
                + "XNOMBRE='" + quote(this.owner.xName.getText().toString()) + "', "
                + "XDOMICILIO='" + quote(this.owner.xAddress.getText().toString()) + "', "
                + "XCABDETALLE='" + quote(this.owner.xDetailHeader.getText().toString()) + "', "
                + "XDETALLE='" + quote(this.owner.xDetail.getText().toString()) + "', "
                + "XDESGLOSEIVA='" + quote(this.owner.xTaxBreakdown.getText().toString()) + "', "
                + "XTOTAL='" + quote(this.owner.xTotal.getText().toString()) + "', "
                + "XDATOSCOMUNES='" + quote(this.owner.xCommonData.getText().toString()) + "', "
                + "XNOMBRECOC='" + quote(this.owner.xNameCoc.getText().toString()) + "', "
                + "XANULCOC='" + quote(this.owner.xVoidCoc.getText().toString()) + "', "
                + "XDATOSCOMUNESCOC='" + quote(this.owner.xCommonDataCoc.getText().toString()) + "', "
                + "XCABDETALLECOC='" + quote(this.owner.xDetailHeaderCoc.getText().toString()) + "', "
                + "XDETALLECOC='" + quote(this.owner.xDetailCoc.getText().toString()) + "', "
                + "XANULDETALLECOC='" + quote(this.owner.xVoidDetailCoc.getText().toString()) + "', "
                + "IMPRIMIRNOMBRE='" + quote(this.owner.printNameCode.getText().toString()) + "', "
                + "IMPRIMIRNOMFISCAL='" + quote(this.owner.printFiscalNameCode.getText().toString()) + "', "
                + "IMPRIMIRDESGLOSEIVA='" + quote(this.owner.printTaxBreakdownCode.getText().toString()) + "', "
                + "IMPRIMIRHORA='" + quote(this.owner.printTimeCode.getText().toString()) + "' ";
        // The owner's ivaId is overwritten with what insertRecord returns for this statement, so
        // later actions on the screen that read ivaId see that value, not the source row's.
        this.owner.ivaId = codescape.database.insertRecord(sql);
        // Runs after the insert so the screen shows the same name that was stored; for example
        // "Epson" is saved and shown as "Epson DUPL.", and a second click would store "Epson DUPL.
        // DUPL.".
        this.owner.printerName.setText(this.owner.printerName.getText().toString() + " DUPL.");
    }
}
