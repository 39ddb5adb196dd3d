/*
 * Base for javax.xml.transform Result targets that offer their output as a byte stream or a
 * character writer, both supplied by subclasses; the system ID lives in a plain protected field.
 */
package xmlio;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;

import javax.xml.transform.Result;

public abstract class AbstractResult implements Result {
    protected String systemId;

    protected AbstractResult() {
    }

    public abstract OutputStream getOutputStream() throws IOException;

    public abstract Writer getWriter() throws IOException;

    @Override
    public String getSystemId() {
        return this.systemId;
    }

    @Override
    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }
}
