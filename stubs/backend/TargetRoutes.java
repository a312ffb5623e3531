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

/**
 * Sales targets against achievement: the seven target/sales views. Each takes a search
 * criteria {year, month, solnoToId, marketIdList, ...} and answers the targets of that month
 * (sales_targets: a row per market, distributor and product, monthsAgo from this month) summed per
 * market (the user's markets, those of level solnoToId under them, or the markets of marketIdList
 * under them), per distributor, and further per product or product line. A plain market view's
 * secondary achievement is the amount of that month's orders in the market and under it
 * (secondary_orders); the other achieved figures are those held on the rows.
 */
class TargetRoutes {
    private static final String[] FIGURES = {"primaryTargetAmount", "primaryAchievedAmount", "secondaryTargetAmount",
            "secondaryAchievedAmount", "primaryTargetUnit", "primaryAchievedUnit", "secondaryTargetUnit", "secondaryAchievedUnit"};

    private TargetRoutes() {
    }

    static void register(BackendStub stub) {
        String base = "/fmcgws/target/sales/";
        stub.route(base + "market/view", exchange -> view(stub, exchange, "market", null));
        stub.route(base + "product/market/view", exchange -> view(stub, exchange, "market", "product"));
        stub.route(base + "productLine/market/view", exchange -> view(stub, exchange, "market", "productLine"));
        stub.route(base + "market/view/aggMarketProductLine", exchange -> view(stub, exchange, null, "productLine"));
        stub.route(base + "distributor/view", exchange -> view(stub, exchange, "distributor", null));
        stub.route(base + "product/distributor/view", exchange -> view(stub, exchange, "distributor", "product"));
        stub.route(base + "productLine/distributor/view", exchange -> view(stub, exchange, "distributor", "productLine"));
    }

    private static void view(BackendStub stub, HttpExchange exchange, String by, String within) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        LocalDate today = LocalDate.now();
        int year = criteria.has("year") ? criteria.get("year").getAsInt() : today.getYear();
        int month = criteria.has("month") ? criteria.get("month").getAsInt() : today.getMonthValue();
        if (month < 1 || month > 12) {
            BackendStub.refuse(exchange, 400, "month must be 1 to 12");
            return;
        }
        Set<Long> own = new HashSet<>();
        if (user.has("markets")) {
            for (JsonElement market : user.getAsJsonArray("markets")) own.add(market.getAsJsonObject().get("id").getAsLong());
        }
        List<Long> markets = new ArrayList<>();
        if (criteria.has("marketIdList") && criteria.get("marketIdList").isJsonArray()) {
            for (JsonElement id : criteria.getAsJsonArray("marketIdList")) {
                if (under(stub, id.getAsLong(), own)) markets.add(id.getAsLong());
            }
        } else if (criteria.has("solnoToId")) {
            long level = criteria.get("solnoToId").getAsLong();
            for (JsonObject market : stub.table("markets")) {
                long id = market.get("id").getAsLong();
                if (market.has("levelId") && market.get("levelId").getAsLong() == level && under(stub, id, own)) markets.add(id);
            }
        } else {
            markets.addAll(own);
        }
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (long marketId : markets) {
            for (JsonObject row : new ArrayList<>(stub.table("sales_targets"))) {
                LocalDate first = today.withDayOfMonth(1).minusMonths(row.get("monthsAgo").getAsLong());
                if (first.getYear() != year || first.getMonthValue() != month) continue;
                if (!under(stub, row.get("marketId").getAsLong(), Set.of(marketId))) continue;
                JsonObject product = find(stub, "products", row.get("productId").getAsLong());
                String key = "";
                JsonObject dto = new JsonObject();
                if ("market".equals(by)) {
                    key += "m" + marketId;
                    dto.add("market", marketDto(find(stub, "markets", marketId)));
                } else if ("distributor".equals(by)) {
                    long distributorId = row.get("distributorId").getAsLong();
                    key += "d" + distributorId;
                    dto.add("distributor", named(find(stub, "distributors", distributorId)));
                }
                if ("product".equals(within)) {
                    key += "p" + product.get("id");
                    dto.add("product", named(product));
                } else if ("productLine".equals(within)) {
                    long lineId = product.get("productLineId").getAsLong();
                    key += "l" + lineId;
                    dto.add("productLine", named(find(stub, "product_lines", lineId)));
                }
                JsonObject sum = groups.computeIfAbsent(key, k -> dto);
                for (String figure : FIGURES) {
                    if (!row.has(figure)) continue;
                    double held = sum.has(figure) ? sum.get(figure).getAsDouble() : 0;
                    sum.addProperty(figure, held + row.get(figure).getAsDouble());
                }
            }
            if ("market".equals(by) && within == null && groups.containsKey("m" + marketId)) {
                double achieved = 0;
                for (JsonObject order : new ArrayList<>(stub.table("secondary_orders"))) {
                    LocalDate day = today.minusDays(order.has("daysAgo") ? order.get("daysAgo").getAsLong() : 0);
                    if (day.getYear() == year && day.getMonthValue() == month && order.has("marketId")
                            && under(stub, order.get("marketId").getAsLong(), Set.of(marketId))) {
                        achieved += order.get("totalAmount").getAsDouble();
                    }
                }
                groups.get("m" + marketId).addProperty("secondaryAchievedAmount", achieved);
            }
        }
        JsonArray rows = new JsonArray();
        groups.values().forEach(rows::add);
        BackendStub.ok(exchange, rows);
    }

    /** Whether the market is one of the given ones or lies under one of them. */
    private static boolean under(BackendStub stub, long marketId, Set<Long> markets) {
        for (int depth = 0; depth < 10; depth++) {
            if (markets.contains(marketId)) return true;
            JsonObject market = find(stub, "markets", marketId);
            if (market == null || !market.has("parentId")) return false;
            marketId = market.get("parentId").getAsLong();
        }
        return false;
    }

    private static JsonObject find(BackendStub stub, String table, long id) {
        for (JsonObject row : new ArrayList<>(stub.table(table))) {
            if (row.get("id").getAsLong() == id) return row;
        }
        return null;
    }

    private static JsonObject marketDto(JsonObject market) {
        JsonObject dto = new JsonObject();
        if (market == null) return dto;
        for (String key : new String[]{"id", "marketName", "marketCode", "marketRank"}) {
            if (market.has(key)) dto.add(key, market.get(key));
        }
        return dto;
    }

    private static JsonObject named(JsonObject row) {
        JsonObject dto = new JsonObject();
        if (row == null) return dto;
        for (String key : new String[]{"id", "name", "code"}) {
            if (row.has(key)) dto.add(key, row.get(key));
        }
        return dto;
    }
}
