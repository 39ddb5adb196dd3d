/*
 * Enum with two constants, MODO_GESTION and MODO_SELECCIONAR, which carry no behavior of their
 * own.
 */
package app.dialogs;

public enum OperationMode {
    MODO_GESTION,
    MODO_SELECCIONAR
}
