/*
 * Reads the terminals recorded in the parametros2 key/value table. Each terminal is one distinct
 * clave_paso, and its name, position, platform, version, last run and last copy come from separate
 * parametros2 rows matched by clave and clave_paso. The three loaders share one query and differ
 * only in their WHERE filter; each hands every row to fromResultSet, which turns missing values
 * and unparseable dates into null fields. displayName and getDescription then build the text shown
 * for a terminal from those fields.
 */
package app.model;

import com.bratatix.tpvand2.Database;
import util.StringUtils2;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PosTerminal {
	private String stepKey;
	private String name;
	private Integer position;
	private int salePoint;
	private String platform;
	private String productVersion;
	private Date lastRun;
	private boolean copyInProgress;
	private Date lastCopy;

	public static List<PosTerminal> loadAll() throws SQLException {
		List<PosTerminal> posTerminals = new ArrayList<PosTerminal>();
		// p1 gives one row per distinct puntoventa and clave_paso pair; each LEFT JOIN picks one
		// parameter by its clave, so a missing parameter leaves NULL in its column instead of
		// dropping the terminal. p7 supplies both the activo flag and the value of
		// APP_ULTIMA_COPIA. Rows come ordered by position, then name.
		PreparedStatement preparedStatement = Database.prepare("" +
				"SELECT p1.puntoventa as puntoventa, p1.clave_paso AS clave_paso, p2.valor AS nombre," +
				" p3.valor AS puesto, p4.valor AS plataforma," +
				" p5.valor AS producto_version, p6.valor AS ultima_ejecucion," +
				" p7.activo AS copia_en_progreso, p7.valor AS ultima_copia" +
				" FROM (SELECT DISTINCT puntoventa, clave_paso FROM parametros2) p1" +
				" LEFT JOIN parametros2 p2 ON (p2.clave = 'NOMBRE_EQUIPO' AND p2.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p3 ON (p3.clave = 'PUESTO' AND p3.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p4 ON (p4.clave = 'APP_PLATAFORMA' AND p4.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p5 ON (p5.clave = 'APP_PRODUCTO_VERSION' AND p5.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p6 ON (p6.clave = 'APP_ULTIMA_EJECUCION' AND p6.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p7 ON (p7.clave = 'APP_ULTIMA_COPIA' AND p7.clave_paso = p1.clave_paso)" +
				" GROUP BY p1.clave_paso" +
				" ORDER BY p3.valor, p2.valor");
		ResultSet resultSet = preparedStatement.executeQuery();
		while(resultSet.next()) {
			posTerminals.add(fromResultSet(resultSet));
		}
		resultSet.close();
		preparedStatement.close();
		return posTerminals;
	}

	public static List<PosTerminal> loadByPosition(int position) throws SQLException {
		List<PosTerminal> posTerminals = new ArrayList<PosTerminal>();
		// Same query as loadAll, filtered on the PUESTO value; since the test is on p3.valor, a
		// terminal with no PUESTO row has NULL there and never matches.
		PreparedStatement preparedStatement = Database.prepare("" +
				"SELECT p1.puntoventa as puntoventa, p1.clave_paso AS clave_paso, p2.valor AS nombre," +
				" p3.valor AS puesto, p4.valor AS plataforma," +
				" p5.valor AS producto_version, p6.valor AS ultima_ejecucion," +
				" p7.activo AS copia_en_progreso, p7.valor AS ultima_copia" +
				" FROM (SELECT DISTINCT puntoventa, clave_paso FROM parametros2) p1" +
				" LEFT JOIN parametros2 p2 ON (p2.clave = 'NOMBRE_EQUIPO' AND p2.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p3 ON (p3.clave = 'PUESTO' AND p3.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p4 ON (p4.clave = 'APP_PLATAFORMA' AND p4.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p5 ON (p5.clave = 'APP_PRODUCTO_VERSION' AND p5.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p6 ON (p6.clave = 'APP_ULTIMA_EJECUCION' AND p6.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p7 ON (p7.clave = 'APP_ULTIMA_COPIA' AND p7.clave_paso = p1.clave_paso)" +
				" WHERE p3.valor = ?" +
				" GROUP BY p1.clave_paso" +
				" ORDER BY p3.valor, p2.valor");
		preparedStatement.setInt(1, position);
		ResultSet resultSet = preparedStatement.executeQuery();
		while(resultSet.next()) {
			posTerminals.add(fromResultSet(resultSet));
		}
		resultSet.close();
		preparedStatement.close();
		return posTerminals;
	}

	public static List<PosTerminal> loadBySalePoint(int salePointId) throws SQLException {
		List<PosTerminal> posTerminals = new ArrayList<PosTerminal>();
		// Same query filtered on the puntoventa from p1, so a terminal is kept even when all its
		// other parameters are missing.
		PreparedStatement preparedStatement = Database.prepare("" +
				"SELECT p1.puntoventa as puntoventa, p1.clave_paso AS clave_paso, p2.valor AS nombre," +
				" p3.valor AS puesto, p4.valor AS plataforma," +
				" p5.valor AS producto_version, p6.valor AS ultima_ejecucion," +
				" p7.activo AS copia_en_progreso, p7.valor AS ultima_copia" +
				" FROM (SELECT DISTINCT puntoventa, clave_paso FROM parametros2) p1" +
				" LEFT JOIN parametros2 p2 ON (p2.clave = 'NOMBRE_EQUIPO' AND p2.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p3 ON (p3.clave = 'PUESTO' AND p3.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p4 ON (p4.clave = 'APP_PLATAFORMA' AND p4.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p5 ON (p5.clave = 'APP_PRODUCTO_VERSION' AND p5.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p6 ON (p6.clave = 'APP_ULTIMA_EJECUCION' AND p6.clave_paso = p1.clave_paso)" +
				" LEFT JOIN parametros2 p7 ON (p7.clave = 'APP_ULTIMA_COPIA' AND p7.clave_paso = p1.clave_paso)" +
				" WHERE p1.puntoventa = ?" +
				" GROUP BY p1.clave_paso" +
				" ORDER BY p3.valor, p2.valor");
		preparedStatement.setInt(1, salePointId);
		ResultSet resultSet = preparedStatement.executeQuery();
		while(resultSet.next()) {
			posTerminals.add(fromResultSet(resultSet));
		}
		resultSet.close();
		preparedStatement.close();
		return posTerminals;
	}

	private static PosTerminal fromResultSet(ResultSet r) throws SQLException {
		PosTerminal posTerminal = new PosTerminal();
		posTerminal.stepKey = r.getString("clave_paso");
		posTerminal.name = r.getString("nombre");
		// getInt returns 0 for SQL NULL, so the wasNull check right after it is what tells a
		// missing PUESTO from position 0.
		posTerminal.position = r.getInt("puesto");
		if(r.wasNull()) posTerminal.position = null;
		posTerminal.salePoint = r.getInt("puntoventa");
		posTerminal.platform = r.getString("plataforma");
		posTerminal.productVersion = r.getString("producto_version");
		// A missing APP_ULTIMA_COPIA row reads as 0 here, so copyInProgress is false unless activo
		// is non-zero.
		posTerminal.copyInProgress = r.getInt("copia_en_progreso") != 0;
		// Any exception while parsing, such as a value in another format, leaves lastRun null
		// instead of failing the whole load; lastCopy below follows the same rule.
		try {
			posTerminal.lastRun = ParameterValue.dateFormat.parse(r.getString("ultima_ejecucion"));
		} catch (Exception e) {
			// do nothing
		}
		try {
			posTerminal.lastCopy = ParameterValue.dateFormat.parse(r.getString("ultima_copia"));
		} catch (Exception e) {
			// do nothing
		}
		return posTerminal;
	}

	public String displayName() {
		// The name is coalesced with an empty fallback, and an empty result is shown as SIN
		// NOMBRE.
		String name = StringUtils2.coalesce(this.name, "");
		return name.isEmpty() ? "SIN NOMBRE" : name;
	}

	public String getStepKey() {
		return stepKey;
	}

	public boolean isCopyInProgress() {
		return copyInProgress;
	}

	public String getDescription() {
		// Example: name Caja, position 2, no platform and step key A1 give "Caja (puesto 2, sin
		// plataforma, clave A1)"; Locale.US keeps the position digits ASCII whatever the default
		// locale is.
		return String.format("%s (%s, %s, clave %s)",
				displayName(),
				position != null ? String.format(Locale.US, "puesto %d", position) : "sin puesto",
				platform != null ? platform : "sin plataforma",
				stepKey);
	}

	public String getName() {
		return name;
	}

	public String getPlatform() {
		return platform;
	}

	public String getProductVersion() {
		return productVersion;
	}

	public Integer getPosition() {
		return position;
	}

	public Date getLastRun() {
		return lastRun;
	}

	public void setStepKey(String stepKey) {
		this.stepKey = stepKey;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	/** The name callers give getDescription. */
	public String describe() {
		return getDescription();
	}
}
