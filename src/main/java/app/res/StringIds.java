/*
 * Holds one integer string resource identifier, assigned in a static initializer.
 */
package app.res;

public final class StringIds {
    public static final int stringId;
    static { stringId = 2131952404; }
}
