/**
 * Stand-in for the Parse-style REST service that kept the game's online leaderboard (UsersManager
 * talks to it through ParseQuery). It keeps the rows in memory and answers only those calls:
 * GET /classes/Leaderboard?order=..&limit=..&skip=.. -> {"results":[rows]},
 * POST /classes/Leaderboard {row} -> 201 {"objectId","createdAt"} and
 * PUT /classes/Leaderboard/{objectId} {fields} -> {"updatedAt"}.
 * Bound to 127.0.0.1 on a free port; point UsersManager.serverURL at getURL().
 */
package server;

import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.badlogic.gdx.utils.JsonWriter.OutputType;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardServer {
	private static final String PATH = "/classes/Leaderboard";
	private final HttpServer server;
	private final List<JsonValue> rows = new ArrayList<JsonValue>();
	private int nextId;

	public LeaderboardServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext(PATH, this::handle);
		server.start();
	}

	public String getURL() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String method = exchange.getRequestMethod(), path = exchange.getRequestURI().getPath();
		String id = path.startsWith(PATH + "/") ? path.substring(PATH.length() + 1) : null;
		String now = Instant.now().toString();
		// No Parse application id or key header is checked.
		if(method.equals("GET") && id == null){
			answer(exchange, 200, "{\"results\":" + list(exchange.getRequestURI().getRawQuery()) + "}");
		}else if(method.equals("POST") && id == null){
			JsonValue row = body(exchange);
			// Ids run row1, row2 and on, where Parse makes random ten-character ids.
			row.addChild("objectId", new JsonValue("row" + (++nextId)));
			row.addChild("createdAt", new JsonValue(now));
			row.addChild("updatedAt", new JsonValue(now));
			rows.add(row);
			answer(exchange, 201, "{\"objectId\":\"row" + nextId + "\",\"createdAt\":\"" + now + "\"}");
		}else if(method.equals("PUT") && id != null && find(id) != null){
			JsonValue row = find(id);
			for(JsonValue field = body(exchange).child, next; field != null; field = next){
				next = field.next;
				// Each field replaces the stored one whole, so a body like
				// {"score":{"__op":"Increment","amount":5}} is stored as that object, where Parse
				// would add 5.
				put(row, field.name, field);
			}
			put(row, "updatedAt", new JsonValue(now));
			answer(exchange, 200, "{\"updatedAt\":\"" + now + "\"}");
		}else{
			answer(exchange, 404, "{\"code\":101,\"error\":\"object not found\"}");
		}
	}

	/** Rows sorted by the comma-separated order keys ("-" = descending), then skip and limit. */
	private String list(String query) {
		Map<String, String> params = new HashMap<String, String>();
		if(query != null)
			for(String pair : query.split("&")){
				String[] kv = pair.split("=", 2);
				params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		List<JsonValue> sorted = new ArrayList<JsonValue>(rows);
		// Only order, skip and limit are read; a where constraint is ignored, where Parse would
		// filter the rows by it.
		if(params.containsKey("order")){
			Comparator<JsonValue> order = null;
			for(String key : params.get("order").split(",")){
				final String field = key.startsWith("-") ? key.substring(1) : key;
				Comparator<JsonValue> c = (a, b) -> compare(a.get(field), b.get(field));
				if(key.startsWith("-"))
					c = c.reversed();
				order = order == null ? c : order.thenComparing(c);
			}
			sorted.sort(order);
		}
		int skip = Integer.parseInt(params.getOrDefault("skip", "0")), limit = Integer.parseInt(params.getOrDefault("limit", "100"));
		StringBuilder out = new StringBuilder("[");
		for(int i = skip; i < sorted.size() && i < skip + limit; i++)
			out.append(i > skip ? "," : "").append(sorted.get(i).toJson(OutputType.json));
		return out.append("]").toString();
	}

	private static int compare(JsonValue a, JsonValue b) {
		if(a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		return a.isNumber() && b.isNumber() ? Double.compare(a.asDouble(), b.asDouble()) : a.asString().compareTo(b.asString());
	}

	private static void put(JsonValue row, String name, JsonValue value) {
		row.remove(name);
		value.next = value.prev = null;
		row.addChild(name, value);
	}

	private JsonValue find(String id) {
		for(JsonValue row : rows)
			if(id.equals(row.getString("objectId")))
				return row;
		return null;
	}

	private static JsonValue body(HttpExchange exchange) throws IOException {
		return new JsonReader().parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
	}

	private static void answer(HttpExchange exchange, int status, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		try(OutputStream out = exchange.getResponseBody()){
			out.write(bytes);
		}
	}
}
