package standin.gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The verification ticket the verify pages print (the shop module's printVerificationTicket): the
 * record of the seed's "verifyCodes" entry whose order (detail.tid) is the posted order_no, i.e.
 * its "history" object {title, ticket_nos, order_no, total_count, verify_count, pay_price} with
 * the order number. An unknown order gets a gateway error.
 */
public class ScanPrintRoutes {

    static final int NO_SUCH_ORDER = 101400003;

    private final State state;

    public ScanPrintRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("POST", "youzan.retail.trademanager.print/1.0.0/verificationticket", this::ticket);
    }

    private Reply ticket(Request r) {
        String orderNo = r.param("order_no", "");
        for (JsonElement e : state.sectionArray("verifyCodes")) {
            JsonObject code = e.getAsJsonObject();
            JsonObject detail = code.getAsJsonObject("detail");
            if (detail.has("tid") && detail.get("tid").getAsString().equals(orderNo)) {
                JsonObject ticket = code.has("history") ? code.getAsJsonObject("history").deepCopy() : new JsonObject();
                ticket.addProperty("order_no", orderNo);
                return Reply.gateway(ticket);
            }
        }
        return Reply.gatewayError(NO_SUCH_ORDER, "订单不存在");
    }
}
