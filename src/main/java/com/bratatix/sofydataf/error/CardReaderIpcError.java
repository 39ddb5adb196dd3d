package com.bratatix.sofydataf.error;

import com.bratatix.sofydataf.domain.CardReaderErrorType;

/**
 * Talking to the card-reader app failed (not installed, not answering, no result).
 */
public class CardReaderIpcError extends CardReaderError {
    public CardReaderIpcError(String message) {
        super(message);
    }

    public CardReaderIpcError(String message, Throwable cause) {
        super(message, cause);
    }

    @Override
    public CardReaderErrorType getType() {
        return CardReaderErrorType.IPC_ERROR;
    }
}
