/*
 * Contract for one ALTER TABLE clause that renders itself as SQL, with or without the ALTER TABLE
 * prefix.
 */
package app.schema;

interface AlterClause
{
public String toSql (boolean writeAlterTable);
}
