package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * Points goods (the goods a member can take for points): the incremental pull the points goods
 * sync makes. State is the seed's "goods" section "pointGoods" (PointGoodsDTO fields, each with its
 * "sku_list"); the shop's entries updated after "last_pull_time" are answered, "num" at most.
 * Registered after GoodsRoutes, whose answer for this path is empty.
 */
public class GoodsMiscRoutes {

    private final State state;

    public GoodsMiscRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("GET", "youzan.retail.ump.pointsstore.increment/1.0.0/find", this::pointGoods);
    }

    private Reply pointGoods(Request r) {
        long since = r.longParam("last_pull_time", 0);
        int num = r.intParam("num", 50);
        JsonObject shop = state.currentShop(r);
        long kdtId = shop != null ? StockRoutes.number(shop, "kdtId") : 0;
        JsonArray items = new JsonArray();
        int more = 0;
        for (JsonElement e : GoodsRoutes.list(state, "pointGoods")) {
            JsonObject goods = e.getAsJsonObject();
            if (StockRoutes.number(goods, "kdt_id") != kdtId || StockRoutes.number(goods, "updated_time") <= since) {
                continue;
            }
            if (items.size() < num) {
                items.add(goods);
            } else {
                more = 1;
            }
        }
        JsonObject page = new JsonObject();
        page.addProperty("has_next", more);
        page.add("items", items);
        return Reply.gateway(page);
    }
}
