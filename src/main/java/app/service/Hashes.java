/*
 * Produces the lowercase hexadecimal MD5 of a string's UTF-8 bytes, 32 characters long.
 */
package app.service;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Hashes {

	public static String md5Hex(String str) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			byte[] digest = md5.digest(str.getBytes("UTF-8"));

			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < digest.length; i++) {
				// OR-ing 0x100 forces three hex digits so leading zeros survive: byte 0x0A becomes
				// 10a, then 0a.
				sb.append(Integer.toHexString((digest[i] & 0xFF) | 0x100).substring(1, 3));
			}
			return sb.toString();
		}
		catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}


}
