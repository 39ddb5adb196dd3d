/*
 * Stand-in for the MONEI payments API that app.migration.MoneiPayments talks to (POST payments,
 * GET payments/{id}; the account's API key in the Authorization header). It listens on 127.0.0.1
 * (port 0 takes a free one) and keeps the payments in memory, each PENDING until pay() (a customer
 * paying by the payment's QR code): it SUCCEEDED for an amount up to LIMIT cents (1000.00) and
 * FAILED above it. 401 for a wrong key, 404 for an unknown payment.
 */
package remote;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

public class MoneiServer extends NanoHTTPD {
	public static final long LIMIT = 100000;
	private final String apiKey;
	private final Map<String, JsonObject> payments = new LinkedHashMap<>();

	public MoneiServer(int port, String apiKey) throws IOException {
		super("127.0.0.1", port);
		this.apiKey = apiKey;
		start(SOCKET_READ_TIMEOUT, true);
	}

	/** The base URL to give MoneiPayments.apiUrl. */
	public String getUrl() {
		return "http://127.0.0.1:" + getListeningPort() + "/v1/";
	}

	/** The ids of the payments created, oldest first. */
	public synchronized String[] getPaymentIds() {
		return payments.keySet().toArray(new String[0]);
	}

	/** The customer pays the payment by its QR code. */
	public synchronized void pay(String id) {
		JsonObject p = payments.get(id);
		p.addProperty("status", p.get("amount").getAsLong() <= LIMIT ? "SUCCEEDED" : "FAILED");
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		String uri = session.getUri();
		try {
			String text = RequestBodies.read(session);
			if (!apiKey.equals(session.getHeaders().get("authorization"))) {
				return json(Response.Status.UNAUTHORIZED, "{\"message\":\"Unauthorized\"}");
			}
			if (uri.equals("/v1/payments") && session.getMethod() == Method.POST) {
				JsonObject body = JsonParser.parseString(text).getAsJsonObject();
				JsonObject p = new JsonObject();
				p.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
				p.addProperty("amount", body.get("amount").getAsLong());
				p.addProperty("currency", body.get("currency").getAsString());
				p.addProperty("orderId", body.get("orderId").getAsString());
				p.addProperty("status", "PENDING");
				payments.put(p.get("id").getAsString(), p);
				return json(Response.Status.OK, p.toString());
			}
			if (uri.startsWith("/v1/payments/") && session.getMethod() == Method.GET) {
				JsonObject p = payments.get(uri.substring("/v1/payments/".length()));
				return p == null ? json(Response.Status.NOT_FOUND, "{\"message\":\"Payment not found\"}") : json(Response.Status.OK, p.toString());
			}
			return json(Response.Status.NOT_FOUND, "{\"message\":\"unknown call\"}");
		} catch (IOException | RuntimeException e) {
			return json(Response.Status.BAD_REQUEST, "{\"message\":\"bad request\"}");
		}
	}

	private static Response json(Response.Status status, String body) {
		return newFixedLengthResponse(status, "application/json", body);
	}
}
