package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Expense claims (expense_claims: list by user, status and period; bulk approve or reject of
 * pending claims) and tour allowance claims (tour_allowance_claims: the signed-in user's claims,
 * one a day at the user's daily rate from tour_allowance_rates). Seed rows give their date as
 * dayOfMonth of the month monthsAgo before the current one; added rows carry their date.
 */
final class ClaimRoutes {
    private ClaimRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/fmcgws/expense-claim/list", exchange -> expenseClaims(stub, exchange));
        stub.route("/fmcgws/expense-claim/bulk-approve", exchange -> bulkApprove(stub, exchange));
        stub.route("/api/tour-allowance-claim/add", exchange -> addTourAllowance(stub, exchange));
        stub.route("/api/tour-allowance-claim/list", exchange -> tourAllowances(stub, exchange));
    }

    private static String dateOf(JsonObject row) {
        String date = string(row, "date");
        if (date != null) return date;
        return YearMonth.now().minusMonths(intValue(row, "monthsAgo", 0)).atDay(intValue(row, "dayOfMonth", 1)).toString();
    }

    private static boolean inPeriod(String date, JsonObject criteria) {
        String from = string(criteria, "fromDate"), to = string(criteria, "toDate");
        return (from == null || date.compareTo(from) >= 0) && (to == null || date.compareTo(to) <= 0);
    }

    private static String nameOf(BackendStub stub, Long userId) {
        for (JsonObject user : stub.table("users")) {
            if (userId != null && userId.equals(longValue(user, "id"))) return string(user, "fullName");
        }
        return null;
    }

    /**
     * POST {active, userId, notUserId, approveFilter, fromDate, toDate}: the claims that match, by
     * date; with notUserId (the team's list) only those of the signed-in user's subordinates.
     */
    private static void expenseClaims(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        Long userId = longValue(criteria, "userId"), notUserId = longValue(criteria, "notUserId");
        Set<Long> team = new HashSet<>();
        for (JsonObject member : UserRoutes.subordinates(stub, user)) team.add(longValue(member, "id"));
        List<JsonObject> claims = new ArrayList<>();
        for (JsonElement element : stub.rows("expense_claims", row -> isActive(row, bool(criteria, "active"))
                && (userId == null || userId.equals(longValue(row, "userId")))
                && (notUserId == null || team.contains(longValue(row, "userId")))
                && hasStatus(row, string(criteria, "approveFilter"))
                && inPeriod(dateOf(row), criteria))) {
            JsonObject row = element.getAsJsonObject();
            JsonObject claim = copy(row, "id", "userId", "purpose", "amount", "approveStatus");
            claim.addProperty("userName", nameOf(stub, longValue(row, "userId")));
            claim.addProperty("date", dateOf(row));
            claims.add(claim);
        }
        claims.sort(Comparator.comparing((JsonObject claim) -> string(claim, "date")).thenComparing(claim -> longValue(claim, "id")));
        JsonArray rows = new JsonArray();
        claims.forEach(rows::add);
        BackendStub.ok(exchange, BackendStub.page(rows, 0, 0));
    }

    /**
     * POST {idList, isApproved}: every listed claim must exist and be pending; then all become
     * APPROVED (or REJECTED) at once. {success: true}.
     */
    private static void bulkApprove(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        Boolean approve = bool(request, "isApproved");
        JsonArray ids = request.has("idList") && request.get("idList").isJsonArray() ? request.getAsJsonArray("idList") : new JsonArray();
        if (ids.size() == 0 || approve == null) {
            BackendStub.refuse(exchange, 400, "Select the claims and the decision");
            return;
        }
        List<JsonObject> claims = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject claim = find(stub, "expense_claims", id.getAsLong());
            if (claim == null || !isActive(claim)) {
                BackendStub.refuse(exchange, 404, "Expense claim " + id + " not found");
                return;
            }
            if (!"PENDING".equals(string(claim, "approveStatus"))) {
                BackendStub.refuse(exchange, 400, "Expense claim " + id + " is not pending");
                return;
            }
            claims.add(claim);
        }
        for (JsonObject claim : claims) {
            claim.addProperty("approveStatus", approve ? "APPROVED" : "REJECTED");
            claim.add("approvedBy", user.get("id"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        BackendStub.ok(exchange, data);
    }

    /** POST {date}: the signed-in user's claim for that date at the user's daily rate; one a day. */
    private static void addTourAllowance(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        String date = string(BackendStub.body(exchange), "date");
        Long userId = longValue(user, "id");
        if (date == null || date.isEmpty()) {
            BackendStub.refuse(exchange, 400, "Date is required");
            return;
        }
        if (stub.rows("tour_allowance_claims", row -> isActive(row) && userId.equals(longValue(row, "userId"))
                && date.equals(dateOf(row))).size() > 0) {
            BackendStub.refuse(exchange, 409, "Tour allowance is already claimed for " + date);
            return;
        }
        JsonArray rates = stub.rows("tour_allowance_rates", row -> userId.equals(longValue(row, "userId")));
        if (rates.size() == 0) {
            BackendStub.refuse(exchange, 400, "No tour allowance rate is set for the user");
            return;
        }
        JsonObject claim = new JsonObject();
        long id = nextId(stub, "tour_allowance_claims");
        claim.addProperty("id", id);
        claim.addProperty("userId", userId);
        claim.addProperty("date", date);
        claim.add("amount", rates.get(0).getAsJsonObject().get("dailyAmount"));
        claim.addProperty("isApproved", false);
        claim.addProperty("active", true);
        stub.table("tour_allowance_claims").add(claim);
        answerId(exchange, id);
    }

    /** POST {active, fromDate, toDate, approveFilter}: the signed-in user's claims, by date. */
    private static void tourAllowances(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        Long userId = longValue(user, "id");
        String filter = string(criteria, "approveFilter");
        List<JsonObject> claims = new ArrayList<>();
        for (JsonElement element : stub.rows("tour_allowance_claims", row -> isActive(row, bool(criteria, "active"))
                && userId.equals(longValue(row, "userId")) && inPeriod(dateOf(row), criteria)
                && (filter == null || filter.isEmpty() || filter.equals(Boolean.TRUE.equals(bool(row, "isApproved")) ? "APPROVED" : "PENDING")))) {
            JsonObject row = element.getAsJsonObject();
            JsonObject claim = copy(row, "id", "amount", "isApproved");
            claim.addProperty("date", dateOf(row));
            claims.add(claim);
        }
        claims.sort(Comparator.comparing(claim -> string(claim, "date")));
        JsonArray rows = new JsonArray();
        claims.forEach(rows::add);
        BackendStub.ok(exchange, BackendStub.page(rows, 0, 0));
    }
}
