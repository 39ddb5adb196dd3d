package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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
import org.robolectric.shadows.ShadowLooper;

/** Moving a line of an open account to a new account (traspasos_cuentas, as the sales screen opens it). */
@RunWith(RobolectricTestRunner.class)
public class TraspasosCuentasTest {
    private int origin;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings();
        PreparedStatement st = Database.getConnection().prepareStatement(
                "INSERT INTO p1011997 (FECHA_FAC, TOTAL, ENLAZADO, BORRADO, OBSERVACI2, PUNTOVENTA, ID_PUESTO) VALUES (NOW(), 5, 'N', '0', 'MESA PRUEBA', ?, ?)",
                Statement.RETURN_GENERATED_KEYS);
        st.setInt(1, pendientes.getPuntoVenta());
        st.setInt(2, pendientes.getWorkstationId());
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        origin = keys.getInt(1);
        ReportTestData.line(origin, "1", "CAFE", 2, 1.5, 3, 10, 0.27, 0, "0", 0);
        ReportTestData.line(origin, "2", "TOSTADA", 1, 2, 2, 10, 0.18, 0, "0", 0);
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate("DELETE FROM p2011997 WHERE DESCRIP IN ('CAFE', 'TOSTADA') AND N_PARTE IN (SELECT N_PARTE FROM p1011997 WHERE OBSERVACI2 = 'MESA PRUEBA')");
        st.executeUpdate("DELETE FROM p1011997 WHERE OBSERVACI2 = 'MESA PRUEBA'");
        Database.closeConnection();
    }

    private static int count(String sql) throws Exception {
        ResultSet rs = Database.getConnection().createStatement().executeQuery(sql);
        rs.next();
        return rs.getInt(1);
    }

    @Test
    public void aLineMovedToANewAccountIsStoredThere() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), traspasos_cuentas.class)
                .putExtra("n_parte", String.valueOf(origin)).putExtra("abrirdestino", false);
        traspasos_cuentas screen = Robolectric.buildActivity(traspasos_cuentas.class, intent).setup().get();
        assertEquals(2, screen.lineasOrigen.size());
        int toast = screen.lineasOrigen.get(0).description.equals("TOSTADA") ? 0 : 1;
        ((ListView) screen.findViewById(R.id.list_cuenta_origen)).performItemClick(null, toast, toast);
        screen.findViewById(R.id.BT_ADD_ONE).performClick();
        assertEquals(1, screen.lineasDestino.size());

        screen.findViewById(R.id.BT_TRASPASAR_Y_CERRAR).performClick();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }

        assertTrue(screen.isFinishing());
        assertEquals(1, count("SELECT COUNT(*) FROM p2011997 WHERE DESCRIP = 'CAFE' AND N_PARTE = '" + origin + "'"));
        assertEquals(0, count("SELECT COUNT(*) FROM p2011997 WHERE DESCRIP = 'TOSTADA' AND N_PARTE = '" + origin + "'"));
        int destination = screen.cuentaDestino.value;
        assertTrue(destination > 0 && destination != origin);
        assertEquals(1, count("SELECT COUNT(*) FROM p2011997 WHERE DESCRIP = 'TOSTADA' AND N_PARTE = '" + destination + "'"));
    }
}
