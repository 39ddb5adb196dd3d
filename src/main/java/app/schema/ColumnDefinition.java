/*
 * Describes one ADD, MODIFY or CHANGE column clause and renders it as SQL. The full constructor
 * checks that an old name is given exactly for CHANGE, and it normalizes and upper-cases the type,
 * so "int" and "INT(11)" end up equal. toSql writes the optional table prefix, an optional drop of
 * the same column, the action and names, the type, charset, collation, nullability and default.
 */
package app.schema;

import app.ui2.SqlUtils;

import app.util.Assertions;

public class ColumnDefinition implements AlterClause
{
String tableName;
AlterAction action;
String oldName;
String name;
String type;
boolean nullable;
ColumnDefault defaultValue;
String charset;
String collation;
boolean dropOld;

public ColumnDefinition (
	String tableName,
	AlterAction action,
	String name,
	String type,
	boolean nullable,
	ColumnDefault defaultValue,
	String charset,
	String collation,
	boolean dropOld)
{
	// Passes a null old name, so this form cannot build a CHANGE clause without failing the check.
	this(tableName, action, null, name, type, nullable, defaultValue, charset, collation, dropOld);
}

/**
 * Case-insensitively maps bare INT or INTEGER to INT(11) and their UNSIGNED forms to INT(10)
 * UNSIGNED; every other type comes back unchanged.
 */
public static String normalizeType (String type)
{
	if (type.equalsIgnoreCase("INTEGER") || type.equalsIgnoreCase("INT")) {
		type = "INT(11)";
	} else if (
		type.equalsIgnoreCase("INTEGER UNSIGNED") ||
		type.equalsIgnoreCase("INT UNSIGNED"))
	{
		type = "INT(10) UNSIGNED";
	}
	return type;
}

@Override public String toSql (boolean writeAlterTable)
{
	String sql = "";
	if (writeAlterTable) {
		sql += "ALTER TABLE " + SqlUtils.quoteIdentifier(tableName) + " ";
	}
	// Drops the column of the same name before re-adding it, in the same statement.
	if (dropOld) {
		sql += "DROP COLUMN " + SqlUtils.quoteIdentifier(name) + ",";
	}
	switch (action) {
	case MODIFY:
		sql += "MODIFY COLUMN ";
		break;
	case ADD:
		sql += "ADD COLUMN ";
		break;
	case CHANGE:
		sql += "CHANGE COLUMN ";
		break;
	// Any other action, which here means SET, throws.
	default:
		throw new IllegalArgumentException();
	}
	if (action == AlterAction.CHANGE) {
		sql += SqlUtils.quoteIdentifier(oldName) + " ";
	}
	sql += SqlUtils.quoteIdentifier(name) + " ";
	sql += type + " ";
	if (charset != null) {
		sql += "CHARACTER SET " + SqlUtils.quoteString(charset) + " ";
	}
	if (collation != null) {
		sql += "COLLATE " + SqlUtils.quoteString(collation) + " ";
	}
	sql += nullable ? "NULL " : "NOT NULL ";
	// A nullable column with no default gets DEFAULT NULL, and a NULL default is left out on a NOT
	// NULL column, e.g. NOT NULL with a NULL default renders just "NOT NULL".
	if (defaultValue == null && nullable) {
		sql += "DEFAULT NULL ";
	} else if (defaultValue != null) {
		if (!defaultValue.isKind(DefaultValueType.NULL) || nullable) {
			sql += defaultValue.toSql() + " ";
		}
	}
	// Removes the trailing space left by the last fragment.
	sql = sql.trim();
	return sql;
}

public ColumnDefinition (
	String tableName,
	AlterAction action,
	String oldName,
	String name,
	String type,
	boolean nullable,
	ColumnDefault defaultValue,
	String charset,
	String collation,
	boolean dropOld)
{
	if (oldName != null) {
		Assertions.check(action == AlterAction.CHANGE);
	} else {
		Assertions.check(action != AlterAction.CHANGE);
	}
	this.tableName = tableName;
	this.action = action;
	this.oldName = oldName;
	this.name = name;
	this.type = normalizeType(type).toUpperCase();
	this.nullable = nullable;
	this.defaultValue = defaultValue;
	this.charset = charset;
	this.collation = collation;
	this.dropOld = dropOld;
}

public ColumnDefault getDefaultValue()
{
	return defaultValue;
}

public AlterAction getAction()
{
	return action;
}

public String getName()
{
	return name;
}

public String getOldName()
{
	return oldName;
}

public String getTableName()
{
	return tableName;
}

public String getType()
{
	return type;
}

public boolean isNullable()
{
	return nullable;
}
}
