/*
 * Stand-in for the Talvinix sales API that TalvinixSalesUploader posts a closing's sales to
 * (POST integrations/sales/bratatix, a JSON array of {terminal, codeTerminal, tickets[]}, with a
 * Bearer token). It listens on 127.0.0.1 (port 0 takes a free one), keeps every terminal block it
 * accepts and answers an empty JSON array, or an array of error texts for a block it cannot take;
 * 401 without the token it was given.
 */
package remote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

public class TalvinixServer extends NanoHTTPD {
	private final String token;
	private final List<JsonObject> received = new ArrayList<>();

	public TalvinixServer(int port, String token) throws IOException {
		super("127.0.0.1", port);
		this.token = token;
		start(SOCKET_READ_TIMEOUT, true);
	}

	/** The base URL to give TalvinixSalesUploader.serverUrl. */
	public String getUrl() {
		return "http://127.0.0.1:" + getListeningPort() + "/";
	}

	/** Every terminal block accepted so far. */
	public synchronized List<JsonObject> getReceived() {
		return new ArrayList<>(received);
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		String text;
		try {
			text = RequestBodies.read(session);
		} catch (IOException e) {
			return newFixedLengthResponse(Response.Status.BAD_REQUEST, "application/json", "[\"cuerpo no leido\"]");
		}
		if (session.getMethod() != Method.POST || !session.getUri().equals("/integrations/sales/bratatix")) {
			return newFixedLengthResponse(Response.Status.NOT_FOUND, "application/json", "{\"error\":\"not found\"}");
		}
		String auth = session.getHeaders().get("authorization");
		if (!("Bearer " + token).equals(auth)) {
			return newFixedLengthResponse(Response.Status.UNAUTHORIZED, "application/json", "{\"error\":\"token\"}");
		}
		JsonArray errors = new JsonArray();
		try {
			JsonElement body = JsonParser.parseString(text);
			for (JsonElement e : body.getAsJsonArray()) {
				JsonObject block = e.getAsJsonObject();
				if (!block.has("codeTerminal") || !block.has("tickets") || !block.get("tickets").isJsonArray()) {
					errors.add("bloque sin terminal o sin tickets");
				} else {
					received.add(block);
				}
			}
		} catch (RuntimeException e) {
			errors.add("cuerpo no valido: " + e.getMessage());
		}
		return newFixedLengthResponse(Response.Status.OK, "application/json", errors.toString());
	}
}
