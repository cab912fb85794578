package standin.gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The device module's printer service (PrinterService): the shop's receipt templates, looked up by
 * type. The seed's "saleTemplates" entries are {"kdtId", "type", "setting": {...head, common, body,
 * foot...}}; the reply is the SaleTemplateBO {kdtId, type, setting}, with setting as the JSON text
 * the app parses. A shop without a template of that type gets an empty setting (the receipt then
 * prints without head and foot).
 */
public class DeviceRoutes {

    private final State state;

    public DeviceRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("POST", "youzan.retail.shop.setting/1.0.0/find", this::findTemplate);
    }

    private Reply findTemplate(Request r) {
        long kdtId = state.session(r).kdtId;
        int type = r.intParam("type", 1);
        JsonObject reply = new JsonObject();
        reply.addProperty("kdtId", kdtId);
        reply.addProperty("type", type);
        reply.addProperty("setting", "");
        for (JsonElement e : state.sectionArray("saleTemplates")) {
            JsonObject t = e.getAsJsonObject();
            if (t.get("kdtId").getAsLong() == kdtId && t.get("type").getAsInt() == type) {
                JsonElement setting = t.get("setting");
                reply.addProperty("setting", setting.isJsonPrimitive()
                        ? setting.getAsString() : GatewayServer.GSON.toJson(setting));
                break;
            }
        }
        return Reply.gateway(reply);
    }
}
