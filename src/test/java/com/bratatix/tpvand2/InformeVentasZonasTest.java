/*
 * Seeds a named zone and two closed tickets moved into it, each with one line, then checks that
 * the zone sales report folds them into a single row. It also checks that the report's design menu
 * launches the template editor. The zone and ticket ids flow from setUp to tearDown through
 * fields. tearDown deletes lines, then tickets, then the zone, the reverse of the order in which
 * setUp created them.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;

import com.bratatix.winex_pda3.R;

import java.io.File;

import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Sales by zone (informes -> ventas zonas): a zone's tickets of the period add up to one row with quantity, amount and diners. */
@RunWith(RobolectricTestRunner.class)
public class InformeVentasZonasTest {
    /**
     * Ids returned by ReportTestData in setUp; tearDown uses them to delete only the rows this
     * test made.
     */
    private int zone;
    private int first;
    private int second;

    @Before
    public void setUp() throws Exception {
        ReportTestData.connectToThisMachine();
        zone = ReportTestData.named("zonas", "TERRAZA PRUEBA");
        first = ReportTestData.closedTicket("2035-08-09 14:00:00", 9, "A", "31");
        second = ReportTestData.closedTicket("2035-08-09 15:00:00", 2, "A", "32");
        // Puts both tickets in the new zone and sets KILOMETROS to 2 on each; the assertion on
        // column 8 expects "4", the sum of 2 + 2.
        Database.getConnection().createStatement().executeUpdate(
                "UPDATE p1011997 SET ID_SECCION = " + zone + ", KILOMETROS = 2 WHERE N_PARTE IN (" + first + ", " + second + ")");
        // These lines carry the quantities the report adds up: 3 units on the first ticket and 1
        // on the second.
        ReportTestData.line(first, "801", "PAELLA", 3, 3, 9, 10, 0.82, 0, "0", 0);
        ReportTestData.line(second, "802", "CAFE", 1, 2, 2, 10, 0.18, 0, "0", 0);
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        // Lines are deleted before their tickets, and the zone last, once no ticket refers to it.
        st.executeUpdate("DELETE FROM p2011997 WHERE N_PARTE IN ('" + first + "', '" + second + "')");
        st.executeUpdate("DELETE FROM p1011997 WHERE N_PARTE IN (" + first + ", " + second + ")");
        st.executeUpdate("DELETE FROM zonas WHERE ID = " + zone);
        Database.closeConnection();
    }

    @Test
    public void aZonesTicketsAddUpToOneRow() {
        // The report runs on a fresh activity with no intent, and its period is set by hand before
        // loadReport is called.
        informe_ventas_zonas screen = Robolectric.buildActivity(informe_ventas_zonas.class).setup().get();
        screen.fromDate = "2035-08-09 00:00:00";
        screen.toDate = "2035-08-09 23:59:59";

        screen.loadReport(false);

        assertEquals(1, screen.rowCount);
        // resultRows is static on the activity class, so it is read through the class, not through
        // the screen instance.
        assertEquals("TERRAZA PRUEBA", informe_ventas_zonas.resultRows[0][5]);
        // The cell is parsed after replacing a comma with a dot because it may use a comma as
        // decimal separator; 4 is 3 + 1 units.
        assertEquals(4, Double.parseDouble(informe_ventas_zonas.resultRows[0][3].replace(",", ".")), 0.001);
        // 11 is the sum of the two ticket amounts, 9 + 2.
        assertEquals(11, screen.totalAmount, 0.001);
        assertEquals("4", informe_ventas_zonas.resultRows[0][8]);
    }

    @Test
    public void theDesignMenuOpensTheTemplateEditor() throws Exception {
        // the shipped template: no copy on the device
        File template = new File(Environment.getExternalStorageDirectory(), "tpv/plantillas/inf_ventasporzona01_solotexto.xml");
        informe_ventas_zonas screen = Robolectric.buildActivity(informe_ventas_zonas.class).setup().get();
        screen.fromDate = "2035-08-09 00:00:00";
        screen.toDate = "2035-08-09 23:59:59";
        screen.loadReport(false);

        // The menu button opens a dialog, and clicking the root of its first entry starts the
        // editor activity.
        screen.findViewById(R.id.showMenuButton).performClick();
        ViewGroup entries = ShadowDialog.getLatestDialog().findViewById(R.id.itemList);
        entries.getChildAt(0).findViewById(R.id.root).performClick();

        Intent editor = shadowOf(screen).getNextStartedActivity();
        // The editor receives the template path under external storage; the test compares the
        // whole path string.
        assertEquals(template.getPath(), editor.getStringExtra("AINFORMES_PATH"));
        // A non-null resolveActivity result means the started intent matches an activity the
        // package manager knows.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(editor, 0));
    }
}
