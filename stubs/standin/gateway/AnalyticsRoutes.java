package standin.gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * Event tracking: the endpoint the analytics library sends its batches to (a JSON POST of
 * {"type", "env", "events": [...]}). It accepts them and counts the events; "analytics/count"
 * tells the count.
 */
public class AnalyticsRoutes {

    private int events;
    private int batches;

    public void register(GatewayServer server) {
        server.route("POST", "analytics/track", this::track);
        server.route("GET", "analytics/count", this::count);
    }

    private Reply track(Request r) {
        JsonElement body = new JsonParser().parse(r.body);
        JsonElement list = body.isJsonObject() ? body.getAsJsonObject().get("events") : null;
        if (list == null || !list.isJsonArray()) {
            JsonObject error = new JsonObject();
            error.addProperty("error", "no events");
            return new Reply(400, error);
        }
        events += list.getAsJsonArray().size();
        batches++;
        return count(r);
    }

    private Reply count(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("events", events);
        o.addProperty("batches", batches);
        return new Reply(200, o);
    }
}
