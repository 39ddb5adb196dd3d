/*
 * Shows the amount, a reader-state message and a cancel button while a card transaction runs, and
 * lets other code drive that screen from any thread. launch() marks the intent and attaches an
 * AfterCreateAction; onCreate ends the process on an unmarked intent, binds the views, reapplies
 * the stored values and then hands the activity to that action. Each setter stores its value in a
 * field and posts the view update through UiThread. runWhenVisible and runWhenActive share a
 * paused flag and a queue, both guarded by the activity's own lock, so work that arrives while
 * paused waits for onResume.
 */
package synora.dorrevex.activities;

import theme.ThemeUtils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.Locale;

import app.pos.LayoutIds;
import com.bratatix.winex_pda3.R;

import app.activity.callback.ActivityResultListener;
import app.cardreader.ReaderState;

import app.ui2.Logger2;

import util.IntentExtras;
import ui.UiThread;

import callbacks.AfterCreateAction;

public class TransactionActivity extends AppCompatActivity {
    /**
     * Shared by launch() and onCreate, which must use the same keys, launchedCorrectly and
     * afterCreate, for the hand-off to work.
     */
    private static final IntentExtras intentExtras = new IntentExtras();

    TextView amountView;
    TextView statusView;
    Button actionButton;

    /**
     * Last values given to the setters; refreshViews reads them back so freshly bound views show
     * them.
     */
    long amountCents;
    ReaderState state = ReaderState.UNKNOWN;
    Runnable cancelAction;
    ActivityResultListener resultListener;
    /**
     * Guarded by the activity's lock; filled only while paused and drained in insertion order by
     * onResume.
     */
    final ArrayList<Runnable> pendingActions = new ArrayList<>();

    boolean paused;

    /**
     * The afterCreate action runs in onCreate only after the views are bound and refreshed, so it
     * may call the setters straight away.
     */
    public static void launch(Context context, AfterCreateAction afterCreate) {
        Intent intent = new Intent(context, TransactionActivity.class);
        intentExtras.put(intent, "launchedCorrectly", true);
        intentExtras.put(intent, "afterCreate", afterCreate);
        context.startActivity(intent);
    }

    /**
     * Goes through the public setters so every update is posted via UiThread rather than touching
     * views directly.
     */
    private void refreshViews() {
        setAmount(amountCents);
        setState(state);
        setCancelAction(cancelAction);
    }

    /**
     * Null checks matter because a setter's post can run before onCreate has bound the views.
     */
    private void updateButtonEnabled(Runnable r) {
        if (actionButton != null) {
            actionButton.setEnabled(r != null);
        }
    }

    /**
     * Any state not listed here, including the initial UNKNOWN, falls through to the generic
     * operation message.
     */
    private void updateStatusText(ReaderState state) {
        if (statusView != null) {
            if (state == ReaderState.WAITING_FOR_CARD_INSERTION) {
                statusView.setText("INSERTE TARJETA");
            } else if (state == ReaderState.READING_CARD) {
                statusView.setText("LEYENDO TARJETA...");
            } else if (state == ReaderState.WAITING_FOR_PIN) {
                statusView.setText("INSERTE NÚMERO PIN");
            } else if (state == ReaderState.WAITING_FOR_SIGNATURE) {
                statusView.setText("FIRME EN EL DORREVEX");
            } else if (state == ReaderState.WAITING_FOR_CUSTOMER_DEVICE_APPROVAL) {
                statusView.setText("ESPERANDO A DISPOSITIVO DE CLIENTE...");
            } else if (state == ReaderState.PROCESSING_TRANSACTION) {
                statusView.setText("PROCESANDO TRANSACCIÓN...");
            } else if (state == ReaderState.CANCELLING_TRANSACTION) {
                statusView.setText("CANCELANDO...");
            } else if (state == ReaderState.WAITING_FOR_CARD_REMOVAL) {
                statusView.setText("RETIRE TARJETA");
            } else {
                statusView.setText("REALIZANDO OPERACIÓN...");
            }
        }
    }

    public void setAmount(long amountCents) {
        this.amountCents = amountCents;
        // The lambda captures the parameter, not the field, so each post shows the value from its
        // own call.
        UiThread.runOnUiThread(
                () -> updateAmountText(amountCents)
        );
    }

    /**
     * Passing null disables the button and turns clicks into no-ops.
     */
    public void setCancelAction(Runnable r) {
        this.cancelAction = r;
        UiThread.runOnUiThread(
                () -> updateButtonEnabled(r)
        );
    }

    public void setState(ReaderState state) {
        this.state = state;
        UiThread.runOnUiThread(
                () -> updateStatusText(state)
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.settingsLayout);
        ThemeUtils.applyTheme(this);

        amountView = findViewById(R.id.amountText);
        statusView = findViewById(R.id.statusText);
        actionButton = findViewById(R.id.actionButton);

        // The action is read at click time, so a later setCancelAction replaces it without
        // rebinding the listener.
        actionButton.setOnClickListener(
                view -> {
                    if (cancelAction != null) {
                        cancelAction.run();
                    }
                }
        );

        Intent intent = getIntent();
        // Without the flag launch() sets, the activity logs, finishes and ends the whole process.
        if (intentExtras.get(intent, "launchedCorrectly") != Boolean.TRUE) {
            Logger2.log("TransactionActivity launched incorrectly");
            finish();
            System.exit(-1);
        }

        AfterCreateAction afterCreate = (AfterCreateAction) intentExtras.get(intent, "afterCreate");
        ActivityResultListener backend = (ActivityResultListener) intentExtras.get(intent, "backend");
        // Runs before afterCreate so the default amount and state are on screen before the action
        // changes them.
        refreshViews();

        if (afterCreate != null) {
            afterCreate.execute(this);
        }
    }

    // back navigation is ignored while a transaction is shown
    @Override
    public void onBackPressed() { }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set under the lock so a runWhen call cannot read the flag and queue its runnable on
        // either side of this change.
        synchronized (this) {
            paused = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        synchronized (this) {
            paused = false;
            // Runs on the main thread inside the lock; a runnable that calls runWhenActive
            // re-enters the same lock, sees paused false and runs at once. Removing after running
            // leaves a throwing runnable at the head of the queue.
            while (pendingActions.size() > 0) {
                pendingActions.get(0).run();
                pendingActions.remove(0);
            }
        }
    }

    public void runWhenVisible(Runnable runnable) {
        // Local copy taken under the lock so the choice made after the block matches the one that
        // decided whether to queue.
        boolean paused;
        synchronized (this) {
            paused = this.paused;
            if (paused && runnable != null) {
                pendingActions.add(runnable);
            }
        }

        // CLEAR_TOP with SINGLE_TOP brings this activity forward again; the queued runnable then
        // runs in onResume. A null runnable still brings it forward but queues nothing.
        if (paused) {
            // bring this activity back to the front; queued actions run in onResume
            Intent intent = new Intent(this, TransactionActivity.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_SINGLE_TOP
            );
            startActivity(intent);
        } else if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * Like runWhenVisible but does not bring the activity forward, so queued work waits until it
     * resumes by other means.
     */
    public void runWhenActive(Runnable runnable) {
        boolean paused;
        synchronized (this) {
            paused = this.paused;
            if (paused && runnable != null) {
                pendingActions.add(runnable);
            }
        }

        if (!paused && runnable != null) {
            runnable.run();
        }
    }

    /**
     * Divides cents by 100 in the default locale: 1234 becomes 12.34, or 12,34 where the decimal
     * mark is a comma.
     */
    private void updateAmountText(long amountCents) {
        if (amountView != null) {
            amountView.setText(
                    String.format(
                            Locale.getDefault(), "%.2f", (double) amountCents / 100.0
                    )
            );
        }
    }

    public void setResultListener(ActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }
}
