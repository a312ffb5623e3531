package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Routes of the site screens: add, edit, details and location update of a site (the "sites"
 * table the site list pages through), site visits and each market's last site visits.
 */
final class SiteRoutes {
    private static final String[] SITE_FIELDS = {"name", "code", "address", "contactPerson", "contactNo",
            "latitude", "longitude", "image", "projectType", "projectStatus", "ownerType", "market", "district",
            "ownerName", "ownerMobile", "ownerEmail", "storied", "perFloorTiles", "perFloorSanitary", "sampledStatus",
            "projectMarketList", "projectProductLineList", "projectConsultant", "projectValueList", "remarks",
            "startDate", "endDate"};

    private SiteRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/project/update-location", exchange -> updateLocation(stub, exchange));
        stub.route("/api/project/create", exchange -> create(stub, exchange));
        stub.route("/api/project/update", exchange -> update(stub, exchange));
        stub.route("/api/project/details/", exchange -> details(stub, exchange));
        stub.route("/api/project-engagement/save", exchange -> saveVisit(stub, exchange));
        stub.route("/api/project-engagement/last-visit", exchange -> lastVisits(stub, exchange));
        stub.route("/api/project-properties-value/list", exchange -> propertyValues(stub, exchange));
    }

    /** GET: the active property values a site can be given, each with its property. */
    private static void propertyValues(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "GET")) return;
        BackendStub.ok(exchange, stub.rows("project_properties_values", row -> !row.has("active")
                || row.get("active").getAsBoolean()));
    }

    /**
     * POST {id, latitude, longitude, image}: stores the point and photo of the site; refused when
     * the site is unknown (404) or the point is missing (400).
     */
    private static void updateLocation(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        JsonObject body = BackendStub.body(exchange);
        JsonObject site = find(stub, "sites", longValue(body, "id"));
        if (site == null) {
            BackendStub.refuse(exchange, 404, "No site " + body.get("id"));
            return;
        }
        if (isNull(body, "latitude") || isNull(body, "longitude")) {
            BackendStub.refuse(exchange, 400, "latitude and longitude are required");
            return;
        }
        site.add("latitude", body.get("latitude"));
        site.add("longitude", body.get("longitude"));
        if (!isNull(body, "image")) site.add("image", body.get("image"));
        BackendStub.ok(exchange, idOf(site));
    }

    /** POST a site: stored under a new id as the caller's active site; a name is required. */
    private static void create(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null || !method(exchange, "POST")) return;
        JsonObject body = BackendStub.body(exchange);
        if (isNull(body, "name") || body.get("name").getAsString().isBlank()) {
            BackendStub.refuse(exchange, 400, "A site name is required");
            return;
        }
        long id = 500;
        for (JsonObject row : stub.table("sites")) id = Math.max(id, row.get("id").getAsLong());
        JsonObject site = new JsonObject();
        site.addProperty("id", id + 1);
        copy(body, site);
        site.addProperty("active", true);
        site.add("createdBy", user.get("userName"));
        stub.table("sites").add(site);
        BackendStub.ok(exchange, idOf(site));
    }

    /** POST a site with its id: the fields sent replace the stored ones; 404 for an unknown id. */
    private static void update(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        JsonObject body = BackendStub.body(exchange);
        JsonObject site = find(stub, "sites", longValue(body, "id"));
        if (site == null) {
            BackendStub.refuse(exchange, 404, "No site " + body.get("id"));
            return;
        }
        copy(body, site);
        BackendStub.ok(exchange, idOf(site));
    }

    /** GET api/project/details/{id}: the stored site; 404 for an unknown id. */
    private static void details(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "GET")) return;
        String path = exchange.getRequestURI().getPath();
        Long id;
        try {
            id = Long.valueOf(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            BackendStub.refuse(exchange, 400, "site id must be a number");
            return;
        }
        JsonObject site = find(stub, "sites", id);
        if (site == null) {
            BackendStub.refuse(exchange, 404, "No site " + id);
            return;
        }
        BackendStub.ok(exchange, site.deepCopy());
    }

    /**
     * POST a site visit {project: {id}, visitFor, checkInTime, checkOutTime, checkInLocation,
     * checkOutLocation}: stored for the caller under a new id, dated today (daysAgo 0) and PENDING
     * approval (DistributorRoutes lists, shows and approves it), and the site's last visit date
     * becomes today; an unknown site is refused (400).
     */
    private static void saveVisit(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null || !method(exchange, "POST")) return;
        saveSiteVisit(stub, exchange, user, BackendStub.body(exchange));
    }

    /** A site visit, as saveVisit stores it; fmcgws engagement/save hands VISIT_FOR_PROJECT here. */
    static void saveSiteVisit(BackendStub stub, HttpExchange exchange, JsonObject user, JsonObject visit) throws IOException {
        Long siteId = visit.has("project") && visit.get("project").isJsonObject()
                ? longValue(visit.getAsJsonObject("project"), "id") : null;
        JsonObject site = find(stub, "sites", siteId);
        if (site == null) {
            BackendStub.refuse(exchange, 400, "A known site is required");
            return;
        }
        if (isNull(visit, "checkInTime")) {
            BackendStub.refuse(exchange, 400, "checkInTime is required");
            return;
        }
        JsonObject row = visit.deepCopy();
        row.addProperty("id", stub.table("site_engagements").size() + 1L);
        row.add("createdBy", user.get("userName"));
        row.addProperty("projectId", siteId);
        row.addProperty("daysAgo", 0);
        row.addProperty("approveStatus", "PENDING");
        stub.table("site_engagements").add(row);
        site.addProperty("lastVisitDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        JsonObject data = new JsonObject();
        data.add("id", row.get("id"));
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {guid, marketId}: the last visit of each active site of the market, as
     * {content: [{projectId, lastVisitDate}]}; sites never visited are left out.
     */
    private static void lastVisits(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        JsonObject body = BackendStub.body(exchange);
        Long marketId = longValue(body, "marketId");
        if (marketId == null) {
            BackendStub.refuse(exchange, 400, "marketId is required");
            return;
        }
        com.google.gson.JsonArray content = new com.google.gson.JsonArray();
        for (JsonObject site : stub.table("sites")) {
            JsonObject market = site.has("market") && site.get("market").isJsonObject() ? site.getAsJsonObject("market") : null;
            if (market == null || !marketId.equals(longValue(market, "id")) || isNull(site, "lastVisitDate")) continue;
            JsonObject visit = new JsonObject();
            visit.add("projectId", site.get("id"));
            visit.add("lastVisitDate", site.get("lastVisitDate"));
            content.add(visit);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        BackendStub.ok(exchange, data);
    }

    private static boolean begin(BackendStub stub, HttpExchange exchange, String method) throws IOException {
        if (stub.requireUser(exchange) == null) return false;
        return method(exchange, method);
    }

    private static boolean method(HttpExchange exchange, String method) throws IOException {
        if (!method.equalsIgnoreCase(exchange.getRequestMethod())) {
            BackendStub.refuse(exchange, 405, "Method " + exchange.getRequestMethod() + " not allowed");
            return false;
        }
        return true;
    }

    private static void copy(JsonObject from, JsonObject to) {
        for (String field : SITE_FIELDS) {
            if (from.has(field) && !from.get(field).isJsonNull()) to.add(field, from.get(field).deepCopy());
        }
        // the site form sends its market as the first of projectMarketList
        if (from.has("projectMarketList") && from.get("projectMarketList").isJsonArray()) {
            for (JsonElement entry : from.getAsJsonArray("projectMarketList")) {
                if (entry.isJsonObject() && entry.getAsJsonObject().has("market")) {
                    to.add("market", entry.getAsJsonObject().get("market").deepCopy());
                    break;
                }
            }
        }
    }

    private static JsonObject idOf(JsonObject site) {
        JsonObject data = new JsonObject();
        data.add("id", site.get("id"));
        return data;
    }

    private static JsonObject find(BackendStub stub, String table, Long id) {
        if (id == null) return null;
        for (JsonObject row : stub.table(table)) {
            if (id.equals(longValue(row, "id"))) return row;
        }
        return null;
    }

    private static boolean isNull(JsonObject row, String key) {
        return !row.has(key) || row.get(key).isJsonNull();
    }

    private static Long longValue(JsonObject row, String key) {
        if (row == null || isNull(row, key)) return null;
        JsonElement value = row.get(key);
        try {
            return value.getAsLong();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
