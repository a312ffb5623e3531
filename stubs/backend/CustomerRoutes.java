package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Routes of the customer list: one customer's details, the last visit and order of a market's
 * retailers, the storing of a finished customer visit (engagement) and the retailer-to-dealer
 * orders. Tables: customers, markets, customer_types, secondary_orders, customer_engagements
 * (a stored visit joins them, dated today: daysAgo 0) and retailer_dealer_orders. A row's day is
 * kept as daysAgo (0 for today); rows without an "active" flag count as active.
 */
final class CustomerRoutes {
    private CustomerRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/fmcgws/customer/details/", exchange -> details(stub, exchange));
        stub.route("/api/retailer-visit/last-visit-orders", exchange -> lastVisitOrders(stub, exchange));
        stub.route("/fmcgws/engagement/save", exchange -> saveEngagement(stub, exchange));
        stub.route("/api/retailer-to-dealer-order/list", exchange -> dealerOrders(stub, exchange));
    }

    /**
     * GET fmcgws/customer/details/{id}: the active customer as {customer: {id, customerName,
     * customerCode, phone, address, latitude, longitude, approveStatus, market, customerType}};
     * refused (404) for an unknown or inactive id, 400 for an id that is not a number.
     */
    private static void details(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "GET")) return;
        String path = exchange.getRequestURI().getPath();
        Long id = parseLong(path.substring(path.lastIndexOf('/') + 1));
        if (id == null) {
            BackendStub.refuse(exchange, 400, "customer id must be a number");
            return;
        }
        JsonObject row = find(stub, "customers", id);
        if (row == null || !isActive(row)) {
            BackendStub.refuse(exchange, 404, "No customer " + id);
            return;
        }
        JsonObject customer = new JsonObject();
        customer.add("id", row.get("id"));
        copyAs(row, customer, "name", "customerName", "code", "customerCode", "phone", "phone",
                "address", "address", "latitude", "latitude", "longitude", "longitude",
                "approveStatus", "approveStatus");
        JsonObject market = find(stub, "markets", longValue(row, "marketId"));
        if (market != null) {
            JsonObject ref = new JsonObject();
            copyAs(market, ref, "id", "id", "marketName", "marketName", "marketCode", "marketCode");
            customer.add("market", ref);
        }
        JsonObject type = find(stub, "customer_types", longValue(row, "customerTypeId"));
        if (type != null) {
            JsonObject ref = new JsonObject();
            copyAs(type, ref, "id", "id", "customerTypeName", "customerTypeName");
            customer.add("customerType", ref);
        }
        JsonObject data = new JsonObject();
        data.add("customer", customer);
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {guid, marketId}: for each active customer of the market and the markets under it
     * that has an active secondary order or a visit, {partyId, orderDate, orderAmount,
     * lastVisitDate} from its latest order and latest visit, as {content}, by customer id.
     * Refused (400) without a marketId, 404 for an unknown market.
     */
    private static void lastVisitOrders(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        Long marketId = longValue(BackendStub.body(exchange), "marketId");
        if (marketId == null) {
            BackendStub.refuse(exchange, 400, "marketId is required");
            return;
        }
        if (find(stub, "markets", marketId) == null) {
            BackendStub.refuse(exchange, 404, "No market " + marketId);
            return;
        }
        Set<Long> markets = withSubMarkets(stub, marketId);
        JsonArray content = new JsonArray();
        for (JsonElement element : stub.rows("customers", row -> isActive(row) && markets.contains(longValue(row, "marketId")))) {
            Long customerId = longValue(element.getAsJsonObject(), "id");
            JsonObject latestOrder = null;
            for (JsonElement order : stub.rows("secondary_orders", row -> isActive(row)
                    && row.has("customer") && customerId.equals(longValue(row.getAsJsonObject("customer"), "id")))) {
                JsonObject candidate = order.getAsJsonObject();
                if (latestOrder == null || daysAgo(candidate) < daysAgo(latestOrder)) latestOrder = candidate;
            }
            Integer visitDaysAgo = null;
            for (JsonElement visit : stub.rows("customer_engagements", row -> customerId.equals(longValue(row, "customerId")))) {
                int days = daysAgo(visit.getAsJsonObject());
                if (visitDaysAgo == null || days < visitDaysAgo) visitDaysAgo = days;
            }
            if (latestOrder == null && visitDaysAgo == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("partyId", customerId);
            if (latestOrder != null) {
                item.addProperty("orderDate", LocalDate.now().minusDays(daysAgo(latestOrder)).toString());
                item.add("orderAmount", latestOrder.get("totalAmount"));
            }
            if (visitDaysAgo != null) {
                item.addProperty("lastVisitDate", LocalDate.now().minusDays(visitDaysAgo).toString());
            }
            content.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        BackendStub.ok(exchange, data);
    }

    /**
     * POST a finished visit {customer: {id}, visitFor, xid, checkInTime, checkOutTime, duration,
     * checkInLocation, checkOutLocation, ageBeforeRequest}: stored as the signed-in user's visit
     * of the customer today, answered with {id}. The same xid sent again by the same user is not
     * stored twice and gets the first id. Refused (400) without an active customer, for a visit
     * not for a customer, without both times, or with a negative duration. Distributor and site
     * visits go to DistributorRoutes and SiteRoutes.
     */
    private static void saveEngagement(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            BackendStub.refuse(exchange, 405, "Method " + exchange.getRequestMethod() + " not allowed");
            return;
        }
        JsonObject visit = BackendStub.body(exchange);
        String visitFor = string(visit, "visitFor");
        if ("VISIT_FOR_DISTRIBUTOR".equals(visitFor)) {
            DistributorRoutes.saveDistributorVisit(stub, exchange, user, visit);
            return;
        }
        if ("VISIT_FOR_PROJECT".equals(visitFor)) {
            SiteRoutes.saveSiteVisit(stub, exchange, user, visit);
            return;
        }
        if (visitFor != null && !"VISIT_FOR_CUSTOMER".equals(visitFor)) {
            BackendStub.refuse(exchange, 400, "Only customer visits are stored here, not " + visitFor);
            return;
        }
        Long customerId = visit.has("customer") && visit.get("customer").isJsonObject()
                ? longValue(visit.getAsJsonObject("customer"), "id") : null;
        JsonObject customer = find(stub, "customers", customerId);
        if (customer == null || !isActive(customer)) {
            BackendStub.refuse(exchange, 400, "An active customer is required");
            return;
        }
        if (string(visit, "checkInTime") == null || string(visit, "checkOutTime") == null) {
            BackendStub.refuse(exchange, 400, "checkInTime and checkOutTime are required");
            return;
        }
        Long duration = longValue(visit, "duration");
        if (duration != null && duration < 0) {
            BackendStub.refuse(exchange, 400, "duration must not be negative");
            return;
        }
        Long userId = longValue(user, "id");
        String xid = string(visit, "xid");
        synchronized (stub.table("customer_engagements")) {
            if (xid != null) {
                JsonArray same = stub.rows("customer_engagements", row -> xid.equals(string(row, "xid"))
                        && userId != null && userId.equals(longValue(row, "userId")));
                if (same.size() > 0) {
                    answerId(exchange, longValue(same.get(0).getAsJsonObject(), "id"));
                    return;
                }
            }
            long id = 700;
            for (JsonObject row : stub.table("customer_engagements")) {
                Long rowId = longValue(row, "id");
                if (rowId != null) id = Math.max(id, rowId);
            }
            id++;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("userId", userId);
            row.addProperty("customerId", customerId);
            row.addProperty("daysAgo", 0);
            row.addProperty("xid", xid);
            row.addProperty("checkInTime", string(visit, "checkInTime"));
            row.addProperty("checkOutTime", string(visit, "checkOutTime"));
            if (duration != null) row.addProperty("duration", duration);
            for (String key : new String[]{"checkInLocation", "checkOutLocation", "ageBeforeRequest"}) {
                if (visit.has(key)) row.add(key, visit.get(key).deepCopy());
            }
            stub.table("customer_engagements").add(row);
            answerId(exchange, id);
        }
    }

    /**
     * POST with search criteria {approveFilter, fromDate, toDate} (yyyy-MM-dd, both included):
     * the active retailer-to-dealer orders dated between them (any date when not given) whose
     * approveStatus matches (PENDING_AND_APPROVED keeps both), each with {id, customer,
     * totalAmount, approveStatus, isComplete, orderDate}, in one page.
     */
    private static void dealerOrders(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        JsonObject criteria = BackendStub.body(exchange);
        String status = string(criteria, "approveFilter");
        String from = string(criteria, "fromDate");
        String to = string(criteria, "toDate");
        JsonArray orders = new JsonArray();
        for (JsonElement element : stub.rows("retailer_dealer_orders", RouteSupport::isActive)) {
            JsonObject row = element.getAsJsonObject();
            String date = LocalDate.now().minusDays(daysAgo(row)).toString();
            if (from != null && date.compareTo(from) < 0) continue;
            if (to != null && date.compareTo(to) > 0) continue;
            if (!hasStatus(row, status)) continue;
            JsonObject order = new JsonObject();
            order.add("id", row.get("id"));
            JsonObject customer = find(stub, "customers", longValue(row, "customerId"));
            if (customer != null) {
                JsonObject ref = new JsonObject();
                copyAs(customer, ref, "id", "id", "name", "customerName");
                order.add("customer", ref);
            }
            copyAs(row, order, "totalAmount", "totalAmount", "approveStatus", "approveStatus", "isComplete", "isComplete");
            order.addProperty("orderDate", date);
            orders.add(order);
        }
        BackendStub.ok(exchange, BackendStub.page(orders, 0, 0));
    }

    private static boolean begin(BackendStub stub, HttpExchange exchange, String method) throws IOException {
        if (stub.requireUser(exchange) == null) return false;
        if (!method.equalsIgnoreCase(exchange.getRequestMethod())) {
            BackendStub.refuse(exchange, 405, "Method " + exchange.getRequestMethod() + " not allowed");
            return false;
        }
        return true;
    }

    private static Set<Long> withSubMarkets(BackendStub stub, Long marketId) {
        Set<Long> ids = new HashSet<>();
        ids.add(marketId);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (JsonObject market : new ArrayList<>(stub.table("markets"))) {
                Long parentId = longValue(market, "parentId");
                if (parentId != null && ids.contains(parentId)) grown |= ids.add(longValue(market, "id"));
            }
        }
        return ids;
    }

    /**
     * Copies fields under new names, given as pairs: the row's key, then the target's.
     */
    private static void copyAs(JsonObject row, JsonObject target, String... pairs) {
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            if (row.has(pairs[i])) target.add(pairs[i + 1], row.get(pairs[i]).deepCopy());
        }
    }

    private static int daysAgo(JsonObject row) {
        return row.has("daysAgo") && !row.get("daysAgo").isJsonNull() ? row.get("daysAgo").getAsInt() : 0;
    }
}
