/*
 * Stages of a card transaction, which LocalCardReader forwards to TransactionActivity.setState as
 * the backend reports them.
 */
package app.cardreader;

public enum ReaderState {
    UNKNOWN,
    WAITING_FOR_CARD_INSERTION,
    READING_CARD,
    WAITING_FOR_PIN,
    WAITING_FOR_SIGNATURE,
    WAITING_FOR_CUSTOMER_DEVICE_APPROVAL,
    PROCESSING_TRANSACTION,
    CANCELLING_TRANSACTION,
    WAITING_FOR_CARD_REMOVAL
}
