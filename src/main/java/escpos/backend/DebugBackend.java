/*
 * A logging backend. Printed text collects in a StringBuilder, and flush or close writes it to
 * Logger2 and then empties it. Raw bytes add only their line breaks, and reads throw
 * UnsupportedOperationException through BackendUtils.
 */
package escpos.backend;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import app.ui2.Logger2;

public class DebugBackend implements PrintBackend {
  /**
   * Public, so callers can inspect output that has not yet been dumped, and it is emptied after
   * each dump.
   */
  public StringBuilder buffer = new StringBuilder();
  boolean opened;

  public DebugBackend() {
    Logger2.log("DebugBackend::DebugBackend()");
  }

  /**
   * Clearing after logging keeps each flush or close from logging earlier text a second time.
   */
  private void dumpBuffer() {
    Logger2.log("DebugBackend:\n" + this.buffer.toString());
    StringBuilder stringBuilder = this.buffer;
    stringBuilder.setLength(0);
  }

  public void close() {
    this.dumpBuffer();
    Logger2.log("DebugBackend::close()");
    this.opened = false;
  }

  public void flush() {
    this.dumpBuffer();
    Logger2.log("DebugBackend::flush()");
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.NULL;
  }

  public void open() {
    Logger2.log("DebugBackend::open()");
    this.opened = true;
  }

  public void print(String string) {
    this.buffer.append(string);
  }

  public void write(byte[] buffer) {
    byte[] bytes = buffer;
    int length = bytes.length;
    int index = 0;
    while(index < length) {
      byte b = bytes[index];
      this.appendByte(b);
      ++index;
    }
  }

  /**
   * Delegates to the ranged read in BackendUtils, which always throws.
   */
  public int read(byte[] buffer, int offset, int length) {
    return BackendUtils.read(this, buffer, offset, length);
  }

  public int read(byte[] buffer) {
    return BackendUtils.read(this, buffer);
  }

  // Only line feeds are echoed; other raw bytes are dropped.
  public void appendByte(byte b) {
    // Byte 10 is the line-feed character.
    if(b == 10) {
      this.buffer.append("\n");
    }
  }

  protected void finalize() throws Throwable {
    Logger2.log("DebugBackend::finalize()");
  }
}
