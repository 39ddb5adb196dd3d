package escpos.backend;

/**
 * read(backend, buffer) covers the whole array by calling the backend's own ranged read.
 */
public final class BackendUtils {
  public static int read(PrintBackend backend, byte[] buffer) {
    return backend.read(buffer, 0, buffer.length);
  }

  // Ranged reads are not supported.
  public static int read(PrintBackend backend, byte[] buffer, int offset, int length) {
    throw new UnsupportedOperationException();
  }
}
