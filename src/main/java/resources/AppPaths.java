package resources;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Where the program keeps its files on the device: the "tpv" folder of the external storage
 * (templates, images, settings files and the data the reports read).
 */
public class AppPaths {

    public static final File root = new File(Environment.getExternalStorageDirectory(), "tpv");

    private static final AppPaths defaultPaths = new AppPaths();

    /** The data folder as a path. */
    public static String dataDir() {
        return root.getAbsolutePath();
    }

    /** The paths of this device, for the report parameters. */
    public static AppPaths getDefaultPaths() {
        return defaultPaths;
    }

    /** An empty map of report parameters, to be filled by the caller. */
    public static Map<String, Object> newMap() {
        return new HashMap<>();
    }

    // Another name under which callers know getDefaultPaths.

    public static AppPaths get() { return getDefaultPaths(); }
}
