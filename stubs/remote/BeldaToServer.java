/*
 * Stand-in for the BeldaTo reservations API that beldato.BeldaToSync talks to (base URL ending in
 * /api/: restaurant/get_reserv, restaurant/get_reservs by pages, reserv/cancel_client,
 * reserv/sit_client, reserv/walk_in, reserv/update_reserv, reserv/update_table,
 * reserv/set_ticket). It listens on 127.0.0.1 (port 0 takes a free one) and keeps the bookings of
 * one restaurant in memory: book() is the client booking from outside, the POS calls change them.
 * Status as the POS reads it: 1 booked, 3 seated, 5 paid, -1 cancelled. Every answer carries
 * resp "1", or resp "0" with an error for a wrong key or an unknown booking.
 */
package remote;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

public class BeldaToServer extends NanoHTTPD {
	private static final int PAGE = 20;
	private final String apiKey;
	private final String restaurant;
	private final Map<String, JsonObject> reservs = new LinkedHashMap<>();
	private final List<JsonObject> tickets = new ArrayList<>();
	private int lastId;

	public BeldaToServer(int port, String apiKey, String restaurant) throws IOException {
		super("127.0.0.1", port);
		this.apiKey = apiKey;
		this.restaurant = restaurant;
		start(SOCKET_READ_TIMEOUT, true);
	}

	/** The base URL to give BeldaToSync.serverUrl. */
	public String getUrl() {
		return "http://127.0.0.1:" + getListeningPort() + "/api/";
	}

	/** A client books a table (date yyyy-MM-dd, time HH:mm); gives the new id_reserv. */
	public synchronized String book(String date, String time, int people, String name, String phone, String email, String tables, String commentary) {
		JsonObject r = new JsonObject();
		r.addProperty("id_reserv", "" + (++lastId));
		r.addProperty("date_add", date);
		r.addProperty("time_add", time);
		r.addProperty("date", date);
		r.addProperty("time", time);
		r.addProperty("user_name", name);
		r.addProperty("user_phone", phone);
		r.addProperty("email", email);
		r.addProperty("for", people);
		r.addProperty("commentary_client", commentary);
		r.addProperty("commentary_restaurant", "");
		r.addProperty("tables", tables);
		r.addProperty("status", 1);
		reservs.put(r.get("id_reserv").getAsString(), r);
		return r.get("id_reserv").getAsString();
	}

	/** A copy of a booking as the server holds it, or null. */
	public synchronized JsonObject get(String id) {
		JsonObject r = reservs.get(id);
		return r == null ? null : r.deepCopy();
	}

	/** The tickets set_ticket received, in order. */
	public synchronized List<JsonObject> getTickets() {
		return new ArrayList<>(tickets);
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		String[] path = session.getUri().replaceFirst("^/api/", "").split("/");
		JsonObject out = new JsonObject();
		try {
			String text = RequestBodies.read(session);
			if (session.getMethod() == Method.GET) {
				if (path.length < 3 || !apiKey.equals(path[2])) return fail(out, "apikey");
				if (path[1].equals("get_reserv") && path.length == 4) {
					JsonObject r = reservs.get(path[3]);
					if (r == null) return fail(out, "reserv not found");
					out.add("reserv", r);
				} else if (path[1].equals("get_reservs") && path.length == 7) {
					if (!restaurant.equals(path[3])) return fail(out, "restaurant");
					List<JsonObject> inRange = new ArrayList<>();
					for (JsonObject r : reservs.values()) {
						String d = r.get("date").getAsString();
						if (d.compareTo(path[4]) >= 0 && d.compareTo(path[5]) <= 0) inRange.add(r);
					}
					int from = Integer.parseInt(path[6]) * PAGE;
					JsonArray page = new JsonArray();
					for (int i = from; i < Math.min(from + PAGE, inRange.size()); i++) page.add(inRange.get(i));
					out.add("reservs", page);
				} else {
					return fail(out, "unknown call");
				}
				return ok(out);
			}
			if (!apiKey.equals(session.getHeaders().get("apikey"))) return fail(out, "apikey");
			JsonObject body = JsonParser.parseString(text).getAsJsonObject();
			String call = path[path.length - 1];
			if (call.equals("walk_in")) {
				if (!restaurant.equals(body.get("restaurant").getAsString())) return fail(out, "restaurant");
				String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
				String id = book(today, body.get("hour").getAsString(), body.get("people").getAsInt(), "WALKIN", "", "", body.get("id_table").getAsString(), "");
				reservs.get(id).addProperty("status", 3);
				out.addProperty("id_reserv", id);
				return ok(out);
			}
			JsonObject r = reservs.get(body.get("id_reserv").getAsString());
			if (r == null) return fail(out, "reserv not found");
			switch (call) {
				case "cancel_client": r.addProperty("status", -1); break;
				case "sit_client": r.addProperty("status", 3); break;
				case "update_table": r.addProperty("tables", body.get("tables").getAsString()); break;
				case "update_reserv":
					r.addProperty("date", body.get("date").getAsString());
					r.addProperty("time", body.get("hour").getAsString());
					r.addProperty("for", body.get("people").getAsInt());
					r.addProperty("tables", body.get("tables").getAsString());
					r.addProperty("commentary_restaurant", body.get("commentary").getAsString());
					break;
				case "set_ticket":
					tickets.add(body);
					if ("PAID".equals(body.get("status").getAsString())) r.addProperty("status", 5);
					break;
				default: return fail(out, "unknown call");
			}
			return ok(out);
		} catch (IOException | RuntimeException e) {
			return fail(out, "bad request: " + e);
		}
	}

	private static Response ok(JsonObject out) {
		out.addProperty("resp", "1");
		return newFixedLengthResponse(Response.Status.OK, "application/json", out.toString());
	}

	private static Response fail(JsonObject out, String error) {
		out.addProperty("resp", "0");
		out.addProperty("error", error);
		return newFixedLengthResponse(Response.Status.OK, "application/json", out.toString());
	}
}
