package app.bd;

/**
 * Progress of deleteInChunks and updateInChunks, measured in key values rather than rows.
 */
public interface RangeProgressListener {
    /**
     * @param total size of the whole key range
     * @param done part of the key range done so far
     */
    public void onRange(long total, long done);
}
