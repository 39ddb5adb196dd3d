/*
 * Callback interface receiving four long values through onBounds.
 */
package drawer.callback;

public interface BoundsCallback {
    void onBounds(long l, long l2, long l3, long l4);
}
