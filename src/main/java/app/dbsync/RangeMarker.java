/*
 * Holds a mutable start and end pair, each -1 until assigned.
 */
package app.dbsync;

public class RangeMarker {
    public long start = -1L;
    public long end = -1L;
}
