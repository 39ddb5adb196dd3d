package com.bratatix.tpvand2;

import android.app.ProgressDialog;
import android.content.Context;

import com.bratatix.sofydataf.domain.Transaction;

import java.sql.Connection;

import app.cardreader.ActivityResultListener;
import app.model.PaymentMethod;
import app.pago.Dorrevex;

/**
 * Callback que, al obtener el datáfono, crea la transacción con los
 * datos capturados.
 */
public final class TransactionRunnable implements DorrevexCallback {
    public final ProgressDialog progressDialog;
    public final TpvDataSource callback;
    public final int index;
    public final Transaction.Type type;
    public final Context context;
    public final PaymentMethod family;
    public final long startId;
    public final long endId;
    public final Transaction transaction;
    public final Connection[] connections;
    public final boolean[] flags;
    public final String label;
    public final boolean printFlag;

    public TransactionRunnable(ProgressDialog progressDialog, TpvDataSource callback, int index, Transaction.Type type, Context context, PaymentMethod family, long startId, long endId, Transaction transaction, Connection[] connections, boolean[] flags, String label, boolean printFlag) {
        this.progressDialog = progressDialog;
        this.callback = callback;
        this.index = index;
        this.type = type;
        this.context = context;
        this.family = family;
        this.startId = startId;
        this.endId = endId;
        this.transaction = transaction;
        this.connections = connections;
        this.flags = flags;
        this.label = label;
        this.printFlag = printFlag;
    }

    @Override
    public final void onResult(Dorrevex dorrevex, ActivityResultListener listener, boolean success) {
        // Forwards the captured values, in the same order, plus the dorrevex result. The
        // connections and flags arrays are the caller's own, so changes to them are visible to the
        // caller.
        DorrevexTransactions.createTransaction(this.progressDialog, this.callback, this.index, this.type, this.context, this.family, this.startId, this.endId, this.transaction, this.connections, this.flags, this.label, this.printFlag, dorrevex, listener, success);
    }
}
