/*
 * Runs the sync the way the app does: MainActivity starts MainService, which syncs the local tpv
 * database with a central database created on the same server. makeTheCentral points TpvConfig at
 * the local tpv, builds the central from every table in the schema, inserts one tallas row there
 * and saves a SyncConfig aimed at it. It also enables the sync licence flag and grants the storage
 * permissions. The test then polls the local tpv until the row appears. dropTheCentral deactivates
 * the config, drops the central and deletes the copied row from tpv.
 */
package com.bratatix.dbsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.Manifest;
import android.content.Intent;

import app.db.MySqlUtil;
import app.model.TpvConfig;

import com.bratatix.tpvand2.LicenseManager;

import dbsync.SyncConfig;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * "Sinc Central" as the program runs it: the sync screen starts MainService, which syncs this
 * machine's tpv with a second database on the same MariaDB playing the central server.
 */
@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    private static final String MASTER = "dbsync_test_central";

    private Connection root;

    @Before
    public void makeTheCentral() throws Exception {
        // The static fields are set directly, so no config file is read here.
        TpvConfig.dbHost = "127.0.0.1";
        TpvConfig.dbPort = 3306;
        TpvConfig.dbName = "tpv";
        TpvConfig.dbUser = "root";
        TpvConfig.dbPassword = "";
        String schema;
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("schema/tpv.sql")) {
            schema = IOUtils.toString(in, StandardCharsets.UTF_8);
        }
        root = MySqlUtil.openConnection("127.0.0.1:3306", "", "root", "");
        // One script drops any leftover central, creates it and makes it root's current database
        // for the statements below.
        MySqlUtil.executeSql(root, "DROP DATABASE IF EXISTS " + MASTER + "; CREATE DATABASE " + MASTER + "; USE " + MASTER);
        for (String create : schema.split(";\n")) {
            // Every piece that contains CREATE TABLE is run, including pieces that begin with
            // other text.
            if (create.contains("CREATE TABLE")) MySqlUtil.executeSql(root, create);
        }
        // The test later finds this row by the name SINC-XL, not by its ID.
        MySqlUtil.executeSql(root, "INSERT INTO tallas (ID, NOMBRE) VALUES (990001, 'SINC-XL')");

        SyncConfig config = SyncConfig.getInstance();
        config.active = true;
        config.remoteDbHost = "127.0.0.1";
        config.remoteDbName = MASTER;
        config.remoteDbUser = "root";
        config.remoteDbPassword = "";
        config.profileName = "puntoventa_de_varios";
        config.salePointId = 1;
        config.installKey = "TEST-TERMINAL";
        // Saved so that MainService reads this configuration when it starts.
        config.save();
        ShadowLooper.idleMainLooper(); // the licence server has answered (the stand-in refuses)
        // Set only after the idle, once the licence answer has been handled.
        LicenseManager.dbsyncEnabled = true;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void dropTheCentral() throws Exception {
        SyncConfig config = SyncConfig.getInstance();
        config.active = false;
        config.remoteDbHost = "";
        config.remoteDbName = "";
        config.save();
        // Leaves tpv as before: the central is dropped, and the row the sync copied is deleted by
        // its name.
        MySqlUtil.executeSql(root, "DROP DATABASE " + MASTER + "; USE tpv; DELETE FROM tallas WHERE NOMBRE = 'SINC-XL'");
        root.close();
    }

    private String localSize() throws Exception {
        // Qualified as tpv.tallas because root's current database was changed to the central
        // during setup.
        PreparedStatement st = root.prepareStatement("SELECT NOMBRE FROM tpv.tallas WHERE NOMBRE = ?");
        st.setString(1, "SINC-XL");
        ResultSet rs = st.executeQuery();
        String ret = rs.next() ? rs.getString(1) : null;
        st.close();
        return ret;
    }

    @Test
    public void theSyncScreensServiceBringsARowFromTheCentral() throws Exception {
        MainActivity screen = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started = shadowOf(screen).getNextStartedService();
        assertNotNull("the sync screen started no service", started);
        // Starts the service with the very intent the screen sent, using flags 0 and start ID 1.
        ServiceController<MainService> service = Robolectric.buildService(MainService.class, started).create().startCommand(0, 1);
        try {
            // Polls up to 1200 times at 50 ms, about a minute, and stops as soon as the row shows
            // up locally.
            for (int i = 0; i < 1200 && localSize() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(50);
            }
            assertEquals("SINC-XL", localSize());
        } finally {
            // Destroying the service in finally stops it even when the assertion fails.
            service.destroy();
        }
    }
}
