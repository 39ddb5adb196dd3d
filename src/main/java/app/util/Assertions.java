package app.util;

/**
 * Checks of what the code takes for granted; a broken one is a programming error.
 */
public class Assertions {

    public static void check(boolean condition) {
        if (!condition) throw new IllegalStateException("Assertion failed");
    }
}
