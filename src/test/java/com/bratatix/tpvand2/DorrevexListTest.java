/*
 * Drives the terminal list and editor screens under Robolectric against the real database, and
 * checks both the rows written to datafonos and what the list shows. Each test starts from
 * settings aimed at this machine. Each test ends by deleting every datafonos row named NAME and
 * closing the connection. The first test goes from the list to the editor, saves, and returns to
 * the list. The second puts the WebLink pairing screen between the editor and the save, and pairs
 * over HTTP with a terminal listening on this machine. The third inserts a row directly and
 * deletes it through the list's checkbox and confirmation dialog.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import backend.loomis.LoomisWebLinkBackend;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import remote.WebLinkTerminal;

import synora.dorrevex.BackendType;
import synora.dorrevex.backends.loomis.weblink.activities.LoomisWeblinkPairActivity;

/**
 * The card-terminal list of this machine (table datafonos): "Nuevo" opens the editor, its save
 * writes the terminal under this machine's clave_paso, and the list shows it on return; a Loomis
 * WebLink terminal is paired from the editor (its stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class DorrevexListTest {
    /**
     * Every row the tests write carries this name, and cleanup and every query find rows by it, so
     * any other row with this exact name would be deleted too.
     */
    private static final String NAME = "DATAFONO DE PRUEBA";

    @Before
    public void setUp() throws Exception {
        StartTest.pointSettingsAtThisMachine();
    }

    @After
    public void cleanUp() throws Exception {
        // JUnit runs this after a failing test as well, so a row left by a failed save or pairing
        // does not linger for the next run's rs.next() to match.
        try (PreparedStatement delete = Database.getConnection().prepareStatement("DELETE FROM datafonos WHERE nombre = ?")) {
            delete.setString(1, NAME);
            delete.executeUpdate();
        }
        Database.closeConnection();
    }

    @Test
    public void newTerminalLandsInDatafonosAndInTheList() throws Exception {
        // setup() takes the activity through create, start and resume, so the adapter is already
        // filled when the baseline count is taken.
        ActivityController<DorrevexListActivity> list = Robolectric.buildActivity(DorrevexListActivity.class).setup();
        ListView rows = list.get().findViewById(R.id.list);
        // Baseline count: with 4 rows here, the list must show 5 once the editor's result has been
        // delivered.
        int before = rows.getAdapter().getCount();
        list.get().findViewById(R.id.newButton).performClick();
        // The list starts the editor for a result. The recorded intent is used both to build the
        // editor and, later, to hand the editor's result back to the list.
        Intent open = shadowOf(list.get()).getNextStartedActivityForResult().intent;
        assertEquals(DorrevexEditActivity.class.getName(), open.getComponent().getClassName());

        DorrevexEditActivity editor = Robolectric.buildActivity(DorrevexEditActivity.class, open).setup().get();
        // A new terminal's order field starts at 0. Setting it to 3 makes the stored orden prove
        // that the field was read rather than defaulted.
        assertEquals("0", ((EditText) editor.findViewById(R.id.ordenEdit)).getText().toString());
        ((EditText) editor.findViewById(R.id.nombreEdit)).setText(NAME);
        ((EditText) editor.findViewById(R.id.ordenEdit)).setText("3");
        editor.findViewById(R.id.saveButton).performClick();
        // Saving must both finish the editor and set RESULT_OK, which is what the list is later
        // given.
        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());

        try (PreparedStatement read = Database.getConnection().prepareStatement(
                "SELECT orden, activo, clave_paso, backend_type FROM datafonos WHERE nombre = ?")) {
            read.setString(1, NAME);
            ResultSet rs = read.executeQuery();
            assertTrue(rs.next());
            assertEquals(3, rs.getInt("orden"));
            assertEquals(1, rs.getInt("activo"));
            // clave_paso must equal the closing key of the current terminal session, which ties
            // the row to this machine.
            assertEquals(pendientes.openTerminalSession().config.closingKey, rs.getString("clave_paso"));
            // Any backend type passes here, as long as the editor stored a non-empty one.
            assertTrue(!rs.getString("backend_type").isEmpty());
        }

        // Robolectric does not pass the editor's result back by itself, so it is handed to the
        // list here. The looper is then idled so that any reload posted to the main thread runs
        // before the count.
        shadowOf(list.get()).receiveResult(open, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(before + 1, rows.getAdapter().getCount());
    }

    @Test
    public void aLoomisWebLinkTerminalIsPairedFromItsEditor() throws Exception {
        // a terminal in pairing mode, showing its code; its WebLink address is this machine's
        WebLinkTerminal terminal = new WebLinkTerminal(0, "TERMINAL-7", "482913");
        // The scheme is a static field shared by the whole process, so its value is kept here and
        // restored in finally.
        String scheme = LoomisWebLinkBackend.scheme;
        // With a plain http scheme, the backend talks to the local terminal at the localhost:port
        // entered below.
        LoomisWebLinkBackend.scheme = "http://";
        try {
            DorrevexListActivity list = Robolectric.buildActivity(DorrevexListActivity.class).setup().get();
            list.findViewById(R.id.newButton).performClick();
            Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
            DorrevexEditActivity editor = Robolectric.buildActivity(DorrevexEditActivity.class, open).setup().get();
            ((EditText) editor.findViewById(R.id.nombreEdit)).setText(NAME);
            ((Spinner) editor.findViewById(R.id.backendTypeSpinner)).setSelection(editor.backends.indexOf(BackendType.LOOMIS_WEBLINK));
            // Idled after the selection so that whatever the spinner's listener posts has run
            // before the host field and the pair button are used.
            ShadowLooper.idleMainLooper();
            ((EditText) editor.findViewById(R.id.backendTcpHostEdit)).setText("localhost:" + terminal.getListeningPort());

            editor.findViewById(R.id.loomisWeblinkPairButton).performClick();
            // The editor starts the pairing screen for a result, in the same way the list starts
            // the editor.
            Intent pairing = shadowOf(editor).getNextStartedActivityForResult().intent;
            LoomisWeblinkPairActivity pair = Robolectric.buildActivity(LoomisWeblinkPairActivity.class, pairing).setup().get();
            ((EditText) pair.findViewById(R.id.terminalIdInput)).setText("TERMINAL-7");
            ((EditText) pair.findViewById(R.id.authCodeInput)).setText("482913");
            pair.findViewById(R.id.pairButton).performClick();
            // Pairing finishes after the click returns, so the test polls up to 400 times at 20 ms
            // each (about 8 seconds). It idles the looper each round so work posted back to the
            // main thread runs, and it stops as soon as the pairing screen is finishing.
            for (int i = 0; i < 400 && !pair.isFinishing(); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // Fails whenever pairing did not end with RESULT_OK, including when the loop ran out
            // first.
            assertEquals(Activity.RESULT_OK, shadowOf(pair).getResultCode());
            // The pairing screen's result intent is handed to the editor, so that the save that
            // follows can store what pairing returned.
            shadowOf(editor).receiveResult(pairing, Activity.RESULT_OK, shadowOf(pair).getResultIntent());
            editor.findViewById(R.id.saveButton).performClick();

            try (PreparedStatement read = Database.getConnection().prepareStatement(
                    "SELECT backend_type, backend_terminal_id, backend_access_token FROM datafonos WHERE nombre = ?")) {
                read.setString(1, NAME);
                ResultSet rs = read.executeQuery();
                assertTrue(rs.next());
                assertEquals("LOOMIS_WEBLINK", rs.getString(1));
                assertEquals("TERMINAL-7", rs.getString(2));
                // The stored access token must be the one the local terminal issued during
                // pairing.
                assertEquals(terminal.getToken(), rs.getString(3));
            }
        } finally {
            // Runs even when an assertion fails, so neither the changed static scheme nor the
            // terminal's open port carries over to other tests.
            LoomisWebLinkBackend.scheme = scheme;
            terminal.stop();
        }
    }

    @Test
    public void checkedTerminalIsDeletedOnConfirm() throws Exception {
        // Inserted directly with this machine's closing key, the same key the first test shows the
        // editor writing, so the row is in the list when it opens.
        try (PreparedStatement insert = Database.getConnection().prepareStatement(
                "INSERT INTO datafonos (nombre, orden, activo, clave_paso, backend_type) VALUES (?, 0, 1, ?, 'LOOMIS_WEBLINK')")) {
            insert.setString(1, NAME);
            insert.setString(2, pendientes.openTerminalSession().config.closingKey);
            insert.executeUpdate();
        }
        DorrevexListActivity list = Robolectric.buildActivity(DorrevexListActivity.class).setup().get();
        ListView rows = list.findViewById(R.id.list);
        // Each row view is built through the adapter. The row whose name field reads NAME gets its
        // checkbox ticked, which is expected to put it in filas.
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            View row = rows.getAdapter().getView(i, null, rows);
            if (NAME.equals(((TextView) row.findViewById(R.id.nombre)).getText().toString())) {
                ((CheckBox) row.findViewById(R.id.selected)).setChecked(true);
            }
        }
        // Exactly one selection is required: two rows named NAME, or a checkbox that did not reach
        // filas, fail here before anything is deleted.
        assertEquals(1, list.filas.size());
        // Delete only opens a dialog. The row goes only after the positive button of the latest
        // dialog is pressed, with the looper idled before and after.
        list.findViewById(R.id.deleteButton).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        try (PreparedStatement read = Database.getConnection().prepareStatement("SELECT COUNT(*) FROM datafonos WHERE nombre = ?")) {
            read.setString(1, NAME);
            ResultSet rs = read.executeQuery();
            rs.next();
            // A count of zero shows the delete reached the database, not only the list.
            assertEquals(0, rs.getInt(1));
        }
    }
}
