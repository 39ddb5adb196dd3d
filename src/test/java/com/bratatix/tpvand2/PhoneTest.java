/*
 * Drives the app with Robolectric on a phone-sized screen. It goes from the start menu through
 * choosing an operator, a sale and the sales screen's dialogs, using rows inserted before each
 * test and deleted after it. Views are found by their shown text with shown and pressed with
 * touch, which scrolls each one into place, checks nothing lies over its centre and sends down and
 * up events to the window root. Each window is then walked by assertReachable and check. After
 * every step, idle runs posted work, layout and drawing before the next lookup. The test reads and
 * sets static state on pendientes (currentUser, employees, linesList, menuPanel), which setUp and
 * tearDown reset.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import app.migration.ParameterStore;

import com.bratatix.winex_pda3.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The way in on a phone of 360 by 740 dp, behind the licence gate, by touches on what each window shows: Menu,
 * Entrar, the operator, the sales screen, a family and its article, MÁS OPCIONES, COBRAR and MESAS. On each window
 * every shown control has a size and lies inside the window (or inside a view that scrolls), and each touch, sent
 * to the window at the control's centre, does what the control is for.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port-mdpi")
public class PhoneTest {
    /**
     * Keys returned by Database.insertRecord in setUp; tearDown deletes rows by these same keys.
     */
    private String employeeId;
    private String familyId;
    private String cashId;

    @Before
    public void setUp() throws Exception {
        // Parameters are loaded before any insert, because the employee row takes its PUESTOS from
        // ParameterStore.getPuestoId().
        StartTest.pointSettingsAtThisMachine();
        ParameterStore.refresh();
        // Starts with no operator chosen, so the sales screen asks for one; the test later checks
        // that the chosen id is stored here.
        pendientes.currentUser = "-1";
        employeeId = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO, PUESTOS) VALUES ('CAMARERA MOVIL', 'EMPLEADO', '" + ParameterStore.getPuestoId() + "')");
        familyId = Database.insertRecord("INSERT INTO fa011997 (NOMBRE) VALUES ('ZUMOS MOVIL')");
        // The article is put in the inserted family, so touching that family shows it.
        Database.insertRecord("INSERT INTO at011997 (DESCRIPCIO, FAMILIA, PRE_VENT) VALUES ('ZUMO NARANJA', " + familyId + ", 2.2)");
        cashId = Database.insertRecord("INSERT INTO fcobros (CODIGO, NOMBRE, NUMERO, TIPO, ACTIVA) VALUES ('T', 'EFECTIVO MOVIL', '92', '0', 1)");
    }

    @After
    public void tearDown() throws Exception {
        // Rows written by the test's sale are removed by the operator id, and the operator row
        // itself is deleted last.
        Database.executeUpdate("DELETE FROM p2011997 WHERE OPERARIO = " + employeeId);
        Database.executeUpdate("DELETE FROM p1011997 WHERE CODAGENTE = " + employeeId);
        Database.executeUpdate("DELETE FROM at011997 WHERE FAMILIA = " + familyId);
        Database.executeUpdate("DELETE FROM fa011997 WHERE ID = " + familyId);
        Database.executeUpdate("DELETE FROM fcobros WHERE ID = " + cashId);
        Database.executeUpdate("DELETE FROM cl011997 WHERE ID = " + employeeId);
        pendientes.currentUser = "-1";
        // Static sales state outlives the activity, so it is reset here along with currentUser.
        pendientes.resetCurrentAccount();
        Database.closeConnection();
    }

    @Test
    public void everyControlOnTheWayInLiesOnThePhoneAndTakesATouch() throws Exception {
        Menu menu = Robolectric.buildActivity(Menu.class).setup().get();
        assertReachable(menu.getWindow().getDecorView());
        touch(menu.findViewById(R.id.Buttonentrar));
        // Entrar starts an activity rather than showing a view, so the started intent is read from
        // the shadow and built by hand.
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertNotNull("Entrar opened nothing", next);
        ActivityController<pendientes> sales = Robolectric.buildActivity(pendientes.class, next).setup();
        // The operator chooser is a dialog shown after setup, so posted work must run before the
        // latest dialog is taken.
        idle();
        View operators = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertReachable(operators);
        // the operator's button draws its name in its picture
        GridView grid = operators.findViewById(R.id.LinearLay_comb);
        // The grid's positions follow pendientes.employees, so the index of the inserted id is its
        // adapter position. Subtracting the first visible position turns that into a child index,
        // because the grid only holds children for the rows it shows.
        int position = 0;
        while (!pendientes.employees[position][0].equals(employeeId)) position++;
        touch(grid.getChildAt(position - grid.getFirstVisiblePosition()));
        assertEquals(employeeId, pendientes.currentUser);

        View screen = sales.get().getWindow().getDecorView();
        touch(shown(screen, "ZUMOS MOVIL"));
        touch(shown(screen, "ZUMO NARANJA"));
        // A single touch on the article must add exactly one line to the account list.
        assertEquals(1, pendientes.linesList.getAdapter().getCount());
        assertReachable(screen);

        touch(shown(screen, "MENÚ"));
        touch(shown(screen, "MÁS OPCIONES"));
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue("MÁS OPCIONES opened nothing", more instanceof MoreOptionsDialog && more.isShowing());
        assertReachable(more.getWindow().getDecorView());
        more.dismiss();
        touch(screen, screen.getWidth() / 10f, screen.getHeight() / 2f); // beside the menu, back to the account
        // isShown is false when the panel or any of its parents is hidden.
        assertTrue("the menu stays over the account", !pendientes.menuPanel.isShown());

        touch(shown(screen, "COBRAR"));
        Dialog payment = ShadowDialog.getLatestDialog();
        // Comparing with more makes sure a new dialog appeared, and not the dismissed options
        // dialog still reported as latest.
        assertTrue("COBRAR opened nothing", payment != more && payment.isShowing());
        assertReachable(payment.getWindow().getDecorView());
        payment.dismiss();

        touch(shown(screen, "MESAS"));
        Activity last = sales.get();
        Intent tables = shadowOf(last).getNextStartedActivity();
        // MESAS may start selecmesa or stay on the sales screen. Either way, the activity now in
        // front is checked and saved as phone.png.
        if (tables != null) last = Robolectric.buildActivity(selecmesa.class, tables).setup().get();
        assertReachable(last.getWindow().getDecorView());
        StartTest.show(last, "phone.png");
        sales.destroy();
    }

    /** The shown view that holds text (the clickable row or button around it). */
    static View shown(View view, String text) {
        // Hidden views and everything under them are skipped; the first match in depth-first child
        // order wins.
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString().trim())) {
            View tapped = view;
            while (!tapped.isClickable() && tapped.getParent() instanceof View && !(tapped.getParent() instanceof AdapterView)) tapped = (View) tapped.getParent();
            return tapped.isClickable() ? tapped : view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A finger down and up at the centre of view, where nothing lies over it, sent to its window (scrolled to it first). */
    static void touch(View view) {
        assertNotNull("not on the screen", view);
        // Passing true makes a ScrollView or list jump to the view without animation, before its
        // place is measured.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        idle();
        Rect whole = new Rect();
        // getGlobalVisibleRect gives the part left after clipping, so an equal width and height
        // mean no edge is cut off by a scrolling parent or the screen.
        assertTrue("not whole on the screen: " + view, view.isShown() && view.getGlobalVisibleRect(whole)
                && whole.width() == view.getWidth() && whole.height() == view.getHeight());
        View window = view.getRootView();
        // Walking up from the topmost view at the centre must reach view before the root;
        // otherwise another view would take the touch. A label inside a button passes, while an
        // overlay drawn over it fails.
        View top = topmost(window, whole.centerX(), whole.centerY());
        for (View under = top; under != view; under = (View) under.getParent()) {
            assertTrue(view + " lies under " + top, under.getParent() instanceof View);
        }
        touch(window, whole.centerX(), whole.centerY());
    }

    static void touch(View window, float x, float y) {
        // Both events share one down time, and the up is stamped 60 ms later, well short of a long
        // press. Coordinates are relative to the window, as the root view expects.
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** The view drawn last at x, y of the window. */
    static View topmost(View view, int x, int y) {
        if (view instanceof ViewGroup) {
            // Children are tried last to first, because later children draw over earlier ones. The
            // first visible child whose on-screen rect holds the point is searched in turn.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                View child = ((ViewGroup) view).getChildAt(i);
                Rect shown = new Rect();
                if (child.getVisibility() == View.VISIBLE && child.getGlobalVisibleRect(shown) && shown.contains(x, y)) return topmost(child, x, y);
            }
        }
        return view;
    }

    /** Runs what is due on the main thread and the next frames (layout and drawing). */
    static void idle() {
        // Advances the main looper by 100 ms of its clock, running each task that falls due in
        // that time.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /** Every shown control of the window has a size and lies inside it, unless a view around it scrolls. */
    static void assertReachable(View window) {
        idle();
        check(window, window, false);
    }

    private static void check(View window, View view, boolean scrolls) {
        if (view.getVisibility() != View.VISIBLE) return;
        // A control is anything with a click listener, a list or grid, a text field, or a check
        // box or switch; plain containers are not checked themselves.
        boolean control = view.hasOnClickListeners() || view instanceof AdapterView || view instanceof EditText || view instanceof CompoundButton;
        // Inside a scrolling view, controls may lie outside the window, so they are not checked,
        // but the walk still goes on through them.
        if (control && !scrolls) {
            int[] at = new int[2];
            view.getLocationInWindow(at);
            String name = view.getId() == View.NO_ID ? view.toString() : view.getResources().getResourceEntryName(view.getId());
            if (view instanceof TextView) name += " \"" + ((TextView) view).getText() + "\"";
            // Location is relative to the window's top left. For example, a 100 px wide button at
            // x 300 in a 360 px window fails, since 300 + 100 > 360.
            assertTrue(name + " is " + view.getWidth() + "x" + view.getHeight() + " px at " + at[0] + "," + at[1] + " in a window of " + window.getWidth() + "x" + window.getHeight(),
                    view.getWidth() > 0 && view.getHeight() > 0 && at[0] >= 0 && at[1] >= 0
                    && at[0] + view.getWidth() <= window.getWidth() && at[1] + view.getHeight() <= window.getHeight());
            // A list whose adapter has rows but which holds no child views has laid out nothing,
            // for example because it has zero height.
            if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null && ((AdapterView<?>) view).getAdapter().getCount() > 0) {
                assertTrue(name + " shows none of its rows", ((AdapterView<?>) view).getChildCount() > 0);
            }
        }
        if (view instanceof ViewGroup) {
            // ScrollView, HorizontalScrollView and any AbsListView mark their whole subtree as
            // scrolling.
            boolean inside = scrolls || view instanceof ScrollView || view instanceof HorizontalScrollView || view instanceof AbsListView;
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) check(window, ((ViewGroup) view).getChildAt(i), inside);
        }
    }
}
