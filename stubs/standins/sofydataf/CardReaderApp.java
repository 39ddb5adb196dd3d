// Stand-in for the outside card-reader app com.bratatix.sofydataf: its IntentDispatcherService and
// IntentDispatcherActivity, which IpcCardReader starts with explicit intents. result(intent)
// computes the answer from the request; answer(intent) sends it back through the intent's
// "resultReceiver" as the service does, and the activity returns it as the extras of its result
// (with RESULT_CANCELED, the code IpcCardReader reads the extras of). Whoever starts the intent (a
// test, through Robolectric's lists of started services and activities) hands it over.
// Rule: a charge is approved for the amount asked (plus the gratuity) when it is at most LIMIT
// cents (1000.00), and declined (REJECTED, "DENEGADA") above it. API version 4, backend ARTEMIS.
package standins.sofydataf;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.bratatix.sofydataf.domain.Transaction;

import java.util.ArrayList;
import java.util.Date;

public class CardReaderApp {
    public static final long LIMIT = 100000;
    public static final String API_KEY = "YOUR_CARD_READER_API_KEY";

    private int nextOperation = 1;

    public void answer(Intent intent) {
        ResultReceiver receiver = intent.getParcelableExtra("resultReceiver");
        receiver.send(0, result(intent));
    }

    /**
     * Null for a request without the app's API key.
     */
    public Bundle result(Intent intent) {
        if (!API_KEY.equals(intent.getStringExtra("apiKey"))) return null;
        Bundle result = new Bundle();
        String method = intent.getStringExtra("method");
        if ("getApiVersion".equals(method)) {
            result.putInt("result", 4);
        } else if ("getBackendTypeName".equals(method)) {
            result.putString("result", "ARTEMIS");
        } else if ("collect".equals(method)) {
            ArrayList<Transaction> transactions = new ArrayList<>();
            transactions.add(collect(intent.getLongExtra("amount", 0), intent.getLongExtra("amountGratuity", 0), intent.getStringExtra("reference")));
            result.putParcelableArrayList("result", transactions);
        } else if ("checkTransactionResolution".equals(method)) {
            ArrayList<Transaction> transactions = new ArrayList<>();
            transactions.add(intent.getParcelableExtra("transaction"));
            result.putParcelableArrayList("result", transactions);
        }
        return result;
    }

    private Transaction collect(long amount, long gratuity, String reference) {
        Transaction transaction = new Transaction();
        transaction.type = Transaction.Type.COLLECT;
        transaction.date = new Date();
        transaction.amount = amount;
        transaction.amountGratuity = gratuity;
        transaction.reference = reference;
        transaction.backendType = "ARTEMIS";
        if (amount + gratuity <= LIMIT) {
            transaction.result = Transaction.Result.SUCCESS;
            transaction.resultText = "APROBADA";
            transaction.backendTransactionId = String.valueOf(nextOperation++);
            transaction.backendDate = transaction.date;
            transaction.cardPanMasked = "4000 00** **** 0002";
        } else {
            transaction.result = Transaction.Result.REJECTED;
            transaction.resultText = "DENEGADA";
        }
        return transaction;
    }
}
