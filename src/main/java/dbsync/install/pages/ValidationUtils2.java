/*
 * Validation hook that the pages' canProceed delegates to; it accepts every step.
 */
package dbsync.install.pages;

public final class ValidationUtils2 {
    public static boolean isValid(InstallStep s) {
        return true;
    }
}
