/*
 * Chooses whether typed keys are matched against item ids or names.
 */
package app.tables.select;

public enum SearchMode
{
    ID,
    NAME
}
