/*
 * Keeps the sync bookkeeping of a local ("slave") MySQL database on one connection, and brings its
 * schema into line with a master connection passed to individual methods. It registers this
 * installation in dbsync_slaves by install key and caches the resulting id. It stamps dirty rows
 * with per-table sequence numbers, and sets up or clears per-table download progress and
 * processed-deletion rows for that id. It also copies columns, indexes, new tables and
 * schema_config values from the master. Most bulk operations set the session variable
 * @disable_triggers through switchTriggers and restore the value read beforehand when they finish.
 * The set of tables comes from the TableConfig, and TableFilters.tableNames marks the tables that
 * the nodata paths treat as ignored.
 */
package app.dbsync;

import app.db.MySqlUtil;

import tables.TableFilters;

import app.schema.AlterAction;
import app.schema.ColumnDefault;
import app.schema.SchemaBuilder;
import app.schema.SortOrder;

import app.server.PrinterException;

import dbsync.TableConfig;
import dbsync.TableInfo;

import app.ui2.SqlUtils;

import com.mysql.jdbc.MysqlErrorNumbers;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang3.tuple.Pair;

public class SlaveSyncStore
{
  /**
   * Cached id of this installation's dbsync_slaves row, or -1 when none has been found; it is
   * refreshed by loadSlaveId, and most methods that act on the current slave reload it through
   * requireSlaveId first.
   */
  private int slaveId = -1;
  /**
   * Local database that every statement runs on unless a method is given a separate master
   * connection.
   */
  private Connection connection;
  /**
   * Value matched against dbsync_slaves.install_key to find or create this installation's row.
   */
  private String installKey;
  /**
   * Supplies the table names and primary keys that the per-table loops iterate over.
   */
  private TableConfig tables;

  /**
   * Does not query anything, so slaveId stays -1 until registerSlave, requireSlaveId or
   * loadSlaveId runs.
   */
  public SlaveSyncStore(TableConfig tables, Connection connection, String installKey)
  {
    this.connection = connection;
    this.installKey = installKey;
    this.tables = tables;
  }

  /**
   * Marks every dirty row of one table as clean and stamps it with the table's next sequence
   * number, as one multi-statement SQL string.
   */
  private void stampDirtyRows(String table, String pk) throws SQLException
  {
    // The INSERT stores 1 in @dbsync_sequence for a table with no counter row, or else the
    // incremented counter, so the UPDATE that follows reads that value. For example, a counter at
    // 41 becomes 42 and every row with __dbsync_dirty = 1 gets __dbsync_seq = 42. A time-based id
    // is generated only when both __dbsync_master_pk and __dbsync_uuid are NULL. The previous
    // @disable_triggers value is saved in its own variable and put back at the end.
    String sql = "SET @old_disable_triggers_oj3nba := @disable_triggers; SET @disable_triggers := 1; " +
      "INSERT INTO `dbsync_transaction_sequence` (`table`, `seq`) VALUES ('" + table + "', @dbsync_sequence := 1) " +
      "ON DUPLICATE KEY UPDATE `seq` = (@dbsync_sequence := (`seq` + 1)); " +
      "UPDATE `" + table + "` SET __dbsync_dirty = 0, __dbsync_seq = @dbsync_sequence, " +
      "__dbsync_uuid = IF(__dbsync_master_pk IS NOT NULL OR __dbsync_uuid IS NOT NULL, __dbsync_uuid, " + SqlIdExpressions.timeBasedIdSql(table, pk) + ")  WHERE __dbsync_dirty = 1 ; " +
      "SET @disable_triggers := @old_disable_triggers_oj3nba;";

    MySqlUtil.executeSql(connection, sql);
  }

  private boolean switchTriggers(boolean to) throws SQLException
  {
    ResultSet rs = null;
    Statement statement = null;

    try {
      statement = connection.createStatement();
      // The SELECT runs before the SET in the same call, so the result set holds the value as it
      // was before the change.
      rs = statement.executeQuery("SELECT @disable_triggers; SET @disable_triggers := " + (to ? "0" : "1"));
      if (!rs.first())
        throw new java.lang.IllegalStateException();

      // getInt reads SQL NULL as 0, so an unset variable reports true and is restored as 0.
      return rs.getInt(1) == 0;
    } finally {
      DbUtils.closeQuietly(rs);
      DbUtils.closeQuietly(statement);
    }
  }

  /**
   * Reloads the id from the database rather than trusting the cached field, and throws
   * PrinterException when no row matches installKey.
   */
  private void requireSlaveId() throws SQLException, PrinterException
  {
    loadSlaveId();

    if (this.slaveId <= 0)
      throw new PrinterException();
  }

  /**
   * Looks up the row whose install_key equals installKey and stores its id in slaveId.
   */
  private void loadSlaveId() throws SQLException
  {
    PreparedStatement statement = connection.prepareStatement("SELECT id FROM dbsync_slaves WHERE install_key = ?");
    statement.setString(1, this.installKey);
    ResultSet rs = statement.executeQuery();

    // Reset first so that a missing row leaves -1 instead of a stale earlier id.
    this.slaveId = -1;
    if (rs.next())
      this.slaveId = rs.getInt(1);

    rs.close();
    statement.close();
  }

  /**
   * Records every deletion that is not yet recorded for slaveId as processed, by inserting
   * (deletion_id, slave_id) pairs. The left join with "id is null" selects only pairs that are
   * missing, so calling it again adds nothing for deletions already recorded.
   */
  private void queueDeletions(int slaveId, boolean ignoreFilters) throws SQLException
  {
    // With ignoreFilters false, one statement covers deletions for all tables, including tables
    // that are not in the config.
    if (!ignoreFilters) {
      // do one giant bulk insert (no table filtering)
      connection.createStatement().execute("insert into `dbsync_deletion_processed` (deletion_id, slave_id) " +
        "select `dbsync_deletions`.id as deletion_id, " + slaveId + " as slave_id " +
        "from dbsync_deletions " +
        "left join dbsync_deletion_processed on " +
        "(`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` and `dbsync_deletion_processed`.`slave_id` = " + slaveId + ") " +
        "where `dbsync_deletion_processed`.`id` is null");
    } else {
      // do many smaller inserts (filtered by tableinfo)
      for (TableInfo tableInfo : this.tables.getTables().values()) {
        // In this branch only configured tables are covered, each restricted by its `table`
        // column, and tables listed in TableFilters.tableNames are left out.
        if (ignoreFilters && this.isIgnoredTable(tableInfo.getName()))
          continue;

        connection.createStatement().execute("insert into `dbsync_deletion_processed` (deletion_id, slave_id) " +
          "select `dbsync_deletions`.id as deletion_id, " + slaveId + " as slave_id " +
          "from dbsync_deletions " +
          "left join dbsync_deletion_processed on " +
          "(`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` and `dbsync_deletion_processed`.`slave_id` = " + slaveId + ") " +
          "where `dbsync_deletion_processed`.`id` is null and `dbsync_deletions`.`table` = " + SqlUtils.quoteString(tableInfo.getName()));
      }
    }
  }

  /**
   * Stamps pending sequences, then writes one progress row per configured table that exists
   * locally so that downloads start after the newest local sequence.
   */
  private void initDownloadProgress(int slaveId, boolean nodata) throws SQLException
  {
    // Triggers stay disabled for the whole setup, and stampSequences restores this same disabled
    // state when it finishes.
    boolean disabledTriggers = switchTriggers(false);

    // Stamping first gives dirty rows their sequence numbers before MAX(__dbsync_seq) is read
    // below.
    this.stampSequences();

    List<String> currentTables = this.listTableNames();

    Statement statement = connection.createStatement();
    for (TableInfo tableInfo : this.tables.getTables().values()) {
      // with nodata, only the ignored tables are initialized
      if (nodata && !this.isIgnoredTable(tableInfo.getName()))
        continue;

      // The contains check is case-sensitive, so a configured name must match the name as stored
      // in information_schema.
      if (!currentTables.contains(tableInfo.getName()))
        continue;

      // last_seq is one past the largest local sequence: with a maximum of 42 it becomes 43, and
      // an empty table yields NULL + 1, which COALESCE turns into 0. last_pk starts at 0 and
      // rewind_seq at NULL, and an existing row for the same slave and table is overwritten.
      statement.addBatch(
        "INSERT INTO dbsync_slave_download_progress " +
        "(slave_id, `table`, last_seq, last_pk, rewind_seq) VALUES " +
        "(" + slaveId + ", '" + tableInfo.getName() + "', " +
        "(SELECT COALESCE(MAX(__dbsync_seq) + 1, 0) FROM `" + tableInfo.getName() + "`), 0, null) " +
        "ON DUPLICATE KEY UPDATE last_seq = VALUES(last_seq), " +
        "last_pk = VALUES(last_pk), rewind_seq = VALUES(rewind_seq)");
    }

    statement.executeBatch();
    statement.close();

    // Restores the @disable_triggers value read before this method changed it.
    this.switchTriggers(disabledTriggers);
  }

  /**
   * Without nodata, one DELETE removes every progress row of the slave. With nodata, rows are
   * removed only for configured tables that are not ignored, so rows of other tables stay.
   */
  private void clearDownloadProgress(int slaveId, boolean nodata) throws SQLException
  {
    if (!nodata) {
      // delete by single statement
      MySqlUtil.executeSql(connection, "DELETE FROM dbsync_slave_download_progress WHERE slave_id = " + slaveId);
    } else {
      // delete by tableinfo statements
      for (TableInfo tableInfo : this.tables.getTables().values()) {

        // skip the tableinfo file's ignored table
        if (nodata && this.isIgnoredTable(tableInfo.getName()))
          continue;

        this.clearTableProgress(slaveId, tableInfo.getName());
      }
    }
  }

  /**
   * Clears this slave's id from __dbsync_uploader_id in every configured table, then deletes its
   * processed-deletion and progress rows, and deletes its dbsync_slaves row last.
   */
  private void removeSlave(int slaveId) throws SQLException
  {
    for (TableInfo tableInfo : this.tables.getTables().values()) {
      MySqlUtil.executeSql(connection, "UPDATE `" + tableInfo.getName() + "` SET __dbsync_uploader_id = null WHERE __dbsync_uploader_id = " + slaveId);
    }
    MySqlUtil.executeSql(connection, "DELETE FROM dbsync_deletion_processed WHERE slave_id = " + slaveId);
    MySqlUtil.executeSql(connection, "DELETE FROM dbsync_slave_download_progress WHERE slave_id = " + slaveId);
    MySqlUtil.executeSql(connection, "DELETE FROM dbsync_slaves WHERE id = " + slaveId);
  }

  /**
   * With triggers disabled, sets __dbsync_pending_upload to the given state and clears
   * __dbsync_master_partial on every row of every configured table.
   */
  public void markPendingUpload(boolean state) throws SQLException
  {
    boolean current = this.switchTriggers(false);

    for (TableInfo tableInfo : this.tables.getTables().values())
      MySqlUtil.executeSql(connection, "UPDATE `" + tableInfo.getName() + "` SET __dbsync_master_partial = 0, __dbsync_pending_upload = " + (state ? "1" : "0"));

    this.switchTriggers(current);
  }

  /**
   * With triggers disabled, sets version to 0 on all rows of each configured table, skipping the
   * ignored tables when nodata is true.
   */
  public void resetVersions(boolean nodata) throws SQLException
  {
    boolean current = this.switchTriggers(false);

    for (TableInfo tableInfo : this.tables.getTables().values()) {
      if (nodata && this.isIgnoredTable(tableInfo.getName()))
        continue;

      MySqlUtil.executeSql(connection, "UPDATE " + SqlUtils.quoteIdentifier(tableInfo.getName()) + " SET version = 0");
    }

    this.switchTriggers(current);
  }

  /**
   * Compares the schema_version value stored locally with the one on the master; a missing
   * schema_config table or a missing row counts as version 0.
   */
  public boolean needsSchemaUpgrade(Connection master) {
    int current, upstream;
    ResultSet rs;

    try {
      rs = connection.createStatement().executeQuery("SELECT `value` FROM schema_config WHERE `key` = 'schema_version'");
      current = rs.first() ? rs.getInt(1) : 0;
    } catch (SQLException e) {
      // Any SQL error other than a missing table makes the method answer false, meaning no
      // upgrade.
      if (e.getErrorCode() == MysqlErrorNumbers.ER_NO_SUCH_TABLE)
        current = 0;
      else
        return false;
    }

    try {
      rs = master.createStatement().executeQuery("SELECT `value` FROM schema_config WHERE `key` = 'schema_version'");
      upstream = rs.first() ? rs.getInt(1) : 0;
    } catch (SQLException e) {
      if (e.getErrorCode() == MysqlErrorNumbers.ER_NO_SUCH_TABLE)
        upstream = 0;
      else
        return false;
    }

    // A lower local version means an upgrade; for example, local 5 and master 7 give true, while
    // local 7 and master 5 give false.
    boolean upgrade = current < upstream;
    // When both versions are equal and positive, the 100000_count values decide instead; for
    // example, versions 5 and 5 with counts 3 locally and 4 on the master give true. Two zero
    // versions skip this block and give false.
    if (current > 0 && current == upstream) {
      int currentCount, upstreamCount;

      try {
        rs = connection.createStatement().executeQuery("SELECT `value` FROM schema_config WHERE `key` = '100000_count'");
        currentCount = rs.first() ? rs.getInt(1) : 0;
      } catch (SQLException e) {
        if (e.getErrorCode() == MysqlErrorNumbers.ER_NO_SUCH_TABLE)
          currentCount = 0;
        else
          return false;
      }

      try {
        rs = master.createStatement().executeQuery("SELECT `value` FROM schema_config WHERE `key` = '100000_count'");
        if (rs.first()) rs.getInt(1);
        upstreamCount = rs.getInt(1);
      } catch (SQLException e) {
        if (e.getErrorCode() == MysqlErrorNumbers.ER_NO_SUCH_TABLE)
          upstreamCount = 0;
        else
          return false;
      }

      upgrade = currentCount < upstreamCount;
    }

    return upgrade;
  }

  /**
   * Stamps the table's dirty rows, then writes a progress row named after the table with an
   * _OLDROWS suffix, starting at sequence 0 and primary key 0. It uses the cached slaveId without
   * reloading it, so an id must already have been loaded (for example by registerSlave or
   * requireSlaveId), or the row is written for -1.
   */
  public void queueOldRows(String table) throws SQLException
  {
    boolean current = this.switchTriggers(false);

    this.stampDirtyRows(table, this.tables.getTable(table).getPrimaryKey());

    Statement statement = connection.createStatement();
    statement.addBatch(
      "INSERT INTO dbsync_slave_download_progress " +
      "(slave_id, `table`, last_seq, last_pk, rewind_seq) VALUES " +
      "(" + this.slaveId + ", '" + table + "_OLDROWS', " +
      "0, 0, null) ON DUPLICATE KEY UPDATE last_seq = VALUES(last_seq), " +
      "last_pk = VALUES(last_pk), rewind_seq = VALUES(rewind_seq)");

    statement.executeBatch();
    statement.close();

    this.switchTriggers(current);
  }

  /**
   * Requires a registered id, then removes all of this slave's bookkeeping with triggers disabled.
   */
  public void removeCurrentSlave() throws SQLException, PrinterException
  {
    this.requireSlaveId();

    boolean current = this.switchTriggers(false);
    this.removeSlave(this.slaveId);
    this.switchTriggers(current);
  }

  /**
   * Brings the local schema into line with the master for every configured table that exists on
   * the master. Existing tables get their columns and indexes changed through a SchemaBuilder, and
   * missing tables are created directly from the master's CREATE TABLE text. With nodata, ignored
   * tables are left out of both lists.
   */
  public void syncSchema(Connection master, boolean nodata) throws SQLException
  {
    Set<String> bundleTables = new HashSet<>();

    // All three name sets are lowercased so that they can be compared without regard to case.
    for (String s : this.tables.getTables().keySet())
      bundleTables.add(s.toLowerCase());

    Set<String> currentTables = new HashSet<>();
    Set<String> upstreamTables = new HashSet<>();
    PreparedStatement statement = null;
    ResultSet rs = null;

    try {
      // In LIKE, the underscore matches any single character, so this filter leaves out every name
      // that starts with "dbsync" followed by any one character.
      statement = this.connection.prepareStatement("SELECT DISTINCT table_name AS name FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'BASE TABLE' AND table_name NOT LIKE 'dbsync_%'");
      rs = statement.executeQuery();

      while (rs.next()) {
        String name = rs.getString("name").toLowerCase();
        // The ignored-table check uses the lowercased name, so it matches only entries stored in
        // lower case.
        if (!(nodata && this.isIgnoredTable(name)))
          currentTables.add(name);
      }
    } finally {
      DbUtils.closeQuietly(rs);
      DbUtils.closeQuietly(statement);
    }

    try {
      statement = master.prepareStatement("SELECT DISTINCT table_name AS name FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'BASE TABLE' AND table_name NOT LIKE 'dbsync_%'");
      rs = statement.executeQuery();
      while (rs.next()) {
        String name = rs.getString("name").toLowerCase();
        if (!(nodata && this.isIgnoredTable(name)))
          upstreamTables.add(name);
      }
    } finally {
      DbUtils.closeQuietly(rs);
      DbUtils.closeQuietly(statement);
    }

    // alter slave database schema to match the master
    SchemaBuilder builder = new SchemaBuilder(this.connection);

    // Configured tables that are missing on the master are skipped, and local tables that are not
    // configured are not touched.
    for (String table : bundleTables) {
      // skip tables that don't exist upstream
      if (!upstreamTables.contains(table)) {
        continue;
      }

      if (currentTables.contains(table)) {
        // update columns as needed
        Set<String> currentColumns = new HashSet<>();
        Statement nst = null;
        ResultSet nrs = null;

        try {
          nst = master.createStatement();
          // Column definitions are read from the master so that each local column is set to the
          // master's type, nullability, default, character set and collation.
          nrs = nst.executeQuery("SELECT * FROM information_schema.columns WHERE table_schema = DATABASE() AND table_name = " + SqlUtils.quoteString(table));

          while (nrs.next()) {
            String column = nrs.getString("COLUMN_NAME");

            // Sync bookkeeping columns and the version column are left as they are locally.
            if (column.toLowerCase().startsWith("__dbsync"))
              continue;

            if (column.equalsIgnoreCase("version"))
              continue;

            // Removes that literal annotation from the reported type before the type is handed to
            // the builder.
            String type = nrs.getString("COLUMN_TYPE").replace(" /* mariadb-5.3 */", "");
            boolean nullable = nrs.getString("IS_NULLABLE").equalsIgnoreCase("YES");
            ColumnDefault defaultValue = ColumnDefault.parse(nrs.getString("COLUMN_DEFAULT"), nrs.getString("EXTRA"));
            String characterSet = nrs.getString("CHARACTER_SET_NAME");
            String collation = nrs.getString("COLLATION_NAME");

            builder.alterColumn(table, AlterAction.SET, column, type, nullable, defaultValue, characterSet, collation);
            currentColumns.add(column.toLowerCase());
          }

          nrs.close();
          nst.close();

          nst = connection.createStatement();
          nrs = nst.executeQuery(
            "SELECT DISTINCT index_name \n" +
              "FROM information_schema.statistics \n" +
              "WHERE 1=1\n" +
              "AND table_schema = DATABASE() \n" +
              "AND index_schema = DATABASE() \n" +
              "AND table_name = " + SqlUtils.quoteString(table) + " \n"
          );

          // drop local indexes, they are re-added from the master below
          while (nrs.next()) {
            // PRIMARY gets no special treatment here, so it is dropped and re-added from the
            // master like any other index not prefixed with __dbsync.
            String indexName = nrs.getString("index_name");

            if (indexName.startsWith("__dbsync"))
              continue;

            builder.dropIndex(table, indexName);
          }

          nrs.close();
          nst.close();

          nst = master.createStatement();
          nrs = nst.executeQuery(
            "SELECT DISTINCT index_name \n" +
              "FROM information_schema.statistics \n" +
              "WHERE 1=1\n" +
              "AND table_schema = DATABASE() \n" +
              "AND index_schema = DATABASE() \n" +
              "AND table_name = " + SqlUtils.quoteString(table) + " \n"
          );

          while (nrs.next()) {
            String indexName = nrs.getString("index_name");

            if (indexName.startsWith("__dbsync"))
              continue;

            // SHOW KEYS returns one row per indexed column, in key order, which gives the column
            // list for the index.
            ResultSet lrs = master.createStatement().executeQuery(
              "SHOW KEYS FROM " + SqlUtils.quoteIdentifier(table) + " WHERE key_name = " + SqlUtils.quoteString(indexName));

            List<Pair<String, SortOrder>> columns = new ArrayList<>();
            boolean unique = false;

            while (lrs.next()) {
              // The index counts as unique when any of its rows reports Non_unique = 0.
              if (lrs.getInt("Non_unique") == 0)
                unique = true;

              // Only the collation "A" maps to ascending; any other value, including NULL, becomes
              // DESC.
              columns.add(Pair.of(lrs.getString("Column_name"), "A".equals(lrs.getString("Collation")) ? SortOrder.ASC : SortOrder.DESC));
            }

            builder.addIndex(table, indexName, unique, columns);
          }
        } finally {
          DbUtils.closeQuietly(nrs);
          DbUtils.closeQuietly(nst);
        }

      } else {
        // create new table if neccessary
        PreparedStatement nst = null;
        ResultSet nrs = null;

        try {
          nst = master.prepareStatement("SHOW CREATE TABLE `" + table + "`");
          nrs = nst.executeQuery();

          if (!nrs.next())
            throw new java.lang.IllegalStateException();

          // The master's DDL runs as is on the local connection, outside the builder, so the table
          // exists at once.
          String createDdl = nrs.getString("Create Table");
          MySqlUtil.executeSql(this.connection, createDdl);
        } finally {
          DbUtils.closeQuietly(nrs);
          DbUtils.closeQuietly(nst);
        }
      }
    }

    // Applies the column and index changes that were collected for the existing tables.
    builder.execute();

    try {

      // ensure the schema_version value is synced to the slave

      connection.createStatement().execute("CREATE TABLE IF NOT EXISTS `schema_config` (" +
        "`id` INT(11) NOT NULL AUTO_INCREMENT, " +
        "`key` VARCHAR(190) NOT NULL, " +
        "`value` VARCHAR(190) NOT NULL, " +
        "`version` INT(11) NOT NULL DEFAULT '1', " +
        "PRIMARY KEY (`id`), " +
        "UNIQUE INDEX `key` (`key`))");

      rs = master.createStatement().executeQuery("SELECT `value` FROM schema_config WHERE `key` = 'schema_version'");
      if (rs.first()) {
        int value = rs.getInt(1);

        // Copies the master's value, inserting the key or overwriting it and incrementing that
        // row's version.
        connection.createStatement().execute("INSERT INTO `schema_config` SET `key` = 'schema_version', `value` = " + value + " ON DUPLICATE KEY UPDATE `value` = VALUES(`value`), `version` = `version` + 1");
      } else {
        // When the master has no such row, the local row is removed as well so that both sides
        // agree.
        connection.createStatement().execute("DELETE FROM `schema_config` WHERE `key` = 'schema_version'");
      }

      // The 100000_count key is mirrored the same way, since needsSchemaUpgrade compares it.
      rs = master.createStatement().executeQuery("SELECT `value` FROM schema_config WHERE `key` = '100000_count'");
      if (rs.first()) {
        int value = rs.getInt(1);
        connection.createStatement().execute("INSERT INTO `schema_config` SET `key` = '100000_count', `value` = " + value + " ON DUPLICATE KEY UPDATE `value` = VALUES(`value`), `version` = `version` + 1");
      } else {
        connection.createStatement().execute("DELETE FROM `schema_config` WHERE `key` = '100000_count'");
      }
    } catch (Exception ex) {
      // failures while syncing schema_config are ignored
    }
  }

  /**
   * Adds newSlave to the comma-separated id list held in the column named by slaveId, on rows that
   * match filter, which is inserted verbatim as a WHERE condition.
   */
  public void appendSlaveId(String table, String slaveId, int newSlave, String filter) throws SQLException
  {
    // A null or empty filter becomes the condition 1, which matches every row.
    filter = (filter == null || filter.isEmpty()) ? "1" : filter;
    // MySQL applies single-table UPDATE assignments left to right, so the second assignment sees
    // the list with its spaces removed. For example, "3, 5" becomes "3,5" and then "3,5,7" for
    // newSlave 7, and an empty list becomes "7". FIND_IN_SET = 0 skips rows that already contain
    // the id, and NULL lists are not updated because the comparison yields NULL.
    MySqlUtil.executeSql(connection,
      "UPDATE " + SqlUtils.quoteIdentifier(table) + " SET \n" +
        SqlUtils.quoteIdentifier(slaveId) + " = REPLACE(" + SqlUtils.quoteIdentifier(slaveId) + ", ' ', ''),\n" +
        SqlUtils.quoteIdentifier(slaveId) + " = IF(" + SqlUtils.quoteIdentifier(slaveId) + " = \'\', \'" + newSlave + "\', CONCAT(" + SqlUtils.quoteIdentifier(slaveId) + ", '," + newSlave + "\'))\n" +
        "WHERE (" + filter + ") AND FIND_IN_SET(" + newSlave + ", REPLACE(" + SqlUtils.quoteIdentifier(slaveId) + ", ' ', '')) = 0");
  }

  /**
   * Deletes, from every configured table, the rows whose __dbsync_uploader_id equals updateSlave,
   * with triggers enabled so that any delete triggers on those tables run.
   */
  public void deleteUploadedRows(int updateSlave) throws SQLException
  {
    boolean current = this.switchTriggers(true);

    for (TableInfo tableInfo : this.tables.getTables().values()) {
      MySqlUtil.executeSql(connection, "DELETE FROM `" + tableInfo.getName() + "` WHERE __dbsync_uploader_id = " + updateSlave);
    }

    this.switchTriggers(current);
  }

  /**
   * Requires a registered id and deletes the rows uploaded under it.
   */
  public void deleteCurrentUploads() throws SQLException, PrinterException
  {
    this.requireSlaveId();
    this.deleteUploadedRows(this.slaveId);
  }

  /**
   * For each configured table, deletes local rows whose primary key does not appear among the
   * master's __dbsync_master_pk values, with triggers enabled.
   */
  public void deleteMissingRows(Connection master) throws SQLException
  {
    boolean current = this.switchTriggers(true);

    for (TableInfo tableInfo : this.tables.getTables().values()) {
      try {

        // The temporary table is visible only to this connection and is dropped in the finally
        // block, so the next iteration can create it again under the same name.
        MySqlUtil.executeSql(connection, "create temporary table dbsync_temp_table (id int, primary key (id))");
        MySqlUtil.insertTableRows(
          connection, "dbsync_temp_table", Arrays.asList("id"),
          master, tableInfo.getName(), Arrays.asList("__dbsync_master_pk"), "__dbsync_master_pk"
        );

        // The left join with "tmp.id is null" keeps only local rows that have no match in the
        // master's key set.
        MySqlUtil.executeSql(connection, "delete t1 from " + SqlUtils.quoteIdentifier(tableInfo.getName()) + " t1 left join dbsync_temp_table tmp on " +
                                         "(tmp.id = t1." + SqlUtils.quoteIdentifier(tableInfo.getPrimaryKey()) + ") where tmp.id is null");

      } finally {
        MySqlUtil.dropTempTable(connection, "dbsync_temp_table");
      }
    }

    this.switchTriggers(current);
  }

  /**
   * With triggers disabled, deletes local rows that point to a master primary key that no longer
   * exists on the master. Rows with a NULL __dbsync_master_pk are kept, and ignored tables are
   * skipped when nodata is true.
   */
  public void deleteByMasterPk(Connection master, boolean nodata) throws SQLException
  {
    boolean current = this.switchTriggers(false);

    for (TableInfo tableInfo : this.tables.getTables().values()) {

      if (nodata && this.isIgnoredTable(tableInfo.getName()))
        continue;

      try {
        MySqlUtil.executeSql(connection, "create temporary table dbsync_temp_table (id int, primary key (id))");
        MySqlUtil.insertTableRows(
          connection, "dbsync_temp_table", Arrays.asList("id"),
          master, tableInfo.getName(), Arrays.asList(tableInfo.getPrimaryKey()), tableInfo.getPrimaryKey()
        );

        MySqlUtil.executeSqlQuietly(connection, "delete t1 from " + SqlUtils.quoteIdentifier(tableInfo.getName()) + " t1 left join dbsync_temp_table tmp on " +
                                                "(tmp.id = t1.`__dbsync_master_pk`) where tmp.id is null and t1.`__dbsync_master_pk` is not null");

      } finally {
        MySqlUtil.dropTempTable(connection, "dbsync_temp_table");
      }
    }

    this.switchTriggers(current);
  }

  /**
   * Generates a DROP statement for every base table, view, procedure and function in the current
   * schema, including the dbsync_ tables, and runs them all as one batch.
   */
  public void dropAllObjects() throws SQLException
  {
    PreparedStatement statement = connection.prepareStatement(
      "SELECT CONCAT('DROP TABLE `', table_name, '`') FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'BASE TABLE' UNION " +
      "SELECT CONCAT('DROP VIEW `', table_name, '`') FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'VIEW' UNION " +
      "SELECT CONCAT('DROP PROCEDURE `', routine_name, '`') FROM information_schema.routines WHERE routine_schema = DATABASE() AND routine_type = 'PROCEDURE' UNION " +
      "SELECT CONCAT('DROP FUNCTION `', routine_name, '`') FROM information_schema.routines WHERE routine_schema = DATABASE() AND routine_type = 'FUNCTION'");

    ResultSet rs = statement.executeQuery();
    Statement drops = connection.createStatement();

    // All statements are collected from the result set before any of them runs, so the drops do
    // not affect the query being read.
    while (rs.next()) {
      drops.addBatch(rs.getString(1));
    }

    drops.executeBatch();
    rs.close();
    statement.close();
    drops.close();
  }

  /**
   * Empties the processed-deletion records first and then the deletion log itself.
   */
  public void truncateDeletions() throws SQLException
  {
    MySqlUtil.executeSql(this.connection, "TRUNCATE TABLE dbsync_deletion_processed");
    MySqlUtil.executeSql(this.connection, "TRUNCATE TABLE dbsync_deletions");
  }

  /**
   * Returns local base table names exactly as information_schema reports them, not lowercased and
   * including the dbsync_ tables.
   */
  public List<String> listTableNames() throws SQLException
  {
    List<String> tables = new ArrayList<>();

    ResultSet rs = null;
    PreparedStatement statement = null;

    try {
      statement = this.connection.prepareStatement("SELECT DISTINCT table_name AS name FROM information_schema.tables WHERE table_schema = DATABASE() AND table_type = 'BASE TABLE'");
      rs = statement.executeQuery();

      while (rs.next()) {
        tables.add(rs.getString("name"));
      }
    } finally {
      DbUtils.closeQuietly(rs);
      DbUtils.closeQuietly(statement);
    }

    return tables;
  }

  /**
   * With triggers enabled, adds amount to version on all rows of each configured table, skipping
   * ignored tables when nodata is true.
   */
  public void incrementVersions(boolean nodata, int amount) throws SQLException
  {
    boolean current = this.switchTriggers(true);

    for (TableInfo tableInfo : this.tables.getTables().values()) {
      if (nodata && this.isIgnoredTable(tableInfo.getName()))
        continue;

      MySqlUtil.executeSqlQuietly(connection, "UPDATE " + SqlUtils.quoteIdentifier(tableInfo.getName()) + " SET version = version + " + amount);
    }

    this.switchTriggers(current);
  }

  /**
   * Uses the cached slaveId without reloading it. nodata is passed as ignoreFilters, so true
   * selects the per-table path that leaves out ignored tables.
   */
  public void queueCurrentDeletions(boolean nodata) throws SQLException
  {
    this.queueDeletions(this.slaveId, nodata);
  }

  /* registers slave with the database */
  public void registerSlave() throws SQLException, PrinterException
  {
    // check if exists via the installation key
    this.loadSlaveId();

    // if it doesnt, create.
    if (this.slaveId <= 0) {
      // Runs only when loadSlaveId found no row for installKey.
      PreparedStatement statement = connection.prepareStatement("INSERT INTO `dbsync_slaves` (`install_key`) VALUES (?)");
      statement.setString(1, this.installKey);
      statement.execute();
      // Reloads the id that the insert just created, and throws PrinterException if it still
      // cannot be found.
      this.requireSlaveId();
    }
  }

  /**
   * Removes removingSlave from the comma-separated id list in the column named by slaveId, on rows
   * that match filter and whose list contains that id.
   */
  public void removeSlaveFromList(String table, String slaveId, int removingSlave, String filter) throws SQLException
  {
    filter = (filter == null || filter.isEmpty()) ? "1" : filter;

    // After the spaces are removed, the assignments handle in turn an exact match, a leading
    // "id,", a trailing ",id" and an inner ",id,". For example, with id 7, "3, 7, 5" becomes
    // "3,7,5" and then "3,5", and "7,5" becomes "5". "17,5" is left unchanged because its first
    // two characters are "17", not "7,".
    MySqlUtil.executeSql(connection,
      "UPDATE " + SqlUtils.quoteIdentifier(table) + " SET \n" +
        SqlUtils.quoteIdentifier(slaveId) + " = REPLACE(" + SqlUtils.quoteIdentifier(slaveId) + ", ' ', ''),\n" +
        SqlUtils.quoteIdentifier(slaveId) + " = IF(" + SqlUtils.quoteIdentifier(slaveId) + " = '" + removingSlave + "', '', " + SqlUtils.quoteIdentifier(slaveId) + "),\n" +
        SqlUtils.quoteIdentifier(slaveId) + " = IF(LEFT(" + SqlUtils.quoteIdentifier(slaveId) + ", LENGTH('" + removingSlave + ",')) = '" + removingSlave + ",', SUBSTR(" + SqlUtils.quoteIdentifier(slaveId) + ", 1+LENGTH('" + removingSlave + ",')), " + SqlUtils.quoteIdentifier(slaveId) + "),\n" +
        SqlUtils.quoteIdentifier(slaveId) + " = IF(RIGHT(" + SqlUtils.quoteIdentifier(slaveId) + ", LENGTH('" + removingSlave + ",')) = '," + removingSlave + "', SUBSTR(" + SqlUtils.quoteIdentifier(slaveId) + ", 1, LENGTH(" + SqlUtils.quoteIdentifier(slaveId) + ") - LENGTH('" + removingSlave + ",')), " + SqlUtils.quoteIdentifier(slaveId) + "),\n" +
        SqlUtils.quoteIdentifier(slaveId) + " = REPLACE(" + SqlUtils.quoteIdentifier(slaveId) + ", '," + removingSlave + ",', ',')\n" +
        "WHERE (" + filter + ") AND FIND_IN_SET(" + removingSlave + ", REPLACE(" + SqlUtils.quoteIdentifier(slaveId) + ", ' ', '')) > 0");
  }

  /**
   * Sets up progress for every configured table that exists locally.
   */
  public void initAllDownloads() throws SQLException, PrinterException
  {
    this.initCurrentDownload(false);
  }

  /**
   * Requires a registered id before writing progress rows for it.
   */
  public void initCurrentDownload(boolean nodata) throws SQLException, PrinterException
  {
    this.requireSlaveId();

    // initialize the download for the current tableinfo

    this.initDownloadProgress(this.slaveId, nodata);
  }

  /**
   * Requires a registered id before deleting its progress rows.
   */
  public void clearCurrentDownload(boolean nodata) throws SQLException, PrinterException
  {
    this.requireSlaveId();

    this.clearDownloadProgress(this.slaveId, nodata);
  }

  /**
   * Stamps dirty rows in all configured tables in one batch, using the same counter logic as
   * stampDirtyRows, with triggers disabled while it runs.
   */
  public void stampSequences() throws SQLException
  {
    Statement statement = this.connection.createStatement();
    List<String> tableList = this.listTableNames();
    boolean state = this.switchTriggers(false);

    for (TableInfo tableInfo : this.tables.getTables().values()) {
      String table = tableInfo.getName();
      // The counter is incremented even for tables that do not exist locally; the UPDATE that
      // reads it is added only for tables that do.
      statement.addBatch("INSERT INTO `dbsync_transaction_sequence` (`table`, `seq`) VALUES ('" + table + "', @dbsync_sequence := 1) " +
        "ON DUPLICATE KEY UPDATE `seq` = (@dbsync_sequence := (`seq` + 1))");

      // Each UPDATE directly follows its own table's INSERT in the batch, because @dbsync_sequence
      // holds only the most recent counter value.
      if (tableList.contains(table))
        statement.addBatch("UPDATE `" + table + "` SET __dbsync_dirty = 0, __dbsync_seq = @dbsync_sequence, __dbsync_uuid = " +
          "IF(__dbsync_master_pk IS NOT NULL OR __dbsync_uuid IS NOT NULL, __dbsync_uuid, " +
          SqlIdExpressions.timeBasedIdSql(table, tableInfo.getPrimaryKey()) + ") " +
          " WHERE __dbsync_dirty = 1 ");
    }

    // The session variables are kept between batch statements because all of them run on the same
    // connection.
    statement.executeBatch();
    statement.close();

    this.switchTriggers(state);
  }

  private void clearTableProgress(int slaveId, String table) throws SQLException
  {
    MySqlUtil.executeSql(connection, "DELETE FROM dbsync_slave_download_progress WHERE slave_id = " + slaveId + " AND `table` = " + SqlUtils.quoteString(table));
  }

  /**
   * Exact, case-sensitive membership test against TableFilters.tableNames.
   */
  private boolean isIgnoredTable(String table)
  {
    if (TableFilters.tableNames.contains(table))
      return true;
    return false;
  }

  /**
   * Runs the schema sync with nodata false, so ignored tables are included.
   */
  public void syncAllSchema(Connection master) throws SQLException
  {
    this.syncSchema(master, false);
  }

  /**
   * Removes the instrumentation_version key from dbsync_config and leaves any other keys in place.
   */
  public void clearInstrumentationVersion() throws SQLException
  {
    MySqlUtil.executeSql(this.connection, "DELETE FROM dbsync_config WHERE `key` = 'instrumentation_version'");
  }

  /**
   * Passes false, which takes the single bulk insert across all deletions.
   */
  public void queueAllDeletions() throws SQLException
  {
    this.queueCurrentDeletions(false);
  }
}
