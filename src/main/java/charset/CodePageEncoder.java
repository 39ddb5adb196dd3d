package charset;

/**
 * Encodes text in code page 850 (ESC t 2), the page EscPosPrinter selects before each text.
 */
public class CodePageEncoder implements TextEncoder {
	public byte[] encode(String text) {
		return text.getBytes(CharsetType.CP850.getCharset());
	}
}
