/*
 * Runs two back-end jobs and reports outcomes as Spanish status text or a ReportLoginResult
 * instead of throwing. syncTables raises the version column of a fixed list of tables over one
 * session connection. openReportSession turns ConfigLoader callbacks into blocking steps: it
 * fetches the roles, opens a tunnel with the first role to get a token, optionally links the user,
 * then fills the result. Each callback stores its outcome in a one-element array and releases a
 * semaphore that the caller waits on.
 */
package app.service;

import app.pos.TerminalSession;
import cf.ConfigLoader;
import cf.RoleEntry;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.Semaphore;

public class DbSync {

	public static String syncTables(TerminalSession session) {
		String[] tableNames = new String[]{"accesos", "almacenes", "art_barras", "art_colores", "art_combinados", "art_compuestos", "art_fabricados", "art_grupos_combinacion", "art_puntosventa", "art_ref_prov", "art_tallas", "articulo_almacen", "articulo_unidad_medida", "at011997", "atidiomas", "botones", "carac_habit", "cl011997", "codescape", "ct011997", "dcto_clte", "descuentos", "det_mat", "detallescomanda", "empresas", "enroll", "fa011997", "fam_puestos", "famcombinados", "fcobros", "fcobros_puestos", "fpagos", "fracc_puntosventa", "fracciones", "grupos_parametros", "imp_disponibilidad", "impaux", "impresoras", "invitables", "ivas", "listas", "listasitems", "marcas", "mesas", "mesas_ext", "nomgruposcocina", "nomtarifas", "objetos", "ofertas", "ofertas_grupos", "ofertas_horarios", "otros", "parametros", "parametros2", "parametros_por_grupo", "parametros_v3", "parametrosvarios", "pcocinacolorestiempos", "permisos", "plantilla", "puestos", "puntoventa", "sugerencias", "tallas", "tallascolores", "tarifas", "tarifas_horas", "unidades_medida", "vinc_carac_habit", "vinc_cuentas_habitaciones", "zonas"};

		try {
			try (Connection c = session.getConnection()) {
				for (String tableName : tableNames) {
					try {
						// Each table gets its own statement so that a failure can be reported by
						// table name; updates that have already run are not undone here.
						String query = "UPDATE " + tableName + " SET version = version + 10000";
						c.createStatement().executeUpdate(query);
					}
					catch (SQLException sqlEx) {
						// A missing column is skipped for every table except at011997, which ends
						// the run with the not-synchronized message; any other SQL error stops the
						// loop and names the table.
						if (sqlEx.getMessage() != null && sqlEx.getMessage().contains("Unknown column")) {
							if ("at011997".equals(tableName)) {
								return "Base de datos no sincronizada, por favor compruebe la sincronización";
							}
						}
						else {
							return "Error sincronizando tabla " + tableName + ": " + sqlEx.getMessage();
						}
					}
				}

				return "Tablas sincronizadas correctamente";
			}
		}
		catch (SQLException e) {
			// Reached when the connection cannot be obtained or closed.
			return "Error sincronizando tablas: " + e.getMessage();
		}
	}

	public static ReportLoginResult openReportSession(String company, String userName, String password, boolean link) {
		ReportLoginResult res = new ReportLoginResult();
		String[] roleTokens = new String[1];

		// Starts with zero permits, so acquire blocks until a callback releases; a release that
		// arrives first leaves a permit, so a callback run on the calling thread does not
		// deadlock.
		Semaphore sem = new Semaphore(0);
		// One-element arrays let the lambdas write results, since lambdas can only capture
		// effectively final locals.
		final Throwable[] thrown = new Throwable[1];
		final List[] roles = new List[1];
		new ConfigLoader().fetchRoles(company, userName, (error, args) -> {
			thrown[0] = error;
			if (error == null) {
				roles[0] = args;
			}
			sem.release();
		});

		try {
			sem.acquire();
		}
		catch (InterruptedException e) {
			throw new RuntimeException();
		}
		if (thrown[0] != null) {
			res.message = "Error iniciando sesión en informes web";
			res.error = thrown[0];
			return res;
		}

		List l = roles[0];
		// Only the first role is used; a null or empty list gives the no-roles message.
		if (l != null && l.size() != 0) {
			RoleEntry e = (RoleEntry) l.get(0);
			final int role = e.roleId;

			// Reuses sem and thrown: the first acquire consumed its permit, so the count is zero
			// again.
			new ConfigLoader().openTunnel(company, userName, password, "rpc-test", role, (error, args) -> {
				thrown[0] = error;
				if (error == null) {
					roleTokens[0] = args;
				}
				sem.release();
			});
			try {
				sem.acquire();
			}
			catch (InterruptedException e1) {
				throw new RuntimeException();
			}
			if (thrown[0] != null) {
				res.message = "Error conectando a RPC tunel MySQL";
				res.error = thrown[0];
				return res;
			}
			if (roleTokens[0] == null) {
				res.message = "Recibido token nulo de informes web";
				return res;
			}
			if (link) {
				try {
					new ConfigLoader().linkUser(roleTokens[0], password);
				}
				catch (Exception e1) {
					res.message = "No se puede vincular con informes web: probablemenete el usuario indicado esta en modalidad BD NUBE y no en modo conexión directa";
					res.error = null;
					return res;
				}
			}

			// token is set only on this path, so a non-null token marks success; every failure
			// return leaves it null and fills message.
			res.token = roleTokens[0];
			res.roleId = e.roleId;
			res.roleLevel = e.roleLevel;
			res.roleDescription = e.roleDescription;
			return res;

		}
		else {
			res.message = "No se puede iniciar sesión en informes web: no hay roles en la cuenta indicada. Posiblemente esta cuenta no tenga informes web contratado.";
			return res;
		}
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

}
