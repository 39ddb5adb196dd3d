/*
 * Exercises the Database helper against the live tpv database. It covers an insert read back and
 * deleted by id, a failing insert reported as "Error", and a connection killed from a second
 * session that the helper reopens on a later query. Each test starts from a settings file written
 * and loaded in setUp and ends by closing the shared connection.
 */
package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.model.TpvConfig;

import java.io.FileWriter;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Database against this machine's MariaDB (127.0.0.1:3306, root, empty password) with the schema
 * loaded into `tpv`, as .ci/run does.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Before
    public void pointSettingsAtThisMachine() throws Exception {
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
    }

    @After
    public void disconnect() {
        Database.closeConnection();
    }

    @Test
    public void insertedClientReadsBack() throws Exception {
        // insertRecord returns the new id as text, or the string "Error" when the insert fails.
        String id = Database.insertRecord("INSERT INTO cl011997 (NOMBRE, TIPO) VALUES ('CLIENTE DE PRUEBA', 'CLIENTE')");
        assertNotEquals("Error", id);

        PreparedStatement read = Database.prepare("SELECT NOMBRE, TIPO FROM cl011997 WHERE ID = ?");
        read.setString(1, id);
        ResultSet rs = read.executeQuery();
        assertTrue(rs.next());
        assertEquals("CLIENTE DE PRUEBA", rs.getString("NOMBRE"));
        assertEquals("CLIENTE", rs.getString("TIPO"));
        rs.close();
        read.close();

        PreparedStatement delete = Database.prepare("DELETE FROM cl011997 WHERE ID = ?");
        delete.setString(1, id);
        delete.executeUpdate();
        delete.close();
    }

    @Test
    public void failedInsertReturnsError() {
        // A column that does not exist makes the insert fail; lastTicket then holds the error
        // text, which names that column.
        assertEquals("Error", Database.insertRecord("INSERT INTO cl011997 (NO_EXISTE) VALUES ('X')"));
        assertTrue(Database.lastTicket.contains("NO_EXISTE"));
    }

    @Test
    public void lostConnectionIsOpenedAgain() throws Exception {
        ResultSet rs = Database.query("SELECT CONNECTION_ID()");
        assertTrue(rs.next());
        long lost = rs.getLong(1);

        // Another session ends this one, as a server restart or a network cut would.
        PreparedStatement kill = Database.createConnection().prepareStatement("KILL ?");
        kill.setLong(1, lost);
        kill.execute();
        kill.getConnection().close();

        // The first query on the dead connection returns null rather than throwing.
        assertNull(Database.query("SELECT 1"));
        // The next query must succeed on a reopened connection; this relies on the loaded schema
        // having client 1 named CONTADO.
        rs = Database.query("SELECT NOMBRE FROM cl011997 WHERE ID = 1");
        assertTrue(rs.next());
        assertEquals("CONTADO", rs.getString(1));
    }
}
