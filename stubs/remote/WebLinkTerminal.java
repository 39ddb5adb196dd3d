/*
 * Stand-in for a card terminal's POSitive WebLink service, its pairing only, that
 * backend.loomis.LoomisWebLinkBackend.pair talks to (POST /POSitiveWebLink/pair with the query
 * parameters tid and pairingCode; the backend's scheme is LoomisWebLinkBackend.scheme, its
 * host:port the terminal's backend_host). It listens on 127.0.0.1 (port 0 takes a free one), as
 * one terminal in pairing mode that shows a pairing code: the terminal's id with that code gets
 * {"terminalId", "token"}, a new random token each time; 400 without both parameters, 403 for
 * another terminal id or code.
 */
package remote;

import java.io.IOException;
import java.util.UUID;

import com.google.gson.JsonObject;

import fi.iki.elonen.NanoHTTPD;

public class WebLinkTerminal extends NanoHTTPD {
	private final String terminalId;
	private final String pairingCode;
	private String token;

	public WebLinkTerminal(int port, String terminalId, String pairingCode) throws IOException {
		super("127.0.0.1", port);
		this.terminalId = terminalId;
		this.pairingCode = pairingCode;
		start(SOCKET_READ_TIMEOUT, true);
	}

	/** The token of the last pairing, null before any. */
	public synchronized String getToken() {
		return token;
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		try {
			RequestBodies.read(session);
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "bad request");
		}
		if (!session.getUri().equals("/POSitiveWebLink/pair") || session.getMethod() != Method.POST) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "unknown call");
		}
		String tid = session.getParms().get("tid");
		String code = session.getParms().get("pairingCode");
		if (tid == null || tid.isEmpty() || code == null || code.isEmpty()) {
			return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "tid and pairingCode are required");
		}
		if (!tid.equals(terminalId) || !code.equals(pairingCode)) {
			return newFixedLengthResponse(Response.Status.FORBIDDEN, "text/plain", "not in pairing mode");
		}
		token = UUID.randomUUID().toString();
		JsonObject answer = new JsonObject();
		answer.addProperty("terminalId", terminalId);
		answer.addProperty("token", token);
		return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
	}
}
