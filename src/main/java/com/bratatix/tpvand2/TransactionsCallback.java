/*
 * Callback that receives a terminal's transactions with the totals collected and gratuity, or an
 * error.
 */
package com.bratatix.tpvand2;

import com.bratatix.sofydataf.domain.Transaction;

import java.util.List;

import app.pago.Dorrevex;

public interface TransactionsCallback {
    void onComplete(Exception error, Dorrevex terminal, List<Transaction> transactions, long totalCollected, long totalGratuity);
}
