/*
 * Mutable record holding sales, cash, card and other amounts, a ticket count and a code, tied to
 * the v5_cierrecaja instance that created it.
 */
package com.bratatix.tpvand2;

class CierreCajaRow {
    final v5_cierrecaja owner;

    public CierreCajaRow(v5_cierrecaja v5_cierrecaja) {
        owner = v5_cierrecaja;
    }

    double other;
    double card;
    double cash;
    double sales;
    int tickets;
    int code;
}
