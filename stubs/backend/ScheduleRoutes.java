package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes of the dashboard's day cards: the signed-in user's work schedule of today
 * (seed/work_schedules.json), a user's PJP entries of a date (seed/pjp_plans.json), and setting
 * the markets of the route plan of one date (rows of route_plans with a "date"); and the work-schedule
 * screens: a user's month, saving one's own day or updating a subordinate's (the day's entries are
 * replaced), and the team's schedules of a day or a month (the team: everyone below the signed-in
 * user by supervisorId). A schedule or PJP row is dated by "date" (yyyy-MM-dd) or, in the seed, by
 * "daysFromToday" (0 for today).
 */
final class ScheduleRoutes {
    private ScheduleRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/work-schedule/my-schedule-of-today", exchange -> scheduleOfToday(stub, exchange));
        stub.route("/api/pjp/list", exchange -> pjpPlans(stub, exchange));
        stub.route("/api/route-plan/update-for-date", exchange -> updateRoutePlan(stub, exchange));
        stub.route("/api/work-schedule/monthly", exchange -> monthlySchedule(stub, exchange));
        stub.route("/api/work-schedule/save", exchange -> storeSchedule(stub, exchange, false));
        stub.route("/api/work-schedule/update", exchange -> storeSchedule(stub, exchange, true));
        stub.route("/api/work-schedule/team-schedule-of-day", exchange -> teamScheduleOfDay(stub, exchange));
        stub.route("/api/work-schedule/team-schedule-of-month", exchange -> teamScheduleOfMonth(stub, exchange));
    }

    /**
     * GET: the signed-in user's work schedule entries dated today, by id, as {content}. Each entry
     * has its type, its market with the market's level, the station type, the distributor and
     * project ids, and the tour destination with its purpose.
     */
    private static void scheduleOfToday(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        Long userId = longValue(user, "id");
        LocalDate today = LocalDate.now();
        JsonArray schedules = new JsonArray();
        for (JsonObject row : sorted(stub.rows("work_schedules",
                row -> userId != null && userId.equals(longValue(row, "userId")) && today.equals(dateOf(row))))) {
            JsonObject schedule = copy(row, "id", "workScheduleType", "stationTypeId", "dbIds", "projectIds",
                    "destination", "purposeId");
            JsonObject market = marketModel(stub, longValue(row, "marketId"));
            if (market != null) schedule.add("market", market);
            JsonObject stationType = find(stub, "tour_types", longValue(row, "stationTypeId"));
            if (stationType != null) schedule.add("stationTypeName", stationType.get("name"));
            JsonObject purpose = find(stub, "tour_purposes", longValue(row, "purposeId"));
            if (purpose != null) schedule.add("purposeName", purpose.get("name"));
            schedules.add(schedule);
        }
        BackendStub.ok(exchange, BackendStub.page(schedules, 0, 0));
    }

    /**
     * GET ?userId=&date=: the PJP entries of the user (the signed-in user when not given) for the
     * date (yyyy-MM-dd; today when not given), by id, as {content}. Each entry has its market
     * with code and level, its distributor, tour type, the users the tour is made with, and the
     * comment.
     */
    private static void pjpPlans(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        Map<String, String> query = BackendStub.query(exchange);
        LocalDate date = parseDate(query.get("date"));
        if (date == null) {
            BackendStub.refuse(exchange, 400, "date must be a date such as 2026-01-31");
            return;
        }
        Long userId = query.containsKey("userId") ? parseLong(query.get("userId")) : longValue(user, "id");
        if (userId == null) {
            BackendStub.refuse(exchange, 400, "userId must be a number");
            return;
        }
        JsonArray plans = new JsonArray();
        for (JsonObject row : sorted(stub.rows("pjp_plans",
                row -> userId.equals(longValue(row, "userId")) && date.equals(dateOf(row))))) {
            JsonObject plan = copy(row, "id", "comment");
            plan.addProperty("date", date.toString());
            JsonObject market = find(stub, "markets", longValue(row, "marketId"));
            if (market != null) {
                JsonObject model = copyAs(market, "id", "id", "marketName", "name", "marketCode", "code");
                JsonObject level = find(stub, "market_levels", longValue(market, "levelId"));
                if (level != null) model.add("solnoTo", copy(level, "id", "name"));
                plan.add("market", model);
            }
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
     * POST {date, marketIds}: makes the markets of the signed-in user's route plan of that date the
     * ones sent: the date's own rows of markets not sent are removed, and each sent market that the
     * day lacks (weekday rows and rows of that date both count) is added as a row of that date;
     * weekday rows, which plan every such weekday, stay. Answers {added: count}. Refused: a date
     * that does not parse, or an unknown market.
     */
    private static void updateRoutePlan(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject body = BackendStub.body(exchange);
        LocalDate date = body.has("date") && !body.get("date").isJsonNull() ? parseDate(body.get("date").getAsString()) : null;
        if (date == null) {
            BackendStub.refuse(exchange, 400, "date must be a date such as 2026-01-31");
            return;
        }
        List<Long> marketIds = new ArrayList<>();
        if (body.has("marketIds") && body.get("marketIds").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("marketIds")) {
                if (!id.isJsonNull()) marketIds.add(id.getAsLong());
            }
        }
        for (Long marketId : marketIds) {
            if (find(stub, "markets", marketId) == null) {
                BackendStub.refuse(exchange, 404, "Market " + marketId + " not found");
                return;
            }
        }
        Long userId = longValue(user, "id");
        Set<Long> planned = new HashSet<>();
        int added = 0;
        synchronized (stub.table("route_plans")) {
            stub.table("route_plans").removeIf(row -> userId.equals(longValue(row, "userId"))
                    && date.toString().equals(string(row, "date")) && !marketIds.contains(longValue(row, "marketId")));
            for (JsonObject row : PartyRoutes.plannedMarkets(stub, userId, date)) planned.add(longValue(row, "marketId"));
            for (Long marketId : marketIds) {
                if (!planned.add(marketId)) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", nextId(stub, "route_plans"));
                row.addProperty("userId", userId);
                row.addProperty("date", date.toString());
                row.addProperty("marketId", marketId);
                stub.table("route_plans").add(row);
                added++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("added", added);
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {userId, year, month (1..12)}: the user's work schedule of that month as {content: [{date,
     * workSchedules}]}, one item per day that has entries, by date. The user is the signed-in user
     * or one of the team below them; refused: another user (403), a month out of 1..12 (400).
     */
    private static void monthlySchedule(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject body = BackendStub.body(exchange);
        Long userId = body.has("userId") && !body.get("userId").isJsonNull() ? body.get("userId").getAsLong() : longValue(user, "id");
        int year = body.has("year") ? body.get("year").getAsInt() : 0;
        int month = body.has("month") ? body.get("month").getAsInt() : 0;
        if (month < 1 || month > 12 || year < 1) {
            BackendStub.refuse(exchange, 400, "year and month (1..12) are required");
            return;
        }
        if (!userId.equals(longValue(user, "id")) && !isInTeam(stub, longValue(user, "id"), userId)) {
            BackendStub.refuse(exchange, 403, "User " + userId + " is not in your team");
            return;
        }
        java.util.TreeMap<LocalDate, JsonArray> days = new java.util.TreeMap<>();
        for (JsonObject row : sorted(stub.rows("work_schedules", row -> userId.equals(longValue(row, "userId"))))) {
            LocalDate date = dateOf(row);
            if (date == null || date.getYear() != year || date.getMonthValue() != month) continue;
            days.computeIfAbsent(date, d -> new JsonArray()).add(scheduleEntry(stub, row));
        }
        JsonArray content = new JsonArray();
        for (Map.Entry<LocalDate, JsonArray> day : days.entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("date", day.getKey().toString());
            item.add("workSchedules", day.getValue());
            content.add(item);
        }
        BackendStub.ok(exchange, BackendStub.page(content, 0, 0));
    }

    /**
     * POST {date, userId, routeIds, pjpList[{marketId, stationTypeId, dbIds, projectIds}],
     * tourList[{destination, purposeId}]}: replaces the user's entries of that date with those sent
     * and answers {success: true}. Save stores the signed-in user's own day, update a day of someone
     * in the team below them. Refused: a date that does not parse or is past (400), no entry (400),
     * an unknown market (404), a user the call may not store for (403).
     */
    private static void storeSchedule(BackendStub stub, HttpExchange exchange, boolean forSubordinate) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject body = BackendStub.body(exchange);
        Long self = longValue(user, "id");
        Long userId = longValue(body, "userId");
        if (userId == null) userId = self;
        if (forSubordinate ? !isInTeam(stub, self, userId) : !userId.equals(self)) {
            BackendStub.refuse(exchange, 403, forSubordinate ? "User " + userId + " is not in your team"
                    : "Save stores only your own work schedule");
            return;
        }
        LocalDate date = body.has("date") && !body.get("date").isJsonNull() ? parseDate(body.get("date").getAsString()) : null;
        if (date == null || date.isBefore(LocalDate.now())) {
            BackendStub.refuse(exchange, 400, "date must be today or later, such as 2026-01-31");
            return;
        }
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement id : array(body, "routeIds")) {
            JsonObject entry = new JsonObject();
            entry.addProperty("workScheduleType", "ROUTE_PLAN");
            entry.addProperty("marketId", id.getAsLong());
            entries.add(entry);
        }
        for (JsonElement pjp : array(body, "pjpList")) {
            JsonObject entry = copy(pjp.getAsJsonObject(), "marketId", "stationTypeId", "dbIds", "projectIds");
            entry.addProperty("workScheduleType", "PJP");
            entries.add(entry);
        }
        for (JsonElement tour : array(body, "tourList")) {
            JsonObject entry = copy(tour.getAsJsonObject(), "destination", "purposeId");
            if (!entry.has("destination") || entry.get("destination").getAsString().isBlank()) {
                BackendStub.refuse(exchange, 400, "A tour needs a destination");
                return;
            }
            entry.addProperty("workScheduleType", "TOUR");
            entries.add(entry);
        }
        if (entries.isEmpty()) {
            BackendStub.refuse(exchange, 400, "The work schedule has no entry");
            return;
        }
        for (JsonObject entry : entries) {
            Long marketId = longValue(entry, "marketId");
            if (marketId != null && find(stub, "markets", marketId) == null) {
                BackendStub.refuse(exchange, 404, "Market " + marketId + " not found");
                return;
            }
        }
        Long owner = userId;
        synchronized (stub.table("work_schedules")) {
            stub.table("work_schedules").removeIf(row -> owner.equals(longValue(row, "userId")) && date.equals(dateOf(row)));
            for (JsonObject entry : entries) {
                entry.addProperty("id", nextId(stub, "work_schedules"));
                entry.addProperty("userId", owner);
                entry.addProperty("date", date.toString());
                stub.table("work_schedules").add(entry);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {date, pageNumber, recordsPerPage}: one page of the members of the signed-in user's team
     * (everyone below them) who have entries on that date, each as {userId, fullName, userCode,
     * workSchedules}. Refused: a date that does not parse (400).
     */
    private static void teamScheduleOfDay(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject body = BackendStub.body(exchange);
        LocalDate date = parseDate(body.has("date") && !body.get("date").isJsonNull() ? body.get("date").getAsString() : null);
        if (date == null) {
            BackendStub.refuse(exchange, 400, "date must be a date such as 2026-01-31");
            return;
        }
        JsonArray members = new JsonArray();
        for (JsonObject member : team(stub, longValue(user, "id"))) {
            Long memberId = longValue(member, "id");
            JsonArray schedules = new JsonArray();
            for (JsonObject row : sorted(stub.rows("work_schedules",
                    row -> memberId.equals(longValue(row, "userId")) && date.equals(dateOf(row))))) {
                schedules.add(scheduleEntry(stub, row));
            }
            if (schedules.size() == 0) continue;
            JsonObject item = copyAs(member, "id", "userId", "fullName", "fullName", "userCode", "userCode");
            item.add("workSchedules", schedules);
            members.add(item);
        }
        BackendStub.ok(exchange, BackendStub.page(members, intValue(body, "pageNumber"), intValue(body, "recordsPerPage")));
    }

    /**
     * POST {userId, year, month (1..12), pageNumber, recordsPerPage, searchKey, hasPlan (ALL, YES,
     * NO)}: one page of the team below the user (the signed-in user or one of their team), each as
     * {userId, fullName, userCode, designation, scheduledDays}, narrowed by the search key (name or
     * code) and by whether the member has a day planned. Refused: a month out of 1..12 (400), a
     * user outside the signed-in user's team (403).
     */
    private static void teamScheduleOfMonth(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject body = BackendStub.body(exchange);
        Long self = longValue(user, "id");
        Long userId = longValue(body, "userId");
        if (userId == null) userId = self;
        int year = intValue(body, "year");
        int month = intValue(body, "month");
        if (month < 1 || month > 12 || year < 1) {
            BackendStub.refuse(exchange, 400, "year and month (1..12) are required");
            return;
        }
        if (!userId.equals(self) && !isInTeam(stub, self, userId)) {
            BackendStub.refuse(exchange, 403, "User " + userId + " is not in your team");
            return;
        }
        String search = body.has("searchKey") && !body.get("searchKey").isJsonNull() ? body.get("searchKey").getAsString().toLowerCase() : "";
        String hasPlan = body.has("hasPlan") && !body.get("hasPlan").isJsonNull() ? body.get("hasPlan").getAsString() : "ALL";
        JsonArray members = new JsonArray();
        for (JsonObject member : team(stub, userId)) {
            Long memberId = longValue(member, "id");
            Set<LocalDate> days = new HashSet<>();
            for (JsonObject row : sorted(stub.rows("work_schedules", row -> memberId.equals(longValue(row, "userId"))))) {
                LocalDate date = dateOf(row);
                if (date != null && date.getYear() == year && date.getMonthValue() == month) days.add(date);
            }
            String name = member.has("fullName") ? member.get("fullName").getAsString() : "";
            String code = member.has("userCode") ? member.get("userCode").getAsString() : "";
            if (!search.isEmpty() && !name.toLowerCase().contains(search) && !code.toLowerCase().contains(search)) continue;
            if ("YES".equalsIgnoreCase(hasPlan) && days.isEmpty() || "NO".equalsIgnoreCase(hasPlan) && !days.isEmpty()) continue;
            JsonObject item = copyAs(member, "id", "userId", "fullName", "fullName", "userCode", "userCode",
                    "designation", "designation");
            item.addProperty("scheduledDays", days.size());
            members.add(item);
        }
        BackendStub.ok(exchange, BackendStub.page(members, intValue(body, "pageNumber"), intValue(body, "recordsPerPage")));
    }

    /**
     * A work schedule row as the app reads it: its type, market with level, station type, ids,
     * destination and purpose, with the names looked up.
     */
    private static JsonObject scheduleEntry(BackendStub stub, JsonObject row) {
        JsonObject schedule = copy(row, "id", "workScheduleType", "stationTypeId", "dbIds", "projectIds",
                "destination", "purposeId");
        JsonObject market = marketModel(stub, longValue(row, "marketId"));
        if (market != null) schedule.add("market", market);
        JsonObject stationType = find(stub, "tour_types", longValue(row, "stationTypeId"));
        if (stationType != null) schedule.add("stationTypeName", stationType.get("name"));
        JsonObject purpose = find(stub, "tour_purposes", longValue(row, "purposeId"));
        if (purpose != null) schedule.add("purposeName", purpose.get("name"));
        return schedule;
    }

    /**
     * Everyone below the manager in the supervisor chain (seed/users.json supervisorId), by id.
     */
    private static List<JsonObject> team(BackendStub stub, Long managerId) {
        List<JsonObject> members = new ArrayList<>();
        for (JsonObject candidate : sorted(stub.rows("users", row -> true))) {
            Long id = longValue(candidate, "id");
            if (id != null && !id.equals(managerId) && isInTeam(stub, managerId, id)) members.add(candidate);
        }
        return members;
    }

    /**
     * Whether the user is below the manager in the supervisor chain.
     */
    private static boolean isInTeam(BackendStub stub, Long managerId, Long userId) {
        Set<Long> seen = new HashSet<>();
        JsonObject current = find(stub, "users", userId);
        while (current != null && seen.add(longValue(current, "id"))) {
            Long supervisor = longValue(current, "supervisorId");
            if (supervisor == null) return false;
            if (supervisor.equals(managerId)) return true;
            current = find(stub, "users", supervisor);
        }
        return false;
    }

    private static JsonArray array(JsonObject body, String key) {
        return body.has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : new JsonArray();
    }

    private static int intValue(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsInt() : 0;
    }

    /**
     * A market as the work schedule gives it: {id, name, solnoTo: {id, name, levelRank}}.
     */
    private static JsonObject marketModel(BackendStub stub, Long marketId) {
        JsonObject market = find(stub, "markets", marketId);
        if (market == null) return null;
        JsonObject model = copyAs(market, "id", "id", "marketName", "name");
        JsonObject level = find(stub, "market_levels", longValue(market, "levelId"));
        if (level != null) model.add("solnoTo", copy(level, "id", "name", "levelRank"));
        return model;
    }

    /**
     * The row's "date", else today plus its "daysFromToday"; null when it has neither.
     */
    private static LocalDate dateOf(JsonObject row) {
        if (row.has("date") && !row.get("date").isJsonNull()) return parseDate(row.get("date").getAsString());
        if (row.has("daysFromToday") && !row.get("daysFromToday").isJsonNull()) {
            return LocalDate.now().plusDays(row.get("daysFromToday").getAsLong());
        }
        return null;
    }

    /**
     * Today for null or empty text; null when the text is not a date.
     */
    private static LocalDate parseDate(String text) {
        if (text == null || text.isEmpty()) return LocalDate.now();
        try {
            return LocalDate.parse(text);
        } catch (DateTimeParseException e) {
            return null;
        }
    }
}
