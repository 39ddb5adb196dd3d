package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Looper;

import app.db.MySqlUtil;
import app.model.TpvConfig;

import com.bratatix.tpvand2.activities.PdaInstallActivity;

import app.sync.service.SyncState;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The PDA install as the program runs it: with PENDIENTE_INSTALAR_PDA set, PdaInstallActivity starts
 * the PDA sync service, which loads the PDA's own database from the PDA server. Both are databases
 * of this MariaDB made by the test (the PDA's local one is not tpv: the load empties it); the
 * server is reached as "localhost", so the screen first warns that it is this same device. Then the
 * program starts again and its sales screen starts the PDA's sync, held until the licence check passes.
 */
@RunWith(RobolectricTestRunner.class)
public class PdaInstallActivityTest {

    private static final String SERVER = "pda_test_server";
    private static final String LOCAL = "pda_test_local";

    private Connection root;

    @Before
    public void makeTheServer() throws Exception {
        String schema;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("schema/tpv.sql")) {
            schema = IOUtils.toString(in, StandardCharsets.UTF_8);
        }
        root = MySqlUtil.openConnection("127.0.0.1:3306", "", "root", "");
        MySqlUtil.executeSql(root, "DROP DATABASE IF EXISTS " + LOCAL + "; CREATE DATABASE " + LOCAL
                + "; DROP DATABASE IF EXISTS " + SERVER + "; CREATE DATABASE " + SERVER + "; USE " + SERVER);
        for (String create : schema.split(";\n")) {
            if (create.contains("CREATE TABLE")) MySqlUtil.executeSql(root, create);
        }
        MySqlUtil.executeSql(root, "INSERT INTO tallas (ID, NOMBRE) VALUES (990002, 'PDA-XL')");
        // The PDA server's user (root without password stands for the built-in config_tpv), for
        // "localhost" as the server names this machine's address with and without skip-name-resolve.
        for (String host : new String[] {"localhost", "127.0.0.1"})
            MySqlUtil.executeSql(root, "CREATE USER IF NOT EXISTS 'pda_test'@'" + host + "' IDENTIFIED BY 'pda'; GRANT ALL ON *.* TO 'pda_test'@'" + host + "'");

        TpvConfig.dbHost = "127.0.0.1";
        TpvConfig.dbPort = 3306;
        TpvConfig.dbName = LOCAL;
        TpvConfig.dbUser = "root";
        TpvConfig.dbPassword = "";
        TpvConfig.pdaDbHost = "localhost";
        TpvConfig.pdaDbPort = 3306;
        TpvConfig.pdaDbName = SERVER;
        TpvConfig.pdaDbUser = "pda_test";
        TpvConfig.pdaDbPassword = "pda";
        Database.execSqliteChecked("UPDATE config SET PENDIENTE_INSTALAR_PDA = '1'");
    }

    @After
    public void dropTheDatabases() throws Exception {
        if (pendientes.syncService != null) pendientes.syncService.stop();
        pendientes.syncService = null;
        Database.closeConnection(); // the sales screen's connection went to the PDA's database
        TpvConfig.dbName = "tpv";
        TpvConfig.pdaDbHost = "";
        TpvConfig.pdaDbName = "";
        MySqlUtil.executeSql(root, "DROP DATABASE " + SERVER + "; DROP DATABASE " + LOCAL + "; DROP USER 'pda_test'@'localhost', 'pda_test'@'127.0.0.1'; USE tpv");
        root.close();
    }

    private static boolean installPending() {
        Cursor c = Database.rawQuery("SELECT PENDIENTE_INSTALAR_PDA FROM config");
        try {
            return c.moveToFirst() && c.getInt(0) == 1;
        } finally {
            c.close();
        }
    }

    @Test
    public void theInstallScreenLoadsThePdaFromItsServer() throws Exception {
        PdaInstallActivity screen = Robolectric.buildActivity(PdaInstallActivity.class).setup().get();
        // The warning by its text: an earlier screen's timer may have shown a dialog after it.
        AlertDialog warning = null;
        for (android.app.Dialog shown : ShadowAlertDialog.getShownDialogs())
            if (shown instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) shown).getMessage()).contains("propia PDA")) warning = (AlertDialog) shown;
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 1200 && installPending(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(false, installPending());

        ResultSet rs = root.createStatement().executeQuery("SELECT NOMBRE FROM " + LOCAL + ".tallas WHERE ID = 990002");
        assertEquals(true, rs.next());
        assertEquals("PDA-XL", rs.getString(1));
        rs = root.createStatement().executeQuery("SELECT COUNT(*) FROM " + SERVER + ".dbsync_slaves WHERE install_date IS NOT NULL");
        rs.next();
        assertEquals(1, rs.getInt(1));
        assertEquals(numserie.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        // The sales screen then starts the PDA's sync, held until the licence check passes.
        Robolectric.buildActivity(pendientes.class).setup();
        for (int i = 0; i < 1200 && pendientes.syncService.getState() != SyncState.BLOCKED_BY_LICENSING; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(SyncState.BLOCKED_BY_LICENSING, pendientes.syncService.getState());
    }
}
