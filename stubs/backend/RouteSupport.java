package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/** Row and request helpers that the route files of the backend stand-in share. */
final class RouteSupport {
    private RouteSupport() {
    }

    static Long longValue(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsLong() : null;
    }

    static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    static JsonObject begin(BackendStub stub, HttpExchange exchange, String method) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return null;
        if (!method.equalsIgnoreCase(exchange.getRequestMethod())) {
            BackendStub.refuse(exchange, 405, "Method " + exchange.getRequestMethod() + " not allowed");
            return null;
        }
        return user;
    }

    static JsonObject find(BackendStub stub, String table, Long id) {
        if (id == null) return null;
        JsonArray rows = stub.rows(table, row -> id.equals(longValue(row, "id")));
        return rows.size() == 0 ? null : rows.get(0).getAsJsonObject();
    }

    static JsonObject copy(JsonObject row, String... keys) {
        JsonObject result = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) result.add(key, row.get(key).deepCopy());
        }
        return result;
    }

    /**
     * Copies fields under new names, given as pairs: the row's key, then the reply's.
     */
    static JsonArray copy(List<JsonObject> rows, String... keys) {
        JsonArray result = new JsonArray();
        for (JsonObject row : rows) result.add(copy(row, keys));
        return result;
    }

    static JsonObject copyAs(JsonObject row, String... pairs) {
        JsonObject result = new JsonObject();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (row.has(pairs[i])) result.add(pairs[i + 1], row.get(pairs[i]).deepCopy());
        }
        return result;
    }

    /**
     * The rows as a list sorted by id.
     */
    static List<JsonObject> sorted(JsonArray rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement row : rows) list.add(row.getAsJsonObject());
        list.sort(Comparator.comparingLong(row -> {
            Long id = longValue(row, "id");
            return id == null ? Long.MAX_VALUE : id;
        }));
        return list;
    }

    static Boolean bool(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsBoolean() : null;
    }

    static int intParam(Map<String, String> query, String key, int fallback) {
        try {
            return query.containsKey(key) ? Integer.parseInt(query.get(key)) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    static int intValue(JsonObject object, String key, int fallback) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsInt() : fallback;
    }

    static boolean isActive(JsonObject row) {
        return !row.has("active") || row.get("active").isJsonNull() || row.get("active").getAsBoolean();
    }

    static boolean isActive(JsonObject row, Boolean wanted) {
        if (wanted == null) return true;
        boolean active = !row.has("active") || row.get("active").isJsonNull() || row.get("active").getAsBoolean();
        return active == wanted;
    }

    static Long parseLong(String value) {
        try {
            return Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static long nextId(BackendStub stub, String table) {
        long max = 0;
        for (JsonObject row : new ArrayList<>(stub.table(table))) {
            Long id = longValue(row, "id");
            if (id != null) max = Math.max(max, id);
        }
        return max + 1;
    }

    static void answerId(HttpExchange exchange, Long id) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        BackendStub.ok(exchange, data);
    }

    static boolean hasStatus(JsonObject row, String status) {
        if (status == null || status.isEmpty()) return true;
        String own = string(row, "approveStatus");
        if ("PENDING_AND_APPROVED".equalsIgnoreCase(status)) {
            return "PENDING".equalsIgnoreCase(own) || "APPROVED".equalsIgnoreCase(own);
        }
        return status.equalsIgnoreCase(own);
    }
}
