package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Routes of the home dashboard and the team's whereabouts, computed from the tables:
 * <ul>
 * <li>the team's order summary of a period, with or without the visits made (secondary_orders,
 * customer_engagements); the team is the signed-in user and everyone below (users.supervisorId);</li>
 * <li>the team's presence on a day: present (an IN attendance), on leave (a LEAVE attendance),
 * absent (the rest) and on a movement (attendances, movements);</li>
 * <li>the plan/visit/order/invoice KPI per user over a period: planned calls from the weekly route
 * plan (route_plans, customers), visits, orders and the approved orders' amount, working days
 * without Fridays;</li>
 * <li>the month's market target of a target report against the orders in the user's markets and
 * the markets under them (market_targets, markets), with the required daily target;</li>
 * <li>movements (movements) and whether the user is on one now;</li>
 * <li>location points uploaded by a device (location_points), each team member's last one of a
 * day and one user's timeline of a day;</li>
 * <li>the messaging token handed back at logout (fcm_tokens);</li>
 * <li>the market report of a user's product targets by month, level and market
 * (user_product_targets).</li>
 * </ul>
 * Seed rows are dated by daysAgo (0 for today) or monthsAgo (0 for this month); movement times are
 * HH:mm:ss on that day.
 */
final class DashboardRoutes {
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private DashboardRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/fmcgws/retailer-order-report/app/summary-of-team", exchange -> orderSummary(stub, exchange, false));
        stub.route("/fmcgws/retailer-order-report/app/summary-of-team-with-visit", exchange -> orderSummary(stub, exchange, true));
        stub.route("/fmcgws/sales-target/total-market-wise-achievement", exchange -> targetAchievement(stub, exchange));
        stub.route("/fmcgws/movement/list", exchange -> movementList(stub, exchange));
        stub.route("/fmcgws/movement/self/on-movement", exchange -> onMovement(stub, exchange));
        stub.route("/fmcgws/location/points", exchange -> uploadPoints(stub, exchange));
        stub.route("/fmcgws/user-product-target/list", exchange -> userProductTargets(stub, exchange));
        stub.route("/api/team-presence/summary", exchange -> teamPresence(stub, exchange));
        stub.route("/api/kpi/plan-visit-order-invoice", exchange -> userKpi(stub, exchange));
        stub.route("/api/location/last-locations", exchange -> lastLocations(stub, exchange));
        stub.route("/api/location/timeline", exchange -> timeline(stub, exchange));
        stub.route("/api/fcm-token/remove", exchange -> removeFcmToken(stub, exchange));
    }

    /**
     * {visitCount, orderFrom (customers who ordered), orderAmount, orderVolume} of the team's orders
     * (and visits) between fromDate and toDate, both included; today when they are missing.
     */
    private static void orderSummary(BackendStub stub, HttpExchange exchange, boolean withVisits) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        LocalDate from = date(criteria, "fromDate"), to = date(criteria, "toDate");
        List<JsonObject> team = team(stub, user);
        Set<String> names = new HashSet<>();
        Set<Long> ids = new HashSet<>();
        for (JsonObject member : team) {
            names.add(member.get("userName").getAsString());
            ids.add(member.get("id").getAsLong());
        }
        Set<Long> customers = new HashSet<>();
        double amount = 0, volume = 0;
        for (JsonObject order : list(stub, "secondary_orders")) {
            if (!names.contains(str(order, "createdBy")) || !within(dayOf(order), from, to)) continue;
            customers.add(order.getAsJsonObject("customer").get("id").getAsLong());
            amount += num(order, "totalAmount");
            volume += num(order, "totalVolume");
        }
        JsonObject data = new JsonObject();
        if (withVisits) {
            long visits = 0;
            for (JsonObject visit : list(stub, "customer_engagements")) {
                if (ids.contains(visit.get("userId").getAsLong()) && within(dayOf(visit), from, to)) visits++;
            }
            data.addProperty("visitCount", visits);
        }
        data.addProperty("orderFrom", customers.size());
        data.addProperty("orderAmount", amount);
        data.addProperty("orderVolume", volume);
        BackendStub.ok(exchange, data);
    }

    /** {teamSize, presentCount, absentCount, onLeaveCount, onMoveCount} of the users below on date. */
    private static void teamPresence(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        LocalDate day = date(BackendStub.body(exchange), "date");
        long present = 0, leave = 0, moving = 0;
        List<JsonObject> members = UserRoutes.subordinates(stub, user);
        for (JsonObject member : members) {
            long id = member.get("id").getAsLong();
            Set<String> types = new HashSet<>();
            for (JsonObject attendance : list(stub, "attendances")) {
                if (attendance.get("userId").getAsLong() == id && day.equals(dayOf(attendance))) {
                    types.add(str(attendance, "attendanceType"));
                }
            }
            if (types.contains("IN")) present++;
            else if (types.contains("LEAVE")) leave++;
            for (JsonObject movement : list(stub, "movements")) {
                if (movement.get("userId").getAsLong() == id && day.equals(dayOf(movement))) {
                    moving++;
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("teamSize", members.size());
        data.addProperty("presentCount", present);
        data.addProperty("absentCount", members.size() - present - leave);
        data.addProperty("onLeaveCount", leave);
        data.addProperty("onMoveCount", moving);
        BackendStub.ok(exchange, data);
    }

    /**
     * One row per team member between fromDate and toDate (today when missing). solnoToIds keeps
     * the members at or under the highest of those market levels.
     */
    private static void userKpi(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        LocalDate from = date(request, "fromDate"), to = date(request, "toDate");
        Integer topRank = null;
        if (request.has("solnoToIds") && request.get("solnoToIds").isJsonArray()) {
            for (JsonElement id : request.getAsJsonArray("solnoToIds")) {
                for (JsonObject level : list(stub, "market_levels")) {
                    if (level.get("id").getAsLong() == id.getAsLong()) {
                        int rank = level.get("levelRank").getAsInt();
                        topRank = topRank == null ? rank : Math.min(topRank, rank);
                    }
                }
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject member : team(stub, user)) {
            JsonObject level = member.getAsJsonObject("role").getAsJsonObject("solnoTo");
            if (topRank != null && level != null && level.get("rank").getAsInt() < topRank) continue;
            long id = member.get("id").getAsLong();
            String name = member.get("userName").getAsString();
            int scheduled = 0, working = 0, visited = 0, orders = 0;
            double orderAmount = 0, invoiceAmount = 0;
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                if (day.getDayOfWeek() != DayOfWeek.FRIDAY) working++;
                for (JsonObject plan : list(stub, "route_plans")) {
                    if (plan.has("userId") && plan.get("userId").getAsLong() == id && plannedOn(plan, day)) {
                        long market = plan.get("marketId").getAsLong();
                        for (JsonObject customer : list(stub, "customers")) {
                            if (customer.has("marketId") && customer.get("marketId").getAsLong() == market) scheduled++;
                        }
                    }
                }
            }
            for (JsonObject visit : list(stub, "customer_engagements")) {
                if (visit.get("userId").getAsLong() == id && within(dayOf(visit), from, to)) visited++;
            }
            for (JsonObject order : list(stub, "secondary_orders")) {
                if (!name.equals(str(order, "createdBy")) || !within(dayOf(order), from, to)) continue;
                orders++;
                orderAmount += num(order, "totalAmount");
                if ("APPROVED".equals(str(order, "approveStatus"))) invoiceAmount += num(order, "totalAmount");
            }
            JsonObject row = new JsonObject();
            row.addProperty("userId", id);
            row.addProperty("userName", str(member, "fullName"));
            row.addProperty("scheduleCall", scheduled);
            row.addProperty("visitedCall", visited);
            row.addProperty("orderCount", orders);
            row.addProperty("orderAmount", orderAmount);
            row.addProperty("invoiceAmount", invoiceAmount);
            row.addProperty("workingDays", working);
            rows.add(row);
        }
        BackendStub.ok(exchange, rows);
    }

    /**
     * {target, achievement, rdt} of report reportId in year/month for the user's markets: the
     * targets set on those markets, the orders in them and the markets under them, and what is
     * left to reach the target per day left in the month (today included; 0 once reached).
     */
    private static void targetAchievement(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        long reportId = request.has("reportId") ? request.get("reportId").getAsLong() : 0;
        LocalDate today = LocalDate.now();
        int year = request.has("year") ? request.get("year").getAsInt() : today.getYear();
        int month = request.has("month") ? request.get("month").getAsInt() : today.getMonthValue();
        Set<Long> own = new HashSet<>();
        if (user.has("markets")) {
            for (JsonElement market : user.getAsJsonArray("markets")) own.add(market.getAsJsonObject().get("id").getAsLong());
        }
        double target = 0;
        for (JsonObject row : list(stub, "market_targets")) {
            LocalDate first = today.withDayOfMonth(1).minusMonths(row.has("monthsAgo") ? row.get("monthsAgo").getAsLong() : 0);
            if (row.get("reportId").getAsLong() == reportId && own.contains(row.get("marketId").getAsLong())
                    && first.getYear() == year && first.getMonthValue() == month) {
                target += num(row, "target");
            }
        }
        double achievement = 0;
        for (JsonObject order : list(stub, "secondary_orders")) {
            LocalDate day = dayOf(order);
            if (day.getYear() == year && day.getMonthValue() == month && order.has("marketId")
                    && under(stub, order.get("marketId").getAsLong(), own)) {
                achievement += num(order, "totalAmount");
            }
        }
        LocalDate first = LocalDate.of(year, month, 1);
        LocalDate last = first.withDayOfMonth(first.lengthOfMonth());
        long daysLeft = today.isAfter(last) ? 0 : java.time.temporal.ChronoUnit.DAYS.between(today.isBefore(first) ? first : today, last) + 1;
        JsonObject data = new JsonObject();
        data.addProperty("target", target);
        data.addProperty("achievement", achievement);
        data.addProperty("rdt", daysLeft == 0 ? 0 : Math.max(0, target - achievement) / daysLeft);
        BackendStub.ok(exchange, data);
    }

    /**
     * The movements between fromDate and toDate, the user's own (selfMovement) or those of the users
     * below, oldest first.
     */
    private static void movementList(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        LocalDate from = date(request, "fromDate"), to = date(request, "toDate");
        boolean self = request.has("selfMovement") && request.get("selfMovement").getAsBoolean();
        Map<Long, JsonObject> whose = new HashMap<>();
        for (JsonObject member : self ? List.of(user) : UserRoutes.subordinates(stub, user)) {
            whose.put(member.get("id").getAsLong(), member);
        }
        List<JsonObject> movements = new ArrayList<>();
        for (JsonObject movement : list(stub, "movements")) {
            if (whose.containsKey(movement.get("userId").getAsLong()) && within(dayOf(movement), from, to)) movements.add(movement);
        }
        movements.sort((a, b) -> start(a).compareTo(start(b)));
        JsonArray rows = new JsonArray();
        for (JsonObject movement : movements) {
            JsonObject row = new JsonObject();
            row.add("id", movement.get("id"));
            row.add("userId", movement.get("userId"));
            row.addProperty("userName", str(whose.get(movement.get("userId").getAsLong()), "fullName"));
            row.addProperty("purpose", str(movement, "purpose"));
            row.addProperty("place", str(movement, "place"));
            row.addProperty("startTime", start(movement).format(SERVER_TIME));
            LocalDateTime end = end(movement);
            if (end != null) row.addProperty("endTime", end.format(SERVER_TIME));
            row.addProperty("status", str(movement, "status"));
            rows.add(row);
        }
        BackendStub.ok(exchange, rows);
    }

    /** true while the user has a movement today that has started and not ended. */
    private static void onMovement(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        long id = user.get("id").getAsLong();
        LocalDateTime now = LocalDateTime.now();
        boolean moving = false;
        for (JsonObject movement : list(stub, "movements")) {
            if (movement.get("userId").getAsLong() != id || !LocalDate.now().equals(dayOf(movement))) continue;
            LocalDateTime end = end(movement);
            if (!start(movement).isAfter(now) && (end == null || end.isAfter(now))) moving = true;
        }
        BackendStub.ok(exchange, new com.google.gson.JsonPrimitive(moving));
    }

    /**
     * Keeps the uploaded points {points: [{latitude, longitude, accuracy, batteryStatus,
     * locationTime, address, imei, deviceName}]} as the signed-in user's; {count} taken. Points
     * without a position are refused.
     */
    private static void uploadPoints(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject body = BackendStub.body(exchange);
        JsonArray points = body.has("points") && body.get("points").isJsonArray() ? body.getAsJsonArray("points") : new JsonArray();
        for (JsonElement element : points) {
            JsonObject point = element.getAsJsonObject();
            if (!point.has("latitude") || !point.has("longitude")) {
                BackendStub.refuse(exchange, 400, "A location point has no position");
                return;
            }
        }
        for (JsonElement element : points) {
            JsonObject point = element.getAsJsonObject().deepCopy();
            point.add("userId", user.get("id"));
            point.addProperty("date", pointDay(str(point, "locationTime")).toString());
            stub.table("location_points").add(point);
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", points.size());
        BackendStub.ok(exchange, data);
    }

    /** Each user below's last point of the date, as one page. */
    private static void lastLocations(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        String day = date(BackendStub.body(exchange), "date").toString();
        JsonArray rows = new JsonArray();
        for (JsonObject member : UserRoutes.subordinates(stub, user)) {
            long id = member.get("id").getAsLong();
            JsonObject last = null;
            for (JsonObject point : list(stub, "location_points")) {
                if (point.get("userId").getAsLong() == id && day.equals(str(point, "date"))) last = point;
            }
            if (last == null) continue;
            JsonObject row = locationRow(last);
            row.addProperty("userId", id);
            row.addProperty("userName", str(member, "fullName"));
            rows.add(row);
        }
        BackendStub.ok(exchange, BackendStub.page(rows, 0, 0));
    }

    /** The points of userId (the user or one below) on the date, in the order taken, as one page. */
    private static void timeline(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        if (!request.has("userId") || request.get("userId").isJsonNull()) {
            BackendStub.refuse(exchange, 400, "No user given");
            return;
        }
        long id = request.get("userId").getAsLong();
        boolean allowed = id == user.get("id").getAsLong();
        for (JsonObject member : UserRoutes.subordinates(stub, user)) allowed |= member.get("id").getAsLong() == id;
        if (!allowed) {
            BackendStub.refuse(exchange, 403, "The user is not in your team");
            return;
        }
        String day = date(request, "date").toString();
        JsonArray rows = new JsonArray();
        for (JsonObject point : list(stub, "location_points")) {
            if (point.get("userId").getAsLong() == id && day.equals(str(point, "date"))) {
                JsonObject row = locationRow(point);
                row.add("accuracy", point.get("accuracy"));
                rows.add(row);
            }
        }
        BackendStub.ok(exchange, BackendStub.page(rows, 0, 0));
    }

    /** Forgets the signed-in user's registration of {token}; {removed}: how many there were. */
    private static void removeFcmToken(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        String token = str(BackendStub.body(exchange), "token");
        if (token == null || token.isEmpty()) {
            BackendStub.refuse(exchange, 400, "No token given");
            return;
        }
        long id = user.get("id").getAsLong();
        List<JsonObject> tokens = stub.table("fcm_tokens");
        int before = tokens.size();
        tokens.removeIf(row -> row.get("userId").getAsLong() == id && token.equals(str(row, "token")));
        JsonObject data = new JsonObject();
        data.addProperty("removed", before - tokens.size());
        BackendStub.ok(exchange, data);
    }

    /**
     * A page of the product targets of userId (else the signed-in user) in year/month, narrowed to
     * the markets of marketIdList and of market level solnoToId when given; active only when asked.
     */
    private static void userProductTargets(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        long userId = criteria.has("userId") ? criteria.get("userId").getAsLong() : user.get("id").getAsLong();
        LocalDate today = LocalDate.now();
        int year = criteria.has("year") ? criteria.get("year").getAsInt() : today.getYear();
        int month = criteria.has("month") ? criteria.get("month").getAsInt() : today.getMonthValue();
        Set<Long> markets = null;
        if (criteria.has("marketIdList") && criteria.get("marketIdList").isJsonArray()) {
            markets = new HashSet<>();
            for (JsonElement id : criteria.getAsJsonArray("marketIdList")) markets.add(id.getAsLong());
        }
        JsonArray rows = new JsonArray();
        for (JsonObject row : list(stub, "user_product_targets")) {
            LocalDate first = today.withDayOfMonth(1).minusMonths(row.has("monthsAgo") ? row.get("monthsAgo").getAsLong() : 0);
            long marketId = row.get("marketId").getAsLong();
            JsonObject market = market(stub, marketId);
            if (row.get("userId").getAsLong() != userId || first.getYear() != year || first.getMonthValue() != month) continue;
            if (markets != null && !markets.contains(marketId)) continue;
            if (criteria.has("solnoToId") && (market == null || market.get("levelId").getAsLong() != criteria.get("solnoToId").getAsLong())) continue;
            if (criteria.has("active") && criteria.get("active").getAsBoolean() && row.has("active") && !row.get("active").getAsBoolean()) continue;
            JsonObject dto = row.deepCopy();
            dto.remove("monthsAgo");
            dto.addProperty("year", year);
            dto.addProperty("month", month);
            if (market != null) dto.add("marketName", market.get("marketName"));
            rows.add(dto);
        }
        BackendStub.ok(exchange, BackendStub.page(rows, intOf(criteria, "pageNumber"), intOf(criteria, "recordsPerPage")));
    }

    /** The user and everyone below. */
    private static List<JsonObject> team(BackendStub stub, JsonObject user) {
        List<JsonObject> team = new ArrayList<>();
        team.add(user);
        team.addAll(UserRoutes.subordinates(stub, user));
        return team;
    }

    private static JsonObject locationRow(JsonObject point) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"latitude", "longitude", "locationTime", "address", "batteryStatus"}) {
            if (point.has(key)) row.add(key, point.get(key));
        }
        return row;
    }

    /** Whether the market is one of the given ones or lies under one of them. */
    private static boolean under(BackendStub stub, long marketId, Set<Long> markets) {
        Long id = marketId;
        for (int depth = 0; id != null && depth < 10; depth++) {
            if (markets.contains(id)) return true;
            JsonObject market = market(stub, id);
            id = market != null && market.has("parentId") ? market.get("parentId").getAsLong() : null;
        }
        return false;
    }

    private static JsonObject market(BackendStub stub, long id) {
        for (JsonObject market : list(stub, "markets")) {
            if (market.get("id").getAsLong() == id) return market;
        }
        return null;
    }

    /** A weekly route plan row (dayOfWeek) or a dated one (date) that covers the day. */
    private static boolean plannedOn(JsonObject plan, LocalDate day) {
        if (plan.has("date")) return day.toString().equals(str(plan, "date"));
        return plan.has("dayOfWeek") && day.getDayOfWeek().name().equals(str(plan, "dayOfWeek"));
    }

    /** The day of a seed row: createdAt (yyyy-MM-dd...) or today minus daysAgo. */
    private static LocalDate dayOf(JsonObject row) {
        String createdAt = str(row, "createdAt");
        if (createdAt != null && createdAt.length() >= 10) return LocalDate.parse(createdAt.substring(0, 10));
        return LocalDate.now().minusDays(row.has("daysAgo") ? row.get("daysAgo").getAsLong() : 0);
    }

    private static LocalDateTime start(JsonObject movement) {
        return LocalDateTime.of(dayOf(movement), LocalTime.parse(str(movement, "startTime")));
    }

    private static LocalDateTime end(JsonObject movement) {
        String end = str(movement, "endTime");
        return end == null ? null : LocalDateTime.of(dayOf(movement), LocalTime.parse(end));
    }

    /**
     * The day a point was taken: its locationTime as epoch millis, or text starting yyyy-MM-dd;
     * today otherwise.
     */
    private static LocalDate pointDay(String locationTime) {
        if (locationTime != null && locationTime.matches("\\d{10,}")) {
            return Instant.ofEpochMilli(Long.parseLong(locationTime)).atZone(ZoneId.systemDefault()).toLocalDate();
        }
        if (locationTime != null && locationTime.matches("\\d{4}-\\d{2}-\\d{2}.*")) return LocalDate.parse(locationTime.substring(0, 10));
        return LocalDate.now();
    }

    /** A yyyy-MM-dd field of the request; today when it is missing. */
    private static LocalDate date(JsonObject request, String key) {
        String value = str(request, key);
        return value == null || value.length() < 10 ? LocalDate.now() : LocalDate.parse(value.substring(0, 10));
    }

    private static boolean within(LocalDate day, LocalDate from, LocalDate to) {
        return !day.isBefore(from) && !day.isAfter(to);
    }

    private static List<JsonObject> list(BackendStub stub, String table) {
        return new ArrayList<>(stub.table(table));
    }

    private static String str(JsonObject row, String key) {
        return row != null && row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    private static double num(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : 0;
    }

    private static int intOf(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : 0;
    }
}
