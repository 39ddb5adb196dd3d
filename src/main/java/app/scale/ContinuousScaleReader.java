/*
 * Polls a scale on a background thread and keeps the latest reading for callers on other threads.
 * start launches the thread. The thread opens a device from ScaleDeviceFactory when it has none,
 * reads a weight about every intervalMillis and passes each one to the listener. stop interrupts
 * the thread and closes the device. hasWeight, lastWeight, lastError and lastUpdateMillis are
 * shared between the thread and waitForWeight, and both sides access them only inside blocks
 * synchronized on this object.
 */
package app.scale;

import android.content.Context;

import app.ui2.Logger2;
import escpos.backend.CodePageProvider;
import app.trazas.InterruptionChecker;
import util.ThreadUtils;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

public class ContinuousScaleReader {
    ScaleDevice scale;
    Context context;
    double lastWeight;
    boolean hasWeight;
    WeightListener listener;
    Exception lastError;
    ScaleMode mode;
    EscPosBackendType backendType;
    CodePageProvider backendConfig;
    ScaleDeviceFactory factory;
    int intervalMillis;
    long lastUpdateMillis;
    Thread readerThread;

    public ContinuousScaleReader(Context context, ScaleMode mode, EscPosBackendType backendType, CodePageProvider backendConfig, int intervalMillis, WeightListener listener) {
        this.context = context;
        this.mode = mode;
        this.backendType = backendType;
        this.backendConfig= backendConfig;
        this.intervalMillis = intervalMillis;
        this.listener = listener;
        factory = new ScaleDeviceFactory(context);
    }

    /**
     * Any failure closes and drops the device, so the next pass opens a fresh one. Other errors
     * are recorded and retried after one second, while an interruption ends the loop.
     */
    private void run() {
        while (!Thread.interrupted()) {
            try {
                if (scale == null) {
                    scale = factory.create(mode, backendType, backendConfig);
                    scale.open();
                }
                long millis = System.currentTimeMillis();
                double weight = scale.readWeight();
                // All four fields change together under the lock, so waitForWeight never sees a
                // new weight paired with an old timestamp or a stale error.
                synchronized (ContinuousScaleReader.this) {
                    hasWeight = true;
                    lastWeight = weight;
                    lastError = null;
                    this.lastUpdateMillis = System.currentTimeMillis();
                }
                Logger2.info("Leido de balanza: " + weight + " gramos");
                // The listener runs on the reader thread, outside the lock, after the fields are
                // updated.
                if (listener != null) {
                    listener.onWeight(weight);
                }
                // With intervalMillis 500 and a read taking 120 ms, the thread sleeps 380 ms. A
                // read slower than 500 ms is followed at once by the next one.
                long diff = System.currentTimeMillis() - millis;
                if (diff < this.intervalMillis) {
                    Thread.sleep(this.intervalMillis - diff);
                }
            } catch (Exception e) {
                if (scale != null) {
                    scale.close();
                }
                scale = null;
                // Thread.interrupted also clears the interrupt flag. The caught exception is
                // checked with InterruptionChecker as well.
                if (Thread.interrupted() || InterruptionChecker.isInterrupted(e)) {
                    // Interrupción solicitada: termina el hilo
                    break;
                }
                synchronized (ContinuousScaleReader.this) {
                    lastError = e;
                    lastUpdateMillis = System.currentTimeMillis();
                }
                Logger2.error("Error leyendo de balanza continua", e);
                ThreadUtils.sleep(1000);
            }
        }
    }

    /**
     * Loops without sleeping until a weight newer than the call arrives or 2000 ms pass. The
     * timeout message carries the last device error when there is one.
     */
    public double waitForWeight() {
        long millis = System.currentTimeMillis();
        for (;;) {
            boolean hasWeight;
            Throwable lastError;
            double lastWeight;
            long lastUpdateMillis;

            synchronized(this) {
                hasWeight = this.hasWeight;
                lastError = this.lastError;
                lastWeight = this.lastWeight;
                lastUpdateMillis = this.lastUpdateMillis;
            }
            if (System.currentTimeMillis() > millis + 2000) {
                if (lastError != null) {
                    throw new RuntimeException("Timeout leyendo de balanza. Ultimo error balanza: " +lastError.getMessage(), lastError);
                } else {
                    throw new RuntimeException("Timeout leyendo de balanza. La balanza no responde.");
                }
            }
            if (!hasWeight) {
                continue;
            }
            // Solo vale un peso sin error recibido despues de la llamada
            if (lastError == null && lastUpdateMillis > millis) {
                return lastWeight;
            }
        }
    }

    public void start() {
        // Once readerThread is set, start does nothing, so an instance never runs two reader
        // threads.
        if (readerThread != null) {
            return;
        }

        readerThread = new Thread(() -> run());
        readerThread.start();
    }

    /** Ends the reader thread; closing the scale ends a read that waits for data. */
    public void stop() {
        if (readerThread == null) {
            return;
        }
        readerThread.interrupt();
        // Copied to a local because the reader thread may set scale to null at the same time. A
        // RuntimeException from closing an already closed device is ignored.
        ScaleDevice device = scale;
        if (device != null) {
            try {
                device.close();
            } catch (RuntimeException e) {
                // ya cerrada
            }
        }
    }
}
