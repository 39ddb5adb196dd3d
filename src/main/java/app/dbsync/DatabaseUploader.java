/*
 * Synchronizes rows between a local MySQL connection and a remote master connection, table by
 * table, using bookkeeping columns such as __dbsync_dirty, __dbsync_seq, __dbsync_pending_upload
 * and __dbsync_master_pk plus the dbsync_deletions tables. A caller sets both connections with
 * setConnections, loads the slave record with startSync, and then calls runSyncIteration. Each
 * iteration loads the pending-table sets, preprocesses rows to assign UUIDs and sequence numbers,
 * downloads deletions and changed rows, then uploads deletions and pending rows. Download and
 * upload steps require autocommit off on both connections and commit per table, while
 * preprocessing, UUID creation and the daily cleanup require autocommit on. Per-table rules come
 * from TableConfig (primary keys, foreign-key map) and DatabaseSchema (flags, filters, aliases),
 * and the public sets carry the work list from the loading methods to the processing methods.
 */
package app.dbsync;

import app.bd.ResultSetUtils;
import app.bd.SqlUtil;
import app.db.MySqlUtil;
import app.db.StorageEngine;
import app.jdbc.profiler.DbConnection;
import app.ui2.SqlUtils;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.AppUtils;

import logging.Logger3;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.dbutils.DbUtils;

import dbsync.DatabaseSchema;
import dbsync.HostTracker;
import dbsync.LocalState;
import dbsync.SlaveInfo;
import dbsync.TableConfig;
import dbsync.TableFlags;

import app.model.AppParamDefinitions;
import app.server.FatalSyncException;
import app.server.PrinterException;
import app.server.ServerException;
import app.server.VersionMismatchException;
import app.sync.service.LicenseService;
import app.ui2.Logger2;
import com.mysql.jdbc.ConnectionImpl;
import com.mysql.jdbc.MysqlErrorNumbers;
import util.StringUtils2;
import util.StringUtils3;
import util.ThreadUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.commons.lang3.tuple.Pair;

public class DatabaseUploader
{
	/**
	 * Static, so shared by every instance: waitWhileRunning sleeps in 5 second steps while this is
	 * true and the thread is not interrupted, which holds each sync loop at its next checkpoint
	 * until the flag is cleared.
	 */
	public static boolean enabled;
	
	private static final Logger3 LOG = Logger3.getLogger("dbsync", -2);
	/**
	 * Iteration counter reset to 0 by startSync and incremented at the end of each
	 * runSyncIteration; 0 triggers the UUID check and the old-row load, and loadPendingState uses
	 * batchCount % 500 == 0 (so 0, 500, 1000, ...) to pick the unfiltered status variant.
	 */
	private int batchCount;
	/**
	 * Seeded from the slave record in startSync, incremented once per iteration and written back
	 * with the slave record.
	 */
	private int pollCount;
	/**
	 * Null until the first cleanupOldDeletions run; afterwards the cleanup runs again only once
	 * more than 86,400,000 ms (one day) have passed since this value.
	 */
	private Date lastDailyCheck;
	/**
	 * Set by loadPendingState to the negation of the no_separar_precios column, only when
	 * AppFlags.readSyncOptions and dirtyCheck are both true.
	 */
	public boolean dirty;
	/**
	 * Set by loadPendingState from sincronizar_pgm; when an iteration changes nothing syncable and
	 * this is true, runSyncIteration writes sincronizar_pgm = 0 for the puntoventa row whose id is
	 * assignedId.
	 */
	public boolean paused;
	/**
	 * Holds the local connection's autocommit value saved by configureConnections(true) and put
	 * back by configureConnections(false).
	 */
	private boolean cancelled;
	private boolean skipped;
	/**
	 * Saved socket timeout of the local connection, stored by configureConnections(true) and
	 * restored as its network timeout; uploadTable and downloadTable use a local variable of the
	 * same name for the row batch size.
	 */
	private int batchSize;
	/**
	 * Saved socket timeout of the remote connection, paired with batchSize for the local side in
	 * configureConnections.
	 */
	private int retryCount;
	/**
	 * Set by setDirtyCheck; when true, downloads and status queries keep only rows whose slave
	 * key, filter or order column names assignedId, and uploadTable sends assignedId in place of
	 * the table's label column.
	 */
	private boolean dirtyCheck;
	/**
	 * Set by setBulkMode; when true, a table with an alias column only downloads and reports rows
	 * whose alias column equals deleteCount.
	 */
	private boolean checkedFlag;
	/**
	 * Base batch unit from the constructor: getBatchSize scales it per table, deletion batches use
	 * 20 times it, and preprocessRows uses it as the modulus for id chunks, so it must be non-zero
	 * whenever preprocessRows finds rows.
	 */
	private int batchFactor;
	/**
	 * Loaded by startSync and reloaded while waiting in acquireSlaveLock; setConnections resets it
	 * to null and runSyncIteration refuses to run without it. Its id tags uploaded rows in
	 * __dbsync_uploader_id and keys the download progress rows.
	 */
	private SlaveInfo slaveInfo;
	/**
	 * Low priority mode: the can* checks and the status builders include optional tables only
	 * while this is true. It is switched on by the periodic and idle checks or enableLowPriority,
	 * and switched off after an iteration with no syncable change; it also selects the cached
	 * procedure slot.
	 */
	private boolean exclusiveMode;
	/**
	 * Value the table's alias column must equal for a row to be downloaded while checkedFlag is
	 * set.
	 */
	private int deleteCount;
	/**
	 * Set by setPeriodicCheck; while true, each iteration whose saved count is a multiple of
	 * syncCycleCount runs in exclusiveMode, so syncCycleCount must then be non-zero.
	 */
	private boolean connected;
	/**
	 * Hour of day passed to isSyncTimeReached, filled from the limit argument of setIdleCheck.
	 */
	private int attempts;
	/**
	 * Minute of the hour passed to isSyncTimeReached, filled from the attempts argument of
	 * setIdleCheck.
	 */
	private int errorCount;
	/**
	 * Set by setIdleCheck; while true, runSyncIteration switches to exclusiveMode the first time
	 * an iteration runs after the hour and minute in attempts and errorCount.
	 */
	private boolean closed;
	/**
	 * Set by setUuidPass; while true, canUploadRows and canUploadLinks refuse every table and
	 * assignForeignUuids skips the local UUID work.
	 */
	private boolean hasChanges;
	/**
	 * Copy of the value the last runSyncIteration returned.
	 */
	private boolean lastIterationChanged;
	private DbConnection localConn;
	/**
	 * Remote master session, configured like localConn in setConnections; download progress, slave
	 * records and the status procedures live here.
	 */
	private DbConnection downloadConnection;
	/**
	 * Optional; every use is guarded by a null check, and row counts for display are only queried
	 * while it reports isActive.
	 */
	private ProgressListener progressListener;
	/**
	 * Optional hook whose answers can skip a table (exists), skip columns (matches) or replace the
	 * download query (queryString); null answers mean no opinion and leave the default behaviour.
	 */
	private Database deletionListener;
	/**
	 * This and the next three fields mirror the last setSyncInfo call so other code can read the
	 * current step without a listener.
	 */
	public String currentTable = "";
	public String currentDetail = "";
	public String currentAction = "";
	public String currentMessage = "";
	/**
	 * Tables every can* check refuses; getTableList hands out this same list object, so additions
	 * made through it take effect on the next check.
	 */
	private List<String> excludedTables = new ArrayList<>();
	/**
	 * When true, the can* checks and both status builders only accept tables present in
	 * allowedTables.
	 */
	private boolean filterByTables = false;
	private Set<String> allowedTables = new HashSet<>();
	private boolean autoUpload = true;
    /**
     * Filled by loadPendingState from the remote status procedure and cleared at the start of each
     * reload.
     */
    public Set<String> columnNames = new HashSet<>(); // Pending download
    /**
     * Filled by loadPendingUploads from the local status procedure; loadTableLists clears it
     * before each reload.
     */
    public Set<String> manualTables = new HashSet<>(); // Pending upload
    public Set<String> partialLocalTables = new HashSet<>(); // Partial upload pendings
    public Set<String> partialRemoteTables = new HashSet<>();  // Partial sync pendings
    /**
     * Names of the local status procedures created by loadPendingUploads, index 0 for normal mode
     * and 1 for exclusiveMode; once set a slot is reused for the life of the object.
     */
    final String tableNamesBuffer[] = new String[2];
	/**
	 * Records which remote ids uploadTable took from LAST_INSERT_ID for one table; commitAll
	 * persists it when the remote commit fails, and uploadPending later deletes those remote rows.
	 */
	private HostTracker hostTracker = new HostTracker();
	/**
	 * Tables that still have a <table>_OLDROWS progress row for this slave, filled by
	 * loadOldRowTables and drained by downloadChanges.
	 */
	public Set<String> oldRowTables = new HashSet<>();
	/**
	 * Names of the remote status procedures created by loadPendingState, indexed by a bitmask: bit
	 * 0 for the periodic variant, bit 1 for exclusiveMode, so exclusive mode on iteration 500 uses
	 * index 3. clearSlots empties all four after a failed call.
	 */
	final String[] columnNamesBuffer = new String[4];
	private boolean firstRun;
	/**
	 * Time of the previous isSyncTimeReached call, starting at construction time; the idle check
	 * fires only when the target time lies between this and now.
	 */
	private Date createdAt;
	private DatabaseSchema context;
	private TableConfig config;
    /**
     * Set by setForeignPass; while true, canUploadInsertOnly and canDownloadTable refuse every
     * table and assignForeignUuids skips the remote UUID work.
     */
    private boolean autoCommit;

    private int assignedId;
    /**
     * Set by preprocessRows when a row with a remote key has no UUID; runSyncIteration then runs
     * assignForeignUuids on its next pass and clears it.
     */
    private boolean uuidFixPending;
    /**
     * Remote connection's autocommit value saved by configureConnections(true) and restored by
     * configureConnections(false).
     */
    private boolean downloadAutoCommit;
    /**
     * Cycle length for the periodic low-priority check; with value 10, iterations 10, 20, 30 ...
     * run in exclusiveMode.
     */
    private int syncCycleCount;
    private boolean suspended;

	/**
	 * The mode argument becomes batchFactor, and createdAt starts the idle-time window at
	 * construction.
	 */
	public DatabaseUploader(TableConfig config, DatabaseSchema context, int mode) {
		this.batchFactor = mode;
		this.firstRun = true;
		this.createdAt = new Date();
		this.context = context;
		this.config = config;
	}
	
	/**
	 * Collects every configured table having a foreign-key entry whose referenced table equals
	 * tableName (ignoring case) and which passes needsFkJoin, plus cu011997 when tableName is one
	 * of the three header tables it links to through id_cabecera. Callers use the result after
	 * tableName received rows, so the tables pointing at it get a partial-link pass.
	 */
	private Set<String> findTablesWithColumn(final String tableName) {
		final Set<String> set = new HashSet<String>();
		for (final String key : getTableNames()) {
			for (final Map.Entry<String, String> entry : getTableOptions(key).entrySet()) {
				if (needsFkJoin(tableName, entry.getKey(), entry.getValue()) && entry.getValue().equalsIgnoreCase(tableName)) {
					set.add(key);
				}
			}
			if (key.equals("cu011997") && tableName.equals("p1011997")) {
				set.add(key);
			}
			if (key.equals("cu011997") && tableName.equals("v1011997")) {
				set.add(key);
			}
			if (key.equals("cu011997") && tableName.equals("r1011997")) {
				set.add(key);
			}
		}
		return set;
	}
	
	/**
	 * Sends one batch of pending local rows to the remote table as a single multi-row INSERT ...
	 * ON DUPLICATE KEY UPDATE, then records the remote keys back in the local rows. Returns false
	 * when there is nothing to send or the listener rejects the table, and true when a batch was
	 * sent or a failed batch was cleaned up. When val is true every remote column is overwritten
	 * regardless of versions.
	 */
	private boolean uploadTable(final String tableName, final boolean val) throws SQLException {
		// Both connections must be in manual commit so this batch and the local bookkeeping are
		// committed together by the caller through commitAll or localConn.commit.
		this.checkAutoCommit(false);
		this.setSyncInfo(tableName, "", "Enviando", "Sincronizando...", true);
		boolean extraColumns = AppUtils.hasExtraExportColumns();
		
		// From getBatchSize: with batchFactor 50, table "stock" gives 500 rows, most tables 50,
		// and aeat_registros_facturacion or tbai_xmls at most 1.
		int batchSize = getBatchSize(tableName);
		ResultSet resultSet2 = null;
		Statement statement = null;
		ResultSet resultSet = null;
		Statement statement2 = null;
		try {
			// The COUNT(*) is an extra query, so it only runs while a listener is showing
			// progress.
			if (this.progressListener != null && this.progressListener.isActive()) {
				statement = this.localConn.createStatement();
				resultSet = statement.executeQuery("SELECT COUNT(*) FROM `" + tableName + "` WHERE `__dbsync_pending_upload` = 1");
				if (resultSet.next()) {
					int remaining = resultSet.getInt(1);
					this.setSyncInfo(tableName, remaining + " filas restantes", "Enviando", "Sincronizando...", true);
					if (this.progressListener != null) {
						this.progressListener.showState(false, true, false, tableName, remaining);
					}
				}
				DbUtils.close(resultSet);
				resultSet = null;
				DbUtils.close(statement);
				statement = null;
			}
			
			// Column name read from TableConfig; the same name addresses the key on the remote
			// table.
			String masterPk = getPrimaryKey(tableName);

			String conflictCondition;
			// With dirtyCheck set, the column named by getTableLabel is sent as assignedId instead
			// of its own value.
			if (this.dirtyCheck) {
				conflictCondition = getTableLabel(tableName);
			} else {
				conflictCondition = null;
			}
			
			// Copies the next batch of pending rows into a temporary table
			MySqlUtil.copyTable(this.localConn, "SELECT * FROM `" + tableName + "` FORCE INDEX (__dbsync_pending_upload__pk) WHERE `__dbsync_dirty` = 0 AND `__dbsync_pending_upload` = 1 AND `__dbsync_do_not_transfer` = 0 ORDER BY `" + masterPk + "` ASC LIMIT " + batchSize, this.localConn, "dbsync_temp_upload2", "UNIQUE INDEX tablePk (`" + masterPk + "`)", StorageEngine.MEMORY, "", false, false);

			// A listener answer of false skips the whole table before anything is sent; null,
			// either from no listener or from no opinion, lets the upload continue.
			Boolean existsResult = null;
			if (this.deletionListener != null) {
				existsResult = this.deletionListener.exists(tableName);
			}
			
			if (existsResult != null && !existsResult) {
				DbUtils.close(resultSet);
				resultSet = null;
				DbUtils.close(resultSet2);
				resultSet2 = null;
				DbUtils.close(statement);
				statement = null;
				DbUtils.close(statement2);
				statement2 = null;
				return false;
			}
			
			// These joins only change the copy in dbsync_temp_upload2, so the extra columns travel
			// to the remote side without altering the local table.
			if (extraColumns) {
				if (tableName.equals("p1011997")) {
					this.localConn.createStatement().executeUpdate("UPDATE dbsync_temp_upload2 tmp\nLEFT JOIN cl011997 cl ON (cl.id = tmp.id_defecto)\nSET tmp.roig_contacto = cl.contacto");
				}
			}
			if (extraColumns) {
				if (tableName.equals("p2011997")) {
					this.localConn.createStatement().executeUpdate("UPDATE dbsync_temp_upload2 tmp\nLEFT JOIN at011997 art ON (art.id = tmp.codart)\nSET tmp.roig_refprov = art.refprov");
				}
			}
			
			statement = this.localConn.createStatement();
			resultSet = statement.executeQuery("SELECT * FROM dbsync_temp_upload2");
			// An empty temporary table means no row is both clean and pending upload, so the
			// method reports that nothing was sent.
			if (!resultSet.isBeforeFirst()) {
				DbUtils.close(resultSet);
				resultSet = null;
				DbUtils.close(resultSet2);
				resultSet2 = null;
				DbUtils.close(statement);
				statement = null;
				DbUtils.close(statement2);
				statement2 = null;
				return false;
			}
			
			// The first ten columns are fixed: key, eight sync columns and version; the per-row
			// loop below appends its values in exactly this order, and data columns follow in
			// result set order.
			StringBuilder insertQuery = new StringBuilder();
			insertQuery.append("INSERT INTO ");
			SqlUtils.appendQuotedIdentifier(insertQuery, tableName);
			insertQuery.append(" (");
			SqlUtils.appendQuotedIdentifier(insertQuery, masterPk);
			insertQuery.append(", `__dbsync_master_pk`, `__dbsync_master_partial`, `__dbsync_partial`, `__dbsync_dirty`, `__dbsync_seq`, `__dbsync_pending_upload`, `__dbsync_uploader_id`, `__dbsync_inserted_flag`, `version`");
			
			StringBuilder insertValues = new StringBuilder();
			Map<String, String> tableOptions = getTableOptions(tableName);
			ResultSetMetaData metaData = resultSet.getMetaData();
			int columnCount = metaData.getColumnCount();
			// Sized columnCount + 1 so they can be indexed with JDBC's 1-based column numbers.
			String[] columnLabels = new String[columnCount + 1];
			boolean[] needsFKResolution = new boolean[columnCount + 1];
			boolean[] include = new boolean[columnCount + 1];
			
			// Data columns: everything except the key, the version and internal sync columns other than the uuids
			for (int column = 1; column <= columnCount; column++) {
				columnLabels[column] = metaData.getColumnLabel(column);
				if (!columnLabels[column].equalsIgnoreCase(masterPk) && !columnLabels[column].equalsIgnoreCase("version")) {
					if (!columnLabels[column].startsWith("__dbsync_") || (columnLabels[column].equalsIgnoreCase("__dbsync_uuid") || columnLabels[column].startsWith("__dbsync_uuid_for_"))) {
						insertQuery.append(",");
						SqlUtils.appendQuotedIdentifier(insertQuery, columnLabels[column]);
						include[column] = true;
						// Foreign-key options are keyed by lower-case column name; a column whose
						// referenced table needs a UUID join is flagged so its value is negated
						// when sent.
						String columnOption = tableOptions.get(columnLabels[column].toLowerCase());
						if (needsFkJoin(tableName, columnLabels[column], columnOption)) {
							needsFKResolution[column] = true;
						}
					}
				}
			}
			insertQuery.append(") VALUES ");
			resultSet.beforeFirst();
			
			while (resultSet.next()) {
				if (insertValues.length() > 0) {
					insertValues.append(",");
				}
				insertValues.append("(");
				// For tables flagged ignored the remote key column receives the row's stored
				// __dbsync_master_pk instead of the local id; rows that have none get their remote
				// keys from the LAST_INSERT_ID query after the insert.
				if (this.isTableIgnored(tableName)) {
					SqlUtils.appendQuotedString(insertValues, resultSet.getString("__dbsync_master_pk"));
				} else {
					SqlUtils.appendQuotedString(insertValues, resultSet.getString(masterPk));
				}
				// Values after the key, in column order: master_pk NULL, master_partial 0, partial
				// 1 when the table needs FK resolution, dirty 1, seq NULL, pending_upload 0 when
				// it needs resolution and 1 otherwise, this slave's id, inserted flag 0, then
				// version. A remote row arriving dirty with NULL sequence waits for the remote
				// preprocess step before other slaves download it.
				insertValues.append(",NULL");
				insertValues.append(",0");
				if (this.needsSync(tableName)) {
					insertValues.append(",1");
				} else {
					insertValues.append(",0");
				}
				insertValues.append(",1");
				insertValues.append(",NULL");
				if (this.needsSync(tableName)) {
					insertValues.append(",0");
				} else {
					insertValues.append(",1");
				}
				insertValues.append(",").append(this.slaveInfo.getId());
				insertValues.append(",").append("0");
				insertValues.append(",");
				SqlUtils.appendQuotedString(insertValues, resultSet.getString("version"));
				for (int columnIdx = 1; columnIdx <= columnCount; columnIdx++) {
					if (include[columnIdx]) {
						insertValues.append(",");
						if (conflictCondition != null && conflictCondition.equalsIgnoreCase(columnLabels[columnIdx])) {
							insertValues.append(this.assignedId);
						} else if (needsFKResolution[columnIdx]) {
							// Keys that need resolving are sent as negative ids
							Long keyValue = ResultSetUtils.getLong(resultSet, columnIdx);
							// Null stays null; both 42 and -42 become -42, so the remote side
							// always sees a negative value it must resolve through the matching
							// __dbsync_uuid_for_ column.
							if (keyValue != null) {
								keyValue = -Math.abs(keyValue.longValue());
							}
							SqlUtil.appendLong(insertValues, keyValue);
						} else {
							// BINARY(-2), VARBINARY(-3), LONGVARBINARY(-4) and BLOB(2004) are written as hex
							int columnType = metaData.getColumnType(columnIdx);
							if (columnType == -2 || columnType == -3 || columnType == -4 || columnType == 2004) {
								SqlUtils.appendHexLiteral(insertValues, resultSet.getBytes(columnIdx));
							} else {
								SqlUtils.appendQuotedString(insertValues, resultSet.getString(columnIdx));
							}
						}
					}
				}
				insertValues.append(")");
			}
			
			// The flag is embedded as a literal in every IF below; uploadPending passes true for
			// tables that are not downloaded, so their uploaded values always replace the remote
			// ones.
			String forceFlag;
			if (val) {
				forceFlag = "1";
			} else {
				forceFlag = "0";
			}
			// Evaluates true when the duplicate was hit on a unique index other than the key,
			// because the clashing remote row then has a different key than the one being
			// inserted.
			String pkChangedCondition = "(" + SqlUtils.quoteIdentifier(tableName) + "." + SqlUtils.quoteIdentifier(masterPk) + " != VALUES(" + SqlUtils.quoteIdentifier(masterPk) + "))";
			String quotedTable = SqlUtils.quoteIdentifier(tableName);
			StringBuilder onDupClause = new StringBuilder();
			onDupClause.append(" ON DUPLICATE KEY UPDATE ");
			int assignments = 0;
			
			String quotedColumn;
			
			// A changed primary key stores the clashing id in @badIndexId and fails with error 1690
			for (String column : new String[] { masterPk }) {
				quotedColumn = SqlUtils.quoteIdentifier(column);
				if (assignments++ > 0) {
					onDupClause.append(", ");
				}
				onDupClause.append(quotedColumn + " = ");
				onDupClause.append("IF(" + pkChangedCondition + ", ");
				// The assignment inside IF stores the clashing row's key in @badIndexId and the
				// AND 0 makes the test false, so the expression becomes CAST(-1 AS UNSIGNED) + 1,
				// which exceeds the unsigned BIGINT range and makes MySQL raise its out-of-range
				// error. When the keys match, the key keeps its existing value.
				onDupClause.append("IF((@badIndexId := " + quotedTable + "." + quotedColumn + ") AND 0, 0, (CAST(-1 AS UNSIGNED) + 1))");
				onDupClause.append(", ");
				onDupClause.append(quotedTable + "." + quotedColumn);
				onDupClause.append(")\n");
			}
			
			// Takes the uploaded value when forced, when the incoming row carries the inserted
			// flag and the remote row was last written by another slave (<=> treats a NULL
			// uploader id as different), or when the uploaded version is newer; otherwise keeps
			// the remote value.
			for (String column : new String[] { "__dbsync_master_partial" }) {
				quotedColumn = SqlUtils.quoteIdentifier(column);
				if (assignments++ > 0) {
					onDupClause.append(", ");
				}
				onDupClause.append(quotedColumn + " = ");
				onDupClause.append("IF(" + forceFlag + ", ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append("IF(VALUES(`__dbsync_inserted_flag`) AND (NOT (" + quotedTable + ".`__dbsync_uploader_id` <=> " + this.slaveInfo.getId() + ")), ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append("IF(VALUES(`version`) > " + quotedTable + ".`version`, ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append(quotedTable + "." + quotedColumn);
				onDupClause.append(")))\n");
			}
			
			// Every branch of this IF chain yields VALUES(...), so on a duplicate the remote row
			// always takes dirty = 1 and a NULL sequence from this batch and goes back through
			// remote preprocessing.
			for (String column : new String[] { "__dbsync_dirty", "__dbsync_seq" }) {
				quotedColumn = SqlUtils.quoteIdentifier(column);
				if (assignments++ > 0) {
					onDupClause.append(", ");
				}
				onDupClause.append(quotedColumn + " = ");
				onDupClause.append("IF(" + forceFlag + ", ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append("IF(VALUES(`__dbsync_inserted_flag`) AND (NOT (" + quotedTable + ".`__dbsync_uploader_id` <=> " + this.slaveInfo.getId() + ")), ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append("IF(VALUES(`version`) > " + quotedTable + ".`version`, ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(")))\n");
			}
			
			// updateCondition is rebuilt per column, starting from the plain version test and
			// gaining one OR term for each p1011997 closing column the listener accepts; unlike
			// the data columns, the inserted-by-another-slave branch keeps the remote value here.
			for (String column : new String[] { "__dbsync_partial", "__dbsync_pending_upload" }) {
				quotedColumn = SqlUtils.quoteIdentifier(column);
				String updateCondition = "(VALUES(`version`) > " + quotedTable + ".`version`)";
				for (int columnIdx = 1; columnIdx <= columnCount; columnIdx++) {
					if (include[columnIdx]) {
						Boolean matches = null;
						if (this.deletionListener != null) {
							matches = this.deletionListener.matches(tableName, columnLabels[columnIdx]);
						}
						if (matches != null && !matches) {
							continue;
						}
						// A non-null, non-zero incoming id_cierre counts as a reason to update
						// when the remote one is 0 or NULL or the remote version is not higher:
						// remote version 5 with id_cierre 0 against incoming version 4 with
						// id_cierre 17 still updates.
						if (tableName.equalsIgnoreCase("p1011997") && columnLabels[columnIdx].equalsIgnoreCase("id_cierre")) {
							updateCondition = updateCondition + " OR ((VALUES(`id_cierre`) IS NOT NULL) AND (VALUES(`id_cierre`) <> 0) AND ((`" + tableName + "`.`id_cierre` = 0) OR (`" + tableName + "`.`id_cierre` IS NULL) OR (`" + tableName + "`.`version` <= VALUES(`version`))))";
						}
						if (tableName.equalsIgnoreCase("p1011997") && columnLabels[columnIdx].equalsIgnoreCase("id_factura")) {
							updateCondition = updateCondition + " OR ((VALUES(`id_factura`) IS NOT NULL) AND (VALUES(`id_factura`) <> 0) AND ((`" + tableName + "`.`id_factura` = 0) OR (`" + tableName + "`.`id_factura` IS NULL) OR (`" + tableName + "`.`version` <= VALUES(`version`))))";
						}
					}
				}
				if (assignments++ > 0) {
					onDupClause.append(", ");
				}
				onDupClause.append(quotedColumn + " = ");
				onDupClause.append("IF(" + forceFlag + ", ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append("IF(VALUES(`__dbsync_inserted_flag`) AND (NOT (" + quotedTable + ".`__dbsync_uploader_id` <=> " + this.slaveInfo.getId() + ")), ");
				onDupClause.append(quotedTable + "." + quotedColumn);
				onDupClause.append(", ");
				onDupClause.append("IF((" + updateCondition + "), ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append(quotedTable + "." + quotedColumn);
				onDupClause.append(")))\n");
			}
			
			// Ownership moves to this slave only when forced or when the uploaded version is
			// newer; a remote row written by another slave keeps its uploader id.
			for (String column : new String[] { "__dbsync_uploader_id" }) {
				quotedColumn = SqlUtils.quoteIdentifier(column);
				if (assignments++ > 0) {
					onDupClause.append(", ");
				}
				onDupClause.append(quotedColumn + " = ");
				onDupClause.append("IF(" + forceFlag + ", ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append("IF(VALUES(`__dbsync_inserted_flag`) AND (NOT (" + quotedTable + ".`__dbsync_uploader_id` <=> " + this.slaveInfo.getId() + ")), ");
				onDupClause.append(quotedTable + "." + quotedColumn);
				onDupClause.append(", ");
				onDupClause.append("IF(VALUES(`version`) > " + quotedTable + ".`version`, ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append(quotedTable + "." + quotedColumn);
				onDupClause.append(")))\n");
			}
			
			// One assignment per included data column, skipped when the listener rejects the
			// column, so a rejected column keeps its remote value on a duplicate.
			for (int columnIdx = 1; columnIdx <= columnCount; columnIdx++) {
				if (include[columnIdx]) {
					Boolean matches = null;
					if (this.deletionListener != null) {
						matches = this.deletionListener.matches(tableName, columnLabels[columnIdx]);
					}
					if (matches == null || matches) {
						String columnLabel = columnLabels[columnIdx];
						String updateCondition = "(VALUES(`version`) > " + quotedTable + ".`version`)";
						
						boolean isTicketTable = tableName.equalsIgnoreCase("p1011997");
						// For these two p1011997 columns and their UUID companions the version
						// test is replaced, not extended, by the non-zero incoming value rule.
						if (isTicketTable && (columnLabel.equalsIgnoreCase("id_cierre") || columnLabel.equalsIgnoreCase("__dbsync_uuid_for_id_cierre"))) {
							updateCondition = "(VALUES(`id_cierre`) IS NOT NULL) AND (VALUES(`id_cierre`) <> 0) AND ((`" + tableName + "`.`id_cierre` = 0) OR (`" + tableName + "`.`id_cierre` IS NULL) OR (`" + tableName + "`.`version` <= VALUES(`version`)))";
						}
						
						boolean isTicketTable2 = tableName.equalsIgnoreCase("p1011997");
						if (isTicketTable2 && (columnLabel.equalsIgnoreCase("id_factura") || columnLabel.equalsIgnoreCase("__dbsync_uuid_for_id_factura"))) {
							updateCondition = "(VALUES(`id_factura`) IS NOT NULL) AND (VALUES(`id_factura`) <> 0) AND ((`" + tableName + "`.`id_factura` = 0) OR (`" + tableName + "`.`id_factura` IS NULL) OR (`" + tableName + "`.`version` <= VALUES(`version`)))";
						}
						
						quotedColumn = SqlUtils.quoteIdentifier(columnLabels[columnIdx]);
						if (assignments++ > 0) {
							onDupClause.append(", ");
						}
						onDupClause.append(quotedColumn + " = ");
						onDupClause.append("IF(" + forceFlag + ", ");
						onDupClause.append("VALUES(" + quotedColumn + ")");
						onDupClause.append(", ");
						onDupClause.append("IF(VALUES(`__dbsync_inserted_flag`) AND (NOT (" + quotedTable + ".`__dbsync_uploader_id` <=> " + this.slaveInfo.getId() + ")), ");
						onDupClause.append(quotedTable + "." + quotedColumn);
						onDupClause.append(", ");
						onDupClause.append("IF((" + updateCondition + "), ");
						onDupClause.append("VALUES(" + quotedColumn + ")");
						onDupClause.append(", ");
						onDupClause.append(quotedTable + "." + quotedColumn);
						onDupClause.append(")))\n");
					}
				}
			}
			
			// Version always moves forward on a duplicate: forced takes the incoming value, a
			// newer incoming version is kept as is, and otherwise the result is one more than the
			// remote value. Remote 7 and incoming 5, not forced, gives 8; incoming 9 gives 9.
			for (String column : new String[] { "version" }) {
				quotedColumn = SqlUtils.quoteIdentifier(column);
				if (assignments++ > 0) {
					onDupClause.append(", ");
				}
				onDupClause.append(quotedColumn + " = ");
				onDupClause.append("IF(" + forceFlag + ", ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append("IF(VALUES(`__dbsync_inserted_flag`) AND (NOT (" + quotedTable + ".`__dbsync_uploader_id` <=> " + this.slaveInfo.getId() + ")), " + "IF(VALUES(`version`) > " + quotedTable + ".`version`, VALUES(`version`) + 1, " + quotedTable + ".`version` + 1)");
				onDupClause.append(", ");
				onDupClause.append("IF(VALUES(`version`) > " + quotedTable + ".`version`, ");
				onDupClause.append("VALUES(" + quotedColumn + ")");
				onDupClause.append(", ");
				onDupClause.append("IF(VALUES(`version`) > " + quotedTable + ".`version`, VALUES(`version`) + 1, " + quotedTable + ".`version` + 1)");
				onDupClause.append(")))\n");
			}
			
			// Stays -1 for non-ignored tables; for ignored tables it holds the first key the
			// remote side generated for this INSERT.
			int lastInsertedId = -1;
			try {
				// Ignored tables chain SELECT LAST_INSERT_ID() in the same call, because MySQL
				// reports the first generated key of a multi-row insert only on the session that
				// ran it.
				if (!this.isTableIgnored(tableName)) {
					SqlUtil.runProcedureWithArgs(this.downloadConnection, insertQuery.toString() + "?1" + onDupClause.toString(), Arrays.asList(new CharSequence[] { insertValues }));
					resultSet2 = null;
				} else {
					statement2 = SqlUtil.callProcedure(this.downloadConnection, insertQuery.toString() + "?1" + onDupClause.toString() + "; SELECT LAST_INSERT_ID()", Arrays.asList(new CharSequence[] { insertValues }), true);
					resultSet2 = statement2.getResultSet();
					if (resultSet2.isBeforeFirst()) {
						resultSet2.first();
						lastInsertedId = resultSet2.getInt(1);
					}
					DbUtils.close(statement2);
					statement2 = null;
				}
			} catch (SQLException ex) {
				// handleDuplicateKey deletes the clashing row through the local connection and
				// marks the matching remote row dirty; on any other error only the forced
				// out-of-range error from the key check is handled and the rest propagate.
				if (!this.handleDuplicateKey(tableName, ex, this.localConn, this.downloadConnection)) {
					// 1690 (value out of range) is the error forced by the ON DUPLICATE KEY clause on a changed key
					if (ex.getErrorCode() != MysqlErrorNumbers.ER_DATA_OUT_OF_RANGE) {
						throw ex;
					}
					statement2 = this.downloadConnection.createStatement();
					resultSet2 = statement2.executeQuery("SELECT @badIndexId");
					if (!resultSet2.first()) {
						throw new IllegalStateException();
					}
					// The session variable must have been set by the ON DUPLICATE clause; a
					// missing or NULL value means the out-of-range error came from elsewhere, so
					// the method stops with IllegalStateException.
					int badId = resultSet2.getInt(1);
					if (resultSet2.wasNull()) {
						throw new IllegalStateException();
					}
					resultSet2.close();
					// The variable is reset before the DELETE so a later failure cannot pick up
					// this stale key.
					statement2.executeUpdate("SET @badIndexId := NULL");
					LOG.info("Eliminando fila por indice duplicado al subir, conexion remota, tabla " + tableName + ", id " + badId);
					statement2.executeUpdate("DELETE FROM " + quotedTable + " WHERE " + SqlUtils.quoteIdentifier(masterPk) + " = " + badId);
				}
				DbUtils.close(resultSet);
				resultSet = null;
				DbUtils.close(resultSet2);
				resultSet2 = null;
				DbUtils.close(statement);
				statement = null;
				DbUtils.close(statement2);
				statement2 = null;
				// Returning true without marking rows uploaded leaves them pending locally, so the
				// next call sends the same rows again once the clashing remote row is gone.
				return true;
			}
			
			// Marks the uploaded rows locally with the key they got on the remote side
			insertQuery.setLength(0);
			insertValues.setLength(0);
			onDupClause.setLength(0);
			// Each batch row still present locally hits ON DUPLICATE KEY: master_pk takes the
			// remote key, and pending_upload and master_partial change only when the local version
			// still equals the sent one, so rows edited during the upload stay pending. Only a row
			// no longer present locally is inserted new, carrying pending_upload 2.
			insertQuery.append("INSERT IGNORE INTO ");
			SqlUtils.appendQuotedIdentifier(insertQuery, tableName);
			insertQuery.append(" (");
			SqlUtils.appendQuotedIdentifier(insertQuery, masterPk);
			insertQuery.append(", `version`, __dbsync_master_pk, __dbsync_pending_upload, __dbsync_master_partial) VALUES ");
			onDupClause.append(" ON DUPLICATE KEY UPDATE ").append("__dbsync_master_pk=VALUES(__dbsync_master_pk)").append(",__dbsync_pending_upload=IF(`version`=VALUES(`version`), 0, __dbsync_pending_upload)") .append(",__dbsync_master_partial=IF(`version`=VALUES(`version`), VALUES(__dbsync_master_partial), __dbsync_master_partial)");
			// Remote keys assigned from LAST_INSERT_ID below are added to the tracker so a failed
			// remote commit can be undone on the next uploadPending.
			this.hostTracker.setTable(tableName);
			// The result set is scrolled a second time, so the statement that produced it must
			// return a scrollable result set.
			resultSet.beforeFirst();

			while (resultSet.next()) {
				if (insertValues.length() > 0) {
					insertValues.append(",");
				}
				insertValues.append("(");
				insertValues.append(resultSet.getString(masterPk));
				insertValues.append(",");
				insertValues.append(resultSet.getString("version"));
				insertValues.append(",");
				String remotePk = resultSet.getString("__dbsync_master_pk");
				if (remotePk != null) {
					insertValues.append(remotePk);
				} else if (this.isTableIgnored(tableName)) {
					// Consecutive keys from the first generated one: LAST_INSERT_ID 1000 and three
					// rows without a stored key give 1000, 1001 and 1002.
					insertValues.append(lastInsertedId);
					this.hostTracker.addId(lastInsertedId);
					lastInsertedId++;
				} else {
					insertValues.append(resultSet.getString(masterPk));
				}
				// pending_upload 2 and master_partial 0 only apply to newly inserted rows; the
				// query below finds rows with value 2 through the temporary table.
				insertValues.append(",2");
				if (this.needsSync(tableName)) {
					insertValues.append(",0");
				} else {
					insertValues.append(",0");
				}
				insertValues.append(")");
			}
			if (insertValues.length() > 0) {
				this.executeSql(this.localConn, insertQuery.toString() + insertValues.toString() + onDupClause.toString());
				insertValues.setLength(0);
			}
			
			DbUtils.closeQuietly(resultSet);
			resultSet = null;
			// Rows marked 2 were inserted by the previous statement rather than updated, so both
			// they and their remote counterparts are deleted.
			String uploadedQuery = "SELECT t." + SqlUtils.quoteIdentifier(masterPk) + ", t.__dbsync_master_pk FROM " + SqlUtils.quoteIdentifier(tableName) + " AS t JOIN dbsync_temp_upload2 USING (" + SqlUtils.quoteIdentifier(masterPk) + ") WHERE t.__dbsync_pending_upload = 2";
			resultSet = statement.executeQuery(uploadedQuery);
			StringBuilder toRemoveIds = new StringBuilder();
			StringBuilder remoteIds = new StringBuilder();
			while (resultSet.next()) {
				if (toRemoveIds.length() > 0) {
					toRemoveIds.append(",");
				}
				toRemoveIds.append(resultSet.getInt(masterPk));
				if (remoteIds.length() > 0) {
					remoteIds.append(",");
				}
				remoteIds.append(resultSet.getInt("__dbsync_master_pk"));
			}
			if (toRemoveIds.length() > 0) {
				this.executeSql(this.localConn, "DELETE FROM " + SqlUtils.quoteIdentifier(tableName) + " WHERE " + SqlUtils.quoteIdentifier(masterPk) + " IN (" + toRemoveIds.toString() + ")");
			}
			if (remoteIds.length() > 0) {
				// @disable_triggers is 0 only for this remote DELETE and goes back to 1, the value
				// setConnections gives both sessions.
				this.executeSql(this.downloadConnection, "SET @disable_triggers := 0; DELETE FROM " + SqlUtils.quoteIdentifier(tableName) + " WHERE " + SqlUtils.quoteIdentifier(masterPk) + " IN (" + remoteIds.toString() + "); SET @disable_triggers := 1;");
			}
			DbUtils.close(resultSet);
			resultSet = null;
			DbUtils.close(resultSet2);
			resultSet2 = null;
			DbUtils.close(statement);
			statement = null;
			statement2 = null;
			DbUtils.close(statement2);
			return true;
		} finally {
			DbUtils.close(resultSet);
			DbUtils.close(resultSet2);
			DbUtils.close(statement);
			DbUtils.close(statement2);
		}
	}



    /**
     * Gate for downloading changed rows: refuses when the foreign pass is on, when the table is
     * not flagged for download, when it is optional and status is false, when it is excluded or
     * outside allowedTables under filtering, and for four tables while the licence is restricted.
     */
    private boolean canUploadInsertOnly(String t, boolean status) {
        if (autoCommit) return false;
        if (!context.getTable(t).isDownload()) return false;
        if (!status && context.getTable(t).isOptional()) return false;
        if (excludedTables.contains(t)) return false;
        if (filterByTables && !allowedTables.contains(t)) return false;

        // Siempre se excluyen en la subida
        if (LicenseService.isRestricted() && t.equals("at011997")) return false;
        if (LicenseService.isRestricted() && t.equals("fa011997")) return false;
        if (LicenseService.isRestricted() && t.equals("art_combinados")) return false;
        if (LicenseService.isRestricted() && t.equals("accesos")) return false;

        return true;

    }


    /**
     * Callers also pass several statements separated by ';' in one string.
     */
    private void executeSql(Connection c, String sql) throws SQLException {
        Statement cmd = c.createStatement();
        cmd.execute(sql);
        cmd.close();
    }

    /**
     * Gate for downloading deletions, with the same checks as canUploadInsertOnly but keyed on the
     * table's download-deletions flag.
     */
    private boolean canDownloadTable(String t, boolean status) {
        if (autoCommit) return false;
        if (!context.getTable(t).isDownloadDeletions()) return false;
        if (!status && context.getTable(t).isOptional()) return false;
        if (excludedTables.contains(t)) return false;
        if (filterByTables && !allowedTables.contains(t)) return false;

        // Siempre se excluyen en la bajada
        if (LicenseService.isRestricted() && t.equals("at011997")) return false;
        if (LicenseService.isRestricted() && t.equals("fa011997")) return false;
        if (LicenseService.isRestricted() && t.equals("art_combinados")) return false;
        if (LicenseService.isRestricted() && t.equals("accesos")) return false;

        return true;

    }

    /**
     * Decides whether a foreign-key column is carried through UUIDs: true when the referenced
     * table is flagged ignored, since rows of such tables get keys from the remote side in
     * uploadTable. cu011997.id_cabecera is always included and impaux.puesto is excluded while
     * kitchenPrintByZone is editable; a null referenced table gives false.
     */
    private boolean needsFkJoin(String table, String fkField, String refTable) {
        if (refTable == null) return false;
        table = table.toLowerCase();
        fkField = fkField.toLowerCase();
        refTable = refTable.toLowerCase();

        boolean r = isTableIgnored(refTable.toLowerCase());
        if (table.equalsIgnoreCase("cu011997") && fkField.equalsIgnoreCase("id_cabecera")) {
            r = true;
        }
        if (AppParamDefinitions.kitchenPrintByZone.isEditable() && table.equalsIgnoreCase("impaux") && fkField.equalsIgnoreCase("puesto")) {
            r = false;
        }
        return r;
    }



    /**
     * Calls a remote stored procedure built by buildSyncStatusSql, creating it on first use, then
     * reads the slave control row into slaveInfo, optionally the puntoventa options row, skips the
     * variable-priming result, and fills columnNames and partialRemoteTables from the per-table
     * flags. A missing slave row raises PrinterException.
     */
    private void loadPendingState() throws SQLException, PrinterException {
        // Every 500th iteration, including 0, uses the variant without slave and alias filters;
        // iteration 1000 is one, 1001 is not.
        boolean periodicCheck = (batchCount % 500 == 0);
        int stateMode = (periodicCheck ? 1 : 0) | (this.exclusiveMode ? 2 : 0);
        if (columnNamesBuffer[stateMode] == null) {
            String procedureSql = buildSyncStatusSql(periodicCheck, exclusiveMode);
            String procedureName = SqlUtil.buildProcedureName(procedureSql, 0);
            SqlUtil.createProcedureIfMissing(downloadConnection, procedureSql, 0, procedureName);
            columnNamesBuffer[stateMode] = procedureName;
        }
        String sql = "CALL " + columnNamesBuffer[stateMode] + "()";
        Statement cmd = downloadConnection.createStatement();

        try {
            cmd.execute(sql);
        }
        catch(SQLException e) {
            clearSlots();
            throw e;
        }
        ResultSet r = cmd.getResultSet();
        if (!r.first()) {
            throw new PrinterException();
        }
        slaveInfo.readFrom(r);
        r.close();
        // The procedure emits the puntoventa result only when syncPointOfSale and dirtyCheck are
        // set; this read is gated by readSyncOptions and dirtyCheck.
        if (AppFlags.readSyncOptions && dirtyCheck) {
            cmd.getMoreResults();
            r = cmd.getResultSet();
            if (r.first()) {
                dirty = !r.getBoolean("no_separar_precios");
                paused = r.getBoolean("sincronizar_pgm");
            }
        }
        // With the optional row read, the first call reaches the priming result (which returns no
        // rows because of HAVING _dummy = 0) and the second reaches the per-table flags; without
        // it, the two calls land on the same two results.
        cmd.getMoreResults();
        cmd.getMoreResults();
        r = cmd.getResultSet();
        columnNames.clear();
        partialRemoteTables.clear();
        // getResultSet returns null when buildSyncStatusSql found no table to check and emitted
        // only the slave query.
        if (r != null) {
            while (r.next()) {
                String table = r.getString("table_name");
                boolean forcePendingSync = r.getInt("pending_sequencing") != 0;
                boolean update = r.getInt("pending_download") != 0;
                boolean pendingCreateProgress = r.getInt("pending_create_progress") != 0;
                boolean forcePendingCheck = r.getInt("pending_download_deletions") != 0;
                boolean partialSyncPending = r.getInt("pending_partial_fix") != 0;
                // Any of the four download flags queues the table for downloadChanges;
                // pending_partial_fix is tracked separately for the link pass in uploadPending.
                if (update || pendingCreateProgress || forcePendingSync || forcePendingCheck) {
                    columnNames.add(table);
                }
                if (partialSyncPending) {
                    partialRemoteTables.add(table);
                }
            }
            r.close();
        }
        cmd.close();
    }

    /**
     * Gate for uploading pending rows: refuses while the UUID pass is on, when the table is not
     * flagged for upload, when it is optional and pendingStatus is false, when excluded or
     * filtered out, and for four tables while the licence is restricted.
     */
    private boolean canUploadRows(String t, boolean pendingStatus) {
        if (hasChanges) return false;
        if (!context.getTable(t).isUpload()) return false;
        if (!pendingStatus && context.getTable(t).isOptional()) return false;
        if (excludedTables.contains(t)) return false;
        if (filterByTables && !allowedTables.contains(t)) return false;

        // Siempre se excluyen en la subida
        if (LicenseService.isRestricted() && t.equals("at011997")) return false;
        if (LicenseService.isRestricted() && t.equals("fa011997")) return false;
        if (LicenseService.isRestricted() && t.equals("art_combinados")) return false;
        if (LicenseService.isRestricted() && t.equals("accesos")) return false;

        return true;
    }

    /**
     * Gate for uploading local deletions, the same checks as canUploadRows keyed on the
     * upload-deletions flag.
     */
    private boolean canUploadLinks(String t, boolean status) {
        if (hasChanges) return false;
        if (!context.getTable(t).isUploadDeletions()) return false;
        if (!status && context.getTable(t).isOptional()) return false;
        if (excludedTables.contains(t)) return false;
        if (filterByTables && !allowedTables.contains(t)) return false;

        // Siempre se excluyen en la subida
        if (LicenseService.isRestricted() && t.equals("at011997")) return false;
        if (LicenseService.isRestricted() && t.equals("fa011997")) return false;
        if (LicenseService.isRestricted() && t.equals("art_combinados")) return false;
        if (LicenseService.isRestricted() && t.equals("accesos")) return false;

        return true;
    }

    /**
     * Calls the local status procedure, creating it on first use, and adds tables to manualTables
     * and partialLocalTables; it never removes entries, so loadTableLists clears those sets first.
     * When no table qualifies there is no procedure and both sets stay empty.
     */
    private void loadPendingUploads() throws SQLException {
        int option = exclusiveMode ? 1 : 0;
        if (tableNamesBuffer[option] == null) {
            String sql = buildPendingUploadSql(exclusiveMode);
            if (sql == null) {
                return;
            }

            String procName = SqlUtil.buildProcedureName(sql, 0);
            SqlUtil.createProcedureIfMissing(localConn, sql, 0, procName);
            tableNamesBuffer[option] = procName;
        }

        String cmdStr = "CALL "+tableNamesBuffer[option]+"()";
        Statement cmd = localConn.createStatement();
        cmd.execute(cmdStr);
        ResultSet r = cmd.getResultSet();
        while(r.next()) {
            String table = r.getString("table_name");
            boolean pendingWrite = r.getInt("pending_upload") != 0;
            boolean pendingDeletions = r.getInt("pending_upload_deletions") != 0;
            boolean partialSyncPending = r.getInt("pending_partial_fix") != 0;

            if (pendingWrite || pendingDeletions) {
                manualTables.add(table);
            }
            if (partialSyncPending) {
                partialLocalTables.add(table);
            }

        }
        r.close();
        cmd.close();

    }




    /**
     * Counts remote deletion records this slave has not yet marked processed for the table; used
     * only for progress display.
     */
    private int countPendingDeletions(String tableName) throws SQLException {
        ResultSet r = null;
        PreparedStatement cmd = null;
        try {
            int slaveId = slaveInfo.getId();


            String s = "SELECT COUNT(*) from dbsync_deletions " +
                    "left join dbsync_deletion_processed " +
                    "on (`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` " +
                    "and `dbsync_deletion_processed`.`slave_id` = " + slaveId + ") " +
                    "where `dbsync_deletion_processed`.`id` is null " +
                    "and `dbsync_deletions`.`table` = ?";
            cmd = downloadConnection.prepare(s);
            cmd.setString(1, tableName);
            r = cmd.executeQuery();
            if (!r.next()) {
                return 0;
            }
            return r.getInt(1);
        }
        finally {
            DbUtils.close(r);
            DbUtils.close(cmd);
        }
    }


    /**
     * Local processed markers are written with slave id 0 by uploadDeletions and
     * downloadDeletions, so this counts local deletion records not yet handled.
     */
    private int countSlaveDeletions(String tableName) throws SQLException {
        ResultSet r = null;
        PreparedStatement cmd = null;
        try {


            int slaveId = 0;


            String s = "SELECT COUNT(*) from dbsync_deletions " +
                    "left join dbsync_deletion_processed " +
                    "on (`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` " +
                    "and `dbsync_deletion_processed`.`slave_id` = " + slaveId + ") " +
                    "where `dbsync_deletion_processed`.`id` is null " +
                    "and `dbsync_deletions`.`table` = ?";
            cmd = localConn.prepare(s);
            cmd.setString(1, tableName);
            r = cmd.executeQuery();
            if (!r.next()) {
                return 0;
            }
            return r.getInt(1);
        }
        finally {
            DbUtils.close(r);
            DbUtils.close(cmd);
        }
    }


    /**
     * For rows with __dbsync_pending_fk_to_uuid = 1, copies each referenced row's __dbsync_uuid
     * into the matching __dbsync_uuid_for_ column and clears the pending flag once no joined
     * parent still lacks a UUID. Negative key values keep their stored UUID, and 0 or NULL keys
     * get NULL. Aliases fk0, fk1, ... advance for every map entry, skipped or not, so both loops
     * must walk the same map in the same order. Returns true when any row changed.
     */
    public boolean updateForeignKeys(Connection c, String tableName) throws SQLException {

        String sql = "UPDATE `"+tableName+"` t \n";

        Map<String, String> tableOptions = getTableOptions(tableName);
        String condition = "0";
        int i = -1;

        for (Map.Entry<String, String> element : tableOptions.entrySet()) {
            i++;
            String fkField = element.getKey();
            String refTable = element.getValue();
            if (!needsFkJoin(tableName, fkField, refTable)){
                continue;
            }
            String pk = getPrimaryKey(refTable);
            String alias = "fk"+i;
            sql += "LEFT JOIN `"+refTable+"` "+alias+" ON (t.`"+fkField+"` = "+alias+".`"+pk+"`) ";
            // Builds an OR chain starting at "0", e.g. "0 OR (fk2.`id` IS NOT NULL AND
            // fk2.__dbsync_uuid IS NULL)", true when some existing parent still has no UUID.
            condition += " OR ("+alias+".`"+pk+"` IS NOT NULL AND "+alias+".__dbsync_uuid IS NULL)";
        }
        // cu011997.id_cabecera points into one of three tables depending on tipo, so three joins
        // are added and the UUID is taken by COALESCE from whichever one matched.
        if (tableName.equals("cu011997")) {
            i++;
            String alias1 = "fk"+i;
            sql += "LEFT JOIN `v1011997` "+alias1+" ON (t.`id_cabecera` = "+alias1+".`id` AND t.tipo IN ('FE', 'FD')) ";
            condition += " OR (" + alias1+".`id` IS NOT NULL AND "+alias1+".__dbsync_uuid IS NULL)";
            i++;
            String alias2 = "fk"+i;
            sql += "LEFT JOIN `p1011997` "+alias2+" ON (t.`id_cabecera` = " +alias2+ ".`n_parte` AND t.tipo = 'TK') ";
            condition += " OR (" +alias2+".`n_parte` IS NOT NULL AND "+alias2+".__dbsync_uuid IS NULL)";

            i++;
            String alias3 = "fk"+i;
            sql += "LEFT JOIN `r1011997` "+alias3+" ON (t.`id_cabecera` = "+alias3+".`id` AND t.tipo = 'FR') ";
            condition += " OR (" +alias3+".`id` IS NOT NULL AND "+alias3+".__dbsync_uuid IS NULL)";

        }

        sql += "SET \n";
        sql += "t.__dbsync_pending_fk_to_uuid = IF(("+condition+"), t.__dbsync_pending_fk_to_uuid, 0) \n";

        i = -1;
        for (Map.Entry<String, String> element : tableOptions.entrySet()) {
            i++;
            String fkField = element.getKey();
            String refTable = element.getValue();
            if (!needsFkJoin(tableName, fkField, refTable)) continue;

            getPrimaryKey(refTable);
            String alias = "fk"+i;
            sql += ",t.`__dbsync_uuid_for_"+fkField+"` = " +
                    "IF(t.`"+fkField+"` < 0, t.`__dbsync_uuid_for_"+fkField+"`, " +
                    "IF(t.`"+fkField+"` IS NULL OR t.`" + fkField + "` = 0, NULL, `"+alias+"`.__dbsync_uuid)) \n";
        }

        if (tableName.equals("cu011997")) {
            i++;
            String alias1 = "fk"+i;
            i++;
            String alias2 = "fk"+i;
            i++;
            String alias3 = "fk"+i;

            sql += ",t.`__dbsync_uuid_for_id_cabecera` = " +
            "IF(t.`id_cabecera` < 0, t.`__dbsync_uuid_for_id_cabecera`, " +
                    "IF(t.`id_cabecera` IS NULL OR t.`id_cabecera` = 0, " +
                    "NULL, COALESCE(`"+alias1+"`.__dbsync_uuid, `"+alias2+"`.__dbsync_uuid, `"+alias3+"`.__dbsync_uuid))) \n";
        }



        sql += "WHERE \n";
        sql += "t.__dbsync_pending_fk_to_uuid = 1 \n";

        Statement cmd = c.createStatement();
        int r = cmd.executeUpdate(sql);
        return r > 0;

    }


    /**
     * Sends local deletion records of one table to the remote side: up to batchFactor * 20
     * unprocessed records are copied into a local temporary table; if any names a remote key the
     * remote rows are deleted and remote deletion records written, and finally every copied record
     * is marked processed locally. Returns true when the remote delete ran, and sets hasTimeout[0]
     * when the batch was full.
     */
    public boolean uploadDeletions(String tableName, boolean[] hasTimeout) throws SQLException {

        Statement cmd = null;
        ResultSet r = null;
        boolean result = false;

        checkAutoCommit(false);

        setSyncInfo(tableName, "", "Enviando borrados", "Sincronizando...", true);


        ProgressListener l = progressListener;
        if (l != null && l.isActive()) {
            int c = countSlaveDeletions(tableName);
            setSyncInfo(tableName, c + " filas restantes", "Enviando borrados", "Sincronizando...", true);
            l = progressListener;
            if (l != null) {
                l.showState(false, true, true, tableName, c);
            }
        }

        int limit = batchFactor * 20;
        try {
            String sqlSelect = "select `dbsync_deletions`.* from dbsync_deletions " +
                    "left join dbsync_deletion_processed " +
                    "on (`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` " +
                    "and `dbsync_deletion_processed`.`slave_id` = 0) " +
                    "where `dbsync_deletion_processed`.`id` is null " +
                    "and `dbsync_deletions`.`table` = '" + tableName + "' " +
                    "limit " + limit;


            // The copy returns a statement whose result set reads the temporary table back, so r
            // lists the records of this batch.
            cmd = MySqlUtil.copyTable(localConn, sqlSelect, localConn, "dbsync_temp_deletions", "INDEX `table_master_pk` (`table_master_pk`)", StorageEngine.MEMORY, "SELECT * FROM dbsync_temp_deletions", true, false);
            r = cmd.getResultSet();

            if (!r.first()) {
                return false;
            }
            int size = 1;
            boolean found = false;
            do {
                size++;
                if (r.getString("table_master_pk") != null) {
                    found = true;
                }
            }
            while(r.next());
            // size ends one above the row count, so with limit 1000 a batch of 999 records already
            // sets the flag.
            if (size >= limit) {
                hasTimeout[0] = true;
            }
            // Records whose table_master_pk is NULL belong to rows that never reached the remote
            // side, so a batch made only of those skips the remote work and is just marked
            // processed.
            if (found) {
                MySqlUtil.writeResultSetInserts(r, downloadConnection, "dbsync_temp_deletions", "INDEX `table_master_pk` (`table_master_pk`)", StorageEngine.MEMORY, "", false, false);

                // borra el registro en SERVER + registro de borrado en SERVER
                String sqlDeleteData = "delete `dd1`, `ddp1`, `dd2`, `ddp2` from `dbsync_temp_deletions` " +
                        "left join `dbsync_deletions` `dd1` on (`dd1`.`table` = '" + tableName + "' and " +
                        "`dd1`.`table_pk` = `dbsync_temp_deletions`.`table_master_pk`) " +
                        "left join `dbsync_deletion_processed` `ddp1` on (`dd1`.`id` = `ddp1`.`deletion_id`) " +
                        "left join `"+tableName+"` on (`"+tableName+"`.`"+getPrimaryKey(tableName)+"` = `dbsync_temp_deletions`.`table_master_pk`)" +
                        "left join `dbsync_deletions` `dd2` on " +
                        "(`dd2`.`table` = '" + tableName + "' and " +
                        "`dd2`.`table_master_pk` = `" + tableName + "`.`__dbsync_master_pk` and " +
                        "`" + tableName + "`.`__dbsync_master_pk` is not null) " +
                        "left join `dbsync_deletion_processed` `ddp2` on (`dd2`.`id` = `ddp2`.`deletion_id`); " +

                        "insert into `dbsync_deletions` (`table`, `table_pk`, `table_master_pk`, `deletion_time`)" +
                        "select `dbsync_temp_deletions`.`table` as `table`, `dbsync_temp_deletions`.`table_master_pk` as `table_pk`, " +
                        "`"+tableName+"`.`__dbsync_master_pk` as `table_master_pk` ," +
                        " CURRENT_TIMESTAMP() as `deletion_time` " +
                        "from `dbsync_temp_deletions` " +
                        "join `"+tableName+"` on `"+tableName+"`.`"+getPrimaryKey(tableName)+"` = `dbsync_temp_deletions`.`table_master_pk`;" +
                        "delete `"+tableName+"` from `"+tableName+"` " +
                        "left join `dbsync_temp_deletions` on `dbsync_temp_deletions`.`table_master_pk` = `" + tableName + "`.`" + getPrimaryKey(tableName) + "`" +
                        "where `dbsync_temp_deletions`.`table_master_pk` is not null " +
                        "";

                // The script order matters: old remote deletion records for the same rows are
                // removed first, new records are inserted while the rows can still be joined to
                // read their __dbsync_master_pk, and only then are the rows deleted.
                executeSql(downloadConnection, sqlDeleteData);
                result = true;
            }
            // Every record of the batch is marked with slave id 0, including those without a
            // remote key, so the next call does not pick them up again.
            String sqlInsertTempData = "insert into `dbsync_deletion_processed` " +
                    "(`deletion_id`, `slave_id`) " +
                    "select `id` as `deletion_id`, 0 as `slave_id` " +
                    "from `dbsync_temp_deletions`";

            executeSql(localConn, sqlInsertTempData);

        }
        finally {

            DbUtils.close(cmd);
            DbUtils.close(r);

        }
        return result;
    }


    /**
     * Uploads in a fixed order: local preprocessing, deletions per table, recovery of an
     * interrupted commit, pending rows with their links per table, then partial links. Returns
     * false when more deletions remain, leaving the row upload for a later iteration. hasWrites[0]
     * and hasWritesSynced[0] are only ever set to true here, accumulating over the caller's steps.
     */
    public boolean uploadPending(boolean[] hasWrites, boolean[] hasWritesSynced) throws SQLException, InterruptedException {

        checkAutoCommit(false);

        boolean hasTimeout[] = {false};
        Set<String> processed;
        Set<String> delayedLinks = new HashSet<>();
        for (String tableName : getTableNames()) {
            if ((canUploadRows(tableName, exclusiveMode) || canUploadLinks(tableName, exclusiveMode)) && manualTables.contains(tableName)) {
                delayedLinks.add(tableName.toLowerCase());
            }
        }
        // preprocessTables insists on autocommit because each chunk script manages its own
        // transaction, so the local connection is switched on just around it.
        localConn.setAutoCommit(true);
        preprocessTables(localConn, delayedLinks);
        localConn.setAutoCommit(false);
        for (String t : getTableNames()) {
            if (canUploadLinks(t, exclusiveMode) && manualTables.contains(t)) {
                long startTime = System.currentTimeMillis();
                LOG.info("Subiendo borrados pendientes: " + t);
                boolean hasData6 = uploadDeletions(t, hasTimeout);
                hasWrites[0] = hasWrites[0] || hasData6;
                if (isSyncable(t)) {
                    hasWritesSynced[0] = hasData6 || hasWritesSynced[0];
                }
                if (hasData6) {
                    pingAndCommit();
                }
                else {
                    localConn.commit();
                }
                LOG.info("Completado en %dms", System.currentTimeMillis() - startTime);
                waitWhileRunning();
                checkInterrupted();
            }
        }


        // Si quedan mas borrados por subir se sale ya del ciclo
        if (hasTimeout[0]) {
            this.LOG.info("Saliendo de ciclo, hay mas borrados que subir");
            return false;
        }


        for(String tableName : getTableNames()) {
            // Recupera una desconexion durante el commit: borra en SERVER las filas pendientes subidas por este esclavo
            if (hostTracker.getTable().equals(tableName) && hostTracker.getIds().length() > 0) {
                LOG.info("Recuperando fallo por desconexion durante commit: "+tableName);

                // The tracker may list ids with a leading comma, e.g. ",12,13" becomes "12,13"
                // before use in IN (...); only remote rows uploaded by this slave are deleted.
                String list = hostTracker.getIds();
                if (list.startsWith(",")) {
                    list = list.substring(1);
                }
                String sqlGetPendingTemp = "DELETE FROM " + SqlUtils.quoteIdentifier(tableName) + " WHERE 1=1 AND __dbsync_uploader_id = " + slaveInfo.getId() + " AND " + SqlUtils.quoteIdentifier(getPrimaryKey(tableName)) + " IN (" + list + ")";
                executeSql(downloadConnection, sqlGetPendingTemp);
                downloadConnection.commit();
                hostTracker.clear();
                clearHostInfo();
            }
        }

        processed = new HashSet<>();
        // Subida de filas pendientes
        for (String t : getTableNames()) {
            if (canUploadRows(t, exclusiveMode) && manualTables.contains(t)) {
                long startTime = System.currentTimeMillis();
                this.LOG.info("Subiendo filas pendientes: "+t);
                // Tables that are never downloaded pass val = true, so their uploaded values
                // always replace the remote ones.
                boolean hasData = uploadTable(t, !context.getTable(t).isDownload());
                hasWrites[0] = hasWrites[0] || hasData;
                if (isSyncable(t)) {
                    hasWritesSynced[0] = hasData || hasWritesSynced[0];
                }
                this.LOG.info("Completado en %dms", System.currentTimeMillis() - startTime);
                if (hasData) {
                    // Tables pointing at a table that just received rows need their negative keys
                    // resolved, so they are queued for the final partial-link loop; the table
                    // itself is taken out below because it gets its own pass now.
                    processed.addAll(findTablesWithColumn(t));
                }
                checkInterrupted();
                startTime = System.currentTimeMillis();

                LOG.info("Subiendo vinculaciones pendientes: "+t);
                // The || short-circuits: after rows were sent, the remote partial-link pass is not
                // run here and hasLinkUpdates is simply true.
                boolean hasLinkUpdates = hasData || fixLocalPartials(downloadConnection, t);
                hasWrites[0] = hasWrites[0] || hasLinkUpdates;
                if (isSyncable(t)) {
                    hasWritesSynced[0] = hasLinkUpdates || hasWritesSynced[0];
                }
                this.LOG.info("Completado en %dms", System.currentTimeMillis() - startTime);
                processed.remove(t);
                // commitAll pings local, commits remote, then local and handles tracker recovery;
                // without remote writes only the local side needs committing and the tracker is
                // emptied.
                if (hasLinkUpdates) {
                    commitAll();
                }
                else {
                    hostTracker.clear();
                    localConn.commit();
                }
                waitWhileRunning();
                checkInterrupted();
            }
        }

        // si hay vinculaciones parciales pendientes de sincronizar
        for (String t : getTableNames()) {
            // Runs for tables the remote status reported with partial links, or tables referencing
            // one that just received rows, each followed by a commit on both sides.
            if (canUploadRows(t, exclusiveMode) && (partialRemoteTables.contains(t) || processed.contains(t))) {
                long startTime = System.currentTimeMillis();
                LOG.info("Subiendo vinculaciones pendientes: "+t);
                boolean hasData = fixLocalPartials(downloadConnection, t);
                hasWrites[0] = hasWrites[0] || hasData;
                if (isSyncable(t)) {
                    hasWritesSynced[0] = hasData || hasWritesSynced[0];
                }
                LOG.info("Completado en %dms", System.currentTimeMillis() - startTime);
                pingAndCommit();
                waitWhileRunning();
                checkInterrupted();
            }
        }

        return true;

    }


    /**
     * Runs the UPDATE built by buildPartialFixSql on the given connection and reports whether any
     * row was affected.
     */
    public boolean hasUpdate(Connection connection, String partialLinkTable, String partialLinkField) throws SQLException {
        Statement s = SqlUtil.callProcedureNoArgs(connection, buildPartialFixSql(partialLinkTable, partialLinkField), true);
        boolean result = s.getUpdateCount() > 0;
        s.close();
        return result;

    }





    /**
     * A table missing from the configuration surfaces as NullPointerException, which is turned
     * into a RuntimeException naming the table.
     */
    public String getPrimaryKey(String tableName) {
        try {
            return  config.getTable(tableName).getPrimaryKey();
        } catch (NullPointerException ex) {
            throw new RuntimeException("Error leyendo campo 'pk' de domain_data.json para " + tableName);
        }
    }



    /**
     * Loads this user's slave record from the remote side: a rejected slave is saved as failed and
     * inactive before FatalSyncException, and a remote or local desync flag raises
     * VersionMismatchException. Otherwise counters are reset, the machine name, a limit of 400 and
     * the start time are saved, and the record is returned.
     */
    public SlaveInfo startSync(String machine, String user) throws SQLException, PrinterException, FatalSyncException, VersionMismatchException {
        try {
            slaveInfo = SlaveInfo.load(downloadConnection, user);
            if (slaveInfo.isRejected()) {
                slaveInfo.setFailed(true);
                slaveInfo.setActive(false);
                slaveInfo.save(downloadConnection);
                throw new FatalSyncException();
            }
            if (slaveInfo.isDesynced()) {
                throw new VersionMismatchException();
            }
            String local_desynced = LocalState.getConfigValue(localConn, "local_desynced", "0");
            if (local_desynced.equals("1")) {
                throw new VersionMismatchException();
            }
            batchCount = 0;
            pollCount = slaveInfo.getPollCount();
            slaveInfo.setMachine(machine);
            slaveInfo.setLimit(400);
            slaveInfo.setFailed(false);
            slaveInfo.setSyncStart(new Date());
            slaveInfo.save(downloadConnection);
            return slaveInfo;
        } catch (ServerException ex) {
            throw new PrinterException();
        }
    }


    public void setConnections(DbConnection local, DbConnection base) throws SQLException {
        localConn = local;
        downloadConnection = base;

        executeSql(local,"SET @disable_triggers := 1");
        executeSql(base,"SET @disable_triggers := 1");

        executeSql(local,"SET time_zone = '+00:00'");
        executeSql(base,"SET time_zone = '+00:00'");

        slaveInfo = null;
        recordHostInfo();
    }

    /**
     * Orders the requested tables with the tables they reference and runs preprocessRows on each,
     * sleeping for the enabled flag and honouring interrupts between tables. Self-referencing
     * tables are run a second time at the end, so rows whose parent in the same table got a UUID
     * in the first pass can be resolved. Referenced tables outside the requested set are processed
     * too.
     */
    public void preprocessTables(DbConnection conn, Collection<String> tableNames) throws SQLException, InterruptedException {
        if (!conn.getAutoCommit()) {
            throw new IllegalStateException();
        }

        LinkedHashSet firstRound = new LinkedHashSet();
        LinkedHashSet secondRound = new LinkedHashSet();
        Set initialTables = new HashSet(tableNames);

        Iterator iterator;
        String tableName;
        for (iterator = initialTables.iterator(); iterator.hasNext();) {
            tableName = (String) iterator.next();
            collectTableDependencies(firstRound, secondRound, initialTables, tableName);
        }

        LOG.debug("Preprocesando tablas, initialTables: " + StringUtils3.join((String[]) initialTables.toArray(new String[0]), ", "));
        LOG.debug("Preprocesando tablas, firstRound: " + StringUtils3.join((String[]) firstRound.toArray(new String[0]), ", "));
        LOG.debug("Preprocesando tablas, secondRound: " + StringUtils3.join((String[]) secondRound.toArray(new String[0]), ", "));

        List allRounds = new ArrayList();
        allRounds.addAll(firstRound);
        allRounds.addAll(secondRound);

        for (iterator = allRounds.iterator(); iterator.hasNext();) {
            tableName = (String) iterator.next();
            long startTime = System.currentTimeMillis();
            LOG.info("Preprocesando filas: " + tableName);
            preprocessRows(conn, tableName);
            LOG.info("Completado en %dms", new Object[]{System.currentTimeMillis() - startTime});
            waitWhileRunning();
            checkInterrupted();
        }

    }

    /**
     * Clears the waiting and stopped markers in memory, honours a pending stop request by saving
     * the stopped state and throwing FatalSyncException, and otherwise waits while the slave is
     * locked.
     */
    public void acquireSlaveLock() throws SQLException, FatalSyncException, VersionMismatchException {
        this.slaveInfo.setWaiting(false);
        this.slaveInfo.setStopped(false);

        if (this.slaveInfo.isStopRequested()) {
            this.slaveInfo.setStopped(true);
            this.slaveInfo.setStopRequested(false);
            this.slaveInfo.save(this.downloadConnection);
            throw new FatalSyncException();
        }

        // The waiting marker is saved once, then the record is reloaded every 5 seconds until the
        // lock is released, with no timeout.
        if (this.slaveInfo.isLocked()) {
            this.slaveInfo.setWaiting(true);
            this.slaveInfo.save(this.downloadConnection);

            // Poll the master until the lock on this slave is released
            while (this.slaveInfo.isLocked()) {
                this.slaveInfo = SlaveInfo.load(this.downloadConnection, this.slaveInfo.getId());
                ThreadUtils.sleep(5000L);
            }
        }

        if (this.slaveInfo.isDesynced()) {
            throw new VersionMismatchException();
        }
    }

    /**
     * Adds one remote dbsync_slaves row carrying the install key; other columns take their
     * defaults.
     */
    public void registerSlave(String installKey) throws SQLException {
        PreparedStatement statement = null;

        try {
            statement = this.downloadConnection.prepareStatement("INSERT INTO `dbsync_slaves` (`install_key`) VALUES (?)");
            statement.setString(1, installKey);
            statement.execute();
            statement.close();
        } finally {
            DbUtils.close(statement);
        }

    }

    /**
     * Runs one sync cycle and returns whether anything was downloaded or uploaded. Both
     * connections must be in autocommit with READ COMMITTED isolation; the method switches them to
     * manual commit only around the download and upload steps.
     */
    public boolean runSyncIteration(boolean reloadTables) throws SQLException, InterruptedException, VersionMismatchException, FatalSyncException, PrinterException {
        this.checkAutoCommit(true);
        this.checkTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
        SlaveInfo slaveInfo = this.slaveInfo;
        if (slaveInfo == null) {
            throw new IllegalStateException("Not logged in");
        } else {
            boolean[] changed = new boolean[1];
            boolean[] syncableChanged = new boolean[]{false};
            // With syncCycleCount 10, saved iteration counts 10, 20 and 30 run in exclusiveMode
            // and include optional tables.
            if (this.connected && slaveInfo.getIterationCount() % this.syncCycleCount == 0) {
                this.exclusiveMode = true;
            }

            if (this.closed && this.isSyncTimeReached()) {
                this.exclusiveMode = true;
            }

            if (this.deletionListener != null) {
                this.deletionListener.commit();
            }

            if (reloadTables) {
                this.loadTableLists();
                this.checkInterrupted();
                this.waitWhileRunning();
                this.acquireSlaveLock();
            }

            // Equivalent to: uuidFixPending, or first iteration with fixed_uuids_for_old_version
            // still "0"; the flag is saved as "1" afterwards so later runs skip it.
            if ((this.uuidFixPending || this.batchCount == 0) && (this.uuidFixPending || LocalState.getConfigValue(this.localConn, "fixed_uuids_for_old_version", "0").equals("0"))) {
                this.assignForeignUuids();
                LocalState.setConfigValue(this.localConn, "fixed_uuids_for_old_version", "1");
                this.uuidFixPending = false;
            }

            // Old-row tables are reloaded on the first iteration and after any iteration that
            // still had some, so finished entries drop out.
            if (this.batchCount == 0 || this.oldRowTables.size() > 0) {
                this.loadOldRowTables();
            }

            changed[0] = false;
            syncableChanged[0] = false;
            // The connections stay in autocommit unless there is work; when downloadChanges
            // returns false because deletions remain, uploads are skipped this iteration.
            if (this.columnNames.size() > 0 || this.manualTables.size() > 0 || this.oldRowTables.size() > 0) {
                this.recordHostInfo();
                this.setAutoCommitBoth(false);
                if (this.downloadChanges(changed, syncableChanged)) {
                    this.uploadPending(changed, syncableChanged);
                }

                // Turning autocommit back on also commits whatever the steps left open, as JDBC
                // requires.
                this.setAutoCommitBoth(true);
            }

            // An iteration without syncable changes ends low priority mode, so optional tables are
            // only revisited on the next trigger.
            if (!syncableChanged[0]) {
                this.exclusiveMode = false;
                if (this.paused) {
                    this.executeSql(this.downloadConnection, "UPDATE puntoventa SET sincronizar_pgm = 0 WHERE id = " + this.assignedId);
                }
            }

            this.lastIterationChanged = changed[0];
            if (this.lastDailyCheck == null || (new Date()).after(new Date(this.lastDailyCheck.getTime() + 86400000L))) {
                this.cleanupOldDeletions();
                this.lastDailyCheck = new Date();
            }

            ++this.batchCount;
            ++this.pollCount;
            // The slave record is saved when tables were pending or more than 15,000 ms passed
            // since the last save; e.g. a save at 10:00:00 is repeated no earlier than 10:00:16
            // while idle.
            if (!this.columnNames.isEmpty() || !this.manualTables.isEmpty() || this.slaveInfo.getLastIterationTime() == null || (new Date()).after(new Date(this.slaveInfo.getLastIterationTime().getTime() + 15000L))) {
                this.slaveInfo.setIterationCount(this.batchCount);
                this.slaveInfo.setPollCount(this.pollCount);
                this.slaveInfo.setLastIterationTime(new Date());
                this.slaveInfo.save(this.downloadConnection);
                LocalState.setConfigValue(this.localConn, "local_last_iteration_time", SqlUtils.DATE_TIME_FORMAT.format(new Date()));
            }

            if (this.deletionListener != null) {
                this.deletionListener.setFlags(changed[0], syncableChanged[0]);
            }

            // True when the download/upload step set changed[0]; this value is also kept in
            // lastIterationChanged.
            return changed[0];
        }
    }

    /**
     * A marker of (-1, -1) deletes the progress row so the table restarts from the beginning; any
     * other marker is upserted as last_seq and last_pk for this slave and table name, which may
     * carry the _OLDROWS suffix.
     */
    public void saveDownloadProgress(String targetTable, RangeMarker progress) throws SQLException {
        PreparedStatement statement = null;

        try {
            if (progress.start == -1L && progress.end == -1L) {
                statement = this.downloadConnection.prepareCached("DELETE FROM `dbsync_slave_download_progress` WHERE `slave_id` = ? AND `table` = ?");
                statement.setInt(1, this.slaveInfo.getId());
                statement.setString(2, targetTable);
                statement.execute();
            } else {
                statement = this.downloadConnection.prepareCached("INSERT INTO `dbsync_slave_download_progress` (`slave_id`, `table`, `last_seq`, `last_pk`) VALUES (?, ?, ?, ?) ON DUPLICATE KEY UPDATE `slave_id` = VALUES(`slave_id`), `table` = VALUES(`table`), `last_seq` = VALUES(`last_seq`), `last_pk` = VALUES(`last_pk`)");
                statement.setInt(1, this.slaveInfo.getId());
                statement.setString(2, targetTable);
                statement.setLong(3, progress.start);
                statement.setLong(4, progress.end);
                statement.execute();
            }
        } finally {
            DbUtils.close(statement);
        }

    }

    /**
     * With true, saves both socket timeouts and autocommit values, switches both connections to
     * autocommit and sets a 180,000 ms (3 minute) network timeout; with false, puts the saved
     * values back. Calls must pair, since a second true call overwrites the saved values.
     */
    public void configureConnections(boolean adjust) throws SQLException {
        if (adjust) {
            this.batchSize = this.localConn.unwrap(com.mysql.jdbc.Connection.class).getSocketTimeout();
            this.retryCount = this.downloadConnection.unwrap(com.mysql.jdbc.Connection.class).getSocketTimeout();
            this.cancelled = this.localConn.getAutoCommit();
            this.downloadAutoCommit = this.downloadConnection.getAutoCommit();
            this.localConn.setAutoCommit(true);
            this.downloadConnection.setAutoCommit(true);
            this.localConn.unwrap(com.mysql.jdbc.Connection.class).setNetworkTimeout(new DirectExecutorA(this), 180000);
            this.downloadConnection.unwrap(com.mysql.jdbc.Connection.class).setNetworkTimeout(new DirectExecutorB(this), 180000);
        } else {
            this.localConn.unwrap(com.mysql.jdbc.Connection.class).setNetworkTimeout(new DirectExecutorC(this), this.batchSize);
            this.downloadConnection.unwrap(com.mysql.jdbc.Connection.class).setNetworkTimeout(new DirectExecutorD(this), this.retryCount);
            this.localConn.setAutoCommit(this.cancelled);
            this.downloadConnection.setAutoCommit(this.downloadAutoCommit);
        }

    }

    /**
     * Compares column types of every upload or download table between the two databases. Returns a
     * pair of "no critical mismatch" and the error text followed by the warning text. Column lists
     * from both sides are gathered into local MEMORY tables, and one mismatch query per table is
     * concatenated and executed as a single multi-result batch.
     */
    public Pair<Boolean, String> checkTableColumns() throws SQLException, InterruptedException {
        ResultSet mismatchRows = null;
        Statement mismatchStatement = null;
        PreparedStatement insertStatement = null;

        try {
            this.configureConnections(true);
            this.executeSql(this.localConn, "create temporary table dbsync_temp_tablecheck (name varchar(100) not null)");
            insertStatement = this.localConn.prepareStatement("insert into dbsync_temp_tablecheck values (?)");

            String tableName;
            for (Iterator tableIterator = this.getTableNames().iterator(); tableIterator.hasNext();) {
                tableName = (String) tableIterator.next();
                if (this.context.getTable(tableName).isUpload() || this.context.getTable(tableName).isDownload()) {
                    insertStatement.setString(1, tableName);
                    insertStatement.addBatch();
                }
            }

            insertStatement.executeBatch();
            insertStatement.close();

            StringBuilder query = new StringBuilder();
            query.append("select CAST(tc.table_name AS CHAR(190)) as table_name, ");
            query.append("CAST(tc.column_name AS CHAR(190)) as column_name, ");
            query.append("tc.column_type as column_type ");
            query.append("from information_schema.columns tc ");
            query.append("inner join " + "dbsync_temp_tablecheck" + " j1 on ");
            query.append("j1.name = tc.table_name ");
            query.append("where table_schema = DATABASE() ");
            query.append("order by tc.table_name asc, ");
            query.append("tc.column_name asc");
            String cconn1Query = query.toString();

            // The table list is also needed on the remote side, because the column query joins it
            // there before copying its result to the local database.
            MySqlUtil.copyTableSimple(this.localConn, "select * from dbsync_temp_tablecheck", this.downloadConnection, "dbsync_temp_tablecheck", StorageEngine.MEMORY);
            MySqlUtil.copyTable(this.downloadConnection, cconn1Query, this.localConn, "dbsync_temp_tablecheck_cols_remote", "index (`table_name`(100), `column_name`(100))", StorageEngine.MEMORY, "", false, false);
            MySqlUtil.copyTable(this.localConn, cconn1Query, this.localConn, "dbsync_temp_tablecheck_cols_local", "index (`table_name`(100), `column_name`(100))", StorageEngine.MEMORY, "", false, false);
            // The UNION reads each side twice, so separate _2 copies serve the second half of each
            // query.
            MySqlUtil.copyTable(this.localConn, "select * from dbsync_temp_tablecheck_cols_local", this.localConn, "dbsync_temp_tablecheck_cols_local_2", "index (`table_name`(100), `column_name`(100))", StorageEngine.MEMORY, "", false, false);
            MySqlUtil.copyTable(this.localConn, "select * from dbsync_temp_tablecheck_cols_remote", this.localConn, "dbsync_temp_tablecheck_cols_remote_2", "index (`table_name`(100), `column_name`(100))", StorageEngine.MEMORY, "", false, false);
            StringBuilder query2 = new StringBuilder();
            String cconn1Query2 = "select t1.column_name AS name, t1.column_type AS type_local, t2.column_type AS type_remote from dbsync_temp_tablecheck_cols_local t1 left join dbsync_temp_tablecheck_cols_remote t2 on ";
            cconn1Query2 = cconn1Query2 + "(   (t1.table_name = t2.table_name)   and (t1.column_name = t2.column_name) ) where ";
            cconn1Query2 = cconn1Query2 + "t1.table_name = ? ";
            cconn1Query2 = cconn1Query2 + " and (t2.table_name = ? or t2.table_name is null) and ";
            cconn1Query2 = cconn1Query2 + "(t2.table_name is null or t1.column_type != t2.column_type) ";
            cconn1Query2 = cconn1Query2 + "union ";
            cconn1Query2 = cconn1Query2 + "select t3.column_name AS name, t4.column_type AS type_local, t3.column_type AS type_remote from dbsync_temp_tablecheck_cols_remote_2 t3 left join dbsync_temp_tablecheck_cols_local_2 t4 on ";
            cconn1Query2 = cconn1Query2 + "(   (t3.table_name = t4.table_name)   and (t3.column_name = t4.column_name) ) where ";
            cconn1Query2 = cconn1Query2 + "t3.table_name = ? ";
            cconn1Query2 = cconn1Query2 + " and (t4.table_name = ? or t4.table_name is null) and ";
            cconn1Query2 = cconn1Query2 + "(t4.table_name is null or t3.column_type != t4.column_type);";
            Iterator queryIterator = this.getTableNames().iterator();

            while (queryIterator.hasNext()) {
                String tableName2 = (String) queryIterator.next();
                if (this.context.getTable(tableName2).isUpload() || this.context.getTable(tableName2).isDownload()) {
                    // Each per-table query has four ? markers, all replaced by the quoted table
                    // name, and yields exactly one result set.
                    query2.append(cconn1Query2.replaceAll("\\?", SqlUtils.quoteString(tableName2)));
                }
            }

            // One result set per checked table, in the same order as the queries above
            mismatchStatement = this.localConn.createStatement();
            mismatchStatement.execute(query2.toString());
            StringBuilder error = new StringBuilder();
            StringBuilder warning = new StringBuilder();
            boolean errFirst = true;
            boolean warnFirst = true;
            Iterator resultIterator = this.getTableNames().iterator();

            while (resultIterator.hasNext()) {
                String tblName = (String) resultIterator.next();
                if (this.context.getTable(tblName).isUpload() || this.context.getTable(tblName).isDownload()) {
                    // Result sets arrive in the same order the queries were appended, so each
                    // iteration reads the next one and then moves on with getMoreResults.
                    mismatchRows = mismatchStatement.getResultSet();
                    errFirst = true;
                    warnFirst = true;

                    while (mismatchRows.next()) {
                        String colName = mismatchRows.getString("name");
                        String typeLocal = mismatchRows.getString("type_local");
                        String typeRemote = mismatchRows.getString("type_remote");
                        // Internal columns and differences that do not affect the stored data are not critical
                        boolean tempOk = colName.startsWith("__dbsync_") || colName.equals("version");
                        if (typeLocal != null && typeRemote != null) {
                            if ((typeLocal.toLowerCase().startsWith("int(10)") || typeLocal.toLowerCase().startsWith("int(11)"))  && (typeRemote.toLowerCase().startsWith("int(10)") || typeRemote.toLowerCase().startsWith("int(11)"))) {
                                tempOk = true;
                            }

                            if (typeLocal.toLowerCase().startsWith("tinyint") && typeRemote.toLowerCase().startsWith("tinyint")) {
                                tempOk = true;
                            }

                            if (typeLocal.toLowerCase().startsWith("datetime") && typeRemote.toLowerCase().startsWith("datetime") && typeLocal.replace(" /* mariadb-5.3 */", "").equals(typeRemote.replace(" /* mariadb-5.3 */", ""))) {
                                tempOk = true;
                            }

                            if (typeLocal.toLowerCase().startsWith("timestamp") && typeRemote.toLowerCase().startsWith("timestamp") && typeLocal.replace(" /* mariadb-5.3 */", "").equals(typeRemote.replace(" /* mariadb-5.3 */", ""))) {
                                tempOk = true;
                            }
                        }

                        if (tempOk) {
                            if (warnFirst) {
                                warning.append("En la tabla " + tblName + " existen las siguientes columnas que no coinciden (no critico):\n");
                                warnFirst = false;
                            }

                            warning.append("- " + colName + " local: " + StringUtils2.defaultIfNull(typeLocal, "null") + ", maestro: " + StringUtils2.defaultIfNull(typeRemote, "null") + "\n");
                        } else {
                            if (errFirst) {
                                error.append("En la tabla " + tblName + " existen las siguientes columnas que no coinciden (critico):\n");
                                errFirst = false;
                            }

                            error.append("- " + colName + " local: " + StringUtils2.defaultIfNull(typeLocal, "null") + ", maestro: " + StringUtils2.defaultIfNull(typeRemote, "null") + "\n");
                        }
                    }

                    mismatchRows.close();
                    mismatchStatement.getMoreResults();
                }
            }

            return Pair.of(error.length() == 0, error.toString() + warning.toString());
        } finally {
            DbUtils.closeQuietly(mismatchRows);
            DbUtils.closeQuietly(insertStatement);
            DbUtils.closeQuietly(mismatchStatement);

            // Restoring the connections must not hide the original exception, so failures here are
            // ignored.
            try {
                this.configureConnections(false);
            } catch (Exception ignored) {
            }

        }
    }

    /**
     * interval becomes syncCycleCount and must be non-zero while enabled is true.
     */
    public DatabaseUploader setPeriodicCheck(boolean enabled, int interval) {
        this.connected = enabled;
        this.syncCycleCount = interval;
        return this;
    }

    /**
     * limit is the hour and attempts the minute at which isSyncTimeReached fires.
     */
    public DatabaseUploader setIdleCheck(boolean enabled, int limit, int attempts) {
        this.closed = enabled;
        this.attempts = limit;
        this.errorCount = attempts;
        return this;
    }

    /**
     * Commits remote before local: if the remote commit fails, the local bookkeeping stays
     * uncommitted, so the rows remain pending and will be sent again.
     */
    private void commitAll() throws SQLException {
        // Make sure the local connection is still alive before committing
        try {
            // A failed ping means nothing has been committed yet, so the tracker is emptied and no
            // recovery is recorded.
            executeSql(this.localConn, "/* ping */ SELECT 1");
        } catch (SQLException | RuntimeException ex) {
            this.hostTracker.clear();
            throw ex;
        }
        try {
            this.downloadConnection.commit();
        } catch (SQLException | RuntimeException ex) {
            LOG.info("Error durante commit, guardando datos de recuperacion...");
            // The remote commit may or may not have taken effect, so the tracker is persisted and
            // the next uploadPending deletes those remote rows before they are uploaded again.
            clearHostInfo();
            throw ex;
        }
        try {
            this.localConn.commit();
        } catch (SQLException | RuntimeException ex) {
            this.hostTracker.clear();
            throw ex;
        }
        this.hostTracker.clear();
    }

    /**
     * Downloads one batch of remote rows for a table beyond the saved progress marker and up to
     * the current last sequenced row, excluding rows this slave uploaded and rows not yet ready.
     * The batch is copied into local dbsync_temp_download, upserted into the local table, filtered
     * by owner, its local deletion records are cleared, and the new marker is saved. Returns true
     * when a batch was applied or a duplicate was cleaned up, false when nothing was left.
     */
    private boolean downloadTable(String table, String syncAndWatchTable, boolean partialDownload)
            throws SQLException {
        Statement stmt = null;
        PreparedStatement getNewMarkerStmt = null;
        ResultSet rs = null;
        checkAutoCommit(false);
        setSyncInfo(table, "", "Descargando", "Sincronizando...", true);
        RangeMarker marker = getDownloadProgress(syncAndWatchTable);
        String primaryKey = getPrimaryKey(table);
        Map<String, String> columnOptions = getTableOptions(table);
        String partialDownloadParam = "0";
        String partialUploadParam = "0";
        String dirtyColsParam = "1";

        TableFlags tf = this.context.getTable(table);

        if (this.progressListener != null && this.progressListener.isActive()) {
            int countRemaining = countRemainingRows(table, primaryKey, marker);
            setSyncInfo(table, countRemaining + " filas restantes", "Descargando", "Sincronizando...", true);
            if (this.progressListener != null) {
                this.progressListener.showState(true, false, false, table, countRemaining);
            }
        }
        String ownerColumn = null;
        String referenceColumn = null;
        String sortColumn = null;

        // Without a slave key column the filter column takes its place, so only one owner test is
        // applied.
        if (this.dirtyCheck) {
            ownerColumn = getTableSlaveKey(table);
            referenceColumn = getTableFilter(table);
            sortColumn = getTableOrder(table);
            if (ownerColumn == null && referenceColumn != null) {
                ownerColumn = referenceColumn;
                referenceColumn = null;
            }
        }
        String aliasColumn = null;
        if (this.checkedFlag) {
            aliasColumn = getTableAlias(table);
        }
        int batchSize = getBatchSize(table);
        String selectQuery;

        try {
            // The end bound is taken once per call, so rows sequenced while this batch runs wait
            // for the next call. With marker (100, 57), rows with sequence above 100, or sequence
            // 100 and key above 57, qualify.
            RangeMarker nextSeq = getLastSeq(table, marker);
            selectQuery = "SELECT * FROM `" + table + "` FORCE INDEX (__dbsync_dirty__seq__pk) WHERE `__dbsync_dirty` = 0 AND `__dbsync_pending_fk_to_uuid` = 0 AND `__dbsync_do_not_transfer` = 0"
                    + " AND `__dbsync_seq` IS NOT NULL"
                    + " AND (`__dbsync_seq` > " + marker.start + "   OR (`__dbsync_seq` >= " + marker.start + " and `" + primaryKey + "` > " + marker.end + "))"
                    + " AND `__dbsync_seq` <= " + nextSeq.start
                    + " AND (`__dbsync_seq` < " + nextSeq.start + " OR `" + primaryKey + "` <= " + nextSeq.end + ")"
                    + " AND NOT (`__dbsync_uploader_id` <=> " + this.slaveInfo.getId() + ") ";
            // The owner filter is pushed into the remote query only when dirtyCheck is set, the
            // table is slave filtered and an owner column exists.
            if (!(!this.dirtyCheck || !tf.isSlaveFiltered() || ownerColumn == null)) {
                if (referenceColumn != null) {
                    selectQuery = selectQuery + "AND ((`" + ownerColumn + "` = " + this.assignedId + ") or (`" + referenceColumn + "` = " + this.assignedId + ")) ";
                } else {
                    selectQuery = selectQuery + "AND `" + ownerColumn + "` = " + this.assignedId + " ";
                }
            }
            if (this.checkedFlag && aliasColumn != null) {
                selectQuery = selectQuery + "AND `" + aliasColumn + "` = " + this.deleteCount + " ";
            }
            selectQuery = selectQuery + "ORDER BY `__dbsync_seq` ASC, `" + primaryKey + "` ASC LIMIT " + batchSize;
            if (this.deletionListener != null) {
                String replacement = this.deletionListener.queryString(table, selectQuery);
                if (replacement != null) {
                    // An empty replacement skips the table without saving progress; a non-empty
                    // one replaces the whole query.
                    if (replacement.isEmpty()) {
                        DbUtils.closeQuietly((ResultSet) null);
                        DbUtils.closeQuietly((Statement) null);
                        DbUtils.closeQuietly((Statement) null);
                        return false;
                    } else {
                        selectQuery = replacement;
                    }
                }
            }
            stmt = this.downloadConnection.createStatement();
            rs = stmt.executeQuery(selectQuery);
            if (this.deletionListener != null) {
                this.deletionListener.remove(table);
            }
            if (rs.isBeforeFirst()) {
                MySqlUtil.writeResultSetInserts(rs, this.localConn, "dbsync_temp_download", "", StorageEngine.DISK, "", false, false);
                // For tables not flagged ignored the local key equals the remote key; for ignored
                // tables the key column is left out and the remote key is kept only in
                // __dbsync_master_pk.
                String insertSql = "INSERT INTO `" + table + "` (`__dbsync_master_pk`, `__dbsync_master_partial`, `__dbsync_partial`, `__dbsync_dirty`, `__dbsync_seq`, `__dbsync_pending_upload`, `__dbsync_uploader_id`, `version` ";
                if (!isTableIgnored(table)) {
                    insertSql = insertSql + ", `" + primaryKey + "` ";
                }
                ResultSetMetaData rsmd = rs.getMetaData();
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnLabel(i);
                    if (!(colName.equalsIgnoreCase(primaryKey)
                            || colName.equalsIgnoreCase("version")
                            || (colName.startsWith("__dbsync_")
                                    && !(colName.equalsIgnoreCase("__dbsync_uuid")
                                            || colName.startsWith("__dbsync_uuid_for_"))))) {
                        insertSql = insertSql + ", `" + colName + "` ";
                    }
                }
                // Downloaded rows arrive dirty with NULL sequence and are not pending upload, so
                // the local preprocess step sequences them and they are never sent back; partial
                // is 1 when the table has keys to resolve.
                insertSql = insertSql + ") SELECT `" + primaryKey + "` AS `__dbsync_master_pk`, 0 AS `__dbsync_master_partial`, ";
                insertSql = needsSync(table)
                        ? insertSql + "1 AS `__dbsync_partial`, " + dirtyColsParam + " AS `__dbsync_dirty`, "
                        : insertSql + partialDownloadParam + " AS `__dbsync_partial`, " + dirtyColsParam + " AS `__dbsync_dirty`, ";
                insertSql = insertSql + "null AS `__dbsync_seq`, " + partialUploadParam + " AS `__dbsync_pending_upload`, 0 as `__dbsync_uploader_id`, `version` ";
                if (!isTableIgnored(table)) {
                    insertSql = insertSql + ", `" + primaryKey + "` ";
                }
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnLabel(i);
                    if (!(colName.equalsIgnoreCase(primaryKey)
                            || colName.equalsIgnoreCase("version")
                            || (colName.startsWith("__dbsync_")
                                    && !(colName.equalsIgnoreCase("__dbsync_uuid")
                                            || colName.startsWith("__dbsync_uuid_for_"))))) {
                        // Keys that need resolving are stored negated, like in uploadTable, until
                        // buildPartialFixSql maps them to local ids by UUID.
                        if (needsFkJoin(table, colName, columnOptions.get(colName.toLowerCase()))) {
                            insertSql = insertSql + ", -ABS(`" + colName + "`) AS `" + colName + "` ";
                        } else {
                            insertSql = insertSql + ", `" + colName + "` ";
                        }
                    }
                }
                insertSql = insertSql + " FROM `dbsync_temp_download` WHERE 1=1 ";
                if (this.dirtyCheck) {
                    if (ownerColumn != null) {
                        if (referenceColumn != null) {
                            insertSql = insertSql + "AND ((`" + ownerColumn + "` = " + this.assignedId + ") or (`" + referenceColumn + "` = " + this.assignedId + ")) ";
                        } else {
                            insertSql = insertSql + "AND `" + ownerColumn + "` = " + this.assignedId + " ";
                        }
                    }
                    if (sortColumn != null) {
                        // Spaces are stripped before FIND_IN_SET: a column value "3, 7" with
                        // assignedId 7 becomes "3,7" and the row is kept.
                        insertSql = insertSql + "AND FIND_IN_SET('" + this.assignedId + "', REPLACE(`" + sortColumn + "`, ' ', '')) > 0 ";
                    }
                }
                if (this.checkedFlag && aliasColumn != null) {
                    insertSql = insertSql + "AND `" + aliasColumn + "` = " + this.deleteCount + " ";
                }
                String qTable = SqlUtils.quoteIdentifier(table);
                String qPk = SqlUtils.quoteIdentifier(primaryKey);
                String param = partialDownload ? "1" : "0";
                // The closing-column OR terms are only added for columns isColumnExcluded reports,
                // that is, columns absent from the table's configured column list.
                String condition = "(`" + table + "`.`version` <= VALUES(`version`))";
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnLabel(i);
                    if (!(colName.equalsIgnoreCase(primaryKey)
                            || colName.equalsIgnoreCase("version")
                            || (colName.startsWith("__dbsync_")
                                    && !(colName.equalsIgnoreCase("__dbsync_uuid")
                                            || colName.startsWith("__dbsync_uuid_for_"))))) {
                        if (isColumnExcluded(table, colName)) {
                            if (table.equalsIgnoreCase("p1011997") && colName.equalsIgnoreCase("id_cierre")) {
                                condition += " OR ((VALUES(`id_cierre`) IS NOT NULL) AND (VALUES(`id_cierre`) <> 0) AND ((`" + table + "`.`id_cierre` = 0) OR (`" + table + "`.`id_cierre` IS NULL) OR (`" + table + "`.`version` <= VALUES(`version`))))";
                            }
                            if (table.equalsIgnoreCase("p1011997") && colName.equalsIgnoreCase("id_factura")) {
                                condition += " OR ((VALUES(`id_factura`) IS NOT NULL) AND (VALUES(`id_factura`) <> 0) AND ((`" + table + "`.`id_factura` = 0) OR (`" + table + "`.`id_factura` IS NULL) OR (`" + table + "`.`version` <= VALUES(`version`))))";
                            }
                        }
                    }
                }
                // Existing rows take the downloaded values only when forced, newly inserted or not newer locally
                insertSql = insertSql + " ON DUPLICATE KEY UPDATE ";
                // MySQL applies these assignments in order, so the references to
                // __dbsync_inserted_flag below already see this new value: 1 when the local row
                // had no remote key or its key differs from the incoming remote key.
                insertSql = insertSql + "`__dbsync_inserted_flag` = IF((" + qTable + ".`__dbsync_master_pk` IS NULL) OR (" + qTable + "." + qPk + " != VALUES(`__dbsync_master_pk`)), 1, 0), ";
                // An existing UUID is never overwritten by the downloaded one.
                insertSql = insertSql + "`__dbsync_uuid` = IF(" + qTable + ".`__dbsync_uuid` IS NULL, VALUES(`__dbsync_uuid`), " + qTable + ".`__dbsync_uuid`), ";
                // Both branches yield VALUES(`__dbsync_master_pk`), so the local row always takes
                // the incoming remote key.
                insertSql = insertSql + "`__dbsync_master_pk` = IF(((" + qTable + ".`__dbsync_master_pk` IS NULL) AND (" + qTable + "." + qPk + " = VALUES(`__dbsync_master_pk`))) OR (" + qTable + ".`__dbsync_master_pk` = VALUES(`__dbsync_master_pk`)), VALUES(`__dbsync_master_pk`), VALUES(`__dbsync_master_pk`)), ";
                insertSql = insertSql + "`__dbsync_master_partial` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`__dbsync_master_partial`), `" + table + "`.`__dbsync_master_partial`), ";
                insertSql = insertSql + "`__dbsync_partial` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR  (" + condition + "), VALUES(`__dbsync_partial`), `" + table + "`.`__dbsync_partial`), ";
                insertSql = insertSql + "`__dbsync_dirty` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`__dbsync_dirty`), `" + table + "`.`__dbsync_dirty`), ";
                insertSql = insertSql + "`__dbsync_seq` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`__dbsync_seq`), `" + table + "`.`__dbsync_seq`), ";
                insertSql = insertSql + "`__dbsync_uploader_id` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`__dbsync_uploader_id`), `" + table + "`.`__dbsync_uploader_id`), ";
                // A local row with a higher version keeps its data and is marked pending upload,
                // so the newer local state is sent back later.
                insertSql = insertSql + "`__dbsync_pending_upload` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`__dbsync_pending_upload`), 1)";
                for (int i = 1; i <= rsmd.getColumnCount(); i++) {
                    String colName = rsmd.getColumnLabel(i);
                    if (!(colName.equalsIgnoreCase(primaryKey)
                            || colName.equalsIgnoreCase("version")
                            || (colName.startsWith("__dbsync_")
                                    && !(colName.equalsIgnoreCase("__dbsync_uuid")
                                            || colName.startsWith("__dbsync_uuid_for_"))))) {
                        // Only columns isColumnExcluded reports get an ON DUPLICATE assignment;
                        // the others keep their local values on a duplicate.
                        if (isColumnExcluded(table, colName)) {
                            String copyCondition = "(`" + table + "`.`version` <= VALUES(`version`))";
                            if (table.equalsIgnoreCase("p1011997") && (colName.equalsIgnoreCase("id_cierre") || colName.equalsIgnoreCase("__dbsync_uuid_for_id_cierre"))) {
                                copyCondition = "(VALUES(`id_cierre`) IS NOT NULL) AND (VALUES(`id_cierre`) <> 0) AND ((`" + table + "`.`id_cierre` = 0) OR (`" + table + "`.`id_cierre` IS NULL) OR (`" + table + "`.`version` <= VALUES(`version`)))";
                            }
                            if (table.equalsIgnoreCase("p1011997") && (colName.equalsIgnoreCase("id_factura") || colName.equalsIgnoreCase("__dbsync_uuid_for_id_factura"))) {
                                copyCondition = "(VALUES(`id_factura`) IS NOT NULL) AND (VALUES(`id_factura`) <> 0) AND ((`" + table + "`.`id_factura` = 0) OR (`" + table + "`.`id_factura` IS NULL) OR (`" + table + "`.`version` <= VALUES(`version`)))";
                            }
                            insertSql = insertSql + ", `" + colName + "` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` OR (" + copyCondition + "), VALUES(`" + colName + "`), `" + table + "`.`" + colName + "`)";
                        }
                    }
                }
                insertSql = insertSql + ", `version` = IF(" + param + " OR " + qTable + ".`__dbsync_inserted_flag` or (`" + table + "`.`version` <= VALUES(`version`)), VALUES(`version`), `" + table + "`.`version`)";
                try {
                    SqlUtil.runProcedure(this.localConn, insertSql);
                } catch (SQLException ex) {
                    // A duplicate is resolved by deleting the clashing local row; the method
                    // returns without saving progress, so the next call downloads the same batch
                    // again.
                    if (!handleDuplicateKey(table, ex, this.localConn, null)) {
                        throw ex;
                    } else {
                        DbUtils.closeQuietly(rs);
                        DbUtils.closeQuietly(stmt);
                        DbUtils.closeQuietly(getNewMarkerStmt);
                        return true;
                    }
                }
                // Rows already present locally whose downloaded version no longer names assignedId
                // in the owner, reference or order column are deleted, since such tables are not
                // filtered in the remote query.
                if (this.dirtyCheck && !tf.isSlaveFiltered()) {
                    if (ownerColumn != null) {
                        String deleteSql = "DELETE `" + table + "` FROM `" + table + "` LEFT JOIN `dbsync_temp_download` ON (`" + table + "`.`__dbsync_master_pk` = `dbsync_temp_download`.`" + primaryKey + "`) WHERE `dbsync_temp_download`.`" + primaryKey + "` IS NOT NULL AND " + this.assignedId + " != `dbsync_temp_download`.`" + ownerColumn + "` ";
                        if (referenceColumn != null) {
                            deleteSql = deleteSql + "AND " + this.assignedId + " != `dbsync_temp_download`.`" + referenceColumn + "` ";
                        }
                        executeSql(this.localConn, deleteSql);
                    }
                    if (sortColumn != null) {
                        executeSql(this.localConn, "DELETE `" + table + "` FROM `" + table + "` LEFT JOIN `dbsync_temp_download` ON (`" + table + "`.`__dbsync_master_pk` = `dbsync_temp_download`.`" + primaryKey + "`) WHERE `dbsync_temp_download`.`" + primaryKey + "` IS NOT NULL AND FIND_IN_SET('" + this.assignedId + "', REPLACE(`dbsync_temp_download`.`" + sortColumn + "`, ' ', '')) = 0");
                    }
                }
                // Local deletion records matching the downloaded rows, by remote key and by local
                // key, are removed so uploadDeletions will not delete rows that came back.
                executeSql(this.localConn, "DELETE `dbsync_deletions`, `dbsync_deletion_processed` FROM `dbsync_temp_download` INNER JOIN `dbsync_deletions` ON ( `dbsync_deletions`.`table` = '" + table + "' AND `dbsync_deletions`.`table_master_pk` = `dbsync_temp_download`.`" + primaryKey + "`) LEFT JOIN `dbsync_deletion_processed` on ( `dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` ) ");
                executeSql(this.localConn, "DELETE `dbsync_deletions`, `dbsync_deletion_processed` FROM `dbsync_temp_download` INNER JOIN `" + table + "` on ( `dbsync_temp_download`.`" + primaryKey + "` = `" + table + "`.`__dbsync_master_pk`) INNER JOIN `dbsync_deletions` ON ( `dbsync_deletions`.`table` = '" + table + "' AND `dbsync_deletions`.`table_pk` = `" + table + "`.`" + primaryKey + "`) LEFT JOIN `dbsync_deletion_processed` ON ( `dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` ) ");
                DbUtils.close(rs);
                rs = null;
                DbUtils.close(stmt);
                stmt = null;
                // The new marker is the highest (sequence, key) pair of this batch; local is
                // committed before the remote progress is saved, so a failed remote commit repeats
                // the batch, which the upsert tolerates.
                getNewMarkerStmt = this.localConn.prepare("SELECT __dbsync_seq, `" + primaryKey + "` FROM `dbsync_temp_download` ORDER BY `__dbsync_seq` DESC, `" + primaryKey + "` desc LIMIT 1");
                rs = getNewMarkerStmt.executeQuery();
                if (rs.next()) {
                    RangeMarker newMarker = new RangeMarker();
                    newMarker.start = rs.getLong(1);
                    newMarker.end = rs.getLong(2);
                    this.localConn.commit();
                    saveDownloadProgress(syncAndWatchTable, newMarker);
                    this.downloadConnection.commit();
                    DbUtils.closeQuietly(rs);
                    DbUtils.closeQuietly(stmt);
                    DbUtils.closeQuietly(getNewMarkerStmt);
                    return true;
                } else {
                    throw new IllegalStateException();
                }
            } else {
                // No rows but a known end bound: the marker jumps past rows excluded by filters.
                // With no rows at all and no progress, (0, 0) is saved so the progress row exists
                // and pending_create_progress clears.
                if (nextSeq.start > 0) {
                    saveDownloadProgress(syncAndWatchTable, nextSeq);
                } else if (marker.start <= 0) {
                    marker = new RangeMarker();
                    marker.start = 0L;
                    marker.end = 0L;
                    saveDownloadProgress(syncAndWatchTable, marker);
                }
                this.downloadConnection.commit();
                boolean result = false;
                DbUtils.closeQuietly(rs);
                DbUtils.closeQuietly(stmt);
                DbUtils.closeQuietly(getNewMarkerStmt);
                return result;
            }
        } catch (Throwable ex) {
            DbUtils.closeQuietly(rs);
            DbUtils.closeQuietly(stmt);
            DbUtils.closeQuietly(getNewMarkerStmt);
            throw ex;
        }
    }

    /**
     * Finds the rows of the table whose foreign keys still need a UUID, which are dirty or which
     * have no UUID yet, and updates their sync columns in locked batches.
     */
    public void preprocessRows(DbConnection connection, String table) throws SQLException {
        // Each chunk script below switches autocommit off and on itself, so the connection must
        // start in autocommit.
        if (!connection.getAutoCommit()) {
            throw new IllegalStateException("Autocommit debe ser true");
        } else {
            if (connection == this.localConn) {
                this.setSyncInfo(table, "", "Procesando filas cambiadas (local)", "Sincronizando...", true);
            } else if (connection == this.downloadConnection) {
                this.setSyncInfo(table, "", "Procesando filas cambiadas (remoto)", "Sincronizando...", true);
            }

            String pk = this.getPrimaryKey(table);
            Map<String, String> options = this.getTableOptions(table);
            int num_fks = -1;
            String styposql = "";

            // First branch: rows waiting for foreign UUIDs that either have no parent still
            // missing its UUID, or hold a stale or missing UUID for a parent that has one.
            styposql = styposql + "( \n";
            styposql = styposql + "SELECT t.`" + pk + "`, 0 AS type FROM `" + table + "` t\n";
            String tempsql = "0";
            String tempsql2 = "0";

            String tabla_padre2;
            String pk2;
            String valor_fk;
            for (Map.Entry<String, String> entry : options.entrySet()) {
                ++num_fks;
                String fk = entry.getKey();
                tabla_padre2 = entry.getValue();
                boolean fk_column_exists = true;
                if (!this.needsFkJoin(table, fk, tabla_padre2)) {
                    fk_column_exists = false;
                }

                if (fk_column_exists) {
                    pk2 = this.getPrimaryKey(tabla_padre2);
                    valor_fk = "fk" + num_fks;
                    styposql = styposql + "LEFT JOIN `" + tabla_padre2 + "` " + valor_fk + " ON (t.`" + fk + "` = " + valor_fk + ".`" + pk2 + "`) \n";
                    tempsql = tempsql + " OR (" + valor_fk + ".`" + pk2 + "` IS NOT NULL AND " + valor_fk + "." + "__dbsync_uuid" + " IS NULL) \n";
                    tempsql2 = tempsql2 + " OR (t.`" + fk + "` > 0 \nAND " + valor_fk + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + fk + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + fk + "` <> " + valor_fk + "." + "__dbsync_uuid" + ")) \n) \n";
                }
            }

            if (table.equals("cu011997")) {
                ++num_fks;
                tabla_padre2 = "fk" + num_fks;
                styposql = styposql + "LEFT JOIN `v1011997` " + tabla_padre2 + " ON (t.`id_cabecera` = " + tabla_padre2 + ".`id` AND t.tipo IN ('FE', 'FD')) ";
                tempsql = tempsql + " OR (" + tabla_padre2 + ".`id` IS NOT NULL AND " + tabla_padre2 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql2 = tempsql2 + " OR (t.`id_cabecera` > 0 \nAND " + tabla_padre2 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_id_cabecera" + "` <> " + tabla_padre2 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks;
                String tabla_padre3 = "fk" + num_fks;
                styposql = styposql + "LEFT JOIN `p1011997` " + tabla_padre3 + " ON (t.`id_cabecera` = " + tabla_padre3 + ".`n_parte` AND t.tipo = 'TK') ";
                tempsql = tempsql + " OR (" + tabla_padre3 + ".`n_parte` IS NOT NULL AND " + tabla_padre3 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql2 = tempsql2 + " OR (t.`id_cabecera` > 0 \nAND " + tabla_padre3 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_id_cabecera" + "` <> " + tabla_padre3 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks;
                valor_fk = "fk" + num_fks;
                styposql = styposql + "LEFT JOIN `r1011997` " + valor_fk + " ON (t.`id_cabecera` = " + valor_fk + ".`id` AND t.tipo = 'FR') ";
                tempsql = tempsql + " OR (" + valor_fk + ".`id` IS NOT NULL AND " + valor_fk + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql2 = tempsql2 + " OR (t.`id_cabecera` > 0 \nAND " + valor_fk + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_id_cabecera" + "` <> " + valor_fk + "." + "__dbsync_uuid" + ")) \n) \n";
            }

            styposql = styposql + "WHERE \n";
            styposql = styposql + "t." + "__dbsync_pending_fk_to_uuid" + " = 1 \n";
            styposql = styposql + "AND ( (NOT (" + tempsql + ")) OR (" + tempsql2 + ") )\n";
            styposql = styposql + ") \n";
            // Second branch applies the same tests to dirty rows.
            styposql = styposql + "UNION \n";
            int num_fks2 = -1;
            String sql = styposql;
            sql = sql + "( \n";
            sql = sql + "SELECT t.`" + pk + "`, 0 AS type FROM `" + table + "` t\n";
            String tempsql22 = "0";
            String tempsql3 = "0";

            String valor_fk2;
            for (Map.Entry<String, String> entry : options.entrySet()) {
                ++num_fks2;
                String fk = entry.getKey();
                valor_fk2 = entry.getValue();
                boolean fk_column_exists = true;
                if (!this.needsFkJoin(table, fk, valor_fk2)) {
                    fk_column_exists = false;
                }

                if (!fk_column_exists) {
                    continue;
                }

                pk2 = this.getPrimaryKey(valor_fk2);
                tabla_padre2 = "fk" + num_fks2;
                sql = sql + "LEFT JOIN `" + valor_fk2 + "` " + tabla_padre2 + " ON (t.`" + fk + "` = " + tabla_padre2 + ".`" + pk2 + "`)\n";
                tempsql22 = tempsql22 + " OR (" + tabla_padre2 + ".`" + pk2 + "` IS NOT NULL AND " + tabla_padre2 + "." + "__dbsync_uuid" + " IS NULL) \n";
                tempsql3 = tempsql3 + " OR ( \nt.`" + fk + "` > 0 \nAND " + tabla_padre2 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + fk + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + fk + "` <> " + tabla_padre2 + "." + "__dbsync_uuid" + ")) \n) \n";
            }

            if (table.equals("cu011997")) {
                ++num_fks2;
                valor_fk2 = "fk" + num_fks2;
                sql = sql + "LEFT JOIN `v1011997` " + valor_fk2 + " ON (t.`id_cabecera` = " + valor_fk2 + ".`id` AND t.tipo IN ('FE', 'FD')) ";
                tempsql22 = tempsql22 + " OR (" + valor_fk2 + ".`id` IS NOT NULL AND " + valor_fk2 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql3 = tempsql3 + " OR (t.`id_cabecera` > 0 \nAND " + valor_fk2 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + valor_fk2 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks2;
                pk2 = "fk" + num_fks2;
                sql = sql + "LEFT JOIN `p1011997` " + pk2 + " ON (t.`id_cabecera` = " + pk2 + ".`" + "n_parte" + "` AND t.tipo = 'TK') ";
                tempsql22 = tempsql22 + " OR (" + pk2 + ".`" + "n_parte" + "` IS NOT NULL AND " + pk2 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql3 = tempsql3 + " OR (t.`" + "id_cabecera" + "` > 0 \nAND " + pk2 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + pk2 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks2;
                String tabla_padre3x = "fk" + num_fks2;
                sql = sql + "LEFT JOIN `r1011997` " + tabla_padre3x + " ON (t.`id_cabecera` = " + tabla_padre3x + ".`id` AND t.tipo = 'FR') ";
                tempsql22 = tempsql22 + " OR (" + tabla_padre3x + ".`id` IS NOT NULL AND " + tabla_padre3x + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql3 = tempsql3 + " OR (t.`id_cabecera` > 0 \nAND " + tabla_padre3x + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + tabla_padre3x + "." + "__dbsync_uuid" + ")) \n) \n";
            }

            sql = sql + "WHERE \n";
            sql = sql + "t." + "__dbsync_dirty" + " = 1 \n";
            sql = sql + "AND ( (NOT (" + tempsql22 + ")) OR (" + tempsql3 + ") )\n";
            sql = sql + ") \n";
            // Third branch lists rows without a UUID; type 1 marks those that already have a
            // remote key.
            sql = sql + "UNION \n";
            sql = sql + "( \n";
            sql = sql + "SELECT t.`" + pk + "`, IF(t." + "__dbsync_master_pk" + " IS NULL, 0, 1) AS type FROM `" + table + "` t FORCE INDEX (__dbsync_uuid) \n";
            int num_fks3 = -1;
            String tempsql32 = "0";
            String tempsql23 = "0";

            for (Map.Entry<String, String> entry : options.entrySet()) {
                ++num_fks3;
                String fk = entry.getKey();
                String valor_fk3 = entry.getValue();
                if (!this.needsFkJoin(table, fk, valor_fk3)) {
                    continue;
                }

                pk2 = this.getPrimaryKey(valor_fk3);
                String tabla_padre4 = "fk" + num_fks3;
                sql = sql + "LEFT JOIN `" + valor_fk3 + "` " + tabla_padre4 + " ON (t.`" + fk + "` = " + tabla_padre4 + ".`" + pk2 + "`)\n";
                tempsql23 = tempsql23 + " OR (" + tabla_padre4 + ".`" + pk2 + "` IS NOT NULL AND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql32 = tempsql32 + " OR (t.`" + fk + "` > 0 AND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NOT NULL AND ((t.`" + "__dbsync_uuid_for_" + fk + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + fk + "` <> " + tabla_padre4 + "." + "__dbsync_uuid" + ")))";
            }

            if (table.equals("cu011997")) {
                ++num_fks3;
                String tabla_padre4 = "fk" + num_fks3;
                sql = sql + "LEFT JOIN `v1011997` " + tabla_padre4 + " ON (t.`id_cabecera` = " + tabla_padre4 + ".`id` AND t.tipo IN ('FE', 'FD')) ";
                tempsql23 = tempsql23 + " OR (" + tabla_padre4 + ".`id` IS NOT NULL AND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql32 = tempsql32 + " OR (t.`id_cabecera` > 0 \nAND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + tabla_padre4 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks3;
                String tabla_padre5 = "fk" + num_fks3;
                sql = sql + "LEFT JOIN `p1011997` " + tabla_padre5 + " ON (t.`id_cabecera` = " + tabla_padre5 + ".`" + "n_parte" + "` AND t.tipo = 'TK') ";
                tempsql23 = tempsql23 + " OR (" + tabla_padre5 + ".`" + "n_parte" + "` IS NOT NULL AND " + tabla_padre5 + "." + "__dbsync_uuid" + " IS NULL)";
                tempsql32 = tempsql32 + " OR (t.`" + "id_cabecera" + "` > 0 \nAND " + tabla_padre5 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + tabla_padre5 + "." + "__dbsync_uuid" + ")) \n) \n";
                ++num_fks3;
                String tabla_padre6 = "fk" + num_fks3;
                sql = sql + "LEFT JOIN `r1011997` " + tabla_padre6 + " ON (t.`id_cabecera` = " + tabla_padre6 + ".`id` AND t.tipo = 'FR') ";
            }

            sql = sql + "WHERE \n";
            sql = sql + "t." + "__dbsync_uuid" + " IS NULL \n";
            sql = sql + ") \n";
            long starttime = System.currentTimeMillis();
            Statement qs = SqlUtil.callProcedureNoArgs(connection, sql, true);
            ResultSet rs = qs.getResultSet();
            Logger2.log("select1 de preprocessRows ha tardado " + (System.currentTimeMillis() - starttime) + "ms");
            int resultado = ResultSetUtils.countRows(rs);
            int[] arrayint = new int[resultado];
            int cont = 0;

            while (rs.next()) {
                arrayint[cont] = rs.getInt(pk);
                ++cont;
                // A row with a remote key but no UUID cannot be given a new UUID here, so the full
                // assignForeignUuids pass is requested for the next iteration.
                if (rs.getInt("type") == 1) {
                    this.uuidFixPending = true;
                }
            }

            // UNION only removes identical rows, so a key can appear twice with different type
            // values; sorting lets the chunk loop skip repeats.
            Arrays.sort(arrayint);
            SqlUtil.closeResultSetQuietly(rs);
            SqlUtil.closeStatementQuietly(qs);
            List<String> lsin = new ArrayList<>();
            StringBuilder sb = new StringBuilder("");

            // Split the distinct ids into comma-separated batches of batchFactor entries
            for (cont = 0; cont < resultado; ++cont) {
                if (cont == 0 || arrayint[cont] != arrayint[cont - 1]) {
                    if (sb.length() > 0) {
                        sb.append(",");
                    }

                    sb.append(arrayint[cont]);
                }

                if (sb.length() > 0 && ((cont + 1) % this.batchFactor == 0 || cont == resultado - 1)) {
                    lsin.add(sb.toString());
                    sb.setLength(0);
                }
            }

            // One upsert per call sets @dbsync_sequence to the table's next sequence (1 for a new
            // table), and every chunk of this call writes that same value.
            if (lsin.size() > 0) {
                String tseq_sql = "";
                tseq_sql = tseq_sql + "INSERT INTO `dbsync_transaction_sequence`" + "\n";
                tseq_sql = tseq_sql + "(`table`, `seq`)" + "\n";
                tseq_sql = tseq_sql + "VALUES" + "\n";
                tseq_sql = tseq_sql + "('" + table + "', @dbsync_sequence := 1) ON DUPLICATE KEY UPDATE `seq` = (@dbsync_sequence := (`seq` + 1))" + "\n";
                tseq_sql = tseq_sql + ";" + "\n";
                SqlUtil.runProcedure(connection, tseq_sql);
            }

            for (String _filasEnTrozo : lsin) {
                Logger2.log("Preprocesando filas en " + table + ": " + _filasEnTrozo);
                String tempsql5 = "";
                // Locks the chunk's rows and their joined parents with FOR UPDATE before the
                // UPDATE; GROUP_CONCAT into @dummy only discards the output.
                tempsql5 = tempsql5 + "SELECT GROUP_CONCAT('' SEPARATOR '') INTO @dummy " + "\n";
                tempsql5 = tempsql5 + "FROM `" + table + "` t " + "\n";
                num_fks2 = -1;

                for (Map.Entry<String, String> entry : options.entrySet()) {
                    ++num_fks2;
                    String fk = entry.getKey();
                    String valor_fk22 = entry.getValue();
                    pk2 = this.getPrimaryKey(valor_fk22);
                    tabla_padre2 = "fk" + num_fks2;
                    tempsql5 = tempsql5 + "LEFT JOIN `" + valor_fk22 + "` " + tabla_padre2 + " ON (t.`" + fk + "` = " + tabla_padre2 + ".`" + pk2 + "`) \n";
                }

                if (table.equals("cu011997")) {
                    ++num_fks2;
                    String fk = "fk" + num_fks2;
                    tempsql5 = tempsql5 + "LEFT JOIN `v1011997` " + fk + " ON (t.`id_cabecera` = " + fk + ".`id` AND t.tipo IN ('FE', 'FD')) ";
                    tempsql5 = tempsql5 + "LEFT JOIN `p1011997` " + "fk" + (num_fks2 + 1) + " ON (t.`id_cabecera` = " + "fk" + (num_fks2 + 1) + ".`" + "n_parte" + "` AND t.tipo = 'TK') ";
                    tempsql5 = tempsql5 + "LEFT JOIN `r1011997` " + "fk" + (num_fks2 + 2) + " ON (t.`id_cabecera` = " + "fk" + (num_fks2 + 2) + ".`id` AND t.tipo = 'FR') ";
                }

                tempsql5 = tempsql5 + "WHERE \n";
                tempsql5 = tempsql5 + "t.`" + pk + "` IN (?1) \n";
                tempsql5 = tempsql5 + "FOR UPDATE; \n";
                String tempsql42 = "";
                tempsql42 = tempsql42 + "UPDATE `" + table + "` t " + "\n";
                tempsql = "0";
                tempsql2 = "0";
                num_fks2 = -1;

                for (Map.Entry<String, String> entry : options.entrySet()) {
                    ++num_fks2;
                    String fk2 = entry.getKey();
                    String valor_fk22 = entry.getValue();
                    pk2 = this.getPrimaryKey(valor_fk22);
                    String tabla_padre4 = "fk" + num_fks2;
                    tempsql42 = tempsql42 + "LEFT JOIN `" + valor_fk22 + "` " + tabla_padre4 + " ON (t.`" + fk2 + "` = " + tabla_padre4 + ".`" + pk2 + "`) \n";
                    tempsql = tempsql + " OR (" + tabla_padre4 + ".`" + pk2 + "` IS NOT NULL AND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NULL)";
                    tempsql2 = tempsql2 + " OR (t.`" + fk2 + "` > 0 AND " + tabla_padre4 + "." + "__dbsync_uuid" + " IS NOT NULL AND ((t.`" + "__dbsync_uuid_for_" + fk2 + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + fk2 + "` <> " + tabla_padre4 + "." + "__dbsync_uuid" + ")))";
                }

                if (table.equals("cu011997")) {
                    ++num_fks2;
                    String valor_fk22 = "fk" + num_fks2;
                    tempsql42 = tempsql42 + "LEFT JOIN `v1011997` " + valor_fk22 + " ON (t.`id_cabecera` = " + valor_fk22 + ".`id` AND t.tipo IN ('FE', 'FD')) ";
                    tempsql = tempsql + " OR (" + valor_fk22 + ".`id` IS NOT NULL AND " + valor_fk22 + "." + "__dbsync_uuid" + " IS NULL)";
                    tempsql2 = tempsql2 + " OR (t.`id_cabecera` > 0 \nAND " + valor_fk22 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + valor_fk22 + "." + "__dbsync_uuid" + ")) \n) \n";
                    ++num_fks2;
                    String tabla_padre5 = "fk" + num_fks2;
                    tempsql42 = tempsql42 + "LEFT JOIN `p1011997` " + tabla_padre5 + " ON (t.`id_cabecera` = " + tabla_padre5 + ".`" + "n_parte" + "` AND t.tipo = 'TK') ";
                    tempsql = tempsql + " OR (" + tabla_padre5 + ".`" + "n_parte" + "` IS NOT NULL AND " + tabla_padre5 + "." + "__dbsync_uuid" + " IS NULL)";
                    tempsql2 = tempsql2 + " OR (t.`" + "id_cabecera" + "` > 0 \nAND " + tabla_padre5 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + tabla_padre5 + "." + "__dbsync_uuid" + ")) \n) \n";
                    ++num_fks2;
                    String tabla_padre3 = "fk" + num_fks2;
                    tempsql42 = tempsql42 + "LEFT JOIN `r1011997` " + tabla_padre3 + " ON (t.`id_cabecera` = " + tabla_padre3 + ".`id` AND t.tipo = 'FR') ";
                    tempsql = tempsql + " OR (" + tabla_padre3 + ".`id` IS NOT NULL AND " + tabla_padre3 + "." + "__dbsync_uuid" + " IS NULL)";
                    tempsql2 = tempsql2 + " OR (t.`id_cabecera` > 0 \nAND " + tabla_padre3 + "." + "__dbsync_uuid" + " IS NOT NULL \nAND ((t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` IS NULL)" + " OR (t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` <> " + tabla_padre3 + "." + "__dbsync_uuid" + ")) \n) \n";
                }

                tempsql42 = tempsql42 + "SET \n";
                // A new time-based UUID is generated only for rows with neither a remote key nor a
                // UUID.
                tempsql42 = tempsql42 + "t." + "__dbsync_uuid" + " = IF(t." + "__dbsync_master_pk" + " IS NOT NULL OR t." + "__dbsync_uuid" + " IS NOT NULL, t." + "__dbsync_uuid" + ", " + SqlIdExpressions.timeBasedIdSql("t", pk) + ") \n";
                num_fks2 = -1;

                for (Map.Entry<String, String> entry : options.entrySet()) {
                    ++num_fks2;
                    String fk2 = entry.getKey();
                    this.getPrimaryKey(entry.getValue());
                    String tabla_padre3x = "fk" + num_fks2;
                    tempsql42 = tempsql42 + ",t.`" + "__dbsync_uuid_for_" + fk2 + "` = IF(t.`" + fk2 + "` < 0, t.`" + "__dbsync_uuid_for_" + fk2 + "`, " + "IF(t.`" + fk2 + "` IS NULL OR t.`" + fk2 + "` = 0, NULL, `" + tabla_padre3x + "`.__dbsync_uuid)) \n";
                }

                if (table.equals("cu011997")) {
                    ++num_fks2;
                    String valor_fk22 = "fk" + num_fks2;
                    ++num_fks2;
                    String valor_fk3 = "fk" + num_fks2;
                    ++num_fks2;
                    String tabla_padre3x = "fk" + num_fks2;
                    tempsql42 = tempsql42 + ",t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "` = IF(t.`" + "id_cabecera" + "` < 0, t.`" + "__dbsync_uuid_for_" + "id_cabecera" + "`, " + "IF(t.`" + "id_cabecera" + "` IS NULL OR t.`" + "id_cabecera" + "` = 0, NULL, " + "COALESCE(" + "`" + valor_fk22 + "`" + ".__dbsync_uuid, " + "`" + valor_fk3 + "`" + ".__dbsync_uuid, " + "`" + tabla_padre3x + "`" + ".__dbsync_uuid)" + ")) \n";
                }

                // With no parent missing its UUID, a row becomes clean (dirty 0, pending flag 0)
                // and takes @dbsync_sequence when a link changed or it had no sequence, and a
                // changed link sets pending upload. With a parent still missing, a changed link
                // marks it dirty with NULL sequence.
                tempsql42 = tempsql42 + ",t." + "__dbsync_dirty" + " = IF((" + tempsql + "), IF((" + tempsql2 + "), 1, t." + "__dbsync_dirty" + "), 0) \n";
                tempsql42 = tempsql42 + ",t." + "__dbsync_seq" + " = IF((" + tempsql + "), IF((" + tempsql2 + "), null, t." + "__dbsync_seq" + "), IF((" + tempsql2 + ") OR (t." + "__dbsync_seq" + " IS NULL), @dbsync_sequence, t." + "__dbsync_seq" + ")) \n";
                tempsql42 = tempsql42 + ",t." + "__dbsync_pending_fk_to_uuid" + " = IF((" + tempsql + "), t." + "__dbsync_pending_fk_to_uuid" + ", 0) \n";
                tempsql42 = tempsql42 + ",t." + "__dbsync_pending_upload" + " = IF((" + tempsql2 + "), 1, t." + "__dbsync_pending_upload" + ")\n";
                tempsql42 = tempsql42 + "WHERE \n";
                tempsql42 = tempsql42 + "t.`" + pk + "` IN (?1) \n";
                tempsql42 = tempsql42 + ";\n";
                String set_wait_timeout = "";
                set_wait_timeout = set_wait_timeout + "SET wait_timeout = " + connection.getTimeoutMillis() / 1000 + "; \n";
                starttime = System.currentTimeMillis();
                // Each chunk runs with a 3 second wait_timeout inside one transaction; SET
                // autocommit = 1 commits it, and the final statement restores wait_timeout in
                // seconds, e.g. 180000 ms becomes 180.
                SqlUtil.runProcedureWithArgs(connection, "SET wait_timeout = 3; \nSET autocommit = 0; \n" + tempsql5 + tempsql42 + "SET autocommit = 1; \n" + set_wait_timeout, Arrays.asList(new CharSequence[]{_filasEnTrozo}));
                long endtime = System.currentTimeMillis();
                Logger2.log("UPDATE de preprocessRows ha tardado " + (endtime - starttime) + "ms");
            }

            // Deletion records of rows now at the new sequence are dropped, since those rows still
            // exist.
            String tempsql4 = "";
            tempsql4 = tempsql4 + "DELETE `dbsync_deletions`, `dbsync_deletion_processed`" + "\n";
            tempsql4 = tempsql4 + "FROM `" + table + "`" + "\n";
            tempsql4 = tempsql4 + "INNER JOIN `dbsync_deletions` ON (" + "\n";
            tempsql4 = tempsql4 + "`dbsync_deletions`.`table` = '" + table + "'" + "\n";
            tempsql4 = tempsql4 + "AND `dbsync_deletions`.`table_pk` = `" + table + "`.`" + pk + "`" + "\n";
            tempsql4 = tempsql4 + ")" + "\n";
            tempsql4 = tempsql4 + "LEFT JOIN `dbsync_deletion_processed` ON (" + "\n";
            tempsql4 = tempsql4 + "`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id`" + "\n";
            tempsql4 = tempsql4 + ")" + "\n";
            tempsql4 = tempsql4 + "WHERE `" + table + "`.`" + "__dbsync_seq" + "` = @dbsync_sequence" + "\n";
            tempsql4 = tempsql4 + ";" + "\n";
            // Other slaves whose rewind point is unset or later are rewound to the new sequence,
            // so they download the changed rows again.
            String tempsql6 = "";
            tempsql6 = tempsql6 + "UPDATE `dbsync_slave_download_progress` SET" + "\n";
            tempsql6 = tempsql6 + "`rewind_seq` = @dbsync_sequence" + "\n";
            tempsql6 = tempsql6 + "WHERE" + "\n";
            tempsql6 = tempsql6 + "`slave_id` != " + this.slaveInfo.getId() + "\n";
            tempsql6 = tempsql6 + "AND `table` = " + SqlUtils.quoteString(table) + "\n";
            tempsql6 = tempsql6 + "AND (" + "\n";
            tempsql6 = tempsql6 + "`rewind_seq` IS NULL" + "\n";
            tempsql6 = tempsql6 + "OR `rewind_seq` > @dbsync_sequence" + "\n";
            tempsql6 = tempsql6 + ")" + "\n";
            tempsql6 = tempsql6 + ";" + "\n";
            // Applies a rewind recorded for this slave: last_seq 200 with rewind 150 restarts from
            // (150, 0); a rewind past last_seq is simply cleared.
            String tempsql7 = "";
            tempsql7 = tempsql7 + "UPDATE `dbsync_slave_download_progress` SET" + "\n";
            tempsql7 = tempsql7 + "`last_pk` = IF(`last_seq` >= `rewind_seq`, 0, `last_pk`)," + "\n";
            tempsql7 = tempsql7 + "`last_seq` = IF(`last_seq` >= `rewind_seq`, `rewind_seq`, `last_seq`)," + "\n";
            tempsql7 = tempsql7 + "`rewind_seq` = NULL" + "\n";
            tempsql7 = tempsql7 + "WHERE" + "\n";
            tempsql7 = tempsql7 + "`slave_id` = " + this.slaveInfo.getId() + "\n";
            tempsql7 = tempsql7 + "AND `table` = " + SqlUtils.quoteString(table) + "\n";
            tempsql7 = tempsql7 + "AND `rewind_seq` IS NOT NULL" + "\n";
            tempsql7 = tempsql7 + ";" + "\n";
            if (lsin.size() > 0) {
                SqlUtil.runProcedure(connection, tempsql4 + tempsql6 + tempsql7);
            } else {
                SqlUtil.runProcedure(connection, tempsql7);
            }

        }
    }


    /**
     * Builds the multi-result script behind loadPendingState: the slave control row, an optional
     * puntoventa row, a priming SELECT that loads each table's progress into user variables, and a
     * UNION of per-table flags filtered to tables with something pending. allTables drops the
     * slave and alias filters; skipRemoteOnly includes optional tables.
     */
    private String buildSyncStatusSql(boolean allTables, boolean skipRemoteOnly) throws SQLException {
        Collection<String> tableNames = getTableNames();

        StringBuilder builder = new StringBuilder(tableNames.size() * 350);
        builder.append("SELECT pause_requested, paused, shutdown_requested, shutdown, desynced FROM dbsync_slaves WHERE id = ");
        builder.append(slaveInfo.getId());

        if (AppFlags.syncPointOfSale && this.dirtyCheck) {
            builder.append("; SELECT sincronizar_pgm, IF((SELECT COUNT(*) FROM puntoventa WHERE id != 0) > 1, `no_separar_precios`, 1) AS no_separar_precios FROM puntoventa WHERE id = ");
            builder.append(this.assignedId);
        }

        // The dummy subquery first resets every @last_seq_ and @last_pk_ variable to NULL, then
        // each progress row of this slave assigns its table's pair; HAVING _dummy = 0 discards all
        // rows, so only the variables remain.
        StringBuilder lastSeqSubBuilder = new StringBuilder("1 as _dummy");
        StringBuilder lastSeqSubBuilderDummy = new StringBuilder("1 as _dummy2");
        String exceptionDetailType = " FROM dual) vars WHERE dp.slave_id = " + slaveInfo.getId();
        StringBuilder tableSql = new StringBuilder(tableNames.size() * 350);

        int tableIndex = 0;

        for (String tableName : tableNames) {
            TableFlags dictionarySpec = context.getTable(tableName);

            if (dictionarySpec.isDownload() || dictionarySpec.isDownloadDeletions() || dictionarySpec.isUpload()) {
                // Comprobamos si sincronizamos esa tabla o no
                if (skipRemoteOnly || !dictionarySpec.isOptional()) {
                    if (filterByTables && !allowedTables.contains(tableName)) {
                        continue;
                    }

                    boolean requireDownloadSeq = dictionarySpec.isDownload();
                    boolean checkDeletions = dictionarySpec.isDownloadDeletions();
                    String pkField = getPrimaryKey(tableName);

                    String slaveKeyExpr = null;
                    String filterExpr = null;
                    if (this.dirtyCheck) {
                        slaveKeyExpr = getTableSlaveKey(tableName);
                        filterExpr = getTableFilter(tableName);
                        getTableOrder(tableName);

                        // Si no existe table_slave_key pero si existe table_filter, vamos a dar por hecho que table_slave_key = table_filter
                        if (slaveKeyExpr == null && filterExpr != null) {
                            slaveKeyExpr = filterExpr;
                            filterExpr = null;
                        }
                    }

                    String aliasExpr = this.checkedFlag ? getTableAlias(tableName) : null;

                    if (lastSeqSubBuilder.length() > 0) {
                        lastSeqSubBuilder.append(",");
                    }
                    if (lastSeqSubBuilderDummy.length() > 0) {
                        lastSeqSubBuilderDummy.append(",");
                    }

                    lastSeqSubBuilder.append("@");
                    lastSeqSubBuilder.append(SqlUtils.quoteIdentifier("last_seq_" + tableName));
                    lastSeqSubBuilder.append(" := IF(dp.`table`=");
                    lastSeqSubBuilder.append(SqlUtils.quoteString(tableName));
                    // A rewind below last_seq wins with key 0: last_seq 200, last_pk 9 and rewind
                    // 150 give (150, 0).
                    lastSeqSubBuilder.append(", IF(dp.rewind_seq IS NULL OR dp.rewind_seq >= dp.last_seq, dp.last_seq, dp.rewind_seq), @");
                    lastSeqSubBuilder.append(SqlUtils.quoteIdentifier("last_seq_" + tableName));
                    lastSeqSubBuilder.append(") AS ");
                    lastSeqSubBuilder.append(SqlUtils.quoteIdentifier("a" + tableIndex ));
                    lastSeqSubBuilder.append(",@");
                    lastSeqSubBuilder.append(SqlUtils.quoteIdentifier("last_pk_" + tableName));
                    lastSeqSubBuilder.append(" := IF(dp.`table`=");
                    lastSeqSubBuilder.append(SqlUtils.quoteString(tableName));
                    lastSeqSubBuilder.append(", IF(dp.rewind_seq IS NULL OR dp.rewind_seq >= dp.last_seq, dp.last_pk, 0), @");
                    lastSeqSubBuilder.append(SqlUtils.quoteIdentifier("last_pk_" + tableName));
                    lastSeqSubBuilder.append(") AS ");
                    lastSeqSubBuilder.append(SqlUtils.quoteIdentifier("b" + tableIndex ));

                    lastSeqSubBuilderDummy.append("@");
                    lastSeqSubBuilderDummy.append(SqlUtils.quoteIdentifier("last_seq_" + tableName));
                    lastSeqSubBuilderDummy.append(" := null AS ");
                    lastSeqSubBuilderDummy.append(SqlUtils.quoteIdentifier("c" + tableIndex ));
                    lastSeqSubBuilderDummy.append(",@");
                    lastSeqSubBuilderDummy.append(SqlUtils.quoteIdentifier("last_pk_" + tableName));
                    lastSeqSubBuilderDummy.append(" := null AS ");
                    lastSeqSubBuilderDummy.append(SqlUtils.quoteIdentifier("d" + tableIndex ));

                    tableIndex++;

                    String lastSeqVar = "@" + SqlUtils.quoteIdentifier("last_seq_" + tableName);
                    String lastPkVar = "@" + SqlUtils.quoteIdentifier("last_pk_" + tableName);

                    if (tableSql.length() > 0) {
                        tableSql.append("\nUNION ALL ");
                    }

                    tableSql.append("SELECT ");
                    tableSql.append(SqlUtils.quoteString(tableName));
                    tableSql.append(" AS table_name, ");

                    // pending_sequencing flags dirty rows visible to this slave,
                    // pending_create_progress a non-empty table without a progress row, and
                    // pending_download clean rows past the primed marker, rows without a sequence,
                    // or any row when the marker is NULL.
                    if (requireDownloadSeq) {
                        String slaveFilter;

                        if (this.dirtyCheck && dictionarySpec.isSlaveFiltered()) {
                            if (slaveKeyExpr != null) {
                                if (filterExpr != null) {
                                    slaveFilter = "((`" + slaveKeyExpr + "` = " + this.assignedId + ") or (`" + filterExpr + "` = " + this.assignedId + "))";
                                } else {
                                    slaveFilter = "`" + slaveKeyExpr + "` = " + this.assignedId;
                                }
                            } else {
                                slaveFilter = "1=1";
                            }
                        } else {
                            slaveFilter = "1=1";
                        }

                        String aliasFilter = "1=1";
                        if (this.checkedFlag && aliasExpr != null) {
                            aliasFilter = "`" + aliasExpr + "` = " + this.deleteCount;
                        }

                        String uploaderFilter = "NOT (`__dbsync_uploader_id` <=> " + slaveInfo.getId() + ")";

                        // In the periodic variant every clean row past the marker counts,
                        // whichever slave or alias it belongs to.
                        if (allTables) {
                            slaveFilter = "1=1";
                            aliasFilter = "1=1";
                        }

                        tableSql.append("EXISTS(SELECT * FROM `");
                        tableSql.append(tableName);
                        tableSql.append("` WHERE __dbsync_dirty = 1 AND (");
                        tableSql.append(slaveFilter);
                        tableSql.append(") AND (");
                        tableSql.append(aliasFilter);
                        tableSql.append(") AND (");
                        tableSql.append(uploaderFilter);
                        tableSql.append(")) AS pending_sequencing, ");

                        tableSql.append("EXISTS(SELECT * FROM `");
                        tableSql.append(tableName);
                        tableSql.append("`) AND NOT EXISTS(SELECT * FROM dbsync_slave_download_progress dp WHERE dp.slave_id = ");
                        tableSql.append(slaveInfo.getId());
                        tableSql.append(" AND dp.`table` = ");
                        tableSql.append(SqlUtils.quoteString(tableName));
                        tableSql.append(") AS pending_create_progress, ");

                        tableSql.append("EXISTS(");
                        tableSql.append("SELECT * FROM `");
                        tableSql.append(tableName);
                        tableSql.append("` t ");
                        tableSql.append("FORCE INDEX (__dbsync_dirty__seq__pk) ");
                        tableSql.append("WHERE 1=1 ");
                        tableSql.append("AND t.__dbsync_dirty = 0 ");
                        tableSql.append("AND ( ");
                        tableSql.append("(t.__dbsync_seq > ");
                        tableSql.append(lastSeqVar);
                        tableSql.append(") ");
                        tableSql.append("OR (");
                        tableSql.append(lastSeqVar);
                        tableSql.append(" = t.__dbsync_seq AND t.`");
                        tableSql.append(pkField);
                        tableSql.append("` > ");
                        tableSql.append(lastPkVar);
                        tableSql.append(") ");
                        tableSql.append("OR ");
                        tableSql.append(lastSeqVar);
                        tableSql.append(" IS NULL ");
                        tableSql.append("OR t.__dbsync_seq IS NULL ");
                        tableSql.append(")");
                        tableSql.append("AND (");
                        tableSql.append(slaveFilter);
                        tableSql.append(") AND (");
                        tableSql.append(aliasFilter);
                        tableSql.append(") AND (");
                        tableSql.append(uploaderFilter);
                        tableSql.append(") ");
                        tableSql.append(")");
                        tableSql.append("AS pending_download, ");
                    } else {
                        tableSql.append("0 AS pending_sequencing, 0 AS pending_create_progress, 0 AS pending_download, ");
                    }

                    // Deletion records not yet processed by this slave id queue the table for
                    // downloadDeletions.
                    if (checkDeletions == true) {
                        tableSql.append("EXISTS(SELECT * FROM dbsync_deletions d LEFT JOIN dbsync_deletion_processed p ON (d.id = p.deletion_id AND p.slave_id = ");
                        tableSql.append(slaveInfo.getId());
                        tableSql.append(") WHERE `table` = '");
                        tableSql.append(tableName);
                        tableSql.append("' AND p.id IS NULL) AS pending_download_deletions, ");
                    } else {
                        tableSql.append("0 AS pending_download_deletions, ");
                    }
                    // Tables with rows still holding negative keys are reported for the
                    // partial-link pass.
                    if (dictionarySpec.isUpload()) {
                        tableSql.append("EXISTS(SELECT * FROM `");
                        tableSql.append(tableName);
                        tableSql.append("` WHERE __dbsync_partial = 1) AS pending_partial_fix");
                    } else {
                        tableSql.append("0 AS pending_partial_fix");
                    }
                }
            }
        }

        if (tableSql.length() > 0) {
            builder.append(";");
            builder.append("SELECT * FROM (");
            builder.append("SELECT ");
            builder.append(lastSeqSubBuilder);
            builder.append(" FROM dbsync_slave_download_progress dp, (SELECT ");
            builder.append(lastSeqSubBuilderDummy);
            builder.append(exceptionDetailType);
            builder.append(") d HAVING _dummy = 0");

            builder.append(";SELECT * FROM (");
            builder.append(tableSql);
            builder.append(") d WHERE pending_sequencing <> 0 OR pending_download <> 0 OR pending_create_progress <> 0 OR pending_download_deletions <> 0 OR pending_partial_fix <> 0");
        }

        String sql = builder.toString();
        String procName = SqlUtil.buildProcedureName(sql, 0);
        SqlUtil.createProcedureIfMissing(this.downloadConnection, sql, 0, procName);

        return sql;
    }

    /**
     * Builds the local status query: per eligible table whether rows are pending upload, whether
     * deletion records with a remote key are unprocessed under slave id 0, and whether rows await
     * partial-link resolution. Returns null when no table qualifies, in which case
     * loadPendingUploads does nothing.
     */
    private String buildPendingUploadSql(boolean skipRemoteOnly) {
        StringBuilder builder = new StringBuilder();
        for (String tableName : getTableNames()) {
            TableFlags spec = this.context.getTable(tableName);
            if (!spec.isUpload() && !spec.isUploadDeletions()) {
                continue;
            }
            if (!spec.isOptional() || skipRemoteOnly) {

                if (this.filterByTables && !this.allowedTables.contains(tableName)) {
                    continue;
                }
                if ((LicenseService.isRestricted() && tableName.equals("at011997")) || (LicenseService.isRestricted() && tableName.equals("fa011997")) || (LicenseService.isRestricted() && tableName.equals("art_combinados")) || (LicenseService.isRestricted() && tableName.equals("accesos"))) {
                    continue;
                }

                boolean upload = spec.isUpload();
                boolean deletions = spec.isUploadDeletions();
                getPrimaryKey(tableName);

                if (builder.length() > 0) {
                    builder.append(" UNION ALL ");
                }
                builder.append("SELECT '")
                        .append(tableName)
                        .append("' AS table_name, \n");
                if (upload) {
                    builder.append("EXISTS(SELECT * FROM `")
                            .append(tableName)
                            .append("` WHERE __dbsync_pending_upload = 1) AS pending_upload, \n");
                } else {
                    builder.append("0 AS pending_upload, \n");
                }
                if (deletions) {
                    builder.append("EXISTS(SELECT * FROM dbsync_deletions d LEFT JOIN dbsync_deletion_processed p ON (d.id = p.deletion_id AND p.slave_id = 0) WHERE `table` = '")
                            .append(tableName)
                            .append("' AND p.id IS NULL AND d.table_master_pk IS NOT NULL) AS pending_upload_deletions,\n");
                } else {
                    builder.append("0 AS pending_upload_deletions,\n");
                }
                if (spec.isDownload()) {
                    builder.append("EXISTS(SELECT * FROM `")
                            .append(tableName)
                            .append("` WHERE __dbsync_partial = 1) AS pending_partial_fix \n");
                } else {
                    builder.append("0 AS pending_partial_fix\n");
                }
            }
        }
        if (builder.length() == 0) {
            return null;
        }
        return "SELECT * FROM (" +
                builder +
                ") d WHERE pending_upload <> 0 OR pending_upload_deletions <> 0 OR pending_partial_fix <> 0";
    }

    /**
     * Builds an UPDATE that turns negative foreign keys of partial rows back into local ids by
     * matching each stored __dbsync_uuid_for_ value against the referenced table's __dbsync_uuid;
     * only keys into ignored tables, plus cu011997.id_cabecera, are handled. Options are read for
     * cacheKey while tableName is the table updated; fixLocalPartials passes the same name for
     * both.
     */
    private String buildPartialFixSql(String tableName, String cacheKey) {
        String sql = "UPDATE `" + tableName + "` t FORCE INDEX (__dbsync_partial) \n";
        Map<String, String> options = getTableOptions(cacheKey);

        String whereClause = "0";
        String equalsClause = "1";

        int aliasIndex = -1;
        String duplicateClause = "0";

        for (Map.Entry<String, String> entry : options.entrySet()) {
            aliasIndex++;

            String columnName = entry.getKey();
            String relatedTable = entry.getValue();
            String primaryKey;

            if (!needsFkJoin(tableName, columnName, relatedTable)) {
                continue;
            }

            primaryKey = getPrimaryKey(relatedTable);
            String alias = "fk" + aliasIndex;

            // whereClause flags a negative key with no matching parent yet, duplicateClause one
            // whose parent is now found, and equalsClause rows with no negative key pending. A row
            // whose key is -42 with UUID U gets 17 when the parent holding U has id 17.
            if (isTableIgnored(relatedTable)) {
                sql += "LEFT JOIN `" + relatedTable + "` " + alias + " ON (t.`__dbsync_uuid_for_" + columnName + "` IS NOT NULL AND t.`__dbsync_uuid_for_" + columnName + "` = " + alias + ".`__dbsync_uuid`) \n";

                whereClause += " OR " + " (t.`__dbsync_uuid_for_" + columnName + "` IS NOT NULL AND t.`" + columnName + "` < 0 AND " + alias + ".`" + primaryKey + "` IS NULL)";
                duplicateClause += " OR " + " (t.`__dbsync_uuid_for_" + columnName + "` IS NOT NULL AND t.`" + columnName + "` < 0 AND " + alias + ".`" + primaryKey + "` IS NOT NULL)";
                equalsClause += " AND " + " (t.`" + columnName + "` >= 0 OR t.`" + columnName + "` IS NULL OR t.`__dbsync_uuid_for_" + columnName + "` IS NULL)";
            }
        }

        if (tableName.equals("cu011997")) {
            aliasIndex++;
            String alias = "fk" + aliasIndex;
            sql += "LEFT JOIN `v1011997` " + alias + " ON (t.tipo IN ('FE', 'FD') AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`__dbsync_uuid_for_id_cabecera` = " + alias + ".`__dbsync_uuid`) \n";
            whereClause += " OR " + " (t.tipo IN ('FE', 'FD') AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`id` IS NULL)";
            duplicateClause += " OR " + " (t.tipo IN ('FE', 'FD') AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`id` IS NOT NULL)";
            equalsClause += " AND " + " (t.tipo NOT IN ('FE', 'FD') OR t.`id_cabecera` >= 0 OR t.`id_cabecera` IS NULL OR t.`__dbsync_uuid_for_id_cabecera` IS NULL)";

            aliasIndex++;
            alias = "fk" + aliasIndex;
            sql += "LEFT JOIN `p1011997` " + alias + " ON (t.tipo = 'TK' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`__dbsync_uuid_for_id_cabecera` = " + alias + ".`__dbsync_uuid`) \n";
            whereClause += " OR " + " (t.tipo = 'TK' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`n_parte` IS NULL)";
            duplicateClause += " OR " + " (t.tipo = 'TK' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`n_parte` IS NOT NULL)";
            equalsClause += " AND " + " (t.tipo <> 'TK' OR t.`id_cabecera` >= 0 OR t.`id_cabecera` IS NULL OR t.`__dbsync_uuid_for_id_cabecera` IS NULL)";

            aliasIndex++;
            alias = "fk" + aliasIndex;
            sql += "LEFT JOIN `r1011997` " + alias + " ON (t.tipo = 'FR' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`__dbsync_uuid_for_id_cabecera` = " + alias + ".`__dbsync_uuid`) \n";
            whereClause += " OR " + " (t.tipo = 'FR' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`id` IS NULL)";
            duplicateClause += " OR " + " (t.tipo = 'FR' AND t.`__dbsync_uuid_for_id_cabecera` IS NOT NULL AND t.`id_cabecera` < 0 AND " + alias + ".`id` IS NOT NULL)";
            equalsClause += " AND " + " (t.tipo <> 'FR' OR t.`id_cabecera` >= 0 OR t.`id_cabecera` IS NULL OR t.`__dbsync_uuid_for_id_cabecera` IS NULL)";
        }

        // SET
        sql += "SET \n";
        // The partial flag clears only when no negative key remains unresolved; a row with one
        // resolved and one unresolved key gets the resolved id but stays partial.
        sql += "t.__dbsync_partial = IF((" + whereClause + "), t.__dbsync_partial, 0) \n";

        aliasIndex = -1;
        for (Map.Entry<String, String> entry : options.entrySet()) {
            aliasIndex++;

            String columnName = entry.getKey();
            String relatedTable = entry.getValue();
            String primaryKey;

            if (!needsFkJoin(tableName, columnName, relatedTable)) {
                continue;
            }

            primaryKey = getPrimaryKey(relatedTable);
            String alias = "fk" + aliasIndex;

            if (isTableIgnored(relatedTable)) {
                sql += ",t.`" + columnName + "` = IF(t.`" + columnName + "` < 0 AND " + alias + ".`" + primaryKey + "` IS NOT NULL, " + alias + ".`" + primaryKey + "`, t.`" + columnName + "`) \n";
            }
        }

        if (tableName.equals("cu011997")) {
            aliasIndex++;
            String fk0 = "fk" + aliasIndex;
            aliasIndex++;
            String fk1 = "fk" + aliasIndex;
            aliasIndex++;
            String fk2 = "fk" + aliasIndex;
            sql += ",t.`id_cabecera` = IF(t.`id_cabecera` < 0 AND COALESCE(" + fk0 + ".id, " + fk1 + ".n_parte, " + fk2 + ".id) IS NOT NULL, COALESCE(" + fk0 + ".id, " + fk1 + ".n_parte, " + fk2 + ".id), t.`id_cabecera`) \n";
        }

        // WHERE
        sql += "WHERE \n";
        sql += "t.__dbsync_partial = 1 \n";
        sql += "AND ((" + duplicateClause + ") OR (" + equalsClause + ")) \n";

        return sql;

    }

    /**
     * Scales batchFactor by 10 for stock and movimientos_stock and caps two tables at one row:
     * batchFactor 40 gives 400, 40 and 1.
     */
    private int getBatchSize(String str) {
        int factor;
        if (str.equalsIgnoreCase("stock") || str.equalsIgnoreCase("movimientos_stock")) {
            factor = 10;
        } else {
            factor = 1;
        }
        int size = this.batchFactor * factor;
        if (str.equalsIgnoreCase("aeat_registros_facturacion") || str.equalsIgnoreCase("tbai_xmls")) {
            return Math.min(size, 1);
        }
        return size;
    }

    /**
     * For MySQL duplicate-entry errors, parses the value and index name from the message, reads
     * the index columns in order from information_schema, deletes the clashing row on
     * localConnection and marks rows with the same values on peerConnection dirty with NULL
     * sequence. Returns true for every duplicate-entry error, even when the message or index
     * cannot be matched, and false for other errors.
     */
    private boolean handleDuplicateKey(String table, SQLException exception, Connection localConnection, Connection peerConnection) throws SQLException {

        if (exception.getErrorCode() == MysqlErrorNumbers.ER_DUP_ENTRY) { // Error por duplicidad
            Pattern pattern = Pattern.compile("^Duplicate entry '(.*)' for key '(.*)'$");
            Matcher matcher = pattern.matcher(exception.getMessage());
            if (matcher.matches()) {
                // Composite values are joined by '-', so "5-ABC" for an index on (a, b) yields "
                // AND `a` = '5' AND `b` = 'ABC'".
                String[] indexValues = matcher.group(1).split("-");
                String index = matcher.group(2);
                Statement statement = localConnection.createStatement();


                ResultSet indexColumnsRs = statement
                        .executeQuery(
                                "SELECT * FROM information_schema.STATISTICS WHERE table_schema = DATABASE() AND `table_name` = " + SqlUtils.quoteString(table)
                                        + " AND `index_name` = " + SqlUtils.quoteString(index)
                                        + " ORDER BY seq_in_index ASC");

                if (indexColumnsRs.isBeforeFirst()) {
                    String condition = "";
                    int i = 0;
                    while (indexColumnsRs.next()) {
                        if (indexValues.length <= i) {
                            throw new RuntimeException("No se pudo borrar fila con indice duplicado (error 1)");
                        }
                        condition += " AND " + SqlUtils.quoteIdentifier(indexColumnsRs.getString("column_name")) + " = " + SqlUtils.quoteString(indexValues[i]);
                        i++;
                    }
                    // The column count and the value count must agree, and at least one condition
                    // is required, before any row is deleted.
                    if (indexValues.length != i) {
                        throw new RuntimeException("No se pudo borrar fila con indice duplicado (error 2)");
                    }
                    if (condition.isEmpty()) {
                        throw new RuntimeException("No se pudo borrar fila con indice duplicado (error 3)");
                    }
                    LOG.info("Eliminando fila por indice duplicado, conexion %s, tabla %s , condiciones %s", localConnection == this.localConn ? "local"  : "maestra", table, condition);
                    executeSql(localConnection, "DELETE FROM " + SqlUtils.quoteIdentifier(table) + " WHERE 1" + condition);

                    if (peerConnection != null) {
                        executeSql(peerConnection, "UPDATE " + SqlUtils.quoteIdentifier(table) + " SET `__dbsync_seq` = NULL, `__dbsync_dirty` = 1 WHERE 1" + condition);
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Fires once when the configured hour and minute of today fall between the previous call and
     * now. With hour 3 and minute 30, a call at 03:29 followed by one at 03:31 returns true, and a
     * further call returns false because createdAt has moved to 03:31.
     */
    private boolean isSyncTimeReached() {
        Date now = new Date();
        Date targetTime = (Date) now.clone();
        targetTime.setHours(this.attempts);
        targetTime.setMinutes(this.errorCount);
        targetTime.setSeconds(0);
        boolean reached = this.createdAt.compareTo(targetTime) < 0 && now.compareTo(targetTime) > 0;
        this.createdAt = now;
        return reached;
    }

    /**
     * Adds currentTable, then every referenced table it reaches through needsFkJoin, recursing
     * into those in the requested set; referenced tables outside the set are added without
     * recursion. A table referencing itself also goes into dependencies for the second preprocess
     * round.
     */
    private void collectTableDependencies(LinkedHashSet<String> ordered, Set<String> dependencies, Set<String> tables, String currentTable) {
        ordered.add(currentTable);

        boolean selfReference = false;

        Map<String, String> options = getTableOptions(currentTable);
        for (Map.Entry<String, String> element : options.entrySet()) {
            String table = element.getKey();
            String optionTable = element.getValue();

            if (!needsFkJoin(currentTable, table, optionTable)) {
                continue;
            }

            String referenced = element.getValue().toLowerCase();
            if (!ordered.contains(referenced)) {
                if (tables.contains(referenced)) {
                    collectTableDependencies(ordered, dependencies, tables, referenced);
                } else {
                    ordered.add(referenced);
                }
            }
            if (referenced.equalsIgnoreCase(currentTable)) {
                selfReference = true;
            }
        }

        if (selfReference) {
            dependencies.add(currentTable);
        }
    }

    /**
     * Updates the four public status fields and forwards them to the listener when one is set.
     */
    private void setSyncInfo(String error, String slaveHost, String exceptionDetailType, String details, boolean flag) {
        this.currentTable = error;
        this.currentDetail = slaveHost;
        this.currentAction = exceptionDetailType;
        this.currentMessage = details;

        ProgressListener listener = this.progressListener;

        if (listener != null) {
            listener.showProgress(error, slaveHost, exceptionDetailType, details);
        }
    }

    /**
     * Switching autocommit on commits any open transaction, as JDBC requires, remote before local.
     */
    private void setAutoCommitBoth(boolean autoCommit) throws SQLException {
        this.downloadConnection.setAutoCommit(autoCommit);
        this.localConn.setAutoCommit(autoCommit);
    }

    /**
     * Guards the transaction mode each step relies on; a mismatch on either connection throws
     * IllegalStateException.
     */
    private void checkAutoCommit(boolean expected) throws SQLException {
        if (this.localConn.getAutoCommit() != expected) {
            throw new IllegalStateException();
        }
        if (this.downloadConnection.getAutoCommit() != expected) {
            throw new IllegalStateException();
        }
    }

    private void checkInterrupted() throws InterruptedException {
        if (Thread.interrupted()) {
            throw new InterruptedException();
        }
    }

    /**
     * Returns at once while enabled is false; otherwise sleeps in 5 second steps until it clears
     * or the thread is interrupted.
     */
    private void waitWhileRunning() {
        while (enabled && !Thread.currentThread().isInterrupted()) {
            ThreadUtils.sleep(5000L);
        }
    }

    private void checkTransactionIsolation(int level) throws SQLException {
        if (this.localConn.getTransactionIsolation() != level) {
            throw new IllegalStateException();
        }
        if (this.downloadConnection.getTransactionIsolation() != level) {
            throw new IllegalStateException();
        }
    }

    /**
     * Marks stale slaves desynced and removes old deletion records, running the same script on
     * both connections. Ten days is 864,000,000 ms, within int range; deletion records older than
     * eleven days or without a time are removed.
     */
    private void cleanupOldDeletions() throws SQLException {

        checkAutoCommit(true);

        Date d = new Date();
        Date tenDays = new Date(d.getTime() - (10 * (24 * 60 * 60 * 1000))); // 10 dias

        // Si superamos los 10 días desfasados, marcamos el slave como desincronizado
        String sql = "UPDATE dbsync_slaves SET \n";
        sql += "desynced = 1\n";
        sql += "WHERE\n";
        sql += "last_iteration < " + SqlUtils.quoteString(SqlUtils.DATE_TIME_FORMAT.format(tenDays)) + "\n";
        sql += ";\n\n";

        // Si la última iteración local también supera los 10 días, marcamos como desincronizado en local
        Date lastIterationAt = new Date();
        try {
            FastDateFormat sdf = SqlUtils.DATE_TIME_FORMAT;
            // A missing setting defaults to now and an unparsable one leaves now in place, so
            // neither marks the local side desynced.
            lastIterationAt = sdf.parse(LocalState.getConfigValue(this.localConn, "local_last_iteration_time", sdf.format(new Date())));
        } catch (Exception e) {

        }
        if (lastIterationAt.before(tenDays)) {
            LocalState.setConfigValue(this.localConn, "local_desynced", "1");
        }

        // Borramos las eliminaciones sin fecha y las de mas de 10 días y un día más
        sql += "DELETE d, dp\n";
        sql += "FROM `dbsync_deletions` d\n";
        sql += "LEFT JOIN `dbsync_deletion_processed` dp ON (dp.deletion_id = d.id)\n";
        sql += "WHERE\n";
        sql += "d.deletion_time IS NULL\n";
        sql += "OR d.deletion_time < " + SqlUtils.quoteString(SqlUtils.DATE_TIME_FORMAT.format(new Date(tenDays.getTime() - (1 * (24 * 60 * 60 * 1000))))) + "\n"; // 11 dias
        sql += ";\n\n";
        // Borramos los deletion_processed anteriores a la eliminación más antigua que queda
        sql += "SET @min_deletion_id := (SELECT MIN(d.id) FROM `dbsync_deletions` d);";
        sql += "DELETE dp\nFROM `dbsync_deletion_processed` dp\nWHERE\ndp.deletion_id < @min_deletion_id\n";
        sql += ";\n";

        executeSql(this.localConn, sql);
        executeSql(this.downloadConnection, sql);

    }

    private void clearSlots() {
        for (int i = 0; i < this.columnNamesBuffer.length; i++) {
            this.columnNamesBuffer[i] = null;
        }
    }

    /**
     * The ping fails fast on a dead local session before the remote commit, so a remote commit is
     * not left without its local counterpart.
     */
    private void pingAndCommit() throws SQLException {
        executeSql(this.localConn, "/* ping */ SELECT 1");
        this.downloadConnection.commit();
        this.localConn.commit();
    }

    public DatabaseUploader setBulkMode(boolean checked, int deleteCount) {
        this.checkedFlag = checked;
        this.deleteCount = deleteCount;
        return this;
    }

    public DatabaseUploader setDirtyCheck(boolean dirtyCheck, int dirtyCheckLevel) {
        this.dirtyCheck = dirtyCheck;
        this.assignedId = dirtyCheckLevel;
        return this;
    }

    /**
     * Gives every row of the table a UUID. Rows without a remote key get time-based UUIDs on both
     * sides in chunks of 5,000 with 100 ms pauses, followed by one unbounded pass to catch rows
     * added meanwhile. Local rows with a remote key then copy the remote row's UUID, or lose their
     * remote key when the remote row is gone. Requires autocommit.
     */
    public void createUuids(String tbl) throws SQLException, InterruptedException {
        int affectedRows;
        checkAutoCommit(true);
        if (this.progressListener != null)
            this.progressListener.showProgress(tbl, "", "Actualizando de version anterior, espere por favor (Creando UUIDs)...", "");
        String sqlBase = "UPDATE `" + tbl + "` t \n";
        sqlBase += "FORCE INDEX (__dbsync_uuid) \n";
        sqlBase += "SET \n";
        sqlBase += "t.__dbsync_uuid = " + SqlIdExpressions.timeBasedIdSql("t", getPrimaryKey(tbl)) + " \n";
        sqlBase += "WHERE \n";
        sqlBase += "t.__dbsync_uuid IS NULL \n";
        String remoteSql = sqlBase + "AND t.__dbsync_master_pk IS NULL \n";
        // The local statement drops the FORCE INDEX hint, leaving index choice to the local
        // server.
        String localSql = remoteSql.replace("FORCE INDEX (__dbsync_uuid)", "");

        // Local rows without a master: generate UUIDs in batches
        ResultSet rs = this.localConn.createStatement().executeQuery("SELECT COUNT(*) cnt FROM `" + tbl + "` WHERE __dbsync_uuid IS NULL AND __dbsync_master_pk IS NULL");
        rs.first();
        int remaining = rs.getInt("cnt");

        while (true) {
            if (this.progressListener != null)
                this.progressListener.showProgress(tbl, remaining + " filas restantes", "Actualizando de version anterior, espere por favor (Creando UUIDs, BD local)...", "");
            affectedRows = this.localConn.createStatement().executeUpdate(localSql + ' ' + "LIMIT 5000");
            if (affectedRows <= 0) {
                break;
            }
            ThreadUtils.sleep(100L);
            remaining -= affectedRows;
        }

        // Same for the remote database
        rs = this.downloadConnection.createStatement().executeQuery("SELECT COUNT(*) cnt FROM `" + tbl + "` WHERE __dbsync_uuid IS NULL AND __dbsync_master_pk IS NULL");
        rs.first();
        remaining = rs.getInt("cnt");

        while (true) {
            if (this.progressListener != null)
                this.progressListener.showProgress(tbl, remaining + " filas restantes", "Actualizando de version anterior, espere por favor (Creando UUIDs, BD remota)...", "");
            affectedRows = this.downloadConnection.createStatement().executeUpdate(remoteSql + ' ' + "LIMIT 5000");
            if (affectedRows <= 0) {
                break;
            }
            remaining -= affectedRows;
            ThreadUtils.sleep(100L);
        }

        executeSql(this.localConn, localSql);
        executeSql(this.downloadConnection, remoteSql);

        // Local rows linked to a master row: copy the master's UUID, or unlink if the master row is gone
        String sourceTable = "tmp_dbsync_uuid_fix_1";
        String hasUuidTable = "tmp_dbsync_uuid_fix_2";
        String selectSql = "SELECT __dbsync_master_pk AS mpk FROM `" + tbl + "` WHERE __dbsync_uuid IS NULL AND __dbsync_master_pk IS NOT NULL LIMIT 5000";

        rs = this.localConn.createStatement().executeQuery("SELECT COUNT(*) cnt FROM `" + tbl + "` WHERE __dbsync_uuid IS NULL AND __dbsync_master_pk IS NOT NULL");
        rs.first();
        int cnt = rs.getInt("cnt");

        do {
            waitWhileRunning();
            checkInterrupted();
            try {
                if (this.progressListener != null)
                    this.progressListener.showProgress(tbl, cnt + " filas restantes", "Actualizando de version anterior, espere por favor (Descargando UUIDs)...", "");

                // Remote keys of the next 5,000 local rows are copied to a remote temporary table,
                // joined with the remote table there, and the answers copied back.
                MySqlUtil.copyTable(this.localConn, selectSql, this.downloadConnection, sourceTable, "INDEX idx (mpk)", StorageEngine.MEMORY, "", false, false);

                String joinSql = "SELECT t2.mpk AS mpk, (t.`" + getPrimaryKey(tbl) + "` IS NOT NULL) AS row_exists, t.__dbsync_uuid AS uuid ";
                joinSql += "FROM " + sourceTable + " t2 ";
                joinSql += "LEFT JOIN `" + tbl + "` t ON (t2.mpk = t.`" + getPrimaryKey(tbl) + "`) ";
                MySqlUtil.copyTable(this.downloadConnection, joinSql + "LIMIT 5000", this.localConn, hasUuidTable, "INDEX idx (mpk)", StorageEngine.MEMORY, "", false, false);

                String updateSql = "UPDATE `" + tbl + "` t \n";
                updateSql += "JOIN " + hasUuidTable + " t2 ON (t.__dbsync_master_pk = t2.mpk) \n";
                updateSql += "SET \n";
                updateSql += "t.__dbsync_uuid = t2.uuid \n";
                updateSql += "WHERE \n";
                updateSql += "t.__dbsync_uuid IS NULL \n";
                updateSql += "AND t.__dbsync_master_pk IS NOT NULL \n";
                updateSql += "AND t2.mpk IS NOT NULL \n";
                updateSql += "AND t2.row_exists \n";
                updateSql += "AND t2.uuid IS NOT NULL \n";
                int resolved = this.localConn.createStatement().executeUpdate(updateSql);

                updateSql = "UPDATE `" + tbl + "` t \n";
                updateSql += "JOIN " + hasUuidTable + " t2 ON (t.__dbsync_master_pk = t2.mpk) \n";
                updateSql += "SET \n";
                updateSql += "t.__dbsync_master_pk = NULL \n";
                updateSql += "WHERE \n";
                updateSql += "t.__dbsync_uuid IS NULL \n";
                updateSql += "AND t.__dbsync_master_pk IS NOT NULL \n";
                updateSql += "AND t2.mpk IS NOT NULL \n";
                updateSql += "AND NOT t2.row_exists \n";
                int missing = this.localConn.createStatement().executeUpdate(updateSql);
                Logger2.debug("DESENLAZADAS " + missing + " FILAS en " + tbl);

                // The loop ends when a round neither copies nor unlinks anything; rows whose
                // remote row exists but has no UUID are left untouched and also end it.
                if (resolved == 0 && missing == 0) {
                    return;
                }
                cnt -= resolved;
            } finally {
                MySqlUtil.dropTempTable(this.downloadConnection, sourceTable);
                MySqlUtil.dropTempTable(this.localConn, hasUuidTable);
            }
        } while (true);
    }

    /**
     * Downloads in a fixed order: remote preprocessing, deletions per table, then old rows and
     * changed rows per table, then local partial links. Returns false after committing when more
     * deletions remain, leaving rows for a later iteration.
     */
    public boolean downloadChanges(boolean[] result, boolean[] changedOut) throws SQLException, InterruptedException {
        checkAutoCommit(false);
        boolean[] hasMoreDeletions = {false};
        Set<String> tablesToLink = new HashSet<>();
        for (String tableName : getTableNames()) {
            if (((canUploadInsertOnly(tableName, this.exclusiveMode) || canDownloadTable(tableName, this.exclusiveMode))
                    && this.columnNames.contains(tableName)) || this.oldRowTables.contains(tableName)) {
                tablesToLink.add(tableName.toLowerCase());
            }
        }
        // preprocessTables requires autocommit, so the remote connection is switched on just
        // around it.
        this.downloadConnection.setAutoCommit(true);
        preprocessTables(this.downloadConnection, tablesToLink);
        this.downloadConnection.setAutoCommit(false);
        for (String tableName : getTableNames()) {
            if (canDownloadTable(tableName, this.exclusiveMode) && this.columnNames.contains(tableName)) {
                long startTime = System.currentTimeMillis();
                LOG.info("Descargando borrados: " + tableName);
                boolean downloaded = downloadDeletions(tableName, hasMoreDeletions);
                result[0] = result[0] || downloaded;
                if (isSyncable(tableName)) {
                    changedOut[0] = changedOut[0] || downloaded;
                }
                LOG.debug("Completado en %dms", System.currentTimeMillis() - startTime);
                pingAndCommit();
                waitWhileRunning();
                checkInterrupted();
            }
        }
        if (hasMoreDeletions[0]) {
            LOG.info("Saliendo de ciclo, hay mas borrados que bajar");
            pingAndCommit();
            return false;
        } else {
            Set<String> hasNewRows = new HashSet<>();
            for (String tableName : getTableNames()) {
                if (this.oldRowTables.contains(tableName)) {
                    RangeMarker progress = getDownloadProgress(tableName + "_OLDROWS");
                    // Old-row progress that is not (-1, -1) still has rows to fetch; once it
                    // reaches the current end, or the table has no sequenced row, it is replaced
                    // with a fresh marker.
                    if (progress.start != -1 && progress.end != -1) {
                        boolean downloaded = downloadTable(tableName, tableName + "_OLDROWS", !this.context.getTable(tableName).hasLocalUuids());
                        result[0] = result[0] || downloaded;
                        RangeMarker updated = getDownloadProgress(tableName + "_OLDROWS");
                        RangeMarker actual = getLastSeq(tableName, new RangeMarker());
                        if ((updated.start == actual.start && updated.end == actual.end) ||
                                (actual.start == -1 && actual.end == -1)) {
                            saveDownloadProgress(tableName + "_OLDROWS", new RangeMarker());
                        }
                        hasNewRows.add(tableName);
                        hasNewRows.addAll(findTablesWithColumn(tableName));
                    }
                    checkInterrupted();
                }
                if (canUploadInsertOnly(tableName, this.exclusiveMode) && this.columnNames.contains(tableName)) {
                    long startTime = System.currentTimeMillis();
                    LOG.info("Descargando filas cambiadas: " + tableName);
                    boolean downloaded = downloadTable(tableName, tableName, !this.context.getTable(tableName).hasLocalUuids());
                    result[0] = result[0] || downloaded;
                    if (isSyncable(tableName)) {
                        changedOut[0] = downloaded || changedOut[0];
                    }
                    if (downloaded) {
                        hasNewRows.addAll(findTablesWithColumn(tableName));
                    }
                    LOG.debug("Completado en %dms", System.currentTimeMillis() - startTime);
                    checkInterrupted();
                }
            }
            for (String tableName : getTableNames()) {
                // Passing true includes optional tables; tables downloaded now, tables referencing
                // tables that received rows, and tables with local partials get the partial-link
                // pass.
                if (canUploadInsertOnly(tableName, true) &&
                        (this.columnNames.contains(tableName) || hasNewRows.contains(tableName) || this.partialLocalTables.contains(tableName))) {
                    long startTime = System.currentTimeMillis();
                    LOG.info("Corrigiendo parciales locales: " + tableName);
                    fixLocalPartials(this.localConn, tableName);
                    LOG.debug("Completado en %dms", System.currentTimeMillis() - startTime);
                    checkInterrupted();
                }
            }
            pingAndCommit();
            waitWhileRunning();
            checkInterrupted();
            return true;
        }
    }

    /**
     * Applies remote deletion records of one table locally: unprocessed records for this slave are
     * copied into temporary tables on both sides, remote keys are mapped to local rows through
     * __dbsync_master_pk, local rows and deletion records are replaced, and records are marked
     * processed locally under slave id 0 and remotely under this slave's id. Returns true when any
     * record was fetched, and sets result[0] when at least batchFactor records came in.
     */
    public boolean downloadDeletions(String tbl, boolean[] result) throws SQLException {
        checkAutoCommit(false);
        setSyncInfo(tbl, "", "Descargando borrados", "Sincronizando...", true);
        if (this.progressListener != null && this.progressListener.isActive()) {
            int pending = countPendingDeletions(tbl);
            setSyncInfo(tbl, pending + " filas restantes", "Descargando borrados", "Sincronizando...", true);
            if (this.progressListener != null)
                this.progressListener.showState(true, false, true, tbl, pending);
        }
        int limit = this.batchFactor * 20;
        ResultSet rsTemp = null;
        Statement stmt = null;
        try {
            String selectSql;
            selectSql = "select `dbsync_deletions`.* from dbsync_deletions left join dbsync_deletion_processed on (`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` and `dbsync_deletion_processed`.`slave_id` = " + slaveInfo.getId() + ") where `dbsync_deletion_processed`.`id` is null and `dbsync_deletions`.`table` = " + SqlUtils.quoteString(tbl) + " limit " + limit;
            stmt = MySqlUtil.copyTable(this.downloadConnection, selectSql, this.downloadConnection, "dbsync_temp_deletions", "", StorageEngine.MEMORY, "SELECT * FROM dbsync_temp_deletions", true, true);
            rsTemp = stmt.getResultSet();
            if (!rsTemp.isBeforeFirst()) return false;
            MySqlUtil.writeResultSetInserts(rsTemp, this.localConn, "dbsync_temp_deletions", "", StorageEngine.MEMORY, "", false, false);
            ResultSet rsDeletionCount = this.localConn.createStatement().executeQuery("SELECT COUNT(*) FROM dbsync_temp_deletions");
            if (rsDeletionCount.next()) {
                // With batchFactor 50 up to 1,000 records are fetched, and 50 or more flag further
                // work.
                if (rsDeletionCount.getInt(1) >= this.batchFactor) {
                    result[0] = true;
                }
            } else throw new RuntimeException("ERROR rsDeletionCount");
            selectSql = "update `dbsync_temp_deletions` left join `" + tbl + "`";
            selectSql += " on `" + tbl + "`.`__dbsync_master_pk` = `dbsync_temp_deletions`.`table_pk` ";
            selectSql += "set ";
            selectSql += "`dbsync_temp_deletions`.`table_pk` = `" + tbl + "`.`" + getPrimaryKey(tbl) + "` , ";
            selectSql += "`dbsync_temp_deletions`.`table_master_pk` = `" + tbl + "`.`__dbsync_master_pk` ";
            executeSql(this.localConn, selectSql);
            selectSql = "delete from `dbsync_temp_deletions`";
            selectSql += " where `table_pk` is null";
            // Records for rows that do not exist locally are dropped from the local temporary
            // table but are still marked processed remotely below.
            executeSql(this.localConn, selectSql);
            selectSql = "delete `dbsync_deletions`, `dbsync_deletion_processed`";
            selectSql += " from `dbsync_temp_deletions`";
            selectSql += " inner join `dbsync_deletions`";
            selectSql += " on ( ";
            selectSql += "`dbsync_temp_deletions`.`table` = `dbsync_deletions`.`table` ";
            selectSql += "and `dbsync_temp_deletions`.`table_pk` = `dbsync_deletions`.`table_pk`";
            selectSql += ") left join `dbsync_deletion_processed` on ( ";
            selectSql += "`dbsync_deletions`.`id` = `dbsync_deletion_processed`.`deletion_id` ";
            selectSql += ") ";
            executeSql(this.localConn, selectSql);
            selectSql = "insert into `dbsync_deletions` (";
            selectSql += "`table`, `table_pk`, `table_master_pk`, `deletion_time`";
            selectSql += ")";
            selectSql += "select `table`, `table_pk`, `table_master_pk`, CURRENT_TIMESTAMP() from ";
            selectSql += "`dbsync_temp_deletions`";
            executeSql(this.localConn, selectSql);
            selectSql = "delete `" + tbl + "`";
            selectSql += " from `" + tbl + "`";
            selectSql += " left join `dbsync_temp_deletions`";
            selectSql += " on `dbsync_temp_deletions`.`table_pk` = `" + tbl + "`.`" + getPrimaryKey(tbl) + "`";
            selectSql += " where `dbsync_temp_deletions`.`table_pk` is not null ";
            executeSql(this.localConn, selectSql);
            // Marking the new local records processed under slave id 0 keeps uploadDeletions from
            // sending them back to the remote side.
            selectSql = "insert ignore into `dbsync_deletion_processed` (`deletion_id`, `slave_id`) ";
            selectSql += "select `dbsync_deletions`.`id` as `deletion_id`, 0 as `slave_id` from `dbsync_deletions` ";
            selectSql += "inner join `dbsync_temp_deletions` on (";
            selectSql += "    `dbsync_temp_deletions`.`table` = `dbsync_deletions`.`table` ";
            selectSql += "    and `dbsync_temp_deletions`.`table_pk` = `dbsync_deletions`.`table_pk`";
            selectSql += ")";
            executeSql(this.localConn, selectSql);
            selectSql = "insert into `dbsync_deletion_processed` (`deletion_id`, `slave_id`) ";
            selectSql += "select `id` as `deletion_id`, ?1 as `slave_id` from `dbsync_temp_deletions`";
            SqlUtil.runProcedureWithArgs(this.downloadConnection, selectSql, Arrays.asList(new CharSequence[]{SqlUtil.intToString(slaveInfo.getId())}));
            if (deletionListener != null) deletionListener.execute(tbl);
        } finally {
            DbUtils.close(rsTemp);
            DbUtils.close(stmt);
        }
        return true;
    }

    /**
     * Rebuilds all four pending-table sets: manualTables and partialLocalTables are cleared here,
     * the remote ones inside loadPendingState; the remote state is loaded before the local one.
     */
    public void loadTableLists() throws SQLException, PrinterException {
        checkAutoCommit(true);
        this.manualTables.clear();
        this.partialLocalTables.clear();
        if (this.exclusiveMode) {
            LOG.notice("Buscando tablas a procesar (baja prioridad)...");
            setSyncInfo("", "", "Buscando tablas a procesar (incl. baja prioridad)...", "Sincronizando...", false);
        } else {
            LOG.notice("Buscando tablas a procesar...");
            setSyncInfo("", "", "Buscando tablas a procesar...", "Sincronizando...", false);
        }
        loadPendingState();
        loadPendingUploads();
        LOG.notice("Tablas a bajar: " + StringUtils3.join(this.columnNames, ","));
        LOG.notice("Tablas con parciales en local: " + StringUtils3.join(this.partialLocalTables, ","));
        LOG.notice("Tablas a subir: " + StringUtils3.join(this.manualTables, ","));
        LOG.notice("Tablas con parciales en remoto: " + StringUtils3.join(this.partialRemoteTables, ","));
    }

    /**
     * Without a progress row the values stay as the RangeMarker constructor sets them.
     */
    public RangeMarker getDownloadProgress(String tbl) throws SQLException {
        RangeMarker rm = new RangeMarker();
        PreparedStatement pstmt = this.downloadConnection
                .prepare("select `last_seq`, `last_pk` from `dbsync_slave_download_progress` where `slave_id` = ? and `table` = ?");
        try {
            pstmt.setInt(1, this.slaveInfo.getId());
            pstmt.setString(2, tbl);
            ResultSet rsProgress = pstmt.executeQuery();
            try {
                if (rsProgress.next()) {
                    rm.start = rsProgress.getLong(1);
                    rm.end = rsProgress.getLong(2);
                }
            } finally {
                rsProgress.close();
            }
        } finally {
            pstmt.close();
        }
        return rm;
    }

    /**
     * Names are stored without their _OLDROWS suffix.
     */
    public void loadOldRowTables() throws SQLException {
        Statement stmt = this.downloadConnection.createStatement();
        ResultSet rsOld = stmt.executeQuery(
                "SELECT `table` FROM `dbsync_slave_download_progress` WHERE `slave_id` = " +
                        this.slaveInfo.getId() + " AND `table` LIKE '%_OLDROWS'");
        this.oldRowTables.clear();
        while (rsOld.next()) {
            String oldName = rsOld.getString("table");
            // The fixed 8-character suffix is cut off: "stock_OLDROWS" becomes "stock".
            this.oldRowTables.add(oldName.substring(0, oldName.length() - "_OLDROWS".length()));
        }
        DbUtils.closeQuietly(rsOld);
        DbUtils.closeQuietly(stmt);
    }

    /**
     * True for cu011997 and for any table with a foreign key that passes needsFkJoin, which
     * decides whether uploaded rows are marked partial.
     */
    public boolean needsSync(String tbl) {
        if (tbl.equals("cu011997")) return true;
        Map<String, String> parentTables = getTableOptions(tbl);
        if (parentTables == null) return false;
        if (parentTables.size() == 0) return false;
        for (Map.Entry<String, String> entry : parentTables.entrySet()) {
            String parentTbl = entry.getKey();
            String fkCol = entry.getValue();
            if (needsFkJoin(tbl, parentTbl, fkCol)) return true;
        }
        return false;
    }

    /**
     * Counts remote clean rows past the marker plus every dirty row, for progress display only.
     */
    public int countRemainingRows(String tname, String rangeKey, RangeMarker rm) throws SQLException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int result = 0;
        String dirtyCol = "__dbsync_dirty", seqCol = "__dbsync_seq";
        this.context.getTable(tname);
        if (this.dirtyCheck) {
            getTableSlaveKey(tname);
            getTableFilter(tname);
            getTableOrder(tname);
        }
        try {
            String idxName = "__dbsync_dirty__seq__pk";
            String sqlCount = "SELECT COUNT(*) FROM `" + tname + "` FORCE INDEX (" + idxName + ") WHERE (";
            sqlCount += "(`" + dirtyCol + "` = 0 AND `" + seqCol + "` IS NOT NULL AND (`" + seqCol + "` > ?  ";
            sqlCount += " OR (`" + seqCol + "` >= ? AND `" + rangeKey + "` > ?)) ";
            sqlCount += ") OR (`" + dirtyCol + "` = 1 ";
            sqlCount += ")) ";
            pstmt = this.downloadConnection.prepare(sqlCount);
            pstmt.setLong(1, rm.start);
            pstmt.setLong(2, rm.start);
            pstmt.setLong(3, rm.end);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                Logger2.trace("Filas restantes a descargar para " + tname + ": " + rs.getInt(1));
                result = rs.getInt(1);
            } else {
                Logger2.trace("Filas restantes a descargar para " + tname + ": 0*");
                result = 0;
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(pstmt);
        }
        return result;
    }

    /**
     * Returns the highest (sequence, key) pair of clean remote rows after start, or (-1, -1) when
     * there is none; downloadTable uses it as the batch's upper bound.
     */
    public RangeMarker getLastSeq(String tname, RangeMarker start) throws SQLException {
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        String dirtyCol = "__dbsync_dirty", seqCol = "__dbsync_seq";
        String rangeKey = getPrimaryKey(tname);
        RangeMarker end = new RangeMarker();
        end.start = -1L;
        end.end = -1L;
        try {
            String forcedIdx = "__dbsync_dirty__seq__pk";
            String sqlCur = "select __dbsync_seq, `" + rangeKey + "` from `" + tname + "` FORCE INDEX (" + forcedIdx + ") where `" + dirtyCol + "` = 0 and `" + seqCol + "` is not null and (";
            sqlCur += "  `" + seqCol + "` > ?  ";
            sqlCur += " or (`" + seqCol + "` >= ? and `" + rangeKey + "` > ?)";
            sqlCur += ") order by `" + seqCol + "` desc, `" + rangeKey + "` desc limit 1";
            pstmt = this.downloadConnection.prepare(sqlCur);
            pstmt.setLong(1, start.start);
            pstmt.setLong(2, start.start);
            pstmt.setLong(3, start.end);
            rs = pstmt.executeQuery();
            if (rs.next()) {
                end.start = rs.getLong(1);
                end.end = rs.getLong(2);
            }
        } finally {
            DbUtils.close(rs);
            DbUtils.close(pstmt);
        }
        return end;
    }

    /**
     * Two passes over all tables: UUIDs are created first so the second pass finds every parent's
     * UUID when filling foreign UUID columns. Connections run in autocommit with a 3 minute
     * network timeout during the work.
     */
    public void assignForeignUuids() throws SQLException, InterruptedException {
        checkAutoCommit(true);
        configureConnections(true);
        for (String tblName : getTableNames()) {
            boolean needLocal;
            needLocal = !this.hasChanges && this.context.getTable(tblName).hasLocalUuids();
            boolean needRemote = !this.autoCommit && this.context.getTable(tblName).hasRemoteUuids();
            if (needLocal || needRemote) {
                createUuids(tblName);
                waitWhileRunning();
                checkInterrupted();
            }
        }
        for (String tblName : getTableNames()) {
            boolean needLocal;
            needLocal = !this.hasChanges && this.context.getTable(tblName).hasLocalUuids();
            boolean needRemote = !this.autoCommit && this.context.getTable(tblName).hasRemoteUuids();
            if (this.progressListener != null)
                this.progressListener.showProgress(tblName, "", "Actualizando de version anterior, espere por favor (Asignando UUIDs foraneas)...", "");
            if (needLocal) {
                updateForeignKeys(this.localConn, tblName);
            }
            waitWhileRunning();
            checkInterrupted();
            if (needRemote) {
                updateForeignKeys(this.downloadConnection, tblName);
            }
            waitWhileRunning();
            checkInterrupted();
        }
        configureConnections(false);
    }

    /**
     * Table order follows the configuration map's key set, and every loop in this class uses it.
     */
    private Collection<String> getTableNames() {
        return this.config.getTables().keySet();
    }

    private boolean isSyncable(String tbl) {
        return this.context.getTable(tbl).isSyncable();
    }

    /**
     * The tracker is keyed by remote host and catalog, so recovery ids only apply against the same
     * database.
     */
    private void recordHostInfo() throws SQLException {
        this.hostTracker.load(this.downloadConnection.unwrap(ConnectionImpl.class).getHost(), this.downloadConnection.unwrap(ConnectionImpl.class).getCatalog());
    }

    private void clearProgress() {
        if (this.progressListener != null)
            this.progressListener.hideProgress();
    }

    /**
     * Persists the tracker for the current remote host and catalog; recordHostInfo reads it back.
     */
    private void clearHostInfo() throws SQLException {
        this.hostTracker.save(this.downloadConnection.unwrap(ConnectionImpl.class).getHost(), this.downloadConnection.unwrap(ConnectionImpl.class).getCatalog());
    }

    private String getTableLabel(String tbl) {
        return this.context.getTable(tbl).getLabel();
    }

    public boolean isTableIgnored(String tbl) {
        return this.context.getTable(tbl).isIgnored();
    }

    public TableConfig getTableConfig() {
        return this.config;
    }

    public boolean fixLocalPartials(Connection conn, String tbl) throws SQLException {
        return hasUpdate(conn, tbl, tbl);
    }

    public DatabaseSchema getTableStates() {
        return this.context;
    }

    public Map<String, String> getTableOptions(String tbl) {
        return this.config.getTable(tbl).getForeignKeys();
    }

    /**
     * Returns the live list the can* checks read, not a copy.
     */
    public List<String> getTableList() {
        return this.excludedTables;
    }

    public boolean isLowPriority() {
        return this.exclusiveMode;
    }

    public void enableLowPriority() {
        this.exclusiveMode = true;
    }

    public boolean runSync() throws SQLException, InterruptedException, VersionMismatchException, FatalSyncException, PrinterException {
        return runSyncIteration(true);
    }

    /**
     * Replaces the set consulted while filterByTables is true.
     */
    public void setExcludedTables(Set<String> exTables) {
        this.allowedTables = exTables;
    }

    public DatabaseUploader setDeletionListener(Database deletionListener) {
        this.deletionListener = deletionListener;
        return this;
    }

    public DatabaseUploader setForeignPass(boolean foreignPass) {
        this.autoCommit = foreignPass;
        return this;
    }

    public DatabaseUploader setUuidPass(boolean uuidPass) {
        this.hasChanges = uuidPass;
        return this;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setSkipTables(boolean skipTables) {
        this.filterByTables = skipTables;
    }

    public String getTableAlias(String tbl) {
        return this.context.getTable(tbl).getAlias();
    }

    public String getTableFilter(String tbl) {
        return this.context.getTable(tbl).getFilter();
    }

    public String getTableSlaveKey(String tbl) {
        return this.context.getTable(tbl).getSlaveKey();
    }

    public String getTableOrder(String tbl) {
        return this.context.getTable(tbl).getOrder();
    }

    /**
     * True when the lower-cased column name is absent from the table's configured column list.
     */
    public boolean isColumnExcluded(String tableName, String column) {
        return !this.context.getTable(tableName).getColumns().contains(column.toLowerCase());
    }
}
