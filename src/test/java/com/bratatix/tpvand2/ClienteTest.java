/*
 * Exercises the customer editor against the database. Each test inserts a fresh customer into
 * cl011997, keeps its ID, opens the editor on it through the id_cliente extra and checks what the
 * screen writes back. The helpers execute and read bind that ID as their only parameter. cleanUp
 * removes the customer's debt rows, destroys any sales screen, then removes the cash entries and
 * log lines if a payment method was created, and deletes the customer last. The payment-on-account
 * test starts the sales screen before the editor, and the list test starts it before the
 * management screen.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import app.model.TpvConfig;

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
import org.robolectric.RuntimeEnvironment;

import payment.PaymentFragment;

/**
 * The customer editor against MariaDB (127.0.0.1:3306, schema loaded into `tpv`).
 */
@RunWith(RobolectricTestRunner.class)
public class ClienteTest {

    /**
     * ID of the customer row made for this test; every helper query binds it.
     */
    private String id;
    /**
     * ID of the payment method one test creates; it stays null in the other tests, so cleanUp
     * skips the cash-entry deletes.
     */
    private String method;
    /**
     * Sales screen that the payment test starts; cleanUp destroys it so it does not outlive the
     * test.
     */
    private org.robolectric.android.controller.ActivityController<pendientes> sales;

    @Before
    public void pointSettingsAtThisMachine() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        id = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO) VALUES ('CLIENTE DE PRUEBA', 'CLIENTE')");
    }

    @After
    public void cleanUp() throws Exception {
        // Removes this customer's debt rows, which the payment and delete tests create.
        execute("DELETE FROM cu011997 WHERE CLIENTE = ?");
        if (sales != null) sales.destroy();
        if (method != null) {
            // Log lines are matched through the cash entries' IDs, since OBSERVACI2 holds 'APUNTE
            // ' followed by the entry ID, so they have to go before the b4011997 rows they are
            // matched against.
            execute("DELETE FROM logos WHERE tipo = 'MOVCAJA' AND OBSERVACI2 IN (SELECT CONCAT('APUNTE ', id) FROM b4011997 WHERE tercero = ?)");
            execute("DELETE FROM b4011997 WHERE tercero = ?");
            Database.executeUpdate("DELETE FROM fcobros WHERE ID = " + method);
        }
        execute("DELETE FROM cl011997 WHERE ID = ?");
        Database.closeConnection();
    }

    /**
     * Runs an update whose single placeholder is the customer ID.
     */
    private void execute(String sql) throws Exception {
        PreparedStatement ps = Database.prepare(sql);
        ps.setString(1, id);
        ps.executeUpdate();
        ps.close();
    }

    /**
     * Returns one column of this customer's row, or null once the row is gone; the column name is
     * pasted into the SQL, so callers pass a literal column.
     */
    private String read(String column) throws Exception {
        PreparedStatement ps = Database.prepare("SELECT " + column + " FROM cl011997 WHERE ID = ?");
        ps.setString(1, id);
        ResultSet rs = ps.executeQuery();
        String value = rs.next() ? rs.getString(1) : null;
        rs.close();
        ps.close();
        return value;
    }

    private cliente open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cliente.class);
        intent.putExtra("id_cliente", id);
        intent.putExtra("of", "2");
        // The editor is built and set up in one step, so its fields already hold the stored
        // customer when it is returned.
        return Robolectric.buildActivity(cliente.class, intent).setup().get();
    }

    @Test
    public void editedCardReadsBack() throws Exception {
        cliente screen = open();
        assertEquals("CLIENTE DE PRUEBA", ((EditText) screen.findViewById(R.id.ET_NOMBRE)).getText().toString());
        ((EditText) screen.findViewById(R.id.ET_NOMBRE)).setText("BAR PEPE");
        ((EditText) screen.findViewById(R.id.ET_CIF_FAC)).setText("B12345678");
        screen.findViewById(R.id.button_aceptar).performClick();

        assertEquals("BAR PEPE", read("NOMBRE"));
        assertEquals("B12345678", read("CIF_FAC"));
        // A successful save finishes the editor.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void emptyNameIsRefused() throws Exception {
        cliente screen = open();
        ((EditText) screen.findViewById(R.id.ET_NOMBRE)).setText("  ");
        screen.findViewById(R.id.button_aceptar).performClick();

        assertEquals("CLIENTE DE PRUEBA", read("NOMBRE"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void paymentOnAccountShowsAmongTheDebts() throws Exception {
        // An active cash method (code E, type '0'); the test later finds its button by the name
        // EFECTIVO PRUEBA.
        method = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA) VALUES ('E', 'EFECTIVO PRUEBA', '94', '0', 1)");
        // the sales screen behind it sets the sizes and payment methods the entry dialog uses
        sales = Robolectric.buildActivity(pendientes.class).setup();
        cliente screen = open();
        // Opens the debts view and then the payment-on-account entry, whose dialog is only
        // reachable after the main looper is idled.
        screen.findViewById(R.id.BT_DEUDAS).performClick();
        screen.findViewById(R.id.BT_ENTREGA).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        PaymentFragment entry = (PaymentFragment) screen.getFragmentManager().findFragmentByTag(PaymentFragment.class.getName());
        // Pays 20 with 20 tendered; the debt row is expected to hold -20, a payment stored as
        // negative, with the customer ID in its text.
        entry.setAmount(20);
        entry.setTenderedAmount(20);
        CobroTarjetaTest.findButton(entry.getDialog().getWindow().getDecorView(), "EFECTIVO PRUEBA").performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The debts list now holds exactly that one row.
        assertEquals(1, screen.listCuentas.getAdapter().getCount());
        PreparedStatement ps = Database.prepare("SELECT importe, observaci FROM cu011997 WHERE CLIENTE = ?");
        ps.setString(1, id);
        ResultSet rs = ps.executeQuery();
        assertTrue(rs.next());
        assertEquals(-20, rs.getDouble("importe"), 0.001);
        assertEquals("ENTREGA A CUENTA CLIENTE " + id, rs.getString("observaci"));
    }

    @Test
    public void customerWithOpenDebtsIsNotDeleted() throws Exception {
        // An open debt (ESTADO blank, amount 12.5) blocks deletion; after the same debt is marked
        // 'L', the same call deletes the customer.
        execute("INSERT INTO cu011997 (CLIENTE, ESTADO, importe) VALUES (?, '', 12.5)");
        cliente screen = open();
        screen.borrarCliente();
        assertEquals("CLIENTE DE PRUEBA", read("NOMBRE"));

        execute("UPDATE cu011997 SET ESTADO = 'L' WHERE CLIENTE = ?");
        screen.borrarCliente();
        assertEquals(null, read("NOMBRE"));
    }

    /** The list row of this test's customer, or -1. */
    private int rowOf(clientes list) {
        // Column 2 of each list row holds the customer ID.
        for (int i = 0; i < list.rows.length; i++) if (id.equals(list.rows[i][2])) return i;
        return -1;
    }

    @Test
    public void aDeletedCustomerLeavesTheList() throws Exception {
        Robolectric.buildActivity(pendientes.class).setup();
        // Opens the customer list through the management screen's customers button, with the sales
        // screen started first.
        clientes list = (clientes) CatalogoTest.follow(Robolectric.buildActivity(gestion.class).setup().get(), R.id.BT_CLIENTES);
        ((EditText) list.findViewById(R.id.ET_BUSCAR)).setText("CLIENTE DE PRUEBA");
        ListView rows = list.findViewById(R.id.list_cuenta);
        // A long press on this customer's row starts the editor; the started intent is captured so
        // the editor can be built from it.
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, rowOf(list), 0);
        Intent open = shadowOf(list).getNextStartedActivity();
        cliente screen = Robolectric.buildActivity(cliente.class, open).setup().get();
        screen.findViewById(R.id.Button_borrar).performClick();
        // Confirms the delete question.
        CatalogoTest.pressYes();
        assertEquals(null, read("NOMBRE"));

        // Once the editor's result code and intent are passed back to the list, the customer's row
        // must be gone from it.
        shadowOf(list).receiveResult(open, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertEquals(-1, rowOf(list));
    }
}
