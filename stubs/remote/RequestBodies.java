/*
 * No stand-in itself: reads the body of a request for the stand-in servers of this package, every
 * request and before any answer, so that a kept-alive connection starts the next request clean
 * (NanoHTTPD's parseBody keeps only POST bodies as text, and an early answer would leave the body
 * unread).
 */
package remote;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import fi.iki.elonen.NanoHTTPD;

final class RequestBodies {
	private RequestBodies() {
	}

	static String read(NanoHTTPD.IHTTPSession session) throws IOException {
		int length = Integer.parseInt(session.getHeaders().getOrDefault("content-length", "0"));
		InputStream in = session.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (out.size() < length) {
			int n = in.read(buf, 0, Math.min(buf.length, length - out.size()));
			if (n < 0) break;
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}
}
