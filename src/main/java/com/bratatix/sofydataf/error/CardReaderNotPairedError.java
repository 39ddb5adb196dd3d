package com.bratatix.sofydataf.error;

import com.bratatix.sofydataf.domain.CardReaderErrorType;

/**
 * The terminal has not been paired with this device yet.
 */
public class CardReaderNotPairedError extends CardReaderError {
    public CardReaderNotPairedError() {
        super("El datáfono no está emparejado");
    }

    public CardReaderNotPairedError(String message) {
        super(message);
    }

    @Override
    public CardReaderErrorType getType() {
        return CardReaderErrorType.NOT_PAIRED;
    }
}
