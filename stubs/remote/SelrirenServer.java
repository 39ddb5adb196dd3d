/*
 * Stand-in for the Selriren hotel PMS API that selriren.SelrirenClient talks to (its base URL is
 * the setting SELRIREN_URL; HTTP basic credentials SELRIREN_USUARIO/SELRIREN_PASSWORD): under
 * chains/{chainId}/properties/{propertyId}/ the property's services (GET services, a page by skip
 * and take), its folios (GET folios, a page by skip and take; GET folios/{id}) and the postings
 * charged to a folio (POST folios/{id}/postings). It listens on 127.0.0.1 (port 0 takes a free
 * one), holds one chain and property with the services and folios added to it, and keeps the
 * postings in memory. 401 for other credentials, 404 for another chain or property or an unknown
 * folio, 400 for a posting that is no JSON object.
 */
package remote;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

public class SelrirenServer extends NanoHTTPD {
	private final String authorization;
	private final String prefix;
	private final List<JsonObject> services = new ArrayList<>();
	private final Map<String, JsonObject> folios = new LinkedHashMap<>();
	private final Map<String, List<JsonObject>> postings = new LinkedHashMap<>();

	public SelrirenServer(int port, String user, String password, String chainId, String propertyId) throws IOException {
		super("127.0.0.1", port);
		this.authorization = "Basic " + Base64.getEncoder().encodeToString((user + ":" + password).getBytes(StandardCharsets.ISO_8859_1));
		this.prefix = "/chains/" + chainId + "/properties/" + propertyId + "/";
		start(SOCKET_READ_TIMEOUT, true);
	}

	/** The base URL to give SELRIREN_URL. */
	public String getUrl() {
		return "http://127.0.0.1:" + getListeningPort() + "/";
	}

	public synchronized void addService(String id, String code, String name) {
		JsonObject s = new JsonObject();
		s.addProperty("id", id);
		s.addProperty("code", code);
		s.addProperty("name", name);
		services.add(s);
	}

	/** A guest's folio of a room stay, of series serie. */
	public synchronized void addFolio(String id, String code, String name, String serie) {
		JsonObject f = new JsonObject();
		f.addProperty("id", id);
		f.addProperty("code", code);
		f.addProperty("name", name);
		f.addProperty("serie", serie);
		JsonObject type = new JsonObject();
		type.addProperty("code", "ROOM");
		type.addProperty("name", "Habitación");
		f.add("folioType", type);
		folios.put(id, f);
	}

	/** The postings charged to folio id, oldest first. */
	public synchronized List<JsonObject> getPostings(String id) {
		return new ArrayList<>(postings.getOrDefault(id, new ArrayList<>()));
	}

	@Override
	public synchronized Response serve(IHTTPSession session) {
		try {
			String text = RequestBodies.read(session);
			if (!authorization.equals(session.getHeaders().get("authorization"))) {
				return json(Response.Status.UNAUTHORIZED, "{\"message\":\"Unauthorized\"}");
			}
			String uri = session.getUri();
			if (!uri.startsWith(prefix)) {
				return json(Response.Status.NOT_FOUND, "{\"message\":\"Property not found\"}");
			}
			String[] path = uri.substring(prefix.length()).split("/");
			if (path.length == 1 && path[0].equals("services") && session.getMethod() == Method.GET) {
				return json(Response.Status.OK, page(services, session).toString());
			}
			if (path.length == 1 && path[0].equals("folios") && session.getMethod() == Method.GET) {
				return json(Response.Status.OK, page(new ArrayList<>(folios.values()), session).toString());
			}
			if (path.length >= 2 && path[0].equals("folios")) {
				JsonObject folio = folios.get(path[1]);
				if (folio == null) {
					return json(Response.Status.NOT_FOUND, "{\"message\":\"Folio not found\"}");
				}
				if (path.length == 2 && session.getMethod() == Method.GET) {
					return json(Response.Status.OK, folio.toString());
				}
				if (path.length == 3 && path[2].equals("postings") && session.getMethod() == Method.POST) {
					JsonObject posting = JsonParser.parseString(text).getAsJsonObject();
					postings.computeIfAbsent(path[1], k -> new ArrayList<>()).add(posting);
					return json(Response.Status.OK, "{}");
				}
			}
			return json(Response.Status.NOT_FOUND, "{\"message\":\"unknown call\"}");
		} catch (IOException | RuntimeException e) {
			return json(Response.Status.BAD_REQUEST, "{\"message\":\"bad request\"}");
		}
	}

	/** The entries from skip, at most take of them, with the total. */
	private static JsonObject page(List<JsonObject> all, IHTTPSession session) {
		int skip = Integer.parseInt(session.getParms().getOrDefault("skip", "0"));
		int take = Integer.parseInt(session.getParms().getOrDefault("take", "100"));
		JsonArray list = new JsonArray();
		for (int i = skip; i < all.size() && i < skip + take; i++) {
			list.add(all.get(i));
		}
		JsonObject page = new JsonObject();
		page.add("list", list);
		page.addProperty("total", all.size());
		return page;
	}

	private static Response json(Response.Status status, String body) {
		return newFixedLengthResponse(status, "application/json", body);
	}
}
