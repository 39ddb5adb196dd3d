/*
 * Holds a single integer layout resource identifier, set in a static block.
 */
package app.res;

public final class LayoutIds {
    public static final int layoutId;
    static { layoutId = 2131558458; }
}
