/*
 * Serves a fake backend's user and organisation routes from in-memory JSON tables, once register
 * has attached each handler to a BackendStub. Every handler except the one for organisation
 * settings without login first calls requireUser and stops when it gives null; each then reads
 * rows through stub.rows, copies the wanted fields into a new JSON object, and replies with
 * BackendStub.ok or BackendStub.refuse. Subordinates are found breadth-first along supervisorId
 * links, with a seen set so that a loop in those links cannot repeat anyone. Attendance rows are
 * ordered by a timestamp built by createdAt, which can be relative to today. The password, profile
 * picture and attendance location routes change the signed-in user's row in place.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Routes of the signed-in user and the organisation: the user (user/self, self details),
 * subordinates and their count, organisation settings (list, by name, and by organisation code
 * without login), the latest app release, unread notices and attendance. Tables: users,
 * organization_modules, app_versions, notices, attendances. An attendance row holds createdAt,
 * or daysAgo and time, which are taken from today.
 */
class UserRoutes {
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    private UserRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/fmcgws/user/self", exchange -> self(stub, exchange));
        stub.route("/fmcgws/user/field-operatives/count", exchange -> fieldOperativeCount(stub, exchange));
        stub.route("/api/user/self/details", exchange -> selfDetails(stub, exchange));
        stub.route("/api/user/subordinates", exchange -> subordinateList(stub, exchange));
        stub.route("/fmcgws/organization-settings/list", exchange -> settingsList(stub, exchange));
        stub.route("/fmcgws/organization-settings/by-name", exchange -> settingsByName(stub, exchange));
        stub.route("/fmcgws/organization-settings/without-login", exchange -> settingsWithoutLogin(stub, exchange));
        stub.route("/api/app-info/android", exchange -> appInfo(stub, exchange));
        stub.route("/fmcgws/notice/unread-count", exchange -> unreadNoticeCount(stub, exchange));
        stub.route("/fmcgws/user-attendance/self/latest", exchange -> latestAttendances(stub, exchange));
        stub.route("/fmcgws/user-attendance/subordinates", exchange -> subordinateAttendances(stub, exchange));
        stub.route("/fmcgws/user/change-password", exchange -> changePassword(stub, exchange));
        stub.route("/fmcgws/user/profile-picture", exchange -> profilePicture(stub, exchange));
        stub.route("/fmcgws/user/attendance-location", exchange -> attendanceLocation(stub, exchange));
    }

    /** {user}: the user with role (name, market level, permissions) and markets. */
    private static void self(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject role = obj(user, "role");
        JsonObject userRole = new JsonObject();
        userRole.add("id", get(role, "id"));
        userRole.add("userRoleName", get(role, "userRoleName"));
        userRole.add("solnoTo", get(role, "solnoTo"));
        userRole.add("permissions", get(role, "permissions"));

        JsonObject dto = new JsonObject();
        dto.add("id", get(user, "id"));
        dto.add("name", get(user, "fullName"));
        dto.add("userName", get(user, "userName"));
        dto.add("userCode", get(user, "userCode"));
        dto.add("designation", get(user, "designation"));
        dto.add("phone", get(user, "phone"));
        dto.add("userType", get(user, "userType"));
        dto.add("organizationCode", get(user, "organizationCode"));
        dto.add("userRole", userRole);
        dto.add("marketList", user.has("markets") ? user.get("markets") : new JsonArray());
        JsonObject data = new JsonObject();
        data.add("user", dto);
        BackendStub.ok(exchange, data);
    }

    /** The user's details with role {id, name, hasSubordinates}. */
    private static void selfDetails(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject role = obj(user, "role");
        JsonObject roleModel = new JsonObject();
        roleModel.add("id", get(role, "id"));
        roleModel.add("name", get(role, "userRoleName"));
        // The role's flag when the row has one, else whether anyone reports to the user.
        boolean hasSubordinates = role.has("hasSubordinates") && !role.get("hasSubordinates").isJsonNull()
                ? role.get("hasSubordinates").getAsBoolean() : !subordinates(stub, user).isEmpty();
        roleModel.addProperty("hasSubordinates", hasSubordinates);

        JsonObject dto = new JsonObject();
        dto.add("id", get(user, "id"));
        dto.add("name", get(user, "fullName"));
        dto.add("userName", get(user, "userName"));
        dto.add("userCode", get(user, "userCode"));
        dto.add("designation", get(user, "designation"));
        dto.add("role", roleModel);
        BackendStub.ok(exchange, dto);
    }

    /** A page of the users below the signed-in one, at every level; criteria active and notUserId narrow it. */
    private static void subordinateList(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        JsonArray rows = new JsonArray();
        for (JsonObject member : subordinates(stub, user)) {
            if (criteria.has("active") && bool(member, "active") != criteria.get("active").getAsBoolean()) continue;
            if (criteria.has("notUserId") && criteria.get("notUserId").getAsLong() == member.get("id").getAsLong()) continue;
            JsonObject role = obj(member, "role");
            JsonObject dto = new JsonObject();
            dto.add("id", get(member, "id"));
            dto.add("name", get(member, "fullName"));
            dto.add("userCode", get(member, "userCode"));
            dto.add("designation", get(member, "designation"));
            dto.add("phone", get(member, "phone"));
            dto.add("userRoleId", get(role, "id"));
            dto.add("userRoleName", get(role, "userRoleName"));
            rows.add(dto);
        }
        BackendStub.ok(exchange, BackendStub.page(rows, intOf(criteria, "pageNumber", 0), intOf(criteria, "recordsPerPage", 0)));
    }

    /** {count}: the active organisation users below the signed-in one. */
    private static void fieldOperativeCount(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        int count = 0;
        for (JsonObject member : subordinates(stub, user)) {
            if (bool(member, "active") && "ORGANIZATION_USER".equals(str(member, "userType"))) count++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("count", count);
        BackendStub.ok(exchange, data);
    }

    /** A page of the user's organisation modules, each with its active settings. */
    private static void settingsList(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        String organization = str(user, "organizationCode");
        JsonArray modules = new JsonArray();
        for (JsonElement element : stub.rows("organization_modules", m -> organization != null && organization.equals(str(m, "organizationCode")))) {
            JsonObject module = element.getAsJsonObject();
            JsonObject dto = new JsonObject();
            dto.add("id", get(module, "id"));
            dto.add("moduleName", get(module, "moduleName"));
            dto.addProperty("enabled", bool(module, "enabled"));
            JsonArray settings = new JsonArray();
            for (JsonObject setting : settingsOf(module)) {
                if (bool(setting, "active")) settings.add(settingDto(setting));
            }
            dto.add("settingsList", settings);
            modules.add(dto);
        }
        BackendStub.ok(exchange, BackendStub.page(modules, intOf(criteria, "pageNumber", 0), intOf(criteria, "recordsPerPage", 0)));
    }

    /** {list}: the user's organisation's active settings named in nameList; all of them when it is absent. */
    private static void settingsByName(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        Set<String> names = strings(criteria, "nameList");
        JsonArray list = new JsonArray();
        for (JsonObject setting : organizationSettings(stub, str(user, "organizationCode"))) {
            if (bool(setting, "active") && (names == null || names.contains(str(setting, "name")))) list.add(settingDto(setting));
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        BackendStub.ok(exchange, data);
    }

    /**
     * A page of an organisation's settings by its code, asked before login: active narrows to
     * active (or inactive) settings, settingsList to those names.
     */
    private static void settingsWithoutLogin(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject criteria = BackendStub.body(exchange);
        String organization = str(criteria, "organizationCode");
        if (organization == null || organization.isBlank()) {
            BackendStub.refuse(exchange, 400, "Organization code is required");
            return;
        }
        if (stub.rows("users", u -> organization.equals(str(u, "organizationCode"))).size() == 0
                && stub.rows("organization_modules", m -> organization.equals(str(m, "organizationCode"))).size() == 0) {
            BackendStub.refuse(exchange, 404, "Unknown organization " + organization);
            return;
        }
        Set<String> names = strings(criteria, "settingsList");
        JsonArray rows = new JsonArray();
        for (JsonObject setting : organizationSettings(stub, organization)) {
            if (criteria.has("active") && bool(setting, "active") != criteria.get("active").getAsBoolean()) continue;
            if (names != null && !names.contains(str(setting, "name"))) continue;
            rows.add(settingDto(setting));
        }
        BackendStub.ok(exchange, BackendStub.page(rows, intOf(criteria, "pageNumber", 0), intOf(criteria, "recordsPerPage", 0)));
    }

    /** The active release with the highest version. */
    private static void appInfo(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject latest = null;
        for (JsonElement element : stub.rows("app_versions", v -> bool(v, "active"))) {
            JsonObject release = element.getAsJsonObject();
            if (latest == null || compareVersions(str(release, "androidAppVersion"), str(latest, "androidAppVersion")) > 0) {
                latest = release;
            }
        }
        if (latest == null) {
            BackendStub.refuse(exchange, 404, "No Android release is published");
            return;
        }
        JsonObject dto = new JsonObject();
        dto.add("androidAppVersion", get(latest, "androidAppVersion"));
        dto.add("minimumAndroidAppVersion", get(latest, "minimumAndroidAppVersion"));
        dto.add("androidAppUrl", get(latest, "androidAppUrl"));
        BackendStub.ok(exchange, dto);
    }

    /** {count}: the organisation's active, unexpired notices the user has not read. */
    private static void unreadNoticeCount(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        String organization = str(user, "organizationCode");
        long userId = user.get("id").getAsLong();
        LocalDate today = LocalDate.now();
        JsonArray unread = stub.rows("notices", n -> {
            if (!bool(n, "active") || organization == null || !organization.equals(str(n, "organizationCode"))) return false;
            String expiry = str(n, "expiryDate");
            if (expiry != null && LocalDate.parse(expiry).isBefore(today)) return false;
            JsonArray readBy = n.has("readByUserIds") && n.get("readByUserIds").isJsonArray() ? n.getAsJsonArray("readByUserIds") : new JsonArray();
            for (JsonElement reader : readBy) {
                if (reader.getAsLong() == userId) return false;
            }
            return true;
        });
        JsonObject data = new JsonObject();
        data.addProperty("count", unread.size());
        BackendStub.ok(exchange, data);
    }

    /** {list}: the user's latest attendance entries (recordsPerPage of them, 10 when unset), oldest first. */
    private static void latestAttendances(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        int count = intOf(criteria, "recordsPerPage", 0);
        if (count <= 0) count = 10;
        List<JsonObject> entries = attendancesOf(stub, user.get("id").getAsLong());
        JsonArray list = new JsonArray();
        for (JsonObject entry : entries.subList(Math.max(0, entries.size() - count), entries.size())) {
            JsonObject dto = new JsonObject();
            dto.add("id", get(entry, "id"));
            dto.add("attendanceType", get(entry, "attendanceType"));
            dto.addProperty("createdAt", createdAt(entry));
            dto.add("shiftId", get(entry, "shiftId"));
            dto.add("shiftName", get(entry, "shiftName"));
            dto.add("isApproved", get(entry, "isApproved"));
            list.add(dto);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        BackendStub.ok(exchange, data);
    }

    /**
     * {list}: each subordinate's user role with its holder's latest entry from fromDate on (any
     * date when it is absent); the attendance fields are left out when there is none.
     */
    private static void subordinateAttendances(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject criteria = BackendStub.body(exchange);
        String fromDate = str(criteria, "fromDate");
        JsonArray list = new JsonArray();
        for (JsonObject member : subordinates(stub, user)) {
            JsonObject role = obj(member, "role");
            JsonObject dto = new JsonObject();
            dto.add("id", get(role, "id"));
            dto.add("userRoleName", get(role, "userRoleName"));
            dto.add("userId", get(member, "id"));
            dto.add("name", get(member, "fullName"));
            dto.add("userCode", get(member, "userCode"));
            dto.add("designation", get(member, "designation"));
            JsonObject latest = null;
            for (JsonObject entry : attendancesOf(stub, member.get("id").getAsLong())) {
                if (fromDate == null || createdAt(entry).compareTo(fromDate) >= 0) latest = entry;
            }
            if (latest != null) {
                dto.add("attendanceType", get(latest, "attendanceType"));
                dto.addProperty("attendanceTime", createdAt(latest));
                dto.add("shiftName", get(latest, "shiftName"));
                dto.add("isApproved", get(latest, "isApproved"));
            }
            list.add(dto);
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        BackendStub.ok(exchange, data);
    }

    /**
     * {success}: sets the user's password to newPassword when oldPassword is the current one; a
     * wrong old password or an empty new one is refused.
     */
    private static void changePassword(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        if (!str(user, "password").equals(str(request, "oldPassword"))) {
            BackendStub.refuse(exchange, 400, "The old password is not correct");
            return;
        }
        String newPassword = str(request, "newPassword");
        if (newPassword == null || newPassword.isBlank()) {
            BackendStub.refuse(exchange, 400, "The new password is required");
            return;
        }
        user.addProperty("password", newPassword);
        success(exchange);
    }

    /** {profileImageUrl}: makes the uploaded image with the given id the user's profile picture. */
    private static void profilePicture(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        if (!request.has("id") || request.get("id").isJsonNull()) {
            BackendStub.refuse(exchange, 400, "Image id is required");
            return;
        }
        String url = "/images/" + request.get("id").getAsLong();
        user.addProperty("profileImageUrl", url);
        JsonObject data = new JsonObject();
        data.addProperty("profileImageUrl", url);
        BackendStub.ok(exchange, data);
    }

    /** {success}: stores the place the user gives attendance from; a missing coordinate is refused. */
    private static void attendanceLocation(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = stub.requireUser(exchange);
        if (user == null) return;
        JsonObject request = BackendStub.body(exchange);
        if (str(request, "latitude") == null || str(request, "longitude") == null) {
            BackendStub.refuse(exchange, 400, "Latitude and longitude are required");
            return;
        }
        user.add("attendanceLatitude", request.get("latitude"));
        user.add("attendanceLongitude", request.get("longitude"));
        success(exchange);
    }

    private static void success(HttpExchange exchange) throws IOException {
        JsonObject data = new JsonObject();
        data.addProperty("success", true);
        BackendStub.ok(exchange, data);
    }

    /** The users below this one at every level (supervisorId chains), nearest first. */
    static List<JsonObject> subordinates(BackendStub stub, JsonObject user) {
        List<JsonObject> result = new ArrayList<>();
        Set<Long> seen = new HashSet<>();
        Deque<Long> pending = new ArrayDeque<>();
        long selfId = user.get("id").getAsLong();
        seen.add(selfId);
        pending.add(selfId);
        while (!pending.isEmpty()) {
            long supervisor = pending.poll();
            for (JsonElement element : stub.rows("users", u -> u.has("supervisorId") && !u.get("supervisorId").isJsonNull()
                    && u.get("supervisorId").getAsLong() == supervisor)) {
                JsonObject member = element.getAsJsonObject();
                long id = member.get("id").getAsLong();
                if (seen.add(id)) {
                    result.add(member);
                    pending.add(id);
                }
            }
        }
        return result;
    }

    /** The user's attendance rows, oldest first. */
    private static List<JsonObject> attendancesOf(BackendStub stub, long userId) {
        List<JsonObject> entries = new ArrayList<>();
        for (JsonElement element : stub.rows("attendances", a -> a.has("userId") && a.get("userId").getAsLong() == userId)) {
            entries.add(element.getAsJsonObject());
        }
        entries.sort(Comparator.comparing(UserRoutes::createdAt));
        return entries;
    }

    /** The row's createdAt, or today minus daysAgo at time, as yyyy-MM-ddTHH:mm:ss. */
    static String createdAt(JsonObject entry) {
        String createdAt = str(entry, "createdAt");
        if (createdAt != null) return createdAt;
        String time = str(entry, "time");
        LocalDate day = LocalDate.now().minusDays(entry.has("daysAgo") ? entry.get("daysAgo").getAsLong() : 0);
        return LocalDateTime.of(day, LocalTime.parse(time == null ? "00:00:00" : time)).format(SERVER_TIME);
    }

    private static List<JsonObject> organizationSettings(BackendStub stub, String organization) {
        List<JsonObject> settings = new ArrayList<>();
        if (organization == null) return settings;
        for (JsonElement module : stub.rows("organization_modules", m -> organization.equals(str(m, "organizationCode")))) {
            settings.addAll(settingsOf(module.getAsJsonObject()));
        }
        return settings;
    }

    private static List<JsonObject> settingsOf(JsonObject module) {
        List<JsonObject> settings = new ArrayList<>();
        if (module.has("settingsList") && module.get("settingsList").isJsonArray()) {
            for (JsonElement setting : module.getAsJsonArray("settingsList")) settings.add(setting.getAsJsonObject());
        }
        return settings;
    }

    private static JsonObject settingDto(JsonObject setting) {
        JsonObject dto = new JsonObject();
        dto.add("id", get(setting, "id"));
        dto.add("name", get(setting, "name"));
        dto.add("value", get(setting, "value"));
        dto.add("dataType", get(setting, "dataType"));
        return dto;
    }

    /** Compares dotted versions part by part as numbers: 2.67.10 is above 2.67.6. */
    private static int compareVersions(String a, String b) {
        String[] left = a == null ? new String[0] : a.split("\\.");
        String[] right = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i].replaceAll("\\D.*", "0")) : 0;
            int r = i < right.length ? Integer.parseInt(right[i].replaceAll("\\D.*", "0")) : 0;
            if (l != r) return Integer.compare(l, r);
        }
        return 0;
    }

    private static JsonElement get(JsonObject row, String key) {
        return row != null && row.has(key) ? row.get(key) : null;
    }

    private static JsonObject obj(JsonObject row, String key) {
        return row.has(key) && row.get(key).isJsonObject() ? row.getAsJsonObject(key) : new JsonObject();
    }

    private static String str(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsString() : null;
    }

    private static boolean bool(JsonObject row, String key) {
        return row.has(key) && !row.get(key).isJsonNull() && row.get(key).getAsBoolean();
    }

    private static int intOf(JsonObject row, String key, int fallback) {
        return row.has(key) && !row.get(key).isJsonNull() ? row.get(key).getAsInt() : fallback;
    }

    /** The strings of a list field; null when the field is absent. */
    private static Set<String> strings(JsonObject row, String key) {
        if (!row.has(key) || !row.get(key).isJsonArray()) return null;
        Set<String> values = new HashSet<>();
        for (JsonElement value : row.getAsJsonArray(key)) values.add(value.getAsString());
        return values;
    }
}
