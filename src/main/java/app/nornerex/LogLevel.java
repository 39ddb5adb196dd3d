/*
 * Three outcome levels, OK, CON_AVISOS and ERROR, in that ordinal order.
 */
package app.nornerex;

public enum LogLevel {OK, CON_AVISOS, ERROR}
