package escpos.backend;

/**
 * writeAll covers the whole array by calling the backend's own writeRange.
 */
public final class BackendUtils {
  public static int writeAll(PrintBackend backend, byte[] buffer) {
    return backend.writeRange(buffer, 0, buffer.length);
  }

  // Ranged writes are not supported.
  public static int writeRange(PrintBackend backend, byte[] buffer, int offset, int length) {
    throw new UnsupportedOperationException();
  }
}
