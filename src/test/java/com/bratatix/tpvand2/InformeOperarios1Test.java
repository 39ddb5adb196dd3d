/*
 * Builds a period with two tickets served by one employee and checks the production-by-employee
 * report's single row. Setup creates the employee in cl011997 and two closed tickets whose
 * ID_DEFECTO points to that employee. It adds lines carrying the employee's ID as text and marks
 * one zero-priced line as invited, worth 2. The test sets the period fields, calls
 * loadReport(false) and parses the row's numbers. Teardown deletes lines, then tickets, then the
 * employee.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Production by employee (informes -> produccion op.): an employee's tickets, amount and invited lines of the period. */
@RunWith(RobolectricTestRunner.class)
public class InformeOperarios1Test {
    private int employee;
    private int first;
    private int second;

    @Before
    public void setUp() throws Exception {
        ReportTestData.connectToThisMachine();
        employee = ReportTestData.named("cl011997", "CAMARERO PRUEBA");
        first = ReportTestData.closedTicket("2035-11-12 13:00:00", 10, "A", "51");
        second = ReportTestData.closedTicket("2035-11-12 14:00:00", 5, "A", "52");
        Database.getConnection().createStatement().executeUpdate(
                "UPDATE p1011997 SET ID_DEFECTO = " + employee + " WHERE N_PARTE IN (" + first + ", " + second + ")");
        // Line amounts 10 and 5 make the expected 15. CHUPITO is priced 0 and flagged invited
        // below.
        ReportTestData.line(first, "1", "MENU", 1, 10, 10, 10, 0.91, 0, String.valueOf(employee), 0);
        ReportTestData.line(second, "2", "POSTRE", 1, 5, 5, 10, 0.45, 0, String.valueOf(employee), 0);
        ReportTestData.line(second, "3", "CHUPITO", 1, 0, 0, 10, 0, 0, String.valueOf(employee), 0);
        // Only the CHUPITO line of the second ticket gets REPAR = 1 and value 2; N_PARTE is
        // matched as text.
        Database.getConnection().createStatement().executeUpdate(
                "UPDATE p2011997 SET REPAR = 1, VALORINVITADO = 2 WHERE DESCRIP = 'CHUPITO' AND N_PARTE = '" + second + "'");
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE IN ('" + first + "', '" + second + "')");
        st.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE IN (" + first + ", " + second + ")");
        st.executeUpdate("DELETE FROM cl011997 WHERE ID = " + employee);
        Database.closeConnection();
    }

    @Test
    public void anEmployeesTicketsAmountAndInvitationsAreCounted() {
        informe_operarios1 screen = Robolectric.buildActivity(informe_operarios1.class).setup().get();
        screen.fromDate = "2035-11-12 00:00:00";
        screen.toDate = "2035-11-12 23:59:59";

        screen.loadReport(false);

        assertEquals(1, screen.rowCount);
        String[] row = informe_operarios1.resultRows[0];
        assertEquals("CAMARERO PRUEBA", row[1]);
        // Two tickets for the employee.
        assertEquals(2, Double.parseDouble(row[2].replace(",", ".")), 0.001);
        // Amount 10 + 5 = 15.
        assertEquals(15, Double.parseDouble(row[3].replace(",", ".")), 0.001);
        // Column 7 counts the one invited line; column 8 holds its value, 2.
        assertEquals(1, Double.parseDouble(row[7].replace(",", ".")), 0.001);
        assertEquals(2, Double.parseDouble(row[8].replace(",", ".")), 0.001);
    }
}
