/*
 * Seeds one cash closing and two tickets linked to it, then opens the cash-closing report, sets
 * its period and loads it with loadData(false) to check the row it builds. The closing's generated
 * ID ties the data together: both ticket inserts store it in ID_CIERRE. Teardown deletes the
 * tickets by that ID before deleting the closing itself.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;

import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Cash closings (informes -> cierres): a closing of the period with its tickets' total, cash and count difference. */
@RunWith(RobolectricTestRunner.class)
public class InformeCierresDeCajaTest {
    private int closing;

    @Before
    public void setUp() throws Exception {
        ReportTestData.connectToThisMachine();
        Statement st = Database.getConnection().createStatement();
        // The closing is numbered 55 and dated inside the queried day. Its generated key is read
        // back because the tickets must reference it.
        st.executeUpdate("INSERT INTO cierres (NUMERO, FECHA, IMPORTE, CAJA, CAMBIO, CONTADO, PAGOS, COBROS, PUESTO) VALUES (55, '2035-07-08 22:00:00', 20, 20, 50, 72, 0, 0, 1)",
                Statement.RETURN_GENERATED_KEYS);
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        closing = keys.getInt(1);
        // Tickets of 12 and 8 with IDCOBRO C add up to 20. The test expects 20 both as the row
        // total and as the amount under C.
        st.executeUpdate("INSERT INTO p1011997 (FECHA_FIN, TOTAL, IMPORTE, IVA, ENLAZADO, BORRADO, IDCOBRO, ID_CIERRE) VALUES ('2035-07-08 13:00:00', 12, 10.91, 1.09, 'S', '0', 'C', " + closing + ")");
        st.executeUpdate("INSERT INTO p1011997 (FECHA_FIN, TOTAL, IMPORTE, IVA, ENLAZADO, BORRADO, IDCOBRO, ID_CIERRE) VALUES ('2035-07-08 21:00:00', 8, 7.27, 0.73, 'S', '0', 'C', " + closing + ")");
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate("DELETE FROM p1011997 WHERE ID_CIERRE = " + closing);
        st.executeUpdate("DELETE FROM cierres WHERE ID = " + closing);
        Database.closeConnection();
    }

    @Test
    public void aClosingIsListedWithItsTotalCashAndDifference() {
        informe_cierres_de_caja screen = Robolectric.buildActivity(informe_cierres_de_caja.class).setup().get();
        screen.mindesde = "2035-07-08 00:00:00";
        screen.minhasta = "2035-07-08 23:59:59";

        screen.loadData(false);

        // Only this one closing falls in the period, so exactly one row is expected.
        assertEquals(1, screen.lineas.size());
        CashClosingRow row = screen.lineas.get(0);
        assertEquals(55, row.number);
        assertEquals(20, row.total, 0.001);
        // From the inserted figures, CONTADO 72 less CAMBIO 50 less the 20 total comes to this
        // expected 2.
        assertEquals(2, row.difference, 0.001);
        // The map is keyed by the tickets' IDCOBRO code; its values are read as CierreCobroLinea,
        // hence the cast.
        assertEquals(20, ((CierreCobroLinea) row.paymentMethodsByCode.get("C")).amount, 0.001);
    }
}
