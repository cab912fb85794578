package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * Verification of self-fetch codes, virtual goods codes and card (virtual ticket) codes
 * (VerifyService, and the trade module's self-fetch and virtual code look-ups). The codes are the
 * seed's "verifyCodes" entries: {"kind": "selffetch" | "virtual" | "card", "code", "used": false,
 * "detail": {...the object the app reads for that code...}}. Verifying a code marks it used and
 * stamps its time and person; it then shows in that kind's history list, and a self-fetch code's
 * order (the detail's tid, one of TradeRoutes' seeded trades) is handed over: shipped (6), its
 * record handed over by its code (type 1, 扫码核销; TradeRoutes marks an order handed over without
 * its code 2, 手动核销; 0 while it waits, 未自提). A virtual code's
 * detail is also found by its order number, as the history's rows and its order's records open it;
 * an order's card records are listed by its number, and its self-fetch code found by it. An
 * unknown code, or one already used, gets a gateway error that the app shows.
 */
public class VerifyRoutes {

    static final int CODE_UNKNOWN = 101400001;
    static final int CODE_USED = 101400002;

    private final State state;
    private static int records;

    public VerifyRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        // self-fetch codes
        server.route("GET", "youzan.retail.trade.selffetchcode/1.0.0/get", r -> detail(r, "selffetch", r.param("code")));
        server.route("GET", "youzan.trade.selffetchcode/3.0.0/get", r -> detail(r, "selffetch", r.param("code")));
        server.route("GET", "youzan.retail.trade.selffetchcode/1.0.0/apply", r -> apply(r, "selffetch", r.param("code")));
        server.route("POST", "youzan.trade.selffetchcode/3.0.0/apply", r -> apply(r, "selffetch", r.param("code")));
        server.route("GET", "youzan.retail.trade.selffetchcode.list/1.0.0/get", r -> history(r, "selffetch"));
        server.route("GET", "youzan.trade.selffetchcode.source/3.0.0/get", this::selfFetchSource);
        // virtual goods codes
        server.route("GET", "youzan.trade.virtualcode/3.0.0/get", r -> detail(r, "virtual", virtualCode(r.param("code"))));
        server.route("GET", "youzan.trade.virtualcode/3.0.0/apply", r -> apply(r, "virtual", r.param("code")));
        server.route("GET", "youzan.trade.virtualcode.list/3.0.0/get", r -> history(r, "virtual"));
        // cards (virtual tickets)
        server.route("GET", "youzan.trade.virtualticket.verify/3.0.0/get", r -> detail(r, "card", r.param("virtual_code", r.param("ticket_no"))));
        server.route("GET", "youzan.trade.virtualticket.batch.verifycode/3.0.0/update", this::verifyTickets);
        server.route("GET", "youzan.trade.virtualticket.record.list/3.0.0/get", r -> history(r, "card"));
        server.route("GET", "youzan.trade.virtualticket.record/3.0.0/get", this::cardRecord);
    }

    private JsonObject find(String kind, String code) {
        if (code == null) {
            return null;
        }
        for (JsonElement e : state.sectionArray("verifyCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (kind.equals(c.get("kind").getAsString()) && code.trim().equals(c.get("code").getAsString())) {
                return c;
            }
        }
        return null;
    }

    /** The virtual code itself, or the code of the virtual code whose order number this is. */
    private String virtualCode(String codeOrOrderNo) {
        for (JsonElement e : state.sectionArray("verifyCodes")) {
            JsonObject c = e.getAsJsonObject();
            if ("virtual".equals(c.get("kind").getAsString()) && codeOrOrderNo != null
                    && codeOrOrderNo.trim().equals(ShopRoutes.text(c.getAsJsonObject("detail"), "tid"))) {
                return c.get("code").getAsString();
            }
        }
        return codeOrOrderNo;
    }

    static boolean used(JsonObject c) {
        return c.has("used") && c.get("used").getAsBoolean();
    }

    /** The code's detail object; an unknown code is refused. */
    private Reply detail(Request r, String kind, String code) {
        JsonObject c = find(kind, code);
        if (c == null) {
            return Reply.gatewayError(CODE_UNKNOWN, "核销码不存在");
        }
        return Reply.gateway(withState(kind, c));
    }

    /**
     * The detail as the app reads its state: a self-fetch code has status 0 and type 0 while it
     * waits (status 1 once fetched, with the way it was handed over), a virtual code status 1
     * while it can be used (2 once used), a card "NOT_VERIFY" / "VERIFIED" for itself and its
     * tickets.
     */
    private static JsonObject withState(String kind, JsonObject c) {
        JsonObject d = c.getAsJsonObject("detail").deepCopy();
        boolean used = used(c);
        if ("selffetch".equals(kind)) {
            d.addProperty("status", used ? 1 : 0);
            if (!used) {
                d.addProperty("type", 0);
            }
        } else if ("virtual".equals(kind)) {
            d.addProperty("status", used ? 2 : 1);
        } else {
            String state = used ? "VERIFIED" : "NOT_VERIFY";
            d.addProperty("state", state);
            if (d.has("tickets")) {
                for (JsonElement t : d.getAsJsonArray("tickets")) {
                    t.getAsJsonObject().addProperty("ticket_state", state);
                }
            }
        }
        return d;
    }

    /**
     * Marks the code used, a self-fetch code's order shipped (6, 已自提): {"is_success": true}; unknown or used
     * codes are refused.
     */
    private Reply apply(Request r, String kind, String code) {
        JsonObject c = find(kind, code);
        if (c == null) {
            return Reply.gatewayError(CODE_UNKNOWN, "核销码不存在");
        }
        if (used(c)) {
            return Reply.gatewayError(CODE_USED, "核销码已使用");
        }
        markUsed(state, r, c);
        if ("selffetch".equals(kind)) {
            c.getAsJsonObject("detail").addProperty("type", 1);
            for (JsonElement e : state.sectionArray("trades")) {
                JsonObject main = e.getAsJsonObject().getAsJsonObject("main_order_info");
                if (main.get("order_no").getAsString().equals(ShopRoutes.text(c.getAsJsonObject("detail"), "tid"))) {
                    main.addProperty("state", 6);
                    main.addProperty("state_desc", "已自提");
                }
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_success", true);
        return Reply.gateway(o);
    }

    /** ticket_codes is a comma-separated list; every code must be known and unused. */
    private Reply verifyTickets(Request r) {
        String[] codes = r.param("ticket_codes", "").split(",");
        JsonArray found = new JsonArray();
        for (String code : codes) {
            JsonObject c = find("card", code);
            if (c == null) {
                return Reply.gatewayError(CODE_UNKNOWN, "核销码不存在");
            }
            if (used(c)) {
                return Reply.gatewayError(CODE_USED, "核销码已使用");
            }
            found.add(c);
        }
        for (JsonElement e : found) {
            markUsed(state, r, e.getAsJsonObject());
        }
        JsonObject o = new JsonObject();
        o.addProperty("is_success", true);
        return Reply.gateway(o);
    }

    /**
     * One verified card record by its id (verify_record_id), with its verification time in
     * seconds (verify_time) and its codes (ticket_nos: its tickets' codes, else its own).
     */
    private Reply cardRecord(Request r) {
        long id = r.longParam("verify_record_id", -1);
        for (JsonElement e : state.sectionArray("verifyCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("recordId") && c.get("recordId").getAsLong() == id) {
                JsonObject d = withState("card", c);
                d.add("verify_time", c.get("verify_time"));
                JsonArray codes = new JsonArray();
                for (JsonElement t : d.has("tickets") ? d.getAsJsonArray("tickets") : new JsonArray()) {
                    codes.add(t.getAsJsonObject().get("ticket_code"));
                }
                if (codes.size() == 0) {
                    codes.add(c.get("code"));
                }
                d.add("ticket_nos", codes);
                return Reply.gateway(d);
            }
        }
        return Reply.gatewayError(CODE_UNKNOWN, "核销记录不存在");
    }

    /** The self-fetch code of an order (tid): {order_no, self_fetch_no, self_fetch_state}. */
    private Reply selfFetchSource(Request r) {
        JsonObject c = selfFetchCode(state, r.param("tid", ""));
        if (c == null) {
            return Reply.gatewayError(CODE_UNKNOWN, "核销码不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("order_no", r.param("tid"));
        o.add("self_fetch_no", c.get("code"));
        o.addProperty("self_fetch_state", used(c) ? 1 : 0);
        return Reply.gateway(o);
    }

    /** The self-fetch code of the order numbered tid, or null. */
    static JsonObject selfFetchCode(State state, String tid) {
        for (JsonElement e : state.sectionArray("verifyCodes")) {
            JsonObject c = e.getAsJsonObject();
            if ("selffetch".equals(c.get("kind").getAsString()) && tid.equals(ShopRoutes.text(c.getAsJsonObject("detail"), "tid"))) {
                return c;
            }
        }
        return null;
    }

    /**
     * The used codes of a kind, latest first, as {"list": [...]} of their history entries; those of
     * one order when order_no is sent (the order's detail, tid).
     */
    private Reply history(Request r, String kind) {
        String orderNo = r.param("order_no", "");
        java.util.List<JsonObject> used = new java.util.ArrayList<>();
        for (JsonElement e : state.sectionArray("verifyCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (kind.equals(c.get("kind").getAsString()) && used(c)
                    && (orderNo.isEmpty() || orderNo.equals(ShopRoutes.text(c.getAsJsonObject("detail"), "tid")))) {
                used.add(c);
            }
        }
        // verified here latest first, then the seed's earlier ones
        used.sort((a, b) -> Integer.compare(recordOf(b), recordOf(a)));
        JsonArray list = new JsonArray();
        for (JsonObject c : used) {
            list.add(c.has("history") ? c.get("history") : c.get("detail"));
        }
        int page = r.intParam("page_no", 1);
        // Every match is returned on page 1 and later pages come back empty, with any page size
        // ignored, whereas the real list endpoints split their results into pages.
        return Reply.gatewayList(page <= 1 ? list : new JsonArray());
    }

    private static int recordOf(JsonObject c) {
        return c.has("recordId") ? c.get("recordId").getAsInt() : 0;
    }

    /** Marks the code used now by the signed-in account, under the next record id. */
    static void markUsed(State state, Request r, JsonObject c) {
        String person = state.currentAccount(r).nickName;
        long now = System.currentTimeMillis() / 1000;
        String time = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(now * 1000));
        int recordId = ++records;
        c.addProperty("used", true);
        c.addProperty("recordId", recordId);
        c.addProperty("verify_time", now);
        c.getAsJsonObject("detail").addProperty("use_time", time);
        c.getAsJsonObject("detail").addProperty("verify_person", person);
        if (c.has("history") && c.get("history").isJsonObject()) {
            JsonObject h = c.getAsJsonObject("history");
            h.addProperty("update_time", now);
            h.addProperty("use_time", time);
            h.addProperty("verify_time", now);
            h.addProperty("record_id", recordId);
            h.addProperty("verify_person", person);
        }
    }
}
