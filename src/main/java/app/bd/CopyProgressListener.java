package app.bd;

/**
 * Progress of copyChunks, measured in key values rather than rows.
 */
public interface CopyProgressListener {
    /**
     * @param total size of the whole key range
     * @param done part of the key range done so far
     */
    public void onCopyProgress(long total, long done);
}
