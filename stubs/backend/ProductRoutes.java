package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Routes of the products and their brands, groups, lines and types, and of the secondary orders
 * the sync reads to mark the customers that ordered. Rows without an "active" flag count as
 * active. A secondary order row keeps its day as "daysAgo" (0 for today) and its time of day, so
 * its date is always relative to the day the stand-in runs, and names the user who created it
 * ("createdBy").
 */
final class ProductRoutes {
    private ProductRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/product/list", exchange -> products(stub, exchange));
        stub.route("/api/product-brand/list", exchange -> lookup(stub, exchange, "product_brands"));
        stub.route("/api/product-group/list", exchange -> lookup(stub, exchange, "product_groups"));
        stub.route("/api/product-type/list", exchange -> lookup(stub, exchange, "product_types"));
        stub.route("/api/product-line/list", exchange -> productLines(stub, exchange));
        stub.route("/fmcgws/secondary-order/list", exchange -> secondaryOrders(stub, exchange));
        stub.route("/fmcgws/secondary-order/selling-price/list", exchange -> sellingPriceOrders(stub, exchange));
    }

    /**
     * GET ?page=&size=: one page of the active products by id, each with the id and name of its
     * brand, group, line and type.
     */
    private static void products(BackendStub stub, HttpExchange exchange) throws IOException {
        if (begin(stub, exchange, "GET") == null) return;
        Map<String, String> query = BackendStub.query(exchange);
        int page = intParam(query, "page", 0);
        int size = intParam(query, "size", 0);
        if (page < 0) {
            BackendStub.refuse(exchange, 400, "page must not be negative");
            return;
        }
        List<JsonObject> rows = list(stub.rows("products", row -> isActive(row, Boolean.TRUE)));
        rows.sort(Comparator.comparingLong(row -> row.get("id").getAsLong()));
        JsonArray products = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject product = new JsonObject();
            for (String key : new String[]{"id", "name", "code", "price", "distributorPrice", "customerPrice",
                    "primaryOrder", "secondaryOrder", "orderable"}) {
                if (row.has(key)) product.add(key, row.get(key));
            }
            product.add("brand", reference(stub, "product_brands", longValue(row, "brandId")));
            product.add("productGroup", reference(stub, "product_groups", longValue(row, "productGroupId")));
            product.add("productLine", reference(stub, "product_lines", longValue(row, "productLineId")));
            product.add("productType", reference(stub, "product_types", longValue(row, "productTypeId")));
            products.add(product);
        }
        BackendStub.ok(exchange, BackendStub.page(products, page, size));
    }

    /**
     * GET: the active rows of a lookup table, as {id, name, code}, in one page.
     */
    private static void lookup(BackendStub stub, HttpExchange exchange, String table) throws IOException {
        if (begin(stub, exchange, "GET") == null) return;
        BackendStub.ok(exchange, BackendStub.page(lookupRows(stub.rows(table, row -> isActive(row, Boolean.TRUE))), 0, 0));
    }

    /**
     * POST with search criteria: the product lines whose active flag matches criteria.active (any
     * when unset), narrowed to criteria.id and criteria.nameList when given, paged by pageNumber
     * and recordsPerPage when they are given.
     */
    private static void productLines(BackendStub stub, HttpExchange exchange) throws IOException {
        if (begin(stub, exchange, "POST") == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        Boolean active = bool(criteria, "active");
        Long id = longValue(criteria, "id");
        List<String> names = new ArrayList<>();
        if (criteria.has("nameList") && criteria.get("nameList").isJsonArray()) {
            for (JsonElement name : criteria.getAsJsonArray("nameList")) names.add(name.getAsString());
        }
        Predicate<JsonObject> filter = row -> isActive(row, active)
                && (id == null || id == row.get("id").getAsLong())
                && (names.isEmpty() || names.contains(string(row, "name")));
        BackendStub.ok(exchange, BackendStub.page(lookupRows(stub.rows("product_lines", filter)),
                Math.max(0, intValue(criteria, "pageNumber", 0)), intValue(criteria, "recordsPerPage", 0)));
    }

    /**
     * POST with search criteria: one page of the orders dated from fromDate to toDate
     * ("yyyy-MM-dd", either end open when unset) created by the signed-in user, by the user with
     * criteria.userId, or with subordinatesOnly by the users it supervises; narrowed by active,
     * approveFilter, orderType, isComplete, distributorId, marketIdList and paymentType when given,
     * sorted by sortBy (a field name in any case of its first letter; id when unset) in sortOrder
     * ("desc" or ascending), paged by pageNumber and recordsPerPage when given. Each order carries
     * its customer's id and customerName.
     */
    private static void secondaryOrders(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        Boolean active = bool(criteria, "active");
        String approveFilter = string(criteria, "approveFilter");
        String orderType = string(criteria, "orderType");
        Boolean isComplete = bool(criteria, "isComplete");
        Long distributorId = longValue(criteria, "distributorId");
        String paymentType = string(criteria, "paymentType");
        List<Long> marketIds = new ArrayList<>();
        if (criteria.has("marketIdList") && criteria.get("marketIdList").isJsonArray()) {
            for (JsonElement marketId : criteria.getAsJsonArray("marketIdList")) marketIds.add(marketId.getAsLong());
        }
        Predicate<JsonObject> filter = row -> isActive(row, active)
                && (approveFilter == null || approveFilter.equalsIgnoreCase(string(row, "approveStatus")))
                && (orderType == null || orderType.equalsIgnoreCase(string(row, "orderType")))
                && (isComplete == null || isComplete.equals(bool(row, "isComplete")))
                && (distributorId == null || distributorId.equals(longValue(row, "distributorId")))
                && (marketIds.isEmpty() || marketIds.contains(longValue(row, "marketId")))
                && (paymentType == null || paymentType.equalsIgnoreCase(string(row, "paymentType")));
        List<String> creators = new ArrayList<>();
        Long userId = longValue(criteria, "userId");
        if (Boolean.TRUE.equals(bool(criteria, "subordinatesOnly"))) {
            Long supervisorId = longValue(user, "id");
            for (JsonObject subordinate : list(stub.rows("users", row -> supervisorId != null
                    && supervisorId.equals(longValue(row, "supervisorId"))))) {
                creators.add(subordinate.get("userName").getAsString());
            }
        } else if (userId != null) {
            for (JsonObject match : list(stub.rows("users", row -> userId.equals(longValue(row, "id"))))) {
                creators.add(match.get("userName").getAsString());
            }
        } else {
            creators.add(user.get("userName").getAsString());
        }
        List<JsonObject> rows = ordersOf(stub, creators, string(criteria, "fromDate"), string(criteria, "toDate"), filter);
        String sortBy = string(criteria, "sortBy");
        String key = sortBy == null || sortBy.isEmpty() ? "id" : sortBy.substring(0, 1).toLowerCase() + sortBy.substring(1);
        Comparator<JsonObject> comparator = key.equals("id") || key.equals("totalAmount")
                ? Comparator.comparing((JsonObject row) -> row.has(key) ? row.get(key).getAsDouble() : null,
                        Comparator.nullsFirst(Comparator.<Double>naturalOrder()))
                : Comparator.comparing((JsonObject row) -> string(row, key),
                        Comparator.nullsFirst(Comparator.<String>naturalOrder()));
        if ("desc".equalsIgnoreCase(string(criteria, "sortOrder"))) comparator = comparator.reversed();
        rows.sort(comparator);
        JsonArray orders = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject order = summary(row);
            JsonObject customer = new JsonObject();
            customer.add("id", row.getAsJsonObject("customer").get("id"));
            customer.add("customerName", row.getAsJsonObject("customer").get("name"));
            order.add("customer", customer);
            for (String field : new String[]{"approveStatus", "orderType", "paymentType", "isComplete"}) {
                if (row.has(field)) order.add(field, row.get(field));
            }
            order.add("distributor", reference(stub, "distributors", longValue(row, "distributorId")));
            // who took the order, {id, name, userName}, and its number of lines
            for (JsonObject taker : list(stub.rows("users", match -> string(row, "createdBy").equals(string(match, "userName"))))) {
                order.add("createdBy", copyAs(taker, "id", "id", "fullName", "name", "userName", "userName"));
            }
            Long orderId = longValue(row, "id");
            order.addProperty("itemCount", row.has("items") ? row.getAsJsonArray("items").size()
                    : stub.rows("secondary_order_items", item -> orderId.equals(longValue(item, "orderId"))).size());
            orders.add(order);
        }
        BackendStub.ok(exchange, BackendStub.page(orders, Math.max(0, intValue(criteria, "pageNumber", 0)),
                intValue(criteria, "recordsPerPage", 0)));
    }

    /**
     * POST {fromDate, toDate, pageNumber, recordsPerPage}: the user's active selling-price orders
     * of the date range, oldest first, as {list}; a page size of 0 or none gives them all.
     */
    private static void sellingPriceOrders(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        List<String> creators = new ArrayList<>();
        creators.add(user.get("userName").getAsString());
        List<JsonObject> rows = ordersOf(stub, creators, string(request, "fromDate"), string(request, "toDate"),
                row -> isActive(row, Boolean.TRUE) && "SELLING_PRICE".equals(string(row, "orderType")));
        rows.sort(Comparator.comparing(row -> string(row, "createdAt")));
        JsonArray orders = new JsonArray();
        for (JsonObject row : rows) {
            JsonObject order = summary(row);
            order.add("customer", row.get("customer"));
            orders.add(order);
        }
        JsonObject page = BackendStub.page(orders, Math.max(0, intValue(request, "pageNumber", 0)),
                intValue(request, "recordsPerPage", 0));
        JsonObject data = new JsonObject();
        data.add("list", page.get("content"));
        BackendStub.ok(exchange, data);
    }

    /**
     * The orders created by the named users that pass the filter and fall in the date range, each
     * a copy dated by its daysAgo: orderDate ("yyyy-MM-dd") and createdAt ("yyyy-MM-ddTHH:mm:ss").
     */
    private static List<JsonObject> ordersOf(BackendStub stub, List<String> creators, String fromDate, String toDate,
                                             Predicate<JsonObject> filter) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject row : list(stub.rows("secondary_orders", row -> creators.contains(string(row, "createdBy"))))) {
            String date = LocalDate.now().minusDays(intValue(row, "daysAgo", 0)).toString();
            if (fromDate != null && date.compareTo(fromDate) < 0) continue;
            if (toDate != null && date.compareTo(toDate) > 0) continue;
            JsonObject order = row.deepCopy();
            order.addProperty("orderDate", date);
            order.addProperty("createdAt", date + "T" + (row.has("time") ? row.get("time").getAsString() : "00:00:00"));
            if (filter.test(order)) result.add(order);
        }
        return result;
    }

    /**
     * The fields every order list gives: id, orderNo, orderDate, createdAt and totalAmount.
     */
    private static JsonObject summary(JsonObject row) {
        JsonObject order = new JsonObject();
        for (String field : new String[]{"id", "orderNo", "orderDate", "createdAt", "totalAmount"}) {
            if (row.has(field)) order.add(field, row.get(field));
        }
        return order;
    }

    /**
     * {id, name} of the row with the id in the table; JSON null when there is no id or no such row.
     */
    private static JsonElement reference(BackendStub stub, String table, Long id) {
        if (id == null) return JsonNull.INSTANCE;
        JsonArray match = stub.rows(table, row -> id.equals(longValue(row, "id")));
        if (match.size() == 0) return JsonNull.INSTANCE;
        JsonObject reference = new JsonObject();
        reference.add("id", match.get(0).getAsJsonObject().get("id"));
        reference.add("name", match.get(0).getAsJsonObject().get("name"));
        return reference;
    }

    private static JsonArray lookupRows(JsonArray rows) {
        JsonArray result = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            for (String field : new String[]{"id", "name", "code"}) {
                if (row.has(field)) item.add(field, row.get(field));
            }
            result.add(item);
        }
        return result;
    }

    private static List<JsonObject> list(JsonArray rows) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonElement row : rows) result.add(row.getAsJsonObject());
        return result;
    }
}
