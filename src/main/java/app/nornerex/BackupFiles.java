/*
 * Static helpers that ask BackupStore for the primary and secondary backup files on every call.
 * They pass those files to BackupStore's write and load routines, or delete or test them directly.
 */
package app.nornerex;

import java.io.File;

import app.invoice.BackupResult;
import app.invoice.BackupStore;

public class BackupFiles {
    public static void clearBackups() {
        // Each delete sits in its own try, so a failure on one file still lets the others run. The
        // boolean that delete returns is ignored.
        try {
            primaryFile().delete();
        } catch (Exception ignored) {
        }
        try {
            secondaryFile().delete();
        } catch (Exception ignored) {
        }
        try {
            primaryFile().delete();
        } catch (Exception ignored) {
        }
        try {
            secondaryFile().delete();
        } catch (Exception ignored) {
        }
    }

    private static File primaryFile() {
        return BackupStore.primaryFile();
    }

    private static File secondaryFile() {
        return BackupStore.secondaryFile();
    }

    public static void writeWithBackups(File currentFile, String content) {
        BackupStore.writeWithBackups(currentFile, content, primaryFile(), secondaryFile());
    }

    public static BackupResult load() {
        return BackupStore.load(primaryFile(), secondaryFile());
    }

    public static boolean hasBackups() {
        // True only when both files exist; if only one exists the result is false.
        return primaryFile().exists() && secondaryFile().exists();
    }
}
