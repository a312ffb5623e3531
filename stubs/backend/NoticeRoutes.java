package backend;

import static backend.RouteSupport.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The signed-in user's notices (seed/notices.json): the organisation's active, unexpired notices,
 * newest first, each marked seen when the user has read it; a notice's details, which marks it read.
 */
final class NoticeRoutes {
    private NoticeRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/fmcgws/notice/my-list", exchange -> myNotices(stub, exchange));
        stub.route("/fmcgws/notice/details/", exchange -> details(stub, exchange));
    }

    private static boolean isCurrentFor(JsonObject notice, JsonObject user) {
        String expiry = string(notice, "expiryDate");
        return isActive(notice) && string(user, "organizationCode") != null
                && string(user, "organizationCode").equals(string(notice, "organizationCode"))
                && (expiry == null || !LocalDate.parse(expiry).isBefore(LocalDate.now()));
    }

    private static boolean isReadBy(JsonObject notice, long userId) {
        if (!notice.has("readByUserIds") || !notice.get("readByUserIds").isJsonArray()) return false;
        for (JsonElement reader : notice.getAsJsonArray("readByUserIds")) {
            if (reader.getAsLong() == userId) return true;
        }
        return false;
    }

    /** GET: [{id, title, announcement, seen}], newest first. */
    private static void myNotices(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        List<JsonObject> notices = new ArrayList<>();
        for (JsonElement element : stub.rows("notices", notice -> isCurrentFor(notice, user))) notices.add(element.getAsJsonObject());
        notices.sort(Comparator.comparing((JsonObject notice) -> string(notice, "noticeDate")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject notice : notices) {
            JsonObject row = copyAs(notice, "id", "id", "title", "title", "description", "announcement");
            row.addProperty("seen", isReadBy(notice, user.get("id").getAsLong()));
            list.add(row);
        }
        BackendStub.ok(exchange, list);
    }

    /** GET details/{id}: {id, title, announcement, noticeDate}; the user has now read it. */
    private static void details(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "GET");
        if (user == null) return;
        String path = exchange.getRequestURI().getPath();
        JsonObject notice = find(stub, "notices", parseLong(path.substring(path.lastIndexOf('/') + 1)));
        if (notice == null || !isCurrentFor(notice, user)) {
            BackendStub.refuse(exchange, 404, "Notice not found");
            return;
        }
        long userId = user.get("id").getAsLong();
        if (!isReadBy(notice, userId)) {
            if (!notice.has("readByUserIds") || !notice.get("readByUserIds").isJsonArray()) notice.add("readByUserIds", new JsonArray());
            notice.getAsJsonArray("readByUserIds").add(userId);
        }
        BackendStub.ok(exchange, copyAs(notice, "id", "id", "title", "title", "description", "announcement", "noticeDate", "noticeDate"));
    }
}
