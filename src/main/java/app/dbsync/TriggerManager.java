/*
 * Adds, rebuilds and removes change tracking on the MySQL tables listed in TableConfig. Tracking
 * means bookkeeping columns and indexes on each table, plus before-update and after-delete
 * triggers that bump versions, mark rows dirty and log deletions into dbsync_deletions. Each
 * public method first makes sure a live connection exists. It then walks the configured tables,
 * keeping only those whose lower-cased name is in the given list, or in the database's table list
 * when the list is null. SQL goes through runSql into a batch held on the instance, which
 * flushBatch executes. Each loop checks for thread interruption after every table and throws away
 * the pending batch.
 */
package app.dbsync;

import app.ui2.SqlUtils;

import com.mysql.jdbc.ConnectionImpl;
import com.mysql.jdbc.MysqlErrorNumbers;

import app.db.MySqlUtil;

import app.schema.AlterAction;
import app.schema.ColumnDefault;
import app.schema.DefaultValueType;
import app.schema.SchemaBuilder;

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

import javax.sql.DataSource;

import org.apache.commons.dbutils.DbUtils;

import dbsync.TableConfig;
import dbsync.TableInfo;

public class TriggerManager {

	private TableConfig tables;
	/**
	 * Opened lazily by ensureConnection and replaced when it fails validation. SchemaBuilder
	 * objects are built on it, which is why the retry loops create a new builder after
	 * reconnecting.
	 */
	private Connection connection;
	/**
	 * Statements queued by runSql and not yet executed. It is null when nothing is queued, and
	 * flushBatch runs, closes and clears it.
	 */
	private Statement batch;
	private ProgressListener listener;
	private DataSource dataSource;
	/**
	 * The mode the current batch statement was created for. runSql flushes the batch when a call
	 * asks for the other mode.
	 */
	private boolean immediate;

	public TriggerManager(DataSource dataSource, TableConfig tables, ProgressListener listener) {
		this.dataSource = dataSource;
		this.tables = tables;
		this.listener = listener;
	}
	
	/**
	 * A queued statement waits for flushBatch, while a forced one runs at once through
	 * executeSqlQuietly. A change of mode flushes the pending batch first, so statements run in
	 * the order they were requested. Example: two queued ALTERs followed by a forced statement
	 * cause the ALTERs to execute, then a new statement object is created with immediate=true and
	 * the forced SQL runs.
	 */
	private void runSql(String statement, boolean forceExecuteNow) throws SQLException {
		if(batch != null && forceExecuteNow != immediate)
			flushBatch();
		if(batch == null) {
			batch = connection.createStatement();
			immediate = forceExecuteNow;
		}
		if(!forceExecuteNow)
			batch.addBatch(statement);
		else
			MySqlUtil.executeSqlQuietly(connection, statement);
	}

	/**
	 * Declares the fixed bookkeeping columns through SchemaBuilder, plus one BINARY(16) UUID
	 * column for each foreign-key column TableConfig lists for the table. Unless the
	 * instrumentation is light, it also declares the indexes. Everything is gathered into the
	 * single ALTER that buildAlterSql returns.
	 */
	private void addDbsyncColumns(SchemaBuilder schemaBuilder, String table, String tablePkColumn, boolean lightInstrumentation) throws SQLException {
		schemaBuilder.alterColumn(table, AlterAction.SET, "version", "INT(11)", false, new ColumnDefault("1"), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_uuid", "BINARY(16)", true, new ColumnDefault(DefaultValueType.NULL), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_pending_fk_to_uuid", "TINYINT(1) UNSIGNED", false, new ColumnDefault("1"), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_master_pk", "INT(11)", true, new ColumnDefault(DefaultValueType.NULL), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_seq", "BIGINT(20)", true, new ColumnDefault(DefaultValueType.NULL), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_dirty", "TINYINT(1) UNSIGNED", false, new ColumnDefault("1"), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_pending_upload", "TINYINT(1) UNSIGNED", false, new ColumnDefault("1"), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_partial", "TINYINT(1) UNSIGNED", false, new ColumnDefault("0"), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_master_partial", "TINYINT(1) UNSIGNED", false, new ColumnDefault("0"), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_uploader_id", "INT(11)", true, new ColumnDefault(DefaultValueType.NULL), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_inserted_flag", "TINYINT(1) UNSIGNED", false, new ColumnDefault("0"), null, null);
		schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_do_not_transfer", "TINYINT(1) UNSIGNED", false, new ColumnDefault("0"), null, null);

		//UUID columns for each FK column of the table
		TableInfo tableInfo = tables.getTable(table);
		// A table missing from TableConfig gets only the fixed columns and no per-foreign-key UUID
		// columns.
		if (tableInfo != null) {
			for (String column: tableInfo.getForeignKeys().keySet()) {
				schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_uuid_for_" + column, "BINARY(16)", true, new ColumnDefault(DefaultValueType.NULL), null, null);
			}
		}
		//extra UUID column for id_cabecera of table cu011997
		if(table.equals("cu011997"))
			schemaBuilder.alterColumn(table, AlterAction.SET, "__dbsync_uuid_for_id_cabecera", "BINARY(16)", true, new ColumnDefault(DefaultValueType.NULL), null, null);
		
		// Light instrumentation keeps every column but skips all indexes, including the unique
		// ones on __dbsync_uuid and __dbsync_master_pk.
		if (!lightInstrumentation) {
			schemaBuilder.addIndex(table, "__dbsync_uuid", true, Arrays.asList("__dbsync_uuid"));
			schemaBuilder.addIndex(table, "__dbsync_pending_fk_to_uuid", false, Arrays.asList("__dbsync_pending_fk_to_uuid"));
			schemaBuilder.addIndex(table, "__dbsync_master_pk", true, Arrays.asList("__dbsync_master_pk"));
			schemaBuilder.addIndex(table, "__dbsync_seq", false, Arrays.asList("__dbsync_seq"));
			schemaBuilder.addIndex(table, "__dbsync_partial", false, Arrays.asList("__dbsync_partial"));
			schemaBuilder.addIndex(table, "__dbsync_master_partial", false, Arrays.asList("__dbsync_master_partial"));
			schemaBuilder.addIndex(table, "__dbsync_dirty", false, Arrays.asList("__dbsync_dirty"));
			// The composite indexes end with the table's primary-key column; for a key named id
			// this one covers (__dbsync_dirty, __dbsync_seq, id).
			schemaBuilder.addIndex(table, "__dbsync_dirty__seq__pk", false, Arrays.asList("__dbsync_dirty", "__dbsync_seq", tablePkColumn));
			schemaBuilder.addIndex(table, "__dbsync_dirty__partial__seq__pk", false, Arrays.asList("__dbsync_dirty", "__dbsync_partial", "__dbsync_seq", tablePkColumn));
			schemaBuilder.addIndex(table, "__dbsync_pending_upload__pk", false, Arrays.asList("__dbsync_pending_upload", tablePkColumn));
		}
		
		// A null result means there is nothing to queue. Otherwise the ALTER is only queued, so
		// its SQL errors surface later in flushBatch, inside instrument's retry loop.
		String query = schemaBuilder.buildAlterSql(table);
		if(query != null)
			runSql(query, false);
	}

	private void createTriggers(String table, String tablePkColumn) throws SQLException {
		//create before-update trigger
		runSql("create trigger `" + table + "_before_update` before update on `" + table +
				"` for each row begin if not (@disable_triggers <=> 1) then if (new.__dbsync_do_not_transfer != 1) then " +
				"set new.`version` = new.`version` + 1; " +
				"set new.`__dbsync_dirty` = 1; " +
				"set new.`__dbsync_pending_fk_to_uuid` = 1; " +
				"set new.`__dbsync_seq` = null; " +
				"set new.`__dbsync_pending_upload` = 1; " +
				"set new.`__dbsync_master_partial` = 0; " +
				"set new.`__dbsync_uploader_id` = null; " +
				"if (new.`" + tablePkColumn + "` != old.`" + tablePkColumn + "`) then insert into dbsync_deletions (`table`, `table_pk`, `table_master_pk`, `deletion_time`) values ('" +
						table + "', old.`" + tablePkColumn + "`, old.`__dbsync_master_pk`, CURRENT_TIMESTAMP()); set new.`__dbsync_master_pk` = null; " +
				"end if; end if; end if; end", false);
		
		//create after-delete trigger
		runSql("create trigger `" + table + "_after_delete` after delete on `" + table + "` for each row begin if not (@disable_triggers <=> 1) then insert into dbsync_deletions (`table`, `table_pk`, `table_master_pk`, `deletion_time`) values ('" +
				table + "', old.`" + tablePkColumn + "`, old.`__dbsync_master_pk`, CURRENT_TIMESTAMP()); end if; end", false);
	}

	/**
	 * Reopens when the connection is missing, closed or fails a 30-second validity check. The old
	 * batch is closed and cleared with it, so queued statements that were not flushed are lost;
	 * the retry loops rebuild them by calling addDbsyncColumns or removeDbsyncColumns again.
	 */
	private void ensureConnection() throws SQLException {
		if(connection == null || connection.isClosed() || !connection.isValid(30)) {
			DbUtils.closeQuietly(connection);
			DbUtils.closeQuietly(batch);
			connection = dataSource.getConnection();
			batch = null;
		}
	}
	
	private Set<String> findExistingTriggers() throws SQLException {
		Set<String> existing = new HashSet<>();
		// In LIKE, an underscore matches any single character, so this filter is loose. The exact
		// match against names built from the configured tables is done in Java below.
		PreparedStatement st = connection.prepareStatement("SELECT trigger_name AS name FROM information_schema.triggers WHERE trigger_schema = DATABASE() " +
				"AND (trigger_name LIKE '%_before_update' OR trigger_name LIKE '%_after_delete')");
		ResultSet res = st.executeQuery();
		List<String> triggerNames = new ArrayList<>();
        // Expected names are table name plus suffix, for example orders_before_update and
        // orders_after_delete. The match is case-sensitive.
        for(TableInfo tableInfo: tables.getTables().values()) {
			triggerNames.add(tableInfo.getName() + "_before_update");
			triggerNames.add(tableInfo.getName() + "_after_delete");
		}
		while(res.next()) {
			String name = res.getString("name");
			if(triggerNames.contains(name))
				existing.add(name);
		}
		return existing;
	}

	/**
	 * Mirrors addDbsyncColumns. UUID columns for foreign keys are found by prefix among the
	 * table's current columns rather than through TableConfig, so columns left from keys that are
	 * no longer configured are dropped as well.
	 */
	private void removeDbsyncColumns(SchemaBuilder schemaBuilder, String table) throws SQLException {
		schemaBuilder.dropColumn(table, "version");
		schemaBuilder.dropColumn(table, "__dbsync_uuid");
		schemaBuilder.dropColumn(table, "__dbsync_pending_fk_to_uuid");
		schemaBuilder.dropColumn(table, "__dbsync_master_pk");
		schemaBuilder.dropColumn(table, "__dbsync_seq");
		schemaBuilder.dropColumn(table, "__dbsync_dirty");
		schemaBuilder.dropColumn(table, "__dbsync_pending_upload");
		schemaBuilder.dropColumn(table, "__dbsync_partial");
		schemaBuilder.dropColumn(table, "__dbsync_master_partial");
		schemaBuilder.dropColumn(table, "__dbsync_uploader_id");
		schemaBuilder.dropColumn(table, "__dbsync_inserted_flag");
		schemaBuilder.dropColumn(table, "__dbsync_do_not_transfer");
		//UUID columns of the FK columns
        for(String column : schemaBuilder.getColumns(table)) {
			if (column.startsWith("__dbsync_uuid_for_")) {
				schemaBuilder.dropColumn(table, column);
			}
		}
		schemaBuilder.dropIndex(table, "__dbsync_uuid");
		schemaBuilder.dropIndex(table, "__dbsync_pending_fk_to_uuid");
		schemaBuilder.dropIndex(table, "__dbsync_master_pk");
		schemaBuilder.dropIndex(table, "__dbsync_seq");
		schemaBuilder.dropIndex(table, "__dbsync_partial");
		schemaBuilder.dropIndex(table, "__dbsync_master_partial");
		schemaBuilder.dropIndex(table, "__dbsync_dirty");
		schemaBuilder.dropIndex(table, "__dbsync_dirty__partial__seq__pk");
		schemaBuilder.dropIndex(table, "__dbsync_pending_upload__pk");

		String query = schemaBuilder.buildAlterSql(table);
		if(query != null) {
			runSql(query, false);
		}
	}

	/**
	 * Drops only the triggers listed in the given set, so absent triggers do not cause DROP
	 * errors. The set is a snapshot that this method does not update.
	 */
	private void dropTriggers(Set<String> existing, String table) throws SQLException {
		for(String triggerName : new String[] {table + "_before_update", table + "_after_delete"}) {
			if (existing.contains(triggerName))
				runSql("DROP TRIGGER " + SqlUtils.quoteIdentifier(triggerName), false);
		}
	}

	//if tableNames is null, all the tables in the db will get instrumented, otherwise just the specified tables will be
	public void instrument(List<String> tableNames, boolean lightInstrumentatio) throws SQLException, InterruptedException {
		// The list is compared with lower-cased config names, so entries must be lower case to
		// match. Each table's ALTER is flushed on its own, so tables finished earlier stay
		// instrumented if a later one fails.
		ensureConnection();
		if(tableNames == null) tableNames = MySqlUtil.listTableNames(connection);
		SchemaBuilder schemaBuilder = new SchemaBuilder(connection);

		//create dbsync_ columns for all related tables
        for(TableInfo tableInfo : tables.getTables().values()) {
			if(!tableNames.contains(tableInfo.getName().toLowerCase())) continue;
			if(listener != null)
				listener.showProgress(tableInfo.getName(), "", 
					"Agregando instrumentacion (" + ((connection.getCatalog() != null && connection.getCatalog().length() > 0) ? connection.getCatalog() + "@" : "") + 
						(connection.unwrap(ConnectionImpl.class).getHost()) + ")", "Migrando...");
			// Connection errors and MySQL duplicate column, key-name or key errors reconnect if
			// needed and retry the same table with a new SchemaBuilder. No retry count is kept, so
			// the loop goes on as long as those errors recur.
			while(true) {
				try {
					addDbsyncColumns(schemaBuilder, tableInfo.getName(), tableInfo.getPrimaryKey(), lightInstrumentatio);
					flushBatch();
					break;
				} catch(SQLException e) {
					// Any other SQL error leaves the loop and ends the whole run.
					if(MySqlUtil.isConnectionError(e) || e.getErrorCode() == MysqlErrorNumbers.ER_DUP_FIELDNAME || e.getErrorCode() == MysqlErrorNumbers.ER_DUP_KEYNAME || e.getErrorCode() == MysqlErrorNumbers.ER_DUP_KEY) {
						ensureConnection();
						schemaBuilder = new SchemaBuilder(connection);
						continue;
					}
					throw e;
				}
			}

			// Interruption is checked only after a table has been flushed, so the tables handled
			// so far keep their changes.
			if(Thread.currentThread().isInterrupted()) {
				DbUtils.closeQuietly(batch);
				batch = null;
				throw new InterruptedException();
			}
        }
		flushBatch();
	}
	
	//if tableNames is null, the triggers of all the tables in the db are rebuilt, otherwise just those of the specified tables
	public void rebuildTriggers(List<String> tableNames) throws SQLException, InterruptedException {
		ensureConnection();
		if(tableNames == null) tableNames = MySqlUtil.listTableNames(connection);
		// The trigger snapshot is taken once, before any trigger is dropped or created.
		Set<String> existingTriggers = findExistingTriggers();
        for(TableInfo tableInfo : tables.getTables().values()) {
			if(!tableNames.contains(tableInfo.getName().toLowerCase())) continue;
			if(listener != null)
				listener.showProgress(tableInfo.getName(), "", 
					"Agregando instrumentacion (" + ((connection.getCatalog() != null && connection.getCatalog().length() > 0) ? connection.getCatalog() + "@" : "") + 
						(connection.unwrap(ConnectionImpl.class).getHost()) + ")", "Migrando...");
			// For each table, LOCK TABLE WRITE, the drops, the creates and UNLOCK TABLES are
			// queued in that order, and the write lock blocks writes while the table has no
			// triggers. Every runSql call here queues, so nothing runs until the final flushBatch,
			// which executes the statements for all tables in one executeBatch.
			runSql("LOCK TABLE " + SqlUtils.quoteIdentifier(tableInfo.getName()) + " WRITE", false);
			dropTriggers(existingTriggers, tableInfo.getName());
			createTriggers(tableInfo.getName(), tableInfo.getPrimaryKey());
			runSql("UNLOCK TABLES", false);

			// No queued statement has run yet, so on interruption the triggers are left as they
			// were. UNLOCK TABLES is still sent directly in case the session holds locks.
			if(Thread.currentThread().isInterrupted()) {
				MySqlUtil.executeSqlQuietly(connection, "UNLOCK TABLES");
				DbUtils.closeQuietly(batch);
				batch = null;
				throw new InterruptedException();
			}
		}
		flushBatch();
	}
	
	//if tableNames is null, then will check all tables in db, otherwise will only check the specified tables
	public boolean allTriggersPresent(List<String> tableNames) throws SQLException {
		// Returns true only when each configured table in the list has both triggers. Listed
		// tables missing from TableConfig are ignored, so when no configured table matches, the
		// result is true.
		ensureConnection();
		if(tableNames == null) tableNames = MySqlUtil.listTableNames(connection);
		List<String> triggerNames = new ArrayList<>();
        for(TableInfo tableInfo : tables.getTables().values()) {
			if(!tableNames.contains(tableInfo.getName().toLowerCase())) continue;
			triggerNames.add(tableInfo.getName() + "_before_update");
			triggerNames.add(tableInfo.getName() + "_after_delete");
		}
		Set<String> existingTriggers = findExistingTriggers();
		for(String tName: triggerNames)
			if(!existingTriggers.contains(tName))
				return false;
		return true;
	}
	
	/**
	 * Does nothing when no batch is pending. Otherwise it runs the queued statements in one call
	 * and closes the statement, so the next runSql starts a new batch.
	 */
	public void flushBatch() throws SQLException {
		if(batch != null) {
			batch.executeBatch();
			batch.close();
			batch = null;
		}
	}
	
	//if tableNames is null, then database is uninstrumented
	public void uninstrument(List<String> tableNames) throws SQLException, InterruptedException {
		// Removes columns and indexes but leaves the triggers in place. Retries follow the
		// instrument pattern, but on connection errors and MySQL cannot-drop-field-or-key errors.
		ensureConnection();
		if(tableNames == null) tableNames = MySqlUtil.listTableNames(connection);
		SchemaBuilder schemaBuilder = new SchemaBuilder(connection);
        for(TableInfo tableInfo : tables.getTables().values()) {
			if(!tableNames.contains(tableInfo.getName().toLowerCase())) continue;
			if(listener != null)
				listener.showProgress(tableInfo.getName(), "", 
					"Eliminando instrumentacion (" + ((connection.getCatalog() != null && connection.getCatalog().length() > 0) ? connection.getCatalog() + "@" : "") + 
						(connection.unwrap(ConnectionImpl.class).getHost()) + ")", "Migrando...");
			while(true) {
				try {
					removeDbsyncColumns(schemaBuilder, tableInfo.getName());
					flushBatch();
					break;
				} catch(SQLException e) {
					if(MySqlUtil.isConnectionError(e) || e.getErrorCode() == MysqlErrorNumbers.ER_CANT_DROP_FIELD_OR_KEY) {
						ensureConnection();
						schemaBuilder = new SchemaBuilder(connection);
						continue;
					}
					throw e;
				}
			}
			if(Thread.currentThread().isInterrupted()) {
				DbUtils.closeQuietly(batch);
				batch = null;
				throw new InterruptedException();
			}
		}
		flushBatch();
	}
	
	/**
	 * Uses dropTriggersFor(tableNames) and uninstrument(tableNames)
	 */
	public void uninstrumentAll(List<String> tableNames) throws SQLException, InterruptedException {
		ensureConnection();
		if(tableNames == null) tableNames = MySqlUtil.listTableNames(connection);
		// Triggers are dropped before the columns they reference are removed. The list is resolved
		// once above, so both steps work on the same tables.
		dropTriggersFor(tableNames);
		uninstrument(tableNames);
	}

	//if tableNames is null, then triggers in database are dropped
	public void dropTriggersFor(List<String> tableNames) throws SQLException, InterruptedException {
		ensureConnection();
		if(tableNames == null) tableNames = MySqlUtil.listTableNames(connection);
		SchemaBuilder schemaBuilder = new SchemaBuilder(connection);
		Set<String> existingTriggers = findExistingTriggers();
        for(TableInfo tableInfo : tables.getTables().values()) {
			if(!tableNames.contains(tableInfo.getName().toLowerCase())) continue;
			if(listener != null)
				listener.showProgress(tableInfo.getName(), "", 
					"Eliminando instrumentacion (" + ((connection.getCatalog() != null && connection.getCatalog().length() > 0) ? connection.getCatalog() + "@" : "") + 
						(connection.unwrap(ConnectionImpl.class).getHost()) + ")", "Migrando...");
			// The drops are only queued; they run in the final flushBatch, and an interruption
			// before then throws them all away.
			dropTriggers(existingTriggers, tableInfo.getName());
			if(Thread.currentThread().isInterrupted()) {
				DbUtils.closeQuietly(batch);
				batch = null;
				throw new InterruptedException();
			}
		}
		flushBatch();
	}
}
