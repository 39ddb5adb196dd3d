/*
 * A backend is opened, given text or bytes, flushed and closed. The default reads go to
 * BackendUtils and throw unless an implementation overrides the ranged read.
 */
package escpos.backend;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

public interface PrintBackend {

  default int read(byte[] buffer, int offset, int length) {
    return BackendUtils.read(this, buffer, offset, length);
  }

  default int read(byte[] buffer) {
    return BackendUtils.read(this, buffer);
  }

  void close();

  void flush();

  EscPosBackendType getType();

  void open();

  void print(String text);

  void write(byte[] buffer);
}
