package app.crypto;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A fixed 64-bit hash of a byte array: the same bytes always give the same number, on every
 * device (the first 8 bytes of their MD5 digest, big-endian).
 */
public class ByteHasher {

    public static long hash(byte[] data) {
        try {
            return ByteBuffer.wrap(MessageDigest.getInstance("MD5").digest(data)).getLong();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
