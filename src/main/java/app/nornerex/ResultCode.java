/*
 * Three result codes, OK, CON_AVISOS and ERROR, in that ordinal order.
 */
package app.nornerex;

public enum ResultCode {OK, CON_AVISOS, ERROR}
