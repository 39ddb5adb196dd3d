/*
 * Reports an unreachable terminal as CONNECTION_FAILED and lets the thrower choose which
 * Transaction.Result the transaction ends with; the one-argument constructor picks FAILED.
 */
package com.bratatix.sofydataf.error;

import com.bratatix.sofydataf.domain.CardReaderErrorType;
import com.bratatix.sofydataf.domain.Transaction;

/**
 * The terminal could not be reached. Without a result given, nothing was charged (FAILED).
 */
public class ConnectionFailedError extends CardReaderError {
    private final Transaction.Result result;

    public ConnectionFailedError(Throwable cause) {
        this(cause, Transaction.Result.FAILED);
    }

    public ConnectionFailedError(Throwable cause, Transaction.Result result) {
        // The message appends the cause's toString, so it shows the cause's class and message.
        super("No se puede conectar con el datáfono: " + cause, cause);
        this.result = result;
    }

    @Override
    public CardReaderErrorType getType() {
        return CardReaderErrorType.CONNECTION_FAILED;
    }

    @Override
    public Transaction.Result getTransactionResult() {
        return result;
    }
}
