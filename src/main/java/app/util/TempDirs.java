package app.util;

import java.io.File;
import java.io.IOException;

import ui.UiThread;

/**
 * Working directories inside the app's temp directory, each new and empty; the caller deletes it.
 */
public class TempDirs {

    public static File create() throws IOException {
        File dir = new File(UiThread.getTempBase());
        if (!dir.mkdirs()) {
            throw new IOException("No se puede crear " + dir.getAbsolutePath());
        }
        return dir;
    }
}
