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
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Routes of the parties and places the sync downloads: customers (paged), customer types,
 * distributors, distributor types, dealers, markets, market levels, credit options, the day's
 * route plan, customer engagements and customer assets. Tables: customers, customer_types,
 * distributors, distributor_types, dealers, markets, market_levels, credit_options, route_plans,
 * customer_engagements, assets, and users for the signed-in user's markets. A market row names its
 * level (levelId) and its parent market (parentId); customers and distributors name their market
 * and type by id. A route plan row gives a user's market for a day of the week (or, with "date",
 * for that date only); an engagement row
 * keeps its day as daysAgo (0 for today). Rows without an "active" flag count as active.
 */
final class PartyRoutes {
    private PartyRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/customer/list", exchange -> customers(stub, exchange));
        stub.route("/fmcgws/customer-type/list", exchange -> customerTypes(stub, exchange));
        stub.route("/api/distributor/list", exchange -> distributors(stub, exchange));
        stub.route("/api/distributor-type/list", exchange -> lookup(stub, exchange, "distributor_types"));
        stub.route("/api/dealer/list", exchange -> lookup(stub, exchange, "dealers"));
        stub.route("/api/credit-option/list", exchange -> lookup(stub, exchange, "credit_options"));
        stub.route("/api/market/list", exchange -> markets(stub, exchange));
        stub.route("/api/market-level/list", exchange -> marketLevels(stub, exchange));
        stub.route("/api/route-plan/list", exchange -> routePlan(stub, exchange));
        stub.route("/api/route-plan/current", exchange -> currentRoutePlan(stub, exchange));
        stub.route("/api/customer-engagement/list", exchange -> engagements(stub, exchange));
        stub.route("/api/asset/list", exchange -> assets(stub, exchange));
    }

    /**
     * GET ?page=&size=&approveStatus=&userMarketsOnly=: one page of the active customers by id,
     * each with its market and type. approveStatus keeps the customers of that status
     * (PENDING_AND_APPROVED keeps both); userMarketsOnly=true keeps those in the signed-in user's
     * markets and the markets under them.
     */
    private static void customers(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        Map<String, String> query = BackendStub.query(exchange);
        int page = intParam(query, "page", 0);
        int size = intParam(query, "size", 0);
        if (page < 0) {
            BackendStub.refuse(exchange, 400, "page must not be negative");
            return;
        }
        String status = query.get("approveStatus");
        Set<Long> markets = "true".equalsIgnoreCase(query.get("userMarketsOnly")) ? userMarkets(stub, user) : null;
        Predicate<JsonObject> filter = row -> isActive(row, Boolean.TRUE)
                && hasStatus(row, status)
                && (markets == null || markets.contains(longValue(row, "marketId")));
        JsonArray customers = new JsonArray();
        for (JsonObject row : sorted(stub.rows("customers", filter))) {
            customers.add(customer(stub, row));
        }
        BackendStub.ok(exchange, BackendStub.page(customers, page, size));
    }

    /**
     * POST with search criteria: the customer types whose active flag matches criteria.active (any
     * when it is unset), as {content}.
     */
    private static void customerTypes(BackendStub stub, HttpExchange exchange) throws IOException {
        if (begin(stub, exchange, "POST") == null) return;
        Boolean active = bool(BackendStub.body(exchange), "active");
        JsonObject data = new JsonObject();
        data.add("content", copy(sorted(stub.rows("customer_types", row -> isActive(row, active))),
                "id", "customerTypeName"));
        BackendStub.ok(exchange, data);
    }

    /**
     * POST with search criteria and ?userMarketsOnly=: the distributors matching criteria.active
     * (any when unset) and, when given, criteria.marketIdList, each with its market and type, in
     * one page. userMarketsOnly=true keeps those in the signed-in user's markets and the markets
     * under them.
     */
    private static void distributors(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        Boolean active = bool(criteria, "active");
        Set<Long> wanted = longs(criteria, "marketIdList");
        Set<Long> markets = "true".equalsIgnoreCase(BackendStub.query(exchange).get("userMarketsOnly"))
                ? userMarkets(stub, user) : null;
        Predicate<JsonObject> filter = row -> isActive(row, active)
                && (wanted == null || wanted.contains(longValue(row, "marketId")))
                && (markets == null || markets.contains(longValue(row, "marketId")));
        JsonArray distributors = new JsonArray();
        for (JsonObject row : sorted(stub.rows("distributors", filter))) {
            JsonObject distributor = copy(row, "id", "name", "code", "phone", "address", "latitude", "longitude");
            distributor.add("market", marketRef(stub, longValue(row, "marketId")));
            JsonObject type = find(stub, "distributor_types", longValue(row, "distributorTypeId"));
            if (type != null) distributor.add("distributorType", copy(type, "id", "name"));
            distributors.add(distributor);
        }
        BackendStub.ok(exchange, BackendStub.page(distributors, 0, 0));
    }

    /**
     * GET ?active=: the rows of a lookup table whose active flag matches (any when it is not
     * given), by id, in one page.
     */
    private static void lookup(BackendStub stub, HttpExchange exchange, String table) throws IOException {
        if (begin(stub, exchange, "GET") == null) return;
        Boolean active = boolParam(BackendStub.query(exchange), "active");
        JsonArray rows = new JsonArray();
        for (JsonObject row : sorted(stub.rows(table, row -> isActive(row, active)))) {
            JsonObject copy = row.deepCopy();
            copy.remove("active");
            rows.add(copy);
        }
        BackendStub.ok(exchange, BackendStub.page(rows, 0, 0));
    }

    /**
     * GET ?active=: the markets by level rank, then id, in one page; each with its level and its
     * parent markets, nearest first.
     */
    private static void markets(BackendStub stub, HttpExchange exchange) throws IOException {
        if (begin(stub, exchange, "GET") == null) return;
        Boolean active = boolParam(BackendStub.query(exchange), "active");
        List<JsonObject> rows = sorted(stub.rows("markets", row -> isActive(row, active)));
        rows.sort(Comparator.comparingInt((JsonObject row) -> levelRank(stub, row))
                .thenComparingLong(row -> longValue(row, "id")));
        JsonArray markets = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject market = market(stub, row);
            JsonArray parents = new JsonArray();
            Set<Long> seen = new HashSet<>();
            JsonObject parent = find(stub, "markets", longValue(row, "parentId"));
            while (parent != null && seen.add(longValue(parent, "id"))) {
                parents.add(market(stub, parent));
                parent = find(stub, "markets", longValue(parent, "parentId"));
            }
            market.add("parentMarketList", parents);
            markets.add(market);
        }
        BackendStub.ok(exchange, BackendStub.page(markets, 0, 0));
    }

    /**
     * GET: the market levels by rank, as {solnoToList}.
     */
    private static void marketLevels(BackendStub stub, HttpExchange exchange) throws IOException {
        if (begin(stub, exchange, "GET") == null) return;
        List<JsonObject> rows = sorted(stub.rows("market_levels", row -> isActive(row, Boolean.TRUE)));
        rows.sort(Comparator.comparingInt(row -> intValue(row, "levelRank", Integer.MAX_VALUE)));
        JsonObject data = new JsonObject();
        data.add("solnoToList", copy(rows, "id", "name", "levelRank"));
        BackendStub.ok(exchange, data);
    }

    /**
     * GET ?userId=&date=: the user's route plan for the date (yyyy-MM-dd; today when not given),
     * one entry per planned market with the market, its approved customers and their count. The
     * signed-in user's plan when userId is not given.
     */
    private static void routePlan(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        Map<String, String> query = BackendStub.query(exchange);
        LocalDate date = dateParam(exchange, query, "date");
        if (date == null) return;
        Long userId = query.containsKey("userId") ? parseLong(query.get("userId")) : longValue(user, "id");
        if (userId == null) {
            BackendStub.refuse(exchange, 400, "userId must be a number");
            return;
        }
        JsonArray plans = new JsonArray();
        for (JsonObject row : plannedMarkets(stub, userId, date)) {
            JsonObject market = find(stub, "markets", longValue(row, "marketId"));
            if (market == null) continue;
            JsonArray customers = new JsonArray();
            for (JsonObject customer : marketCustomers(stub, longValue(market, "id"))) {
                JsonObject entry = new JsonObject();
                entry.add("customer", copyAs(customer, "id", "id", "name", "customerName", "code", "customerCode"));
                customers.add(entry);
            }
            JsonObject plan = new JsonObject();
            plan.add("id", row.get("id"));
            plan.add("market", market(stub, market));
            plan.addProperty("customerCount", customers.size());
            plan.add("customerList", customers);
            plans.add(plan);
        }
        BackendStub.ok(exchange, BackendStub.page(plans, 0, 0));
    }

    /**
     * GET ?date=: the signed-in user's route plan for the date (yyyy-MM-dd; today when not given),
     * one entry per planned market with the market, its level and its approved customer count.
     */
    private static void currentRoutePlan(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        LocalDate date = dateParam(exchange, BackendStub.query(exchange), "date");
        if (date == null) return;
        JsonArray plans = new JsonArray();
        for (JsonObject row : plannedMarkets(stub, longValue(user, "id"), date)) {
            JsonObject market = find(stub, "markets", longValue(row, "marketId"));
            if (market == null) continue;
            JsonObject model = copyAs(market, "id", "id", "marketName", "name");
            JsonObject level = find(stub, "market_levels", longValue(market, "levelId"));
            if (level != null) model.add("solnoTo", copy(level, "id", "name", "levelRank"));
            JsonObject plan = new JsonObject();
            plan.add("market", model);
            plan.addProperty("retailerCount", marketCustomers(stub, longValue(market, "id")).size());
            plans.add(plan);
        }
        BackendStub.ok(exchange, BackendStub.page(plans, 0, 0));
    }

    /**
     * GET ?fromDate=&toDate=: the signed-in user's customer engagements dated between the two
     * (yyyy-MM-dd, both included; today when not given), newest first, each with its customer's
     * id and name.
     */
    private static void engagements(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        Map<String, String> query = BackendStub.query(exchange);
        LocalDate from = dateParam(exchange, query, "fromDate");
        if (from == null) return;
        LocalDate to = dateParam(exchange, query, "toDate");
        if (to == null) return;
        Long userId = longValue(user, "id");
        List<JsonObject> rows = sorted(stub.rows("customer_engagements",
                row -> userId != null && userId.equals(longValue(row, "userId"))));
        rows.sort(Comparator.comparingInt(row -> intValue(row, "daysAgo", 0)));
        JsonArray engagements = new JsonArray();
        LocalDate today = LocalDate.now();
        for (JsonObject row : rows) {
            LocalDate day = today.minusDays(intValue(row, "daysAgo", 0));
            if (day.isBefore(from) || day.isAfter(to)) continue;
            JsonObject engagement = copy(row, "id", "customerId");
            JsonObject customer = find(stub, "customers", longValue(row, "customerId"));
            if (customer != null) engagement.add("customerName", customer.get("name"));
            engagement.addProperty("engagementDate", day.toString());
            engagements.add(engagement);
        }
        BackendStub.ok(exchange, BackendStub.page(engagements, 0, 0));
    }

    /**
     * GET ?active=&customerId=: the assets placed at customers whose active flag matches (any when
     * it is not given), of the one customer when customerId is given, by id, in one page.
     */
    private static void assets(BackendStub stub, HttpExchange exchange) throws IOException {
        if (begin(stub, exchange, "GET") == null) return;
        Map<String, String> query = BackendStub.query(exchange);
        Boolean active = boolParam(query, "active");
        Long customerId = query.containsKey("customerId") ? parseLong(query.get("customerId")) : null;
        Predicate<JsonObject> filter = row -> isActive(row, active)
                && (customerId == null || customerId.equals(longValue(row, "customerId")));
        JsonArray assets = new JsonArray();
        for (JsonObject row : sorted(stub.rows("assets", filter))) {
            assets.add(copy(row, "id", "assetName", "assetCode", "serialNumber", "customerId"));
        }
        BackendStub.ok(exchange, BackendStub.page(assets, 0, 0));
    }

    /**
     * A customer as the customer list gives it, with the id and name of its market and type.
     */
    private static JsonObject customer(BackendStub stub, JsonObject row) {
        JsonObject customer = copy(row, "id", "name", "code", "ownerName", "phone", "address", "latitude",
                "longitude", "approveStatus");
        JsonObject market = find(stub, "markets", longValue(row, "marketId"));
        if (market != null) customer.add("market", copyAs(market, "id", "id", "marketName", "name"));
        JsonObject type = find(stub, "customer_types", longValue(row, "customerTypeId"));
        if (type != null) customer.add("customerType", copyAs(type, "id", "id", "customerTypeName", "name"));
        return customer;
    }

    /**
     * A market with its level ({id, solnoToName, rank}), without parents.
     */
    private static JsonObject market(BackendStub stub, JsonObject row) {
        JsonObject market = copy(row, "id", "marketName", "marketCode", "marketRank");
        JsonObject level = find(stub, "market_levels", longValue(row, "levelId"));
        if (level != null) market.add("solnoTo", copyAs(level, "id", "id", "name", "solnoToName", "levelRank", "rank"));
        return market;
    }

    private static JsonObject marketRef(BackendStub stub, Long marketId) {
        JsonObject market = find(stub, "markets", marketId);
        return market == null ? null : copy(market, "id", "marketName", "marketCode");
    }

    private static int levelRank(BackendStub stub, JsonObject market) {
        JsonObject level = find(stub, "market_levels", longValue(market, "levelId"));
        return level == null ? Integer.MAX_VALUE : intValue(level, "levelRank", Integer.MAX_VALUE);
    }

    /**
     * The user's route plan rows for the day of the week of the date, and those added for the date
     * itself (a row with "date").
     */
    static List<JsonObject> plannedMarkets(BackendStub stub, Long userId, LocalDate date) {
        DayOfWeek day = date.getDayOfWeek();
        return sorted(stub.rows("route_plans", row -> userId != null && userId.equals(longValue(row, "userId"))
                && (day.name().equalsIgnoreCase(string(row, "dayOfWeek")) || date.toString().equals(string(row, "date")))));
    }

    /**
     * The active, approved customers of a market, by id.
     */
    private static List<JsonObject> marketCustomers(BackendStub stub, Long marketId) {
        return sorted(stub.rows("customers", row -> isActive(row, Boolean.TRUE) && hasStatus(row, "APPROVED")
                && marketId != null && marketId.equals(longValue(row, "marketId"))));
    }

    /**
     * The ids of the user's markets (users.json "markets") and of every market under them.
     */
    private static Set<Long> userMarkets(BackendStub stub, JsonObject user) {
        Set<Long> ids = new HashSet<>();
        if (user.has("markets") && user.get("markets").isJsonArray()) {
            for (JsonElement market : user.getAsJsonArray("markets")) {
                if (market.isJsonObject()) ids.add(longValue(market.getAsJsonObject(), "id"));
            }
        }
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JsonObject market : stub.table("markets")) {
                Long parentId = longValue(market, "parentId");
                if (parentId != null && ids.contains(parentId)) grown |= ids.add(longValue(market, "id"));
            }
        }
        return ids;
    }

    /**
     * The date named by the query key (yyyy-MM-dd), today when it is not given; null after
     * refusing a date that does not parse.
     */
    private static LocalDate dateParam(HttpExchange exchange, Map<String, String> query, String key)
            throws IOException {
        String value = query.get(key);
        if (value == null || value.isEmpty()) return LocalDate.now();
        try {
            return LocalDate.parse(value);
        } catch (DateTimeParseException e) {
            BackendStub.refuse(exchange, 400, key + " must be a date such as 2026-01-31");
            return null;
        }
    }

    private static Set<Long> longs(JsonObject object, String key) {
        if (!object.has(key) || !object.get(key).isJsonArray()) return null;
        Set<Long> values = new HashSet<>();
        for (JsonElement element : object.getAsJsonArray(key)) {
            if (!element.isJsonNull()) values.add(element.getAsLong());
        }
        return values;
    }

    private static Boolean boolParam(Map<String, String> query, String key) {
        String value = query.get(key);
        return value == null || value.isEmpty() ? null : Boolean.valueOf(value);
    }
}
