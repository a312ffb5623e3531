package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;

/**
 * Routes of the orders taken in the app: preview and add (priced from the products table), list,
 * details, file, approve/disapprove and cancel. Customers' orders live in the secondary_orders
 * table the other order lists read, distributors' (primary) orders in primary_orders, ids counted
 * over both; an added order is the user's, dated today, PENDING.
 */
final class OrderRoutes {
    private OrderRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/fenrobex/preview", exchange -> preview(stub, exchange, false));
        stub.route("/api/fenrobex/add", exchange -> preview(stub, exchange, true));
        stub.route("/api/fenrobex/list", exchange -> list(stub, exchange));
        stub.route("/api/fenrobex/details/", exchange -> details(stub, exchange));
        stub.route("/api/fenrobex/file/", exchange -> file(stub, exchange));
        stub.route("/api/fenrobex/approve", exchange -> approve(stub, exchange, "id", "approved", false));
        stub.route("/fmcgws/secondary-order/approve", exchange -> approve(stub, exchange, "id", "isApproved", true));
        stub.route("/fmcgws/secondary-order/cancel/", exchange -> cancel(stub, exchange));
        stub.route("/fmcgws/secondary-order/add", exchange -> addByTotal(stub, exchange, false));
        stub.route("/fmcgws/secondary-order/order-and-delivery-by-serial/add", exchange -> addByTotal(stub, exchange, true));
        stub.route("/fmcgws/secondary-order/details", exchange -> detailsOfFmcgws(stub, exchange));
        stub.route("/fmcgws/secondary-order/total-of-day", exchange -> dayTotals(stub, exchange, false));
        stub.route("/fmcgws/secondary-order/ordered-retailer-count", exchange -> dayTotals(stub, exchange, true));
        stub.route("/fmcgws/secondary-order/reset", exchange -> reset(stub, exchange));
        for (String path : new String[]{"secondary-order", "order-summary", "order-summary/distributor",
                "order-summary/by-type", "retailer-order-summary"}) {
            stub.route("/fmcgws/" + path + "/product-summary", exchange -> report(stub, exchange, "product", true));
        }
        for (String by : new String[]{"brand", "collector", "product", "retailer"}) {
            stub.route("/api/retailer-order/report/by-" + by, exchange -> report(stub, exchange, by, false));
        }
        stub.route("/api/retailer-order/report/of-collector-by-sku", exchange -> report(stub, exchange, "collector", false));
        stub.route("/api/retailer-order/report/amount-by-retailer", exchange -> report(stub, exchange, "product", false));
    }

    /**
     * POST {customerId, distributorId, items: [{product: {id}, quantity}]}: each line priced with
     * the product's customer price (a distributor's order without a customer: its distributor
     * price), else its price, its discountRate and vatRate (percent, 0 when absent); totals summed.
     * With store, the order is kept and the reply is {id}; else the reply is the priced order.
     */
    private static void preview(BackendStub stub, HttpExchange exchange, boolean store) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        Long customerId = longValue(request, "customerId");
        JsonObject customer = first(stub, "customers", customerId);
        JsonObject distributor = customerId == null ? first(stub, "distributors", longValue(request, "distributorId")) : null;
        if (customer == null && distributor == null) {
            BackendStub.refuse(exchange, 400, customerId != null ? "No such customer" : "No such distributor");
            return;
        }
        if (!request.has("items") || !request.get("items").isJsonArray() || request.getAsJsonArray("items").size() == 0) {
            BackendStub.refuse(exchange, 400, "An order needs at least one product");
            return;
        }
        JsonArray items = new JsonArray();
        double subTotal = 0, discountTotal = 0, vatTotal = 0;
        for (JsonElement element : request.getAsJsonArray("items")) {
            JsonObject line = element.getAsJsonObject();
            Long productId = line.has("product") && line.get("product").isJsonObject()
                    ? longValue(line.getAsJsonObject("product"), "id") : null;
            JsonObject product = first(stub, "products", productId);
            double quantity = line.has("quantity") ? line.get("quantity").getAsDouble() : 0;
            if (product == null || quantity <= 0) {
                BackendStub.refuse(exchange, 400, product == null ? "No such product" : "Quantity must be positive");
                return;
            }
            String priceKey = distributor != null ? "distributorPrice" : "customerPrice";
            double price = product.has(priceKey) ? number(product, priceKey) : number(product, "price");
            double discount = round(price * number(product, "discountRate") / 100);
            double vat = round((price - discount) * number(product, "vatRate") / 100);
            JsonObject item = new JsonObject();
            JsonObject ref = new JsonObject();
            ref.add("id", product.get("id"));
            ref.add("name", product.get("name"));
            item.add("product", ref);
            item.addProperty("quantity", quantity);
            item.addProperty("price", price);
            item.addProperty("discount", discount);
            item.addProperty("discountTotal", round(discount * quantity));
            item.addProperty("vat", round(vat * quantity));
            item.addProperty("totalAmount", round((price - discount + vat) * quantity));
            items.add(item);
            subTotal += price * quantity;
            discountTotal += discount * quantity;
            vatTotal += vat * quantity;
        }
        JsonObject order = new JsonObject();
        JsonObject party = customer != null ? customer : distributor;
        order.add(customer != null ? "customer" : "distributor", reference(party));
        if (request.has("distributorId")) order.add("distributorId", request.get("distributorId"));
        if (party.has("marketId")) order.add("marketId", party.get("marketId"));
        order.add("items", items);
        order.addProperty("subTotal", round(subTotal));
        order.addProperty("discountTotal", round(discountTotal));
        order.addProperty("vatTotal", round(vatTotal));
        order.addProperty("totalAmount", round(subTotal - discountTotal + vatTotal));
        if (!store) {
            BackendStub.ok(exchange, order);
            return;
        }
        long id;
        synchronized (stub.table("secondary_orders")) {
            id = nextOrderId(stub);
            order.addProperty("id", id);
            order.addProperty("orderNo", (customer != null ? "SO-" : "PO-") + id);
            order.addProperty("createdBy", user.get("userName").getAsString());
            order.addProperty("daysAgo", 0);
            order.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            order.addProperty("orderType", "TP");
            order.addProperty("paymentType", "CASH");
            order.addProperty("approveStatus", "PENDING");
            order.addProperty("isComplete", false);
            order.addProperty("active", true);
            stub.table(customer != null ? "secondary_orders" : "primary_orders").add(order);
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {customerId, approveStatus, primary, distributorId}: the active customers' (primary:
     * distributors') orders that match, by id, as {list}: the user's own, and for PENDING and
     * APPROVED (waiting for approval or for an invoice) also those of the users he supervises.
     */
    private static void list(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        Long customerId = longValue(request, "customerId");
        Long distributorId = longValue(request, "distributorId");
        String status = string(request, "approveStatus");
        java.util.Set<String> team = new java.util.HashSet<>();
        team.add(user.get("userName").getAsString());
        if ("PENDING".equalsIgnoreCase(status) || "APPROVED".equalsIgnoreCase(status)) {
            for (JsonElement member : stub.rows("users", row -> user.get("id").equals(row.get("supervisorId")))) {
                team.add(string(member.getAsJsonObject(), "userName"));
            }
        }
        boolean primary = request.has("primary") && request.get("primary").getAsBoolean();
        JsonArray list = new JsonArray();
        for (JsonElement row : stub.rows(primary ? "primary_orders" : "secondary_orders", row -> team.contains(string(row, "createdBy"))
                && !Boolean.FALSE.equals(row.has("active") ? row.get("active").getAsBoolean() : null)
                && (customerId == null || customerId.equals(longValue(row.getAsJsonObject("customer"), "id")))
                && (distributorId == null || distributorId.equals(longValue(row, "distributorId")))
                && (status == null || status.equalsIgnoreCase(string(row, "approveStatus"))))) {
            list.add(dated(row.getAsJsonObject()));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        BackendStub.ok(exchange, data);
    }

    /** GET .../{id}: one order with its lines; refused when there is none. */
    private static void details(BackendStub stub, HttpExchange exchange) throws IOException {
        if (begin(stub, exchange, "GET") == null) return;
        JsonObject order = order(stub, idOfPath(exchange));
        if (order == null) {
            BackendStub.refuse(exchange, 404, "No such order");
            return;
        }
        BackendStub.ok(exchange, dated(order));
    }

    /** GET .../{id}: the order as a text document, one line per item. */
    private static void file(BackendStub stub, HttpExchange exchange) throws IOException {
        if (begin(stub, exchange, "GET") == null) return;
        JsonObject order = order(stub, idOfPath(exchange));
        if (order == null) {
            BackendStub.refuse(exchange, 404, "No such order");
            return;
        }
        StringBuilder text = new StringBuilder(string(order, "orderNo")).append('\n');
        if (order.has("items")) {
            for (JsonElement item : order.getAsJsonArray("items")) {
                JsonObject line = item.getAsJsonObject();
                text.append(line.getAsJsonObject("product").get("name").getAsString()).append(" x ")
                        .append(line.get("quantity").getAsDouble()).append(" = ").append(line.get("totalAmount").getAsDouble()).append('\n');
            }
        }
        text.append("Total ").append(order.get("totalAmount").getAsDouble()).append('\n');
        byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/pdf");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * POST {id, approved}: a PENDING order becomes APPROVED or DISAPPROVED; others are refused.
     * The default route answers {success}; the fmcgws one {id, approveStatus}.
     */
    private static void approve(BackendStub stub, HttpExchange exchange, String idKey, String flagKey, boolean fmcgws)
            throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        JsonObject order = order(stub, longValue(request, idKey));
        if (order == null) {
            BackendStub.refuse(exchange, 404, "No such order");
            return;
        }
        if (!request.has(flagKey) || request.get(flagKey).isJsonNull()) {
            BackendStub.refuse(exchange, 400, "Approve or disapprove?");
            return;
        }
        if (!"PENDING".equalsIgnoreCase(string(order, "approveStatus"))) {
            BackendStub.refuse(exchange, 409, "Order is " + string(order, "approveStatus"));
            return;
        }
        String status = request.get(flagKey).getAsBoolean() ? "APPROVED" : "DISAPPROVED";
        order.addProperty("approveStatus", status);
        order.addProperty("approvedBy", user.get("userName").getAsString());
        JsonObject data = new JsonObject();
        if (fmcgws) {
            data.add("id", order.get("id"));
            data.addProperty("approveStatus", status);
        } else {
            data.addProperty("success", true);
        }
        BackendStub.ok(exchange, data);
    }

    /** POST .../{id}: the user's own PENDING order becomes CANCELLED; answers {id}. */
    private static void cancel(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject order = order(stub, idOfPath(exchange));
        if (order == null || !user.get("userName").getAsString().equals(string(order, "createdBy"))) {
            BackendStub.refuse(exchange, 404, "No such order");
            return;
        }
        if (!"PENDING".equalsIgnoreCase(string(order, "approveStatus"))) {
            BackendStub.refuse(exchange, 409, "Order is " + string(order, "approveStatus"));
            return;
        }
        order.addProperty("approveStatus", "CANCELLED");
        JsonObject data = new JsonObject();
        data.add("id", order.get("id"));
        BackendStub.ok(exchange, data);
    }

    /**
     * GET ?date=yyyy-MM-dd (today when absent)&marketIdList=..: the user's active, not cancelled
     * orders of the day in the markets (all when none): {dto: {totalAmount, count}}, or with
     * retailers {count} of the distinct customers they went to.
     */
    private static void dayTotals(BackendStub stub, HttpExchange exchange, boolean retailers) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        String date = BackendStub.query(exchange).getOrDefault("date", LocalDate.now().toString());
        java.util.Set<Long> markets = new java.util.HashSet<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.startsWith("marketIdList=")) markets.add(Long.parseLong(pair.substring("marketIdList=".length())));
            }
        }
        String userName = user.get("userName").getAsString();
        double total = 0;
        int count = 0;
        java.util.Set<Long> customers = new java.util.HashSet<>();
        for (JsonElement element : stub.rows("secondary_orders", row -> userName.equals(string(row, "createdBy"))
                && !Boolean.FALSE.equals(row.has("active") ? row.get("active").getAsBoolean() : null)
                && !"CANCELLED".equalsIgnoreCase(string(row, "approveStatus"))
                && (markets.isEmpty() || markets.contains(longValue(row, "marketId"))))) {
            JsonObject order = dated(element.getAsJsonObject());
            if (!date.equals(string(order, "orderDate"))) continue;
            total += number(order, "totalAmount");
            count++;
            customers.add(longValue(order.getAsJsonObject("customer"), "id"));
        }
        JsonObject data = new JsonObject();
        if (retailers) {
            data.addProperty("count", customers.size());
        } else {
            JsonObject dto = new JsonObject();
            dto.addProperty("totalAmount", round(total));
            dto.addProperty("count", count);
            data.add("dto", dto);
        }
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {customer: {id}, totalAmount, orderDetails: [{product: {id}, quantity, price, totalAmount}]}:
     * a known customer, a positive amount and its lines, when sent, of known products in positive
     * quantities make a PENDING order of the user's, dated today; the reply is {id}. By serial the
     * order needs lines and is delivered at once (a deliveries row of its lines); the reply is {orderId}.
     */
    private static void addByTotal(BackendStub stub, HttpExchange exchange, boolean bySerial) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        JsonObject customer = first(stub, "customers", request.has("customer") && request.get("customer").isJsonObject()
                ? longValue(request.getAsJsonObject("customer"), "id") : null);
        double amount = number(request, "totalAmount");
        if (customer == null || amount <= 0) {
            BackendStub.refuse(exchange, 400, customer == null ? "No such customer" : "The amount must be positive");
            return;
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : request.has("orderDetails") ? request.getAsJsonArray("orderDetails") : new JsonArray()) {
            JsonObject line = element.getAsJsonObject();
            JsonObject product = first(stub, "products", line.has("product") && line.get("product").isJsonObject()
                    ? longValue(line.getAsJsonObject("product"), "id") : null);
            if (product == null || number(line, "quantity") <= 0) {
                BackendStub.refuse(exchange, 400, product == null ? "No such product" : "Quantity must be positive");
                return;
            }
            JsonObject item = new JsonObject();
            item.add("product", reference(product));
            for (String key : new String[]{"quantity", "price", "totalAmount"}) item.addProperty(key, number(line, key));
            items.add(item);
        }
        if (bySerial && items.size() == 0) {
            BackendStub.refuse(exchange, 400, "An order needs at least one product");
            return;
        }
        JsonObject order = new JsonObject();
        JsonObject ref = new JsonObject();
        ref.add("id", customer.get("id"));
        ref.add("name", customer.get("name"));
        order.add("customer", ref);
        if (customer.has("marketId")) order.add("marketId", customer.get("marketId"));
        if (items.size() > 0) order.add("items", items);
        order.addProperty("totalAmount", round(amount));
        long id;
        synchronized (stub.table("secondary_orders")) {
            id = nextOrderId(stub);
            order.addProperty("id", id);
            order.addProperty("orderNo", "SO-" + id);
            order.addProperty("createdBy", user.get("userName").getAsString());
            order.addProperty("daysAgo", 0);
            order.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
            order.addProperty("orderType", "TP");
            order.addProperty("paymentType", "CASH");
            order.addProperty("approveStatus", "PENDING");
            order.addProperty("isComplete", false);
            order.addProperty("active", true);
            stub.table("secondary_orders").add(order);
        }
        if (bySerial) {
            JsonObject delivery = new JsonObject();
            JsonArray delivered = new JsonArray();
            for (JsonElement item : items) {
                JsonObject line = new JsonObject();
                line.add("productId", item.getAsJsonObject().getAsJsonObject("product").get("id"));
                line.add("quantity", item.getAsJsonObject().get("quantity"));
                delivered.add(line);
            }
            synchronized (stub.table("deliveries")) {
                delivery.addProperty("id", nextId(stub, "deliveries"));
                delivery.addProperty("orderId", id);
                delivery.addProperty("daysAgo", 0);
                delivery.add("items", delivered);
                stub.table("deliveries").add(delivery);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty(bySerial ? "orderId" : "id", id);
        BackendStub.ok(exchange, data);
    }

    /** GET .../details/{id} or POST .../details {id}: {fenroBex: {id, customer, totalAmount, approveStatus, isComplete}}. */
    private static void detailsOfFmcgws(BackendStub stub, HttpExchange exchange) throws IOException {
        boolean post = "POST".equalsIgnoreCase(exchange.getRequestMethod());
        if (begin(stub, exchange, post ? "POST" : "GET") == null) return;
        Long id = post ? longValue(BackendStub.body(exchange), "id") : idOfPath(exchange);
        JsonObject row = first(stub, "secondary_orders", id);
        if (row == null) {
            BackendStub.refuse(exchange, 404, "No such order");
            return;
        }
        JsonObject order = new JsonObject();
        order.add("id", row.get("id"));
        JsonObject customer = new JsonObject();
        customer.add("id", row.getAsJsonObject("customer").get("id"));
        customer.add("customerName", row.getAsJsonObject("customer").get("name"));
        order.add("customer", customer);
        for (String key : new String[]{"totalAmount", "approveStatus", "isComplete"}) {
            if (row.has(key)) order.add(key, row.get(key));
        }
        JsonObject data = new JsonObject();
        data.add("fenroBex", order);
        BackendStub.ok(exchange, data);
    }

    /** A customer's order, else a distributor's, by id. */
    private static JsonObject order(BackendStub stub, Long id) {
        JsonObject order = first(stub, "secondary_orders", id);
        return order != null ? order : first(stub, "primary_orders", id);
    }

    /** The next order id, counted over the customers' and the distributors' orders. */
    private static long nextOrderId(BackendStub stub) {
        return Math.max(nextId(stub, "secondary_orders"), nextId(stub, "primary_orders"));
    }

    private static JsonObject dated(JsonObject row) {
        JsonObject order = row.deepCopy();
        order.addProperty("orderDate", LocalDate.now().minusDays(row.has("daysAgo") ? row.get("daysAgo").getAsInt() : 0).toString());
        return order;
    }

    private static JsonObject first(BackendStub stub, String table, Long id) {
        if (id == null) return null;
        JsonArray match = stub.rows(table, row -> id.equals(longValue(row, "id")));
        return match.size() == 0 ? null : match.get(0).getAsJsonObject();
    }

    private static Long idOfPath(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        try {
            return Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double number(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsDouble() : 0;
    }

    private static double round(double value) {
        return Math.round(value * 100d) / 100d;
    }

    private static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static Long longValue(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsLong() : null;
    }

    /** POST {id}: a CANCELLED or DISAPPROVED order of the user's goes back to PENDING; answers {orderId}. */
    private static void reset(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject order = first(stub, "secondary_orders", longValue(BackendStub.body(exchange), "id"));
        if (order == null || !user.get("userName").getAsString().equals(string(order, "createdBy"))) {
            BackendStub.refuse(exchange, 404, "No such order");
            return;
        }
        String status = string(order, "approveStatus");
        if (!"CANCELLED".equalsIgnoreCase(status) && !"DISAPPROVED".equalsIgnoreCase(status)) {
            BackendStub.refuse(exchange, 409, "Order is " + status);
            return;
        }
        order.addProperty("approveStatus", "PENDING");
        JsonObject data = new JsonObject();
        data.add("orderId", order.get("id"));
        BackendStub.ok(exchange, data);
    }

    /**
     * The active, not cancelled orders of every user, narrowed by fromDate..toDate ("yyyy-MM-dd",
     * either end open), approveFilter, marketIdList, distributorId, customerId, skuId (the lines of
     * that product only) and, posted (fmcgws criteria), orderType, paymentType and isComplete; their
     * lines (amount: the line's total, else quantity x the product's customer price or price)
     * summed by brand, collector (the user who took the order), product or retailer, as {content:
     * [{brand|collector|product|customer, quantity, orderCount, amount}]}. The SKU report needs a
     * skuId, the retailer's needs a customerId.
     */
    private static void report(BackendStub stub, HttpExchange exchange, String by, boolean posted) throws IOException {
        JsonObject user = begin(stub, exchange, posted ? "POST" : "GET");
        if (user == null) return;
        JsonObject criteria = new JsonObject();
        java.util.Set<Long> markets = new java.util.HashSet<>();
        if (posted) {
            criteria = BackendStub.body(exchange);
            if (criteria.has("marketIdList") && criteria.get("marketIdList").isJsonArray()) {
                for (JsonElement id : criteria.getAsJsonArray("marketIdList")) markets.add(id.getAsLong());
            }
        } else {
            for (java.util.Map.Entry<String, String> entry : BackendStub.query(exchange).entrySet()) {
                criteria.addProperty(entry.getKey(), entry.getValue());
            }
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                if (pair.startsWith("marketIdList=")) markets.add(Long.parseLong(pair.substring("marketIdList=".length())));
            }
        }
        String path = exchange.getRequestURI().getPath();
        Long skuId = longValue(criteria, "skuId");
        Long customerId = longValue(criteria, "customerId");
        if ((path.endsWith("by-sku") && skuId == null) || (path.endsWith("amount-by-retailer") && customerId == null)) {
            BackendStub.refuse(exchange, 400, path.endsWith("by-sku") ? "A SKU is required" : "A retailer is required");
            return;
        }
        String from = string(criteria, "fromDate");
        String to = string(criteria, "toDate");
        java.util.Map<String, JsonObject> lines = new java.util.LinkedHashMap<>();
        for (JsonElement element : stub.rows("secondary_orders", row -> !Boolean.FALSE.equals(row.has("active") ? row.get("active").getAsBoolean() : null)
                && !"CANCELLED".equalsIgnoreCase(string(row, "approveStatus")))) {
            JsonObject order = dated(element.getAsJsonObject());
            String date = string(order, "orderDate");
            if ((from != null && date.compareTo(from) < 0) || (to != null && date.compareTo(to) > 0)
                    || !matches(criteria, "approveFilter", order, "approveStatus") || !matches(criteria, "orderType", order, "orderType")
                    || !matches(criteria, "paymentType", order, "paymentType") || !matches(criteria, "isComplete", order, "isComplete")
                    || !matches(criteria, "distributorId", order, "distributorId")
                    || (customerId != null && !customerId.equals(longValue(order.getAsJsonObject("customer"), "id")))
                    || (!markets.isEmpty() && !markets.contains(longValue(order, "marketId")))) continue;
            java.util.Set<String> counted = new java.util.HashSet<>();
            for (JsonObject line : linesOf(stub, order)) {
                if (skuId != null && !skuId.equals(longValue(line, "productId"))) continue;
                JsonObject product = first(stub, "products", longValue(line, "productId"));
                JsonObject key;
                String field = by.equals("retailer") ? "customer" : by;
                if (by.equals("product")) {
                    key = reference(product);
                } else if (by.equals("brand")) {
                    key = reference(first(stub, "product_brands", longValue(product, "brandId")));
                } else if (by.equals("collector")) {
                    key = new JsonObject();
                    for (JsonObject taker : list(stub.rows("users", row -> string(order, "createdBy").equals(string(row, "userName"))))) {
                        key.add("id", taker.get("id"));
                        key.add("name", taker.get("fullName"));
                        key.add("userName", taker.get("userName"));
                    }
                } else {
                    key = new JsonObject();
                    key.add("id", order.getAsJsonObject("customer").get("id"));
                    key.add("customerName", order.getAsJsonObject("customer").get("name"));
                }
                String id = String.valueOf(longValue(key, "id"));
                JsonObject sum = lines.computeIfAbsent(id, k -> new JsonObject());
                sum.add(field, key);
                sum.addProperty("quantity", number(sum, "quantity") + number(line, "quantity"));
                sum.addProperty("amount", round(number(sum, "amount") + number(line, "amount")));
                if (counted.add(id)) sum.addProperty("orderCount", number(sum, "orderCount") + 1);
            }
        }
        JsonArray content = new JsonArray();
        lines.values().forEach(content::add);
        JsonObject data = new JsonObject();
        data.add("content", content);
        BackendStub.ok(exchange, data);
    }

    /** An order's lines as {productId, quantity, amount}: its items, else its rows in secondary_order_items. */
    private static java.util.List<JsonObject> linesOf(BackendStub stub, JsonObject order) {
        java.util.List<JsonObject> lines = new java.util.ArrayList<>();
        if (order.has("items")) {
            for (JsonElement element : order.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                JsonObject line = new JsonObject();
                line.addProperty("productId", longValue(item.getAsJsonObject("product"), "id"));
                line.addProperty("quantity", number(item, "quantity"));
                line.addProperty("amount", number(item, "totalAmount"));
                lines.add(line);
            }
            return lines;
        }
        Long orderId = longValue(order, "id");
        for (JsonObject item : list(stub.rows("secondary_order_items", row -> orderId.equals(longValue(row, "orderId"))))) {
            JsonObject product = first(stub, "products", longValue(item, "productId"));
            double price = product == null ? 0 : product.has("customerPrice") ? number(product, "customerPrice") : number(product, "price");
            JsonObject line = new JsonObject();
            line.addProperty("productId", longValue(item, "productId"));
            line.addProperty("quantity", number(item, "quantity"));
            line.addProperty("amount", round(number(item, "quantity") * price));
            lines.add(line);
        }
        return lines;
    }

    private static boolean matches(JsonObject criteria, String key, JsonObject row, String field) {
        String wanted = string(criteria, key);
        return wanted == null || wanted.equalsIgnoreCase(string(row, field));
    }

    private static JsonObject reference(JsonObject row) {
        JsonObject reference = new JsonObject();
        if (row == null) return reference;
        reference.add("id", row.get("id"));
        reference.add("name", row.get("name"));
        return reference;
    }

    private static java.util.List<JsonObject> list(JsonArray rows) {
        java.util.List<JsonObject> result = new java.util.ArrayList<>();
        for (JsonElement row : rows) result.add(row.getAsJsonObject());
        return result;
    }
}
