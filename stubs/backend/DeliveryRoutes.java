/*
 * Serves report, product, return and challan requests from the in-memory tables reached through
 * the BackendStub: register binds each path to a handler, and every handler first passes
 * requireUser, then reads the JSON body or the id at the end of the path, and answers through ok,
 * refuse or page. Lookups share the helpers string, longOf and find, which give null for a missing
 * key, a JSON null or an unknown id, so a handler can test one result instead of several. Saving
 * handlers append a row whose id is one past the largest stored id, at least 1. A distributor's
 * return also moves each quantity from that distributor's main stock to its return stock, creating
 * a zeroed stock row first when none exists. The order-versus-delivery report takes the signed-in
 * user plus the users it supervises, keeps their orders dated inside the period (the date counted
 * back daysAgo from today), and sums ordered and delivered quantities per brand, product or
 * creator.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * Routes of the order versus delivery report, computed from the secondary
 * orders (their lines in secondary_order_items) and the deliveries made against them
 * (deliveries); product details, product returns, delivery challans and retailer returns.
 */
final class DeliveryRoutes {
    private DeliveryRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/order-vs-delivery/by-brand", exchange -> orderVsDelivery(stub, exchange, "brand"));
        stub.route("/api/order-vs-delivery/by-sku", exchange -> orderVsDelivery(stub, exchange, "sku"));
        stub.route("/api/order-vs-delivery/by-user", exchange -> orderVsDelivery(stub, exchange, "user"));
        stub.route("/fmcgws/product/details/", exchange -> productDetails(stub, exchange));
        stub.route("/api/retailer-return/add", exchange -> saveRetailerReturn(stub, exchange, false));
        stub.route("/api/retailer-return/edit", exchange -> saveRetailerReturn(stub, exchange, true));
        stub.route("/api/retailer-return/details/", exchange -> details(stub, exchange, "retailer_returns"));
        stub.route("/api/retailer-return/list", exchange -> retailerReturns(stub, exchange));
        stub.route("/fmcgws/product-return/submit", exchange -> submitProductReturn(stub, exchange));
        stub.route("/fmcgws/product-return/details/", exchange -> details(stub, exchange, "distributor_returns"));
        stub.route("/fmcgws/product-return/advice/main-stock", exchange -> returnAdvice(stub, exchange, "quantity"));
        stub.route("/fmcgws/product-return/advice/return-stock", exchange -> returnAdvice(stub, exchange, "returnQuantity"));
        stub.route("/fmcgws/product-return/product-and-serial/list", exchange -> productsBySerial(stub, exchange));
        stub.route("/fmcgws/retailer-to-dealer-delivery/challan/submit", exchange -> submitChallan(stub, exchange));
        stub.route("/fmcgws/retailer-to-dealer-delivery/challan/advice", exchange -> challanAdvice(stub, exchange));
        stub.route("/fmcgws/retailer-to-dealer-delivery/challan/details/", exchange -> details(stub, exchange, "delivery_challans"));
    }

    /**
     * POST {fromDate, toDate}: for the orders dated in the period (either end open when unset)
     * that the signed-in user or a user it supervises created, the quantity ordered and the
     * quantity delivered against them, grouped by brand, by product or by the order's creator.
     */
    private static void orderVsDelivery(BackendStub stub, HttpExchange exchange, String by) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        String from = string(request, "fromDate"), to = string(request, "toDate");
        Set<String> team = new HashSet<>();
        team.add(user.get("userName").getAsString());
        for (JsonObject row : stub.table("users")) {
            if (row.has("supervisorId") && row.get("supervisorId").getAsLong() == user.get("id").getAsLong()) {
                team.add(row.get("userName").getAsString());
            }
        }
        Map<Long, String> creators = new LinkedHashMap<>();
        for (JsonObject order : new ArrayList<>(stub.table("secondary_orders"))) {
            String date = LocalDate.now().minusDays(order.get("daysAgo").getAsInt()).toString();
            if (!team.contains(string(order, "createdBy"))) continue;
            if ((from != null && date.compareTo(from) < 0) || (to != null && date.compareTo(to) > 0)) continue;
            creators.put(order.get("id").getAsLong(), string(order, "createdBy"));
        }
        Map<Long, JsonObject> products = new LinkedHashMap<>();
        for (JsonObject product : stub.table("products")) products.put(product.get("id").getAsLong(), product);
        Function<Long[], String[]> key = line -> {
            JsonObject product = products.get(line[1]);
            if ("sku".equals(by)) return new String[]{String.valueOf(line[1]), string(product, "name")};
            if ("brand".equals(by)) {
                long brandId = product.get("brandId").getAsLong();
                for (JsonObject brand : stub.table("product_brands")) {
                    if (brand.get("id").getAsLong() == brandId) return new String[]{String.valueOf(brandId), string(brand, "name")};
                }
            }
            String creator = creators.get(line[0]);
            for (JsonObject row : stub.table("users")) {
                if (creator.equals(string(row, "userName"))) return new String[]{row.get("id").getAsString(), string(row, "fullName")};
            }
            return new String[]{"0", creator};
        };
        Map<String, double[]> totals = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        for (JsonObject item : stub.table("secondary_order_items")) {
            long orderId = item.get("orderId").getAsLong();
            if (!creators.containsKey(orderId)) continue;
            String[] group = key.apply(new Long[]{orderId, item.get("productId").getAsLong()});
            names.put(group[0], group[1]);
            totals.computeIfAbsent(group[0], k -> new double[2])[0] += item.get("quantity").getAsDouble();
        }
        for (JsonObject delivery : new ArrayList<>(stub.table("deliveries"))) {
            long orderId = delivery.get("orderId").getAsLong();
            if (!creators.containsKey(orderId)) continue;
            for (JsonElement element : delivery.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                String[] group = key.apply(new Long[]{orderId, item.get("productId").getAsLong()});
                names.put(group[0], group[1]);
                totals.computeIfAbsent(group[0], k -> new double[2])[1] += item.get("quantity").getAsDouble();
            }
        }
        String idKey = "sku".equals(by) ? "productId" : by + "Id";
        String nameKey = "sku".equals(by) ? "productName" : by + "Name";
        JsonArray rows = new JsonArray();
        for (Map.Entry<String, double[]> total : totals.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty(idKey, Long.parseLong(total.getKey()));
            row.addProperty(nameKey, names.get(total.getKey()));
            row.addProperty("orderQuantity", total.getValue()[0]);
            row.addProperty("deliveryQuantity", total.getValue()[1]);
            rows.add(row);
        }
        BackendStub.ok(exchange, BackendStub.page(rows, 0, 0));
    }

    static String string(JsonObject row, String key) {
        return row != null && row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    private static JsonObject find(BackendStub stub, String table, Long id) {
        if (id == null) return null;
        for (JsonObject row : new ArrayList<>(stub.table(table))) {
            if (row.has("id") && row.get("id").getAsLong() == id) return row;
        }
        return null;
    }

    private static Long longOf(JsonObject row, String key) {
        return row != null && row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsLong() : null;
    }

    private static Long lastPathId(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        try {
            return Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long nextId(BackendStub stub, String table, long first) {
        long id = first;
        for (JsonObject row : new ArrayList<>(stub.table(table))) id = Math.max(id, row.get("id").getAsLong() + 1);
        return id;
    }

    /**
     * GET .../product/details/{id}: the product with its prices (also under the names the details
     * screen reads), its brand's name and its stock (the sum of the distributors' main-stock
     * quantities); 404 when no product has the id.
     */
    private static void productDetails(BackendStub stub, HttpExchange exchange) throws IOException {
        if (stub.requireUser(exchange) == null) return;
        JsonObject row = find(stub, "products", lastPathId(exchange));
        if (row == null) {
            BackendStub.refuse(exchange, 404, "Product not found");
            return;
        }
        JsonObject product = row.deepCopy();
        product.addProperty("productId", row.get("id").getAsLong());
        JsonObject brand = find(stub, "product_brands", longOf(row, "brandId"));
        if (brand != null) product.addProperty("brandName", string(brand, "name"));
        double stock = 0;
        for (JsonObject line : stub.table("product_stocks")) {
            if (line.get("productId").getAsLong() == row.get("id").getAsLong()) stock += line.get("quantity").getAsDouble();
        }
        product.addProperty("stock", stock);
        // The screen's names: MRP = price, TP = the distributor price, retailer price = the customer price.
        product.add("maxRetailPrice", row.get("price"));
        product.add("tradePrice", row.get("distributorPrice"));
        product.add("retailerPrice", row.get("customerPrice"));
        product.add("availableForPrimaryOrder", row.get("primaryOrder"));
        product.add("availableForFenroBex", row.get("secondaryOrder"));
        JsonObject data = new JsonObject();
        data.add("product", product);
        BackendStub.ok(exchange, data);
    }

    /** GET .../details/{id}: the stored row of the table with the id; 404 when none. */
    private static void details(BackendStub stub, HttpExchange exchange, String table) throws IOException {
        if (stub.requireUser(exchange) == null) return;
        JsonObject row = find(stub, table, lastPathId(exchange));
        if (row == null) {
            BackendStub.refuse(exchange, 404, "Not found");
            return;
        }
        if ("retailer_returns".equals(table)) {
            BackendStub.ok(exchange, row);
            return;
        }
        JsonObject data = new JsonObject();
        data.add("distributor_returns".equals(table) ? "returnedProducts" : "retailerToDealerDeliveryChallan", row);
        BackendStub.ok(exchange, data);
    }

    /**
     * The product lines of a request ("items" or "products"), each named from the products
     * table; null after refusing when there is none, or one has no known product or a quantity
     * of 0 or less.
     */
    private static JsonArray lines(BackendStub stub, HttpExchange exchange, JsonObject request, String key) throws IOException {
        JsonArray given = request.has(key) && request.get(key).isJsonArray() ? request.getAsJsonArray(key) : new JsonArray();
        JsonArray lines = new JsonArray();
        for (JsonElement element : given) {
            JsonObject line = element.getAsJsonObject().deepCopy();
            JsonObject product = find(stub, "products", longOf(line, "productId"));
            if (product == null || !line.has("quantity") || line.get("quantity").getAsDouble() <= 0) {
                BackendStub.refuse(exchange, 400, "Each product needs a known product and a quantity above 0");
                return null;
            }
            line.addProperty("productName", string(product, "name"));
            lines.add(line);
        }
        if (lines.size() == 0) {
            BackendStub.refuse(exchange, 400, "No products given");
            return null;
        }
        return lines;
    }

    /**
     * POST a retailer return: add stores a new one for a known customer (returnDate today),
     * edit changes the reason, note and products of the stored one with the request's id. Both
     * need a known reason and products; the reply is the return's id.
     */
    private static void saveRetailerReturn(BackendStub stub, HttpExchange exchange, boolean edit) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        JsonObject stored = edit ? find(stub, "retailer_returns", longOf(request, "id")) : null;
        JsonObject customer = find(stub, "customers", edit && stored != null ? longOf(stored, "customerId") : longOf(request, "customerId"));
        JsonObject reason = find(stub, "return_reasons", longOf(request, "reasonId"));
        if (edit && stored == null) {
            BackendStub.refuse(exchange, 404, "Return not found");
            return;
        }
        if (customer == null || reason == null) {
            BackendStub.refuse(exchange, 400, "A known customer and return reason are required");
            return;
        }
        JsonArray items = lines(stub, exchange, request, "items");
        if (items == null) return;
        JsonObject row = stored != null ? stored : new JsonObject();
        if (stored == null) {
            row.addProperty("id", nextId(stub, "retailer_returns", 1));
            row.addProperty("customerId", customer.get("id").getAsLong());
            row.addProperty("customerName", string(customer, "name"));
            row.addProperty("returnDate", LocalDate.now().toString());
            row.addProperty("createdBy", string(user, "userName"));
        }
        row.addProperty("reasonId", reason.get("id").getAsLong());
        row.addProperty("reasonName", string(reason, "name"));
        row.addProperty("note", string(request, "note"));
        row.add("items", items);
        if (stored == null) stub.table("retailer_returns").add(row);
        JsonObject data = new JsonObject();
        data.addProperty("id", row.get("id").getAsLong());
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {customerId, fromDate, toDate, page, size}: the signed-in user's retailer returns,
     * narrowed by each given field, newest first.
     */
    private static void retailerReturns(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        Long customerId = longOf(request, "customerId");
        String from = string(request, "fromDate"), to = string(request, "toDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : stub.rows("retailer_returns", row -> string(user, "userName").equals(string(row, "createdBy"))
                && (customerId == null || customerId.equals(longOf(row, "customerId")))
                && (from == null || string(row, "returnDate").compareTo(from) >= 0)
                && (to == null || string(row, "returnDate").compareTo(to) <= 0))) {
            rows.add(0, element.getAsJsonObject());
        }
        JsonArray result = new JsonArray();
        rows.forEach(result::add);
        int page = longOf(request, "page") == null ? 0 : longOf(request, "page").intValue();
        int size = longOf(request, "size") == null ? 0 : longOf(request, "size").intValue();
        BackendStub.ok(exchange, BackendStub.page(result, page, size));
    }

    /**
     * POST a distributor's return {distributorId, returnReasonId, note, products}: stored with
     * returnDate today when the distributor and reason are known and the products valid; the
     * returned quantities move from the distributor's main stock to its return stock.
     */
    private static void submitProductReturn(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        JsonObject distributor = find(stub, "distributors", longOf(request, "distributorId"));
        if (distributor == null || find(stub, "return_reasons", longOf(request, "returnReasonId")) == null) {
            BackendStub.refuse(exchange, 400, "A known distributor and return reason are required");
            return;
        }
        JsonArray products = lines(stub, exchange, request, "products");
        if (products == null) return;
        JsonObject row = request.deepCopy();
        row.addProperty("id", nextId(stub, "distributor_returns", 1));
        row.addProperty("distributorName", string(distributor, "name"));
        row.addProperty("returnDate", LocalDate.now().toString());
        row.addProperty("createdBy", string(user, "userName"));
        row.add("products", products);
        stub.table("distributor_returns").add(row);
        for (JsonElement element : products) {
            JsonObject line = element.getAsJsonObject();
            JsonObject stock = null;
            for (JsonObject held : stub.table("product_stocks")) {
                if (held.get("distributorId").getAsLong() == distributor.get("id").getAsLong()
                        && held.get("productId").getAsLong() == line.get("productId").getAsLong()) stock = held;
            }
            if (stock == null) {
                stock = new JsonObject();
                stock.addProperty("distributorId", distributor.get("id").getAsLong());
                stock.addProperty("productId", line.get("productId").getAsLong());
                stock.addProperty("quantity", 0);
                stock.addProperty("returnQuantity", 0);
                stub.table("product_stocks").add(stock);
            }
            double quantity = line.get("quantity").getAsDouble();
            stock.addProperty("quantity", Math.max(0, stock.get("quantity").getAsDouble() - quantity));
            stock.addProperty("returnQuantity", stock.get("returnQuantity").getAsDouble() + quantity);
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        BackendStub.ok(exchange, data);
    }

    /**
     * POST criteria {distributorId}: the active products the distributor holds in the stock
     * named (main or return stock quantity above 0), each with that quantity as "stock".
     */
    private static void returnAdvice(BackendStub stub, HttpExchange exchange, String column) throws IOException {
        if (stub.requireUser(exchange) == null) return;
        Long distributorId = longOf(BackendStub.body(exchange), "distributorId");
        JsonArray products = new JsonArray();
        for (JsonObject stock : new ArrayList<>(stub.table("product_stocks"))) {
            if (distributorId != null && distributorId != stock.get("distributorId").getAsLong()) continue;
            if (stock.get(column).getAsDouble() <= 0) continue;
            JsonObject product = find(stub, "products", longOf(stock, "productId"));
            if (product == null || (product.has("active") && !product.get("active").getAsBoolean())) continue;
            JsonObject row = product.deepCopy();
            row.addProperty("productId", product.get("id").getAsLong());
            row.addProperty("stock", stock.get(column).getAsDouble());
            products.add(row);
        }
        BackendStub.ok(exchange, BackendStub.page(products, 0, 0));
    }

    /** POST criteria {serialList, distributorId}: the serials of the list the distributor holds, with their product. */
    private static void productsBySerial(BackendStub stub, HttpExchange exchange) throws IOException {
        if (stub.requireUser(exchange) == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        Long distributorId = longOf(criteria, "distributorId");
        Set<String> serials = new HashSet<>();
        if (criteria.has("serialList") && criteria.get("serialList").isJsonArray()) {
            for (JsonElement serial : criteria.getAsJsonArray("serialList")) serials.add(serial.getAsString());
        }
        JsonArray rows = new JsonArray();
        for (JsonObject serial : stub.table("product_serials")) {
            if (!serials.contains(string(serial, "serialNo"))) continue;
            if (distributorId != null && distributorId != serial.get("distributorId").getAsLong()) continue;
            JsonObject row = new JsonObject();
            row.addProperty("serialNo", string(serial, "serialNo"));
            row.addProperty("productId", serial.get("productId").getAsLong());
            row.addProperty("productName", string(find(stub, "products", longOf(serial, "productId")), "name"));
            row.addProperty("quantity", 1);
            rows.add(row);
        }
        BackendStub.ok(exchange, BackendStub.page(rows, 0, 0));
    }

    /**
     * POST {orderId, items}: the challan for the retailer-to-dealer order: its customer and
     * dealer, a challan number, today's date and the given products named (without products,
     * the order's lines in retailer_dealer_order_items).
     */
    private static void challanAdvice(BackendStub stub, HttpExchange exchange) throws IOException {
        if (stub.requireUser(exchange) == null) return;
        JsonObject request = BackendStub.body(exchange);
        JsonObject order = find(stub, "retailer_dealer_orders", longOf(request, "orderId"));
        if (order == null) {
            BackendStub.refuse(exchange, 404, "Order not found");
            return;
        }
        if (!request.has("items") || request.getAsJsonArray("items").size() == 0) {
            JsonArray ordered = new JsonArray();
            for (JsonObject line : stub.table("retailer_dealer_order_items")) {
                if (line.get("orderId").getAsLong() == order.get("id").getAsLong()) ordered.add(line.deepCopy());
            }
            request.add("items", ordered);
        }
        JsonArray items = lines(stub, exchange, request, "items");
        if (items == null) return;
        JsonObject challan = new JsonObject();
        challan.addProperty("challanNo", "CH-" + order.get("id").getAsLong() + "-" + (nextId(stub, "delivery_challans", 1)));
        challan.addProperty("orderId", order.get("id").getAsLong());
        challan.addProperty("customerId", order.get("customerId").getAsLong());
        challan.addProperty("dealerId", order.get("dealerId").getAsLong());
        challan.addProperty("deliveryDate", LocalDate.now().toString());
        challan.add("items", items);
        JsonObject data = new JsonObject();
        data.add("retailerToDealerDeliveryChallan", challan);
        BackendStub.ok(exchange, data);
    }

    /** POST a challan for a known retailer-to-dealer order with valid products: stored; the reply is its id. */
    private static void submitChallan(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        if (find(stub, "retailer_dealer_orders", longOf(request, "orderId")) == null) {
            BackendStub.refuse(exchange, 404, "Order not found");
            return;
        }
        JsonArray items = lines(stub, exchange, request, "items");
        if (items == null) return;
        JsonObject row = request.deepCopy();
        row.addProperty("id", nextId(stub, "delivery_challans", 1));
        row.add("items", items);
        row.addProperty("createdBy", string(user, "userName"));
        stub.table("delivery_challans").add(row);
        JsonObject data = new JsonObject();
        data.addProperty("id", row.get("id").getAsLong());
        BackendStub.ok(exchange, data);
    }
}
