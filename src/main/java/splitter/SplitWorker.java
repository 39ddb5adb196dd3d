package splitter;

import app.bd.ChunkedTableOps;
import app.bd.DatabaseHelper;
import app.bd.SqlUtil;
import app.ui2.Logger2;
import dump.DumpRunner;
import app.errors.ConnectionException;
import app.errors.ConnectionFailureException;
import lombok.SneakyThrows;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits the source database: rows chosen by tableCondition are copied into a temporary database
 * on the destination server, then deleted from the source, and the temporary database is renamed
 * to the destination name. Every step is guarded by reachStep or reachSubStep, so an interrupted
 * run resumes at the last saved step.
 */
public class SplitWorker {

	public Thread worker;

	public boolean cancelled;

	public String statusMessage;

	/**
	 * Progreso de la operacion actual, rango [0.0, 1.0]. Se recalcula
	 * en cada importacion de tabla.
	 */
	public double stepProgress;
	public double totalProgress;

	public Throwable failure;

	SplitConfig cfg;


	public SplitWorker(SplitConfig cfg) {
		this.cfg = cfg;
	}

	/**
	 * Devuelve la condicion SQL que debe cumplirse en una tabla para
	 * indicar que los datos de la tabla necesitan ser copiados.
	 */
	private String tableCondition(String table) {
		String tmpDatabase = tempDatabaseName();

		// Lower-casing makes the table matching below case-insensitive.
		table = table.toLowerCase();

		/*
		 * Tabla cierres - desde fecha
		 */
		if (table.equals("cierres"))
			return "id <> 0 AND fecha < " + SqlUtil.toDateTimeLiteral(cfg.thresholdDate);
		
		// ids de cierres incluidos en la nueva base
		String condCierresIds =
			"SELECT id FROM " + SqlUtil.quoteIdentifier(tmpDatabase) + ".tmp_cierres_incluidos";

		if (table.equals("v1011997"))
			return "id <> 0 AND fecha_fac < " + SqlUtil.toDateTimeLiteral(cfg.thresholdDate);

		// ids de v1011997 incluidos en la nueva base
		String condV1Ids =
			"SELECT id FROM " + SqlUtil.quoteIdentifier(tmpDatabase) + ".tmp_v1_incluidos";

		// This condition reads tmp_cierres_incluidos and tmp_v1_incluidos, so steps 250 and 251
		// must have built those tables before step 252 evaluates it. A null or 0 id_factura means
		// no invoice and does not exclude the row.
		if (table.equals("p1011997"))
			return "n_parte <> 0 AND enlazado = 'S' AND " +
					"id_cierre IN (" + condCierresIds + ") AND " +
					"(id_factura IS NULL OR id_factura = 0 OR id_factura IN (" + condV1Ids + "))";

		// n_parte de p1011997 incluidos en la nueva base
		String condP1Nparte =
			"SELECT n_parte FROM " + SqlUtil.quoteIdentifier(tmpDatabase) + ".tmp_p1_incluidos";

		if (table.equals("p2011997"))
			return "n_parte IN (" + condP1Nparte + ")";

		// Reads tmp_cierres_incluidos and tmp_p1_incluidos, which is why step 253 runs after step
		// 252.
		if (table.equals("b4011997"))
			return "id_cierre IN (" + condCierresIds + ") AND " +
					"(id_v1 IS NULL OR id_v1 = 0 OR id_v1 IN (" + condP1Nparte + "))";

		// ids de b4011997 incluidos en la nueva base
		String condB4Id =
			"SELECT id FROM " + SqlUtil.quoteIdentifier(tmpDatabase) + ".tmp_b4_incluidos";

		if (table.equals("movimientos_cambio"))
			return "id_cierre IN (" + condCierresIds + ")";

		if (table.equals("cajonaut"))
			return "id_cierre_caja IN (" + condCierresIds + ")";

		if (table.equals("logos"))
			return "id_cierre IN (" + condCierresIds + ") AND " +
					"(id_doc IS NULL OR id_doc = 0 OR id_doc IN (" + condP1Nparte + "))";

		// Rows with cab = 0 are chosen by date. Every other row follows its parent: the logos
		// condition is evaluated again against the logos table of the connection's database.
		if (table.equals("logos2"))
			return "(cab = 0 AND fecha < " + SqlUtil.toDateTimeLiteral(cfg.thresholdDate) + ") OR " +
					"(cab IN (SELECT id FROM logos WHERE " + tableCondition("logos") + "))";

		// "0" selects no rows, so only the structure from step 200 reaches the new database.
		// Because no keys are copied, step 400 deletes nothing from this table either.
		if (table.equals("logos_debug"))
			return "0";

		if (table.equals("cobros_p1"))
			return "id_cierre IN (" + condCierresIds + ") AND " +
					"n_parte IN (" + condP1Nparte + ")";

		if (table.equals("cu011997"))
			return "estado <> 'L' " +
					"AND id_cierre IN (" + condCierresIds + ") " +
					"AND (id_apunte IS NULL or id_apunte = 0 OR id_apunte IN (" + condB4Id + "))";

		if (table.equals("detalles_pedido_p1"))
			return "n_parte IN (" + condP1Nparte + ")";

		if (table.equals("selriren_p1"))
			return "n_parte IN (" + condP1Nparte + ")";

		if (table.equals("impresion"))
			return "0";

		/*
		 * Tabla reservas - desde fecha
		 */
		if (table.equals("reservas"))
			return "fecha_fac < " + SqlUtil.toDateTimeLiteral(cfg.thresholdDate);

		if (table.equals("res_dataf"))
			return "n_parte IN (" + condP1Nparte + ")";

		if (table.equals("tbai_xmls"))
			return "n_parte IN (" + condP1Nparte + ") AND purgado = 1";

		if (table.equals("aeat_registros_facturacion"))
			return "0";

		/*
		 * Tabla x1011997 - copiar con condicion
		 */
		if (table.equals("x1011997"))
			return "fecha_fac < " + SqlUtil.toDateTimeLiteral(cfg.thresholdDate);

		/*
		 * Tabla x2011997 - copiar con condicion
		 */
		// ids de x1011997 incluidos en la nueva base
		String condX1Ids =
			"SELECT id FROM " + SqlUtil.quoteIdentifier(tmpDatabase) + ".tmp_x1_incluidos";

		if (table.equals("x2011997"))
			return "idcab IN (" + condX1Ids + ")";

		// Any table not listed above is copied in full.
		return "1";
	}

	/**
	 * Devuelve la condicion SQL que debe cumplirse en una tabla para
	 * que sus datos tengan que ser borrados.
	 */
	private String needsDeletion(String table) {
		tempDatabaseName();

		table = table.toLowerCase();

		if (table.equals("cierres"))
			return "1";

		if (table.equals("v1011997"))
			return "1";

		if (table.equals("p1011997"))
			return "1";

		if (table.equals("p2011997"))
			return "1";

		if (table.equals("b4011997"))
			return "1";

		if (table.equals("movimientos_cambio"))
			return "1";

		if (table.equals("cajonaut"))
			return "1";

		if (table.equals("logos"))
			return "1";

		if (table.equals("logos2"))
			return "1";

		if (table.equals("logos_debug"))
			return "1";

		if (table.equals("cobros_p1"))
			return "1";

		if (table.equals("cu011997"))
			return "1";

		if (table.equals("detalles_pedido_p1"))
			return "1";

		if (table.equals("selriren_p1"))
			return "1";

		if (table.equals("impresion"))
			return "1";

		if (table.equals("reservas"))
			return "1";

		if (table.equals("res_dataf"))
			return "1";

		if (table.equals("tbai_xmls"))
			return "1";

		if (table.equals("aeat_registros_facturacion"))
			return "1";

		if (table.equals("x1011997"))
			return "1";

		if (table.equals("x2011997"))
			return "1";

		// Unlisted tables return "0" and step 400 skips them, so their rows stay in the source.
		// For listed tables, "1" does not mean delete everything: step 400 also requires the
		// primary key to be present in the copied table.
		return "0";
	}

	/**
	 * stepProgress is copiedRows / totalRows; for example, 500 of 2000 rows gives 0.25.
	 */
	private void reportCopyProgress(String table, long totalRows, long copiedRows) {
		Logger2.debug("Processed " + copiedRows + " rows for table " + table);
		stepProgress = ((double) copiedRows) / totalRows;
	}

	/**
	 * Stores the next chunk position in step3 and saves it, so a resumed copy of this table starts
	 * after the last finished chunk.
	 */
	private void advanceStep(long step, long subStep) {
		cfg.step3 = subStep + 1;
		cfg.save();
	}

	/**
	 * @param table it is written to the log
	 * @param totalRows total rows to delete
	 * @param deletedRows rows deleted so far
	 */
	private void reportDeleteProgress(String table, long totalRows, long deletedRows) {
		stepProgress = ((double) deletedRows) / totalRows;
		Logger2.info("Processed " + deletedRows + " rows for table " + table);
	}

	/**
	 * Clearing worker here makes isRunning report false once the run ends, whatever its outcome.
	 */
	private void runInThread() {
		runWithRetry();
		worker = null;
	}

	private void setStatus(String status) {
		statusMessage = status;
		Logger2.info(status);
	}

	/**
	 * dst selects the destination host, port and credentials; otherwise the source ones are used.
	 * An empty db gives a server-level connection, used for existence checks and for creating or
	 * dropping databases.
	 */
	Connection openConnection(boolean dst, String db) throws SQLException {
		String host = dst ? cfg.dstDbHost : cfg.srcDbHost;
		int port = dst ? cfg.dstDbPort : cfg.srcDbPort;
		final String username;
		final String password;
		if (dst) {
			username = cfg.dstDbUsername;
			password = cfg.dstDbPassword;
		} else {
			username = cfg.srcDbUsername;
			password = cfg.srcDbPassword;
		}
		int timeout = 5000;
		return SqlUtil.connect(host, port, db, username, password, 1,
				timeout, 0, false, false, true);
	}

	/**
	 * Borra la base de datos temporal del servidor de destino y el
	 * fichero INI.
	 */
	public void prepareTempDatabase() throws SQLException {
		String tempDb = tempDatabaseName();

		Connection dstCon = openConnection(true, "");
		DatabaseHelper.dropDatabaseIfExists(dstCon, tempDb);

		cfg.deleteIniFile();
	}

	public boolean isRunning() {
		// The field is read once because another thread may set it to null between the null check
		// and isAlive.
		Thread worker = this.worker;
		return worker != null && worker.isAlive();
	}

	public void cancel() {
		stopAndJoin();
		cfg.paused = true;
		cfg.save();
	}

	@SneakyThrows
	public void splitDatabase() throws SQLException {
		// The temporary name is derived from the destination name, so a resumed run finds the same
		// database again.
		String tempDb = tempDatabaseName();

		DumpRunner bridge = new DumpRunner(cfg.mysqlBinDir, cfg.caFile);

		// Validation runs outside the try below, so a validation failure keeps the INI file, and
		// runWithRetry then saves it as paused.
		cfg.validate();

		try {

			/*
			 * Paso 100 - Comprobar que la base de datos de origen existe y
			 * la de destino no, y crear la base de datos temporal.
			 */
			if (reachStep(100)) {
				Connection srcCon = openConnection(false, "");
				Connection dstCon = openConnection(true, "");

				setStatus("Comprobando que la base de datos de origen exista...");
				if (!DatabaseHelper.databaseExists(dstCon, cfg.srcDbName))
					throw new IllegalArgumentException("La base de datos de origen no existe.");

				setStatus("Comprobando que la base de datos de destino no exista...");
				if (DatabaseHelper.databaseExists(dstCon, cfg.dstDbName))
					throw new IllegalArgumentException("La base de datos de destino ya existe.");

				setStatus("Creando base de datos...");
				DatabaseHelper.dropDatabaseIfExists(dstCon, tempDb);
				DatabaseHelper.createDatabase(dstCon, tempDb);

				srcCon.close();
				dstCon.close();
			}

		} catch (RuntimeException | SQLException e) {
			// Una perdida de conexion no es fatal aqui
			if (!SqlUtil.isConnectionLost(e)) {
				// Any other error in step 100 removes the INI file. Because the file is then gone,
				// runWithRetry does not write a paused state back.
				cfg.deleteIniFile();
				throw e;
			}
		}

		// These connections are opened outside the step guards because every later step uses them,
		// including on resume.
		Connection srcCon = openConnection(false, cfg.srcDbName);
		Connection dstCon = openConnection(true, tempDb);

		/*
		 * Nombres de las tablas de la base de datos de origen, sin las
		 * tablas dbsync_.
		 */
		List<String> tables = DatabaseHelper.listTables(srcCon, cfg.srcDbName);
		// Iterates over a copy so that removing entries from tables does not break the loop. The
		// dbsync_ tables are neither copied nor deleted.
		for (String tableName : new ArrayList<String>(tables)) {
			if (tableName.startsWith("dbsync_"))
				tables.remove(tableName);
		}

		/*
		 * Paso 200 - Crear estructura de las tablas.
		 */
		if (reachStep(200)) {
			setStatus("Creando estructura de tablas");

			// Clears anything an interrupted earlier attempt of this step left in the temporary
			// database before the structure is recreated.
			DatabaseHelper.dropAllObjects(dstCon, tempDb);

			List<String> backupParameters = new ArrayList<String>();
			backupParameters.add("--skip-triggers");
			backupParameters.add("--skip-routines");
			backupParameters.add("--skip-events");
			// Structure only, without triggers, routines or events; the data is copied in step
			// 300.
			backupParameters.add("--no-data");

			bridge.dumpTables(
					cfg.srcDbHost, cfg.srcDbPort, cfg.srcDbName,
					cfg.srcDbUsername, cfg.srcDbPassword, tables,
					backupParameters, null,
					cfg.dstDbHost, cfg.dstDbPort, tempDb,
					cfg.dstDbUsername, cfg.dstDbPassword, null,
					"SET wait_timeout = 300;");
		}

		/*
		 * Paso 250 - Generar las tablas temporales de ids de cierres.
		 */
		if (reachStep(250)) {
			// Steps 250 to 254 must keep this order. The p1011997 condition reads the cierres and
			// v1011997 key tables, and the b4011997 condition reads the cierres and p1011997 ones.
			// Each step drops its table first, so repeating a step does not fail on an existing
			// table.
			setStatus("Creando tablas temporales: tmp_cierres_incluidos");
			SqlUtil.executeSql(srcCon,
					"DROP TABLE IF EXISTS " + SqlUtil.quoteIdentifier(tempDb) + ".tmp_cierres_incluidos");

			SqlUtil.executeSql(srcCon,
					"CREATE TABLE " + SqlUtil.quoteIdentifier(tempDb) + ".tmp_cierres_incluidos " +
							"(id INT, INDEX id (id)) AS " +
							"SELECT id FROM cierres WHERE " + tableCondition("cierres"));
		}
		// Advances 0.2 per key table. The value is set even when the step is skipped on resume.
		stepProgress = 0.2;

		/*
		 * Paso 251 - Generar las tablas temporales de ids de v1011997.
		 */
		if (reachStep(251)) {
			setStatus("Creando tablas temporales: tmp_v1_incluidos");
			SqlUtil.executeSql(srcCon,
					"DROP TABLE IF EXISTS " + SqlUtil.quoteIdentifier(tempDb) + ".tmp_v1_incluidos");

			SqlUtil.executeSql(srcCon,
					"CREATE TABLE " + SqlUtil.quoteIdentifier(tempDb) + ".tmp_v1_incluidos " +
							"(id INT, INDEX id (id)) AS " +
							"SELECT id FROM v1011997 WHERE " + tableCondition("v1011997"));
		}
		stepProgress = 0.4;

		/*
		 * Paso 252 - Generar las tablas temporales de n_parte of p1011997.
		 */
		if (reachStep(252)) {
			setStatus("Creando tablas temporales: tmp_p1_incluidos");
			SqlUtil.executeSql(srcCon,
					"DROP TABLE IF EXISTS " + SqlUtil.quoteIdentifier(tempDb) + ".tmp_p1_incluidos");

			SqlUtil.executeSql(srcCon,
					"CREATE TABLE " + SqlUtil.quoteIdentifier(tempDb) + ".tmp_p1_incluidos " +
							"(n_parte INT, INDEX id (n_parte)) AS " +
							"SELECT n_parte FROM p1011997 WHERE " + tableCondition("p1011997"));
		}
		stepProgress = 0.6;

		/*
		 * Paso 253 - Generar las tablas temporales de ids de b4011997.
		 */
		if (reachStep(253)) {
			setStatus("Creando tablas temporales: tmp_b4_incluidos");
			SqlUtil.executeSql(srcCon,
					"DROP TABLE IF EXISTS " + SqlUtil.quoteIdentifier(tempDb) + ".tmp_b4_incluidos");

			SqlUtil.executeSql(srcCon,
					"CREATE TABLE " + SqlUtil.quoteIdentifier(tempDb) + ".tmp_b4_incluidos " +
							"(id INT, INDEX id (id)) AS " +
							"SELECT id FROM b4011997 WHERE " + tableCondition("b4011997"));
		}
		stepProgress = 0.8;

		/*
		 * Paso 254 - Generar las tablas temporales de ids de x1011997.
		 */
		if (reachStep(254)) {
			setStatus("Creando tablas temporales: tmp_x1_incluidos");
			SqlUtil.executeSql(srcCon,
					"DROP TABLE IF EXISTS " + SqlUtil.quoteIdentifier(tempDb) + ".tmp_x1_incluidos");

			SqlUtil.executeSql(srcCon,
					"CREATE TABLE " + SqlUtil.quoteIdentifier(tempDb) + ".tmp_x1_incluidos " +
							"(id INT, INDEX id (id)) AS " +
							"SELECT id FROM x1011997 WHERE " + tableCondition("x1011997"));
		}

		/*
		 * Paso 300 - Copiar los datos de cada tabla que cumplen su condicion.
		 */
		if (reachStep(300)) {
			for (int i = 0; i < tables.size(); ++i) {
				String table = tables.get(i);

				// The copy fills the first half of totalProgress: with 10 tables, table 3 reports
				// 3 / 20 = 0.15.
				totalProgress = i / (tables.size() * 2.0d);
				stepProgress = 0.0;

				if (reachSubStep(300, i)) {
					// Only key types starting with int, shortint or bigint count as numeric. Any
					// other key type, or no key at all, sends the table through mysqldump instead.
					String primaryKey = DatabaseHelper.getPrimaryKeyColumn(srcCon, cfg.srcDbName, table);
					boolean primaryKeyNumericEquality;
					if (primaryKey != null) {
						String pkType = DatabaseHelper.getColumnTypeOf(srcCon, table, primaryKey);
						primaryKeyNumericEquality = pkType.startsWith("int") ||
								pkType.startsWith("shortint") ||
								pkType.startsWith("bigint");
					} else {
						primaryKeyNumericEquality = false;
					}
					String condition = tableCondition(table);

					setStatus("Copiando datos de tabla: " + table);
					Logger2.info("Condicion: " + condition);
					Logger2.info("PK: " + primaryKey);
					Logger2.info("PK es numerico: " + primaryKeyNumericEquality);

					/*
					 * Con PK numerica se copia por bloques; si no, con una
					 * llamada a mysqldump para la tabla.
					 */
					if (primaryKey != null && primaryKeyNumericEquality) {
						// cfg.step3 is Long.MIN_VALUE when reachSubStep has just started this
						// table, or the saved chunk position when a run resumes it.
						ChunkedTableOps.copyChunks(bridge, dstCon, srcCon, table, primaryKey, cfg.step3, 200, 50, condition,
							(totalRows, copiedRows) -> reportCopyProgress(table, totalRows, copiedRows),
							(step, subStep) -> advanceStep(step, subStep));
					} else {
						bridge.dumpTables(
								cfg.srcDbHost, cfg.srcDbPort, cfg.srcDbName, cfg.srcDbUsername, cfg.srcDbPassword, 
								Arrays.asList(table),
								Arrays.asList("--complete-insert",
										"--no-create-db",
										"--no-create-info",
										"--skip-triggers",
										"--skip-routines",
										"--skip-comments",
										"--hex-blob",
										"--skip-lock-tables",
										"--where=" + condition ),
								null,
								cfg.dstDbHost, cfg.dstDbPort, tempDb, cfg.dstDbUsername, cfg.dstDbPassword, null,
								"SET wait_timeout = 300;");
					}
				}

			}

		}

		/*
		 * Paso 400 - Borrar de la base de datos de origen los datos copiados,
		 * tabla por tabla.
		 */
		if (reachStep(400)) {
			for (int i = 0; i < tables.size(); ++i) {
				String table = tables.get(i);

				if (reachSubStep(400, i)) {

					// Deletion fills the second half: with 10 tables, table 3 reports (10 + 3) /
					// 20 = 0.65.
					totalProgress = (tables.size() + i) / (tables.size() * 2.0d);
					stepProgress = 0;

					// A table flagged by needsDeletion must have a numeric primary key. Any other
					// table makes this step throw, and runWithRetry then saves the process as
					// paused.
					String condition = needsDeletion(table);
					if (condition.equals("0"))
						continue;

					String primaryKey = DatabaseHelper.getPrimaryKeyColumn(srcCon, cfg.srcDbName, table);
					boolean primaryKeyNumericEquality;
					if (primaryKey != null) {
						String pkType = DatabaseHelper.getColumnTypeOf(srcCon, table, primaryKey);
						primaryKeyNumericEquality = pkType.startsWith("int") ||
								pkType.startsWith("shortint") ||
								pkType.startsWith("bigint");
					} else {
						primaryKeyNumericEquality = false;
					}

					setStatus("Eliminando datos copiados de tabla: " + table);
					Logger2.info("Condicion: " + condition);
					Logger2.info("PK: " + primaryKey);
					Logger2.info("PK es numerico: " + primaryKeyNumericEquality);

					/*
					 * Solo se borran, por bloques, las filas cuya PK esta en la
					 * tabla copiada a la base de datos temporal.
					 */
					if (primaryKey != null && primaryKeyNumericEquality) {
						// Requiring the key in the temporary copy means only rows that actually
						// reached the new database are removed from the source.
						String neverId =
								SqlUtil.quoteIdentifier(primaryKey) + " IN " +
								"(SELECT " + SqlUtil.quoteIdentifier(primaryKey) +
								" FROM " + SqlUtil.quoteIdentifier(tempDb)
								+ "." + SqlUtil.quoteIdentifier(table) + ")";

						String wherePart =
								"((" + condition + ")" +
								" AND " +
								"(" + neverId + "))";

						ChunkedTableOps.deleteInChunks(srcCon, SqlUtil.quoteIdentifier(table), table, SqlUtil.quoteIdentifier(primaryKey),
							wherePart, 200, 50,
							(totalRows, deletedRows) -> reportDeleteProgress(table, totalRows, deletedRows));
					} else
						throw new IllegalStateException("Caso no soportado E38249");
				}
			}
		}
		stepProgress = 0.0;

		/*
		 * Paso 550 - Borrar las tablas temporales de ids de cierres.
		 */
		if (reachStep(550)) {
			setStatus("Borrando tablas temporales: tmp_cierres_incluidos");
			// dstCon is connected to the temporary database, so these unqualified names drop the
			// key tables built in steps 250 to 254 before the rename.
			SqlUtil.executeSql(dstCon, "DROP TABLE IF EXISTS tmp_cierres_incluidos");
		}

		/*
		 * Paso 551 - Borrar las tablas temporales de ids de v1011997.
		 */
		if (reachStep(551)) {
			setStatus("Borrando tablas temporales: tmp_v1_incluidos");
			SqlUtil.executeSql(dstCon, "DROP TABLE IF EXISTS tmp_v1_incluidos");
		}

		/*
		 * Paso 552 - Borrar las tablas temporales de n_parte de p1011997.
		 */
		if (reachStep(552)) {
			setStatus("Borrando tablas temporales: tmp_p1_incluidos");
			SqlUtil.executeSql(dstCon, "DROP TABLE IF EXISTS tmp_p1_incluidos");
		}

		/*
		 * Paso 553 - Borrar las tablas temporales de id of b4011997.
		 */
		if (reachStep(553)) {
			setStatus("Borrando tablas temporales: tmp_b4_incluidos");
			SqlUtil.executeSql(dstCon, "DROP TABLE IF EXISTS tmp_b4_incluidos");
		}

		/*
		 * Paso 554 - Borrar las tablas temporales de id of x1011997.
		 */
		if (reachStep(554)) {
			setStatus("Borrando tablas temporales: tmp_x1_incluidos");
			SqlUtil.executeSql(dstCon, "DROP TABLE IF EXISTS tmp_x1_incluidos");
		}


		/*
		 * Paso 590 - Comprobar que la base de datos "nueva" no exista en el servidor de destino.
		 */
		if (reachStep(590)) {
			setStatus("Comprobando que la base de datos de destino no exista...");
			// Checked again just before renaming, because a paused run may resume long after step
			// 100.
			if (DatabaseHelper.databaseExists(dstCon, cfg.dstDbName))
				throw new IllegalArgumentException("La base de datos de destino ya existe.");
		}

		/*
		 * Paso 591 - Renombrar la base de datos temporal al nombre de destino.
		 */
		if (reachStep(591)) {
			setStatus("Renombrando base de datos...");
			DatabaseHelper.renameDatabase(dstCon, tempDb, cfg.dstDbName, true);
		}
		
		/*
		 * Paso 599 - Borrar el fichero INI al terminar.
		 */
		if (reachStep(599)) {
			// This is the last step, so a failure before it leaves the INI file in place for a
			// restart to resume from.
			cfg.deleteIniFile();
		}
	}

	public void start4() {
		worker = new Thread(() -> runInThread());
		worker.start();
	}

	public void stopAndJoin() {
		Thread worker = this.worker;
		if (worker != null && worker.isAlive()) {
			// cancelled makes runWithRetry stop instead of retrying or pausing on the exception
			// caused by the interrupt. join then waits for the worker to finish.
			cancelled = true;
			worker.interrupt();
			try {
				worker.join();
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		this.worker = null;
	}

	/**
	 * Runs splitDatabase until it completes, is cancelled, or fails with something other than a
	 * lost connection. A lost connection restarts it at once, without waiting, and the saved steps
	 * let the rerun skip finished work.
	 */
	public void runWithRetry() {
		while (true) {
			try {
				failure = null;
				splitDatabase();
				break;

			} catch (Exception e) {
				if (cancelled)
					break;

				if (SqlUtil.isConnectionLost(e)) {
					statusMessage = "No hay conexion con el servidor, reintentando...";
					Logger2.warn("No hay conexion con el servidor, reintentando...");
					continue;
				}

				failure = e;
				// Connection errors, and runs whose INI file is already gone, are not saved as
				// paused, since saving would write the INI file again.
				if (!(e instanceof ConnectionException) && !(e instanceof ConnectionFailureException)
						&& cfg.iniFileExists()) {
					// Pausar tras el error
					cfg.paused = true;
					cfg.save();
				}
				break;
			}
		}
	}

	private String tempDatabaseName() {
		return "tmp_" + cfg.dstDbName;
	}

	boolean reachStep(long step3) {
		return cfg.reachStep(step3);
	}

	boolean reachSubStep(long step3, long step4) {
		return cfg.reachSubStep(step3, step4);
	}
}
