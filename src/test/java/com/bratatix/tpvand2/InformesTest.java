/*
 * Drives the reports-menu activity in three ways. Each button is clicked and the intent it starts
 * is read back. The closings button is reached through backoffice and the sales screen on a small
 * landscape configuration. An "accion" of "deudas" is shown to forward straight to the
 * pending-payments report. The connection opened in @Before is closed in @After.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.migration.ParameterStore;

import com.bratatix.tpvand2.activities.BackofficeActivity;

import com.bratatix.winex_pda3.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The reports menu (informes): each button opens its report screen; accion "deudas" opens the debts report at once. */
@RunWith(RobolectricTestRunner.class)
public class InformesTest {

    @Before
    public void connect() throws Exception {
        ReportTestData.connectToThisMachine();
    }

    @After
    public void disconnect() {
        Database.closeConnection();
    }

    /** The screen the button opens, with the period and employee extras it passes. */
    private static String opened(informes menu, int button) {
        // For example, BT_EMPLEADOS gives "informe_vtasperiodo dia empleados": the package prefix
        // is stripped, then the "periodo" value and the word "empleados" are appended when those
        // extras exist.
        menu.findViewById(button).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue of started activities,
        // so back-to-back calls each read the intent of their own click.
        Intent next = shadowOf(menu).getNextStartedActivity();
        String screen = next.getComponent().getClassName().replace("com.bratatix.tpvand2.", "");
        if (next.hasExtra("periodo")) screen += " " + next.getStringExtra("periodo");
        // Only the presence of the "empleados" extra is checked, not its value.
        if (next.hasExtra("empleados")) screen += " empleados";
        return screen;
    }

    @Test
    public void eachButtonOpensItsReport() {
        informes menu = Robolectric.buildActivity(informes.class).setup().get();

        assertEquals("informe_vtasperiodo dia empleados", opened(menu, R.id.BT_EMPLEADOS));
        assertEquals("informe_vtasperiodo mes empleados", opened(menu, R.id.BT_EMPLEADOSMES));
        assertEquals("informe_vtasperiodo hora", opened(menu, R.id.bt_vtashora));
        assertEquals("informe_vtasperiodo dia", opened(menu, R.id.bt_vtasdias));
        assertEquals("informe_vtasperiodo diasemana", opened(menu, R.id.bt_vtasdiasemana));
        assertEquals("informe_vtasperiodo mes", opened(menu, R.id.bt_vtasmes));
        assertEquals("informe_vtasperiodoiva dia", opened(menu, R.id.BT_VTASDIAIVA));
        assertEquals("informe_vtasperiodoiva mes", opened(menu, R.id.BT_VTASMESIVA));
        assertEquals("informe_pte_cobro dias", opened(menu, R.id.BT_PTE_COBRO));
        assertEquals("informe_invitaciones dias", opened(menu, R.id.BT_INF_INVITACIONES));
        assertEquals("informe_descuentos dias", opened(menu, R.id.BT_INF_DESCUENTOS));
        assertEquals("informe_ventas", opened(menu, R.id.bt_ventas));
        assertEquals("informe_familias", opened(menu, R.id.BT_VENTAS_FAMILIAS));
        assertEquals("informe_articulos_vendidos", opened(menu, R.id.BT_VENTAS_ARTICULOS));
        assertEquals("informe_ventas_zonas", opened(menu, R.id.BT_VENTAS_ZONAS));
        assertEquals("informe_cierres_de_caja", opened(menu, R.id.bt_cierres));
        assertEquals("informes_varios", opened(menu, R.id.BT_INFORMES_VARIOS));
        assertEquals("informe_actuaciones", opened(menu, R.id.BT_EXTRANIAS));
        assertEquals("informe_produccion_operarios01", opened(menu, R.id.BT_PRODUCCION_OPERARIOS));
        assertEquals("informe_operarios1", opened(menu, R.id.BT_PRODUCCION_OP));
        assertEquals("articulos_stock", opened(menu, R.id.BT_STOCK));
    }

    @Test
    @Config(qualifiers = "w853dp-h533dp-land-hdpi")
    public void theClosingsReportShowsOnAScreenNarrowerThanTheWideLayout() throws Exception {
        // The employee is assigned to this terminal's station, so the operator dialog lists them;
        // enterSalesScreen walks pendientes.employees until it finds that id.
        StartTest.pointSettingsAtThisMachine();
        pendientes.loadSettings();
        String employee = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('OPERARIO INFORMES', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        // "-1" stands for no operator logged in, so the sales screen asks for one.
        pendientes.currentUser = "-1";
        ActivityController<pendientes> sales = MenuTest.enterSalesScreen(employee);
        try {
            BackofficeActivity backoffice = Robolectric.buildActivity(BackofficeActivity.class).setup().get();
            backoffice.findViewById(R.id.informesButton).performClick();
            // The informes intent is taken from the sales activity's queue of started activities,
            // not from the backoffice activity's queue.
            informes menu = Robolectric.buildActivity(informes.class, shadowOf(sales.get()).getNextStartedActivity()).setup().get();

            assertEquals(View.VISIBLE, menu.findViewById(R.id.bt_cierres).getVisibility());
            assertEquals("informe_cierres_de_caja", opened(menu, R.id.bt_cierres));
        } finally {
            sales.destroy();
            pendientes.currentUser = "-1";
            Database.executeUpdate("DELETE FROM cl011997 WHERE ID = " + employee);
        }
    }

    @Test
    public void theDebtsActionOpensTheCustomersPendingReport() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), informes.class)
                .putExtra("accion", "deudas").putExtra("id_accion", "42");

        // No click is needed: building the activity with this intent already starts the next
        // screen.
        informes menu = Robolectric.buildActivity(informes.class, intent).setup().get();

        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(informe_pte_cobro.class.getName(), next.getComponent().getClassName());
        // The "id_accion" value is passed on to the report as "id_cliente".
        assertEquals("42", next.getStringExtra("id_cliente"));
    }
}
