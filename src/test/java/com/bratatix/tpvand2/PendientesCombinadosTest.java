/*
 * Robolectric tests that drive the sales screen (pendientes) against a live database. setUp seeds
 * an employee, a wine sold by glass or bottle, a burger whose combination group offers a family of
 * sides, a 10% discount, and a zone with one table. It then logs the waiter in through MenuTest
 * and opens the CARTA P4 family. Each test taps labelled views with PendientesTest.click and
 * checks the screen's total label and the rows stored under pendientes.currentTicket. tearDown
 * deletes every seeded row, resets the static state that pendientes and Zone keep between tests,
 * and closes the connection.
 */
package com.bratatix.tpvand2;

import static com.bratatix.tpvand2.PendientesTest.click;
import static com.bratatix.tpvand2.PendientesTest.clickItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.migration.ParameterStore;
import app.model.AppParamDefinitions;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The sales screen's fractions, combinations, discount picker and second account at a table,
 * reached from Menu ("Entrar") with an operator logged in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h768dp-land-mdpi")
public class PendientesCombinadosTest {
    /**
     * Ids are the strings Database.insertRecord returns. fractionIds joins the two ct011997 ids
     * with ", " so tearDown can drop both in one IN list.
     */
    private String employeeId, familyId, sidesId, wineId, fractionIds, groupId, discountId, zoneId, tableId;
    /**
     * Highest movimientos_cambio id before the test, or 0 on an empty table through COALESCE.
     * tearDown removes only the rows above it.
     */
    private int lastMovement;
    private ActivityController<pendientes> controller;
    private pendientes screen;

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // currentUser is static and outlives each test, so it is reset to "-1" here and again in
        // tearDown.
        pendientes.currentUser = "-1";
        // Refreshed before the employee insert, which writes ParameterStore.getPuestoId() into
        // PUESTOS.
        ParameterStore.refresh();
        // Passing null to read binds no parameter.
        lastMovement = Integer.parseInt(read("SELECT COALESCE(MAX(id), 0) FROM movimientos_cambio", null));
        employeeId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('CAMARERO P4', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        familyId = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('CARTA P4')");
        sidesId = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('GUARNICIONES P4')");
        // wine sells by the glass or the bottle
        wineId = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT) VALUES ('VINO TINTO', " + familyId + ", 9)");
        String glass = Database.insertRecord("INSERT INTO ct011997 (DESCRIPCIO) VALUES ('COPA')");
        String bottle = Database.insertRecord("INSERT INTO ct011997 (DESCRIPCIO) VALUES ('BOTELLA')");
        // Each fraction has its own price: 2.5 a glass and 12 a bottle, against the wine's own
        // PRE_VENT of 9.
        Database.insertRecord("INSERT INTO fracciones (ID_ART, ID_FRACC, PRECIO) VALUES (" + wineId + ", " + glass + ", 2.5)");
        Database.insertRecord("INSERT INTO fracciones (ID_ART, ID_FRACC, PRECIO) VALUES (" + wineId + ", " + bottle + ", 12)");
        fractionIds = glass + ", " + bottle;
        // a burger comes with a side: the sides' family is its combination group's choice
        String burger = Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT) VALUES ('HAMBURGUESA', " + familyId + ", 8)");
        // PRE_COMB 0.5 is what the side adds under the burger.
        // aCombinationChoiceGoesWithItsMainLine expects 8 + 0.5 = 8,50.
        Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT, PRE_COMB) VALUES ('PATATAS', " + sidesId + ", 3, 0.5)");
        groupId = Database.insertRecord("INSERT INTO art_grupos_combinacion (nombre) VALUES ('GUARNICION')");
        // The group is tied to the burger as its main article here, and to the sides' family on
        // the next line, through two art_combinados rows.
        Database.insertRecord("INSERT INTO art_combinados (ID_GRUPO_COMBINACION, ID_ARTICULO_PRINCIPAL) VALUES (" + groupId + ", " + burger + ")");
        Database.insertRecord("INSERT INTO art_combinados (ID_GRUPO_COMBINACION, ID_FAMILIA) VALUES (" + groupId + ", " + sidesId + ")");
        discountId = Database.insertRecord("INSERT INTO descuentos (NOMBRE, DESCUENTO, TIPO) VALUES ('SOCIO P4', 10, '0')");
        // Switched on for the discount test and back off in tearDown.
        AppParamDefinitions.discountsSalesTypes.setEditable(true);
        zoneId = Database.insertRecord("INSERT INTO zonas (NOMBRE, tipo, TARIFA) VALUES ('TERRAZA P4', 1, '1')");
        tableId = Database.insertRecord("INSERT INTO mesas (NOMBRE, SALA, NUMERO) VALUES ('MESA P4', " + zoneId + ", 4)");
        // Clears the cached zones so the zone just inserted is read.
        app.model.Zone.cache = null;

        // Menu: "Entrar" opens the sales screen, where the waiter logs in
        controller = MenuTest.enterSalesScreen(employeeId);
        screen = controller.get();
        // Opens the family so its articles' buttons are on screen for every test.
        click(root(), "CARTA P4");
    }

    @After
    public void tearDown() throws Exception {
        // The screen is destroyed before its rows are deleted.
        controller.destroy();
        AppParamDefinitions.discountsSalesTypes.setEditable(false);
        delete("DELETE FROM p2011997 WHERE OPERARIO = ?", employeeId);
        delete("DELETE FROM p1011997 WHERE CODAGENTE = ?", employeeId);
        delete("DELETE FROM p1011997 WHERE ID_SINTOMA = ?", tableId);
        delete("DELETE FROM mesas WHERE ID = ?", tableId);
        delete("DELETE FROM zonas WHERE ID = ?", zoneId);
        delete("DELETE FROM descuentos WHERE ID = ?", discountId);
        delete("DELETE FROM art_combinados WHERE ID_GRUPO_COMBINACION = ?", groupId);
        delete("DELETE FROM art_grupos_combinacion WHERE ID = ?", groupId);
        delete("DELETE FROM fracciones WHERE ID_ART = ?", wineId);
        Database.executeUpdate("DELETE FROM ct011997 WHERE ID IN (" + fractionIds + ")");
        Database.executeUpdate("DELETE FROM at011997 WHERE FAMILIA IN (" + familyId + ", " + sidesId + ")");
        Database.executeUpdate("DELETE FROM fa011997 WHERE ID IN (" + familyId + ", " + sidesId + ")");
        delete("DELETE FROM cl011997 WHERE ID = ?", employeeId);
        // Passed as a string because delete binds only strings.
        delete("DELETE FROM movimientos_cambio WHERE id > ?", String.valueOf(lastMovement));
        pendientes.currentUser = "-1";
        pendientes.resetCurrentAccount();
        // Cleared again so the next test does not see this test's zone.
        app.model.Zone.cache = null; // the table map keeps the zones it read
        Database.closeConnection();
    }

    private View root() {
        return screen.getWindow().getDecorView();
    }

    /**
     * Runs sql with its single ? bound to id as a string.
     */
    private static void delete(String sql, String id) throws Exception {
        try (PreparedStatement st = Database.getConnection().prepareStatement(sql)) {
            st.setString(1, id);
            st.executeUpdate();
        }
    }

    /**
     * Returns the first column of the first row, or null when the query finds no row.
     */
    private static String read(String sql, String id) throws Exception {
        try (PreparedStatement st = Database.getConnection().prepareStatement(sql)) {
            if (id != null) st.setString(1, id);
            ResultSet rs = st.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void anArticleSellsByTheFractionChosenOnTheScreen() throws Exception {
        click(root(), "VINO TINTO");
        // Tapping an article that has fractions shows the fraction grid. Choosing a fraction hides
        // it and sells the line.
        assertEquals(View.VISIBLE, screen.fractionGrid.getVisibility());
        click(root(), "COPA");
        assertEquals(View.GONE, screen.fractionGrid.getVisibility());
        // The label uses a decimal comma, while the stored PRE_VENT reads back as "2.5".
        assertEquals("2,50", pendientes.totalLabel.getText().toString());
        // The line's description joins the article and the fraction names.
        assertEquals("VINO TINTO COPA", read("SELECT DESCRIP FROM p2011997 WHERE N_PARTE = ?", pendientes.currentTicket));
        assertEquals("2.5", read("SELECT PRE_VENT FROM p2011997 WHERE N_PARTE = ?", pendientes.currentTicket));
    }

    /** A quantity typed before an article with fractions sells that many of the fraction tapped. */
    @Test
    public void aQuantityTypedBeforeTheArticleSellsThatManyOfTheFraction() throws Exception {
        click(root(), "2");
        click(root(), "VINO TINTO");
        click(root(), "COPA");
        // Two glasses at 2.5 each make 5,00.
        assertEquals("5,00", pendientes.totalLabel.getText().toString());
        assertEquals("2", read("SELECT CANTIDAD FROM p2011997 WHERE N_PARTE = ?", pendientes.currentTicket));
    }

    @Test
    public void aCombinationChoiceGoesWithItsMainLine() throws Exception {
        click(root(), "HAMBURGUESA");
        // The burger is a group's main article, so the choice panel opens.
        assertEquals(View.VISIBLE, screen.combinadosPanel.getVisibility());
        click(root(), "PATATAS");
        assertEquals("8,50", pendientes.totalLabel.getText().toString());
        String main = read("SELECT NUM FROM p2011997 WHERE N_PARTE = ? AND DESCRIP = 'HAMBURGUESA'", pendientes.currentTicket);
        // The main line's ID_COMB is its own NUM. The side carries the same ID_COMB with
        // TIPOCOMBINABLE "S2", which ties it to the burger.
        assertEquals(main, read("SELECT ID_COMB FROM p2011997 WHERE N_PARTE = ? AND DESCRIP = 'HAMBURGUESA'", pendientes.currentTicket));
        assertEquals("S2 " + main, read("SELECT CONCAT(TIPOCOMBINABLE, ' ', ID_COMB) FROM p2011997 WHERE N_PARTE = ? AND DESCRIP = 'PATATAS'", pendientes.currentTicket));
    }

    @Test
    public void aDiscountPickedInTheDiscountDialogGoesOnTheAccount() throws Exception {
        click(root(), "HAMBURGUESA");
        // Ends the combination without a side, so the account holds only the burger at 8.
        click(root(), "FIN COMBINADO");
        click(root(), "DCTO TOTAL");
        // DCTO TOTAL starts dialog_descuentos for a result. The test builds the picker from that
        // intent, taps the discount and hands the picker's result back with receiveResult.
        Intent request = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(dialog_descuentos.class.getName(), request.getComponent().getClassName());
        dialog_descuentos picker = Robolectric.buildActivity(dialog_descuentos.class, request).setup().get();
        click(picker.getWindow().getDecorView(), "SOCIO P4");
        shadowOf(screen).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // 8 less 10% gives 7,20, and the line stores DESCUENTO 10.
        assertEquals("7,20", pendientes.totalLabel.getText().toString());
        assertEquals("10", read("SELECT DESCUENTO FROM p2011997 WHERE N_PARTE = ?", pendientes.currentTicket));
    }

    @Test
    public void aSecondAccountOpensAtTheSameTable() throws Exception {
        click(root(), "MESAS");
        // MESAS starts the table map. Choosing the zone and then the table makes it finish.
        Intent map = shadowOf(screen).getNextStartedActivity();
        selecmesa tables = Robolectric.buildActivity(selecmesa.class, map).setup().get();
        ShadowLooper.idleMainLooper();
        clickItem(tables.findViewById(R.id.list_zonas), "TERRAZA P4");
        clickItem(tables.findViewById(R.id.list_mesas), "MESA P4");
        // The map finishes after work the main looper alone does not complete, so the loop polls
        // up to 100 times, sleeping 50 ms each time.
        for (int i = 0; i < 100 && !tables.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        // RESULT_OK is handed back without data, so the screen takes the table from the map's own
        // choice.
        shadowOf(screen).receiveResult(map, Activity.RESULT_OK, null);
        click(root(), "VINO TINTO");
        click(root(), "BOTELLA");
        // The bottle makes an account at the table, and it is kept to compare with the one that
        // follows.
        String first = pendientes.currentTicket;
        click(root(), "NUEVA EN MESA");
        assertNotEquals(first, pendientes.currentTicket);
        // NUEVA EN MESA opens a second account on the same table. Both keep the table in
        // ID_SINTOMA, so the table counts two live accounts (BORRADO 0). The new account starts at
        // 0,00.
        assertEquals(tableId, read("SELECT ID_SINTOMA FROM p1011997 WHERE N_PARTE = ?", pendientes.currentTicket));
        assertEquals("2", read("SELECT COUNT(*) FROM p1011997 WHERE ID_SINTOMA = ? AND BORRADO = 0", tableId));
        assertEquals("0,00", pendientes.totalLabel.getText().toString());
    }
}
