/*
 * Fixed set of three collection kinds, compared by identity.
 */
package app.model;

public enum CollectionType {
    COBRO_DIRECTO_SIMPLE, COBRO_DIRECTO_DORREVEX, NO_COBRO_DIRECTO
}
