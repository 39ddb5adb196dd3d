/*
 * Keeps a signed license record in a parameter value that terminals share through the parametros
 * table. storeSharedLicense writes JSON with d (a timestamp), k (this terminal's closingKey), p (a
 * property map as JSON text) and h, an MD5 over s, d, k and p joined by colons. checkSharedLicense
 * verifies such a value and returns 0, 1 or 2. isSharedLicenseValid calls it on the in-memory
 * value and rereads the database only when the answer is 2. Both sides must use the same s, or
 * every hash check fails.
 */
package app.service;

import app.bd.SqlUtil;
import app.ui2.Logger2;
import app.pago.Parametro;
import app.pago.ParametroPuesto;
import app.pos.TerminalSession;
import util.StringUtils2;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class SharedLicense {

	// 0 Not licensed
	// 1 Ok
	// 2 To deprecate

	private static int checkSharedLicense(TerminalSession session, Connection c, Parametro p, String s, int dueDaysMillis, Map<String, String> params, boolean fromDb) {
		String value = p.getValor();
		// With fromDb, the stored row replaces the in-memory value; if no row matches or the query
		// fails, the in-memory value is used.
		if (fromDb) {
			if (p instanceof ParametroPuesto) {
				try {
					ResultSet res = c.createStatement().executeQuery("SELECT valor FROM parametros WHERE id = " + ((ParametroPuesto) p).id + " AND clave = " + SqlUtil.quoteString(p.getClave()));
					if (res.first()) {
						value = res.getString(1);
					}
				}
				catch (SQLException e) {
					Logger2.error("Error comprobando licencia compartida", e);
				}
			}
			else {
				Logger2.warn("Error comprobando licencia compartida: tipo de parametro no soportado para " + p.getClave());
			}
		}

		if (value != null && !value.equals("")) {
			try {
				JsonObject json = new Gson().fromJson(value, JsonObject.class);

				String machine;
				JsonElement machineElement = json.get("k");
				if (machineElement != null) {
					machine = StringUtils2.defaultIfNull(machineElement.getAsString(), "");
				}
				else {
					machine = "";
				}

				// A record written by this same terminal is never accepted: it is erased and 0 is
				// returned. In the database it is erased only while valor still equals the checked
				// value, so a newer record from another terminal survives.
				if (machine.equals(session.config.closingKey)) {
					if (p instanceof ParametroPuesto) {
						if (p.getValor().equals(value)) {
							p.setValor("");
						}
						try {
							c.createStatement().executeUpdate("UPDATE parametros SET valor = '' WHERE id = " + ((ParametroPuesto) p).id + " AND clave = " + SqlUtil.quoteString(p.getClave()) + " AND valor = " + SqlUtil.quoteString(value));
						}
						catch (SQLException e) {
							Logger2.error("Error comprobando licencia compartida", e);
						}
					}
					else {
						Logger2.warn("Error comprobando licencia compartida: tipo de parametro no soportado para " + p.getClave());
					}
					return 0;
				}

				// A missing d, p or h throws inside the try and yields 0.
				String date = json.get("d").getAsString();
				Date d = SqlUtil.dateTimeFormat.parse(date);
				String props = json.get("p").getAsString();
				String hash = json.get("h").getAsString();

				if (!hash.equalsIgnoreCase(Hashes.md5Hex(s + ":" + date + ":" + machine + ":" + props))) {
					return 0;
				}
				// The age test uses the absolute difference, so future timestamps count too; as an
				// int, the window cannot exceed 2147483647 ms, about 24.8 days.
				if (Math.abs((new Date()).getTime() - d.getTime()) < dueDaysMillis) {
					if (params != null) {
						// On success, params is cleared and refilled from p while holding a lock
						// on the map.
						synchronized (params) {
							params.clear();
							if (props != null && !props.isEmpty()) {
								json = new Gson().fromJson(props, JsonObject.class);
								for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
									params.put(entry.getKey(), entry.getValue().getAsString());
								}
							}
						}
					}
					return 1;
				}
				else {
					return 2;
				}
			}
			catch (Exception e) {
				Logger2.error("Error comprobando licencia compartida", e);
				return 0;
			}
		}
		else {
			return 0;
		}
	}

	public static void storeSharedLicense(TerminalSession session, Connection c, Parametro p, String s, Map<String, String> params) {
		JsonObject json = new JsonObject();

		String date = SqlUtil.dateTimeFormat.format(new Date());
		String machine = session.config.closingKey;
		String props;
		if (params != null) {
			JsonObject propsJson = new JsonObject();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				propsJson.addProperty(entry.getKey(), entry.getValue());
			}
			props = propsJson.toString();
		}
		else {
			props = "";
		}
		String hash = Hashes.md5Hex(s + ":" + date + ":" + machine + ":" + props);

		json.addProperty("d", date);
		json.addProperty("k", machine);
		json.addProperty("p", props);
		json.addProperty("h", hash);

		String value = new Gson().toJson(json);

		p.setValor(value);
		if (p instanceof ParametroPuesto) {
			try {
				c.createStatement().executeUpdate("UPDATE parametros SET valor = " + SqlUtil.quoteString(value) + " WHERE id = " + ((ParametroPuesto) p).id + " AND clave = " + SqlUtil.quoteString(p.getClave()));
			}
			catch (SQLException e) {
				Logger2.error("Error guardando licencia compartida: " + p.getClave(), e);
			}
		}
		else {
			Logger2.warn("Error comprobando licencia compartida: tipo de parametro no soportado para " + p.getClave());
		}
	}

	public static boolean isSharedLicenseValid(TerminalSession session, Connection connection, Parametro p, String s, int delta, Map<String, String> map) {
		// Results 0 and 1 return without a database read, and a 0 leaves map untouched; only a 2
		// triggers the reread, after which map is cleared unless the fresh result is 1.
		int r = checkSharedLicense(session, connection, p, s, delta, map, false);
		if (r == 2) {
			r = checkSharedLicense(session, connection, p, s, delta, map, true);
			if (r != 1 && map != null) {
				synchronized (map) {
					map.clear();
				}
			}
		}
		return r == 1;
	}

}
