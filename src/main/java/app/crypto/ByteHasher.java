package app.crypto;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A fixed digest of a byte array: the same bytes always give the same 16 bytes (MD5), on every
 * device.
 */
public class ByteHasher {

    public static byte[] hash(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
