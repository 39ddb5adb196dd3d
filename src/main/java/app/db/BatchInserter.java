package app.db;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

/**
 * Adds each row of a page to an INSERT prepared with one parameter per destination column (the
 * page's columns in the same order), and sends the batch at the end of the page.
 */
class BatchInserter implements RowProcessor {
	private final List<String> columns;
	private final PreparedStatement insert;

	BatchInserter(List<String> columns, PreparedStatement insert) {
		this.columns = columns;
		this.insert = insert;
	}

	@Override
	public int processRows(ResultSet rows) throws SQLException {
		int count = 0;
		while (rows.next()) {
			for (int i = 1; i <= columns.size(); i++) {
				insert.setObject(i, rows.getObject(i));
			}
			insert.addBatch();
			count++;
		}
		insert.executeBatch();
		return count;
	}
}
