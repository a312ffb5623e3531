package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the customers' add, approval, balance and zero-sales calls. Tables: customers (a
 * stored customer is active and PENDING until approved; seeded ones name their distributorId), markets, customer_types and
 * secondary_orders (a row's day is kept as daysAgo, 0 for today; rows without an "active" flag
 * count as active).
 */
final class RetailerRoutes {
    private RetailerRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/fmcgws/customer/save", exchange -> addCustomer(stub, exchange));
        stub.route("/fmcgws/customer/create", exchange -> addCustomer(stub, exchange));
        stub.route("/fmcgws/customer/pending-count", exchange -> pendingCount(stub, exchange));
        stub.route("/fmcgws/customer/approve", exchange -> approve(stub, exchange));
        stub.route("/api/retailer/add", exchange -> addRetailer(stub, exchange));
        stub.route("/api/retailer/balance/", exchange -> balance(stub, exchange));
        stub.route("/api/customer/zero-sales", exchange -> zeroSales(stub, exchange));
    }

    /**
     * POST a customer {customerName, customerCode, phone, address, latitude, longitude, market:
     * {id}, customerType: {id}}: stored as an active customer awaiting approval, answered with
     * {id}. Refused (400) without a name or without a known market, 409 when the code is taken.
     */
    private static void addCustomer(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject body = BackendStub.body(exchange);
        Long marketId = body.has("market") && body.get("market").isJsonObject()
                ? longValue(body.getAsJsonObject("market"), "id") : null;
        Long typeId = body.has("customerType") && body.get("customerType").isJsonObject()
                ? longValue(body.getAsJsonObject("customerType"), "id") : null;
        store(stub, exchange, user, string(body, "customerName"), string(body, "customerCode"), marketId, typeId,
                body, "phone", "address", "latitude", "longitude");
    }

    /**
     * POST a retailer {name, code, ownerName, phone, address, latitude, longitude, marketId,
     * customerTypeId}: stored like an added customer, answered with {id}; refused alike.
     */
    private static void addRetailer(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject body = BackendStub.body(exchange);
        store(stub, exchange, user, string(body, "name"), string(body, "code"), longValue(body, "marketId"),
                longValue(body, "customerTypeId"), body, "ownerName", "phone", "address", "latitude", "longitude");
    }

    private static void store(BackendStub stub, HttpExchange exchange, JsonObject user, String name, String code,
                              Long marketId, Long typeId, JsonObject body, String... copied) throws IOException {
        if (name == null || name.trim().isEmpty()) {
            BackendStub.refuse(exchange, 400, "The customer's name is required");
            return;
        }
        if (find(stub, "markets", marketId) == null) {
            BackendStub.refuse(exchange, 400, "A known market is required");
            return;
        }
        List<JsonObject> customers = stub.table("customers");
        synchronized (customers) {
            long id = 0;
            for (JsonObject row : customers) {
                Long own = longValue(row, "id");
                if (own != null) id = Math.max(id, own);
                if (code != null && code.equalsIgnoreCase(string(row, "code"))) {
                    BackendStub.refuse(exchange, 409, "Customer code " + code + " is taken");
                    return;
                }
            }
            id++;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("name", name.trim());
            row.addProperty("code", code != null ? code : "C-" + id);
            for (String key : copied) {
                if (body.has(key) && !body.get(key).isJsonNull()) row.add(key, body.get(key).deepCopy());
            }
            row.addProperty("approveStatus", "PENDING");
            row.addProperty("marketId", marketId);
            if (typeId != null) row.addProperty("customerTypeId", typeId);
            row.addProperty("createdBy", string(user, "userName"));
            row.addProperty("active", true);
            customers.add(row);
            JsonObject data = new JsonObject();
            data.addProperty("id", id);
            BackendStub.ok(exchange, data);
        }
    }

    /**
     * GET: the number of active customers awaiting approval, as {count}. Refused (403) to a user
     * without the APPROVE_RETAILER permission.
     */
    private static void pendingCount(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!approver(exchange, begin(stub, exchange, "GET"))) return;
        int count = stub.rows("customers", row -> isActive(row) && "PENDING".equalsIgnoreCase(string(row, "approveStatus"))).size();
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {id, isApproved}: a pending customer becomes APPROVED (true) or REJECTED (false),
     * answered with {success: true}. Refused (400) without an id or a decision, 404 for an unknown
     * or inactive customer, 409 for one that is not pending, 403 to a user without the
     * APPROVE_RETAILER permission.
     */
    private static void approve(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!approver(exchange, begin(stub, exchange, "POST"))) return;
        JsonObject body = BackendStub.body(exchange);
        Long id = longValue(body, "id");
        if (id == null || !body.has("isApproved") || body.get("isApproved").isJsonNull()) {
            BackendStub.refuse(exchange, 400, "id and isApproved are required");
            return;
        }
        JsonObject row = find(stub, "customers", id);
        if (row == null || !isActive(row)) {
            BackendStub.refuse(exchange, 404, "No customer " + id);
            return;
        }
        synchronized (row) {
            if (!"PENDING".equalsIgnoreCase(string(row, "approveStatus"))) {
                BackendStub.refuse(exchange, 409, "Customer " + id + " is not pending");
                return;
            }
            row.addProperty("approveStatus", body.get("isApproved").getAsBoolean() ? "APPROVED" : "REJECTED");
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        BackendStub.ok(exchange, data);
    }

    /**
     * GET api/retailer/balance/{id}: {retailerId, orderAmount, paidAmount, balance} over the
     * customer's active secondary orders; the orders paid in cash count as paid. Refused (400) for
     * an id that is not a number, 404 for an unknown customer.
     */
    private static void balance(BackendStub stub, HttpExchange exchange) throws IOException {
        if (begin(stub, exchange, "GET") == null) return;
        String path = exchange.getRequestURI().getPath();
        Long id;
        try {
            id = Long.valueOf(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            BackendStub.refuse(exchange, 400, "retailer id must be a number");
            return;
        }
        if (find(stub, "customers", id) == null) {
            BackendStub.refuse(exchange, 404, "No customer " + id);
            return;
        }
        double ordered = 0;
        double paid = 0;
        for (JsonElement element : stub.rows("secondary_orders", row -> isActive(row) && id.equals(customerOf(row)))) {
            JsonObject order = element.getAsJsonObject();
            double amount = order.has("totalAmount") ? order.get("totalAmount").getAsDouble() : 0;
            ordered += amount;
            if ("CASH".equalsIgnoreCase(string(order, "paymentType"))) paid += amount;
        }
        JsonObject data = new JsonObject();
        data.addProperty("retailerId", id);
        data.addProperty("orderAmount", ordered);
        data.addProperty("paidAmount", paid);
        data.addProperty("balance", ordered - paid);
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {fromDate, toDate, marketId, distributorId}: for each market with active approved customers
     * (only the given market and those under it, and only the given distributor's customers, when
     * given), {marketId, marketName, hierarchyCode,
     * totalCustomer, zeroSalesCustomer}, where the latter counts the customers without an active
     * secondary order dated within the period, as {list} by market id. Refused (400) without both
     * dates, with a date not in yyyy-MM-dd, or with fromDate after toDate.
     */
    private static void zeroSales(BackendStub stub, HttpExchange exchange) throws IOException {
        if (begin(stub, exchange, "POST") == null) return;
        JsonObject body = BackendStub.body(exchange);
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(string(body, "fromDate"));
            to = LocalDate.parse(string(body, "toDate"));
        } catch (DateTimeParseException | NullPointerException e) {
            BackendStub.refuse(exchange, 400, "fromDate and toDate (yyyy-MM-dd) are required");
            return;
        }
        if (from.isAfter(to)) {
            BackendStub.refuse(exchange, 400, "fromDate is after toDate");
            return;
        }
        Long under = longValue(body, "marketId");
        List<Long> wanted = under == null ? null : withSubMarkets(stub, under);
        Long distributorId = longValue(body, "distributorId");
        LocalDate today = LocalDate.now();
        List<JsonObject> markets = new ArrayList<>(stub.table("markets"));
        markets.sort((a, b) -> Long.compare(longValue(a, "id"), longValue(b, "id")));
        JsonArray list = new JsonArray();
        for (JsonObject market : markets) {
            Long marketId = longValue(market, "id");
            if (wanted != null && !wanted.contains(marketId)) continue;
            int total = 0;
            int zero = 0;
            for (JsonElement element : stub.rows("customers", row -> isActive(row)
                    && "APPROVED".equalsIgnoreCase(string(row, "approveStatus")) && marketId.equals(longValue(row, "marketId"))
                    && (distributorId == null || distributorId.equals(longValue(row, "distributorId"))))) {
                Long customerId = longValue(element.getAsJsonObject(), "id");
                total++;
                boolean sold = stub.rows("secondary_orders", row -> {
                    if (!isActive(row) || !customerId.equals(customerOf(row))) return false;
                    LocalDate day = today.minus(row.has("daysAgo") ? row.get("daysAgo").getAsLong() : 0, ChronoUnit.DAYS);
                    return !day.isBefore(from) && !day.isAfter(to);
                }).size() > 0;
                if (!sold) zero++;
            }
            if (total == 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("marketId", marketId);
            item.add("marketName", market.get("marketName"));
            item.add("hierarchyCode", market.get("marketCode"));
            item.addProperty("totalCustomer", total);
            item.addProperty("zeroSalesCustomer", zero);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        BackendStub.ok(exchange, data);
    }

    /**
     * Whether the signed-in user (null: already answered) may approve customers; refuses (403)
     * otherwise.
     */
    private static boolean approver(HttpExchange exchange, JsonObject user) throws IOException {
        if (user == null) return false;
        JsonObject role = user.has("role") && user.get("role").isJsonObject() ? user.getAsJsonObject("role") : null;
        if (role != null && role.has("permissions")) {
            for (JsonElement permission : role.getAsJsonArray("permissions")) {
                if ("APPROVE_RETAILER".equals(permission.getAsString())) return true;
            }
        }
        BackendStub.refuse(exchange, 403, "Approving customers is not permitted");
        return false;
    }

    private static Long customerOf(JsonObject order) {
        return order.has("customer") && order.get("customer").isJsonObject()
                ? longValue(order.getAsJsonObject("customer"), "id") : null;
    }

    private static List<Long> withSubMarkets(BackendStub stub, Long marketId) {
        List<Long> ids = new ArrayList<>();
        ids.add(marketId);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JsonObject market : new ArrayList<>(stub.table("markets"))) {
                Long parentId = longValue(market, "parentId");
                Long id = longValue(market, "id");
                if (parentId != null && ids.contains(parentId) && !ids.contains(id)) {
                    ids.add(id);
                    grown = true;
                }
            }
        }
        return ids;
    }
}
