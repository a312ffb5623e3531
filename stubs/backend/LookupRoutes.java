package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Routes of the lookup lists the sync downloads: the user's sites (paged), site types, owner
 * types, statuses, consultants and demand document types, daily shifts, tour purposes, tour
 * types, visit types with their fields, visit statuses, transport modes, return reasons, banks
 * and the organization's bank accounts. Rows without an "active" flag count as active.
 */
final class LookupRoutes {
    private LookupRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/project/my-list", exchange -> sites(stub, exchange));
        stub.route("/api/project-owner-type/list", exchange -> all(stub, exchange, "site_owner_types"));
        stub.route("/api/project-demand-document-type/list", exchange -> all(stub, exchange, "project_demand_document_types"));
        stub.route("/fmcgws/project-type/list", exchange -> list(stub, exchange, "site_types"));
        stub.route("/fmcgws/project-status/list", exchange -> list(stub, exchange, "project_statuses"));
        stub.route("/fmcgws/project-consultant/list", exchange -> list(stub, exchange, "project_consultants"));
        stub.route("/fmcgws/daily-shift/list", exchange -> list(stub, exchange, "daily_shifts"));
        stub.route("/fmcgws/tour-purpose/list", exchange -> list(stub, exchange, "tour_purposes"));
        stub.route("/fmcgws/tour-type/list", exchange -> list(stub, exchange, "tour_types"));
        stub.route("/fmcgws/visit-type/list", exchange -> list(stub, exchange, "visit_types"));
        stub.route("/fmcgws/visit-status/list", exchange -> list(stub, exchange, "visit_statuses"));
        stub.route("/fmcgws/transport-mode/list", exchange -> list(stub, exchange, "transport_modes"));
        stub.route("/fmcgws/return-reason/list", exchange -> list(stub, exchange, "return_reasons"));
        stub.route("/fmcgws/return-reason/search", exchange -> list(stub, exchange, "return_reasons"));
        stub.route("/fmcgws/bank/list", exchange -> banks(stub, exchange));
        stub.route("/fmcgws/organization-bank-account/search", exchange -> bankAccounts(stub, exchange));
    }

    /**
     * GET ?page=&size=&limit=: one page of the active sites; a positive limit pages through only
     * the first that many.
     */
    private static void sites(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "GET")) return;
        Map<String, String> query = BackendStub.query(exchange);
        int page = intParam(query, "page", 0);
        int size = intParam(query, "size", 0);
        int limit = intParam(query, "limit", -1);
        if (page < 0) {
            BackendStub.refuse(exchange, 400, "page must not be negative");
            return;
        }
        JsonArray rows = stub.rows("sites", row -> isActive(row, Boolean.TRUE));
        if (limit > 0 && rows.size() > limit) {
            JsonArray limited = new JsonArray();
            for (int i = 0; i < limit; i++) limited.add(rows.get(i));
            rows = limited;
        }
        BackendStub.ok(exchange, BackendStub.page(rows, page, size));
    }

    /**
     * GET: every active row of the table in one page.
     */
    private static void all(BackendStub stub, HttpExchange exchange, String table) throws IOException {
        if (!begin(stub, exchange, "GET")) return;
        BackendStub.ok(exchange, BackendStub.page(stub.rows(table, row -> isActive(row, Boolean.TRUE)), 0, 0));
    }

    /**
     * POST with search criteria: the rows whose active flag matches criteria.active (any when it
     * is unset), paged by pageNumber and recordsPerPage when they are given, each cut down to the
     * fields named in responseFields when that is given.
     */
    private static void list(BackendStub stub, HttpExchange exchange, String table) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        JsonObject criteria = BackendStub.body(exchange);
        Boolean active = bool(criteria, "active");
        JsonArray rows = project(stub.rows(table, row -> isActive(row, active)), string(criteria, "responseFields"));
        BackendStub.ok(exchange, BackendStub.page(rows, Math.max(0, intValue(criteria, "pageNumber", 0)),
                intValue(criteria, "recordsPerPage", 0)));
    }

    /**
     * GET: the active banks as {list}.
     */
    private static void banks(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "GET")) return;
        JsonObject data = new JsonObject();
        data.add("list", stub.rows("banks", row -> isActive(row, Boolean.TRUE)));
        BackendStub.ok(exchange, data);
    }

    /**
     * POST with search criteria: the accounts matching active, and distributorId and productLineId
     * when given; an account tied to no distributor or product line matches any.
     */
    private static void bankAccounts(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        JsonObject criteria = BackendStub.body(exchange);
        Boolean active = bool(criteria, "active");
        Long distributorId = longValue(criteria, "distributorId");
        Long productLineId = longValue(criteria, "productLineId");
        Predicate<JsonObject> filter = row -> isActive(row, active)
                && matches(row, "distributorId", distributorId)
                && matches(row, "productLineId", productLineId);
        BackendStub.ok(exchange, BackendStub.page(stub.rows("organization_bank_accounts", filter), 0, 0));
    }

    /**
     * Checks the signed-in user and the method; false when the request has been answered.
     */
    private static boolean begin(BackendStub stub, HttpExchange exchange, String method) throws IOException {
        if (stub.requireUser(exchange) == null) return false;
        if (!method.equalsIgnoreCase(exchange.getRequestMethod())) {
            BackendStub.refuse(exchange, 405, "Method " + exchange.getRequestMethod() + " not allowed");
            return false;
        }
        return true;
    }

    private static boolean matches(JsonObject row, String key, Long wanted) {
        if (wanted == null || !row.has(key) || row.get(key).isJsonNull()) return true;
        return row.get(key).getAsLong() == wanted;
    }

    /**
     * The rows with only the named fields (comma-separated, any case of the first letter); all
     * fields when none are named.
     */
    private static JsonArray project(JsonArray rows, String responseFields) {
        if (responseFields == null || responseFields.isBlank()) return rows;
        Set<String> fields = new HashSet<>();
        for (String field : responseFields.split(",")) {
            String name = field.trim();
            if (!name.isEmpty()) fields.add(name.substring(0, 1).toLowerCase() + name.substring(1));
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            JsonObject cut = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : row.entrySet()) {
                if (fields.contains(entry.getKey())) cut.add(entry.getKey(), entry.getValue());
            }
            result.add(cut);
        }
        return result;
    }
}
