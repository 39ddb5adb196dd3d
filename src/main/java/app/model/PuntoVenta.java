package app.model;

import com.bratatix.tpvand2.Database;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * A point of sale (a row of puntoventa). The puestos and the point-of-sale parameters hang from
 * its id.
 */
public class PuntoVenta {
	private int id;
	private String nombre;

	public static PuntoVenta findById(int id) throws SQLException {
		List<PuntoVenta> lista = find("WHERE id = ?", id);
		return lista.size() > 0 ? lista.get(0) : null;
	}

	/**
	 * Ordered by id, so the first one is the lowest.
	 */
	public static List<PuntoVenta> loadAll() throws SQLException {
		return find("ORDER BY id", null);
	}

	private static List<PuntoVenta> find(String where, Integer id) throws SQLException {
		List<PuntoVenta> lista = new ArrayList<PuntoVenta>();
		PreparedStatement st = Database.prepare("SELECT id, nombre FROM puntoventa " + where);
		if (id != null) st.setInt(1, id);
		ResultSet rs = st.executeQuery();
		while (rs.next()) {
			PuntoVenta p = new PuntoVenta();
			p.id = rs.getInt("id");
			p.nombre = rs.getString("nombre");
			lista.add(p);
		}
		rs.close();
		st.close();
		return lista;
	}

	public int getId() {
		return id;
	}

	@Override
	public String toString() {
		return nombre;
	}
}
