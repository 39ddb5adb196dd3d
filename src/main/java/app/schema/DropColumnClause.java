/*
 * Renders a DROP COLUMN clause for one column, optionally with an ALTER TABLE prefix naming the
 * quoted table.
 */
package app.schema;

import app.ui2.SqlUtils;

class DropColumnClause implements AlterClause
{
private String tableName;
private String columnName;

public DropColumnClause (String tableName, String columnName)
{
	this.tableName = tableName;
	this.columnName = columnName;
}

@Override public String toSql (boolean writeAlterTable)
{
	String sql = "";
	if (writeAlterTable) {
		sql += "ALTER TABLE " + SqlUtils.quoteIdentifier(tableName) + " ";
	}
	sql += "DROP COLUMN " + SqlUtils.quoteIdentifier(columnName);
	return sql;
}

public String getColumnName()
{
	return columnName;
}

public String getTableName()
{
	return tableName;
}
}
