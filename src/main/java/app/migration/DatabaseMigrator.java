package app.migration;

import android.content.res.AssetManager;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import app.bd.SqlUtil;
import app.model.TpvConfig;
import ui.UiThread;

/**
 * The program's own part of the database beside the sync engine's (DbSyncMigrator): the stored
 * procedures the program calls by name, and the migration status. The status is a row of
 * schema_config (key "migration_status"); clearing it makes the next start check the database
 * again, after a restore, a new install or a data reset.
 */
public class DatabaseMigrator {
	static final String STATUS_KEY = "migration_status";
	/** Asset folder of the procedures: NAME.sql holds the CREATE PROCEDURE of procedure NAME. */
	static final String PROCEDURES_DIR = "procedures";

	/**
	 * Creates again every procedure of the assets in the database of con, dropping the old one
	 * first. The copy of a database from the central one brings tables only, so an install calls
	 * this after it.
	 */
	public void installStoredProcedures(Connection con) throws SQLException, IOException {
		AssetManager assets = UiThread.getContext().getAssets();
		String[] files = assets.list(PROCEDURES_DIR);
		if (files == null)
			return;
		Statement st = con.createStatement();
		try {
			for (String file : files) {
				if (!file.endsWith(".sql"))
					continue;
				String name = file.substring(0, file.length() - 4);
				st.execute("DROP PROCEDURE IF EXISTS " + SqlUtil.quoteIdentifier(name));
				try (InputStream in = assets.open(PROCEDURES_DIR + "/" + file)) {
					st.execute(IOUtils.toString(in, StandardCharsets.UTF_8));
				}
			}
		} finally {
			st.close();
		}
	}

	/**
	 * Forgets the stored migration status of the local database.
	 */
	public void clearStatus() {
		try (Connection con = TpvConfig.createDataSource().getConnection();
			 PreparedStatement st = con.prepareStatement("DELETE FROM schema_config WHERE `key` = ?")) {
			st.setString(1, STATUS_KEY);
			st.executeUpdate();
		} catch (SQLException e) {
			throw new RuntimeException("No se pudo borrar el estado de migracion de la base de datos", e);
		}
	}
}
