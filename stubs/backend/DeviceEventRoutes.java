package backend;

import static backend.RouteSupport.*;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Device events a device uploads (table device_events): POST api/device-events {events: [{id,
 * event, gpsOn, timeOfEvent, batterySaverOn, login, logOut, mobileDataON, wifiON, appForeground}]}
 * keeps each event that has its device id and a name as the signed-in user's, and answers
 * {success, data: {events: [{id}]}} naming the events kept, by the device's ids.
 */
class DeviceEventRoutes {
    private DeviceEventRoutes() {
    }

    static void register(BackendStub stub) {
        stub.route("/api/device-events", exchange -> upload(stub, exchange));
    }

    private static void upload(BackendStub stub, HttpExchange exchange) throws IOException {
        JsonObject user = begin(stub, exchange, "POST");
        if (user == null) return;
        JsonObject body = BackendStub.body(exchange);
        JsonArray events = body.has("events") && body.get("events").isJsonArray() ? body.getAsJsonArray("events") : new JsonArray();
        JsonArray taken = new JsonArray();
        for (JsonElement element : events) {
            if (!element.isJsonObject()) continue;
            JsonObject event = element.getAsJsonObject();
            Long deviceId = longValue(event, "id");
            if (deviceId == null || string(event, "event") == null || string(event, "event").isBlank()) continue;
            JsonObject row = event.deepCopy();
            row.addProperty("deviceEventId", deviceId);
            row.addProperty("id", nextId(stub, "device_events"));
            row.add("userId", user.get("id"));
            stub.table("device_events").add(row);
            JsonObject ack = new JsonObject();
            ack.addProperty("id", deviceId);
            taken.add(ack);
        }
        JsonObject data = new JsonObject();
        data.add("events", taken);
        JsonObject reply = new JsonObject();
        reply.addProperty("statusCode", 200);
        reply.addProperty("statusMessage", "Success");
        reply.addProperty("success", true);
        reply.add("data", data);
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
