/*
 * Renders the removal of one index, optionally with an ALTER TABLE prefix naming the quoted table.
 */
package app.schema;

import app.ui2.SqlUtils;

class DropIndexClause implements AlterClause
{
private String tableName;
private String indexName;

public DropIndexClause (String tableName, String indexName)
{
	this.tableName = tableName;
	this.indexName = indexName;
}

@Override public String toSql (boolean writeAlterTable)
{
	String sql = "";
	if (writeAlterTable) {
		sql += "ALTER TABLE " + SqlUtils.quoteIdentifier(tableName) + " ";
	}
	// An index named PRIMARY, in any case, is the primary key, which has its own DROP syntax.
	if (indexName.equalsIgnoreCase("PRIMARY")) {
		sql += "DROP PRIMARY KEY";
	} else {
		sql += "DROP INDEX " + SqlUtils.quoteIdentifier(indexName);
	}
	return sql;
}

public String getIndexName()
{
	return indexName;
}

public String getTableName()
{
	return tableName;
}
}
