// Stand-in for the vendor licence library (licensing.CryptoUtils), which cannot be had.
package licensing;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashing and key formatting.
 */
public class CryptoUtils
{
	/**
	 * SHA-256 of the UTF-8 text, as lower-case hex; null stays null.
	 */
	public static String hash(String text)
	{
		if(text == null)
		{
			return null;
		}

		StringBuilder sb = new StringBuilder();

		for(byte b : deriveKey(text))
		{
			sb.append(String.format("%02x", b));
		}

		return sb.toString();
	}

	/**
	 * Key bytes derived from a text: the SHA-256 digest of its UTF-8 bytes.
	 */
	public static byte[] deriveKey(String text)
	{
		try
		{
			return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
		}
		catch(NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Upper case, only letters and digits.
	 */
	public static String normalizeKey(String key)
	{
		return key == null ? "" : key.toUpperCase().replaceAll("[^A-Z0-9]", "");
	}

	/**
	 * The normalized key in groups of four joined by dashes, e.g. ABCD-EFGH-IJ.
	 */
	public static String formatKey(String key)
	{
		String plain = normalizeKey(key);
		StringBuilder sb = new StringBuilder();

		for(int i = 0; i < plain.length(); i += 4)
		{
			if(i > 0)
			{
				sb.append('-');
			}

			sb.append(plain, i, Math.min(i + 4, plain.length()));
		}

		return sb.toString();
	}

	/**
	 * The vendor's cipher and key for the values it sends to its cloud are not known: this only
	 * encodes the text as URL-safe Base64 without line breaks.
	 */
	public static String encrypt(String text)
	{
		return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
	}
}
