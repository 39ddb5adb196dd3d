package app.dbsync;

import app.bd.ResultSetUtils;
import app.bd.SqlUtil;
import app.db.MySqlUtil;
import app.db.StorageEngine;
import app.jdbc.profiler.DbConnection;
import app.ui2.SqlUtils;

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

import schema.DatabaseSchema;
import dbsync.HostTracker;
import schema.SlaveInfo;
import dbsync.TableConfig;

/**
 * Uploads rows marked pending in the local tables to the remote connection in batches, then
 * records locally which remote key each row received.
 */
public class DatabaseUploader
{
	public static boolean enabled;
	
	private static final Logger3 LOG = Logger3.getLogger("dbsync", -2);
	private int batchCount;
	private int pollCount;
	private Date lastDailyCheck;
	private boolean hasMasterRows;
	public boolean dirty;
	public boolean paused;
	private boolean cancelled;
	private boolean skipped;
	private int batchSize;
	private int retryCount;
	private boolean dirtyCheck;
	private int batchLimit;
	private boolean checkedFlag;
	private int batchFactor;
	private SlaveInfo slaveInfo;
	private boolean exclusiveMode;
	private int deleteCount;
	private boolean connected;
	private int attempts;
	private int errorCount;
	private boolean closed;
	private boolean hasChanges;
	private boolean aborted;
	private DbConnection localConn;
	private DbConnection downloadConnection;
	private ProgressListener progressListener;
	private Database deletionListener;
	public String currentTable = "";
	public String currentDetail = "";
	public String currentAction = "";
	public String currentMessage = "";
	private List<String> excludedTables = new ArrayList<>();
	private boolean filterByTables = false;
	private Set<String> allowedTables = new HashSet<>();
	private boolean autoUpload = true;
	public Set<String> columnNames = new HashSet<>();
	private HostTracker hostTracker = new HostTracker();
	public Set<String> manualTables = new HashSet<>();
	public Set<String> partialLocalTables = new HashSet<>();
	public Set<String> partialRemoteTables = new HashSet<>();
	public Set<String> oldRowTables = new HashSet<>();
	final String[] tableNamesBuffer = new String[2];
	final String[] columnNamesBuffer = new String[4];
	private int mode;
	private boolean firstRun;
	private Date createdAt;
	private DatabaseSchema context;
	private TableConfig config;

	/**
	 * A new uploader always starts with firstRun set and createdAt set to the moment of
	 * construction.
	 */
	public DatabaseUploader(DatabaseSchema context, TableConfig config, int mode) {
		this.mode = mode;
		this.firstRun = true;
		this.createdAt = new Date();
		this.context = context;
		this.config = config;
	}
	
	/**
	 * Collects the tables holding a column whose option names tableName and passes needsFkJoin;
	 * cu011997 is added by hand for p1011997, v1011997 and r1011997. Returns an empty set when
	 * nothing matches, and a table matched twice appears once.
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
	 * Uploads one batch of tableName. Returns false when the batch is empty or deletionListener
	 * reports the table as missing, and true otherwise, including after a handled insert error.
	 * val set forces every remote column to take the sent value.
	 */
	private boolean uploadTable(final String tableName, final boolean val) throws SQLException {
		this.checkAutoCommit(false);
		this.setSyncInfo(tableName, "", "Enviando", "Sincronizando...", true);
		boolean extraColumns = AppUtils.hasExtraExportColumns();
		
		int batchSize = getBatchSize(tableName);
		ResultSet resultSet2 = null;
		Statement statement = null;
		ResultSet resultSet = null;
		Statement statement2 = null;
		try {
			if (this.progressListener != null && this.progressListener.isActive()) {
				statement = this.localConn.createStatement();
				// The count only feeds the progress display and does not limit the batch.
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
			
			String masterPk = getPrimaryKey(tableName);

			String conflictCondition;
			// With dirtyCheck set, the column named by getTableLabel is sent as batchLimit instead
			// of its own value.
			if (this.dirtyCheck) {
				conflictCondition = getTableLabel(tableName);
			} else {
				conflictCondition = null;
			}
			
			// Copies the next batch of pending rows into a temporary table
			MySqlUtil.copyTable(this.localConn, "SELECT * FROM `" + tableName + "` FORCE INDEX (__dbsync_pending_upload) WHERE `__dbsync_dirty` = 0 AND `__dbsync_pending_upload` = 1 AND `__dbsync_do_not_transfer` = 0 ORDER BY `" + masterPk + "` ASC LIMIT " + batchSize, this.localConn, "dbsync_temp_upload2", "UNIQUE INDEX tablePk (`" + masterPk + "`)", StorageEngine.MEMORY, "", false, false);

			Boolean existsResult = null;
			if (this.deletionListener != null) {
				existsResult = this.deletionListener.exists(tableName);
			}
			
			// Null means no listener or no opinion and the upload goes on; only an explicit false
			// stops it before anything is sent.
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
			
			// LEFT JOIN leaves these extra columns NULL where no matching row exists, so every row
			// of the batch is still sent.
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
			// An empty result ends here. The result set is walked again after beforeFirst, so it
			// has to be scrollable.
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
			
			StringBuilder insertQuery = new StringBuilder();
			insertQuery.append("INSERT INTO ");
			SqlUtils.appendQuotedIdentifier(insertQuery, tableName);
			insertQuery.append(" (");
			SqlUtils.appendQuotedIdentifier(insertQuery, masterPk);
			// The fixed columns must line up with the values written per row below: key, remote
			// key NULL, master_partial 0, partial, dirty 1, seq NULL, pending_upload, uploader id,
			// inserted_flag 0, version.
			insertQuery.append(", `__dbsync_master_pk`, `__dbsync_master_partial`, `__dbsync_partial`, `__dbsync_dirty`, `__dbsync_seq`, `__dbsync_pending_upload`, `__dbsync_uploader_id`, `__dbsync_inserted_flag`, `version`");
			
			StringBuilder insertValues = new StringBuilder();
			Map<String, String> tableOptions = getTableOptions(tableName);
			ResultSetMetaData metaData = resultSet.getMetaData();
			int columnCount = metaData.getColumnCount();
			// Sized columnCount + 1 because JDBC columns start at 1; index 0 is never used.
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
						// Options are looked up by lower-cased label, so the option map keys are
						// expected in lower case.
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
				// Ignored tables send the remote key already stored on the row; rows without one
				// get theirs from LAST_INSERT_ID further down.
				if (this.isTableIgnored(tableName)) {
					SqlUtils.appendQuotedString(insertValues, resultSet.getString("__dbsync_master_pk"));
				} else {
					SqlUtils.appendQuotedString(insertValues, resultSet.getString(masterPk));
				}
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
							insertValues.append(this.batchLimit);
						} else if (needsFKResolution[columnIdx]) {
							// Keys that need resolving are sent as negative ids
							Long keyValue = ResultSetUtils.getLong(resultSet, columnIdx);
							// Null stays null. Both 42 and -42 are sent as -42.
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
			
			String forceFlag;
			if (val) {
				forceFlag = "1";
			} else {
				forceFlag = "0";
			}
			// True when the duplicate hit a remote row whose key differs from the sent key,
			// meaning another unique index clashed.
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
				onDupClause.append("IF((@badIndexId := " + quotedTable + "." + quotedColumn + ") AND 0, 0, (CAST(-1 AS UNSIGNED) + 1))");
				onDupClause.append(", ");
				onDupClause.append(quotedTable + "." + quotedColumn);
				onDupClause.append(")\n");
			}
			
			// Rule: forced takes the sent value; a flagged insert from another uploader takes the
			// sent value; a newer sent version takes the sent value; otherwise the stored value is
			// kept. This batch always sends inserted_flag 0, so the middle test does not fire
			// here.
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
			
			// Every branch yields the sent value, so dirty and seq are always overwritten.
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
			
			// The state columns are kept when another uploader's flagged insert owns the row, and
			// take the sent value only when forced or on a newer version.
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
						if (tableName.equalsIgnoreCase("p1011997") && column.equalsIgnoreCase("id_cierre")) {
							updateCondition = updateCondition + " OR ((VALUES(`id_cierre`) IS NOT NULL) AND (VALUES(`id_cierre`) <> 0) AND ((`" + tableName + "`.`id_cierre` = 0) OR (`" + tableName + "`.`id_cierre` IS NULL) OR (`" + tableName + "`.`version` <= VALUES(`version`))))";
						}
						if (tableName.equalsIgnoreCase("p1011997") && column.equalsIgnoreCase("id_factura")) {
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
						// For these columns of p1011997 the version test is replaced. A non-zero
						// sent value wins when the stored one is 0 or NULL, or when the stored
						// version is not newer. Example: stored 0 at version 5 and sent 7 at
						// version 3 stores 7. A sent 0 or NULL never overwrites.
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
			
			// Forced or newer sent versions are stored as sent; otherwise the stored version goes
			// up by one. Example: stored 5 and sent 3 gives 6, while sent 8 gives 8.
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
			
			int lastInsertedId = -1;
			try {
				// The value list is passed on its own as the argument for ?1. Only ignored tables
				// read LAST_INSERT_ID, because only their rows may get keys generated remotely.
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
				// On any path that reaches the return below, nothing is marked locally, so the
				// batch's rows stay pending and a later batch sends them again.
				if (!this.handleDuplicateKey(tableName, ex, this.localConn, this.downloadConnection)) {
					// 1690 (value out of range) is the error forced by the ON DUPLICATE KEY clause on a changed key
					if (ex.getErrorCode() != 1690) {
						throw ex;
					}
					statement2 = this.downloadConnection.createStatement();
					resultSet2 = statement2.executeQuery("SELECT @badIndexId");
					// A missing or NULL @badIndexId means the 1690 did not come from the key
					// clause above.
					if (!resultSet2.first()) {
						throw new IllegalStateException();
					}
					int badId = resultSet2.getInt(1);
					if (resultSet2.wasNull()) {
						throw new IllegalStateException();
					}
					resultSet2.close();
					// Reset so a later 1690 can't delete by a stale id.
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
				return true;
			}
			
			// Marks the uploaded rows locally with the key they got on the remote side
			insertQuery.setLength(0);
			insertValues.setLength(0);
			onDupClause.setLength(0);
			insertQuery.append("INSERT IGNORE INTO ");
			SqlUtils.appendQuotedIdentifier(insertQuery, tableName);
			insertQuery.append(" (");
			SqlUtils.appendQuotedIdentifier(insertQuery, masterPk);
			insertQuery.append(", `version`, __dbsync_master_pk, __dbsync_pending_upload, __dbsync_master_partial) VALUES ");
			// Rows still present locally take the update branch. pending_upload is cleared only if
			// the version did not change while the batch was in flight, so a row edited meanwhile
			// is sent again. Only rows deleted locally in the meantime are inserted, and they
			// carry pending_upload 2.
			onDupClause.append(" ON DUPLICATE KEY UPDATE ").append("__dbsync_master_pk=VALUES(__dbsync_master_pk)").append(",__dbsync_pending_upload=IF(`version`=VALUES(`version`), 0, __dbsync_pending_upload)") .append(",__dbsync_master_partial=IF(`version`=VALUES(`version`), VALUES(__dbsync_master_partial), __dbsync_master_partial)");
			this.hostTracker.startTable(tableName);
			resultSet.beforeFirst();

			while (resultSet.next()) {
				if (insertValues.length() > 0) {
					insertValues.append(",");
				}
				insertValues.append("(");
				// The key and version are written unquoted, so they must be numeric.
				insertValues.append(resultSet.getString(masterPk));
				insertValues.append(",");
				insertValues.append(resultSet.getString("version"));
				insertValues.append(",");
				String remotePk = resultSet.getString("__dbsync_master_pk");
				// Rows with no stored remote key on ignored tables take consecutive ids in read
				// order. Example: LAST_INSERT_ID 100 and three such rows give 100, 101 and 102,
				// which relies on this pass reading rows in the same order as the insert did.
				if (remotePk != null) {
					insertValues.append(remotePk);
				} else if (this.isTableIgnored(tableName)) {
					insertValues.append(lastInsertedId);
					this.hostTracker.addId(lastInsertedId);
					lastInsertedId++;
				} else {
					insertValues.append(resultSet.getString(masterPk));
				}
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
			// Picks the rows of this batch left at pending_upload 2, which were deleted locally
			// during the upload, so they can be removed on both sides.
			String uploadedQuery = "SELECT t." + SqlUtils.quoteIdentifier(masterPk) + ", t.__dbsync_master_pk FROM " + SqlUtils.quoteIdentifier(tableName) + " AS t JOIN dbsync_temp_upload2 USING (" + SqlUtils.quoteIdentifier(masterPk) + ") WHERE t.__dbsync_pending_upload = 2";
			resultSet = statement.executeQuery(uploadedQuery);
			StringBuilder toRemoveIds = new StringBuilder();
			StringBuilder remoteIds = new StringBuilder();
			while (resultSet.next()) {
				if (toRemoveIds.length() > 0) {
					toRemoveIds.append(",");
				}
				// Keys are read as int here.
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
				// The remote delete runs with @disable_triggers at 0, and the session is left at 1
				// afterwards.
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

}
