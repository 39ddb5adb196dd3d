package app.cardreader;

import com.bratatix.sofydataf.domain.Transaction;

import java.util.List;

/**
 * Charges through a card reader, in the app (LocalCardReader) or in the card-reader app
 * (IpcCardReader). Amounts are in cents; every call blocks and must not run on the main thread.
 */
public interface CardReaderClient {
    List<Transaction> collect(long amount, long gratuity, String reference);

    List<Transaction> collectWithoutGratuity(long amount, String reference);

    List<Transaction> checkTransactionResolution(Transaction transaction);

    String getBackendTypeId();
}
