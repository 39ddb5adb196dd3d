package app.hash;

/**
 * 64-bit FNV-1a hash of a byte sequence: the same bytes always give the same value.
 */
public class ByteHasher {

    public static long hash(byte[] bytes) {
        long hash = 0xcbf29ce484222325L;
        for (byte b : bytes) {
            hash ^= (b & 0xff);
            hash *= 0x100000001b3L;
        }
        return hash;
    }
}
