/*
 * Plain holder of a column's name, type and nullability.
 */
package app.schema;

public class ColumnInfo
{
public String name;
public String type;
public boolean nullable;
}
