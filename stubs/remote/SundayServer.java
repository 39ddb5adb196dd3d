/*
 * Stand-in for Sunday's pay-at-table POS API that app.sunday.SundayIntegration talks to
 * (PUT venue-api-key, POST and GET tables, PUT orders, GET payments; the venue key in the
 * Venue-Api-Key header). It listens on 127.0.0.1 (port 0 takes a free one) and keeps one venue's
 * tables, orders and payments in memory: pay() is a guest paying an order at the table, the POS
 * calls register tables, push orders and read the payments. 401 for a wrong key, 404 for an
 * unknown venue code, 409 for a table already known.
 */
package remote;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.apache.commons.lang3.time.FastDateFormat;

import fi.iki.elonen.NanoHTTPD;

/**
 * Everything lives only in memory for the life of the process. Payments appear only when pay() is
 * called in-process, with whatever amounts it is given, a fixed EUR currency and no check against
 * the order's total. In the live service, guests pay at the table themselves.
 */
public class SundayServer extends NanoHTTPD {
	private static final FastDateFormat DATE = FastDateFormat.getInstance("yyyy-MM-dd'T'HH:mm:ss.SSSZZ", TimeZone.getTimeZone("UTC"));
	private final String venueCode;
	private String venueApiKey;
	private final Map<String, String> tables = new LinkedHashMap<>();
	private final Map<String, JsonObject> orders = new LinkedHashMap<>();
	private final List<JsonObject> payments = new ArrayList<>();
	private int lastId;

	public SundayServer(int port, String venueCode) throws IOException {
		super("127.0.0.1", port);
		this.venueCode = venueCode;
		start(SOCKET_READ_TIMEOUT, true);
	}

	/** The base URL to give SundayIntegration.serverUrl. */
	public String getUrl() {
		return "http://127.0.0.1:" + getListeningPort();
	}

	/** The last state of an order as the POS pushed it, by the POS's n_parte, or null. */
	public synchronized JsonObject getOrder(String venueOrderId) {
		for (JsonObject o : orders.values()) {
			if (o.getAsJsonObject("order").get("venueOrderId").getAsString().equals(venueOrderId)) return o.deepCopy();
		}
		return null;
	}

	/** A guest pays an order at the table (amounts in cents); gives the payment id. */
	public synchronized String pay(String venueOrderId, long orderAmount, long tipsAmount) {
		for (Map.Entry<String, JsonObject> e : orders.entrySet()) {
			if (!e.getValue().getAsJsonObject("order").get("venueOrderId").getAsString().equals(venueOrderId)) continue;
			JsonObject p = new JsonObject();
			p.addProperty("partnerOrderId", e.getKey());
			p.addProperty("partnerPaymentId", "pay-" + (++lastId));
			p.addProperty("orderAmount", orderAmount);
			p.addProperty("tipsAmount", tipsAmount);
			p.addProperty("currency", "EUR");
			p.addProperty("createdAt", DATE.format(new Date()));
			payments.add(p);
			return p.get("partnerPaymentId").getAsString();
		}
		throw new IllegalArgumentException("no order " + venueOrderId);
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		String uri = session.getUri();
		try {
			String text = RequestBodies.read(session);
			if (uri.equals("/venue-api-key") && session.getMethod() == Method.PUT) {
				JsonObject body = JsonParser.parseString(text).getAsJsonObject();
				if (!venueCode.equals(body.get("venueCode").getAsString())) return json(Response.Status.NOT_FOUND, "{\"error\":\"venue\"}");
				if (venueApiKey == null) venueApiKey = UUID.randomUUID().toString();
				return json(Response.Status.OK, "{\"venueApiKey\":\"" + venueApiKey + "\"}");
			}
			if (venueApiKey == null || !venueApiKey.equals(session.getHeaders().get("venue-api-key"))) {
				return json(Response.Status.UNAUTHORIZED, "{\"error\":\"venue api key\"}");
			}
			if (uri.equals("/tables") && session.getMethod() == Method.POST) {
				JsonArray created = new JsonArray();
				for (JsonElement t : JsonParser.parseString(text).getAsJsonArray()) {
					String venueTableId = t.getAsJsonObject().get("venueTableId").getAsString();
					if (tables.containsKey(venueTableId)) return json(Response.Status.CONFLICT, "{\"error\":\"table exists\"}");
					tables.put(venueTableId, "tbl-" + (++lastId));
					created.add(tableJson(venueTableId));
				}
				return json(Response.Status.CREATED, created.toString());
			}
			if (uri.equals("/tables") && session.getMethod() == Method.GET) {
				JsonArray list = new JsonArray();
				for (String venueTableId : tables.keySet()) list.add(tableJson(venueTableId));
				JsonObject out = new JsonObject();
				out.add("tables", list);
				return json(Response.Status.OK, out.toString());
			}
			if (uri.equals("/orders") && session.getMethod() == Method.PUT) {
				JsonArray results = new JsonArray();
				for (JsonElement e : JsonParser.parseString(text).getAsJsonObject().getAsJsonArray("orders")) {
					results.add(putOrder(e.getAsJsonObject()));
				}
				JsonObject out = new JsonObject();
				out.add("orders", results);
				return json(Response.Status.OK, out.toString());
			}
			if (uri.equals("/payments") && session.getMethod() == Method.GET) {
				return json(Response.Status.OK, paymentsBetween(session.getParms().get("from"), session.getParms().get("to")).toString());
			}
			return json(Response.Status.NOT_FOUND, "{\"error\":\"unknown call\"}");
		} catch (IOException | ParseException | RuntimeException e) {
			return json(Response.Status.BAD_REQUEST, "{\"error\":\"bad request\"}");
		}
	}

	private JsonObject tableJson(String venueTableId) {
		JsonObject t = new JsonObject();
		t.addProperty("venueTableId", venueTableId);
		t.addProperty("partnerTableId", tables.get(venueTableId));
		return t;
	}

	private JsonObject putOrder(JsonObject in) {
		JsonObject order = in.getAsJsonObject("order");
		JsonObject result = new JsonObject();
		result.addProperty("venueOrderId", order.get("venueOrderId").getAsString());
		if (!tables.containsValue(order.get("partnerTableId").getAsString())) {
			result.addProperty("state", "FAILED");
			result.addProperty("error", "unknown partnerTableId");
			return result;
		}
		String partnerOrderId = in.has("partnerOrderId") ? in.get("partnerOrderId").getAsString() : "ord-" + (++lastId);
		orders.put(partnerOrderId, in);
		result.addProperty("state", "OK");
		result.addProperty("partnerOrderId", partnerOrderId);
		return result;
	}

	/** Payments grouped by order, as the POS reads them; a missing bound is open. */
	private JsonArray paymentsBetween(String from, String to) throws ParseException {
		Date start = from == null ? null : DATE.parse(from);
		Date end = to == null ? null : DATE.parse(to);
		Map<String, JsonObject> byOrder = new LinkedHashMap<>();
		for (JsonObject p : payments) {
			Date at = DATE.parse(p.get("createdAt").getAsString());
			if ((start != null && at.before(start)) || (end != null && at.after(end))) continue;
			String orderId = p.get("partnerOrderId").getAsString();
			JsonObject group = byOrder.get(orderId);
			if (group == null) {
				group = new JsonObject();
				group.addProperty("partnerOrderId", orderId);
				group.add("payments", new JsonArray());
				byOrder.put(orderId, group);
			}
			group.getAsJsonArray("payments").add(p);
		}
		JsonArray out = new JsonArray();
		for (JsonObject g : byOrder.values()) out.add(g);
		return out;
	}

	private static Response json(Response.IStatus status, String body) {
		return newFixedLengthResponse(status, "application/json", body);
	}
}
