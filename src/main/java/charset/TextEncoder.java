package charset;

/**
 * Turns text into the bytes of a printer code page.
 */
public interface TextEncoder {
	byte[] encode(String text);
}
