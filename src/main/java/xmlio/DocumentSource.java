/*
 * Base for javax.xml.transform Source inputs that offer a byte stream, a character reader or both,
 * and carry a system ID, public ID and encoding. Only the system ID has a setter; publicId and
 * encoding are protected fields that subclasses fill in.
 */
package xmlio;

import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.transform.Source;

public abstract class DocumentSource implements Source {
    protected String systemId;
    protected String publicId;
    protected String encoding;

    protected DocumentSource() {
    }

    public abstract InputStream getInputStream() throws IOException;

    public abstract Reader getReader() throws IOException;

    public String getEncoding() {
        return this.encoding;
    }

    public String getPublicId() {
        return this.publicId;
    }

    @Override
    public String getSystemId() {
        return this.systemId;
    }

    @Override
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
}
