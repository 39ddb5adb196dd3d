/*
 * Tests the number-correction screen, which shifts NUMERO on the sales of one puesto. Setup loads
 * local-database settings and closes any earlier connection so the new settings apply. It opens
 * the utilities screen and inserts two sales that differ only in puesto, 97 and 98, both with
 * NUMERO 100. It then reaches the screen as a user would: page two, the correct-numbers button,
 * and the intent that click started. Date and time fields open picker dialogs when touched, so the
 * helpers send a touch and fill in the newest dialog. Cleanup deletes both puestos' rows and
 * closes the connection.
 */
package com.bratatix.tpvand2.utilidades_apk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import app.model.TpvConfig;

import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * corregir_numeros, opened from the utilities screen, against this machine's MariaDB (127.0.0.1:3306,
 * root, empty password) with the schema loaded into `tpv`.
 */
@RunWith(RobolectricTestRunner.class)
public class CorregirNumerosTest {
    private corregir_numeros screen;

    @Before
    public void openScreen() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        Database.closeConnection();
        inicial utilidades = Robolectric.setupActivity(inicial.class);
        // One prepared statement inserts both rows, and only the puesto parameter changes between
        // the two runs.
        PreparedStatement venta = Database.getConnection().prepareStatement(
                "INSERT INTO p1011997 (ENLAZADO, BORRADO, ID_PUESTO, FECHA_FIN, SERIE, NUMERO) VALUES ('S', '0', ?, '2026-03-10 10:00:00', 'A', '100')");
        venta.setInt(1, 97);
        venta.executeUpdate();
        venta.setInt(1, 98);
        venta.executeUpdate();
        utilidades.findViewById(R.id.BT_PAGINA2).performClick();
        utilidades.findViewById(R.id.BT_CORREGIR_NUMEROS).performClick();
        // getNextStartedActivity returns the intent the button fired, so the screen built from it
        // gets the same extras.
        screen = (corregir_numeros) Robolectric.buildActivity(corregir_numeros.class,
                Shadows.shadowOf(utilidades).getNextStartedActivity()).setup().get();
    }

    @After
    public void cleanUp() throws Exception {
        Database.getConnection().createStatement().executeUpdate("DELETE FROM p1011997 WHERE ID_PUESTO IN (97, 98)");
        Database.closeConnection();
    }

    private Dialog touch(int field) {
        View view = screen.findViewById(field);
        // Both DOWN and UP are sent because the field opens its dialog on touch events rather than
        // on performClick. That dialog is then the latest one.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        return ShadowDialog.getLatestDialog();
    }

    private void pickDate(int field) {
        Dialog picker = touch(field);
        ((DatePicker) picker.findViewById(R.id.datePicker1)).updateDate(2026, 2, 10);
        picker.findViewById(R.id.ButtonOK).performClick();
    }

    /**
     * Sets the hour and minute on the dialog's TimePicker, then presses OK to take them.
     */
    private void pickTime(int field, int hour, int minute) {
        Dialog picker = touch(field);
        ((TimePicker) picker.findViewById(R.id.timePicker1)).setCurrentHour(hour);
        ((TimePicker) picker.findViewById(R.id.timePicker1)).setCurrentMinute(minute);
        picker.findViewById(R.id.ButtonOK).performClick();
    }

    private String numero(int puesto) throws Exception {
        ResultSet rs = Database.query("SELECT NUMERO FROM p1011997 WHERE ID_PUESTO = " + puesto);
        assertTrue(rs.next());
        return rs.getString(1);
    }

    /** Whole day, puesto 97, the given units, LANZAR and yes to its question. */
    private void lanzarOnPuesto97(String units) {
        // The range runs from 00:00 to 23:59 of the same day, which covers the sales at 10:00.
        pickDate(R.id.TV_DESDE);
        pickTime(R.id.TV_MINDESDE, 0, 0);
        pickDate(R.id.TV_HASTA);
        pickTime(R.id.TV_MINHASTA, 23, 59);
        ((EditText) screen.findViewById(R.id.ET_PUESTO)).setText("97");
        ((EditText) screen.findViewById(R.id.ET_MINUTOS)).setText(units);
        screen.findViewById(R.id.CHK_ELIMINAR).performClick();

        screen.findViewById(R.id.BT_LANZAR).performClick();
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lanzarShiftsTheNumbersOfTheConfirmedPuestoOnly() throws Exception {
        lanzarOnPuesto97("5");

        // Moving by 5 units turns 100 into 105 on puesto 97, while puesto 98 keeps 100.
        assertEquals("105", numero(97));
        assertEquals("100", numero(98));
    }

    @Test
    public void lanzarWithoutUnitsSaysSo() throws Exception {
        lanzarOnPuesto97("");

        // Empty units stop the job with this message and leave NUMERO at 100.
        assertEquals("Debe introducir la cantidad a mover",
                Shadows.shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString());
        assertEquals("100", numero(97));
    }
}
