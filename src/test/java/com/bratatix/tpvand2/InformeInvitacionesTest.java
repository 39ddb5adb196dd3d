package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Invitations (informes -> invitaciones): the invited value of a period's ticket, by ticket. */
@RunWith(RobolectricTestRunner.class)
public class InformeInvitacionesTest {
    private int ticket;

    @Before
    public void setUp() throws Exception {
        ReportTestData.connectToThisMachine();
        ticket = ReportTestData.closedTicket("2035-09-10 20:00:00", 0, "A", "41");
        ReportTestData.line(ticket, "901", "CHUPITO", 2, 1.75, 0, 10, 0, 0, "0", 0);
        Database.getConnection().createStatement().executeUpdate(
                "UPDATE p2011997 SET REPAR = 1, VALORINVITADO = 3.5 WHERE N_PARTE = '" + ticket + "'");
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE = '" + ticket + "'");
        st.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE = " + ticket);
        Database.closeConnection();
    }

    @Test
    public void anInvitedTicketOfThePeriodIsListedWithItsValue() {
        informe_invitaciones screen = Robolectric.buildActivity(informe_invitaciones.class).setup().get();
        screen.fromDateView.setText("10/09/2035");
        screen.toDateView.setText("10/09/2035");
        screen.fromDate = "2035-09-10 00:00:00";
        screen.toDate = "2035-09-10 23:59:59";
        screen.periodType = "TICKET";
        screen.ticketRadio.setChecked(true);

        screen.loadData(false);

        assertEquals(1, (int) screen.rowCount);
        assertEquals("3.50", informe_invitaciones.resultRows[0][2].replace(",", "."));
        assertEquals("A/41", informe_invitaciones.resultRows[0][7]);
    }
}
