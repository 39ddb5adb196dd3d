package app.printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import app.ui2.Logger2;
import printing.Printer2;

/**
 * Printer backend for the Nyx printer service. Commands are queued while
 * the job is open and sent to the service when it is closed.
 */
public class PrinterBackend implements Printer2 {
    /**
     * While a job is open, each command is queued as a Bitmap (print), an Integer (lines to feed)
     * or cashDrawerMarker (drawer).
     */
    Context context;
    Handler handler;
    boolean open;
    List<Object> queue;

    public PrinterBackend(Context context) {
        this.context = context;
        this.handler = new Handler(Looper.getMainLooper());
        PrinterService.bind();
    }

    /**
     * Open the print job. Queue-based: just marks as open
     * and initializes the command queue.
     */
    @Override
    public void open() {
        // A second open() keeps the current queue, so commands already queued are not dropped.
        if (open) {
            return;
        }
        open = true;
        queue = new ArrayList();
    }

    @Override
    public void printImage(Bitmap image) {
        // Commands given while no job is open are discarded without notice.
        if (!open) {
            return;
        }
        queue.add(image);
    }

    @Override
    public void rollPaper(int lines) {
        if (!open) {
            return;
        }
        queue.add(Integer.valueOf(lines));
    }

    /**
     * Close and flush the print job.
     */
    @Override
    public void close() {
        if (!open) {
            return;
        }
        flush();
        open = false;
        queue = null;
    }

    @Override
    public void openDrawer() {
        if (!open) {
            return;
        }
        queue.add(cashDrawerMarker);
    }

    @Override
    public int getPaperWidth() {
        return 576;
    }

    private void flushQueue(List list) {
        dispatch(list);
    }

    /**
     * Sends the queued commands to the printer service and starts a new queue.
     */
    public void flush() {
        // The queue is swapped before dispatch, so commands queued during dispatch go to the new
        // list. When called from close(), that list is then dropped by queue = null.
        List<Object> toPrint = this.queue;
        this.queue = new ArrayList<>();
        // queue is null before the first open(). An empty job sends nothing to the service.
        if (toPrint == null || toPrint.isEmpty()) {
            return;
        }
        dispatch(toPrint);
    }

    private void dispatch(List<Object> commands) {
        // The whole batch is retried every 200 ms on the main looper until the connection sets
        // PrinterService.service. There is no retry limit.
        if (PrinterService.service == null) {
            // service not bound yet; retry in 200 ms
            handler.postDelayed(() -> {
                flushQueue(commands);
            }, 200);
            return;
        }

        // Commands are sent in the order they were queued.
        for (Object command : commands) {
            if (command instanceof Bitmap) {
                realPrintImage((Bitmap) command);
            } else if (command == cashDrawerMarker) {
                PrinterService.openCashBox();
            } else if (command instanceof Integer) {
                realRollPaper((int) command);
            }
        }
    }

    /**
     * Prints a bitmap through the printer service.
     */
    void realPrintImage(Bitmap image) {
        // A failure is only logged, so the remaining commands in the batch are still sent.
        try {
            PrinterService.service.k(image, 0, 1);
        }
        catch (Exception e) {
            Logger2.error("NyxBackend::realPrintImage() failed (1)", e);
        }
    }

    /**
     * Feeds the paper through the printer service.
     */
    void realRollPaper(int lines) {
        try {
            PrinterService.service.z(lines);
        }
        catch (Exception e) {
            Logger2.error("NyxBackend::realRollPaper() failed (1)", e);
        }
    }

    /**
     * Matched by identity, so only this instance counts as a drawer command.
     */
    private static final Object cashDrawerMarker = new Object();

}
