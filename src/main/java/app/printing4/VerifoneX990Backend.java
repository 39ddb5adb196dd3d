/*
 * Prints command lists on the printer exposed by a bound device service, turning text and known
 * format byte sequences into printer calls. deliver numbers each job from jobCounter and hands it
 * to commit. commit runs only on the main looper, and only once printedCount shows the previous
 * job is done and the printer is bound; otherwise it re-posts itself every 200 ms and counts an
 * attempt. DeviceServiceConnection fills in deviceService and printer, and PrinterListener
 * advances printedCount on finish or error, which releases the next job. A job past the attempt
 * cap is dropped but still advances the counter.
 */
package app.printing4;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;
import com.galvoro.smartpos.deviceservice.aidl.DeviceService;
import com.galvoro.smartpos.deviceservice.aidl.Printer2;

import app.printing2.EscPosFormatCodes;

import escpos.backend.EscPosBackendBase;

import app.ui2.Logger2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class VerifoneX990Backend extends EscPosBackendBase {
    /**
     * Both fields are set by DeviceServiceConnection when the service binds; commit checks only
     * printer before printing.
     */
    DeviceService deviceService;
    Printer2 printer;

    private File logoFile;
    private Context context;
    private ServiceConnection connection;
    private List<Object> commitQueue = new ArrayList<>();

    /**
     * Source of job sequence numbers: the first deliver gets 1, the next gets 2, and so on.
     */
    private final AtomicInteger jobCounter = new AtomicInteger(0);
    /**
     * Sequence of the last job whose callback or failure path has completed; job n may print only
     * while this equals n-1. It starts at 0 so that job 1 can go first.
     */
    final AtomicInteger printedCount = new AtomicInteger(0);
    Handler handler;
    /**
     * Starts the device service and binds it with BIND_AUTO_CREATE; the connection object keeps a
     * reference to this backend so it can fill in its fields.
     */
    public VerifoneX990Backend(Context context, File logoFile) {
        this.context = context;
        this.logoFile = logoFile;
        // Retries, and the printer calls made in commit, run on this main-looper handler.
        handler = new Handler(Looper.getMainLooper());

        Intent intent = new Intent();
        intent.setPackage("com.galvoro.smartpos.deviceservice");
        intent.setAction("com.galvoro.smartpos.device_service");
        // Binding is asynchronous: printer stays null until onServiceConnected, and meanwhile
        // commit polls every 200 ms.
        context.startService(intent);
        this.connection = new DeviceServiceConnection(this);
        context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Produces PNG bytes of the logo for printData. It returns null when there is no file, when
     * the file is missing or unreadable, or when decoding, scaling or compressing throws.
     */
    private byte[] readLogoImageData() {
        if (logoFile == null) {
            return null;
        }

        Bitmap unscaled, scaled;
        byte data[];

        try {
            if (!logoFile.exists()) {
                Logger2.debug("VerifoneX990Backend::readLogoImageData() failed: " + logoFile.getAbsolutePath() + " doesn't exist");
                return null;
            }

            if (!logoFile.canRead()) {
                Logger2.debug("VerifoneX990Backend::readLogoImageData() failed: Cannot read " + logoFile.getAbsolutePath() + ", access denied");
                return null;
            }

            try {
                unscaled = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
            } catch (Exception e) {
                Logger2.error("VerifoneX990Backend::readLogoImageData() failed (1)", e);
                return null;
            }

            // Make sure the image width is a multiple of 8 pixels.
            scaled = scaleLogo(unscaled);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect.
            scaled.compress(Bitmap.CompressFormat.PNG, 100, stream);
            data = stream.toByteArray();
        } catch (Exception e) {
            Logger2.error("VerifoneX990Backend::readLogoImageData() failed (2)", e);
            return null;
        }

        return data;
    }

    /**
     * Widths already divisible by 8 pass through unchanged, for example 400. Any other width is
     * scaled uniformly to 384: a logo 300 wide and 150 high gives scale 1.28 and comes out about
     * 384 by 192.
     */
    private Bitmap scaleLogo(Bitmap unscaled) {
        int width = unscaled.getWidth();
        int height = unscaled.getHeight();

        /* If the width is already an integer multiple of 8 then we're done. */
        if (width % 8 == 0) {
            return unscaled;
        }

        // Scale to a width of 384 pixels
        float scale = (float)384 / (float)width;

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);

        return Bitmap.createBitmap(unscaled, 0, 0, width, height, matrix, true);
    }

    /**
     * Submits one job, with the checks in a fixed order: attempt cap, thread, print order, then
     * binding. Each failed order or binding check re-posts after 200 ms with attempts + 1, while
     * the thread hop keeps the count unchanged.
     */
    protected void commit(List<Object> commands, int sequence, int attempts) {
        // Past 50 the job is abandoned without printing, but printedCount must still reach this
        // sequence, or every later job would wait forever.
        if (attempts > 50) {
            Logger2.log("Verifone X990: Exceeded max retry count");
            if (!printedCount.compareAndSet(sequence -1, sequence)) {
                if (printedCount.get() < sequence - 1) {
                    // An earlier job is still running; advance the counter once it finishes.
                    handler.postDelayed(() -> {
                        commit(commands, sequence, attempts);
                    }, 200L);
                    return;
                }
                // Reached when printedCount is already at or past this sequence, so the counter is
                // left as it is.
                Logger2.log("Verifone X990: commit(): Out of order print detected");
            }
            return;
        }

        // Comparing against the main looper's thread keeps every printer call and order check on a
        // single thread.
        if (!Thread.currentThread().equals(Looper.getMainLooper().getThread())) {
            // We're not on the main thread - continue on the main thread.
            handler.post(() -> {
                commitOnMainThread(commands, sequence, attempts);
            });
            return;
        }

        // Order gate: with printedCount at 2, job 3 goes ahead and job 4 waits, and each wait
        // costs one attempt.
        if (printedCount.get() != sequence - 1) {
            handler.postDelayed(() -> {
                retryOutOfOrder(commands, sequence, attempts);
            }, 200L);
            return;
        }

        if (printer == null) {
            handler.postDelayed(() -> {
                retryWhenNotBound(commands, sequence, attempts);
            }, 200L);
            return;
        }

        try {
            // Default text settings. Each format command below copies this Bundle before changing
            // it, so a Bundle already handed to printText is never altered later.
            Bundle params = new Bundle();
            params.putInt("align", 0);
            params.putInt("font", 1);
            params.putBoolean("newline", false);
            params.putBoolean("bold", false);

            for (Object command : commands) {
                if (command instanceof String) {
                    // Text for the printer
                    printer.printText(params, (String) command);
                } else if (command instanceof byte[]) {
                    // Formatting command
                    if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("INICIALIZAR"))) {
                        // Initialize resets every setting to the defaults, alignment included.
                        params = new Bundle();
                        params.putInt("align", 0);
                        params.putInt("font", 1);
                        params.putBoolean("newline", false);
                        params.putBoolean("bold", false);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("1x1"))) {
                        // Size commands change only font and bold, so the current alignment
                        // carries over.
                        params = new Bundle(params);
                        params.putInt("font", 1);
                        params.putBoolean("bold", false);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("1x2"))) {
                        params = new Bundle(params);
                        params.putInt("font", 2);
                        params.putBoolean("bold", false);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("2x1"))) {
                        params = new Bundle(params);
                        params.putInt("font", 5);
                        params.putBoolean("bold", false);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("2x2"))) {
                        params = new Bundle(params);
                        params.putInt("font", 5);
                        params.putBoolean("bold", true);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("b1x1"))) {
                        params = new Bundle(params);
                        params.putInt("font", 0);
                        params.putBoolean("bold", false);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("b1x2"))) {
                        params = new Bundle(params);
                        params.putInt("font", 0);
                        params.putBoolean("bold", true);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("b2x1"))) {
                        params = new Bundle(params);
                        params.putInt("font", 3);
                        params.putBoolean("bold", false);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("b2x2"))) {
                        params = new Bundle(params);
                        params.putInt("font", 3);
                        params.putBoolean("bold", true);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("ALINEACIONIZQUIERDA"))) {
                        params = new Bundle(params);
                        params.putInt("align", 0);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("ALINEACIONCENTRO"))) {
                        params = new Bundle(params);
                        params.putInt("align", 1);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("ALINEACIONDERECHA"))) {
                        params = new Bundle(params);
                        params.putInt("align", 2);
                    } else if (Arrays.equals((byte[])command, EscPosFormatCodes.getCommand("IMPRIMIRLOGO"))) {
                        // The logo uses its own fixed Bundle with no text settings, and the image
                        // is read again from the file for every logo command.
                        Bundle bundle = new Bundle();
                        bundle.putInt("offset", 0);
                        bundle.putInt("width", 384);
                        bundle.putInt("height", 400);
                        bundle.putInt("gray", 128);
                        printer.printData(bundle, readLogoImageData());
                    } else if (Arrays.equals((byte[])command, new byte[]{10})) {
                        printer.printText(params, "\n");
                    } else {
                        // Unknown command - ignore it.
                        continue;
                    }
                } else {
                    // The counter advances before throwing so later jobs are not blocked. Commands
                    // already passed to printText are not withdrawn, and registerCallback is never
                    // reached for this job.
                    if (!printedCount.compareAndSet(sequence -1, sequence)) {
                        Logger2.log("Verifone X990: commit() (3): Out of order print detected");
                    }
                    throw new IllegalStateException("commit(): Unknown object in commit queue");
                }
            }

            // Registered only after every command has been issued. The job counts as done only
            // when the listener gets onFinish or onError, so commit returns before printing
            // completes.
            printer.registerCallback(new PrinterListener(this, sequence, commands, attempts));
        } catch (RemoteException e) {
            // Same rule: the next job is released and the failure is logged.
            if (!printedCount.compareAndSet(sequence -1, sequence)) {
                Logger2.log("Verifone X990: commit() (2): Out of order print detected");
            }
            Logger2.error("Verifone X990: commit() failed", e);
        }
    }

    /**
     * Continuation posted from another thread; it re-enters commit without adding an attempt.
     */
    private void commitOnMainThread(List commands, int sequence, int attempts) {
        commit(commands, sequence, attempts);
        return;
    }

    /**
     * Called after a 200 ms wait for an earlier job; each call moves one step toward the cap of
     * 50.
     */
    private void retryOutOfOrder(List commands, int sequence, int attempts) {
        commit(commands, sequence, attempts + 1);
    }

    /**
     * Called after a 200 ms wait for onServiceConnected to set printer, and also adds one attempt.
     */
    private void retryWhenNotBound(List commands, int sequence, int attempts) {
        commit(commands, sequence, attempts + 1);
    }

    @Override
    protected void deliver(List<Object> commands) {
        // Each job takes the next sequence and starts its attempts at 0. Sequences are handed out
        // in call order, which is the order in which the jobs will print.
        commit(commands, jobCounter.addAndGet(1), 0);
    }

    @Override
    public EscPosBackendType getType() {
        // Reports this backend's type to the ESC/POS base class.
        return EscPosBackendType.VERIFONE_X990;
    }
}
