// Stand-in for the outside SumUp merchant app (an app on a device that cannot be had here): it takes
// the "sumupmerchant://pay/1.0?..." VIEW intent the payment dialog starts and gives back the VIEW
// intent on the request's callback URI ("sofymansumupresult://result"), with the SumUp callback
// parameters smp-status, smp-message, smp-failure-cause, smp-tx-code and foreign-tx-id.
// Whoever starts the intent (a test, through Robolectric's list of started activities) hands it over.
// Rule: a payment is successful for the total asked when it is at most LIMIT (1000.00), and fails
// (smp-failure-cause "transaction-failed") above it.
package standins.sumup;

import android.content.Intent;
import android.net.Uri;

public class SumupApp {
    public static final double LIMIT = 1000.0;

    private int nextCode = 1;

    public Intent answer(Intent request) {
        Uri pay = request.getData();
        double total = Double.parseDouble(pay.getQueryParameter("total"));
        Uri.Builder result = Uri.parse(pay.getQueryParameter("callback")).buildUpon();
        if (total <= LIMIT) {
            result.appendQueryParameter("smp-status", "success")
                    .appendQueryParameter("smp-message", "Transaction successful.")
                    .appendQueryParameter("smp-tx-code", "TSTANDIN" + nextCode++);
        } else {
            result.appendQueryParameter("smp-status", "failed")
                    .appendQueryParameter("smp-message", "Transaction failed.")
                    .appendQueryParameter("smp-failure-cause", "transaction-failed");
        }
        result.appendQueryParameter("foreign-tx-id", pay.getQueryParameter("foreign-tx-id"));
        return new Intent(Intent.ACTION_VIEW, result.build());
    }
}
