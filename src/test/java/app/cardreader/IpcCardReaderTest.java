package app.cardreader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bratatix.sofydataf.domain.Transaction;

import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fenmerex.android.activities.ShimActivity;
import standins.sofydataf.CardReaderApp;

@RunWith(RobolectricTestRunner.class)
public class IpcCardReaderTest {
    final CardReaderApp app = new CardReaderApp();

    /** Charges from a background thread while this (main) thread lets the card-reader app answer. */
    private List<Transaction> charge(long amount, long gratuity) throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        IpcCardReader reader = new IpcCardReader(context, CardReaderApp.API_KEY);
        // collect blocks until the reader app answers, so it runs off the main thread, which must
        // stay free to run the looper.
        FutureTask<List<Transaction>> payment = new FutureTask<>(() -> reader.collect(amount, gratuity, "T1"));
        new Thread(payment).start();
        // After the 20-second deadline, get waits only one more second and then throws a
        // TimeoutException, so the test fails instead of hanging.
        long end = System.currentTimeMillis() + 20000;
        while (!payment.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(context).getNextStartedService();
            if (started != null && "com.bratatix.sofydataf".equals(started.getComponent().getPackageName())) app.answer(started);
            started = shadowOf(context).getNextStartedActivity();
            if (started != null && ShimActivity.class.getName().equals(started.getComponent().getClassName())) {
                ShimActivity shim = Robolectric.buildActivity(ShimActivity.class, started).setup().get();
                Intent request = shadowOf(shim).getNextStartedActivityForResult().intent;
                // The result code sent back is RESULT_CANCELED; what the tests check travels in
                // the extras built by app.result.
                shadowOf(shim).receiveResult(request, Activity.RESULT_CANCELED, new Intent().putExtras(app.result(request)));
            }
            // A short pause between rounds keeps the loop from spinning while the background
            // thread works.
            Thread.sleep(10);
        }
        return payment.get(1, TimeUnit.SECONDS);
    }

    @Test
    public void chargeThroughTheCardReaderAppIsApproved() throws Exception {
        Transaction transaction = charge(1200, 100).get(0);

        assertEquals(Transaction.Result.SUCCESS, transaction.result);
        assertEquals(1200, transaction.amount);
        assertEquals(100, transaction.amountGratuity);
        assertEquals("4000 00** **** 0002", transaction.cardPanMasked);
    }

    @Test
    public void declinedChargeComesBackRejected() throws Exception {
        Transaction transaction = charge(CardReaderApp.LIMIT + 1, 0).get(0);

        assertEquals(Transaction.Result.REJECTED, transaction.result);
        assertEquals("DENEGADA", transaction.resultText);
    }
}
