/*
 * Holds one integer resource identifier, assigned once in a static initializer.
 */
package app.res;

public final class IconIds {
    public static final int iconId;
    static { iconId = 2131231074; }
}
