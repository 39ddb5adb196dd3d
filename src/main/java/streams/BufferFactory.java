package streams;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes the SHA-256 sink that TeeOutputStream and InputCopier fill with the bytes passing through
 * them; backups store its digest as the .sha256 entries.
 */
public class BufferFactory {

    public static MessageDigest create() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lower-case hex of the digest of every byte given to sink. */
    static String hex(MessageDigest sink) {
        StringBuilder sb = new StringBuilder();
        for (byte b : sink.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
