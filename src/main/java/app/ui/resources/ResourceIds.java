/*
 * Holds one fixed integer layout resource identifier as a compile-time constant.
 */
package app.ui.resources;

final public class ResourceIds {
    public static final int layoutResId = 2130969510;
}
