package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Distributor routes, all on fmcgws: distributor details, balance and last visits;
 * distributor visits (engagements) stored, listed, shown and approved, and so the site visits
 * (site_engagements, stored by SiteRoutes, with projectId); distributor payments
 * approved into a deposit account. Tables: distributors, markets, distributor_types,
 * distributor_engagements (id, userId, distributorId, daysAgo, checkInTime, checkOutTime, duration,
 * checkInLocation, checkOutLocation, approveStatus PENDING|APPROVED|REJECTED, active),
 * distributor_payments (id, distributorId, amount, approveStatus, depositAccountId, active) and
 * organization_bank_accounts.
 */
public class DistributorRoutes {

    static void register(BackendStub stub) {
        stub.route("/fmcgws/distributor/details/", exchange -> details(stub, exchange));
        stub.route("/fmcgws/distributor/balance/", exchange -> balance(stub, exchange));
        stub.route("/fmcgws/distributor/last-visit-order/list", exchange -> lastVisits(stub, exchange));
        stub.route("/fmcgws/engagement/distributor/list", exchange -> engagements(stub, exchange, "distributor_engagements", "distributorId"));
        stub.route("/fmcgws/engagement/project/list", exchange -> engagements(stub, exchange, "site_engagements", "projectId"));
        stub.route("/fmcgws/engagement/details/", exchange -> engagementDetails(stub, exchange));
        stub.route("/fmcgws/engagement/approve", exchange -> approveEngagement(stub, exchange));
        stub.route("/fmcgws/distributor-payment/approve-with-deposit-account", exchange -> approvePayment(stub, exchange));
    }

    /**
     * GET .../{id}: the active distributor as {distributor: {id, name, code, phone, address,
     * latitude, longitude, market, marketList, distributorType}}; 404 for an unknown or inactive id.
     */
    private static void details(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "GET")) return;
        JsonObject row = activeDistributor(stub, exchange);
        if (row == null) return;
        JsonObject distributor = copy(row, "id", "name", "code", "phone", "address", "latitude", "longitude");
        JsonObject market = find(stub, "markets", longValue(row, "marketId"));
        if (market != null) {
            JsonObject ref = copy(market, "id", "marketName", "marketCode");
            distributor.add("market", ref);
            JsonArray list = new JsonArray();
            list.add(ref.deepCopy());
            distributor.add("marketList", list);
        }
        JsonObject type = find(stub, "distributor_types", longValue(row, "distributorTypeId"));
        if (type != null) distributor.add("distributorType", copy(type, "id", "name"));
        JsonObject data = new JsonObject();
        data.add("distributor", distributor);
        BackendStub.ok(exchange, data);
    }

    /**
     * GET .../{id}: {balance, creditLimit, checkCredit}: the balance is the sum of the distributor's
     * approved payments; the credit limit is the row's creditLimit (0 when not set), checked when
     * positive.
     */
    private static void balance(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "GET")) return;
        JsonObject row = activeDistributor(stub, exchange);
        if (row == null) return;
        Long id = longValue(row, "id");
        double total = 0;
        for (JsonElement payment : stub.rows("distributor_payments", p -> id.equals(longValue(p, "distributorId"))
                && "APPROVED".equals(string(p, "approveStatus")) && isActive(p))) {
            total += payment.getAsJsonObject().get("amount").getAsDouble();
        }
        double limit = row.has("creditLimit") ? row.get("creditLimit").getAsDouble() : 0;
        JsonObject data = new JsonObject();
        data.addProperty("balance", total);
        data.addProperty("creditLimit", limit);
        data.addProperty("checkCredit", limit > 0);
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {guid, marketId}: per active distributor (in the market when given) the latest visit
     * date of its active engagements (yyyy-MM-dd), as {content: [{partyId, visitDate, orderDate,
     * orderAmount}]}; distributors never visited are left out.
     */
    private static void lastVisits(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        JsonObject request = BackendStub.body(exchange);
        Long marketId = longValue(request, "marketId");
        JsonArray content = new JsonArray();
        for (JsonElement element : stub.rows("distributors", row -> isActive(row)
                && (marketId == null || marketId.equals(longValue(row, "marketId"))))) {
            Long id = longValue(element.getAsJsonObject(), "id");
            Long fewestDays = null;
            for (JsonElement visit : stub.rows("distributor_engagements",
                    row -> isActive(row) && id.equals(longValue(row, "distributorId")))) {
                Long days = longValue(visit.getAsJsonObject(), "daysAgo");
                if (days != null && (fewestDays == null || days < fewestDays)) fewestDays = days;
            }
            if (fewestDays == null) continue;
            JsonObject item = new JsonObject();
            item.addProperty("partyId", id);
            item.addProperty("visitDate", daysAgo(fewestDays));
            content.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("content", content);
        BackendStub.ok(exchange, data);
    }

    /**
     * POST search criteria {active, approveFilter, distributorId (projectId for site visits),
     * fromDate, toDate} (yyyy-MM-dd, both included): the engagements of the table matching, newest
     * first, each with {id, distributor{id, name} or project{id, name}, checkInTime, checkOutTime,
     * duration, approveStatus}, in one page. approveFilter is one status, or PENDING_AND_APPROVED;
     * none keeps all.
     */
    private static void engagements(BackendStub stub, HttpExchange exchange, String table, String key) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        JsonObject criteria = BackendStub.body(exchange);
        Long partyId = longValue(criteria, key);
        String status = string(criteria, "approveFilter");
        String from = string(criteria, "fromDate");
        String to = string(criteria, "toDate");
        JsonArray rows = stub.rows(table, row -> {
            if (!isActive(row)) return false;
            if (partyId != null && !partyId.equals(longValue(row, key))) return false;
            String rowStatus = string(row, "approveStatus");
            if (status != null && !("PENDING_AND_APPROVED".equals(status)
                    ? "PENDING".equals(rowStatus) || "APPROVED".equals(rowStatus) : status.equals(rowStatus))) return false;
            String date = daysAgo(longValue(row, "daysAgo"));
            return (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0);
        });
        JsonArray content = new JsonArray();
        java.util.List<JsonObject> sorted = new java.util.ArrayList<>();
        for (JsonElement row : rows) sorted.add(row.getAsJsonObject());
        sorted.sort((a, b) -> Long.compare(days(a), days(b)));
        for (JsonObject row : sorted) content.add(engagement(stub, row));
        BackendStub.ok(exchange, BackendStub.page(content, 0, 0));
    }

    /** GET .../{id}: {engagement}; 404 for an unknown or inactive id. */
    private static void engagementDetails(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "GET")) return;
        Long id = pathId(exchange);
        JsonObject row = id == null ? null : engagementRow(stub, id);
        if (row == null || !isActive(row)) {
            BackendStub.refuse(exchange, 404, "No engagement " + id);
            return;
        }
        JsonObject data = new JsonObject();
        data.add("engagement", engagement(stub, row));
        BackendStub.ok(exchange, data);
    }

    /**
     * POST {id, isApproved}: a PENDING engagement becomes APPROVED (true) or REJECTED (false);
     * {success: true}. 404 for an unknown id, 409 when it is no longer pending, 400 without a
     * decision.
     */
    private static void approveEngagement(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        JsonObject request = BackendStub.body(exchange);
        Long id = longValue(request, "id");
        if (!request.has("isApproved") || request.get("isApproved").isJsonNull()) {
            BackendStub.refuse(exchange, 400, "isApproved is required");
            return;
        }
        boolean approved = request.get("isApproved").getAsBoolean();
        synchronized (stub.table("distributor_engagements")) {
            JsonObject row = engagementRow(stub, id);
            if (row == null || !isActive(row)) {
                BackendStub.refuse(exchange, 404, "No engagement " + id);
                return;
            }
            if (!"PENDING".equals(string(row, "approveStatus"))) {
                BackendStub.refuse(exchange, 409, "Engagement " + id + " is already " + string(row, "approveStatus"));
                return;
            }
            row.addProperty("approveStatus", approved ? "APPROVED" : "REJECTED");
        }
        success(exchange);
    }

    /**
     * POST {id, depositAccountId}: a PENDING payment becomes APPROVED into the account, which must
     * be active and tied to no distributor or to the payment's; {success: true}. 404 for an unknown
     * payment, 409 when it is not pending, 400 for a missing or unusable account.
     */
    private static void approvePayment(BackendStub stub, HttpExchange exchange) throws IOException {
        if (!begin(stub, exchange, "POST")) return;
        JsonObject request = BackendStub.body(exchange);
        Long id = longValue(request, "id");
        Long accountId = longValue(request, "depositAccountId");
        synchronized (stub.table("distributor_payments")) {
            JsonObject payment = find(stub, "distributor_payments", id);
            if (payment == null || !isActive(payment)) {
                BackendStub.refuse(exchange, 404, "No payment " + id);
                return;
            }
            if (!"PENDING".equals(string(payment, "approveStatus"))) {
                BackendStub.refuse(exchange, 409, "Payment " + id + " is already " + string(payment, "approveStatus"));
                return;
            }
            JsonObject account = find(stub, "organization_bank_accounts", accountId);
            Long accountDistributor = account == null ? null : longValue(account, "distributorId");
            if (account == null || !isActive(account)
                    || (accountDistributor != null && !accountDistributor.equals(longValue(payment, "distributorId")))) {
                BackendStub.refuse(exchange, 400, "Deposit account " + accountId + " cannot take this payment");
                return;
            }
            payment.addProperty("approveStatus", "APPROVED");
            payment.addProperty("depositAccountId", accountId);
        }
        success(exchange);
    }

    /**
     * A distributor visit sent to engagement/save (CustomerRoutes hands VISIT_FOR_DISTRIBUTOR
     * here): an active distributor, checkInTime and checkOutTime, and a duration not negative are
     * required; the visit is stored as PENDING with its locations and answered with its id. A visit
     * with an xid already stored by the user answers the stored id.
     */
    static void saveDistributorVisit(BackendStub stub, HttpExchange exchange, JsonObject user, JsonObject visit)
            throws IOException {
        Long distributorId = visit.has("distributor") && visit.get("distributor").isJsonObject()
                ? longValue(visit.getAsJsonObject("distributor"), "id") : null;
        JsonObject distributor = find(stub, "distributors", distributorId);
        if (distributor == null || !isActive(distributor)) {
            BackendStub.refuse(exchange, 400, "An active distributor is required");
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
        synchronized (stub.table("distributor_engagements")) {
            if (xid != null) {
                JsonArray same = stub.rows("distributor_engagements", row -> xid.equals(string(row, "xid"))
                        && userId != null && userId.equals(longValue(row, "userId")));
                if (same.size() > 0) {
                    answerId(exchange, longValue(same.get(0).getAsJsonObject(), "id"));
                    return;
                }
            }
            long id = 900;
            for (JsonObject row : stub.table("distributor_engagements")) {
                Long rowId = longValue(row, "id");
                if (rowId != null) id = Math.max(id, rowId);
            }
            id++;
            JsonObject row = new JsonObject();
            row.addProperty("id", id);
            row.addProperty("userId", userId);
            row.addProperty("distributorId", distributorId);
            row.addProperty("daysAgo", 0);
            row.addProperty("xid", xid);
            row.addProperty("checkInTime", string(visit, "checkInTime"));
            row.addProperty("checkOutTime", string(visit, "checkOutTime"));
            if (duration != null) row.addProperty("duration", duration);
            for (String key : new String[]{"checkInLocation", "checkOutLocation", "ageBeforeRequest"}) {
                if (visit.has(key)) row.add(key, visit.get(key).deepCopy());
            }
            row.addProperty("approveStatus", "PENDING");
            row.addProperty("active", true);
            stub.table("distributor_engagements").add(row);
            answerId(exchange, id);
        }
    }

    // helpers

    private static JsonObject engagement(BackendStub stub, JsonObject row) {
        JsonObject engagement = copy(row, "id", "checkInTime", "checkOutTime", "duration", "approveStatus",
                "checkInLocation", "checkOutLocation", "xid");
        engagement.addProperty("visitFor", row.has("projectId") ? "VISIT_FOR_PROJECT" : "VISIT_FOR_DISTRIBUTOR");
        JsonObject distributor = find(stub, "distributors", longValue(row, "distributorId"));
        if (distributor != null) engagement.add("distributor", copy(distributor, "id", "name", "code"));
        JsonObject site = find(stub, "sites", longValue(row, "projectId"));
        if (site != null) engagement.add("project", copy(site, "id", "name", "code"));
        return engagement;
    }

    /** The distributor or site visit with this id (site visits are numbered from 1, distributor visits from 901). */
    private static JsonObject engagementRow(BackendStub stub, Long id) {
        JsonObject row = find(stub, "distributor_engagements", id);
        return row != null ? row : find(stub, "site_engagements", id);
    }

    private static JsonObject activeDistributor(BackendStub stub, HttpExchange exchange) throws IOException {
        Long id = pathId(exchange);
        if (id == null) {
            BackendStub.refuse(exchange, 400, "distributor id must be a number");
            return null;
        }
        JsonObject row = find(stub, "distributors", id);
        if (row == null || !isActive(row)) {
            BackendStub.refuse(exchange, 404, "No distributor " + id);
            return null;
        }
        return row;
    }

    private static boolean begin(BackendStub stub, HttpExchange exchange, String method) throws IOException {
        if (stub.requireUser(exchange) == null) return false;
        if (!method.equalsIgnoreCase(exchange.getRequestMethod())) {
            BackendStub.refuse(exchange, 405, "Method " + exchange.getRequestMethod() + " not allowed");
            return false;
        }
        return true;
    }

    private static void success(HttpExchange exchange) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        BackendStub.ok(exchange, data);
    }

    private static Long pathId(HttpExchange exchange) {
        String path = exchange.getRequestURI().getPath();
        try {
            return Long.parseLong(path.substring(path.lastIndexOf('/') + 1));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static long days(JsonObject row) {
        Long days = longValue(row, "daysAgo");
        return days == null ? 0 : days;
    }

    private static String daysAgo(Long days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -(days == null ? 0 : days.intValue()));
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    private static JsonObject find(BackendStub stub, String table, Long id) {
        if (id == null) return null;
        for (JsonObject row : stub.table(table)) {
            if (id.equals(longValue(row, "id"))) return row;
        }
        return null;
    }

    private static JsonObject copy(JsonObject row, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            if (row.has(key)) copy.add(key, row.get(key).deepCopy());
        }
        return copy;
    }

    private static String string(JsonObject object, String key) {
        return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : null;
    }

    private static Long longValue(JsonObject object, String key) {
        try {
            return object != null && object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsLong() : null;
        } catch (NumberFormatException | UnsupportedOperationException e) {
            return null;
        }
    }
}
