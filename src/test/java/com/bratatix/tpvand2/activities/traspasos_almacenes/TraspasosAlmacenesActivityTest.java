/*
 * Exercises TraspasosAlmacenesActivity and its controller on delivery notes stored in x1011997
 * headers and x2011997 lines. Before each test the config is loaded, the point of sale is fixed at
 * "1", and a warehouse and a tax row TT10 are inserted. TT10 becomes the default tax code, both
 * caches are cleared and the screen is built. noteWithCoffee creates a product, points the
 * controller's origin and destination at the test's warehouse and adds the product. The tests then
 * save or finalize through the screen and read the stored rows. Cleanup deletes notes, lines,
 * product, tax and warehouse, clears the caches and closes the connection.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.model.Product;
import app.model.TaxRate;
import app.model.TpvConfig;
import app.model.Warehouse;

import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import android.app.Dialog;
import android.widget.EditText;

import java.io.FileWriter;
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

/**
 * Warehouse transfers against this machine's MariaDB (schema in `tpv`): a note with a line is
 * stored with that line; finalizing marks it linked; an empty new note stores nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class TraspasosAlmacenesActivityTest {
    /**
     * Built again for each test in openScreen, after the caches are cleared, so it loads the new
     * warehouse and tax.
     */
    private TraspasosAlmacenesActivity screen;
    private int warehouse;
    private int tax;
    /**
     * Set only when noteWithCoffee runs; the empty-note test leaves it 0, and the cleanup's
     * product delete then uses ID 0.
     */
    private int product;

    /**
     * Binds the value to the statement's one placeholder, runs the insert and returns the first
     * generated key.
     */
    private static int insert(String sql, String value) throws Exception {
        PreparedStatement st = Database.getConnection().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        st.setString(1, value);
        st.executeUpdate();
        ResultSet keys = st.getGeneratedKeys();
        keys.next();
        return keys.getInt(1);
    }

    @Before
    public void openScreen() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
        // This terminal's point of sale: the seeded 1 (an earlier loadSettings without a station leaves -1).
        pendientes.puntoVenta = "1";
        // The warehouse name goes through the placeholder, while the point of sale is written into
        // the SQL text.
        warehouse = insert("INSERT INTO almacenes (nombre, id_puntoventa) VALUES (?, " + pendientes.getPuntoVenta() + ")", "CENTRAL");
        Warehouse.cache = null; // the warehouse list is cached across screens
        tax = insert("INSERT INTO ivas (codigo, tipo) VALUES (?, 10)", "TT10");
        TaxRate.cache = null; // so is the tax list (an earlier screen may have loaded it without TT10)
        // Makes the tax row inserted just above the default tax code.
        Database.defaultTaxCode = "TT10";
        screen = Robolectric.buildActivity(TraspasosAlmacenesActivity.class).setup().get();
    }

    @After
    public void removeRowsAndDisconnect() throws Exception {
        Statement st = Database.getConnection().createStatement();
        // Lines are deleted through their headers' warehouse, so every note a test stored goes,
        // including ones whose ID it never read.
        st.executeUpdate("DELETE FROM x2011997 WHERE idcab IN (SELECT id FROM x1011997 WHERE almacen = " + warehouse + ")");
        st.executeUpdate("DELETE FROM x1011997 WHERE almacen = " + warehouse);
        st.executeUpdate("DELETE FROM at011997 WHERE id = " + product);
        st.executeUpdate("DELETE FROM ivas WHERE id = " + tax);
        st.executeUpdate("DELETE FROM almacenes WHERE id = " + warehouse);
        Warehouse.cache = null; // drop the removed rows from the caches
        TaxRate.cache = null;
        Database.closeConnection();
    }

    /**
     * Returns the cantidad of every line under one note ID.
     */
    private ResultSet lines(int note) throws Exception {
        PreparedStatement st = Database.getConnection().prepareStatement("SELECT cantidad FROM x2011997 WHERE idcab = ?");
        st.setInt(1, note);
        return st.executeQuery();
    }

    /** A new note from and to this test's warehouse (the shared database may hold others) with quantity of one product. */
    private void noteWithCoffee(double quantity) throws Exception {
        // The assignment inside the call records the new product's ID for cleanup before the
        // product is looked up.
        Product coffee = Product.findById(product = insert("INSERT INTO at011997 (descripcio) VALUES (?)", "CAFE"));
        // The test's warehouse is picked by ID because the shared list may hold others, and it is
        // used as both destination and origin.
        for (Warehouse w : screen.controller.getWarehouses()) {
            if (w.getId() == warehouse) {
                screen.controller.setDestinationWarehouse(w);
                screen.controller.setOriginWarehouse(w);
            }
        }
        screen.controller.addProduct(coffee, quantity);
    }

    @Test
    public void aNoteWithALineIsStoredAndFinalized() throws Exception {
        noteWithCoffee(2);
        // Size before saving; the new note is then expected at index before.
        int before = screen.controller.getDeliveryNotes().size();

        screen.saveAlbaran();

        assertEquals(before + 1, screen.controller.getDeliveryNotes().size());
        int note = screen.controller.getDeliveryNotes().get(before).getId();
        ResultSet rs = lines(note);
        assertTrue(rs.next());
        assertEquals(2.0, rs.getDouble(1), 0.001);

        // Reopens the stored note so that finalizeAlbaran acts on it; its header is then expected
        // to have ENLAZADO "S".
        screen.controller.openDeliveryNote(screen.controller.getDeliveryNotes().get(before));
        screen.finalizeAlbaran();
        PreparedStatement st = Database.getConnection().prepareStatement("SELECT enlazado FROM x1011997 WHERE id = ?");
        st.setInt(1, note);
        rs = st.executeQuery();
        assertTrue(rs.next());
        assertEquals("S", rs.getString(1));
    }

    @Test
    public void anEmptyNewNoteStoresNothing() throws Exception {
        // No product has been added, so the controller holds an empty new note.
        int before = screen.controller.getDeliveryNotes().size();

        screen.saveAlbaran();

        assertEquals(before, screen.controller.getDeliveryNotes().size());
        // Saving the empty note adds no note and leaves the controller not marked as modified.
        assertFalse(screen.controller.isModified());
    }

    @Test
    public void theConceptDialogSetsTheNotesAndLeavesTheInvoiceNumber() throws Exception {
        noteWithCoffee(1);

        screen.findViewById(R.id.Button_concepto).performClick();
        Dialog concept = ShadowDialog.getLatestDialog();
        ((EditText) concept.findViewById(R.id.ET_IDCODESCAPE)).setText("Envío");
        // Confirms the concept dialog; the screen is expected to show "Envío" with a leading
        // asterisk while the invoice field keeps "TRASPASO".
        concept.findViewById(R.id.Button01).performClick();

        assertEquals("*Envío", screen.accountNameText.getText().toString());
        assertEquals("TRASPASO", screen.invoiceNumberEdit.getText().toString());
        // Both values are expected in the stored header: the concept in observaci without the
        // asterisk, and the invoice number in n_factura.
        screen.saveAlbaran();
        PreparedStatement st = Database.getConnection().prepareStatement("SELECT observaci, n_factura FROM x1011997 WHERE almacen = ?");
        st.setInt(1, warehouse);
        ResultSet rs = st.executeQuery();
        assertTrue(rs.next());
        assertEquals("Envío", rs.getString(1));
        assertEquals("TRASPASO", rs.getString(2));
    }
}
