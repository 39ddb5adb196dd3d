/*
 * Mirrors bookings from a remote booking API into the local reservas table and reports
 * point-of-sale events back to that API. A background thread started by startThreads polls
 * bookings from today onwards, matches them to local rows and tables through syncLoop and
 * syncBooking, and inserts or updates rows. A watchdog thread reads the same one-element timestamp
 * array and logs thread dumps when the sync thread stops advancing it. The public methods (guest
 * count, bill, walk-in, tables, status) each open their own connection and call the API directly.
 * The static lock serialises a sync cycle, section loading and walk-in creation.
 */
package app.booking;

import app.model.AppParamDefinitions;

import app.ui2.SqlUtils;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.pendientes;

import app.bd.ResultSetUtils;

import okhttp3.OkHttpClient;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.ui2.Logger2;
import logging.Logger3;

import org.apache.commons.dbutils.DbUtils;
import org.apache.commons.lang3.time.FastDateFormat;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.logging.HttpLoggingInterceptor;

import restoo.RestooBooking;
import restoo.RestooSection;
import restoo.RestooTable;

import restooapi.BillBody;
import restooapi.BillRequest;
import restooapi.BookingCreateRequest;
import restooapi.BookingStatusBody;
import restooapi.BookingUpdateRequest;
import restooapi.SeatDetails;
import restooapi.SeatRequest;
import restooapi.SeatSlot;
import restooapi.TablesBody;
import restooapi.TablesUpdate;
import restooapi.WalkInBody;

import app.net.HttpClient;
import util.ThreadUtils;

import app.trazas.ObjectUtil;

/**
 * Each instance builds its own HTTP client and API proxy, and keeps its own section cache in
 * sections and loaded. The lock and the enabled flag are static, so every instance shares them.
 */
public class RestooSync {
	/**
	 * Gets every HTTP line at BODY level through logLine, so full request and response bodies end
	 * up here; threadDumpLog gets only the watchdog's thread dumps.
	 */
	public static final Logger3 log = Logger3.getLogger("restoo",-2);
	public static final Logger3 threadDumpLog = Logger3.getLogger("restoo_threaddump",-2);

	/**
	 * Formats the from/to dates of the booking query, which carry no time part. It also parses the
	 * far-future end date that syncLoop uses.
	 */
	public static final FastDateFormat dateFormat = FastDateFormat.getInstance("yyyy-MM-dd");
	public static final FastDateFormat dateTimeFormat = FastDateFormat.getInstance("yyyy-MM-dd HH:mm");
	public static final FastDateFormat timeFormat = FastDateFormat.getInstance("HH:mm");

	/**
	 * Held for a whole sync cycle, a section reload and a walk-in request, so none of these
	 * overlap even when called from different threads.
	 */
	public static final Object lock = new Object();
	/**
	 * A second switch on top of isSyncEnabled: startThreads starts nothing unless this is true.
	 */
	public static boolean enabled = false;

	/**
	 * Filled only by loadSections and searched by findSection; it keeps its previous array when a
	 * reload fails.
	 */
	private RestooSection[] sections;
	/**
	 * Set false at the start of every locked reload and true only after a parsed response, so a
	 * failed request makes the next refreshSections try again.
	 */
	private boolean loaded;
	private BookingApi api;

	/** The production addresses; a run points serverUrl at its own server. */
	public static String serverUrl = "https://api.myrestoo.net/api/winex/";
	public static String devServerUrl = "https://api-dev.myrestoo.net/api/default/";

	public RestooSync(){
		OkHttpClient.Builder clientBuilder = HttpClient.newBuilder();
		HttpLoggingInterceptor logging = new HttpLoggingInterceptor(RestooSync::logLine);
		logging.setLevel(HttpLoggingInterceptor.Level.BODY);
		clientBuilder.addInterceptor(logging);

		// The base URL is chosen once, here, from the untrimmed restaurant parameter: only an
		// exact "develop" selects devServerUrl. Changing the parameter later has no effect on an
		// existing instance.
		api = new Retrofit.Builder()
			.client(
				clientBuilder.build()
			)
			.baseUrl(
				AppParamDefinitions.restooRestaurant.getString().equals("develop")?devServerUrl:serverUrl
			)
			.addConverterFactory(
				retrofit2.converter.gson.GsonConverterFactory.create()
			)
			.build()
			.create(BookingApi.class)
		;
	}

	/**
	 * Adapter passed to the logging interceptor, so that HTTP traffic goes to the restoo log
	 * rather than the interceptor's default output.
	 */
	private static void logLine(String logText){
		log.info(logText);
	}

	/**
	 * Guards fetchBookings: a null body or a body without a bookings member throws. syncLoop
	 * catches the exception and logs it, so that cycle writes nothing to the database.
	 */
	private void checkBody(JsonObject response){
		if (response==null){
			throw new RuntimeException("Null response body");
		}

		if (response.get("bookings")==null){
			throw new RuntimeException("Field missing: bookings");
		}
	}

	/**
	 * Checks every 5 seconds how long ago syncLoop last stamped lastTs[0]. The limit is twice the
	 * poll interval plus 5000 ms, so a 10000 ms interval warns after 25000 ms. The warning repeats
	 * on every check until the stamp moves again, and the loop never ends.
	 */
	private static void watchdogLoop(long[] lastTs){
		while (true){
			long elapsed = System.currentTimeMillis() - lastTs[0];
			if (elapsed > AppParamDefinitions.restooInterval.getInt()*2+5_000){
				String msg = "El thread de Restoo no responde desde hace "+elapsed+"ms. Thread dump:\n\n"+ThreadUtils.dumpThreads();
				threadDumpLog.warn(msg);
			}

			ThreadUtils.sleep(5_000);
		}
	}

	/**
	 * Keeps one connection and one statement across cycles, and reopens both only when the
	 * connection is null or closed. lastTs is stamped when there is no database, when no bookings
	 * come back, or when a cycle completes. It is not stamped when a cycle fails, so repeated
	 * failures show up in the watchdog log.
	 */
	private void syncLoop(long[] lastTs){
		java.sql.Connection mysqlConnection = null;
		Statement statement = null;

		while (true){
			try {
				if (mysqlConnection==null || mysqlConnection.isClosed()){
					mysqlConnection = Database.getConnection();
					if (mysqlConnection==null || mysqlConnection.isClosed()){
						Logger2.warn("No hay conexión a la BD en thread de Restoo. Esperando al siguiente ciclo...");
						log.warn("No hay conexión a la BD en thread de Restoo. Esperando al siguiente ciclo...");
						// Stamping here keeps a missing database from being reported as a hung
						// thread.
						lastTs[0] = System.currentTimeMillis();
					} else {
						statement = mysqlConnection.createStatement();
					}
				}

				if (mysqlConnection!=null && !mysqlConnection.isClosed()){
					try {
						synchronized (lock){
							long t0 = System.currentTimeMillis();
							// Asks for every booking from today through 9999-12-31. HTTP or body
							// errors surface as RuntimeException, which takes the catch that rolls
							// back and closes the connection.
							List<RestooBooking> reservations = this.fetchBookings(new Date(),dateFormat.parse("9999-12-31"));
							long t1 = System.currentTimeMillis();
							if (reservations.isEmpty()){
								AppUtils.logEvent(mysqlConnection,"RESTOO","TIEMPOS RESTOO","","",0,0.0,0,true,"t1 = "+(t1-t0)+", \nreservations.isEmpty() == true");
								lastTs[0] = System.currentTimeMillis();
							} else {
								// The IN list starts with NULL so that every booking id can be
								// appended as ",id" with no special first case. NULL never matches
								// anything. Only rows with no local sale, or whose sale is not
								// linked ('S'), and dated today or later are loaded. Rows outside
								// this filter are therefore invisible to syncBooking.
								String whereClause = "SELECT r.* FROM reservas r LEFT JOIN p1011997 p1 ON (p1.n_parte = r.id_factura) WHERE r.beldato_id IS NOT NULL AND r.beldato_id IN (NULL";
								for (RestooBooking reservation: reservations){
									whereClause += ","+SqlUtils.quoteString(reservation.beldatoId);
								}
								whereClause += ") ";

								whereClause += "AND (p1.n_parte IS NULL OR p1.enlazado <> 'S') ";

								whereClause += "AND r.fecha_fac >= '"+SqlUtils.DATE_FORMAT.format(new Date())+" 00:00:00' ";

								// Uses the statement created when the connection opened.
								// syncBooking seeks back and forth in this result set for every
								// booking, so it is read many times rather than once.
								ResultSet reservationsResultSet = statement.executeQuery(
									whereClause
								);

								long t2 = System.currentTimeMillis();

								// Loads all local tables with their room type once per cycle on a
								// separate statement, closed after the loop. syncBooking looks
								// tables up in it by numero, nombre and id.
								ResultSet tablesResultSet = mysqlConnection.createStatement().executeQuery("SELECT m.id, m.id2, m.numero, m.nombre, m.tipo, m.sala, z.tipo AS zona_tipo FROM mesas m INNER JOIN zonas z ON (m.sala = z.id)");
								long t3 = System.currentTimeMillis();

								// An exception from one booking leaves this loop, so the later
								// bookings wait for the next cycle.
								for (RestooBooking reservation: reservations){
									this.syncBooking(reservation,reservationsResultSet,tablesResultSet,mysqlConnection);
								}
								tablesResultSet.getStatement().close();

								AppUtils.logEvent(mysqlConnection,"RESTOO","TIEMPOS RESTOO","","",0,0.0,0,true,"t1 = "+(t1-t0)+", \nt2 = "+(t2-t1)+", \nt3 = "+(t3-t2)+", \nt4 = "+(System.currentTimeMillis()-t3)+", \n");
								lastTs[0] = System.currentTimeMillis();
							}
						}
					} catch (Exception ex){
						// Any failure inside the cycle rolls back and closes the connection, then
						// rethrows to the outer catches. The check at the top of the next cycle
						// then sees it closed and reopens it.
						DbUtils.rollbackAndCloseQuietly(mysqlConnection);
						throw ex;
					} finally {
						// Restores autocommit only while the connection is still open; after the
						// rollback above it is closed, and this step is skipped.
						if (!mysqlConnection.isClosed()){
							mysqlConnection.setAutoCommit(true);
						}
					}
				}
			} catch (SQLException ex){
				// Se descarta la conexión para reabrirla en el siguiente ciclo:
				Logger2.error("Error en thread de Restoo", ex);
				log.error("Error en thread de Restoo", ex);
				// Dropping the reference forces a fresh connection and statement on the next
				// cycle.
				mysqlConnection = null;
			} catch (ParseException ex){
				Logger2.error("Error en thread de Restoo", ex);
				log.error("Error en thread de Restoo", ex);
			} catch (Exception ex){
				Logger2.error("Error en thread de Restoo", ex);
				log.error("Error en thread de Restoo", ex);
			}

			// Waits the configured interval in milliseconds after every cycle, successful or not.
			ThreadUtils.sleep(AppParamDefinitions.restooInterval.getInt());
		}
	}

	/**
	 * Applies one remote booking to the local rows. Cancelled statuses delete the local rows, and
	 * attended or paid statuses set lineas to 1. Any other status maps the booking's tables to
	 * local ids, reuses rows that point at tables no longer in the booking, and then inserts or
	 * updates one row. Both result sets come from syncLoop, and this method moves their cursors.
	 */
	private void syncBooking(RestooBooking reservation, ResultSet reservationsResultSet, ResultSet tablesResultSet, java.sql.Connection mysqlConnection) throws SQLException, ParseException {
		Statement statement = mysqlConnection.createStatement();

		if (reservation.status.equals("CANCELED") || reservation.status.equals("DELETED") || reservation.status.equals("DECLINED_BY_MERCHANT")){
			// Deletes only when the booking appears in the pre-filtered result set, so rows whose
			// sale is already linked or dated before today are kept.
			if (ResultSetUtils.seek(reservationsResultSet,"beldato_id",reservation.beldatoId)){
				statement.execute(
					"DELETE FROM reservas WHERE beldato_id = "+SqlUtils.quoteString(reservation.beldatoId)
				);
			}

			statement.close();
			return;
		}

		if (reservation.status.equals("ATTENDED") || reservation.status.equals("ACCOUNT_PAID")){
			if (ResultSetUtils.seek(reservationsResultSet,"beldato_id",reservation.beldatoId)){
				statement.execute(
					"UPDATE reservas SET lineas = 1 WHERE beldato_id = "+SqlUtils.quoteString(reservation.beldatoId)
				);
			}

			statement.close();
			return;
		}
		statement.close();

		// A booking with no tables gives an empty id list. The loops below then do nothing, and
		// the row is written with ID_SINTOMA null.
		List<RestooTable> tables = (reservation.tables==null)?new ArrayList<>():reservation.tables;

		// Ids locales de las mesas de la reserva (un único null si alguna no se encuentra):
		List<Integer> idSintomas = new ArrayList<>();

		// Each remote table name is tried first against a local numero and then against nombre.
		// Unmatched names add at most one null. For example, tables "4" and "9", where only numero
		// 4 exists (id 12), give [12, null].
		for (RestooTable table: tables){
			if (ResultSetUtils.seek(tablesResultSet,"numero",table.name)){
				idSintomas.add(
					tablesResultSet.getInt("id")
				);
			} else if (ResultSetUtils.seek(tablesResultSet,"nombre",table.name)){
				idSintomas.add(
					tablesResultSet.getInt("id")
				);
			} else {
				if (!idSintomas.contains(null)){
					idSintomas.add(
						null
					);
				}
			}
		}

		// Mesa de la reserva sin fila propia -> mesa de una fila existente que ya no está en la reserva:
		Map<Integer,Integer> swaps = new HashMap<>();

		{
			// This loop relies on the rows for one booking sitting next to each other after the
			// seek, since it stops at the first row with a different beldato_id.
			ResultSetUtils.seek(reservationsResultSet,"beldato_id",reservation.beldatoId);

			// For every local row of this booking whose table is no longer in the list, the first
			// listed id that has no row yet is recorded in swaps, as listed id to existing id. For
			// example, a row on table 7 and a booking that now lists table 12 give {12=7}. The
			// existing row is then found and updated instead of a new row being inserted.
			while (!ResultSetUtils.isAfterLast(reservationsResultSet) && reservation.beldatoId.equals(reservationsResultSet.getString("beldato_id"))){
				// getInt returns 0 for SQL NULL; wasNull turns that back into null so it compares
				// equal to the null entry of idSintomas.
				Integer idSintoma = reservationsResultSet.getInt("id_sintoma");
				if (reservationsResultSet.wasNull()){
					idSintoma = null;
				}

				if (!idSintomas.contains(idSintoma)){
					// Buscar una mesa de la reserva que aún no tenga fila y volver después a la fila actual:
					int tablePriority = reservationsResultSet.getInt("n_parte");

					for (Integer assignedIdSintoma: idSintomas){
						if (!ResultSetUtils.seekBoth(reservationsResultSet,"beldato_id",reservation.beldatoId,"id_sintoma",assignedIdSintoma)){
							// ESTA es la mesa asignada
							swaps.put(assignedIdSintoma,idSintoma);

							break;
						}
					}

					// seekBoth moved the cursor while testing candidates; seeking by n_parte
					// returns it to the row being examined before next() advances.
					ResultSetUtils.seekInt(reservationsResultSet,"n_parte",tablePriority);
				}

				reservationsResultSet.next();
			}
		}

		String whichTables = ""; // Mesas sugeridas
		Integer assignedIdSintoma = null; // Mesas asignadas
		// Every matched table adds its id2 followed by a comma to whichTables, for example
		// "A1,A2,". Only the last entry of idSintomas, or its swap, decides assignedIdSintoma and
		// so which row is written.
		for (Integer idSintoma: idSintomas){
			assignedIdSintoma = idSintoma;

			if (idSintoma!=null){
				if (!ResultSetUtils.seekInt(tablesResultSet,"id",idSintoma)){
					// Thrown when a matched id cannot be found again in the tables set; syncLoop
					// logs it and skips the remaining bookings of the cycle.
					throw new IllegalStateException("CM-MESAIDNULL-"+1);
				}
				Integer idSala = ObjectUtil.defaultIfNull(tablesResultSet.getInt("sala"),0);
				if (idSala!=null){
					whichTables += tablesResultSet.getString("id2")+",";
				}

				tablesResultSet.getInt("zona_tipo");
			}

			if (swaps.containsKey(idSintoma)){
				assignedIdSintoma = swaps.get(idSintoma);
			}
		}

		// Notifies only when at least one table matched.
		if (!whichTables.isEmpty()){
			AppUtils.notifyTables(whichTables);
		}

		// Decides INSERT or UPDATE. When found, the cursor stays on the matched row, whose n_parte
		// becomes the WHERE parameter at the end.
		boolean found = ResultSetUtils.seekBoth(reservationsResultSet,"beldato_id",reservation.beldatoId,"id_sintoma",assignedIdSintoma);
		if (found){
			reservationsResultSet.getInt("id_factura");
		}

		if (found){
			reservationsResultSet.getString("ESTADO").equals("EN MESA");
		}

		String insert = "";

		if (!found){
			insert += "INSERT INTO reservas SET ";
		} else {
			insert += "UPDATE reservas SET ";
		}

		StringBuilder observacionVisible = new StringBuilder();

		// Turns the numeric occasion code into a Spanish label. Codes not listed add nothing.
		switch (reservation.occasion){
			case "1":
				observacionVisible.append("Ocasión especial: Aniversario de bodas\r\n");
			break;
			case "2":
				observacionVisible.append("Ocasión especial: Cumpleaños\r\n");
			break;
			case "3":
				observacionVisible.append("Ocasión especial: Cita romántica\r\n");
			break;
			case "4":
				observacionVisible.append("Ocasión especial: Encuentro de amigos\r\n");
			break;
			case "5":
				observacionVisible.append("Ocasión especial: Encuentro familiar\r\n");
			break;
			case "6":
				observacionVisible.append("Ocasión especial: Negocios\r\n");
			break;
			case "100":
				observacionVisible.append("Ocasión especial: Otra\r\n");
			break;
		}

		// The visible note collects occasion, petition, allergies, high chairs, baby seats,
		// accessibility and both kinds of notes. Each part is added only when it is present or
		// non-zero.
		if (reservation.petition!=null && !reservation.petition.isEmpty()){
			observacionVisible.append("Petición adicional: ");
			observacionVisible.append(reservation.petition);
			observacionVisible.append("\n");
		}

		if (reservation.hasAllergies){
			observacionVisible.append("Alergias: ").append((reservation.hasAllergies?"SI":"NO")).append("\n");

			if (reservation.allergies!=null){
				observacionVisible.append(reservation.allergies).append("\n");
			}
		}

		if (reservation.highChairs > 0){
			observacionVisible.append("Tronas: ");
			observacionVisible.append(reservation.highChairs);
			observacionVisible.append("\n");
		}

		if (reservation.babySeats > 0){
			observacionVisible.append("Sillitas de bebé: ");
			observacionVisible.append(reservation.babySeats);
			observacionVisible.append("\n");
		}

		if (reservation.accessibleTable){
			observacionVisible.append("Necesita mesa accesible: ").append((reservation.accessibleTable?"SI":"NO")).append("\n");
		}

		if (reservation.clientNotes!=null && !reservation.clientNotes.isEmpty()){
			observacionVisible.append("Observaciones (cliente): ");
			observacionVisible.append(reservation.clientNotes);
			observacionVisible.append("\n");
		}

		if (reservation.internalNotes!=null && !reservation.internalNotes.isEmpty()){
			observacionVisible.append("Observaciones (internas): ");
			observacionVisible.append(reservation.internalNotes);
			observacionVisible.append("\n");
		}

		String pendingNote = pendientes.PENDING_NOTE;

		// FROM_UNIXTIME takes seconds, so reservation.date is written as seconds since the epoch.
		insert += "FECHA_FAC = FROM_UNIXTIME(";
		insert += "?),ENLAZADO = ?,PROVEEDOR = ?,OBSERVACI2 = ?,TELEFONO = ?,KILOMETROS = ?";
		// The client is found by phone or email, as BeldaTo does; 1 (CONTADO) when none matches.
		insert += ",CODCLIENTE = (SELECT id FROM cl011997 WHERE (? <> '' AND (telefono = ? OR telefono2 = ? OR telefono3 = ?)) OR (? <> '' AND email = ?) UNION ALL SELECT 1 LIMIT 1)";
		insert += ",ID_SINTOMA = ?,INTERV_REAL = ?,beldato_id = ?,puntoventa = ?";
		if (found){
			insert += " WHERE n_parte = ?";
		}

		// Null phone and email become empty strings, which disable the matching guards in the
		// client subquery.
		String phone = reservation.phone==null?"":reservation.phone;
		String email = reservation.email==null?"":reservation.email;
		try (java.sql.PreparedStatement ps = mysqlConnection.prepareStatement(insert)){
			// Parameters follow the SQL order: 1 date, 2 linked flag, 3 name, 4 note, 5 phone, 6
			// people, 7-10 phone for the client lookup, 11-12 email, 13 table id, 14 suggested
			// tables, 15 booking id, 16 point of sale, and 17 n_parte only for an UPDATE.
			ps.setLong(1,reservation.date);
			// ENLAZADO is 1 for CONFIRMED or SEATED bookings and 0 for every other status that
			// reaches here.
			ps.setInt(2,(reservation.status.equals("CONFIRMED") || reservation.status.equals("SEATED"))?1:0);
			ps.setString(3,reservation.name);
			ps.setString(4,observacionVisible.toString());
			ps.setString(5,phone);
			ps.setInt(6,reservation.people);
			ps.setString(7,phone);
			ps.setString(8,phone);
			ps.setString(9,phone);
			ps.setString(10,phone);
			ps.setString(11,email);
			ps.setString(12,email);
			// setObject with a null id stores SQL NULL, the case where no table matched.
			ps.setObject(13,assignedIdSintoma);
			ps.setString(14,whichTables);
			ps.setString(15,reservation.beldatoId);
			ps.setString(16,pendientes.puntoVenta);
			if (found){
				ps.setInt(17,reservationsResultSet.getInt("n_parte"));
			}
			ps.executeUpdate();
		}
	}

	/**
	 * Rounds half up at the given decimals. For example, roundTo(12.3456,2) scales to 1234.56,
	 * rounds to 1235 and returns 12.35.
	 */
	private double roundTo(double value, int decimals) {
		double factor = Math.pow(10,decimals);
		return Math.round(value * factor)/factor;
	}

	/**
	 * All three must hold: the active flag on, and non-empty API key and venue after trimming.
	 */
	public boolean isSyncEnabled(){
		if (!AppParamDefinitions.restooActive.getBoolean()){
			return false;
		}

		if (getApiKey().isEmpty()){
			return false;
		}

		return !getVenue().isEmpty();
	}

	/**
	 * Never returns null: when nothing matches, the result is a fresh table whose restooId is "",
	 * which callers test for. The name is compared exactly across the tables of every section. The
	 * break leaves only the inner loop, so a match in a later section replaces an earlier one.
	 */
	public RestooTable findSection(String sectionName) throws IOException {
		RestooTable foundSection = new RestooTable();
		foundSection.restooId = "";

		refreshSections();

		for (RestooSection section: sections){
			for (RestooTable _section: section.tables){
				if (sectionName.equals(_section.name)){
					foundSection = _section;
					break;
				}
			}
		}

		return foundSection;
	}

	/**
	 * Without force, a cached successful load is reused. A non-successful or empty response
	 * returns with loaded still false and the old sections array untouched.
	 */
	public void loadSections(boolean force) throws IOException {
		if (!force && loaded){
			return;
		}

		synchronized(lock){
			loaded = false;

			Response<JsonElement> response = api.getSections(
				getApiKey(),
				getVenue(),
				1
			).execute();

			if (!response.isSuccessful()){
				return;
			}

			if (response.body()==null){
				return;
			}

			sections = new Gson().fromJson(
				response.body(),
				RestooSection[].class
			);

			loaded = true;
		}
	}

	/**
	 * Only the calendar day of each date is sent. An IOException is logged and wrapped in a
	 * RuntimeException, and a non-successful response throws one carrying the response text.
	 */
	public List<RestooBooking> fetchBookings(Date dateStart, Date dateEnd) {
		List<RestooBooking> reservations = new ArrayList<RestooBooking>();

		String from = dateFormat.format(dateStart);
		String to = dateFormat.format(dateEnd);

		try {
			Response<JsonObject> response = api.getBookings(
				getApiKey(),
				getVenue(),
				from,
				to
			).execute();

			if (!response.isSuccessful()){
				throw new RuntimeException(response.toString());
			}

			JsonObject responseBody = response.body();

			checkBody(responseBody);

			Gson mapper = new Gson();

			for (JsonElement booking: responseBody.getAsJsonArray("bookings")){
				reservations.add(
					mapper.fromJson(
						booking,
						RestooBooking.class
					)
				);
			}
		} catch (IOException ex){
			Logger2.error("Error al obtener reservas de Restoo",ex);
			throw new RuntimeException(ex);
		}

		return reservations;
	}

	/**
	 * Both guards must pass. Each successful call starts a new watchdog and a new sync thread.
	 */
	public void startThreads(){
		if (!isSyncEnabled()){
			return;
		}

		if (!enabled){
			return;
		}

		// Última vez que el thread de sincronización completó un ciclo; lo vigila el watchdog.
		long[] lastTs = {System.currentTimeMillis()};

		new Thread(()->{
			watchdogLoop(lastTs);
		},"Restoo WatchDog Thread").start();

		new Thread(()->{
			syncLoop(lastTs);
		},"Restoo Thread").start();
	}

	/**
	 * Despite its name, this only clears imagen_pos on local tables that match the first
	 * reservation row of the invoice. It deletes no row and calls no API.
	 */
	public void deleteReservation(String invoiceId) throws Exception {
		if (!isSyncEnabled()){
			return;
		}

		try (java.sql.Connection mysqlConnection = Database.getConnection()){
			try (Statement statement = mysqlConnection.createStatement()){
				try (ResultSet reservationsResultSet = statement.executeQuery("SELECT id_sintoma FROM reservas WHERE id_factura = "+SqlUtils.quoteString(invoiceId))){
					if (reservationsResultSet.next() && reservationsResultSet.getString("id_sintoma")!=null){
						Database.executeUpdate("update mesas set imagen_pos = '' where imagen_pos = "+ObjectUtil.firstNonNull(new String[]{reservationsResultSet.getString("id_sintoma"),""}));
					}
				}
			}
		}
	}

	/**
	 * A count of 0 is sent as 1. invoiceId must parse as a positive integer, and a non-numeric
	 * value makes parseInt throw. Nothing is sent unless a reservation for the invoice has a
	 * booking id.
	 */
	public void updateGuestCount(String invoiceId, int guestCount) throws SQLException, IOException {
		if (!isSyncEnabled()){
			return;
		}

		if (guestCount==0){
			guestCount = 1;
		}

		if (invoiceId==null||Integer.parseInt(invoiceId)<=0){
			return;
		}

		try (java.sql.Connection mysqlConnection = Database.getConnection()){
			try (Statement statement = mysqlConnection.createStatement()){
				String beldatoId = "";
				try (ResultSet reservationsResultSet = statement.executeQuery("SELECT beldato_id, fecha_fac FROM reservas WHERE id_factura = "+SqlUtils.quoteString(invoiceId))){
					if (reservationsResultSet.next()){
						beldatoId = ObjectUtil.firstNonNull(new String[]{reservationsResultSet.getString("beldato_id"),""});
					}
				}

				if (!beldatoId.isEmpty()){
					BookingCreateRequest reservation = new BookingCreateRequest();
					reservation.booking = new SeatRequest();
					reservation.booking.bookingId = beldatoId;
					reservation.booking.details = new SeatDetails();
					reservation.booking.details.slot = new SeatSlot();
					reservation.booking.details.slot.people = guestCount;

					Response<Void> response = api.updateGuests(
						getApiKey(),
						getVenue(),
						reservation
					).execute();

					if (!response.isSuccessful()){
						throw new RuntimeException(response.toString());
					}
				}
			}
		}
	}

	/**
	 * First clears the table image for the invoice's reservation. The bill is sent only when every
	 * sale linked to the booking has enlazado 'S'; with no such sale rows the bill is still sent.
	 * Per line, impoiva is added when ivainc is 0, then rounded. Lines of 10.00 plus 2.10 VAT
	 * (ivainc 0) and 5.00 (ivainc 1) give 17.10, sent as 1710 cents.
	 */
	public void syncBill(String invoiceId) throws SQLException, IOException {
		if (!isSyncEnabled()){
			return;
		}

		try (java.sql.Connection mysqlConnection = Database.getConnection()){
			try (Statement statement = mysqlConnection.createStatement()){
				String beldatoId = "";
				try (ResultSet reservationResultSet = statement.executeQuery("SELECT beldato_id, id_sintoma FROM reservas WHERE id_factura = "+SqlUtils.quoteString(invoiceId))){
					if (reservationResultSet.next()){
						beldatoId = ObjectUtil.firstNonNull(new String[]{reservationResultSet.getString("beldato_id"),""});
						if (reservationResultSet.getString("id_sintoma")!=null){
							Database.executeUpdate("update mesas set imagen_pos = '' where imagen_pos = "+ObjectUtil.firstNonNull(new String[]{reservationResultSet.getString("id_sintoma"),""}));
						}
					}
				}

				if (!beldatoId.isEmpty()){
					boolean createBill = true;

					try (ResultSet check1 = statement.executeQuery(
						"SELECT enlazado FROM p1011997 WHERE n_parte IN (SELECT id_factura FROM reservas WHERE beldato_id = "+SqlUtils.quoteString(beldatoId)+")"
					)){
						while (check1.next()){
							// One sale not linked with 'S' is enough to skip the bill.
							createBill = createBill && ("S".equals(check1.getString("enlazado")));
						}
					}

					if (!createBill){
						return;
					}

					double amount = 0;
					try (ResultSet lines = statement.executeQuery("SELECT descrip, cantidad, pre_vent, importe, ivainc, impoiva FROM p2011997 WHERE n_parte IN (SELECT id_factura FROM reservas WHERE beldato_id = "+SqlUtils.quoteString(beldatoId)+")")){
						while (lines.next()){
							int hasVat = lines.getInt("ivainc"); // 1 = IVA incluido en el importe; 0 = hay que sumar impoiva
							double _amount = lines.getDouble("importe")+((1-hasVat)*lines.getDouble("impoiva"));
							amount += roundTo(_amount,AppParamDefinitions.amountDecimals.getInt());
						}
					}

					// Converts the total to integer cents for the API.
					int amountToSend = (int)Math.round(amount*100);

					BillBody reservationWithBill = new BillBody();
					reservationWithBill.booking = new BillRequest();
					reservationWithBill.booking.bookingId = beldatoId;
					reservationWithBill.booking.amount = amountToSend;

					Response<Void> response = api.sendBill(
						getApiKey(),
						getVenue(),
						reservationWithBill
					).execute();

					if (!response.isSuccessful()){
						throw new RuntimeException(response.toString());
					}
				}
			}
		}
	}

	/**
	 * Registers a walk-in for a sale that has no reservation yet, when the walk-in option is on.
	 * The sale's table must map to a remote table by numero, or nothing is sent. On success a
	 * local reservation row is inserted with the returned booking id and lineas = 1, so a second
	 * call returns at the existing-row check.
	 */
	public void createWalkIn(String invoiceId) throws Exception {
		if (!isSyncEnabled()){
			return;
		}

		if (invoiceId==null||Integer.parseInt(invoiceId)<=0){
			return;
		}

		if (!AppParamDefinitions.restooWalkInOnCreate.getBoolean()){
			return;
		}

		try (java.sql.Connection mysqlConnection = Database.getConnection()){
			try (Statement statement = mysqlConnection.createStatement()){
				try (ResultSet reservationResultSet = statement.executeQuery("SELECT * FROM reservas WHERE id_factura = "+SqlUtils.quoteString(invoiceId))){
					if (reservationResultSet.next()){
						return;
					}
				}

				int guestCount;
				String tableName;
				int tableId;
				int sectionId;
				int sectionType;

				// LEFT JOINs keep the sale row even without a table. A missing table then reads as
				// null mesaNumero and 0 ids, which the insert turns into NULL.
				try (ResultSet tableResultSet = statement.executeQuery("SELECT p1.kilometros AS comensales, m.id AS mesaId, m.numero AS mesaNumero, z.id AS mesaZonaId, z.tipo AS mesaZonaTipo FROM p1011997 p1 LEFT JOIN mesas m ON (m.id = p1.id_sintoma) LEFT JOIN zonas z ON (z.id = m.sala) WHERE p1.n_parte = "+SqlUtils.quoteString(invoiceId))){
					if (!tableResultSet.next()){
						return;
					}

					guestCount = tableResultSet.getInt("comensales");
					if (guestCount<=0){
						guestCount = 1;
					}

					tableName = tableResultSet.getString("mesaNumero");
					tableId = tableResultSet.getInt("mesaId");
					sectionId = tableResultSet.getInt("mesaZonaId");
					sectionType = tableResultSet.getInt("mesaZonaTipo");
				}

				RestooTable restooSection = tableName==null?null:findSection(tableName);
				if (restooSection==null||restooSection.restooId.isEmpty()){
					return;
				}

				List<String> tables = new ArrayList<String>();
				tables.add(restooSection.restooId);

				// Including the current milliseconds makes the key differ on every call, even for
				// the same invoice.
				String key = Database.encodePassword(Tpvand2Application.getMachineId()+"_"+new Date().getTime()+"_"+invoiceId);
				key = key!=null?key.toLowerCase():"";

				JsonObject responseBody;
				String coverId;

				try {
					synchronized (lock){

						WalkInBody walkin = new WalkInBody();
						walkin.key = key;
						walkin.tables = tables;
						walkin.people = guestCount;

						Response<JsonObject> response = api.addWalkIn(
							getApiKey(),
							getVenue(),
							walkin
						).execute();

						if (!response.isSuccessful()){
							throw new RuntimeException(response.toString());
						}

						responseBody = response.body();

						// When booking_failure is absent, getAsJsonObject returns null and the
						// chained call throws. The empty catch treats that as success and
						// continues.
						try {
							String cause = responseBody.getAsJsonObject("booking_failure").get("cause").getAsString();

							if (cause.equals("SLOT_UNAVAILABLE")){
								Logger2.info("No se puede crear la reserva Walk-In porque estamos fuera del horario de Restoo. (SLOT_UNAVAILABLE)");
							}
							else {
								Logger2.info("No se puede crear la reserva Walk-In por un error de Restoo. ("+cause+")");
							}

							return;
						}
						catch (Exception ex){
							// No hacer nada: No sucede ningún error, así que sigo con la ejecución normal.
						}

						// A null body also throws inside the block above and is swallowed there,
						// so it is reported here.
						if (responseBody==null){
							throw new RuntimeException("Null response body");
						}

						coverId = responseBody.get("booking").getAsJsonObject().get("booking_id").getAsString();
					}
				} catch (Exception ex){
					// Only an exception whose cause message contains SLOT_NOT_AVAILABLE is logged
					// and dropped; every other exception propagates to the caller.
					Throwable cause = ex.getCause();
					if (cause==null||cause.getMessage()==null||!cause.getMessage().contains("SLOT_NOT_AVAILABLE")){
						throw ex;
					}
					Logger2.info("No se puede crear la reserva Walk-In porque estamos fuera del horario de Restoo. ("+cause.getMessage()+")");
					return;
				}

				statement.executeUpdate(
					"INSERT INTO reservas SET "+
						"FECHA_FAC = "+SqlUtils.toDateLiteral(new Date())+", "+
						"ENLAZADO = "+SqlUtils.quoteString("N")+", "+
						"PROVEEDOR = "+SqlUtils.quoteString("WALKIN")+", "+
						"OBSERVACI2 = "+SqlUtils.quoteString("")+", "+
						"TELEFONO = "+SqlUtils.quoteString("")+", "+
						"FECHA_ENT = "+SqlUtils.toDateLiteral(new Date())+", "+
						"KILOMETROS = "+guestCount+", "+
						"CODCLIENTE = 1, "+
						"ID_SINTOMA = "+(tableId!=0?tableId:"NULL")+", "+
						"ID_SECCION = "+(sectionId!=0?sectionId:"NULL")+", "+
						"codigorep = "+(sectionType!=0?sectionType:"NULL")+", "+
						"beldato_id = "+SqlUtils.quoteString(coverId)+", "+
						"id_factura = "+SqlUtils.quoteString(invoiceId)+", "+
						"lineas = 1"
				);
			}
		}
	}

	/**
	 * Collects the remote ids of the tables of every sale linked to the invoice's booking and
	 * replaces the booking's tables with them. Tables without a remote match are skipped, and
	 * nothing is sent when none match. Each lookup goes through findSection, which loads sections
	 * only once unless that load failed.
	 */
	public void updateTables(int invoiceId) throws SQLException, IOException {
		if (!isSyncEnabled()){
			return;
		}

		List<String> tables = new ArrayList<String>();

		try (java.sql.Connection mysqlConnection = Database.getConnection()){
			try (Statement statement = mysqlConnection.createStatement()){
				String beldatoId = "";
				try (ResultSet reservationResultSet = statement.executeQuery("SELECT beldato_id, fecha_fac FROM reservas WHERE id_factura = "+SqlUtils.quoteInt(invoiceId))){
					if (reservationResultSet.next()){
						beldatoId = ObjectUtil.firstNonNull(new String[]{reservationResultSet.getString("beldato_id"),""});
					}
				}

				if (!beldatoId.isEmpty()){
					try (ResultSet tableResultSet = statement.executeQuery("SELECT m.numero AS numero FROM reservas rsv INNER JOIN p1011997 p1 ON (rsv.id_factura = p1.n_parte) INNER JOIN mesas m ON (p1.id_sintoma = m.id) WHERE rsv.beldato_id = "+SqlUtils.quoteString(beldatoId))){
						while (tableResultSet.next()){
							RestooTable restooSection = findSection(tableResultSet.getString("numero"));
							if (restooSection!=null && !restooSection.restooId.isEmpty()){
								tables.add(restooSection.restooId);
							}
						}
					}

					if (!tables.isEmpty()){
						TablesBody reservation = new TablesBody();
						reservation.booking = new TablesUpdate();
						reservation.booking.bookingId = beldatoId;
						reservation.booking.tables = tables;

						Response<Void> response = api.updateTables(
							getApiKey(),
							getVenue(),
							reservation
						).execute();

						if (!response.isSuccessful()){
							throw new RuntimeException(response.toString());
						}
					}
				}
			}
		}
	}

	/**
	 * An empty id sends nothing. A non-successful response throws with the response text.
	 */
	public void cancelBooking(String beldatoId) throws IOException {
		if (!isSyncEnabled()){
			return;
		}

		if (beldatoId.isEmpty()){
			return;
		}

		BookingUpdateRequest reservation = new BookingUpdateRequest();
		reservation.booking = new BookingStatusBody();
		reservation.booking.bookingId = beldatoId;
		reservation.booking.status = "CANCELED";

		Response<Void> response = api.updateStatus(
			getApiKey(),
			getVenue(),
			reservation
		).execute();

		if (!response.isSuccessful()){
			throw new RuntimeException(response.toString());
		}
	}

	/** The bookings screen's name for isSyncEnabled. */
	public boolean isActive(){
		return isSyncEnabled();
	}

	/** The cancel button's name for isSyncEnabled. */
	public boolean isEnabled(){
		return isSyncEnabled();
	}

	/** The cancel button's name for cancelBooking. */
	public void cancelReservation(String beldatoId) throws IOException {
		cancelBooking(beldatoId);
	}

	/** The sales screen's name for updateGuestCount. */
	public void notifyGuestChange(String invoiceId, int guestCount) throws SQLException, IOException {
		updateGuestCount(invoiceId, guestCount);
	}

	/**
	 * Same request shape as cancelBooking, with status SEATED.
	 */
	public void markSeated(String beldatoId) throws SQLException, IOException {
		if (!isSyncEnabled()){
			return;
		}

		if (beldatoId.isEmpty()){
			return;
		}

		BookingUpdateRequest reservation = new BookingUpdateRequest();
		reservation.booking = new BookingStatusBody();
		reservation.booking.bookingId = beldatoId;
		reservation.booking.status = "SEATED";

		Response<Void> response = api.updateStatus(
			getApiKey(),
			getVenue(),
			reservation
		).execute();

		if (!response.isSuccessful()){
			throw new RuntimeException(response.toString());
		}
	}

	/**
	 * Trimmed, unlike the untrimmed value the constructor compares with "develop".
	 */
	private String getVenue() {
		return AppParamDefinitions.restooRestaurant.getString().trim();
	}

	private String getApiKey() {
		return AppParamDefinitions.restooApiKey.getString().trim();
	}

	/**
	 * Loads sections only while none have been loaded successfully; loadSections(true) forces a
	 * reload.
	 */
	public void refreshSections() throws IOException {
		loadSections(false);
	}
}
