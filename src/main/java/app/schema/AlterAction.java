/*
 * Column operations that a parsed ALTER TABLE column clause can carry.
 */
package app.schema;

public enum AlterAction {
	ADD,
	MODIFY,
	CHANGE,
	SET
}
