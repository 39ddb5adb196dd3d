/*
 * Plain holder of a column's table, name, nullability, type, charset, collation and default text.
 */
package app.schema;

public class ColumnSpec
{
String tableName;
String name;
boolean nullable;
String type;
String charset;
String collation;
String defaultValue;
}
