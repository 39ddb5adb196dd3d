/*
 * Supplies one byte range of a file as an OkHttp request body, so a multipart upload sends only
 * that slice without loading it into memory. The constructor fixes file, offset, length and media
 * type, contentLength reports length, and each writeTo call reopens the file and streams exactly
 * that range.
 */
package fenmerex.android.services;

import okhttp3.RequestBody;
import okhttp3.MediaType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okio.BufferedSink;

/**
 * Streams 'length' bytes of a file starting at 'offset'.
 */
final class ChunkRequestBody extends RequestBody {
    private final File file;
    private final long offset;
    private final long length;
    private final MediaType contentType;

    ChunkRequestBody(File file, long offset, long length, MediaType contentType) {
        this.file = file;
        this.offset = offset;
        this.length = length;
        this.contentType = contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        try (var in = new FileInputStream(file)) {
            in.skip(offset);
            long remaining = length;
            var buffer = new byte[8192];

            while (remaining > 0) {
                // Reads at most 8192 bytes or what remains; a file shorter than offset plus length
                // raises IOException rather than sending fewer bytes than contentLength declares.
                int read = in.read(buffer, 0, (int) Math.min(remaining, buffer.length));
                if (read == -1)
                    throw new IOException("Unexpected EOF while streaming chunk");

                sink.write(buffer, 0, read);
                remaining -= read;
                // Flushing after each write pushes every piece to the connection as it is read.
                sink.flush();
            }
        }
    }

    @Override
    public long contentLength() {
        return length;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }
}
