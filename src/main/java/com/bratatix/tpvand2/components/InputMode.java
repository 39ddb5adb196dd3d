package com.bratatix.tpvand2.components;

/**
 * What the CalculadoraLoomis keypad is typing; it decides what its "00" key does.
 */
public enum InputMode {
    /** Operator password: "00" does nothing. */
    OPERARIOS,
    /** Initial cash amount: "00" appends two zeros. */
    CAJA_INICIAL,
    /** Count of a coin or note: "00" clears the entry. */
    CAJA_DENOMS,
    /** Amount to charge or tendered: "00" is the decimal comma. */
    COBROS
}
