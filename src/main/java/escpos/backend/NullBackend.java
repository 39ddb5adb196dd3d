package escpos.backend;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

/**
 * Discards print and write output; open and close only toggle a flag. Both reads
 * still throw UnsupportedOperationException.
 */
public class NullBackend implements PrintBackend {
  boolean opened;

  public NullBackend() {
  }

  public int read(byte[] buffer, int offset, int length) {
    return BackendUtils.read(this, buffer, offset, length);
  }

  public int read(byte[] buffer) {
    return BackendUtils.read(this, buffer);
  }

  public void close() {
    this.opened = false;
  }

  public void flush() {
  }

  public EscPosBackendType getType() {
    return EscPosBackendType.NULL;
  }

  public void open() {
    this.opened = true;
  }

  public void print(String string) {
  }

  public void write(byte[] buffer) {
  }
}
