package app.cardreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.bratatix.sofydataf.domain.Transaction;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.pago.Dorrevex;
import artemis.ArtemisBackend;
import standins.dorrevex.ArtemisTerminal;
import synora.dorrevex.activities.TransactionActivity;
import ui.UiThread;

@RunWith(RobolectricTestRunner.class)
public class LocalCardReaderTest {
    ArtemisTerminal terminal;
    Dorrevex dorrevex = new Dorrevex();

    @Before
    public void startTerminal() throws Exception {
        int port;
        // Binding port 0 and closing the socket yields a port the system reported as free; the
        // terminal binds it afterwards.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        dorrevex.backendType = "ARTEMIS";
        dorrevex.backendHost = "127.0.0.1:" + port;
        terminal = new ArtemisTerminal("127.0.0.1", port);
        terminal.start(5000, false);
        UiThread.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopTerminal() {
        terminal.stop();
    }

    /** Charges from a background thread while this (main) thread plays the user's part. */
    private List<Transaction> charge(long amount) throws Exception {
        Activity screen = Robolectric.setupActivity(Activity.class);
        // The plain activity serves as the screen the reader works from; the asserts later look
        // for activities started through it.
        LocalCardReader reader = new LocalCardReader(new ArtemisBackend(dorrevex.backendHost), screen);
        // collectWithoutGratuity blocks until the terminal replies, so it runs off the main
        // thread.
        FutureTask<List<Transaction>> payment = new FutureTask<>(() -> reader.collectWithoutGratuity(amount, reader.buildReference(7, null)));
        new Thread(payment).start();
        long end = System.currentTimeMillis() + 30000;
        while (!payment.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            // Checks the application first and the screen second, so the TransactionActivity is
            // found from whichever context started it.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (started == null) started = shadowOf(screen).getNextStartedActivity();
            if (started != null && TransactionActivity.class.getName().equals(started.getComponent().getClassName())) {
                // Building and setting up the activity lets it run its part of the transaction
                // inside Robolectric.
                Robolectric.buildActivity(TransactionActivity.class, started).setup();
            }
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // Accepts every prompt the payment raises, standing in for the user's confirmation.
            if (dialog != null && dialog.isShowing()) dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Thread.sleep(20);
        }
        return payment.get();
    }

    @Test
    public void cardPaymentIsApproved() throws Exception {
        List<Transaction> result = charge(2550);

        assertEquals(1, result.size());
        Transaction transaction = result.get(0);
        assertEquals(Transaction.Result.SUCCESS, transaction.result);
        assertEquals(2550, transaction.amount);
        assertEquals("ARTEMIS", transaction.backendType);
        assertEquals("4000 00** **** 0002", transaction.cardPanMasked);
        assertEquals(Transaction.CardEntryType.CONTACTLESS, transaction.cardEntryType);
        // The terminal counts the confirmations it receives; an approved payment must have sent
        // exactly one.
        assertEquals("1", transaction.backendTransactionId);
        assertEquals(1, terminal.confirmations);
    }

    @Test
    public void declinedPaymentIsReportedAsRejected() throws Exception {
        // One unit above the terminal's LIMIT, so the terminal declines the payment.
        List<Transaction> result = charge(ArtemisTerminal.LIMIT + 1);

        Transaction transaction = result.get(0);
        assertEquals(Transaction.Result.REJECTED, transaction.result);
        assertEquals("(116) DENEGADA", transaction.resultText);
        // A declined payment carries no backend transaction ID, only an empty string.
        assertTrue(transaction.backendTransactionId.isEmpty());
    }
}
