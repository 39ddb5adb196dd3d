/*
 * Creates a customer with one debt of 25.5 dated now and opens the pending-collection screen for
 * that customer by days. It exports the screen to a spreadsheet, then checks both the in-memory
 * rows and the file written to external storage. Teardown deletes the debt and then the customer.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import java.io.File;
import java.sql.Statement;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Amounts pending collection (a customer's debts, informes accion "deudas"): today's debt is listed and exported to a spreadsheet. */
@RunWith(RobolectricTestRunner.class)
public class InformePteCobroTest {
    private int customer;

    @Before
    public void setUp() throws Exception {
        ReportTestData.connectToThisMachine();
        customer = ReportTestData.named("cl011997", "DEUDOR PRUEBA");
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate("UPDATE cl011997 SET TIPO = 'CLIENTE' WHERE ID = " + customer);
        // ESTADO 'P' and a NOW() date put the debt in today's period.
        st.executeUpdate("INSERT INTO cu011997 (CLIENTE, ESTADO, fecha, importe, observaci, tipo) VALUES (" + customer + ", 'P', NOW(), 25.5, 'CUENTA 7', 'C')");
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate("DELETE FROM cu011997 WHERE CLIENTE = " + customer);
        st.executeUpdate("DELETE FROM cl011997 WHERE ID = " + customer);
        Database.closeConnection();
    }

    @Test
    public void aDebtIsListedAndExported() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), informe_pte_cobro.class)
                .putExtra("id_cliente", String.valueOf(customer)).putExtra("periodo", "dias");
        informe_pte_cobro screen = Robolectric.buildActivity(informe_pte_cobro.class, intent).setup().get();

        // The rows and the file are both read right after this call, so with true it fills rows
        // and writes the workbook before returning.
        screen.exportExcel(true);

        int row = 0;
        while (!"DEUDOR PRUEBA".equals(screen.rows[row][3])) row++;
        assertEquals("25.50", screen.rows[row][9].replace(",", "."));
        // Only files whose names start with the report title count, and exactly one is expected.
        File[] sheets = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("IMPORTES PENDIENTES DE COBRO"));
        assertEquals(1, sheets.length);
        Sheet sheet = Workbook.getWorkbook(sheets[0]).getSheet(0);
        assertTrue(sheet.findCell("DEUDOR PRUEBA") != null);
        // Deleting the file keeps the one-file check valid on the next run.
        sheets[0].delete();
    }
}
