/*
 * Adapts a PAX Neptune Lite IPrinter to the Printer2 interface by buffering images on the device
 * and printing them in batches. The first printImage after open or flush calls init and sets the
 * gray level, and later images add bitmaps to the same job. flush and close call start to print
 * what has been buffered. isOpen tracks open/close, and needsInit is true while a job has buffered
 * content. rollPaper feeds with step when nothing is buffered; otherwise it appends a blank bitmap
 * so the feed lands inside the same job. cutPaper flushes before cutting.
 */
package app.printer2;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.pax.dal.IPrinter;
import com.pax.neptunelite.api.NeptuneLiteUser;

import app.ui2.Logger2;

import ui.UiThread;

import printing.Printer2;

import state.AppState;

public class NeptunePrinter implements Printer2 {
    /**
     * Obtained in the constructor, which wraps any SDK failure in a RuntimeException, so the null
     * checks below matter only if getPrinter itself returns null.
     */
    private final IPrinter printer;

    private boolean isOpen;
    /**
     * Set by printImage when it starts a new buffered job; cleared by flush, close and open.
     */
    private boolean needsInit;
    /**
     * Queried from the device on the first cut and cached for later cuts.
     */
    private Integer cutMode;

    public NeptunePrinter() {
        Application app = UiThread.getContext();
        try {
            NeptuneLiteUser liteUser = NeptuneLiteUser.getInstance();
            this.printer = liteUser.getDal(app).getPrinter();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Does anything only while open and with content buffered: start prints the job and init
     * prepares the next one. If either call throws, needsInit stays true, so a later flush or
     * close tries again.
     */
    public void flush() {
        if (printer == null) {
            Logger2.log("NeptuneBackend::flush: printer == null");
            return;
        }
        if (!isOpen) {
            return;
        }
        if (!needsInit) {
            return;
        }
        try {
            printer.start();
            printer.init();
            needsInit = false;
        } catch (Throwable e) {
            Logger2.error("NeptuneBackend::flush", e);
        }
    }

    @Override
    public void printImage(Bitmap bitmap) {
        if (printer == null) {
            Logger2.log("NeptuneBackend::printImage: printer == null");
            return;
        }
        try {
            // The first image of a job resets the device buffer and sets gray level 3; later
            // images only append.
            if (!needsInit) {
                needsInit = true;
                printer.init();
                printer.setGray(3);
            }
            printer.printBitmap(bitmap);
        } catch (Throwable e) {
            Logger2.error("NeptuneBackend::printImage", e);
        }
    }

    @Override
    public void rollPaper(int dots) {
        if (printer == null) {
            Logger2.log("NeptuneBackend::rollPaper: printer == null");
            return;
        }
        if (dots <= 0) {
            Logger2.log("NeptuneBackend::rollPaper: dots <= 0");
            return;
        }

        // When nothing is buffered, the device can feed directly. Feeding while images are
        // buffered is done with a blank image instead, so it stays in order with them.
        if (!isOpen || !needsInit) {
            // Cuando no hay está abierta la conexión, o no se ha imprimido una imagen, usamos printer.step()
            while (dots > 0) {
                try {
                    // The feed is sent in chunks of at most 255 dots, so 600 dots become 255, 255
                    // and 90. The first error abandons the rest of the feed.
                    int step = Math.min(dots, 255);
                    this.printer.step(step);
                    dots -= step;
                } catch (Throwable e) {
                    Logger2.error("NeptuneBackend::rollPaper", e);
                    return;
                }
            }
        } else {
            // Cuando está abierta la conexión, y se ha imprimido una imágen, usamos imágenes vacías
            Bitmap bitmap = Bitmap.createBitmap(getPaperWidth(), dots, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawARGB(255, 255, 255, 255);
            printImage(bitmap);
            bitmap.recycle();
        }
    }

    @Override
    public int getPaperWidth() {
        // Widths in printer dots for wide and narrow paper.
        return AppState.isWidePaper() ? 576 : 384;
    }

    @Override
    public void close() {
        if (printer == null) {
            Logger2.log("NeptuneBackend::close: printer == null");
            return;
        }
        if (!isOpen) {
            return;
        }

        // isOpen is cleared before printing, so the printer counts as closed even if start throws.
        isOpen = false;
        if (needsInit) {
            needsInit = false;
            try {
                printer.start();
            } catch (Throwable e) {
                Logger2.error("NeptuneBackend::close", e);
            }
        }
    }

    @Override
    public void cutPaper() {
        if (printer == null) {
            Logger2.log("NeptuneBackend::cutPaper: printer == null");
            return;
        }
        try {
            flush();

            // IPrinter tiene soporte para cortar papel?
            if (this.cutMode == null) {
                this.cutMode = this.printer.getCutMode();
            }

            // Cut modes 0 and 2 map to cutPaper(0) and mode 1 to cutPaper(1); any other value
            // skips the cut.
            if (this.cutMode == 0 || this.cutMode == 2) {
                this.printer.cutPaper(0);

            } else if (this.cutMode == 1) {
                this.printer.cutPaper(1);
            }
        } catch (Throwable e) {
            Logger2.error("NeptuneBackend::cutPaper", e);
        }
    }

    @Override
    public void open() {
        if (printer == null) {
            Logger2.log("NeptuneBackend::open: printer == null");
            return;
        }
        if (isOpen) {
            return;
        }

        // Opening resets the job state, so the first printImage afterwards runs init again.
        isOpen = true;
        needsInit = false;
    }
}
