package app.setup;

/**
 * Default implementations shared by SetupStep implementations.
 */
public final class StepDefaults {

    /**
     * Returns true for any step, including null, without looking at it.
     */
    public static boolean alwaysValid(SetupStep step) {
        return true;
    }
}
