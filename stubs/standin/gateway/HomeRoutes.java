package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * What the home screen and a shop switch load once a shop is chosen: whitelist, short URL, trade
 * (negative stock) config, whole-order discount, shift handover setting and start of work. Values
 * come from the current shop's seed entry ("whitelist", "negativeStock", "discount", "handover").
 */
public class HomeRoutes {

    private final State state;

    public HomeRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        // CommonService
        server.route("POST", "youzan.retail.shop.global.whitelist/1.0.0/query", this::whitelist);
        server.route("GET", "youzan.retail.shop.utility.shorturl/1.0.0/query", this::shortUrl);
        // SettingShopService (read on main-screen resume, app start and shop switch)
        server.route("GET", "youzan.retail.stock.config/1.0.0/query", this::tradeConfig);
        server.route("GET", "youzan.retail.trade.ump.entirediscount/1.0.0/get", this::discount);
        // SettingHandOverService / StaffHandoverService (staff_start_work during a shop switch)
        server.route("GET", "youzan.retail.trade.staff.shiftwork.conf/1.0.0/get", this::handoverConfig);
        server.route("GET", "youzan.retail.trade.staff.shiftwork/1.0.0/startwork", this::startWork);
        server.route("GET", "youzan.retail.trade.staff.status/1.0.0/get", this::workStatus);
    }

    private JsonObject shop(Request r) {
        JsonObject shop = state.currentShop(r);
        return shop != null ? shop : new JsonObject();
    }

    /** List of strings: the shop's whitelist entries for the posted biz_key. */
    private Reply whitelist(Request r) {
        JsonObject lists = shop(r).has("whitelist") ? shop(r).getAsJsonObject("whitelist") : new JsonObject();
        JsonElement list = lists.get(r.param("biz_key", ""));
        return Reply.gateway(list != null ? list : new JsonArray());
    }

    /** ShortUrlBO {shortUrl}: the stand-in keeps the long URL. */
    private Reply shortUrl(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("shortUrl", r.param("long_url", ""));
        return Reply.gateway(o);
    }

    /** TradeConfigVOWrapper {tradeConfigVO: {negativeStockSwitch}}. */
    private Reply tradeConfig(Request r) {
        JsonObject vo = new JsonObject();
        vo.addProperty("negativeStockSwitch", !shop(r).has("negativeStock") || shop(r).get("negativeStock").getAsBoolean());
        JsonObject o = new JsonObject();
        o.add("tradeConfigVO", vo);
        return Reply.gateway(o);
    }

    /** DiscountBO {erase_type, is_open, kdt_id, discount_promotions, decrease_promotions}. */
    private Reply discount(Request r) {
        JsonObject shop = shop(r);
        JsonObject o = shop.has("discount") ? shop.getAsJsonObject("discount").deepCopy() : new JsonObject();
        if (shop.has("kdtId")) {
            o.addProperty("kdt_id", shop.get("kdtId").getAsLong());
        }
        return Reply.gateway(o);
    }

    /** HandoverBO {kdtId, status}: status 1 turns shift handover on. */
    private Reply handoverConfig(Request r) {
        JsonObject shop = shop(r);
        JsonObject o = new JsonObject();
        o.addProperty("kdtId", ShopRoutes.text(shop, "kdtId"));
        o.addProperty("status", shop.has("handover") ? shop.get("handover").getAsInt() : 0);
        return Reply.gateway(o);
    }

    /** Boolean true; the shop is then marked as working (status 1). */
    private Reply startWork(Request r) {
        shop(r).addProperty("working", 1);
        return Reply.gateway(true);
    }

    /** Integer: 1 while a shift is open. */
    private Reply workStatus(Request r) {
        JsonObject shop = shop(r);
        return Reply.gateway(shop.has("working") ? shop.get("working").getAsInt() : 0);
    }
}
