/*
 * Column defaults that are a kind rather than a literal value.
 */
package app.schema;

public enum DefaultValueType {
	AUTO_INCREMENT,
	CURRENT_TIMESTAMP,
	CURRENT_TIMESTAMP_ON_UPDATE_CURRENT_TIMESTAMP,
	NULL
}
