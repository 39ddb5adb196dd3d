/*
 * Installs a point of sale as a copy of a master database. It does this in numbered stages that
 * can be resumed. run keeps calling performInstall until it succeeds or fails for a reason other
 * than a lost connection. performInstall runs every stage from posConfig.state upwards. After each
 * stage it moves state on, resets tableIndex and rowOffset and calls config.save(), so a retry
 * skips finished stages and restarts the table copy at the saved table and row. Stage 0 writes the
 * new point of sale's configuration on the remote side through the clean...Row callbacks. Later
 * stages copy schema and data, adjust prices, reset sync columns, import recent transactional rows
 * and finish local setup, and the result goes once to the listener on the UI thread.
 */
package app.install;

import app.model.TpvConfig;

import android.app.Activity;

import app.ui2.ConnectionCloser;
import app.ui2.SqlUtils;

import com.bratatix.tpvand2.AppFlags;

import db.MySqlPaths;
import dump.DumpRunner;
import app.db.MySqlUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

import app.progress.ProgressDialog2;

import app.migration.DatabaseMigrator;

import app.errors.ConnectionFailureException;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.tuple.Pair;

import app.ui2.Logger2;

import app.bd.ChunkedTableOps;
import app.bd.DatabaseHelper;
import app.bd.ResultSetUtils;
import app.bd.SqlUtil;

import ui.UiThread;

import app.dbsync.DbSyncMigrator;
import app.dbsync.SlaveSyncStore;

import task.TaskParams;

import dbsync.DatabaseSchema;
import dbsync.SyncConfig;
import dbsync.TableConfig;
import dbsync.TableFlags;
import dbsync.TableInfo;

/**
 * Instala un punto de venta como copia del maestro
 */
public class SyncInstallTask implements Runnable {
	
	/**
	 * Created in the constructor, shown again at the start of every attempt, updated by each stage
	 * and closed by whichever of onInstallError or onInstallSuccess runs.
	 */
	private ProgressDialog2 progress;

	/**
	 * Receives onFinished(isError, message, posConfig), posted to the UI thread by run.
	 */
	InstallListener listener;
	/**
	 * Shared configuration; performInstall requires its ongoingInstallConfig to be the very object
	 * held in posConfig, and each progress change is followed by config.save().
	 */
	SyncConfig config;
	/**
	 * Install options plus the resume cursor (state, tableIndex, rowOffset), changed in place as
	 * the stages advance.
	 */
	TaskParams posConfig;
	
	Activity activity;
	
	/**
	 * The dialog is only created here; nothing runs until run() is called, and each attempt shows
	 * it again through showPreparing.
	 */
	public SyncInstallTask(Activity activity, SyncConfig config, TaskParams posConfig, InstallListener listener) {
		// The passed config is ignored, the shared instance is used
		config = SyncConfig.getInstance();
		this.activity = activity;
		this.config = config; 
		this.posConfig = posConfig;
		this.listener = listener;
		this.progress = ProgressDialog2.create(activity, "Instalaci\u00f3n de punto de venta");
	}
	
	
	/**
	 * Null until connectDatabases opens them; run closes and nulls both after any failure, so the
	 * next attempt reopens them.
	 */
	private Connection localConnection;
	private Connection remoteConnection;
	
	/**
	 * Each writer is bound to one connection and to config.installKey, and is rebuilt whenever its
	 * connection is reopened.
	 */
	private SlaveSyncStore localWriter;
	private SlaveSyncStore remoteWriter;
	
	/**
	 * Built from data sources rather than the shared connections, but recreated at the same time
	 * as the matching connection.
	 */
	private DbSyncMigrator localStore;
	private DbSyncMigrator remoteStore;
	
	// Row cleaners: drop the dbsync columns and the id, and assign the row to the new point of sale
	private SortedMap cleanCodescapeRow(SortedMap row) {
		// The keys are copied into a list first, because removing entries from a map while
		// iterating its own key set would throw ConcurrentModificationException.
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		// Dropping id lets the target table give the copy a new id; in stage 0 the map passed next
		// to this cleaner then records the ids, and cleanImpresoraRow reads it.
		row.remove("id");
		row.put("puntoventa", posConfig.posId);
		return row;
	}
	
	/**
	 * idMap is the codescape map filled just before, so this only remaps when that copy succeeded;
	 * e.g. id_esc 12 recorded as 40 becomes 40, while an unknown 12 stays 12.
	 */
	private SortedMap cleanImpresoraRow(Map idMap, SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		row.put("puntoventa", posConfig.posId);
		// Map the escape code id to the newly inserted one
		Integer id_esc = (Integer) row.get("id_esc");
		if (idMap.containsKey(id_esc))
			row.put("id_esc", idMap.get(id_esc));
		return row;
	}
	
	private SortedMap cleanImpauxRow(SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		row.put("puntoventa", posConfig.posId);
		return row;
	}

	private SortedMap cleanArtPuntosVentaRow(SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		row.put("id_puntoventa", posConfig.posId);
		return row;
	}
	
	private SortedMap cleanFraccPuntosVentaRow(SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		row.put("id_puntoventa", posConfig.posId);
		return row;
	}	
	
	/**
	 * total is not used; the value saved is the row to restart from, e.g. a callback with current
	 * 4999 stores rowOffset 5000, which a retry passes back to copyChunks. Every callback writes
	 * the configuration.
	 */
	private void updateProgress(long current, long total) {
		posConfig.rowOffset = (int)current + 1;
		config.save();
	}
	
	private void showPreparing() {
		// All counters are zero because nothing is known yet; the dialog is reset and shown again
		// on every retry.
		progress.setProgress("Preparando, espere por favor...", "", 0L, 0L, 0L, 0L);
		progress.show();
	}
	
	private SortedMap cleanPuestosRow(SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		// Here the column removed is id_inc and id is kept, so a copied post keeps its number
		// within the new point of sale.
		row.remove("id_inc");
		row.put("puntoventa", posConfig.posId);
		return row;
	}
	
	private SortedMap cleanFamPuestosRow(SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		row.put("puntoventa", posConfig.posId);
		return row;
	}
	
	private SortedMap cleanAlmacenesRow(SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		row.put("id_puntoventa", posConfig.posId);
		return row;
	}
	
	// Rows whose warehouse was not copied are skipped
	private SortedMap cleanArticuloAlmacenRow(Map idMap, SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		row.put("id_puntoventa", posConfig.posId);
		// almacenesMap must already be filled by the almacenes insert, which is why
		// articulo_almacen is copied after it.
		Integer id_almacen = (Integer) row.get("id_almacen");
		if (id_almacen != null && idMap.containsKey(id_almacen))
			row.put("id_almacen", idMap.get(id_almacen));
		else
			return null;
		return row;
	}
	
	/**
	 * Unlike articulo_almacen, a zone whose warehouse is not in the map is kept with its original
	 * id_almacen; the new zone ids this insert records feed cleanMesasRow.
	 */
	private SortedMap cleanZonasRow(Map idMap, SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		Integer id_almacen = (Integer) row.get("id_almacen");
		if (id_almacen != null && idMap.containsKey(id_almacen))
			row.put("id_almacen", idMap.get(id_almacen));
		row.put("puntoventa", posConfig.posId);
		return row;
	}
	
	private SortedMap cleanMesasRow(Map idMap, SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		// sala is remapped through zonasMap, so it is matched against zone ids; an unknown sala is
		// left as it was.
		Integer sala = (Integer) row.get("sala");
		if (sala != null && idMap.containsKey(sala))
			row.put("sala", idMap.get(sala));
		row.put("puntoventa", posConfig.posId);
		return row;
	}	
	
	private SortedMap cleanParametrosRow(SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		row.put("puntoventa", posConfig.posId);
		return row;
	}

	private SortedMap cleanEmpresasRow(SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		// The whole ptosventa list is replaced by the new id, so the copied company is listed only
		// for the new point of sale.
		row.put("ptosventa", posConfig.posId);
		return row;
	}
	
	/**
	 * Only an exact RuntimeException (not a subclass) shows its bare message, as with the Spanish
	 * text raised in connectDatabases; e.g. an SQLException "x" is shown as
	 * "java.sql.SQLException: x".
	 */
	private void onInstallError(Exception e) {
		ConnectionCloser.close(progress);
		String errorDescription = e.getClass().getName() + ": " + e.getMessage();
		if (e.getClass().equals(RuntimeException.class))
			errorDescription = e.getMessage();
		listener.onFinished(true, errorDescription, posConfig);
	}
	private void onInstallSuccess() {
		ConnectionCloser.close(progress);
		// false with an empty message marks success to the listener.
		listener.onFinished(false, "", posConfig);
	}
	
	// Opens the local and remote connections if they are not open
	private void connectDatabases() throws SQLException {
		// The domain data is loaded on every call, but it is only used when a connection is being
		// reopened.
		TableConfig tableConfig = config.loadDomainData();
		
		// A lost local connection is rewrapped as a plain RuntimeException so onInstallError shows
		// the user its message alone; other SQL errors propagate unchanged.
		if (SqlUtil.isClosedOrInvalid(localConnection)) {
			try {
				localConnection = MySqlUtil.openConnection(TpvConfig.dbHost + ":" + TpvConfig.dbPort, TpvConfig.dbName, TpvConfig.getDbUser(), TpvConfig.getDbPassword());
				localWriter = new SlaveSyncStore(tableConfig, localConnection, config.installKey);
				// The local migrator uses the default data source, while the remote one below uses
				// config.createDataSource().
				localStore = new DbSyncMigrator(tableConfig, config.createDefaultDataSource(), null);
			} catch (SQLException e) {
				if (SqlUtil.isConnectionLost(e)) {
					throw new RuntimeException("Error conectando a base de datos local, por favor comprueba que el motor de base de datos esta instalado y funcionando.", e);
				}
				throw e;
			}
		}
		
		// Remote errors are not wrapped here and reach run as they are, where connection losses
		// lead to a retry.
		if (SqlUtil.isClosedOrInvalid(remoteConnection)) {
			remoteConnection = MySqlUtil.openConnection(config.remoteDbHost, config.remoteDbName, config.remoteDbUser, config.remoteDbPassword);
			remoteWriter = new SlaveSyncStore(tableConfig, remoteConnection, config.installKey);
			remoteStore = new DbSyncMigrator(tableConfig, config.createDataSource(), null);
		}
	}
	
	private SortedMap cleanParametros2Row(SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		row.put("puntoventa", posConfig.posId);
		// clave_paso is made unique per copy, e.g. posId 7 and "ABC" give "COPIA_7_ABC", so the
		// copy never repeats the source row's key.
		String clave_paso = row.get("clave_paso").toString();
		row.put("clave_paso", "COPIA_" + posConfig.posId + "_" + clave_paso);
		return row;
	}
	
	private SortedMap cleanBotonesRow(SortedMap row) {
		for (String k: new ArrayList<String>(row.keySet())) {
			if (k.startsWith("__dbsync"))
				row.remove(k);
		}
		row.remove("id");
		row.put("puntoventa", posConfig.posId);
		// Same renaming as for parametros2, e.g. posId 7 turns "F1" into "COPIA_7_F1".
		String clave_paso = row.get("clave_paso").toString();
		row.put("clave_paso", "COPIA_" + posConfig.posId + "_" + clave_paso);
		return row;
	}	
	
	@Override
	public void run() {
		// Each pass calls performInstall afresh, and the saved state makes it resume rather than
		// start over.
		while (true) {
			try {
				performInstall();
			} catch (Exception e) {
				Logger2.error("Error en instalacion de sincronizador (InstallDownloadTask)", e);
				
				// Both connections are closed and nulled even if only one failed, so
				// connectDatabases rebuilds both writers and migrators.
				SqlUtil.closeConnectionQuietly(localConnection);
				SqlUtil.closeConnectionQuietly(remoteConnection);
				localConnection = null;
				remoteConnection = null;
				
				// Retry on lost connections
				if (SqlUtil.isConnectionLost(e) || e instanceof ConnectionFailureException) {
					// Connection failures go straight into another attempt with no wait in
					// between.
					continue;
				}
				
				// Any other error ends the task; the listener is called on the UI thread with the
				// error text.
				UiThread.post(() -> onInstallError(e));
				return;
			}
			// No error
			UiThread.post(() -> {
				onInstallSuccess();
			});
			return;
		}
	}
	
	/**
	 * Main method for download & install, can be called in case of error, will resume download
	 * from last table being processed
	 */
	public void performInstall() throws Exception {
		
		// Setup state
		UiThread.runOnUiThread(() -> showPreparing());
		// posConfig must be the install recorded in the shared config, otherwise nothing is done.
		if (config.ongoingInstallConfig != posConfig)
			throw new IllegalStateException();
		// A fresh install key is only made when starting from stage 0, so a resumed install keeps
		// the key its writers were built with.
		if (posConfig.state == 0) {
			config.regenerateInstallKey();
			config.save();
		}
		
		DatabaseSchema dbSchema = DatabaseSchema.load(config.profileName);
		
		TableConfig tableConfig = config.loadDomainData();
		
		connectDatabases();
		
		// Stage 0 prepares the new point of sale's configuration in the master database.
		if (posConfig.state == 0) {
			// Verificar id de pto.venta
			Statement remoteStmt = remoteConnection.createStatement();
			// posId is joined into the SQL text as a number; an existing row means the point of
			// sale is already there, so this whole block is skipped.
			ResultSet r = remoteStmt.executeQuery("SELECT 1 FROM puntoventa WHERE id = " + posConfig.posId);
			// Everything is written only when createNew is set and no row with that id exists;
			// otherwise the stage just moves to 1.
			if (posConfig.createNew && ResultSetUtils.isEmpty(r)) {
				// Auto-commit is off so all writes of this stage form one transaction, which
				// setAutoCommit(true) near the end commits.
				remoteConnection.setAutoCommit(false);
				remoteStmt.execute("INSERT INTO puntoventa SET id = " + posConfig.posId + ",numero = " + posConfig.posId + ",nombre = " + SqlUtils.quoteString(posConfig.posName) + ",no_separar_precios = " + (posConfig.noSeparatePrices ? 1 : 0));
				// Copies configuration rows of sourcePosId to the new point of sale; maps filled
				// by one copy are read by later ones, so the order of these calls must be kept.
				if (posConfig.copyFromPos) {
					// Config table "puestos"
					MySqlUtil.insertQueryRowsSimple(remoteConnection, "puestos", "SELECT * FROM puestos WHERE puntoventa = " + posConfig.sourcePosId, this::cleanPuestosRow);
					MySqlUtil.insertQueryRowsSimple(remoteConnection, "fam_puestos", "SELECT * FROM fam_puestos WHERE puntoventa = " + posConfig.sourcePosId, this::cleanFamPuestosRow);
					// Config table "almacenes"
					Map almacenesMap = new HashMap();
					// The last two arguments name the id column read on both sides, and
					// almacenesMap collects the id pairs that articulo_almacen and zonas need.
					MySqlUtil.insertQueryRows(remoteConnection, "almacenes", "SELECT * FROM almacenes WHERE id_puntoventa = " + posConfig.sourcePosId, (map) -> cleanAlmacenesRow(map), almacenesMap, "id", "id");
					MySqlUtil.insertQueryRowsSimple(remoteConnection, "articulo_almacen", "SELECT * FROM articulo_almacen WHERE id_puntoventa = " + posConfig.sourcePosId, (map) -> cleanArticuloAlmacenRow(almacenesMap, map));
					// Config table "zonas"
					Map zonasMap = new HashMap();
					MySqlUtil.insertQueryRows(remoteConnection, "zonas", "SELECT * FROM zonas WHERE puntoventa = " + posConfig.sourcePosId, (map) -> cleanZonasRow(almacenesMap, map), zonasMap, "id", "id");
					// Config table "mesas"
					MySqlUtil.insertQueryRowsSimple(remoteConnection, "mesas", "SELECT * FROM mesas WHERE puntoventa = " + posConfig.sourcePosId, (map) -> cleanMesasRow(zonasMap, map));
					if (posConfig.separateCompany) {
						// Mark all config empresas as not used
						remoteWriter.removeSlaveFromList("empresas", "ptosventa", posConfig.posId, null);
						// Copy the companies of the source point of sale
						MySqlUtil.insertQueryRowsSimple(remoteConnection, "empresas",
								"SELECT * FROM empresas WHERE FIND_IN_SET(" + posConfig.sourcePosId + ", REPLACE(ptosventa, ' ', '')) > 0",
								this::cleanEmpresasRow
						);
					}
					// Config table parametros
					MySqlUtil.insertQueryRowsSimple(remoteConnection, "parametros", "SELECT * FROM parametros WHERE puntoventa = " + posConfig.sourcePosId, this::cleanParametrosRow);
					
					// Optional tables, failures are ignored
					try {
						// parametros2, botones, codescape, impresoras and impaux may fail without
						// stopping the install; an SQLException is discarded.
						MySqlUtil.insertQueryRowsSimple(remoteConnection, "parametros2", "SELECT * FROM parametros2 WHERE puntoventa = " + posConfig.sourcePosId, this::cleanParametros2Row);
					} catch (SQLException e) {

					}
					
					try {
						MySqlUtil.insertQueryRowsSimple(remoteConnection, "botones", "SELECT * FROM botones WHERE puntoventa = " + posConfig.sourcePosId, this::cleanBotonesRow);
					} catch (SQLException e) {

					}
					
					// Created outside the try so impresoras can read it even when the codescape
					// copy fails and leaves it empty.
					Map codescapeMap = new HashMap();
					try {
						MySqlUtil.insertQueryRows(remoteConnection, "codescape", "SELECT * FROM codescape WHERE puntoventa = " + posConfig.sourcePosId, (map) -> cleanCodescapeRow(map), codescapeMap, "id", "id");
					} catch (SQLException e) {

					}
					try {
						MySqlUtil.insertQueryRowsSimple(remoteConnection, "impresoras", "SELECT * FROM impresoras WHERE puntoventa = " + posConfig.sourcePosId, (map) -> cleanImpresoraRow(codescapeMap, map));
					} catch (SQLException e) {

					}
					try {
						MySqlUtil.insertQueryRowsSimple(remoteConnection, "impaux", "SELECT * FROM impaux WHERE puntoventa = " + posConfig.sourcePosId, (map) -> cleanImpauxRow(map));
					} catch (SQLException e) {

					}
					// Config table "art_puntosventa"
					MySqlUtil.insertQueryRowsSimple(remoteConnection, "art_puntosventa", "SELECT * FROM art_puntosventa WHERE id_puntoventa = " + posConfig.sourcePosId, (map) -> cleanArtPuntosVentaRow(map));
					// Config table "fracc_puntosventa"
					MySqlUtil.insertQueryRowsSimple(remoteConnection, "fracc_puntosventa", "SELECT * FROM fracc_puntosventa WHERE id_puntoventa = " + posConfig.sourcePosId, (map) -> cleanFraccPuntosVentaRow(map));
					
					// Tables with a point of sale list column: mark the rows of the source point of sale as used
					for (Map.Entry<String, TableInfo> ti: tableConfig.getTables().entrySet()) {
						// Every table with a list column (getOrder) other than empresas gets the
						// new id dropped, then added to rows that list the source; empresas is
						// handled by its own branches. E.g. source 3, new 7: a row listing "3, 5"
						// also gains 7.
						TableFlags tableFlags = dbSchema.getFlags(ti.getValue().getName());
						if (tableFlags != null && tableFlags.getOrder() != null && tableFlags.getOrder().length() > 0 && !tableFlags.getName().equals("empresas")) {
							remoteWriter.removeSlaveFromList(tableFlags.getName(), tableFlags.getOrder(), posConfig.posId, null);
							remoteWriter.appendSlaveId(tableFlags.getName(), tableFlags.getOrder(), posConfig.posId, "FIND_IN_SET(" + posConfig.sourcePosId + ", REPLACE(" + SqlUtils.quoteName(tableFlags.getOrder()) + ", ' ', '')) > 0");
						}
					}
					
				} else {
					// Without a copy, a minimal setup is created: post 1 if missing, one
					// warehouse, one zone, and in some cases a company and an employee.
					ResultSet cnt = remoteStmt.executeQuery("SELECT COUNT(*) cnt FROM puestos WHERE id = 1 AND puntoventa = " + posConfig.posId);
					cnt.first();
					if (cnt.getInt("cnt") == 0) {
						remoteStmt.execute("INSERT INTO puestos SET puntoventa = " + posConfig.posId + ",id = '1',numero = '1',nombre = 'Puesto 1',ivaincluidoventas = '1',pventaivaincluido = '1',serietkt = 'B',rutaimagenes = '/mnt/sdcard/tpv/imagenestpv',modeloqt = '',rutacf = '',seriefactpv = 'A'");
					}
					remoteStmt.execute("INSERT INTO almacenes SET id_puntoventa = " + posConfig.posId + ",nombre = 'Almacen 1'", Statement.RETURN_GENERATED_KEYS);
					r = remoteStmt.getGeneratedKeys();
					r.first();
					// The generated warehouse id is read back so the zone can point to it.
					int almacenId = r.getInt(1);
					r.close();
					// id2 is a random 10-character value taken from MD5(RAND()).
					remoteStmt.execute("INSERT INTO zonas SET puntoventa = " + posConfig.posId + ",ptosventa = " + posConfig.posId + ",id2 = SUBSTRING(MD5(RAND()) FROM 1 FOR 10),id_almacen = " + almacenId + ",nombre = 'Zona 1',tarifa = '1'");
					if (posConfig.separateCompany) {
						// Mark all config empresas as not used
						remoteWriter.removeSlaveFromList("empresas", "ptosventa", posConfig.posId, null);
						// Create a default company
						remoteStmt.execute("INSERT INTO empresas SET nombre = 'Empresa por defecto', ptosventa = " + posConfig.posId + ",imagen1='',imagen2='',slogan='',slogan2='',cuentas=''");
					}
					// The employee id comes from posId, e.g. posId 7 gives 700001; INSERT IGNORE
					// and the delete before the access insert let the stage be run twice without
					// duplicates.
					int newEmpId = posConfig.posId * 100000 + 1;
					remoteStmt.execute("INSERT IGNORE INTO cl011997 SET id = " + newEmpId + ",tipo = 'EMPLEADO',nombre = 'Empleado 1',ptosventa = '" + posConfig.posId + "',puestos = '1,2,3,4,5,6,7,8,9,10',cajon = '1',siempre = '',obser = '',oculta = '0'");
					remoteStmt.execute("DELETE FROM accesos WHERE funcion = 'ADMINISTRA' AND usuario = " + newEmpId);
					remoteStmt.execute("INSERT INTO accesos SET funcion = 'ADMINISTRA', usuario = " + newEmpId);
				}
				
				// Without a separate company the new point of sale is listed only on the company
				// with companyId.
				if (!posConfig.separateCompany) {
					// Mark all config empresas as not used
					remoteWriter.removeSlaveFromList("empresas", "ptosventa", posConfig.posId, null);
					// Mark only the selected company as used
					remoteWriter.appendSlaveId("empresas", "ptosventa", posConfig.posId, "id = " + posConfig.companyId);
				}
				
				// restrictToPos adds the new point of sale to the row with id 1 in cl011997 and
				// sets NID100000 inactive in every parametros row with that key, whatever its
				// point of sale.
				if (posConfig.restrictToPos) {
					remoteWriter.appendSlaveId("cl011997", "ptosventa", posConfig.posId, "id = 1");
					// Desactiva el parametro NID100000
					remoteStmt.execute("UPDATE parametros SET activo = 0 WHERE clave = 'NID100000'");
				}
				// NID100000 is created inactive for post 0 of this point of sale unless that row
				// already exists.
				if (posConfig.createNew) {
					// Crea el parametro NID100000
					ResultSet hasParams = remoteStmt.executeQuery("SELECT * FROM parametros WHERE clave = 'NID100000' AND puesto = 0 AND puntoventa = " + posConfig.posId);
					if (!hasParams.first()) {
						remoteStmt.execute("INSERT INTO parametros SET clave = 'NID100000', activo = 0, puesto = 0, puntoventa = " + posConfig.posId);
					}
				}
				// Switching auto-commit back on commits all stage-0 writes.
				remoteConnection.setAutoCommit(true);
			}

			posConfig.state = 1;
			posConfig.tableIndex = 0;
			posConfig.rowOffset = 0;
			config.save();
		}

		// Stage 1: sync tables and triggers on the master, this slave's registration, then a fresh
		// local copy of all tables.
		if (posConfig.state == 1) {

			// Bring the remote sync tables and triggers up to date, then register this install there
			remoteStore.migrateSchema();
			remoteStore.instrumentDatabase();
			
			remoteWriter.registerSlave();

			// The local objects are dropped before copyAllTables so the local copy is built from
			// the master's tables alone.
			localWriter.dropAllObjects();

			MySqlUtil.copyAllTables(localConnection, remoteConnection, false, TpvConfig.compressTables);

			// Import parameters on next start
			if (!AppFlags.lite) {
				// Settings are imported on the next start only when an existing configuration is
				// reused, meaning a copy or an existing point of sale.
				if (posConfig.copyFromPos || !posConfig.createNew) {
					TpvConfig.load();
					TpvConfig.importParamsOnStart = true;
					TpvConfig.save();
				}
			}
			
			remoteWriter.stampSequences();
			remoteWriter.initAllDownloads();

			posConfig.state = 2;
			posConfig.tableIndex = 0;
			posConfig.rowOffset = 0;
			config.save();
		}
		
		// Listed after stage 1, so it reflects the copied schema; tables missing locally are
		// skipped in stages 2 and 4.
		List<String> localTables = DatabaseHelper.listAllTables(localConnection);
		
		// With importData, these tables are not copied in stage 2 but only queued with
		// queueOldRows; several of them are truncated and refilled in stage 5.
		String ignoredTables[] = new String[] {
			"p1011997", "p2011997", "q1011997", "q2011997", "cobros_p1",
			"logos", "logos2", "cu011997",
			"b4011997",
			"stock",
			"x1011997", "x2011997", "y1011997", "y2011997",
			"linea_tiempo", "logos_debug",
			"tbai_xmls",
			"aeat_registros_facturacion",
			"detalles_pedido_p1", "selriren_p1",
			"res_dataf",
			"v1011997"
		};
		
		// Copy table data from the master, resuming at the saved table and row
		if (posConfig.state == 2) {

			// tableIndex is a position in this key order, so resuming relies on getTables()
			// keeping the same order between attempts.
			ArrayList<String> tables = new ArrayList<String>(tableConfig.getTables().keySet());
			progress.setSteps(tables);
			
			for (int i = 0; i < tables.size(); i++) {
				
				// Reconnect if a connection was lost
				connectDatabases();
				
				TableInfo tableInfo = tableConfig.getTable(tables.get(i));
				TableFlags tableFlags = dbSchema.getFlags(tables.get(i));
				
				tableInfo.getPrimaryKey();
				
				// Only the table at the saved index runs; finishing it moves the index on by one,
				// so earlier tables are skipped on resume.
				if (posConfig.tableIndex == i) {
					if (localTables.contains(tableInfo.getName())) {
						
						if (posConfig.importData && ArrayUtils.contains(ignoredTables, tableInfo.getName())) {

							remoteWriter.queueOldRows(tableInfo.getName());
							
						} else {

							// Builds the WHERE condition for the copy; e.g. posId 7 with slave key
							// puntoventa and filter x gives "1=1 AND ((puntoventa = 7) OR (x =
							// 7))" with the names quoted.
							String vc = "1=1";
							
							// Limit copied rows to this point of sale
							if (posConfig.restrictToPos) {
								if (tableFlags.getSlaveKey() != null) {
									vc += " AND ((" + SqlUtils.quoteName(tableFlags.getSlaveKey()) + " = " + posConfig.posId + ")";
									if (tableFlags.getFilter() != null)
										vc += " OR (" + SqlUtils.quoteName(tableFlags.getFilter()) + " = " + posConfig.posId + ")";
									vc += ")";
								}
								if (tableFlags.getOrder() != null) {
									// As in the query at 380, spaces in the list column are
									// stripped here, so "3, 7" matches 3 and 7.
									vc += " AND FIND_IN_SET(" + posConfig.posId + ", REPLACE(" + SqlUtils.quoteName(tableFlags.getOrder()) + ", ' ', ''))";
								}
								// filterByOwner only takes effect together with restrictToPos and
								// tables that have an alias column.
								if (posConfig.filterByOwner) {
									if (tableFlags.getAlias() != null)
										vc += " AND (" + SqlUtils.quoteName(tableFlags.getAlias()) + " = " + posConfig.ownerId + ")";
								}
							}
							
							final int tableIndex = i;
							// Copies in chunks of 5000 rows, starting at the saved rowOffset; the
							// first callback only moves the dialog, while the second saves the
							// restart offset.
							ChunkedTableOps.copyChunks(new DumpRunner(MySqlPaths.getBinDir(), MySqlPaths.getCaFile()), localConnection, remoteConnection, tableInfo.getName(), tableInfo.getPrimaryKey(), posConfig.rowOffset, 5000, 0, vc,
								(total, current) -> progress.setProgress("Importando datos", tableInfo.getName(), current, total, tableIndex, tables.size()),
								(total, current) -> updateProgress(current, total)
							);
								
						}
					}
					// Saving i + 1 before the next table means a completed table is never copied
					// again.
					posConfig.tableIndex = i + 1;
					posConfig.rowOffset = 0;
					config.save();
				}
			}
			
			posConfig.state = 3;
			posConfig.tableIndex = 0;
			posConfig.rowOffset = 0;
			config.save();
		}
			
		// Stage 3 sorts out per-point-of-sale prices for restricted installs.
		if (posConfig.state == 3) {

			connectDatabases();
			
			if (posConfig.restrictToPos) {
				Statement remoteStmt = remoteConnection.createStatement();
				// Returns the point of sale's no_separar_precios only when more than one point of
				// sale with a non-zero id exists, otherwise 1.
				ResultSet r = remoteStmt.executeQuery("SELECT IF((SELECT COUNT(*) FROM puntoventa WHERE id != 0) > 1, `no_separar_precios`, 1) AS `no_separar_precios` FROM puntoventa WHERE id = " + posConfig.posId);
				// Prices are separate only when the row exists and the value is 0; e.g. a single
				// point of sale yields 1, so separarPrecios is false.
				boolean separarPrecios = !(r.first() && r.getInt("no_separar_precios") != 0);
				if (!separarPrecios) {
					// Without separate prices the per-point-of-sale price rows are deleted both
					// locally and on the master.
					MySqlUtil.executeSql(localConnection, "DELETE FROM art_puntosventa WHERE id_puntoventa = " + posConfig.posId);
					MySqlUtil.executeSql(remoteConnection, "DELETE FROM art_puntosventa WHERE id_puntoventa = " + posConfig.posId);
					MySqlUtil.executeSql(localConnection, "DELETE FROM fracc_puntosventa WHERE id_puntoventa = " + posConfig.posId);
					MySqlUtil.executeSql(remoteConnection, "DELETE FROM fracc_puntosventa WHERE id_puntoventa = " + posConfig.posId);
				} else {
					// With separate prices, the local article prices and the agotado flag are
					// overwritten with this point of sale's values from art_puntosventa.
					MySqlUtil.executeSql(localConnection, "UPDATE at011997 art "
							+ "JOIN art_puntosventa ap ON (ap.id_art = art.id AND ap.id_puntoventa = " + posConfig.posId + ") "
							+ "SET "
							+ "art.pre_vent = ap.pre_vent ,"
							+ "art.pre_vent2 = ap.pre_vent2 ,"
							+ "art.pre_vent3 = ap.pre_vent3 ,"
							+ "art.pre_vent4 = ap.pre_vent4 ,"
							+ "art.pre_vent5 = ap.pre_vent5 ,"
							+ "art.pre_comb = ap.pre_comb ,"
							+ "art.pre_comb2 = ap.pre_comb2 ,"
							+ "art.pre_comb3 = ap.pre_comb3 ,"
							+ "art.pre_comb4 = ap.pre_comb4 ,"
							+ "art.pre_comb5 = ap.pre_comb5 ,"
							+ "art.agotado = ap.agotado ");
					// Same for fracciones, matching by article and fraction with this point of
					// sale's fracc_puntosventa rows.
					MySqlUtil.executeSql(localConnection, "UPDATE fracciones fr "
							+ "JOIN fracc_puntosventa fp ON (fp.id_art = fr.id_art AND fp.id_fracc = fr.id_fracc AND fp.id_puntoventa = " + posConfig.posId + ") "
							+ "SET "
							+ "fr.precio = fp.pre_vent ,"
							+ "fr.precio2 = fp.pre_vent2 ,"
							+ "fr.precio3 = fp.pre_vent3 ,"
							+ "fr.precio4 = fp.pre_vent4 ,"
							+ "fr.precio5 = fp.pre_vent5 ,"
							+ "fr.pre_comb = fp.pre_comb ,"
							+ "fr.pre_comb2 = fp.pre_comb2 ,"
							+ "fr.pre_comb3 = fp.pre_comb3 ,"
							+ "fr.pre_comb4 = fp.pre_comb4 ,"
							+ "fr.pre_comb5 = fp.pre_comb5 ");
				}
			}
			
			posConfig.state = 4;
			posConfig.tableIndex = 0;
			posConfig.rowOffset = 0;
			config.save();
		}
		
		// Reset the dbsync columns of the copied rows
		if (posConfig.state == 4) {

			// Stage 4 resumes by table index, but a table that was cut off is updated again from
			// its first row.
			ArrayList<String> tables = new ArrayList<String>(tableConfig.getTables().keySet());

			for (int i = 0; i < tables.size(); i++) {
				if (posConfig.tableIndex == i) {
					TableInfo tableInfo = tableConfig.getTable(tables.get(i));
					if (localTables.contains(tableInfo.getName())) {
						progress.setProgress("Actualizando columnas", tableInfo.getName(), 0L, 0L, 0L, 0L);
						List columns = new ArrayList();
						// Each pair is a column and the SQL expression to store;
						// __dbsync_master_pk is set from the row's own primary key.
						columns.add(Pair.of("__dbsync_seq", "NULL"));
						columns.add(Pair.of("__dbsync_master_pk", SqlUtils.quoteName(tableInfo.getPrimaryKey())));
						columns.add(Pair.of("__dbsync_dirty", "1"));
						columns.add(Pair.of("__dbsync_pending_upload", "0"));
						columns.add(Pair.of("__dbsync_partial", "0"));
						columns.add(Pair.of("__dbsync_master_partial", "0"));
						columns.add(Pair.of("__dbsync_uploader_id", "NULL"));
						columns.add(Pair.of("__dbsync_inserted_flag", "0"));
						final int tableIndex = i;
						ChunkedTableOps.updateInChunks(
								localConnection,
								SqlUtil.quoteIdentifier(tableInfo.getName()),
								SqlUtil.quoteIdentifier(tableInfo.getPrimaryKey()),
								null,
								columns,
								3000,
								0,
								(total, done) -> progress.setProgress("Actualizando columnas - Quedan " + (total - done) + " filas", tableInfo.getName(), done, total, tableIndex, tableConfig.getTables().size()));
					}

					posConfig.tableIndex = i + 1;
					posConfig.rowOffset = 0;
					config.save();
				}
			}
			
			posConfig.state = 5;
			posConfig.tableIndex = 0;
			posConfig.rowOffset = 0;
			config.save();
		}
		
		// Import extra data
		
		if (posConfig.state == 5) {
			// Import tickets, CC, logs, etc
			
			if (posConfig.importData) {
				
				// Stage 5 replaces local transactional data with this point of sale's recent rows
				// from the master, selected into temporary tables first.
				MySqlUtil.executeSql(localConnection, "truncate table p1011997");
				MySqlUtil.executeSql(localConnection, "truncate table p2011997");
				MySqlUtil.executeSql(localConnection, "truncate table cobros_p1");
				MySqlUtil.executeSql(localConnection, "truncate table logos");
				MySqlUtil.executeSql(localConnection, "truncate table logos2");
				MySqlUtil.executeSql(localConnection, "truncate table cu011997");
				MySqlUtil.executeSql(localConnection, "truncate table stock");
				MySqlUtil.executeSql(localConnection, "truncate table res_dataf");
						
				// Temporary tables exist per connection, so they are dropped first in case they
				// are left over from an earlier try on the same connection.
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_p1011997");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_p2011997");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_cobros_p1");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_logos");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_logos2");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_cu011997");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_stock");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_res_dataf");

				// The owner filter applies only when filterByOwner is set and p1011997 has an
				// alias column; otherwise the condition is 1=1.
				final String tmp_p1011997_cond = ""
					+ (posConfig.filterByOwner && dbSchema.getFlags("p1011997").getAlias() != null ?
					"p1." + SqlUtils.quoteName(dbSchema.getFlags("p1011997").getAlias()) + " = " + posConfig.ownerId :
					"1=1"
					)
					;

				// Keeps only rows of this point of sale whose enlazado is not 'S'; the next tables
				// join against this selection.
				MySqlUtil.executeSql(remoteConnection, "create temporary table tmp_p1011997 engine=myisam "
					+ "as SELECT p1.* "
					+ "FROM p1011997 p1 "
					+ "WHERE puntoventa = " + posConfig.posId + " "
					+ "AND ("
					+ tmp_p1011997_cond
					+ ") "
					+ "AND enlazado != 'S'");
				// Child rows are kept only when their n_parte is among the selected p1011997 rows.
				MySqlUtil.executeSql(remoteConnection, "create temporary table tmp_p2011997 engine=myisam as "
					+ "SELECT p2.* "
					+ "FROM p2011997 p2 " 
					+ "JOIN tmp_p1011997 p1 ON (p1.n_parte = p2.n_parte) "
					+ "WHERE p2.puntoventa = " + posConfig.posId);
				MySqlUtil.executeSql(remoteConnection, "create temporary table tmp_cobros_p1 engine=myisam as "
					+ "SELECT cp1.* "
					+ "FROM cobros_p1 cp1 "
					+ "JOIN tmp_p1011997 p1 ON (p1.n_parte = cp1.n_parte) "
					+ "WHERE cp1.puntoventa = " + posConfig.posId);
				// A LEFT JOIN keeps logos linked to a selected document, plus MODEFECTIV entries
				// whose id_cierre is 0.
				MySqlUtil.executeSql(remoteConnection, "create temporary table tmp_logos engine=myisam as " 
					+ "SELECT lg.* "
					+ "FROM logos lg "
					+ "LEFT JOIN tmp_p1011997 p1 ON (p1.n_parte = lg.id_doc) " 
					+ "WHERE lg.puntoventa = " + posConfig.posId + " "
					+ "AND (p1.n_parte IS NOT NULL "
					+ "OR (lg.tipo = 'MODEFECTIV' AND lg.id_cierre = 0))");
				MySqlUtil.executeSql(remoteConnection, "create temporary table tmp_logos2 engine=myisam as "
					+ "SELECT lg2.* "
					+ "FROM logos2 lg2 "
					+ "JOIN tmp_logos lg ON (lg.id = lg2.cab) "
					+ "WHERE lg2.puntoventa = " + posConfig.posId);
				// Keeps rows of this point of sale whose cliente is not 1 and whose estado is not
				// 'L'.
				MySqlUtil.executeSql(remoteConnection, "create temporary table tmp_cu011997 engine=myisam as "
					+ "SELECT cu.* " 
					+ "FROM cu011997 cu "
					+ "WHERE cliente != 1 "
					+ "AND estado <> 'L' "
					+ "AND cu.puntoventa = " + posConfig.posId);
				// Keeps the latest stock row per article, warehouse and both characteristics; <=>
				// matches NULL to NULL, so rows without characteristics still join.
				MySqlUtil.executeSql(remoteConnection, "create temporary table tmp_stock engine=myisam "
					+ "as SELECT st.* "
					+ "FROM stock st "
					+ "JOIN ( "
					+ "SELECT st2.id_almacen, st2.id_articulo, st2.caracteristica1, st2.caracteristica2, MAX(st2.fecha) AS fecha "
					+ "FROM stock st2 WHERE st2.id_puntoventa = " + posConfig.posId
					+ " GROUP BY st2.id_articulo, st2.id_almacen, st2.caracteristica1, st2.caracteristica2 "
					+ ") st2 ON (st.id_almacen = st2.id_almacen "
					+ "AND st.id_articulo = st2.id_articulo "
					+ "AND st.caracteristica1 <=> st2.caracteristica1 "
					+ "AND st.caracteristica2 <=> st2.caracteristica2 "
					+ "AND st.fecha = st2.fecha) "
					+ "WHERE st.id_puntoventa = " + posConfig.posId);
				MySqlUtil.executeSql(remoteConnection, "create temporary table tmp_res_dataf engine=myisam "
					+ "as SELECT rd.* "
					+ "FROM res_dataf rd "
					+ "JOIN tmp_p1011997 p1 ON (p1.n_parte = rd.n_parte) "
					+ "WHERE rd.puntoventa = " + posConfig.posId);
					
				// The copies run with auto-commit off on the remote connection, which reads from
				// the temporary tables.
				remoteConnection.setAutoCommit(false);
				
				progress.setProgress("Importando datos", "p1011997", 0L, 0L, 0L, 0L);
				MySqlUtil.copyTableData(localConnection, "p1011997", remoteConnection, "tmp_p1011997");
				progress.setProgress("Importando datos", "p2011997", 0L, 0L, 0L, 0L);
				MySqlUtil.copyTableData(localConnection, "p2011997", remoteConnection, "tmp_p2011997");
				progress.setProgress("Importando datos", "cobros_p1", 0L, 0L, 0L, 0L);
				MySqlUtil.copyTableData(localConnection, "cobros_p1", remoteConnection, "tmp_cobros_p1");
				progress.setProgress("Importando datos", "logos", 0L, 0L, 0L, 0L);
				MySqlUtil.copyTableData(localConnection, "logos", remoteConnection, "tmp_logos");
				progress.setProgress("Importando datos", "logos2", 0L, 0L, 0L, 0L);
				MySqlUtil.copyTableData(localConnection, "logos2", remoteConnection, "tmp_logos2");
				progress.setProgress("Importando datos", "cu011997", 0L, 0L, 0L, 0L);
				MySqlUtil.copyTableData(localConnection, "cu011997", remoteConnection, "tmp_cu011997");
				progress.setProgress("Importando datos", "stock", 0L, 0L, 0L, 0L);
				MySqlUtil.copyTableData(localConnection, "stock", remoteConnection, "tmp_stock");
				progress.setProgress("Importando datos", "res_dataf", 0L, 0L, 0L, 0L);
				MySqlUtil.copyTableData(localConnection, "res_dataf", remoteConnection, "tmp_res_dataf");
				remoteConnection.setAutoCommit(true);
				
				// The temporary tables are dropped once the data has been copied.
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_p1011997");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_p2011997");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_cobros_p1");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_logos");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_logos2");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_cu011997");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_stock");
				MySqlUtil.executeSql(remoteConnection, "drop temporary table if exists tmp_res_dataf");
			}
			
			posConfig.state = 6;
			posConfig.tableIndex = 0;
			posConfig.rowOffset = 0;
			config.save();
		}
		
		// Configuration & finalizing
		
		if (posConfig.state == 6) {
			// Stage 6 resets the local migration state so the local schema is brought up to date.
			progress.setProgress("Finalizando", "", 0L, 0L, 0L, 0L);

			// Reset schema version
			MySqlUtil.executeSqlQuietly(localConnection, "UPDATE schema_config SET `value` = 0 WHERE `key` = 'schema_version'");
			
			// Clear local migration status
			new DatabaseMigrator().clearStatus();

			MySqlUtil.executeSqlQuietly(localConnection, "UPDATE parametros2 SET valor = NOW() WHERE clave = 'APP_FECHA_ANULADO_AVISO_VERSION'");
			
			// The local dbsync tables are dropped before upgradeAll runs.
			localStore.dropDbsyncTables();
			localStore.upgradeAll();
			
			// No stage handles state 7, so a later call to performInstall only shows the dialog,
			// connects and lists tables.
			posConfig.state = 7;
			posConfig.tableIndex = 0;
			posConfig.rowOffset = 0;
			config.save();
		}
		
	}

}
