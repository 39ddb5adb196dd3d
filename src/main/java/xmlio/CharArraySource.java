/*
 * Serves a slice of a char array, starting at offset and running for length chars, as XML input
 * through a reader only.
 */
package xmlio;

import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class CharArraySource extends SourceBase {
    char[] chars;
    int offset;
    int length;

    public CharArraySource() {
    }

    @Override
    public InputStream getInputStream() throws IOException {
        // Always null, so consumers must fall back to getReader.
        return null;
    }

    @Override
    public Reader getReader() throws IOException {
        // A new reader per call lets the same chars be read more than once.
        return new CharArrayReader(this.chars, this.offset, this.length);
    }

    public char[] getChars() {
        return this.chars;
    }

    public int getLength() {
        return this.length;
    }

    public int getOffset() {
        return this.offset;
    }
}
