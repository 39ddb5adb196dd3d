/*
 * Stand-in for the Restoo bookings API that app.booking.RestooSync talks to (v2/{merchant_id}/:
 * rooms with their tables, bookings listed by day, PATCH bookings for the guest count, PUT
 * bookings for the status, walkins, bookings/close-order, bookings/tables; key in the
 * x-restoo-api-key header). It listens on 127.0.0.1 (port 0 takes a free one) and keeps one
 * merchant's rooms and bookings in memory: addRoom and book() are the restaurant's set-up and a
 * client booking from outside, the POS calls change them. 401 for a wrong key or merchant, 404
 * for an unknown booking.
 */
package remote;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

public class RestooServer extends NanoHTTPD {
	private final String apiKey;
	private final String merchant;
	private final JsonArray rooms = new JsonArray();
	private final Map<String, JsonObject> bookings = new LinkedHashMap<>();
	private final Map<String, String> walkInKeys = new HashMap<>();
	private int lastId;

	public RestooServer(int port, String apiKey, String merchant) throws IOException {
		super("127.0.0.1", port);
		this.apiKey = apiKey;
		this.merchant = merchant;
		start(SOCKET_READ_TIMEOUT, true);
	}

	/** The base URL to give RestooSync.serverUrl. */
	public String getUrl() {
		return "http://127.0.0.1:" + getListeningPort() + "/api/";
	}

	/** A room with tables named as on the POS floor plan; each table gets a Restoo id. */
	public synchronized void addRoom(String name, String... tableNames) {
		JsonObject room = new JsonObject();
		room.addProperty("id", "room" + (++lastId));
		room.addProperty("name", name);
		JsonArray tables = new JsonArray();
		for (String t : tableNames) {
			JsonObject table = new JsonObject();
			table.addProperty("id", "table" + (++lastId));
			table.addProperty("name", t);
			tables.add(table);
		}
		room.add("tables", tables);
		rooms.add(room);
	}

	/** A client books (time in seconds since 1970) at tables named as on the floor plan; gives the booking id. */
	public synchronized String book(long time, int people, String name, String phone, String email, String notes, String... tableNames) {
		JsonObject b = newBooking("CONFIRMED", time, people);
		b.addProperty("name", name);
		b.addProperty("phone", phone);
		b.addProperty("email", email);
		b.addProperty("client_notes", notes);
		for (String t : tableNames) {
			JsonObject table = tableByName(t);
			if (table != null) b.getAsJsonArray("tables").add(table);
		}
		return b.get("booking_id").getAsString();
	}

	/** A copy of a booking as the server holds it, or null. */
	public synchronized JsonObject get(String id) {
		JsonObject b = bookings.get(id);
		return b == null ? null : b.deepCopy();
	}

	private JsonObject newBooking(String status, long time, int people) {
		JsonObject b = new JsonObject();
		b.addProperty("booking_id", "bk" + (++lastId));
		b.addProperty("status", status);
		b.addProperty("date", time);
		b.addProperty("people", people);
		b.addProperty("occasion", "");
		b.add("tables", new JsonArray());
		bookings.put(b.get("booking_id").getAsString(), b);
		return b;
	}

	private JsonObject table(String key, String value) {
		for (JsonElement room : rooms) {
			for (JsonElement t : room.getAsJsonObject().getAsJsonArray("tables")) {
				if (t.getAsJsonObject().get(key).getAsString().equals(value)) return t.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject tableByName(String name) {
		return table("name", name);
	}

	private JsonArray tablesById(JsonArray ids) {
		JsonArray out = new JsonArray();
		for (JsonElement id : ids) {
			JsonObject t = table("id", id.getAsString());
			if (t != null) out.add(t);
		}
		return out;
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		String prefix = "/api/v2/" + merchant + "/";
		String text;
		try {
			text = RequestBodies.read(session);
		} catch (IOException e) {
			return json(Response.Status.BAD_REQUEST, "{\"error\":\"body\"}");
		}
		if (!apiKey.equals(session.getHeaders().get("x-restoo-api-key")) || !session.getUri().startsWith(prefix)) {
			return json(Response.Status.UNAUTHORIZED, "{\"error\":\"api key or merchant\"}");
		}
		String call = session.getUri().substring(prefix.length());
		try {
			if (session.getMethod() == Method.GET && call.equals("rooms/")) {
				return json(Response.Status.OK, rooms.toString());
			}
			if (session.getMethod() == Method.GET && call.equals("bookings/")) {
				long from = day(session.getParms().get("from_date"));
				long to = day(session.getParms().get("to_date")) + 86400;
				JsonArray list = new JsonArray();
				for (JsonObject b : bookings.values()) {
					long t = b.get("date").getAsLong();
					if (t >= from && t < to) list.add(b);
				}
				JsonObject out = new JsonObject();
				out.add("bookings", list);
				return json(Response.Status.OK, out.toString());
			}
			JsonObject body = JsonParser.parseString(text).getAsJsonObject();
			if (session.getMethod() == Method.POST && call.equals("walkins")) {
				String key = body.get("key").getAsString();
				if (!walkInKeys.containsKey(key)) {
					JsonObject b = newBooking("SEATED", System.currentTimeMillis() / 1000, body.get("people").getAsInt());
					b.addProperty("name", "WALKIN");
					b.add("tables", tablesById(body.getAsJsonArray("tables")));
					walkInKeys.put(key, b.get("booking_id").getAsString());
				}
				JsonObject out = new JsonObject();
				out.add("booking", bookings.get(walkInKeys.get(key)));
				return json(Response.Status.OK, out.toString());
			}
			JsonObject req = body.getAsJsonObject("booking");
			JsonObject b = bookings.get(req.get("booking_id").getAsString());
			if (b == null) return json(Response.Status.NOT_FOUND, "{\"error\":\"booking not found\"}");
			if (session.getMethod() == Method.PATCH && call.equals("bookings")) {
				b.addProperty("people", req.getAsJsonObject("details").getAsJsonObject("slot").get("people").getAsInt());
			} else if (session.getMethod() == Method.PUT && call.equals("bookings")) {
				b.addProperty("status", req.get("status").getAsString());
			} else if (session.getMethod() == Method.PUT && call.equals("bookings/close-order")) {
				b.addProperty("amount", req.get("amount").getAsInt());
				b.addProperty("status", "ACCOUNT_PAID");
			} else if (session.getMethod() == Method.PUT && call.equals("bookings/tables")) {
				b.add("tables", tablesById(req.getAsJsonArray("tables")));
			} else {
				return json(Response.Status.NOT_FOUND, "{\"error\":\"unknown call\"}");
			}
			return newFixedLengthResponse(Response.Status.NO_CONTENT, "application/json", "");
		} catch (RuntimeException e) {
			return json(Response.Status.BAD_REQUEST, "{\"error\":\"bad request\"}");
		}
	}

	private static long day(String yyyyMmDd) {
		return java.time.LocalDate.parse(yyyyMmDd).atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
	}


	private static Response json(Response.IStatus status, String body) {
		return newFixedLengthResponse(status, "application/json", body);
	}
}
