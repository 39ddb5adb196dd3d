/*
 * Receives the device printer's completion callbacks for one submitted job and moves the backend's
 * printedCount from sequence-1 to sequence, which lets the next waiting job start printing.
 * onFinish and every non-retry error advance the counter. The retry error instead schedules the
 * same job again through commit with one more attempt. The listener keeps the command list,
 * sequence and attempt count, so a retry resubmits exactly the job it was registered for.
 */
package app.printing4;

import android.os.RemoteException;

import app.ui2.Logger2;

import com.galvoro.smartpos.deviceservice.aidl.PrintCallbackStub;

import java.util.List;
import java.util.Locale;

class PrinterListener extends PrintCallbackStub {
    final VerifoneX990Backend backend;
    final int sequence;
    /**
     * The exact list that was passed to commit, so a retry resubmits the whole job from its first
     * command.
     */
    final List commands;
    /**
     * Attempt count of the commit that registered this listener; a retry passes attempts + 1, so
     * repeated retries reach commit's cap.
     */
    final int attempts;

    PrinterListener(VerifoneX990Backend backend, int sequence, List commands, int attempts) {
        this.backend = backend;
        this.sequence = sequence;
        this.commands = commands;
        this.attempts = attempts;
    }

    @Override
    public void onError(int errorCode) throws RemoteException {
        // 0xF7 is the only code that retries. The same commands are resubmitted with the same
        // sequence and attempts+1. printedCount is left unchanged, so later jobs keep waiting, and
        // commit gives up after 50 attempts.
        if (errorCode == 0xF7) { // 247
            // Resubmit the same job after 200 ms
            backend.handler.postDelayed(() -> {
                retryCommit(commands, sequence, attempts);
            }, 200L);
            return;
        } else if (errorCode == 0x00) {
            Logger2.log("Verifone X990: Received error ERROR_NONE from printer.");
        } else if (errorCode == 0xF0) { // 240
            Logger2.log("Verifone X990: Papel agotado o nivel de papel demasiado bajo.");
        } else if (errorCode == 0xF1) { // 241
            Logger2.log("Verifone X990: Received error ERROR_NOCONTENT from printer.");
        } else if (errorCode == 0xF2) { // 242
            Logger2.log("Verifone X990: Received error ERROR_HARDERR from printer.");
        } else if (errorCode == 0xF3) { // 243
            Logger2.log("Verifone X990: Received error ERROR_OVERHEAT from printer.");
        } else if (errorCode == 0xF5) { // 245
            Logger2.log("Verifone X990: Received error ERROR_BUFOVERFLOW from printer.");
        } else if (errorCode == 0xE1) { // 225
            Logger2.log("Verifone X990: Received error ERROR_LOWVOL from printer.");
        } else if (errorCode == 0xF4) { // 244
            Logger2.log("Verifone X990: Nivel de papel bajo.");
        } else if (errorCode == 0xFB) { // 251
            Logger2.log("Verifone X990: Received error ERROR_MOTORERR from printer.");
        } else if (errorCode == 0xFC) { // 252
            Logger2.log("Verifone X990: Received error ERROR_PENOFOUND from printer.");
        } else if (errorCode == 0xEE) { // 238
            Logger2.log("Verifone X990: Detectado atasco de papel.");
        } else if (errorCode == 0xF6) { // 246
            Logger2.log("Verifone X990: Received error ERROR_NOBM from printer.");
        } else if (errorCode == 0xF8) { // 248
            Logger2.log("Verifone X990: Received error ERROR_BMBLACK from printer.");
        } else if (errorCode == 0xE6) { // 230
            Logger2.log("Verifone X990: Received error ERROR_WORKON from printer.");
        } else if (errorCode == 0xE0) { // 224
            Logger2.log("Verifone X990: Received error ERROR_LIFTHEAD from printer.");
        } else if (errorCode == 0xE2) { // 226
            Logger2.log("Verifone X990: Received error ERROR_CUTPOSITIONERR from printer.");
        } else if (errorCode == 0xE3) { // 227
            Logger2.log("Verifone X990: Received error ERROR_LOWTEMP from printer.");
        } else {
            Logger2.log(String.format(Locale.US, "Verifone X990: PrinterListener.onError: error = %d", errorCode));
        }
        // Any error other than the retry code ends the job. compareAndSet moves printedCount from
        // sequence-1 to sequence, for example from 2 to 3 for job 3, which releases job 4. If the
        // counter holds any other value, nothing changes and only a log line is written.
        if (!backend.printedCount.compareAndSet(sequence -1, sequence)) {
            Logger2.log("Verifone X990: PrinterListener.onError: Out of order print detected");
        }
    }

    @Override
    public void onFinish() throws RemoteException {
        // Normal completion makes the same single-step advance. A second callback for the same job
        // finds the counter already at sequence and only logs.
        if (!backend.printedCount.compareAndSet(sequence -1, sequence)) {
            Logger2.log("Verifone X990: PrinterListener.onFinish: Out of order print detected");
        }
    }

    /**
     * Goes back through commit, so the resubmission still passes the cap, thread, order and
     * binding checks.
     */
    private void retryCommit(List commands, int sequence, int attempts) {
        backend.commit(commands, sequence, attempts + 1);
    }
}
