package app.db;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Takes one page of rows read by MySqlUtil.readTableData and returns how many it read.
 */
public interface RowProcessor {
	int processRows(ResultSet rows) throws SQLException;
}
