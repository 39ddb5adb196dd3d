/*
 * Checks the invitations report with seeded invited tickets. Setup creates a closed ticket with
 * one CHUPITO line, marks the line invited with value 3.5 and names the inviter in the ticket's
 * FORMACOBRO. Teardown removes that ticket's lines, then its header, then calls
 * ReportTestData.removeRows. The first test sets the date texts, period bounds and ticket mode,
 * then calls loadData(false). The second adds a second invitation and opens the report through the
 * informes menu's intent. It then picks the day in the filter dialog, prints to a loopback printer
 * and launches the listing, restoring the printer parameter in finally.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.DatePicker;
import android.widget.ListView;

import app.model.AppParamDefinitions;

import com.bratatix.winex_pda3.R;

import devices.LoopbackEscPosPrinter;

import java.nio.charset.StandardCharsets;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Invitations (informes -> invitaciones): the invited value of a period's ticket, by ticket. */
@RunWith(RobolectricTestRunner.class)
public class InformeInvitacionesTest {
    private int ticket;

    @Before
    public void setUp() throws Exception {
        ReportTestData.connectToThisMachine();
        // The ticket total is 0 because its only line is invited.
        ticket = ReportTestData.closedTicket("2035-09-10 20:00:00", 0, "A", "41");
        // The line amount is 0. Its 2 × 1.75 = 3.5 is what the next update stores as invited
        // value.
        ReportTestData.line(ticket, "901", "CHUPITO", 2, 1.75, 0, 10, 0, 0, "0", 0);
        // REPAR = 1 together with VALORINVITADO marks the line invited; N_PARTE is matched as text
        // in p2011997.
        Database.getConnection().createStatement().executeUpdate(
                "UPDATE p2011997 SET REPAR = 1, VALORINVITADO = 3.5 WHERE N_PARTE = '" + ticket + "'");
        // FORMACOBRO carries the inviter's name, which later appears in the report.
        Database.executeUpdate("UPDATE p1011997 SET FORMACOBRO = 'INVITACION 1' WHERE N_PARTE = " + ticket);
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = '" + ticket + "'");
        st.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + ticket);
        ReportTestData.removeRows();
        Database.closeConnection();
    }

    @Test
    public void anInvitedTicketOfThePeriodIsListedWithItsValue() {
        informe_invitaciones screen = Robolectric.buildActivity(informe_invitaciones.class).setup().get();
        // The visible date texts and the query bounds are separate fields, so both are set.
        screen.fromDateView.setText("10/09/2035");
        screen.toDateView.setText("10/09/2035");
        screen.fromDate = "2035-09-10 00:00:00";
        screen.toDate = "2035-09-10 23:59:59";
        // The TICKET mode and its checked radio give one row per ticket, whose column 7 reads as
        // series/number A/41.
        screen.periodType = "TICKET";
        screen.ticketRadio.setChecked(true);

        screen.loadData(false);

        assertEquals(1, (int) screen.rowCount);
        // The value may use a comma as decimal separator, so it is normalized before comparing.
        assertEquals("3.50", informe_invitaciones.resultRows[0][2].replace(",", "."));
        assertEquals("A/41", informe_invitaciones.resultRows[0][7]);
    }

    /** As informes opens it (by days, no period button tapped): Imprimir prints each inviter's day and their total, LANZAR lists them. */
    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void theReportAsOpenedPrintsAndListsTheDaysInvitations() throws Exception {
        // A second invitation, worth 2, for another inviter on the same day. With the first it
        // totals 3.5 + 2 = 5.5.
        int second = ReportTestData.closedTicket("2035-09-10 21:00:00", 0, "A", "42");
        ReportTestData.line(second, "902", "CAFE", 1, 2, 0, 10, 0, 0, "0", 0);
        Database.executeUpdate("UPDATE p2011997 SET REPAR = 1, VALORINVITADO = 2 WHERE N_PARTE = '" + second + "'");
        Database.executeUpdate("UPDATE p1011997 SET FORMACOBRO = 'INVITACION 2' WHERE N_PARTE = " + second);
        LoopbackEscPosPrinter printer = new LoopbackEscPosPrinter(0);
        String printerId = Database.insertRecord("INSERT INTO impresoras (NOMBRE, ID_ESC) VALUES ('127.0.0.1:" + printer.getPort() + "', 1)");
        String ticketPrinter = AppParamDefinitions.ticketPrinterNumber.getValue();
        AppParamDefinitions.ticketPrinterNumber.setValue(printerId);
        // Forces the escape codes to be looked up again for the new printer.
        app.model.Codescape.cache = null;
        try {
            informes menu = Robolectric.buildActivity(informes.class).setup().get();
            menu.findViewById(R.id.BT_INF_INVITACIONES).performClick();
            // Building the screen from the intent the menu started gives it the same extras it
            // gets in the app.
            informe_invitaciones screen = Robolectric.buildActivity(informe_invitaciones.class,
                    shadowOf(menu).getNextStartedActivity()).setup().get();
            screen.findViewById(R.id.BT_FILTROS).performClick();
            ShadowLooper.idleMainLooper();
            Dialog filters = ShadowDialog.getLatestDialog();
            ((DatePicker) filters.findViewById(R.id.datePicker1)).updateDate(2035, 8, 10);
            ((DatePicker) filters.findViewById(R.id.datePicker2)).updateDate(2035, 8, 10);
            // Zero-based months make 8 September, so both pickers above select 10 September 2035,
            // and OK applies them.
            filters.findViewById(R.id.ButtonOK).performClick();

            screen.findViewById(R.id.button_Imprimir).performClick();
            assertTrue("nothing printed", printer.awaitJobs(1, 20000));
            String text = printer.getReceivedText(StandardCharsets.ISO_8859_1);
            // The printout must list INVITACION 1 with 3.50 before INVITACION 2 with 2.00, then a
            // TOTAL of 5.50.
            assertTrue(text, text.matches("(?s).*INVITACION 1 +3\\.50.*INVITACION 2 +2\\.00.*TOTAL.*5\\.50.*"));

            screen.findViewById(R.id.BT_LANZAR).performClick();
            // Repeats sleep-and-drain rounds, up to 100, while the progress dialog still shows.
            for (int i = 0; i < 100 && screen.progressDialog.isShowing(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            ListView list = screen.findViewById(R.id.list_cuentas);
            assertEquals(2, list.getChildCount());
            // Column 11 holds the FORMACOBRO name and column 2 the invited value, one row per
            // inviter.
            assertEquals("INVITACION 1 3.50", informe_invitaciones.resultRows[0][11] + " " + informe_invitaciones.resultRows[0][2].replace(",", "."));
            assertEquals("INVITACION 2 2.00", informe_invitaciones.resultRows[1][11] + " " + informe_invitaciones.resultRows[1][2].replace(",", "."));
        } finally {
            // Puts back the printer parameter saved earlier, whatever the assertions did.
            AppParamDefinitions.ticketPrinterNumber.setValue(ticketPrinter);
            printer.close();
            Database.executeUpdate("DELETE FROM impresoras WHERE ID = " + printerId);
        }
    }
}
