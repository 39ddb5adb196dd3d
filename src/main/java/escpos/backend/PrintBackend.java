package escpos.backend;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

/**
 * Output target for printed text and raw bytes; getType reports the backend kind.
 */
public interface PrintBackend {

  int writeRange(byte[] buffer, int offset, int length);

  int writeAll(byte[] buffer);

  void close();

  void flush();

  EscPosBackendType getType();

  void open();

  void print(String text);

  void write(byte[] buffer);
}
