package util;

import java.io.File;
import java.io.IOException;

/**
 * File moves and removals.
 */
public class FileMover {

    /**
     * Renames src to dst, replacing dst in one step, so a reader finds either the old or the new
     * file.
     */
    public static void move(File src, File dst) throws IOException {
        if (!src.renameTo(dst)) {
            throw new IOException("Cannot move " + src.getAbsolutePath() + " to " + dst.getAbsolutePath());
        }
    }

    /** Deletes everything inside dir and keeps dir itself. */
    public static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursive(child);
            }
        }
    }

    /** Deletes f, and its contents when it is a directory. */
    public static void deleteRecursive(File f) {
        if (f.isDirectory()) {
            clearDirectory(f);
        }
        f.delete();
    }
}
