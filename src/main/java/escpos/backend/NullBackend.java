package escpos.backend;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

/**
 * Discards print and write output; open and close only toggle a flag. writeRange and writeAll
 * still throw UnsupportedOperationException.
 */
public class NullBackend implements PrintBackend {
  boolean opened;

  public NullBackend() {
  }

  public int writeRange(byte[] buffer, int offset, int length) {
    return BackendUtils.writeRange(this, buffer, offset, length);
  }

  public int writeAll(byte[] buffer) {
    return BackendUtils.writeAll(this, buffer);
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
