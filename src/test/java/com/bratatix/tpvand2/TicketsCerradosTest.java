package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import app.model.AppParamDefinitions;

import com.bratatix.tpvand2.activities.BackofficeActivity;
import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Closed tickets (ticketscerrados): a ticket is found by its number; its payment method is
 * changed from the actions menu on the header and on its charges; cancelling opens the cancel
 * dialog only while BETA2025_ANULACION is on.
 */
@RunWith(RobolectricTestRunner.class)
public class TicketsCerradosTest {
    private int ticket;
    private ticketscerrados screen;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        Database.getConnection().createStatement().executeUpdate(
                "INSERT INTO fcobros (CODIGO, NOMBRE, ACTIVA, TIPO, usa_periferico) VALUES ('Q9', 'TARJETA PRUEBA', 1, 4, 0)");
        pendientes.loadSettings();
        PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO p1011997 (FECHA_FIN, FECHA_FAC, TOTAL, ENLAZADO, BORRADO, SERIE, NUMERO, FORMACOBRO, IDCOBRO, ID_CIERRE, PUNTOVENTA, ID_PUESTO)"
                + " VALUES (NOW(), NOW(), 7.5, 'S', '0', 'Y', '9321', 'EFECTIVO', 'C', 0, ?, ?)", Statement.RETURN_GENERATED_KEYS);
        st.setInt(1, pendientes.getPuntoVenta());
        st.setInt(2, pendientes.getWorkstationId());
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        ticket = keys.getInt(1);
        st = Database.getConnection().prepareStatement("INSERT INTO cobros_p1 (N_PARTE, IDCOBRO, IMPORTE, fecha, id_cierre) VALUES (?, 'C', 7.5, NOW(), 0)");
        st.setInt(1, ticket);
        st.executeUpdate();
        BackofficeActivity backoffice = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
        backoffice.findViewById(R.id.recuperarCuentasCobradasButton).performClick();
        screen = Robolectric.buildActivity(ticketscerrados.class, shadowOf(backoffice).getNextStartedActivity()).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        AppParamDefinitions.beta2025Cancel.setEditable(false);
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate("DELETE FROM cobros_p1 WHERE N_PARTE = " + ticket);
        st.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + ticket);
        st.executeUpdate("DELETE FROM fcobros WHERE CODIGO = 'Q9'");
        Database.closeConnection();
    }

    /** Searches this test's ticket by series and number (the shared database holds others), taps its row; false when it is not listed. */
    private boolean selectTicket() {
        screen.invoiceFilter.serie = "Y";
        screen.invoiceFilter.numero = "9321";
        screen.reloadAccounts();
        ListView list = screen.findViewById(R.id.list_cuentas);
        for (int i = 0; i < screen.ticketCount; i++) {
            if (String.valueOf(ticket).equals(ticketscerrados.ticketRows[i][1])) {
                list.performItemClick(null, i, i);
                return true;
            }
        }
        return false;
    }

    /** Clicks the entry showing text in the latest dialog. */
    private static void choose(String text) {
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View entry = find(dialog.getWindow().getDecorView(), text);
        while (!entry.isClickable()) entry = (View) entry.getParent();
        entry.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private String paymentOf(String table) throws Exception {
        ResultSet rs = Database.getConnection().createStatement().executeQuery("SELECT IDCOBRO FROM " + table + " WHERE N_PARTE = " + ticket);
        rs.next();
        return rs.getString(1);
    }

    @Test
    public void theTicketIsListedAndItsPaymentMethodChanged() throws Exception {
        assertTrue(selectTicket());
        assertEquals(String.valueOf(ticket), screen.selectedSaleNumber);

        screen.findViewById(R.id.BT_MAS).performClick();
        choose("ASIGNAR FORMA COBRO");
        choose("TARJETA PRUEBA");

        assertEquals("Q9", paymentOf("p1011997"));
        assertEquals("Q9", paymentOf("cobros_p1"));
    }

    @Test
    public void cancellingOpensTheCancelDialogOnlyWhileTheParameterIsOn() {
        assertTrue(selectTicket());
        ShadowDialog.reset();

        screen.findViewById(R.id.Button_anular).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(ShadowDialog.getLatestDialog() instanceof AnularTicketDialog);

        AppParamDefinitions.beta2025Cancel.setEditable(true);
        screen.findViewById(R.id.Button_anular).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog() instanceof AnularTicketDialog);
    }
}
