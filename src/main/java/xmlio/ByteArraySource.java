/*
 * Serves a slice of a byte array, starting at offset and running for length bytes, as XML input.
 * getReader decodes that same slice.
 */
package xmlio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class ByteArraySource extends SourceBase {
    byte[] data;
    int offset;
    int length;

    public ByteArraySource() {
    }

    @Override
    public Reader getReader() throws IOException {
        String encoding = this.getEncoding();
        InputStream is = this.getInputStream();
        if (encoding == null || encoding.length() == 0) {
            encoding = "UTF-8";
        }

        return new InputStreamReader(is, encoding);
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Each call opens a fresh stream over the same slice, so the data can be read again.
        return new ByteArrayInputStream(this.data, this.offset, this.length);
    }

    public byte[] getData() {
        return this.data;
    }

    public int getLength() {
        return this.length;
    }

    public int getOffset() {
        return this.offset;
    }
}
