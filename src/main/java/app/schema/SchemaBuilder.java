/*
 * Compares requested columns and indexes with the current database's information_schema and queues
 * only the ALTER TABLE clauses that would change something. Each table's column and index maps are
 * read once, on first use, then edited as clauses are queued. Later calls are therefore measured
 * against the table as it will stand after the earlier clauses. buildAlterSql joins and removes
 * one table's clauses, and execute runs one statement per table in the order the tables were first
 * queued.
 */
package app.schema;

import app.ui2.SqlUtils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues ALTER TABLE clauses per table, measured against the table as it stands in the database:
 * SET adds a missing column and modifies one that differs, an index is (re)built only when it is
 * missing or differs, and only existing columns and indexes are dropped. Nothing runs until
 * buildAlterSql or execute.
 */
public class SchemaBuilder
{
private final Connection connection;
/**
 * Tables in first-queued order, each with its clauses in call order.
 */
private final Map<String, List<AlterClause>> clauses = new LinkedHashMap<>();
/**
 * Per-table caches keyed by lower-cased name, loaded lazily and never reloaded.
 */
private final Map<String, Map<String, ColumnDefinition>> columns = new HashMap<>();
private final Map<String, Map<String, IndexClause>> indexes = new HashMap<>();

public SchemaBuilder (Connection connection)
{
	this.connection = connection;
}

/**
 * The columns of the table in their order, as they will stand once the queued drops run.
 */
public List<String> getColumns (String table) throws SQLException
{
	List<String> names = new ArrayList<>();
	for (ColumnDefinition column: columnsOf(table).values()) {
		names.add(column.name);
	}
	return names;
}

public void alterColumn (String table, AlterAction action, String name, String type, boolean nullable, ColumnDefault defaultValue, String charset, String collation) throws SQLException
{
	Map<String, ColumnDefinition> existing = columnsOf(table);
	// Lookup is case-insensitive: asking for Price finds a column stored as price.
	ColumnDefinition current = existing.get(name.toLowerCase());
	if (action == AlterAction.SET) {
		// SET becomes ADD for an unknown column and MODIFY for a known one; an explicit ADD or
		// MODIFY is kept as given.
		action = current == null ? AlterAction.ADD : AlterAction.MODIFY;
	}
	ColumnDefinition wanted = new ColumnDefinition(table, action, name, type, nullable, defaultValue, charset, collation, false);
	// Only a MODIFY of a known column is skipped when nothing differs; an ADD is always queued.
	if (action == AlterAction.MODIFY && current != null && sameColumn(current, wanted)) {
		return;
	}
	queue(table, wanted);
	// Recording the wanted definition lets a repeated identical call be skipped. A new name goes
	// to the end of the LinkedHashMap, so getColumns lists added columns last.
	existing.put(name.toLowerCase(), wanted);
}

public void addIndex (String table, String name, boolean unique, List<?> indexColumns) throws SQLException
{
	Map<String, IndexClause> existing = indexesOf(table);
	IndexClause current = existing.get(name.toLowerCase());
	IndexClause wanted = new IndexClause(table, name, unique, indexColumns, current != null);
	// An index counts as unchanged only with the same uniqueness and the same columns in the same
	// order; (a, b) against (b, a) is queued.
	if (current != null && current.isUnique() == unique && current.getColumns().equals(wanted.getColumns())) {
		return;
	}
	queue(table, wanted);
	existing.put(name.toLowerCase(), wanted);
}

public void dropColumn (String table, String name) throws SQLException
{
	// Removing from the cache first means a missing or already dropped column queues nothing, and
	// a later SET of that name resolves to ADD.
	if (columnsOf(table).remove(name.toLowerCase()) != null) {
		queue(table, new DropColumnClause(table, name));
	}
}

public void dropIndex (String table, String name) throws SQLException
{
	if (indexesOf(table).remove(name.toLowerCase()) != null) {
		queue(table, new DropIndexClause(table, name));
	}
}

/**
 * One ALTER TABLE statement with the clauses queued for the table, which leave the queue; null
 * when there are none.
 */
public String buildAlterSql (String table)
{
	// After the list is removed, a second call for the same table returns null until more clauses
	// are queued.
	List<AlterClause> queued = clauses.remove(table);
	if (queued == null || queued.isEmpty()) {
		return null;
	}
	String sql = "ALTER TABLE " + SqlUtils.quoteIdentifier(table) + " ";
	for (int i = 0; i < queued.size(); i++) {
		// Clauses are joined with commas after ALTER TABLE and the quoted table name: two clauses
		// give "first, second".
		sql += (i > 0 ? ", " : "") + queued.get(i).toSql(false);
	}
	return sql;
}

/**
 * Runs the queued statements, one per table.
 */
public void execute () throws SQLException
{
	// Iterates a copy of the keys because buildAlterSql removes entries. On an SQLException the
	// failing table's clauses are already gone, while later tables stay queued.
	for (String table: new ArrayList<>(clauses.keySet())) {
		String sql = buildAlterSql(table);
		if (sql != null) {
			try (Statement st = connection.createStatement()) {
				st.execute(sql);
			}
		}
	}
}

private void queue (String table, AlterClause clause)
{
	List<AlterClause> queued = clauses.get(table);
	if (queued == null) {
		queued = new ArrayList<>();
		clauses.put(table, queued);
	}
	queued.add(clause);
}

/**
 * Charset and collation are compared only when asked for; a missing default equals DEFAULT NULL.
 */
private static boolean sameColumn (ColumnDefinition current, ColumnDefinition wanted)
{
	ColumnDefault nullDefault = new ColumnDefault(DefaultValueType.NULL);
	ColumnDefault a = current.defaultValue != null ? current.defaultValue : nullDefault;
	ColumnDefault b = wanted.defaultValue != null ? wanted.defaultValue : nullDefault;
	// Type is compared as exact text against COLUMN_TYPE, case included, so int(11) and INT(11)
	// differ.
	return current.type.equals(wanted.type) && current.nullable == wanted.nullable && a.equals(b) &&
		(wanted.charset == null || wanted.charset.equalsIgnoreCase(current.charset)) &&
		(wanted.collation == null || wanted.collation.equalsIgnoreCase(current.collation));
}

private Map<String, ColumnDefinition> columnsOf (String table) throws SQLException
{
	Map<String, ColumnDefinition> result = columns.get(table);
	if (result != null) {
		return result;
	}
	result = new LinkedHashMap<>();
	// A table that does not exist yields an empty map, which is cached, so every SET on it becomes
	// ADD.
	try (PreparedStatement st = connection.prepareStatement("SELECT * FROM information_schema.columns WHERE table_schema = DATABASE() AND table_name = ? ORDER BY ordinal_position")) {
		st.setString(1, table);
		try (ResultSet rs = st.executeQuery()) {
			while (rs.next()) {
				String name = rs.getString("COLUMN_NAME");
				// The marker comment is stripped from the type text so it can equal a plain
				// requested type.
				String type = rs.getString("COLUMN_TYPE").replace(" /* mariadb-5.3 */", "");
				boolean nullable = rs.getString("IS_NULLABLE").equalsIgnoreCase("YES");
				ColumnDefault defaultValue = ColumnDefault.parse(rs.getString("COLUMN_DEFAULT"), rs.getString("EXTRA"));
				result.put(name.toLowerCase(), new ColumnDefinition(table, AlterAction.MODIFY, name, type, nullable, defaultValue, rs.getString("CHARACTER_SET_NAME"), rs.getString("COLLATION_NAME"), false));
			}
		}
	}
	columns.put(table, result);
	return result;
}

private Map<String, IndexClause> indexesOf (String table) throws SQLException
{
	Map<String, IndexClause> result = indexes.get(table);
	if (result != null) {
		return result;
	}
	Map<String, List<String>> indexColumns = new LinkedHashMap<>();
	Map<String, Boolean> unique = new HashMap<>();
	// Rows come ordered by index and position, so each list holds the index's columns in key
	// order; non_unique 0 marks a unique index.
	try (PreparedStatement st = connection.prepareStatement("SELECT index_name, non_unique, column_name FROM information_schema.statistics WHERE table_schema = DATABASE() AND table_name = ? ORDER BY index_name, seq_in_index")) {
		st.setString(1, table);
		try (ResultSet rs = st.executeQuery()) {
			while (rs.next()) {
				String name = rs.getString(1);
				if (!indexColumns.containsKey(name)) {
					indexColumns.put(name, new ArrayList<>());
				}
				indexColumns.get(name).add(rs.getString(3));
				unique.put(name, rs.getInt(2) == 0);
			}
		}
	}
	result = new HashMap<>();
	for (Map.Entry<String, List<String>> entry: indexColumns.entrySet()) {
		// Keys are lower-cased for lookup, while the clause keeps the name as the catalog spells
		// it.
		result.put(entry.getKey().toLowerCase(), new IndexClause(table, entry.getKey(), unique.get(entry.getKey()), entry.getValue(), false));
	}
	indexes.put(table, result);
	return result;
}
}
