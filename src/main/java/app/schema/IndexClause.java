/*
 * Renders an ADD INDEX, ADD UNIQUE INDEX or ADD PRIMARY KEY clause, optionally preceded by
 * dropping the index of the same name. The columns keep their given order, each with a sort order.
 */
package app.schema;

import app.ui2.SqlUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class IndexClause implements AlterClause
{
private String tableName;
private String indexName;
private boolean unique;
private List<Pair<String, SortOrder>> columns;
private boolean dropExisting;

/**
 * columns may mix plain names, which get ASC, and pairs of name and SortOrder; any other element
 * throws IllegalArgumentException.
 */
public IndexClause (
	String tableName,
	String indexName,
	boolean unique,
	List columns,
	boolean dropExisting)
{
	this.tableName = tableName;
	this.indexName = indexName;
	this.unique = unique;
	this.columns = new ArrayList<>();
	for (Object object: columns) {
		if (object instanceof String) {
			this.columns.add(Pair.of((String) object, SortOrder.ASC));
		} else if (object instanceof Pair) {
			this.columns.add((Pair) object);
		} else {
			throw new IllegalArgumentException();
		}
	}
	this.dropExisting = dropExisting;
}

@Override public String toSql (boolean writeAlterTable)
{
	String sql = "";
	if (writeAlterTable) {
		sql += "ALTER TABLE " + SqlUtils.quoteIdentifier(tableName) + " ";
	}
	// For PRIMARY the unique flag and the index name are not written, since the primary key has
	// its own syntax.
	if (indexName.equalsIgnoreCase("PRIMARY")) {
		if (dropExisting) {
			sql += "DROP PRIMARY KEY,";
		}
		sql += "ADD ";
		sql += "PRIMARY KEY";
		sql += " ";
		sql += "(";
	} else {
		if (dropExisting) {
			sql += "DROP INDEX " + SqlUtils.quoteIdentifier(indexName) + ",";
		}
		sql += "ADD ";
		if (unique) {
			sql += "UNIQUE ";
		}
		sql += "INDEX " + SqlUtils.quoteIdentifier(indexName) + " ";
		sql += "(";
	}
	boolean first = true;
	for (Pair<String, SortOrder> column: columns) {
		if (first) {
			first = false;
		} else {
			sql += ",";
		}
		// Columns are joined by a bare comma, each followed by its order, e.g. a ASC then b DESC.
		sql += SqlUtils.quoteIdentifier(column.getLeft()) + " " +
			column.getRight().name();
	}
	sql += ")";
	return sql;
}

public List<Pair<String, SortOrder>> getColumns()
{
	return columns;
}

public String getIndexName()
{
	return indexName;
}

public String getTableName()
{
	return tableName;
}

public boolean isUnique()
{
	return unique;
}
}
