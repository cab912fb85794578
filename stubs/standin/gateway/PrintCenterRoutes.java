package standin.gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The cloud print service of the Wi-Fi receipt printers (TSFDeviceConn: "addOrder",
 * "queryPrinterStatus" under "printcenter/"). The seed's "cloudPrinters" entries are
 * {"deviceNo", "key", "printed": []}; a print appends its text to "printed". Device numbers
 * starting with "1" are S1 printers (online and printed: responseCode 1), the others S2 printers
 * (responseCode 0, the state in words). A device number or key the service does not know is
 * refused with HTTP 403.
 */
public class PrintCenterRoutes {

    private final State state;

    public PrintCenterRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("POST", "printcenter/addOrder", this::print);
        server.route("POST", "printcenter/queryPrinterStatus", this::queryState);
    }

    private JsonObject printer(Request r) {
        String deviceNo = r.param("deviceNo", "");
        String key = r.param("key", "");
        for (JsonElement e : state.sectionArray("cloudPrinters")) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("deviceNo").getAsString().equals(deviceNo) && p.get("key").getAsString().equals(key)) {
                return p;
            }
        }
        return null;
    }

    private static Reply answer(JsonObject printer, String msg) {
        JsonObject body = new JsonObject();
        body.addProperty("responseCode", printer.get("deviceNo").getAsString().startsWith("1") ? 1 : 0);
        body.addProperty("msg", msg);
        return new Reply(200, body);
    }

    private static Reply refused() {
        JsonObject body = new JsonObject();
        body.addProperty("responseCode", 3);
        body.addProperty("msg", "打印机或密钥不正确");
        return new Reply(403, body);
    }

    private Reply print(Request r) {
        JsonObject printer = printer(r);
        if (printer == null) {
            return refused();
        }
        synchronized (state) {
            printer.getAsJsonArray("printed").add(r.param("printContent", ""));
        }
        return answer(printer, "ok");
    }

    private Reply queryState(Request r) {
        JsonObject printer = printer(r);
        return printer == null ? refused() : answer(printer, "在线,工作状态正常");
    }
}
