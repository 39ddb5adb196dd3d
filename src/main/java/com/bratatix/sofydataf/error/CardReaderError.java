package com.bratatix.sofydataf.error;

import com.bratatix.sofydataf.domain.CardReaderErrorType;
import com.bratatix.sofydataf.domain.Transaction;

/**
 * A card-reader operation that went wrong. getTransactionResult is the result the transaction
 * takes when it ends with this error.
 */
public class CardReaderError extends RuntimeException {
    public CardReaderError(String message) {
        super(message);
    }

    public CardReaderError(Throwable cause) {
        super(cause);
    }

    public CardReaderError(String message, Throwable cause) {
        super(message, cause);
    }

    public CardReaderErrorType getType() {
        return CardReaderErrorType.GENERIC;
    }

    public Transaction.Result getTransactionResult() {
        return Transaction.Result.FAILED;
    }
}
