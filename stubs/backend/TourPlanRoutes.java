package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * PJP tour plans and monthly route plans. Adding a PJP entry (a row of pjp_plans), a
 * user's PJP entries of a month, a user's route plan of a month (route_plans rows by weekday and
 * by date, one entry per day and market), and deleting one route plan row.
 */
final class TourPlanRoutes {
    private TourPlanRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/pjp/add", exchange -> addPjp(stub, exchange));
        stub.route("/api/pjp/monthly", exchange -> monthlyPjp(stub, exchange));
        stub.route("/api/route-plan/monthly", exchange -> monthlyRoutePlan(stub, exchange));
        stub.route("/api/route-plan/delete", exchange -> deleteRoutePlan(stub, exchange));
    }

    /**
     * POST {date, marketId, tourTypeId, distributorId, tourWithUserIds, comment}: stores a PJP entry
     * of the signed-in user and answers {id}. Refused: a date that does not parse, no or an unknown
     * market, tour type, distributor or user.
     */
    private static void addPjp(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject body = BackendStub.body(exchange);
        LocalDate date = parseDate(string(body, "date"));
        if (date == null) {
            BackendStub.refuse(exchange, 400, "date must be a date such as 2026-01-31");
            return;
        }
        if (!known(stub, exchange, "markets", longValue(body, "marketId"), "Market", true)
                || !known(stub, exchange, "tour_types", longValue(body, "tourTypeId"), "Tour type", true)
                || !known(stub, exchange, "distributors", longValue(body, "distributorId"), "Distributor", false)) {
            return;
        }
        JsonArray tourWith = new JsonArray();
        if (body.has("tourWithUserIds") && body.get("tourWithUserIds").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("tourWithUserIds")) {
                if (id.isJsonNull()) continue;
                if (!known(stub, exchange, "users", id.getAsLong(), "User", true)) return;
                tourWith.add(id.getAsLong());
            }
        }
        JsonObject row = new JsonObject();
        synchronized (stub.table("pjp_plans")) {
            row.addProperty("id", nextId(stub, "pjp_plans"));
            row.add("userId", user.get("id"));
            row.addProperty("date", date.toString());
            row.add("marketId", body.get("marketId"));
            if (longValue(body, "distributorId") != null) row.add("distributorId", body.get("distributorId"));
            row.add("tourTypeId", body.get("tourTypeId"));
            row.add("tourWithUserIds", tourWith);
            if (string(body, "comment") != null) row.addProperty("comment", string(body, "comment"));
            stub.table("pjp_plans").add(row);
        }
        JsonObject data = new JsonObject();
        data.add("id", row.get("id"));
        BackendStub.ok(exchange, data);
    }

    /**
     * GET ?userId=&year=&month=: the user's PJP entries dated in that month (1 to 12), by date then
     * id, as {content}; each as the PJP list gives it (market with code and level, distributor,
     * tour type, tour-with users, comment, date).
     */
    private static void monthlyPjp(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        Map<String, String> query = BackendStub.query(exchange);
        LocalDate first = month(exchange, query);
        if (first == null) return;
        Long userId = query.containsKey("userId") ? parseLong(query.get("userId")) : longValue(user, "id");
        if (userId == null) {
            BackendStub.refuse(exchange, 400, "userId must be a number");
            return;
        }
        List<JsonObject> rows = sorted(stub.rows("pjp_plans", row -> userId.equals(longValue(row, "userId"))
                && dateOf(row) != null && dateOf(row).withDayOfMonth(1).equals(first)));
        rows.sort(Comparator.comparing(TourPlanRoutes::dateOf));
        JsonArray plans = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject plan = copy(row, "id", "comment");
            plan.addProperty("date", dateOf(row).toString());
            JsonObject market = marketModel(stub, longValue(row, "marketId"));
            if (market != null) plan.add("market", market);
            JsonObject distributor = find(stub, "distributors", longValue(row, "distributorId"));
            if (distributor != null) plan.add("distributor", copy(distributor, "id", "name", "code"));
            JsonObject tourType = find(stub, "tour_types", longValue(row, "tourTypeId"));
            if (tourType != null) plan.add("tourType", copy(tourType, "id", "name"));
            JsonArray tourWith = new JsonArray();
            if (row.has("tourWithUserIds") && row.get("tourWithUserIds").isJsonArray()) {
                for (JsonElement id : row.getAsJsonArray("tourWithUserIds")) {
                    JsonObject other = id.isJsonNull() ? null : find(stub, "users", id.getAsLong());
                    if (other != null) tourWith.add(copyAs(other, "id", "id", "fullName", "name", "userCode", "code"));
                }
            }
            plan.add("tourWithUsers", tourWith);
            plans.add(plan);
        }
        BackendStub.ok(exchange, BackendStub.page(plans, 0, 0));
    }

    /**
     * GET ?userId=&year=&month=: the user's route plan of that month as {detailsList}: for each day,
     * one entry per planned market (the weekday's rows and the rows of that date), with the row's
     * id, the date (tourDate) and the market with code and level.
     */
    private static void monthlyRoutePlan(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        Map<String, String> query = BackendStub.query(exchange);
        LocalDate first = month(exchange, query);
        if (first == null) return;
        Long userId = query.containsKey("userId") ? parseLong(query.get("userId")) : longValue(user, "id");
        if (userId == null) {
            BackendStub.refuse(exchange, 400, "userId must be a number");
            return;
        }
        JsonArray details = new JsonArray();
        for (LocalDate day = first; day.getMonth() == first.getMonth(); day = day.plusDays(1)) {
            DayOfWeek weekday = day.getDayOfWeek();
            String date = day.toString();
            for (JsonObject row : sorted(stub.rows("route_plans", row -> userId.equals(longValue(row, "userId"))
                    && (weekday.name().equalsIgnoreCase(string(row, "dayOfWeek")) || date.equals(string(row, "date")))))) {
                JsonObject market = marketModel(stub, longValue(row, "marketId"));
                if (market == null) continue;
                JsonObject entry = new JsonObject();
                entry.add("id", row.get("id"));
                entry.addProperty("tourDate", date);
                entry.add("market", market);
                details.add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.add("detailsList", details);
        BackendStub.ok(exchange, data);
    }

    /**
     * DELETE (or POST) ?id=: removes the signed-in user's route plan row with the id and answers
     * {success: true}. Refused: no id, or no such row of the user.
     */
    private static void deleteRoutePlan(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        Long id = parseLong(BackendStub.query(exchange).get("id"));
        if (id == null) {
            BackendStub.refuse(exchange, 400, "id must be a number");
            return;
        }
        Long userId = longValue(user, "id");
        boolean removed;
        synchronized (stub.table("route_plans")) {
            removed = stub.table("route_plans").removeIf(row -> id.equals(longValue(row, "id"))
                    && userId != null && userId.equals(longValue(row, "userId")));
        }
        if (!removed) {
            BackendStub.refuse(exchange, 404, "Route plan " + id + " not found");
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        BackendStub.ok(exchange, data);
    }

    /** The first day of the month named by year= and month= (1 to 12); null after a refusal. */
    private static LocalDate month(HttpExchange exchange, Map<String, String> query) throws IOException {
        Long year = parseLong(query.get("year"));
        Long month = parseLong(query.get("month"));
        if (year == null || month == null || month < 1 || month > 12) {
            BackendStub.refuse(exchange, 400, "year and month (1 to 12) must be numbers");
            return null;
        }
        return LocalDate.of(year.intValue(), month.intValue(), 1);
    }

    /** Whether the id names a row of the table; refuses when not (or when required and absent). */
    private static boolean known(BackendStub stub, HttpExchange exchange, String table, Long id, String label,
                                 boolean required) throws IOException {
        if (id == null && !required) return true;
        if (id == null) {
            BackendStub.refuse(exchange, 400, label + " id is required");
            return false;
        }
        if (find(stub, table, id) == null) {
            BackendStub.refuse(exchange, 404, label + " " + id + " not found");
            return false;
        }
        return true;
    }

    /** A market with name, code and level: {id, name, code, solnoTo: {id, name}}. */
    private static JsonObject marketModel(BackendStub stub, Long marketId) {
        JsonObject market = find(stub, "markets", marketId);
        if (market == null) return null;
        JsonObject model = copyAs(market, "id", "id", "marketName", "name", "marketCode", "code");
        JsonObject level = find(stub, "market_levels", longValue(market, "levelId"));
        if (level != null) model.add("solnoTo", copy(level, "id", "name"));
        return model;
    }

    /** The row's "date", else today plus its "daysFromToday"; null when it has neither. */
    private static LocalDate dateOf(JsonObject row) {
        if (row.has("date") && !row.get("date").isJsonNull()) return parseDate(row.get("date").getAsString());
        if (row.has("daysFromToday") && !row.get("daysFromToday").isJsonNull()) {
            return LocalDate.now().plusDays(row.get("daysFromToday").getAsLong());
        }
        return null;
    }

    private static LocalDate parseDate(String text) {
        if (text == null || text.isEmpty()) return null;
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    private static Long parseLong(String value) {
        try {
            return value == null ? null : Long.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
