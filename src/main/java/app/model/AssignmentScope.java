/*
 * Five named constants for assignment scopes; the enum holds no values or behavior.
 */
package app.model;

public enum AssignmentScope {
    NONE,
    POR_PUNTOVENTA,
    POR_PUESTO,
    POR_MAQUINA,
    POR_GRUPO
}
