/*
 * Captures every argument of a transaction call so the call can be deferred. run forwards the
 * fourteen stored values, unchanged and in constructor order, to
 * DorrevexTransactions.startPerformTransaction.
 */
package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.Context;

import com.bratatix.sofydataf.domain.Transaction;

import java.sql.Connection;
import java.util.List;

import app.pago.Dorrevex;

import app.cardreader.ActivityResultListener;

/**
 * The connections and flags arrays and the receipts list are stored by reference, not copied. The
 * caller and startPerformTransaction therefore share them, and changes either side makes after
 * construction are visible to the other. Each call to run starts another transaction with the same
 * values.
 */
public final class TransactionRunnable implements Runnable { public final Context context; public final ActivityResultListener resultListener; public final Transaction transaction; public final Connection[] connections; public final boolean[] flags; public final ProgressDialog progressDialog; public final TransactionsCallback callback; public final Dorrevex dorrevex; public final List receipts; public final Transaction.Type type; public final Transaction relatedTransaction; public final String label; public final int index; public final boolean enabled; public TransactionRunnable(Context context, ActivityResultListener resultListener, Transaction transaction, Connection[] connectionArr, boolean[] flagsVar, ProgressDialog progressDialog, TransactionsCallback callback, Dorrevex dorrevex, List receipts, Transaction.Type type, Transaction relatedTransaction, String label, int index, boolean enabled) { this.context = context; this.resultListener = resultListener; this.transaction = transaction; this.connections = connectionArr; this.flags = flagsVar; this.progressDialog = progressDialog; this.callback = callback; this.dorrevex = dorrevex; this.receipts = receipts; this.type = type; this.relatedTransaction = relatedTransaction; this.label = label; this.index = index; this.enabled = enabled; } @Override public final void run() { DorrevexTransactions.startPerformTransaction(this.context, this.resultListener, this.transaction, this.connections, this.flags, this.progressDialog, this.callback, this.dorrevex, this.receipts, this.type, this.relatedTransaction, this.label, this.index, this.enabled); } }
