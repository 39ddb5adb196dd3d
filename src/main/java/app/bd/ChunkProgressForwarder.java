/*
 * Turns dump progress into copy progress for an optional delegate: start and finish events are
 * ignored, and each row count is added to a fixed offset and reported against a fixed total.
 */
package app.bd;

import dump.DumpListener;

class ChunkProgressForwarder implements DumpListener {
    final CopyProgressListener delegate;
    final long base;
    final long offset;

    ChunkProgressForwarder(CopyProgressListener delegate, long base, long offset) {
        this.delegate = delegate;
        this.base = base;
        this.offset = offset;
    }

    @Override
    public void onStart(String table) {
    }

    @Override
    public void onFinish(String table) {
    }

    @Override
    public void onProgress(String table, long rows) {
        if (delegate != null) {
            delegate.onCopyProgress(base, offset + rows);
        }
    }
}
