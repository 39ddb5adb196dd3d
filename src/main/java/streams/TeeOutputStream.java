package streams;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;

/**
 * Writes every byte to the target stream and to a digest sink (see BufferFactory). close() closes
 * the target; digest() gives the hex SHA-256 of what was written.
 */
public class TeeOutputStream extends FilterOutputStream {

    private final MessageDigest sink;

    public TeeOutputStream(MessageDigest sink, OutputStream out) {
        super(out);
        this.sink = sink;
    }

    @Override
    public void write(int b) throws IOException {
        out.write(b);
        sink.update((byte) b);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        out.write(b, off, len);
        sink.update(b, off, len);
    }

    public String digest() {
        return BufferFactory.hex(sink);
    }
}
