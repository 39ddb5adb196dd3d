/*
 * Checks the settings screen against a live database named tpv on this machine. Before each test a
 * [datos] settings file is written and loaded, and after each one the shared connection is closed.
 * The tests type into fields, press accept and read parametros2 keyed by this machine's id, then
 * open a new screen to see the value shown again. Others cover a rejected non-numeric type, the
 * customer display's own settings screen reached from the main one, and the display image download
 * from the server the sales screen starts.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import app.model.TpvConfig;

import com.bratatix.winex_pda3.R;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import pos.sync.FileUtils2;

/**
 * The settings screen against this machine's MariaDB (127.0.0.1:3306, root, empty password) with
 * the schema loaded into `tpv`.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Before
    public void pointAtThisMachine() throws Exception {
        // The settings file may sit in a directory that the Robolectric sandbox has not created
        // yet.
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            // Writes the same block for every test: server, port, database, user and an empty
            // password, which TpvConfig.load then reads.
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
    }

    @After
    public void disconnect() {
        // Closing the shared connection makes the next test open a fresh one from its own
        // settings.
        Database.closeConnection();
    }

    @Test
    public void aSavedPrinterAddressIsStoredAndShownAgain() throws Exception {
        config screen = Robolectric.setupActivity(config.class);
        ((EditText) screen.findViewById(R.id.ET_IMP_PRI_IP)).setText("127.0.0.1:9100");
        screen.findViewById(R.id.BT_ACEPTAR).performClick();

        PreparedStatement read = Database.getConnection().prepareStatement(
                "SELECT valor FROM parametros2 WHERE clave = ? AND clave_paso = ?");
        read.setString(1, "IMP_PRI_IP");
        read.setString(2, Tpvand2Application.getMachineId());
        ResultSet row = read.executeQuery();
        assertTrue(row.next());
        assertEquals("127.0.0.1:9100", row.getString(1));

        // A new screen instance must read the value back from storage to show it.
        config again = Robolectric.setupActivity(config.class);
        assertEquals("127.0.0.1:9100", ((EditText) again.findViewById(R.id.ET_IMP_PRI_IP)).getText().toString());
    }

    /** DESCARGAR LOGO VISOR: the customer display's images from the server the sales screen started. */
    @Test
    public void theDisplayImagesComeFromTheServer() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        // The sales screen is started first because the images come from the server it starts;
        // finally tears it down.
        ActivityController<pendientes> sales = Robolectric.buildActivity(pendientes.class).setup();
        File image = new File(FileUtils2.getSecondScreenImagesDirectory(), "visor_prueba.jpg");
        image.getParentFile().mkdirs();
        // Three arbitrary bytes are enough, since only the download's result message is checked.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        try {
            config screen = Robolectric.setupActivity(config.class);
            screen.findViewById(R.id.BT_DISPLAY_AVANZADO).performClick();
            screen.findViewById(R.id.BT_DESCARGAR_LOGO_VISOR).performClick();
            AlertDialog shown = null;
            // Polls up to 400 times at 50 ms, about 20 seconds, passing over the progress dialog
            // until the result dialog shows.
            for (int i = 0; i < 400 && (shown == null || shown instanceof ProgressDialog); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                shown = ShadowAlertDialog.getLatestAlertDialog();
            }
            assertEquals("Las imágenes se han descargado correctamente", shadowOf(shown).getMessage().toString());
        } finally {
            sales.pause().stop().destroy();
            image.delete();
        }
    }

    @Test
    public void aTypeThatIsNoNumberIsNotSaved() throws Exception {
        config screen = Robolectric.setupActivity(config.class);
        ((EditText) screen.findViewById(R.id.ET_IMP_PRI_TIPO)).setText("ETHERNET");
        screen.findViewById(R.id.BT_ACEPTAR).performClick();

        // Accept with a non-numeric type must not save, so the screen stays open instead of
        // finishing.
        assertFalse(screen.isFinishing());
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theCustomerDisplayOfThisMachineIsSetUpFromItsBlock() throws Exception {
        config screen = Robolectric.setupActivity(config.class);
        ((EditText) screen.findViewById(R.id.ET_HAYDISPLAY)).setText("110");
        // Typing "110" into ET_HAYDISPLAY makes the customer display block visible.
        assertTrue(screen.findViewById(R.id.LY_CONF_VISORCLIENTE).getVisibility() == android.view.View.VISIBLE);
        screen.findViewById(R.id.BT_CONF_VISORCLIENTE).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        // The display's own config activity is built from the intent that the button started.
        com.bratatix.visorcliente.config visor = Robolectric.buildActivity(com.bratatix.visorcliente.config.class, next).setup().get();
        ((EditText) visor.findViewById(R.id.ET_TIEMPO_TRANSICION)).setText("2750");
        visor.findViewById(R.id.button_guardar).performClick();

        PreparedStatement read = Database.getConnection().prepareStatement(
                "SELECT valor FROM parametros2 WHERE clave = 'VISORCLIENTE_DURACION_TRANSICION_MS' AND clave_paso = ?");
        read.setString(1, Tpvand2Application.getMachineId());
        ResultSet row = read.executeQuery();
        assertTrue(row.next());
        assertEquals("2750", row.getString(1));
        // Writes back 1500 and persists it, so the 2750 saved here does not stay in parametros2
        // for later tests.
        app.model.AppParamDefinitions.customerViewTransitionMs.setValue("1500");
        app.migration.ParameterStore.persist();
    }

    @Test
    @Config(qualifiers = "w1024dp-h768dp-land-mdpi")
    public void theCustomerDisplayMuteBoxShowsWhatWasSaved() throws Exception {
        // The saved volume is restored in finally, whatever the loop's outcome.
        String before = app.model.AppParamDefinitions.customerViewVideoVolume.getValue();
        try {
            for (String volume : new String[] {"0", "1"}) {
                app.model.AppParamDefinitions.customerViewVideoVolume.setValue(volume);
                config screen = Robolectric.setupActivity(config.class);
                ((EditText) screen.findViewById(R.id.ET_HAYDISPLAY)).setText("110");
                screen.findViewById(R.id.BT_CONF_VISORCLIENTE).performClick();
                com.bratatix.visorcliente.config visor = Robolectric.buildActivity(com.bratatix.visorcliente.config.class,
                        shadowOf(screen).getNextStartedActivity()).setup().get();
                // For volumes "0" and "1", the mute box must be checked exactly when the saved
                // volume is "0".
                assertEquals(volume.equals("0"), ((android.widget.CheckBox) visor.findViewById(R.id.CHK_NOVOLUMEN)).isChecked());
            }
        } finally {
            app.model.AppParamDefinitions.customerViewVideoVolume.setValue(before);
        }
    }
}
