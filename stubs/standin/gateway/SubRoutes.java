package standin.gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The customer display's content settings (SettingSubService): each shop keeps one "detail" text
 * (the JSON of its 7" and 14" screens' idle and cashier content). The seed's "secondScreens"
 * entries are {"kdtId", "detail": {...}} (the section must be in the seed, possibly empty). Query answers SubSettingDTO {detail, kdtId} (detail null
 * when the shop has saved none); save replaces the shop's detail and answers true. An empty detail
 * is refused.
 */
public class SubRoutes {

    static final int CODE_EMPTY_DETAIL = 101500001;

    private final State state;

    public SubRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("GET", "youzan.retail.shop.single.secondscreen/1.0.0/query", this::query);
        server.route("POST", "youzan.retail.shop.single.secondscreen/1.0.0/save", this::save);
    }

    private JsonObject find(long kdtId) {
        for (JsonElement e : state.sectionArray("secondScreens")) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("kdtId").getAsLong() == kdtId) {
                return s;
            }
        }
        return null;
    }

    private static String text(JsonElement detail) {
        if (detail == null || detail.isJsonNull()) {
            return null;
        }
        return detail.isJsonPrimitive() ? detail.getAsString() : GatewayServer.GSON.toJson(detail);
    }

    private Reply query(Request r) {
        long kdtId = state.session(r).kdtId;
        JsonObject s = find(kdtId);
        JsonObject reply = new JsonObject();
        reply.addProperty("kdtId", kdtId);
        reply.addProperty("detail", s == null ? null : text(s.get("detail")));
        return Reply.gateway(reply);
    }

    private Reply save(Request r) {
        String detail = r.param("detail");
        if (detail == null || detail.trim().isEmpty()) {
            return Reply.gatewayError(CODE_EMPTY_DETAIL, "明细为空");
        }
        long kdtId = state.session(r).kdtId;
        JsonObject s = find(kdtId);
        if (s == null) {
            s = new JsonObject();
            s.addProperty("kdtId", kdtId);
            state.sectionArray("secondScreens").add(s);
        }
        s.addProperty("detail", detail);
        return Reply.gateway(true);
    }
}
