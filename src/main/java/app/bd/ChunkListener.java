package app.bd;

/**
 * copyChunks calls this after each chunk, always in ascending key order.
 */
public interface ChunkListener {
    /**
     * Called when a specific chunk is done
     * @param min start of the chunk. The chunks that have a "min" value below this have both been cleared from the target database, and copied to it.
     * @param max end of the chunk
     */
    public void onChunkDone(long min, long max);
}
