/*
 * Checks the sync settings screen and the sync screen's licence guard. One test fills in and
 * accepts the form, then opens a new screen to see the same values come back. Another test enters
 * a wrong PIN and then the accepted one. A third clears LicenseManager.dbsyncEnabled and expects
 * MainActivity to close with a warning. forgetTheMaster clears the central's host and name after
 * each test.
 */
package com.bratatix.dbsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bratatix.tpvand2.LicenseManager;
import com.bratatix.winex_pda3.R;

import dbsync.SyncConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * "Sinc Central": the central server's settings are kept in dbsync.ini and shown again, only the
 * technician's PIN uncovers them, and the sync screen stays closed to a licence without the sync
 * module.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @After
    public void forgetTheMaster() {
        // Only the host and database name are cleared; the other saved fields keep whatever the
        // test stored.
        SyncConfig config = SyncConfig.getInstance();
        config.remoteDbHost = "";
        config.remoteDbName = "";
        config.save();
    }

    @Test
    public void theMastersSettingsAreKeptAndShownAgain() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((CheckBox) screen.findViewById(R.id.activeCheck)).setChecked(false);
        ((EditText) screen.findViewById(R.id.remoteDbHostEdit)).setText("127.0.0.1");
        ((EditText) screen.findViewById(R.id.remoteDbNameEdit)).setText("tpv_central");
        ((EditText) screen.findViewById(R.id.salePointIdEdit)).setText("3");
        // Accept saves and closes the screen; idling the looper runs any work it posted before
        // isFinishing is checked.
        screen.findViewById(R.id.accept).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());

        // A fresh instance can only show these values if they were stored and read back, not left
        // in the old views.
        SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("127.0.0.1", ((EditText) again.findViewById(R.id.remoteDbHostEdit)).getText().toString());
        assertEquals("tpv_central", ((EditText) again.findViewById(R.id.remoteDbNameEdit)).getText().toString());
        assertEquals("3", ((EditText) again.findViewById(R.id.salePointIdEdit)).getText().toString());
        // The unchecked box was saved as active = false.
        assertFalse(SyncConfig.getInstance().active);
    }

    @Test
    public void onlyTheTechniciansPinUncoversTheSettings() {
        SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        EditText pin = screen.findViewById(R.id.satPinEdit);
        pin.setText("0000");
        screen.findViewById(R.id.satPinOkButton).performClick();
        // A wrong PIN empties the field and leaves the PIN layout visible, so the settings stay
        // hidden.
        assertEquals("", pin.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.satPinLayout).getVisibility());

        pin.setText("1234");
        screen.findViewById(R.id.satPinOkButton).performClick();
        // The accepted PIN hides the PIN layout, uncovering the settings below it.
        assertEquals(View.GONE, screen.findViewById(R.id.satPinLayout).getVisibility());
    }

    @Test
    public void withoutTheSyncModuleTheSyncScreenCloses() {
        // A static flag that MainActivity checks when it starts.
        LicenseManager.dbsyncEnabled = false;
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Only a fragment of the warning text is matched, so wording around it may change.
        assertTrue(Shadows.shadowOf(warning).getMessage().toString().contains("no incluye el modulo de sincronizador"));
    }
}
