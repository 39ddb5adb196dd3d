/*
 * Runs DatabaseUploader between two throwaway databases on the local server. createDatabases
 * recreates both, loads every dbsync_ bookkeeping table from the bundled schema and adds a tallas
 * table that carries the __dbsync_ columns, plus a trigger that logs deletions. It then opens a
 * plain connection to the master for test writes and two wrapped connections at READ COMMITTED for
 * the uploader. newUploader sets tallas to sync both ways, registers the terminal and starts a
 * sync. Each test writes on the master, calls runSync and looks the row up on the slave by the
 * master's key. dropDatabases closes the connections and drops both databases.
 */
package app.dbsync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.db.MySqlUtil;
import app.jdbc.profiler.DbConnection;

import dbsync.DatabaseSchema;
import dbsync.TableConfig;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.commons.io.IOUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ui.UiThread;

/**
 * One sync run between two databases on this machine's MariaDB (127.0.0.1:3306, root, empty
 * password): dbsync_test_master plays the central server, dbsync_test_slave this terminal.
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseUploaderTest {

    private static final String MASTER = "dbsync_test_master";
    private static final String SLAVE = "dbsync_test_slave";

    private DbConnection master;
    private DbConnection slave;
    /**
     * A plain connection to the master, used for the test's own writes and for dropping both
     * databases at the end; the uploader uses the wrapped master connection instead.
     */
    private Connection masterUser;

    @Before
    public void createDatabases() throws Exception {
        UiThread.init(RuntimeEnvironment.getApplication());
        String schema;
        // The same schema file is split and filtered below, so only its dbsync_ tables are created
        // here.
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("schema/tpv.sql")) {
            schema = IOUtils.toString(in, StandardCharsets.UTF_8);
        }
        Connection root = MySqlUtil.openConnection("127.0.0.1:3306", "", "root", "");
        for (String db : new String[] { MASTER, SLAVE }) {
            // Dropping first means a database left behind by an interrupted run does not break the
            // setup.
            MySqlUtil.executeSql(root, "DROP DATABASE IF EXISTS " + db + "; CREATE DATABASE " + db);
            MySqlUtil.executeSql(root, "USE " + db);
            // The bookkeeping tables as the schema ships them, and one table instrumented as
            // TriggerManager does it.
            for (String create : schema.split(";\n")) {
                if (create.trim().startsWith("CREATE TABLE IF NOT EXISTS `dbsync_")) {
                    MySqlUtil.executeSql(root, create);
                }
            }
            MySqlUtil.executeSql(root, "CREATE TABLE tallas (ID int(11) NOT NULL AUTO_INCREMENT, NOMBRE varchar(50) DEFAULT '', "
                    + "version int(11) NOT NULL DEFAULT 1, __dbsync_uuid BINARY(16) NULL, "
                    + "__dbsync_pending_fk_to_uuid TINYINT(1) UNSIGNED NOT NULL DEFAULT 1, __dbsync_master_pk INT(11) NULL, "
                    + "__dbsync_seq BIGINT(20) NULL, __dbsync_dirty TINYINT(1) UNSIGNED NOT NULL DEFAULT 1, "
                    + "__dbsync_pending_upload TINYINT(1) UNSIGNED NOT NULL DEFAULT 1, __dbsync_partial TINYINT(1) UNSIGNED NOT NULL DEFAULT 0, "
                    + "__dbsync_master_partial TINYINT(1) UNSIGNED NOT NULL DEFAULT 0, __dbsync_uploader_id INT(11) NULL, "
                    + "__dbsync_inserted_flag TINYINT(1) UNSIGNED NOT NULL DEFAULT 0, __dbsync_do_not_transfer TINYINT(1) UNSIGNED NOT NULL DEFAULT 0, "
                    + "PRIMARY KEY (ID), UNIQUE KEY __dbsync_uuid (__dbsync_uuid), UNIQUE KEY __dbsync_master_pk (__dbsync_master_pk), "
                    + "KEY __dbsync_partial (__dbsync_partial), KEY __dbsync_dirty__seq__pk (__dbsync_dirty, __dbsync_seq, ID), "
                    + "KEY __dbsync_pending_upload__pk (__dbsync_pending_upload, ID))");
            // <=> is null-safe equality, so when @disable_triggers was never set (NULL) the
            // condition is true and the deletion is logged; only a session that sets it to 1 skips
            // logging.
            MySqlUtil.executeSql(root, "CREATE TRIGGER tallas_after_delete AFTER DELETE ON tallas FOR EACH ROW BEGIN "
                    + "IF NOT (@disable_triggers <=> 1) THEN INSERT INTO dbsync_deletions (`table`, `table_pk`, `table_master_pk`, `deletion_time`) "
                    + "VALUES ('tallas', old.ID, old.__dbsync_master_pk, CURRENT_TIMESTAMP()); END IF; END");
        }
        // Root was needed only to build the schemas; every later connection opens directly on one
        // database.
        root.close();

        masterUser = MySqlUtil.openConnection("127.0.0.1:3306", MASTER, "root", "");
        master = DbConnection.wrap(MySqlUtil.openConnection("127.0.0.1:3306", MASTER, "root", ""));
        slave = DbConnection.wrap(MySqlUtil.openConnection("127.0.0.1:3306", SLAVE, "root", ""));
        // READ COMMITTED lets each statement see rows committed by other connections, such as the
        // insert made through masterUser.
        master.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        slave.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
    }

    @After
    public void dropDatabases() throws Exception {
        master.close();
        slave.close();
        // Runs on masterUser because the wrapped connections are already closed; one script drops
        // both databases.
        MySqlUtil.executeSql(masterUser, "DROP DATABASE " + MASTER + "; DROP DATABASE " + SLAVE);
        masterUser.close();
    }

    private DatabaseUploader newUploader() throws Exception {
        // The table config names ID as the key of tallas, and the schema marks it for both
        // download and upload.
        DatabaseUploader dbu = new DatabaseUploader(TableConfig.parse("{\"tables\": {\"tallas\": {\"pk\": \"ID\"}}}"),
                DatabaseSchema.parse("{\"tables\": {\"tallas\": {\"download\": true, \"upload\": true}}}"), 50);
        // The slave is passed first and the master second; registerSlave and startSync come after,
        // and runSync is called only once they have run.
        dbu.setConnections(slave, master);
        dbu.registerSlave("TERMINAL-1");
        dbu.startSync("DBSync Android", "TERMINAL-1");
        return dbu;
    }

    private String slaveName(int masterId) throws Exception {
        // Looks up by __dbsync_master_pk, so a row is found by the master's ID (7 here), whatever
        // ID the slave gave it.
        PreparedStatement st = slave.prepareStatement("SELECT NOMBRE FROM tallas WHERE __dbsync_master_pk = ?");
        st.setInt(1, masterId);
        ResultSet rs = st.executeQuery();
        String ret = rs.next() ? rs.getString(1) : null;
        st.close();
        return ret;
    }

    @Test
    public void rowWrittenOnTheMasterReachesTheSlaveAndSoDoesItsDeletion() throws Exception {
        Statement st = masterUser.createStatement();
        st.executeUpdate("INSERT INTO tallas (ID, NOMBRE) VALUES (7, 'XL')");
        DatabaseUploader dbu = newUploader();

        // The first run must report success and bring the master's row across.
        assertTrue(dbu.runSync());
        assertEquals("XL", slaveName(7));

        // The delete goes through masterUser, so the master's trigger logs it in dbsync_deletions
        // for the next run.
        st.executeUpdate("DELETE FROM tallas WHERE ID = 7");
        dbu.runSync();
        assertEquals(null, slaveName(7));
        // Besides row 7 being gone, the slave's tallas must now be completely empty.
        assertFalse(slave.createStatement().executeQuery("SELECT 1 FROM tallas").next());
    }

    @Test
    public void aRecoveryFileCutShortByAnInterruptedSaveDoesNotStopTheSync() throws Exception {
        File recovery = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dbsync/recovery_data.json");
        recovery.getParentFile().mkdirs();
        // A JSON recovery file cut off partway through a value, as an interrupted save would leave
        // it.
        Files.write(recovery.toPath(), "{\"version\":1,\"remoteDbHost\":\"127.0".getBytes(StandardCharsets.UTF_8));
        masterUser.createStatement().executeUpdate("INSERT INTO tallas (ID, NOMBRE) VALUES (7, 'XL')");

        assertTrue(newUploader().runSync());
        assertEquals("XL", slaveName(7));
    }
}
