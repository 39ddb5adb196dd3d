/*
 * Sort order of one index column; the parser uses ASC when none is given.
 */
package app.schema;

public enum SortOrder {
	ASC,
	DESC
}
