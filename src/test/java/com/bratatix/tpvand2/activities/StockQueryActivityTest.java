/*
 * Checks StockQueryActivity's per-warehouse stock list for an article searched by its description.
 * setUp loads the local config and creates a warehouse in this terminal's point of sale and an
 * article. It also adds a posted entry header in x1011997 with one x2011997 line of 5 units.
 * tearDown deletes those rows plus whatever the transfer test added, then closes the shared
 * connection. The insert helper returns each row's generated key, which later rows and the cleanup
 * use. Both tests type the name, press launch and read the stock shown in the list rows.
 */
package com.bratatix.tpvand2.activities;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.migration.ParameterStore;
import app.model.TpvConfig;
import app.model.Warehouse;

import com.bratatix.tpvand2.Database;
import com.bratatix.winex_pda3.R;

import java.io.FileWriter;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The stock query: an article's stock from a posted entry, found by its name. */
@RunWith(RobolectricTestRunner.class)
public class StockQueryActivityTest {
    private int warehouse;
    private int article;
    private int entry;
    /**
     * Set only by the transfer test; in the other test they stay 0, and the cleanup's deletes then
     * use ID 0.
     */
    private int other;
    private int transfer;

    /**
     * Runs one INSERT and returns its first generated key; it relies on the statement producing a
     * key, because keys.next() is not checked.
     */
    private static int insert(String sql) throws Exception {
        Statement st = Database.getConnection().createStatement();
        st.executeUpdate(sql, Statement.RETURN_GENERATED_KEYS);
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        return keys.getInt(1);
    }

    @Before
    public void setUp() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        int pointOfSale = ParameterStore.getPuntoVentaId();
        warehouse = insert("INSERT INTO almacenes (nombre, id_puntoventa) VALUES ('ALMACEN PRUEBA', " + pointOfSale + ")");
        Warehouse.cache = null; // the warehouse list is cached across screens
        article = insert("INSERT INTO at011997 (DESCRIPCIO, COSTE, PRE_VENT, TIPO) VALUES ('ACEITE PRUEBA', 3, 5, '2')");
        // The header has ENLAZADO 'S' and STOCKINI 0, and the first test expects its line's 5
        // units to count as stock.
        entry = insert("INSERT INTO x1011997 (N_FACTURA, FECHA_FAC, FECHA_CON, STOCKINI, ALMACEN, ENLAZADO, puntoventa) VALUES ('E-1', NOW(), NOW(), 0, "
                + warehouse + ", 'S', '" + pointOfSale + "')");
        insert("INSERT INTO x2011997 (IDCAB, CODART, DESCRIP, CANTIDAD, COSTE, ID_ALMACEN, PUNTOVENTA) VALUES ('" + entry + "', '" + article
                + "', 'ACEITE PRUEBA', 5, 3, " + warehouse + ", '" + pointOfSale + "')");
    }

    @After
    public void tearDown() throws Exception {
        Statement st = Database.getConnection().createStatement();
        // Lines are deleted before their headers; IDCAB is compared as text, the way the inserts
        // wrote it.
        st.executeUpdate("DELETE FROM x2011997 WHERE IDCAB IN ('" + entry + "', '" + transfer + "')");
        st.executeUpdate("DELETE FROM x1011997 WHERE ID IN (" + entry + ", " + transfer + ")");
        st.executeUpdate("DELETE FROM almacenes WHERE ID = " + other);
        st.executeUpdate("DELETE FROM at011997 WHERE ID = " + article);
        st.executeUpdate("DELETE FROM almacenes WHERE ID = " + warehouse);
        Database.closeConnection();
    }

    @Test
    public void anArticlesStockIsFoundByName() {
        StockQueryActivity screen = Robolectric.buildActivity(StockQueryActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.nombreEdit)).setText("ACEITE PRUEBA");

        screen.findViewById(R.id.launchButton).performClick();

        ListView list = screen.findViewById(R.id.stockList);
        assertEquals(1, list.getAdapter().getCount());
        // Builds the first row's view straight from the adapter, so the list needs no layout pass.
        TextView stock = list.getAdapter().getView(0, null, list).findViewById(R.id.stock);
        // The shown stock may use a decimal comma, as in "5,00", so commas become dots before
        // parsing; 5 is the entry line's quantity.
        assertEquals(5, Double.parseDouble(stock.getText().toString().replace(",", ".")), 0.001);
    }

    @Test
    public void aTransferMovesStockFromItsOriginToItsDestination() throws Exception {
        int pointOfSale = ParameterStore.getPuntoVentaId();
        // A second warehouse in the same point of sale, with the cache cleared again so the
        // screen's list includes it.
        other = insert("INSERT INTO almacenes (nombre, id_puntoventa) VALUES ('ALMACEN PRUEBA 2', " + pointOfSale + ")");
        Warehouse.cache = null;
        // a transfer note as the transfer screen writes it: 2 from the first warehouse to the second
        transfer = insert("INSERT INTO x1011997 (FECHA_FAC, FECHA_CON, STOCKINI, ALMACEN, ALMACEN_ORIGEN, ENLAZADO, puntoventa, puntoventa2) VALUES (NOW(), NOW(), 4, "
                + other + ", " + warehouse + ", 'S', '" + pointOfSale + "', '" + pointOfSale + "')");
        insert("INSERT INTO x2011997 (IDCAB, CODART, DESCRIP, CANTIDAD, COSTE, ID_ALMACEN, PUNTOVENTA) VALUES ('" + transfer + "', '" + article
                + "', 'ACEITE PRUEBA', 2, 3, " + other + ", '" + pointOfSale + "')");
        StockQueryActivity screen = Robolectric.buildActivity(StockQueryActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.nombreEdit)).setText("ACEITE PRUEBA");

        screen.findViewById(R.id.launchButton).performClick();

        ListView list = screen.findViewById(R.id.stockList);
        // One row for each warehouse that holds the article: the original one and the transfer's
        // destination.
        assertEquals(2, list.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            double stock = Double.parseDouble(((TextView) row.findViewById(R.id.stock)).getText().toString().replace(",", "."));
            // Rows are told apart by warehouse name. "ALMACEN PRUEBA 2" should show the 2 moved
            // in, and the original should show 5 − 2 = 3.
            assertEquals(((TextView) row.findViewById(R.id.almacen)).getText().toString().endsWith("2") ? 2 : 3, stock, 0.001);
        }
    }
}
