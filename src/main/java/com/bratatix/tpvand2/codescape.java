/*
 * Edits one row of the codescape table, chosen by the id_iva intent extra, and one shared TEST_IMP
 * value in empresas. Each codescape column holds either a printer code string of comma-separated
 * numbers or a list of other column names such as LETRA1 or INVERTIDONEGROSI. onCreate binds every
 * field, fills them through loadSettings, then wires the buttons and applies sizes and colors.
 * saveSettings writes every field back in one UPDATE. A preset chosen from the picker overwrites
 * the row with fixed values and reloads the fields, so any unsaved edits on screen are replaced by
 * what the database now holds.
 */
package com.bratatix.tpvand2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.drawable.ButtonDrawables;
import app.dialogs2.MenuItemListener;
import app.dialogs2.OptionsMenuDialog;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

/**
 * Holds one view reference per codescape column, plus the buttons and the row key. Every UPDATE
 * and SELECT against codescape is scoped by ivaId, and every column value travels as text between
 * these views and the database.
 */
public class codescape extends Activity
{
	/**
	 * Static color slots filled in onCreate. Only colorPrimary, colorBackground and colorAccent
	 * are read by the styling calls at the end of onCreate.
	 */
	private static int colorPrimary;
	private static int colorBackground;
	private static int colorText;
	private static int colorSecondary;
	private static int colorAccent;
	private static int colorButton;
	/**
	 * Bound to ET_NOMBRE and stored in the NOMBRE column. Each preset also overwrites it with that
	 * preset's model name.
	 */
	EditText printerName;
	/**
	 * Row key read from the "id_iva" extra. sqlLiteral quotes it into every WHERE clause, and a
	 * null becomes ID=NULL, which by SQL rules matches no row.
	 */
	String ivaId;
	/**
	 * Text of the most recent caught exception. Each failing step overwrites it before logging, so
	 * it only ever reflects the last failure.
	 */
	String errorMessage;
	/**
	 * Assigned a fresh instance in each onCreate. The queries in this class go through static
	 * Database methods instead.
	 */
	static Database database;
	/**
	 * Declared as TextView, but onCreate casts each of these views to EditText, so the user can
	 * edit them. Each maps to the column of the same name: 1x1, b1x1 and so on.
	 */
	TextView code1x1,bold1x1Code;
	TextView code2x1,bold2x1Code;
	TextView code1x2,bold1x2Code;
	TextView code2x2,bold2x2Code;
	TextView logoCode;
	TextView cutCode;
	TextView beepCode;
	TextView drawerCode;
	TextView underlineOnCode;
	TextView underlineOffCode;
	TextView invertOnCode;
	TextView invertOffCode;
	TextView emphasisOnCode;
	TextView emphasisOffCode;
	TextView doubleStrikeOnCode;
	TextView doubleStrikeOffCode;
	/**
	 * Only letter1Code is typed EditText. Letters 2 to 5 are declared TextView but hold EditText
	 * views as well, and all five map to LETRA1 through LETRA5.
	 */
	EditText letter1Code;
	TextView letter2Code;
	TextView letter3Code;
	TextView letter4Code;
	TextView letter5Code;
	/**
	 * Maps to CONVERTIR_CARACTERES. Among the presets, only the Sunmi one sets this column.
	 */
	EditText convertCharsField;
	TextView charMapCode;
	TextView lineCode;
	TextView alignLeftCode;
	TextView alignCenterCode;
	TextView alignRightCode;
	TextView lineSpacing01Code;
	/**
	 * testPrintField is the only field not stored in codescape. It reads and writes
	 * empresas.TEST_IMP, which saveSettings updates on every row of that table.
	 */
	EditText initCode,testPrintField;
	TextView lineSpacingAltCode;
	TextView lineSpacing1Code;
	TextView lineSpacing2Code;
	TextView lineSpacing03Code;
	TextView drawerCode2;
	TextView printNameCode;
	TextView printFiscalNameCode;
	TextView printTaxBreakdownCode;
	TextView printTimeCode;
	/**
	 * The X... fields hold comma-separated lists of other column names, as the presets show with
	 * values like 'LETRA5, INVERTIDONEGROSI'. The ...Coc fields are a second set of the same kind.
	 */
	TextView xName;
	TextView xCommonData;
	TextView xAddress;
	TextView xDetail;
	TextView xDetailHeader;
	TextView xTotal;
	TextView xTaxBreakdown;
	TextView barcodeCode;
	TextView widthCode;
	TextView xNameCoc;
	TextView xVoidCoc;
	TextView xCommonDataCoc;
	TextView xDetailHeaderCoc;
	TextView xDetailCoc;
	TextView xVoidDetailCoc;
	TextView qrModeCode;
	/**
	 * Kept as fields so that onCreate can size them and recolor the save button after the
	 * listeners are attached.
	 */
	private Button saveButton,closeButton,testButton,testMapButton,duplicateButton;

	/**
	 * Writes a partial preset: only the columns named here change, and all others, such as
	 * MAPACARACTERES and the alignment codes, keep whatever the row held before. A failure is
	 * logged only, and the caller still reloads.
	 */
	private void applyItp71Preset() {
		try {
			String requete="UPDATE codescape set NOMBRE='ITP-71',INICIALIZAR='27,64',LETRA1='27,33,16', LETRA2='27,33,1', LETRA3='27,33,0', LETRA4='27,33,32',"
					+" LETRA5='27,33,8', 1x1='27,33,0',1x2='27,33,16',2x1='27,33,32',2x2='27,33,48',b1x1='27,33,1',"
					+"b1x2='27,33,17',b2x1='27,33,33',b2x2='27,33,49',LINEA='27,100,1', CADENACORTE='29,86,1', "
					+"CADENABEEP='27,66,3,7', ANCHO='42', XANULCOC='LETRA5, INVERTIDONEGROSI', IMPRIMIRHORA='S' "
					+" WHERE ID="+ sqlLiteral(ivaId);
			Database.executeUpdate(requete);
		} catch (Exception e) {
			// The error is logged but never shown. presetMenuSelected reloads the fields anyway,
			// so after a failure the screen shows the unchanged row.
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}				
	}
	
	/**
	 * Shows a scrollable, read-only reference of sample code strings per printer model. The dialog
	 * has only an OK button, and nothing in the fields changes.
	 */
	final void showEscapeHelp() {
		final ScrollView scrollView=new ScrollView(this);
		// Fill-viewport makes the text view stretch to the dialog's height even when the text is
		// shorter than the screen.
		scrollView.setFillViewport(true);
		final TextView textView=new TextView(this);
		scrollView.addView(textView);
		String helpText="MODOQR: 0 para generar una im\u00e1gen y enviarla a la impresora como imagen, 1 para enviar el texto a la impresora y generar el C\u00f3digo QR mediante los c\u00f3digos de escape de la impresora\n";
		helpText+="\nAPERTURA DE CAJ\u00d3N\n"+
			"\nAOPOS\tT220\t27,100,0"+
			"\nEPSON\tTM-T88II\t27,112,0,25,250"+
			"\nBIXOLON\tSRP-375P\t27,112,48,55,121"+
			"\nSTAR TSP-100             7"+
			"\nCitizen iDP-460           7"+
			"\n\nCORTE PAPEL"+
			"\nOKIPOS\t\t27,100,49"+
			"\nSEYPOS\tPRP-85\t27,109"+
			"\nOKIPOS\t406\t29,86,27,1,49"+
			"\nPARTNER\tRP320\t29,86,1,49"+
			"\nPARTNER\tRP600\t29,86,1,49"+
			"\nEPSON\tTM-T20\t27,121"+
			"\nEPSON\tTM-T20\t27,105  (Corte Parcial)"+
			"\nEPSON\tTM-T20\t27,109 (Corte Total)"+
			"\nCITAQ                          29,86,1"+
			"\nITP                                29,86,1"+
			"\nCTE-RP80                    29,86,1 (EN MAQUINA CITAQ) "+
			
			"\n\nIMPRIMIR LOGO"+
			"\nEPSON\tTM-T20\t28,112,1,0"+
			"\nSPRT SP-POS 88VI   28,80,0"+
			"\nHPRT TP-805L       28,112,1,0"+
			"\n\nBEEP (SONIDO)"+
			"\n27,66,3,5"+
			"\n27,67,3,10"+
			"\n27,66,9,1"+
			"\nRP300\t\t27,66,5,5"+
			"\nTP80/XPRINTER\t27,66,3,7"+
		
			"\n\nOTROS"+
			"\n- IMPRIMIR EN ROJO EN EPSON TM-U220   27,114,1\t"+
			"\n- IMPRIMIR EN NEGRO EN EPSON TM-U220   27,114,0"+
			"\n- ESPACIO ENTRE LINEAS OKI   406 27,32,2  (ULTIMO DE HEX 0 A 15)"+
			"\n- ESPACIO ENTRE LINEAS RP-80   27,51,50 (ULTIMO ENTRE 0 Y 255, POR DEFECTO 30)"+
			"\n- IMPRIMIR UNA LINEA EN BLANCO\t27,100,1"+
			"\n- IMPRIMIR DOS LINEAS EN BLANCO\t27,100,2"+
			"\n- IMPRIMIR TRES LINEAS EN BLANCO\t27,100,3"+			
			"\n- DESACTIVAR MODO \"CHINO\"\tPARA \u00d1,ETC   28,67,48\n";
		textView.setText(helpText);
		// The button handler passes both lambda arguments to the static dismissDialog, which only
		// closes the dialog.
		new AlertDialog.Builder(this).setView(scrollView).setPositiveButton("OK", (dialog, which)->dismissDialog(dialog, which)).show();
		
	}
	
	/**
	 * Hides five rows of the fcodescape layout by id. The findViewById results are used without
	 * null checks, so each id must exist in that layout or onCreate fails here.
	 */
	private void hideLayoutRows() {
		LinearLayout l;
        	l = (LinearLayout)findViewById(R.id.LinearLay02);
       		l.setVisibility(View.GONE);
       		l = (LinearLayout)findViewById(R.id.LinearLayout09);
       		l.setVisibility(View.GONE);
       		l = (LinearLayout)findViewById(R.id.LinearLayout08);
       		l.setVisibility(View.GONE);
       		l = (LinearLayout)findViewById(R.id.LinearLayout07);
      		l.setVisibility(View.GONE);
       		l = (LinearLayout)findViewById(R.id.LinearLayout06);
      		l.setVisibility(View.GONE);
   
	}

	/**
	 * Fills every field from the codescape row, then testPrintField from empresas. The two reads
	 * sit in separate try blocks, so a failure in the first still lets TEST_IMP load. When no row
	 * matches, the fields keep the text they already had.
	 */
	private void loadSettings() {
		
		String requete = "SELECT * from codescape where ID="+sqlLiteral(ivaId);		
		try {
			ResultSet rs = Database.query(requete);				
			// Only the first returned row is read.
			if (rs.next()) {
				printerName.setText(rs.getString("NOMBRE"));
				initCode.setText(rs.getString("INICIALIZAR"));
				letter1Code.setText(rs.getString("LETRA1"));
				letter2Code.setText(rs.getString("LETRA2"));
				letter3Code.setText(rs.getString("LETRA3"));
				letter4Code.setText(rs.getString("LETRA4"));
				letter5Code.setText(rs.getString("LETRA5"));
				
				// CONVERTIR_CARACTERES sits between LETRA5 and the size codes here, and
				// saveSettings writes it at the same position.
				convertCharsField.setText(rs.getString("CONVERTIR_CARACTERES"));
				code1x1.setText(rs.getString("1x1"));
				code1x2.setText(rs.getString("1x2"));
				code2x1.setText(rs.getString("2x1"));
				code2x2.setText(rs.getString("2x2"));
				bold1x1Code.setText(rs.getString("b1x1"));
				bold1x2Code.setText(rs.getString("b1x2"));
				bold2x1Code.setText(rs.getString("b2x1"));
				bold2x2Code.setText(rs.getString("b2x2"));
				charMapCode.setText(rs.getString("MAPACARACTERES"));
				underlineOnCode.setText(rs.getString("SUBRAYADOSI"));
				underlineOffCode.setText(rs.getString("SUBRAYADONO"));
				lineCode.setText(rs.getString("LINEA"));
				lineSpacing1Code.setText(rs.getString("LINEAESPACIO1"));
				lineSpacing2Code.setText(rs.getString("LINEAESPACIO2"));
				logoCode.setText(rs.getString("IMPRIMIRLOGO"));
				cutCode.setText(rs.getString("CADENACORTE"));
				beepCode.setText(rs.getString("CADENABEEP"));
				drawerCode.setText(rs.getString("CADENACAJON"));
				drawerCode2.setText(rs.getString("CADENACAJON2"));
				alignCenterCode.setText(rs.getString("ALINEACIONCENTRO"));
				alignRightCode.setText(rs.getString("ALINEACIONDERECHA"));
				alignLeftCode.setText(rs.getString("ALINEACIONIZQUIERDA"));
				emphasisOnCode.setText(rs.getString("ENFASISSI"));
				emphasisOffCode.setText(rs.getString("ENFASISNO"));
				doubleStrikeOnCode.setText(rs.getString(("DOBLESTRIKESI")));
				doubleStrikeOffCode.setText(rs.getString("DOBLESTRIKENO"));
				lineSpacing01Code.setText(rs.getString("ESPACIOLINEAS01"));
				lineSpacingAltCode.setText(rs.getString("ESPACIOLINEAS02"));
				lineSpacing03Code.setText(rs.getString("ESPACIOLINEAS03"));
				invertOnCode.setText(rs.getString("INVERTIDONEGROSI"));
				barcodeCode.setText(rs.getString("CODBARRAS"));
				qrModeCode.setText(rs.getString("MODOQR"));
				invertOffCode.setText(rs.getString("INVERTIDONEGRONO"));
				widthCode.setText(rs.getString("ANCHO"));
				xName.setText(rs.getString("XNOMBRE"));
				xAddress.setText(rs.getString("XDOMICILIO"));
				xDetailHeader.setText(rs.getString("XCABDETALLE"));
				xDetail.setText(rs.getString("XDETALLE"));
				xTaxBreakdown.setText(rs.getString("XDESGLOSEIVA"));
				xTotal.setText(rs.getString("XTOTAL"));
				xCommonData.setText(rs.getString("XDATOSCOMUNES"));
				xNameCoc.setText(rs.getString("XNOMBRECOC"));
				xVoidCoc.setText(rs.getString("XANULCOC"));
				xCommonDataCoc.setText(rs.getString("XDATOSCOMUNESCOC"));
				xDetailHeaderCoc.setText(rs.getString("XCABDETALLECOC"));
				xDetailCoc.setText(rs.getString("XDETALLECOC"));
				xVoidDetailCoc.setText(rs.getString("XANULDETALLECOC"));								
				printNameCode.setText(rs.getString("IMPRIMIRNOMBRE"));
				printFiscalNameCode.setText(rs.getString("IMPRIMIRNOMFISCAL"));
				printTaxBreakdownCode.setText(rs.getString("IMPRIMIRDESGLOSEIVA"));
				printTimeCode.setText(rs.getString("IMPRIMIRHORA"));
				
			}
			// Reached only if every getString above succeeded. An exception skips straight to the
			// catch.
			rs.close();
		} catch (Exception e) {
			errorMessage = e.toString();
			// The distinct log prefixes, here and at the second read and at the TEST_IMP update,
			// tell apart which of the three database steps failed.
			Logger2.log("3334cdd " + errorMessage);
		}		
		
		try {
			// No WHERE clause, so TEST_IMP comes from whichever empresas row the query returns
			// first.
			ResultSet rs = Database.query("SELECT TEST_IMP from empresas");				
			if (rs.next()) {
				testPrintField.setText(rs.getString("TEST_IMP"));
			}
			rs.close();
		} catch (Exception e) {
			errorMessage = e.toString();
			Logger2.log("3335cdd " + errorMessage);
		}
	
	}
	
	// Field text as an SQL string literal body, with single quotes doubled
	private static String sqlText(TextView field) {
		// Doubling a quote keeps it inside the literal. A field holding a'b yields a''b, and
		// saveSettings adds the surrounding quotes itself.
		return field.getText().toString().replace("'", "''");
	}
	
	// Value as a quoted SQL string literal, with single quotes doubled
	private static String sqlLiteral(String value) {
		// Null yields the bare keyword, unquoted, so the WHERE clause becomes ID=NULL rather than
		// comparing with a string.
		if (value == null) {
			return "NULL";
		}
		// For example, "7" yields '7', and "x'y" yields 'x''y'.
		return "'" + value.replace("'", "''") + "'";
	}
	
	/**
	 * Writes all fields back in one UPDATE covering the same columns loadSettings reads, each as
	 * quoted text. An empty field stores ''. The TEST_IMP update runs only if this first statement
	 * did not throw.
	 */
	final void saveSettings() {
		try {
			String requete="UPDATE codescape set NOMBRE='"+sqlText(printerName)+"',INICIALIZAR='"+sqlText(initCode)+"',"
				+"LETRA1='"+sqlText(letter1Code)+"', LETRA2='"+sqlText(letter2Code)+"', LETRA3='"+sqlText(letter3Code)+"', LETRA4='"+sqlText(letter4Code)
				+"', LETRA5='"+sqlText(letter5Code)+"', CONVERTIR_CARACTERES='"+sqlText(convertCharsField)+"', "
				+"1x1='"+sqlText(code1x1)+"',1x2='"+sqlText(code1x2)+"',2x1='"+sqlText(code2x1)+"',2x2='"+sqlText(code2x2)+"',b1x1='"+sqlText(bold1x1Code)+"',b1x2='"+sqlText(bold1x2Code)+"',b2x1='"+sqlText(bold2x1Code)+"',b2x2='"+sqlText(bold2x2Code)+"',MAPACARACTERES='"+sqlText(charMapCode)+"', "
				+"SUBRAYADOSI='"+sqlText(underlineOnCode)+"', SUBRAYADONO='"+sqlText(underlineOffCode)+"', LINEA='"+sqlText(lineCode)
				+"', LINEAESPACIO1='"+sqlText(lineSpacing1Code)+"', LINEAESPACIO2='"+sqlText(lineSpacing2Code)+"', IMPRIMIRLOGO='"+sqlText(logoCode)
				+"', CADENACORTE='"+sqlText(cutCode)+"', CADENABEEP='"+sqlText(beepCode)+"', CADENACAJON='"+sqlText(drawerCode)
				+"', CADENACAJON2='"+sqlText(drawerCode2)+"', ALINEACIONCENTRO='"+sqlText(alignCenterCode)+"', ALINEACIONDERECHA='"+sqlText(alignRightCode)
				+"', ALINEACIONIZQUIERDA='"+sqlText(alignLeftCode)+"', ENFASISSI='"+sqlText(emphasisOnCode)+"', ENFASISNO='"+sqlText(emphasisOffCode)
				+"', DOBLESTRIKESI='"+sqlText(doubleStrikeOnCode)+"', DOBLESTRIKENO='"+sqlText(doubleStrikeOffCode)
				+"', ESPACIOLINEAS01='"+sqlText(lineSpacing01Code)+"', ESPACIOLINEAS02='"+sqlText(lineSpacingAltCode)+"', ESPACIOLINEAS03='"+sqlText(lineSpacing03Code)
				+"', INVERTIDONEGROSI='"+sqlText(invertOnCode)+"', INVERTIDONEGRONO='"+sqlText(invertOffCode)+"', CODBARRAS='"+sqlText(barcodeCode)
				+"', MODOQR='"+sqlText(qrModeCode)+"', ANCHO='"+sqlText(widthCode)
				+"', XNOMBRE='"+sqlText(xName)+"', XDOMICILIO='"+sqlText(xAddress)
				+"', XCABDETALLE='"+sqlText(xDetailHeader)+"', XDETALLE='"+sqlText(xDetail)
				+"', XDESGLOSEIVA='"+sqlText(xTaxBreakdown)+"', XTOTAL='"+sqlText(xTotal)
				+"', XDATOSCOMUNES='"+sqlText(xCommonData)
				+"', XNOMBRECOC='"+sqlText(xNameCoc)+"', XANULCOC='"+sqlText(xVoidCoc)
				+"', XDATOSCOMUNESCOC='"+sqlText(xCommonDataCoc)+"', XCABDETALLECOC='"+sqlText(xDetailHeaderCoc)+"', XDETALLECOC='"+sqlText(xDetailCoc)
				+"', XANULDETALLECOC='"+sqlText(xVoidDetailCoc)
				+"', IMPRIMIRNOMBRE='"+sqlText(printNameCode)+"', IMPRIMIRNOMFISCAL='"+sqlText(printFiscalNameCode)
				+"', IMPRIMIRDESGLOSEIVA='"+sqlText(printTaxBreakdownCode)+"', IMPRIMIRHORA='"+sqlText(printTimeCode)+"' "
				+" WHERE ID="+ sqlLiteral(ivaId);
			// If this throws, the outer catch runs and TEST_IMP is left unchanged.
			Database.executeUpdate(requete);
			
			// Nested so that a TEST_IMP failure is logged under its own prefix and does not undo
			// or mask a codescape update that already succeeded.
			try{
				// No WHERE clause, so every empresas row receives the same TEST_IMP text.
				requete="UPDATE empresas set TEST_IMP='"+sqlText(testPrintField)+"'";
				Database.executeUpdate(requete);
			} catch (Exception e) {
				errorMessage = e.toString();
				Logger2.log("3336cdd " + errorMessage);
			}

		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}				
		
	}
	
	/**
	 * Writes almost every column and blanks many of them with '', so codes left by an earlier
	 * preset are cleared. Columns it does not name, such as CODBARRAS, MODOQR and
	 * CONVERTIR_CARACTERES, keep their earlier values.
	 */
	private void applyCasioPreset() {
		try {
			String requete="UPDATE codescape set NOMBRE='CASIO',INICIALIZAR='',LETRA1='27,33,16', LETRA2='27,33,1', LETRA3='27,33,0', LETRA4='27,33,32',"
				+" LETRA5='27,33,8', 1x1='27,33,0',1x2='27,33,16',2x1='27,33,32',2x2='27,33,48',b1x1='27,33,1',"
				+"b1x2='27,33,17',b2x1='27,33,33',b2x2='27,33,49',MAPACARACTERES='', SUBRAYADOSI='', SUBRAYADONO='', LINEA='10', "
				+"LINEAESPACIO1='', LINEAESPACIO2='', IMPRIMIRLOGO='u001b|tL', CADENACORTE='27,105', CADENABEEP='27,66,3,7', CADENACAJON='',"
				+" CADENACAJON='', ALINEACIONCENTRO='', ALINEACIONDERECHA='', ALINEACIONIZQUIERDA='', ENFASISSI='', ENFASISNO='', DOBLESTRIKESI='',"
				+" DOBLESTRIKENO='', ESPACIOLINEAS01='', ESPACIOLINEAS02='', ESPACIOLINEAS03='', INVERTIDONEGROSI='', INVERTIDONEGRONO='', ANCHO='47', XNOMBRE='LETRA1',"
				+" XDOMICILIO='', XCABDETALLE='LETRA3', XDETALLE='LETRA3', XDESGLOSEIVA='LETRA4', XTOTAL='LETRA1', XDATOSCOMUNES='LETRA3',"
				+" XNOMBRECOC='LETRA5', XDATOSCOMUNESCOC='LETRA3', XCABDETALLECOC='LETRA4', XDETALLECOC='LETRA3', XANULDETALLECOC='LETRA3',"
				+" XANULCOC='LETRA5, INVERTIDONEGROSI', IMPRIMIRNOMBRE='N', IMPRIMIRNOMFISCAL='S', IMPRIMIRDESGLOSEIVA='S', IMPRIMIRHORA='N' "
				+" WHERE ID="+ sqlLiteral(ivaId);
			Database.executeUpdate(requete);
		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}		
	}

	/**
	 * Full preset that also sets MODOQR to '0' and a barcode code. Its XDETALLE holds two column
	 * names, LETRA1 and ALINEACIONIZQUIERDA.
	 */
	private void applyCasioExternalPreset() {
		try {
			String requete="UPDATE codescape set NOMBRE='CASIO EXTERNA',INICIALIZAR='27,64',LETRA1='27,33,16',LETRA2='27,33,1',LETRA3='27,33,0',"
				+"LETRA4='27,33,16',LETRA5='27,33,8',1x1='27,33,0',1x2='27,33,16',2x1='27,33,32',2x2='27,33,48',b1x1='27,33,1',b1x2='27,33,17',"
				+"b2x1='27,33,33',b2x2='27,33,49',MAPACARACTERES='27,116,2',SUBRAYADOSI='27,45,2',SUBRAYADONO='27,45,0',LINEA='10',LINEAESPACIO1='13,10',"
				+"LINEAESPACIO2='',IMPRIMIRLOGO='28,112,1,0',CADENACORTE='27,109',CADENABEEP='27,66,3,7', CADENACAJON='27,112,0,100,100',"
				+"CADENACAJON2='27,112,0,100,100',ALINEACIONCENTRO='27,97,1',ALINEACIONDERECHA='27,97,2',ALINEACIONIZQUIERDA='27,97,0',"
				+"ENFASISSI='27,69,1',ENFASISNO='27,69,0',DOBLESTRIKESI='',DOBLESTRIKENO='',ESPACIOLINEAS01='',ESPACIOLINEAS02='',ESPACIOLINEAS03='',"
				+"INVERTIDONEGROSI='29,66,1',INVERTIDONEGRONO='29,66,0',CODBARRAS='29,102,0,29,72,2,29,104,200,29,107',MODOQR='0',ANCHO='42',XNOMBRE='LETRA1',"
				+"XDOMICILIO='',XCABDETALLE='LETRA3',XDETALLE='LETRA1, ALINEACIONIZQUIERDA',XDESGLOSEIVA='LETRA4',XTOTAL='LETRA1',XDATOSCOMUNES='LETRA3',"
				+"XANULCOC='LETRA5,INVERTIDONEGROSI',XNOMBRECOC='LETRA5',XDATOSCOMUNESCOC='LETRA3',XCABDETALLECOC='LETRA4',XDETALLECOC='LETRA3',"
				+"XANULDETALLECOC='LETRA1',IMPRIMIRNOMBRE='N',IMPRIMIRNOMFISCAL='S',IMPRIMIRDESGLOSEIVA='S',IMPRIMIRHORA='N' "
				+" WHERE ID="+ sqlLiteral(ivaId);
			Database.executeUpdate(requete);
		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}		
	}
	
	/**
	 * Writes the same codes as applyGiantPreset and applyRp80Preset; only NOMBRE differs.
	 */
	private void applyConcordPreset() {
		try {
			String requete="UPDATE codescape set NOMBRE='CONCORD CP450',INICIALIZAR='27,64',LETRA1='27,33,16', LETRA2='27,33,1',"+
				" LETRA3='27,33,0', LETRA4='27,33,1', LETRA5='27,33,8', 1x1='27,33,0',"+
				"1x2='27,33,16',2x1='27,33,32',2x2='27,33,48',b1x1='27,33,1',b1x2='27,33,17',b2x1='27,33,33',b2x2='27,33,49',"+
				"MAPACARACTERES='27,116,16,27,82,7', SUBRAYADOSI='27,45,2', SUBRAYADONO='27,45,0', LINEA='10', LINEAESPACIO1='', LINEAESPACIO2='',"+
				" IMPRIMIRLOGO='28,112,1,0', CADENACORTE='27,109', CADENABEEP='27,66,3,7', CADENACAJON='27,112,0,100,100', CADENACAJON2='27,112,0,100,100',"+
				" ALINEACIONCENTRO='27,97,1', ALINEACIONDERECHA='27,97,2', ALINEACIONIZQUIERDA='27,97,0', ENFASISSI='27,69,1', ENFASISNO='27,69,0',"+
				" DOBLESTRIKESI='', DOBLESTRIKENO='', ESPACIOLINEAS01='', ESPACIOLINEAS02='', ESPACIOLINEAS03='', INVERTIDONEGROSI='29,66,1', INVERTIDONEGRONO='29,66,0',"+
				" CODBARRAS='29,104,100,29,107', MODOQR='0',ANCHO='42', XNOMBRE='LETRA1', XDOMICILIO='', XCABDETALLE='LETRA3', XDETALLE='LETRA3',"+
				" XDESGLOSEIVA='LETRA4', XTOTAL='LETRA1', XDATOSCOMUNES='LETRA3', XNOMBRECOC='LETRA5', XDATOSCOMUNESCOC='LETRA3',"+
				" XCABDETALLECOC='LETRA4', XDETALLECOC='LETRA3', XANULDETALLECOC='LETRA3', XANULCOC='LETRA5, INVERTIDONEGROSI',"+
				" IMPRIMIRNOMBRE='N', IMPRIMIRNOMFISCAL='S', IMPRIMIRDESGLOSEIVA='S', IMPRIMIRHORA='N' "+
				" WHERE ID="+ sqlLiteral(ivaId);
			Database.executeUpdate(requete);
			
		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}		
	}


	/**
	 * Shares the layout of the Giant preset but uses its own INICIALIZAR, MAPACARACTERES,
	 * CADENACORTE and CADENACAJON strings, and it also writes NOMBRE.
	 */
	private void applyEpsonSlipPreset() {
		try {
			String requete="UPDATE codescape set NOMBRE='EPSON TM-H6000 SLIP',INICIALIZAR='27,64,27,99,48,4',LETRA1='27,33,16', LETRA2='27,33,1',"+
				" LETRA3='27,33,0', LETRA4='27,33,1', LETRA5='27,33,8', 1x1='27,33,0',"+
				"1x2='27,33,16',2x1='27,33,32',2x2='27,33,48',b1x1='27,33,1',b1x2='27,33,17',b2x1='27,33,33',b2x2='27,33,49',"+
				"MAPACARACTERES='27,116,16', SUBRAYADOSI='27,45,2', SUBRAYADONO='27,45,0', LINEA='10', LINEAESPACIO1='', LINEAESPACIO2='',"+
				" IMPRIMIRLOGO='28,112,1,0', CADENACORTE='27,101,10,27,99,48,1', CADENABEEP='27,66,3,7', CADENACAJON='27,112,0,64,65', CADENACAJON2='27,112,0,100,100',"+
				" ALINEACIONCENTRO='27,97,1', ALINEACIONDERECHA='27,97,2', ALINEACIONIZQUIERDA='27,97,0', ENFASISSI='27,69,1', ENFASISNO='27,69,0',"+
				" DOBLESTRIKESI='', DOBLESTRIKENO='', ESPACIOLINEAS01='', ESPACIOLINEAS02='', ESPACIOLINEAS03='', INVERTIDONEGROSI='29,66,1', INVERTIDONEGRONO='29,66,0',"+
				" CODBARRAS='29,104,100,29,107', MODOQR='0',ANCHO='42', XNOMBRE='LETRA1', XDOMICILIO='', XCABDETALLE='LETRA3', XDETALLE='LETRA3',"+
				" XDESGLOSEIVA='LETRA4', XTOTAL='LETRA1', XDATOSCOMUNES='LETRA3', XNOMBRECOC='LETRA5', XDATOSCOMUNESCOC='LETRA3',"+
				" XCABDETALLECOC='LETRA4', XDETALLECOC='LETRA3', XANULDETALLECOC='LETRA3', XANULCOC='LETRA5, INVERTIDONEGROSI',"+
				" IMPRIMIRNOMBRE='N', IMPRIMIRNOMFISCAL='S', IMPRIMIRDESGLOSEIVA='S', IMPRIMIRHORA='N' "+
				" WHERE ID="+ sqlLiteral(ivaId);
			Database.executeUpdate(requete);
			
		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}		
	}	

	/**
	 * Reached from menu item 4, which is labelled for both GIANT-100 and CONCORD CP450. Both
	 * entries write identical codes, apart from NOMBRE.
	 */
	private void applyGiantPreset() {
		try {
			String requete="UPDATE codescape set NOMBRE='GIANT-100',INICIALIZAR='27,64',LETRA1='27,33,16', LETRA2='27,33,1',"+
				" LETRA3='27,33,0', LETRA4='27,33,1', LETRA5='27,33,8', 1x1='27,33,0',"+
				"1x2='27,33,16',2x1='27,33,32',2x2='27,33,48',b1x1='27,33,1',b1x2='27,33,17',b2x1='27,33,33',b2x2='27,33,49',"+
				"MAPACARACTERES='27,116,16,27,82,7', SUBRAYADOSI='27,45,2', SUBRAYADONO='27,45,0', LINEA='10', LINEAESPACIO1='', LINEAESPACIO2='',"+
				" IMPRIMIRLOGO='28,112,1,0', CADENACORTE='27,109', CADENABEEP='27,66,3,7', CADENACAJON='27,112,0,100,100', CADENACAJON2='27,112,0,100,100',"+
				" ALINEACIONCENTRO='27,97,1', ALINEACIONDERECHA='27,97,2', ALINEACIONIZQUIERDA='27,97,0', ENFASISSI='27,69,1', ENFASISNO='27,69,0',"+
				" DOBLESTRIKESI='', DOBLESTRIKENO='', ESPACIOLINEAS01='', ESPACIOLINEAS02='', ESPACIOLINEAS03='', INVERTIDONEGROSI='29,66,1', INVERTIDONEGRONO='29,66,0',"+
				" CODBARRAS='29,104,100,29,107', MODOQR='0',ANCHO='42', XNOMBRE='LETRA1', XDOMICILIO='', XCABDETALLE='LETRA3', XDETALLE='LETRA3',"+
				" XDESGLOSEIVA='LETRA4', XTOTAL='LETRA1', XDATOSCOMUNES='LETRA3', XNOMBRECOC='LETRA5', XDATOSCOMUNESCOC='LETRA3',"+
				" XCABDETALLECOC='LETRA4', XDETALLECOC='LETRA3', XANULDETALLECOC='LETRA3', XANULCOC='LETRA5, INVERTIDONEGROSI',"+
				" IMPRIMIRNOMBRE='N', IMPRIMIRNOMFISCAL='S', IMPRIMIRDESGLOSEIVA='S', IMPRIMIRHORA='N' "+
				" WHERE ID="+ sqlLiteral(ivaId);
			Database.executeUpdate(requete);
			
		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}
	}

	/**
	 * Blanks the logo, cut, beep, drawer and barcode strings and sets a width of 32. Its
	 * MAPACARACTERES equals the last entry of the help text under OTROS.
	 */
	private void applyJicaiPreset() {
		try {
			String requete="UPDATE codescape set NOMBRE='JICAIQ2',INICIALIZAR='27,64',LETRA1='27,33,16', LETRA2='27,33,1',"+
				" LETRA3='27,33,0', LETRA4='27,33,1', LETRA5='27,33,8', 1x1='27,33,0',"+
				"1x2='27,33,16',2x1='27,33,32',2x2='27,33,48',b1x1='27,33,1',b1x2='27,33,17',b2x1='27,33,33',b2x2='27,33,49',"+
				"MAPACARACTERES='28,67,48', SUBRAYADOSI='27,45,2', SUBRAYADONO='27,45,0', LINEA='10', LINEAESPACIO1='', LINEAESPACIO2='',"+
				" IMPRIMIRLOGO='', CADENACORTE='', CADENABEEP='', CADENACAJON='', CADENACAJON2='',"+
				" ALINEACIONCENTRO='27,97,1', ALINEACIONDERECHA='27,97,2', ALINEACIONIZQUIERDA='27,97,0', ENFASISSI='27,69,1', ENFASISNO='27,69,0',"+
				" DOBLESTRIKESI='', DOBLESTRIKENO='', ESPACIOLINEAS01='', ESPACIOLINEAS02='', ESPACIOLINEAS03='', INVERTIDONEGROSI='29,66,1', INVERTIDONEGRONO='29,66,0',"+
				" CODBARRAS='', MODOQR='0',ANCHO='32', XNOMBRE='LETRA1', XDOMICILIO='', XCABDETALLE='LETRA3', XDETALLE='LETRA3',"+
				" XDESGLOSEIVA='LETRA4', XTOTAL='LETRA1', XDATOSCOMUNES='LETRA3', XNOMBRECOC='LETRA5', XDATOSCOMUNESCOC='LETRA3',"+
				" XCABDETALLECOC='LETRA4', XDETALLECOC='LETRA3', XANULDETALLECOC='LETRA3', XANULCOC='LETRA5, INVERTIDONEGROSI',"+
				" IMPRIMIRNOMBRE='N', IMPRIMIRNOMFISCAL='S', IMPRIMIRDESGLOSEIVA='S', IMPRIMIRHORA='N' "+
				" WHERE ID="+ sqlLiteral(ivaId);
			Database.executeUpdate(requete);
			
		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}		
	}		

	/**
	 * Same column values as applyGiantPreset except NOMBRE.
	 */
	private void applyRp80Preset() {
		try {
			String requete="UPDATE codescape set NOMBRE='RP-80',INICIALIZAR='27,64',LETRA1='27,33,16', LETRA2='27,33,1',"+
				" LETRA3='27,33,0', LETRA4='27,33,1', LETRA5='27,33,8', 1x1='27,33,0',"+
				"1x2='27,33,16',2x1='27,33,32',2x2='27,33,48',b1x1='27,33,1',b1x2='27,33,17',b2x1='27,33,33',b2x2='27,33,49',"+
				"MAPACARACTERES='27,116,16,27,82,7', SUBRAYADOSI='27,45,2', SUBRAYADONO='27,45,0', LINEA='10', LINEAESPACIO1='', LINEAESPACIO2='',"+
				" IMPRIMIRLOGO='28,112,1,0', CADENACORTE='27,109', CADENABEEP='27,66,3,7', CADENACAJON='27,112,0,100,100', CADENACAJON2='27,112,0,100,100',"+
				" ALINEACIONCENTRO='27,97,1', ALINEACIONDERECHA='27,97,2', ALINEACIONIZQUIERDA='27,97,0', ENFASISSI='27,69,1', ENFASISNO='27,69,0',"+
				" DOBLESTRIKESI='', DOBLESTRIKENO='', ESPACIOLINEAS01='', ESPACIOLINEAS02='', ESPACIOLINEAS03='', INVERTIDONEGROSI='29,66,1', INVERTIDONEGRONO='29,66,0',"+
				" CODBARRAS='29,104,100,29,107', MODOQR='0',ANCHO='42', XNOMBRE='LETRA1', XDOMICILIO='', XCABDETALLE='LETRA3', XDETALLE='LETRA3',"+
				" XDESGLOSEIVA='LETRA4', XTOTAL='LETRA1', XDATOSCOMUNES='LETRA3', XNOMBRECOC='LETRA5', XDATOSCOMUNESCOC='LETRA3',"+
				" XCABDETALLECOC='LETRA4', XDETALLECOC='LETRA3', XANULDETALLECOC='LETRA3', XANULCOC='LETRA5, INVERTIDONEGROSI',"+
				" IMPRIMIRNOMBRE='N', IMPRIMIRNOMFISCAL='S', IMPRIMIRDESGLOSEIVA='S', IMPRIMIRHORA='N' "+
				" WHERE ID="+ sqlLiteral(ivaId);
			Database.executeUpdate(requete);
			
		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}
	}	

	/**
	 * The only preset that writes CONVERTIR_CARACTERES, setting it to '0'. It also blanks the beep
	 * and barcode strings and sets a width of 32.
	 */
	private void applySunmiPreset() {
		try {
			String requete="UPDATE codescape set NOMBRE='SUNMI V1',INICIALIZAR='27,64',LETRA1='27,33,16', LETRA2='27,33,1',"+
				" LETRA3='27,33,0', LETRA4='27,33,1', LETRA5='27,33,8', 1x1='27,33,0',"+
				"1x2='27,33,16',2x1='27,33,32',2x2='27,33,48',b1x1='27,33,1',b1x2='27,33,17',b2x1='27,33,33',b2x2='27,33,49',"+
				"MAPACARACTERES='', SUBRAYADOSI='27,45,2', SUBRAYADONO='27,45,0', LINEA='10', LINEAESPACIO1='', LINEAESPACIO2='',"+
				" IMPRIMIRLOGO='28,112,1,0', CADENACORTE='27,109', CADENABEEP='', CADENACAJON='27,112,0,100,100', CADENACAJON2='27,112,0,100,100',"+
				" ALINEACIONCENTRO='27,97,1', ALINEACIONDERECHA='27,97,2', ALINEACIONIZQUIERDA='27,97,0', ENFASISSI='27,69,1', ENFASISNO='27,69,0',"+
				" DOBLESTRIKESI='', DOBLESTRIKENO='', ESPACIOLINEAS01='', ESPACIOLINEAS02='', ESPACIOLINEAS03='', INVERTIDONEGROSI='29,66,1', INVERTIDONEGRONO='29,66,0',"+
				" CODBARRAS='', MODOQR='0',ANCHO='32', XNOMBRE='LETRA1', XDOMICILIO='', XCABDETALLE='LETRA3', XDETALLE='LETRA3',"+
				" XDESGLOSEIVA='LETRA4', XTOTAL='LETRA1', XDATOSCOMUNES='LETRA3', XNOMBRECOC='LETRA5', XDATOSCOMUNESCOC='LETRA3',"+
				" XCABDETALLECOC='LETRA4', XDETALLECOC='LETRA3', XANULDETALLECOC='LETRA3', XANULCOC='LETRA5, INVERTIDONEGROSI',"+
				" IMPRIMIRNOMBRE='N', IMPRIMIRNOMFISCAL='S', IMPRIMIRDESGLOSEIVA='S', IMPRIMIRHORA='N', CONVERTIR_CARACTERES='0' "+
				" WHERE ID="+ sqlLiteral(ivaId);
			Database.executeUpdate(requete);
			
		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}
	}		

	/**
	 * Partial preset: the line spacing, double strike, barcode, QR mode, address and most ...COC
	 * columns are not named, so they keep earlier values. LETRA1 and LETRA4 hold the reverse of
	 * the values the other presets use, and NOMBRE differs from the menu label.
	 */
	private void applyOrdermanPreset() {
		try {
			String requete="UPDATE codescape set NOMBRE='INTERNA T1000',INICIALIZAR='27,64',LETRA1='27,33,32', LETRA2='27,33,1',"+
				" LETRA3='27,33,0', LETRA4='27,33,16', LETRA5='27,33,8', 1x1='27,33,0',"+
				"1x2='27,33,16',2x1='27,33,32',2x2='27,33,48',b1x1='27,33,1',b1x2='27,33,17',b2x1='27,33,33',b2x2='27,33,49',"+
				"MAPACARACTERES='27,116,16', SUBRAYADOSI='27,45,2', SUBRAYADONO='27,45,0', LINEA='10', "+
				"IMPRIMIRLOGO='', CADENACORTE='27,109', CADENABEEP='27,66,3,7', CADENACAJON='', "+
				"CADENACAJON2='', ALINEACIONCENTRO='27,97,1', ALINEACIONDERECHA='27,97,2',"+
				" ALINEACIONIZQUIERDA='27,97,0', ENFASISSI='27,69,1', ENFASISNO='27,69,0', INVERTIDONEGROSI='29,66,1', INVERTIDONEGRONO='29,66,0',"+
				" ANCHO='32', XNOMBRE='LETRA4', XCABDETALLE='LETRA3,SUBRAYADOSI,ALINEACIONIZQUIERDA',"+
				" XDETALLE='LETRA3', XDESGLOSEIVA='LETRA2', XTOTAL='LETRA4', XDATOSCOMUNES='LETRA3',"+
				" XDATOSCOMUNESCOC='LETRA3', XANULCOC='LETRA5, INVERTIDONEGROSI', IMPRIMIRHORA='S' "+
				" WHERE ID="+ sqlLiteral(ivaId);
			Database.executeUpdate(requete);
			
		} catch (Exception e) {
			errorMessage = "Error asas"+e.toString();
			Logger2.log(errorMessage);
		}					
	}
	/**
	 * Shared click handler for the help dialog's OK button. The which argument is ignored.
	 */
	private static void dismissDialog(
			DialogInterface dialog, int which) {
		dialog.dismiss();
	}

	// Writes the chosen printer preset and reloads the fields from the database
	public boolean presetMenuSelected(MenuItem item) {
		// Ids match the second argument of each addOption call in showPresetPicker. Every known id
		// writes its preset, then calls loadSettings so the fields show the stored row. An unknown
		// id writes nothing but still returns true.
		switch (item.getItemId()) {
		case 1:
			applyCasioPreset();
			loadSettings();
			return true;
		case 2:
			applyRp80Preset();
			loadSettings();
			return true;
		case 3:
			applyItp71Preset();
			loadSettings();
			return true;
		case 4:
			applyGiantPreset();
			loadSettings();
			return true;					
		case 5:
			applyOrdermanPreset();
			loadSettings();
			return true;	
		case 6:
			applyCasioExternalPreset();
			loadSettings();
			return true;
		case 7:
			applyEpsonSlipPreset();
			loadSettings();
			return true;
		case 8:
			applySunmiPreset();
			loadSettings();
			return true;
		case 9:
			applyJicaiPreset();
			loadSettings();
			return true;
		case 10:
			applyConcordPreset();
			loadSettings();
			return true;
		}
		// Reached only for ids not listed above. It reports the event as handled without touching
		// the database or the fields.
		return true;
	}	

	/**
	 * Builds a fresh options dialog on each call. The chosen item goes through presetMenuSelected,
	 * which runs the UPDATE right away, without a confirmation step.
	 */
	public void showPresetPicker() {
		// The cast selects the MenuItemListener interface for the lambda.
		OptionsMenuDialog menu = new OptionsMenuDialog(this, (MenuItemListener)(item->presetMenuSelected(item)));
        // The second argument is the item id that presetMenuSelected switches on. The first and
        // third are passed as 0 for every option.
        menu.addOption(0, 1, 0, "CASIO V-R100").setIcon(R.drawable.est_boton_circulo_amarillo);
        menu.addOption(0, 2, 0, "RP-80").setIcon(R.drawable.est_boton_circulo_rojo);
        menu.addOption(0, 3, 0, "ITP-71").setIcon(R.drawable.est_boton_circulo_azul);
        menu.addOption(0, 4, 0, "GIANT-100 / CONCORD CP450").setIcon(R.drawable.est_boton_circulo_rojo);
        menu.addOption(0, 5, 0, "ORDERMAN T1000").setIcon(R.drawable.est_boton_circulo_verde);
        menu.addOption(0, 6, 0, "CASIO EXTERNAS").setIcon(R.drawable.est_boton_circulo_gris);
        menu.addOption(0, 7, 0, "EPSON TM-H6000 SLIP").setIcon(R.drawable.est_boton_circulo_amarillo);
        menu.addOption(0, 8, 0, "SUNMI V1").setIcon(R.drawable.est_boton_circulo_azul);
        menu.addOption(0, 9, 0, "JICAI Q2").setIcon(R.drawable.est_boton_circulo_azul);
        menu.addOption(0, 10, 0, "CONCORD CP450").setIcon(R.drawable.est_boton_circulo_rojo);
        menu.show();
    }

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Must run first, before any view or window access in this method.
		super.onCreate(savedInstanceState);
		AppUtils.initActivity(this);
		// These values are all replaced by the Database colors just below. The second set is
		// the one used when the views are styled.
		colorPrimary = AppParamDefinitions.mainColor.intValue();
		colorBackground = AppParamDefinitions.secondaryColor.intValue();
		colorText = AppParamDefinitions.listColor.intValue();
		colorSecondary = AppParamDefinitions.mainTextColor.intValue();
		colorAccent = AppParamDefinitions.secondaryTextColor.intValue();
		colorButton = AppParamDefinitions.listTextColor.intValue();
	
        // From here on, the Database colors decide the styling. These fields are static, so
        // each onCreate overwrites them for every instance.
        colorPrimary = Database.colorLightGray;
        colorBackground = Database.colorMidGray;
        colorText = Database.colorTextGray;
        colorSecondary = AppParamDefinitions.secondaryColor.getInt();
        colorAccent = Database.colorBorderGray;
        colorButton = Database.colorBlackText;

       
		// Every findViewById below depends on this layout being set first. Called earlier, those
		// lookups would return null.
		setContentView(R.layout.fcodescape);
		// getExtras() returns null when the activity is started without extras, which would throw
		// here. A missing "id_iva" key leaves ivaId null, so the codescape queries match no row.
		ivaId = getIntent().getExtras().getString("id_iva");
		database = new Database(this);
		// These casts require the views in fcodescape to be EditText. A different widget type
		// would throw ClassCastException when onCreate runs.
		printerName = (EditText)findViewById(R.id.ET_NOMBRE);
		testPrintField = (EditText)findViewById(R.id.ET_PRUEBA);
			
		initCode = (EditText)findViewById(R.id.ET_INICIALIZAR);
		letter1Code = (EditText)findViewById(R.id.ET_LETRA1);
		letter2Code = (EditText)findViewById(R.id.ET_LETRA2);
		letter3Code = (EditText)findViewById(R.id.ET_LETRA3);
		letter4Code = (EditText)findViewById(R.id.ET_LETRA4);
		letter5Code = (EditText)findViewById(R.id.ET_LETRA5);

		convertCharsField = (EditText)findViewById(R.id.ET_CONVERTIR_CARACTERES);
		
		// The target fields are typed TextView, but the stored objects are EditText, so they stay
		// editable.
		code1x1 = (EditText)findViewById(R.id.ET_1x1);
		code1x2 = (EditText)findViewById(R.id.ET_1x2);
		code2x1 = (EditText)findViewById(R.id.ET_2x1);
		code2x2 = (EditText)findViewById(R.id.ET_2x2);
		bold1x1Code = (EditText)findViewById(R.id.ET_b1x1);
		bold1x2Code = (EditText)findViewById(R.id.ET_b1x2);
		bold2x1Code = (EditText)findViewById(R.id.ET_b2x1);
		bold2x2Code = (EditText)findViewById(R.id.ET_b2x2);
		
		charMapCode = (EditText)findViewById(R.id.ET_MAPACARACTERES);
		
		underlineOnCode = (EditText)findViewById(R.id.ET_SUBRAYADOSI);
		underlineOffCode = (EditText)findViewById(R.id.ET_SUBRAYADONO);
		
		lineCode = (EditText)findViewById(R.id.ET_LINEA);
		lineSpacing1Code = (EditText)findViewById(R.id.ET_LINEAESPACIO1);
		lineSpacing2Code = (EditText)findViewById(R.id.ET_LINEAESPACIO2);
		
		logoCode = (EditText)findViewById(R.id.ET_IMPRIMIRLOGO);
		cutCode = (EditText)findViewById(R.id.ET_CADENACORTE);
		beepCode = (EditText)findViewById(R.id.ET_CADENABEEP);
		drawerCode = (EditText)findViewById(R.id.ET_CADENACAJON);
		drawerCode2 = (EditText)findViewById(R.id.ET_CADENACAJON2);
		
		alignCenterCode = (EditText)findViewById(R.id.ET_ALINEACIONCENTRO);
		alignRightCode = (EditText)findViewById(R.id.ET_ALINEACIONDERECHA);
		alignLeftCode = (EditText)findViewById(R.id.ET_ALINEACIONIZQUIERDA);
		
		emphasisOnCode = (EditText)findViewById(R.id.ET_ENFASISSI);
		emphasisOffCode = (EditText)findViewById(R.id.ET_ENFASISNO);
		
		doubleStrikeOnCode = (EditText)findViewById(R.id.ET_DOBLESTRIKESI);
		doubleStrikeOffCode = (EditText)findViewById(R.id.ET_DOBLESTRIKENO);
		
		lineSpacing01Code = (EditText)findViewById(R.id.ET_ESPACIOLINEAS01);
		lineSpacingAltCode = (EditText)findViewById(R.id.ET_ESPACIOLINEAS02);
		lineSpacing03Code = (EditText)findViewById(R.id.ET_ESPACIOLINEAS03);
		
		invertOnCode = (EditText)findViewById(R.id.ET_INVERTIDONEGROSI);
		invertOffCode = (EditText)findViewById(R.id.ET_INVERTIDONEGRONO);
		
		barcodeCode = (EditText)findViewById(R.id.ET_CODBARRAS);
		qrModeCode = (EditText)findViewById(R.id.ET_MODOQR);
		widthCode = (EditText)findViewById(R.id.ET_ANCHO);
		
		xName = (EditText)findViewById(R.id.ET_XNOMBRE);
		xAddress = (EditText)findViewById(R.id.ET_XDOMICILIO);
		xDetailHeader = (EditText)findViewById(R.id.ET_XCABDETALLE);
		xDetail = (EditText)findViewById(R.id.ET_XDETALLE);
		xTaxBreakdown = (EditText)findViewById(R.id.ET_XDESGLOSEIVA);
		xTotal = (EditText)findViewById(R.id.ET_XTOTAL);
		xCommonData = (EditText)findViewById(R.id.ET_XDATOSCOMUNES);
		
		printNameCode = (EditText)findViewById(R.id.ET_IMPRIMIRNOMBRE);
		printFiscalNameCode = (EditText)findViewById(R.id.ET_IMPRIMIRNOMFISCAL);
		printTaxBreakdownCode = (EditText)findViewById(R.id.ET_IMPRIMIRDESGLOSEIVA);
		printTimeCode = (EditText)findViewById(R.id.ET_IMPRIMIRHORA);
		xNameCoc = (EditText)findViewById(R.id.ET_XNOMBRECOC);
		xVoidCoc = (EditText)findViewById(R.id.ET_XANULCOC);
		xCommonDataCoc = (EditText)findViewById(R.id.ET_XDATOSCOMUNESCOC);
		xDetailHeaderCoc = (EditText)findViewById(R.id.ET_XCABDETALLECOC);
		xDetailCoc = (EditText)findViewById(R.id.ET_XDETALLECOC);
		xVoidDetailCoc = (EditText)findViewById(R.id.ET_XANULDETALLECOC);
		// Must come after every field above is bound, because loadSettings calls setText on each
		// of them.
		loadSettings();
																				
        ((Button)findViewById(R.id.BT_AYUDA)).setOnClickListener(new CodescapeClickListener(this));
        
		final Button buttonMenu = (Button)findViewById(R.id.showMenuButton);	
		// Opens the preset picker. Picking a preset overwrites the row at once.
		buttonMenu.setOnClickListener(v -> showPresetPicker());
		
		closeButton = (Button) findViewById(R.id.button_cerrar);
		// Closes without saving, so edits not yet written by the save path are lost.
		closeButton.setOnClickListener(v -> finish());

		saveButton = (Button) findViewById(R.id.button_guardar);
		// The save, duplicate and two test listeners each get this activity, so they can reach its
		// fields.
		saveButton.setOnClickListener(new CodescapeClickListener2(this));

		duplicateButton = (Button)findViewById(R.id.BT_DUPLICAR);
		duplicateButton.setOnClickListener(new CodescapeInsertListener(this));
		
		testButton = (Button)findViewById(R.id.BT_PROBAR);
		testButton.setOnClickListener(new TestClickListener(this));
		
		testMapButton = (Button)findViewById(R.id.BT_PROBAR_MAPA);
		testMapButton.setOnClickListener(new CodescapeTestListener(this));

		LinearLayout ll;
		
		// The header height is rounded to whole pixels for the button height. For example, 47.6
		// gives 48.
		buttonMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
		// The rounded text size is taken as raw pixels,
		// not scaled units.
		buttonMenu.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		closeButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
		closeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		saveButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
		saveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		testButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
		testButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		duplicateButton.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) Math.round(ScreenMetrics.headerHeight)));
		duplicateButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
		
		// Runs after setContentView, since the row ids are looked up in that layout.
		hideLayoutRows();
		
		// The first child of the content frame is the root view of fcodescape, and styleTree
		// colors that whole tree.
		ViewGroup db=(ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
		AppUtils.styleTree(db, true, colorBackground, colorAccent);
		
		// The save button gets its own colored drawable only when the configured button type is
		// one of the listed values.
		if (AppUtils.inList("1,2,3,4,6,11,10",AppParamDefinitions.buttonType.stringValue())) {
			saveButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.colorBotonGuardar), Color.WHITE, null, null));	
		}
		
		ll = (LinearLayout)findViewById(R.id.ly_inferior);
		ll.setBackgroundColor(colorBackground);
		
		TextView tx;
		tx = (TextView)findViewById(R.id.TextView01);
		tx.setBackgroundColor(colorBackground);
		
		// The header container and the two title text views share colorPrimary. The bottom bar and
		// TextView01 use colorBackground.
		AppUtils.setBackgroundColor((LinearLayout)findViewById(R.id.LinearLayout01), colorPrimary);
				
		tx = (TextView)findViewById(R.id.TextView17);
		tx.setBackgroundColor(colorPrimary);
		
		tx = (TextView)findViewById(R.id.TextView16);
		tx.setBackgroundColor(colorPrimary);
		ll = (LinearLayout)findViewById(R.id.ly_inferior);
		// Sizes every button in the bottom bar from the screen metrics, giving each of the four
		// margins half of pendientes.buttonMargin.
		AppUtils.sizeButtons(ll, (int) Math.round(ScreenMetrics.buttonWidth), (int) Math.round(ScreenMetrics.headerHeight), (int) Math.round(ScreenMetrics.baseFontSize), true, pendientes.buttonMargin/2,pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);
		
		// Set after the bar is sized, so the save button ends with white text.
		saveButton.setTextColor(Color.WHITE);

		tx = (TextView)findViewById(R.id.TextView01);
		// colorView takes the color as a decimal string. For example, an opaque gray 0xFF808080
		// becomes "-8355712".
		AppUtils.colorView(tx, "" + colorBackground);
		

		ll = (LinearLayout)findViewById(R.id.ly_inferior);
		AppUtils.colorView(ll,"" + colorBackground,true);
		
		// Later assignments replace earlier ones. If both flags are set, the easypos drawable wins
		// over the loomis one, and both replace the button-type drawable.
		if (AppFlags.loomis) {
			saveButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.verde_loomis), 0xffffffff, null, null));
		}
		
		// Checked last, so this drawable is the one the save button keeps whenever easyposMode is
		// set.
		if (pendientes.easyposMode) {
			saveButton.setBackgroundDrawable(ButtonDrawables.create(getResources().getColor(R.color.verde_easypos), 0xffffffff, null, null));			
		}	
		
	}
}
