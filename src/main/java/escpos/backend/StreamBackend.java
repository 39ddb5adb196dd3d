package escpos.backend;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Backend over a connection that open() makes and close() drops. Text goes out in the provider's
 * code page; output before open or after close is dropped, and a read while closed gives -1.
 * Connection faults surface as RuntimeException from the call that met them.
 */
public abstract class StreamBackend implements PrintBackend {
  protected CodePageProvider codePageProvider;
  private InputStream input;
  private OutputStream output;

  protected StreamBackend(CodePageProvider codePageProvider) {
    this.codePageProvider = codePageProvider;
  }

  /** Makes the connection and hands its streams to setStreams. */
  protected abstract void connect() throws IOException;

  protected abstract void disconnect() throws IOException;

  protected void setStreams(InputStream input, OutputStream output) {
    this.input = input;
    this.output = output;
  }

  public boolean isOpen() {
    return this.output != null;
  }

  public void open() {
    if(this.output != null) {
      return;
    }
    try {
      this.connect();
    } catch(IOException e) {
      throw new RuntimeException(this.getType() + ": open() failed: " + e.toString(), e);
    }
  }

  public void close() {
    if(this.output == null) {
      return;
    }
    try {
      this.output.flush();
    } catch(IOException e) {
      throw new RuntimeException(this.getType() + ": close() failed: " + e.toString(), e);
    } finally {
      this.input = null;
      this.output = null;
      try {
        this.disconnect();
      } catch(IOException e) {
        // The data already went out; a fault while letting the connection go changes nothing.
      }
    }
  }

  public void flush() {
    if(this.output == null) {
      return;
    }
    try {
      this.output.flush();
    } catch(IOException e) {
      throw new RuntimeException(this.getType() + ": flush() failed: " + e.toString(), e);
    }
  }

  public void print(String text) {
    this.write(text.getBytes(this.codePageProvider.getCodePage().getCharset()));
  }

  public void write(byte[] buffer) {
    if(this.output == null) {
      return;
    }
    try {
      this.output.write(buffer);
    } catch(IOException e) {
      throw new RuntimeException(this.getType() + ": write() failed: " + e.toString(), e);
    }
  }

  public int read(byte[] buffer, int offset, int length) {
    if(this.input == null) {
      return -1;
    }
    try {
      return this.input.read(buffer, offset, length);
    } catch(IOException e) {
      throw new RuntimeException(this.getType() + ": read() failed: " + e.toString(), e);
    }
  }
}
