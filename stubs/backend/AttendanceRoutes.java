package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

/**
 * Attendance routes: an entry given by the signed-in user (type, place and shift, stored in
 * attendances with the time it arrived) and the team's first and last entry of a day.
 */
final class AttendanceRoutes {
    private AttendanceRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/fmcgws/user-attendance/submit", exchange -> submit(stub, exchange));
        stub.route("/fmcgws/user-attendance/team", exchange -> team(stub, exchange));
    }

    /**
     * POST {attendanceType IN or OUT, latitude, longitude, shift}: stores the entry and answers it
     * with its id and createdAt. A missing type or place is refused.
     */
    private static void submit(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        String type = string(request, "attendanceType");
        if (!"IN".equals(type) && !"OUT".equals(type)) {
            BackendStub.refuse(exchange, 400, "Attendance type must be IN or OUT");
            return;
        }
        if (string(request, "latitude") == null || string(request, "longitude") == null) {
            BackendStub.refuse(exchange, 400, "Location is required");
            return;
        }
        JsonObject shift = request.has("shift") && request.get("shift").isJsonObject() ? request.getAsJsonObject("shift") : new JsonObject();
        JsonObject row = new JsonObject();
        row.addProperty("id", nextId(stub, "attendances"));
        row.add("userId", user.get("id"));
        row.addProperty("attendanceType", type);
        row.addProperty("createdAt", LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        row.add("latitude", request.get("latitude"));
        row.add("longitude", request.get("longitude"));
        row.add("shiftId", shift.get("id"));
        row.add("shiftName", shift.get("name"));
        stub.table("attendances").add(row);
        JsonObject dto = copy(row, "id", "attendanceType", "createdAt", "latitude", "longitude");
        dto.add("shift", shift.size() == 0 ? null : shift);
        BackendStub.ok(exchange, dto);
    }

    /**
     * POST {fromDate}: the users below the signed-in one, each with the epoch millis of the first
     * and last IN/OUT entry of that day (today when unset) and isOnLeave for a LEAVE entry.
     */
    private static void team(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        String day = string(BackendStub.body(exchange), "fromDate");
        if (day == null) day = LocalDate.now().toString();
        JsonArray list = new JsonArray();
        for (JsonObject member : UserRoutes.subordinates(stub, user)) {
            JsonObject dto = copy(member, "id", "userCode", "designation");
            dto.add("userName", member.get("fullName"));
            JsonObject role = new JsonObject();
            role.add("userRoleName", member.getAsJsonObject("role").get("userRoleName"));
            dto.add("userRole", role);
            Long first = null, last = null;
            boolean leave = false;
            long id = member.get("id").getAsLong();
            for (JsonObject entry : sorted(stub.rows("attendances", a -> a.has("userId") && a.get("userId").getAsLong() == id))) {
                String createdAt = UserRoutes.createdAt(entry);
                if (!createdAt.startsWith(day)) continue;
                if ("LEAVE".equals(string(entry, "attendanceType"))) {
                    leave = true;
                    continue;
                }
                long millis = LocalDateTime.parse(createdAt).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
                if (first == null || millis < first) first = millis;
                if (last == null || millis > last) last = millis;
            }
            if (first != null) dto.addProperty("firstEntryTime", String.valueOf(first));
            if (last != null) dto.addProperty("lastEntryTime", String.valueOf(last));
            dto.addProperty("isOnLeave", leave);
            list.add(dto);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        BackendStub.ok(exchange, data);
    }
}
