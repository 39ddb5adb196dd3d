/*
 * Drives the bookings screen (reservas), opened with id_reserva "0" after the sales screen has
 * been set up, and checks results in the reservas table over JDBC. One test creates a booking,
 * then checks that it is listed and stored with its name and diners. Another deletes a booking
 * through the confirm dialog. A third assigns a booking a table on the map and passes it to an
 * account, then checks the linked p1011997 row. Each test deletes the rows it creates. After each
 * test the sales activity is torn down and the shared connection is closed.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The bookings screen against this machine's MariaDB (schema in `tpv`): a new booking is saved
 * with its name and diners, and a deleted one leaves the table.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservasTest {
    /**
     * Kept so the sales activity built in openScreen can be taken through its lifecycle to destroy
     * in disconnect.
     */
    private ActivityController<pendientes> sales;
    private reservas screen;

    /**
     * Set once before any activity is built, so every spinner in this class uses the real
     * selection behaviour.
     */
    @BeforeClass
    public static void spinnersAsOnADevice() {
        // a device reports a spinner's selection after layout, with its row drawn; Robolectric's
        // default reports it inside setSelection, before the row exists
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @Before
    public void openScreen() throws Exception {
        // Writes the settings file and loads it before any screen opens a connection.
        ReportTestData.connectToThisMachine();
        // bookings open from the sales screen (its more-options dialog), which is up by then
        sales = Robolectric.buildActivity(pendientes.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), reservas.class);
        intent.putExtra("id_reserva", "0");
        // Built after the sales screen, so that screen is already up, as on a device.
        screen = Robolectric.buildActivity(reservas.class, intent).setup().get();
    }

    @After
    public void disconnect() {
        // Steps through pause, stop and destroy in lifecycle order before the connection is
        // closed.
        sales.pause().stop().destroy();
        Database.closeConnection();
    }

    /**
     * Returns the open result set; the caller checks next(). By the assertions, PROVEEDOR holds
     * the name and KILOMETROS the diners.
     */
    private ResultSet booking(String id) throws Exception {
        PreparedStatement st = Database.getConnection().prepareStatement(
                "SELECT PROVEEDOR, KILOMETROS FROM reservas WHERE N_PARTE = ?");
        st.setString(1, id);
        return st.executeQuery();
    }

    /** "NUEVA", name and diners, "GUARDAR" (which clears the form); returns the booking's id. */
    private String newBooking(String name, String diners) {
        screen.findViewById(R.id.BT_NUEVA).performClick();
        // The id must be read here, between NUEVA and GUARDAR, because GUARDAR clears the form.
        String id = screen.reservationId;
        ((EditText) screen.findViewById(R.id.ET_NOMBRE)).setText(name);
        ((EditText) screen.findViewById(R.id.ET_COMENSALES)).setText(diners);
        screen.findViewById(R.id.BT_GUARDAR).performClick();
        return id;
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void aNewBookingIsSavedWithItsNameAndDiners() throws Exception {
        // Runs posted work, including the spinners' post-layout selection, before the on-screen
        // check.
        ShadowLooper.idleMainLooper();
        // NUEVA and GUARDAR lie within the tablet's screen
        for (int button : new int[] {R.id.BT_NUEVA, R.id.BT_GUARDAR}) PendientesTest.assertOnScreen(screen.findViewById(button));
        String id = newBooking("GARCIA", "4");
        // Lets the list refresh after the save before its rows are inspected.
        ShadowLooper.idleMainLooper();
        // the saved booking shows as a row of the list
        ListView list = screen.findViewById(R.id.list_reservas);
        boolean shown = false;
        // Only rows that are laid out as child views are checked; the name is looked for in each
        // row's CLIENTE view.
        for (int i = 0; i < list.getChildCount(); i++) {
            shown |= "GARCIA".equals(((TextView) list.getChildAt(i).findViewById(R.id.CLIENTE)).getText().toString());
        }
        assertTrue(shown);
        ResultSet rs = booking(id);
        assertTrue(rs.next());
        assertEquals("GARCIA", rs.getString("PROVEEDOR"));
        assertEquals("4", rs.getString("KILOMETROS"));
        // The booking is removed here, since this class has no cleanup of its own for booking
        // rows.
        PreparedStatement delete = Database.getConnection().prepareStatement("DELETE FROM reservas WHERE N_PARTE = ?");
        delete.setString(1, id);
        delete.executeUpdate();
    }

    @Test
    public void aDeletedBookingLeavesTheTable() throws Exception {
        String id = newBooking("LOPEZ", "2");
        // the booking chosen in the list
        screen.reservationId = id;
        // These two fields are set directly, standing for the booking tapped as the list's first
        // row.
        screen.selectedIndex = 0;

        screen.findViewById(R.id.BT_BORRAR).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button confirms the delete.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted by the delete before the table is queried.
        ShadowLooper.idleMainLooper();

        assertFalse(booking(id).next());
    }

    @Test
    public void aSeatedBookingOpensAnAccountInItsClientsName() throws Exception {
        // The zone cache is cleared so that the zone inserted next is read from the table, and
        // cleared again at the end so later tests do not see it.
        app.model.Zone.cache = null;
        String zone = Database.insertRecord("INSERT INTO zonas (NOMBRE, tipo, TARIFA) VALUES ('SALON RESERVAS', 1, '1')");
        // One table numbered 1, sized 60x60, in the new zone.
        Database.insertRecord("INSERT INTO mesas (NOMBRE, SALA, NUMERO, ANCHO, ALTO) VALUES ('MESA R', " + zone + ", 1, 60, 60)");
        String id = newBooking("MARTIN", "3");
        // the booking tapped in the list, its phone typed, a table picked on the map (SALA)
        PendientesTest.clickItem(screen.findViewById(R.id.list_reservas), "MARTIN");
        ((EditText) screen.findViewById(R.id.ET_TELEFONO1)).setText("600333444");
        screen.findViewById(R.id.BT_SALA).performClick();
        // The intent BT_SALA started is used both to build the map and to return its result below.
        Intent map = shadowOf(screen).getNextStartedActivity();
        selecmesa tables = Robolectric.buildActivity(selecmesa.class, map).setup().get();
        ShadowLooper.idleMainLooper();
        PendientesTest.clickItem(tables.findViewById(R.id.list_zonas), "SALON RESERVAS");
        ViewGroup floor = tables.findViewById(R.id.RelativeLayout01);
        // Each ImageView with a click listener is tapped until the picker finishes, which stops
        // the loop at the first tap that ends it.
        for (int i = 0; i < floor.getChildCount() && !tables.isFinishing(); i++) {
            if (floor.getChildAt(i) instanceof ImageView && floor.getChildAt(i).hasOnClickListeners()) floor.getChildAt(i).performClick();
        }
        // The map's result intent is delivered to the bookings screen as the answer to the request
        // it started.
        shadowOf(screen).receiveResult(map, Activity.RESULT_OK, shadowOf(tables).getResultIntent());
        // PASAR A CUENTA, SI
        screen.findViewById(R.id.BT_PASARAMESA).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The account is reached through the booking's id_factura, and its PROVEEDOR and TELEFONO
        // are checked.
        ResultSet rs = Database.getConnection().createStatement().executeQuery(
                "SELECT p.PROVEEDOR, p.TELEFONO FROM reservas r JOIN p1011997 p ON p.N_PARTE = r.id_factura WHERE r.N_PARTE = " + Integer.parseInt(id));
        assertTrue(rs.next());
        assertEquals("MARTIN", rs.getString(1));
        assertEquals("600333444", rs.getString(2));
        // The ticket is deleted first, while the booking row that names it in id_factura still
        // exists; then the booking, the tables and the zone.
        Database.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = (SELECT id_factura FROM reservas WHERE N_PARTE = " + Integer.parseInt(id) + ")");
        Database.executeUpdate("DELETE FROM reservas WHERE N_PARTE = " + Integer.parseInt(id));
        Database.executeUpdate("DELETE FROM mesas WHERE SALA = " + zone);
        Database.executeUpdate("DELETE FROM zonas WHERE ID = " + zone);
        app.model.Zone.cache = null;
    }
}
