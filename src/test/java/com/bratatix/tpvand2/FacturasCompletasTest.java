/*
 * Inserts one invoice for a test customer and one closed ticket linked to it that carries one
 * line. It then opens the full-invoices screen for that customer and clicks down from invoice to
 * ticket to line. The invoice and ticket rows are read from static arrays on the screen class, the
 * line rows from the instance. Teardown deletes line, ticket and invoice by the ids kept in the
 * fields.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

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
import org.robolectric.RuntimeEnvironment;

/** A customer's full invoices (facturascompletas, from the customer card): the invoice, its tickets, a ticket's lines. */
@RunWith(RobolectricTestRunner.class)
public class FacturasCompletasTest {
    /**
     * Customer code the invoice is filed under; the screen is opened with it as id_cliente.
     */
    private static final String CUSTOMER = "987654";
    private int invoice;
    private int ticket;

    @Before
    public void setUp() throws Exception {
        ReportTestData.connectToThisMachine();
        // RETURN_GENERATED_KEYS returns the invoice's id, which is needed to link the ticket and
        // to delete the invoice afterwards.
        PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO v1011997 (SERIE, N_FACTURA, CODCLIENTE, PROVEEDOR, TOTAL, FECHA_FAC, FECHA_FIN) VALUES ('F', '77', ?, 'CLIENTE PRUEBA', 24.2, ?, ?)",
                Statement.RETURN_GENERATED_KEYS);
        st.setString(1, CUSTOMER);
        st.setString(2, "2033-05-06 10:00:00");
        st.setString(3, "2033-05-06 10:00:00");
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        invoice = keys.getInt(1);
        ticket = ReportTestData.closedTicket("2033-05-06 09:00:00", 24.2, "A", "501");
        // The link runs from ticket to invoice: the ticket's ID_FACTURA is set to the new invoice
        // id.
        Database.getConnection().createStatement().executeUpdate("UPDATE p1011997 SET ID_FACTURA = " + invoice + " WHERE N_PARTE = " + ticket);
        ReportTestData.line(ticket, "1", "MENU DEL DIA", 2, 12.1, 24.2, 10, 2.2, 0, "0", 0);
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        // Deleted children first: lines, then the ticket, then the invoice.
        st.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = '" + ticket + "'");
        st.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + ticket);
        st.executeUpdate("DELETE FROM v1011997 WHERE id = " + invoice);
        Database.closeConnection();
    }

    @Test
    public void theInvoiceItsTicketAndItsLinesAreShown() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), facturascompletas.class).putExtra("id_cliente", CUSTOMER);
        facturascompletas screen = Robolectric.buildActivity(facturascompletas.class, intent).setup().get();

        assertEquals(1, facturascompletas.cuentaRows.length);
        // Column 12 of an invoice row joins series and number with a slash: SERIE 'F' and
        // N_FACTURA '77' give "F/77".
        assertEquals("F/77", facturascompletas.cuentaRows[0][12]);
        ((ListView) screen.findViewById(R.id.list_facturas)).performItemClick(null, 0, 0);
        // Clicking the first invoice fills the ticket rows; clicking the first ticket below then
        // fills the line rows.
        assertEquals(1, facturascompletas.linkedRows.length);
        assertEquals(String.valueOf(ticket), facturascompletas.linkedRows[0][1]);
        ((ListView) screen.findViewById(R.id.list_cuentas)).performItemClick(null, 0, 0);
        assertEquals(1, screen.lineRows.length);
        assertEquals("MENU DEL DIA", screen.lineRows[0][1]);
    }
}
