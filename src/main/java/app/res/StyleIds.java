/*
 * Holds a single integer style resource identifier, set in a static block.
 */
package app.res;

public final class StyleIds {
    public static final int styleId;
    static { styleId = 2132017175; }
}
