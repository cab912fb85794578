package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import standin.gateway.GatewayServer.Handler;
import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * What the store (offline) goods screens read on top of GoodsRoutes' store goods endpoints (which
 * it wraps, registered after them): the display state as the app's OfflineGoodsDTO reads it
 * ("is_display", posted as "display"; seeded goods take it from their "status"), the category of
 * the goods library SKU a new store goods item is linked to ("sku_center_id"), and the list
 * narrowed to the asked display states ("is_displays"); the linked SKU as the edit page reads it
 * (GoodsSKUDTO's "stockLowWarning" is a flag: whether the stock is below the SKU's warning level);
 * a store goods item's cost ("avg_cost_price", listed and queried) is its SKU's cost as the SKU
 * detail reads it ("lastCostPrice").
 */
public class GoodsStoreRoutes {

    private static final String SEARCH = "youzan.retail.product.search.offline.api/1.0.0/search";
    private static final String QUERY = "youzan.retail.product.biz.offline/1.0.0/queryone";
    private static final String CREATE = "youzan.retail.product.biz.offline/1.0.0/create";
    private static final String UPDATE = "youzan.retail.product.offline/1.0.0/update";
    private static final String BATCH_UPDATE = "youzan.retail.product.biz.offline/1.0.0/batchupdate";
    private static final String SKU = "youzan.retail.product.biz.sku/1.0.0/queryone";

    private final State state;

    public GoodsStoreRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        for (JsonElement e : GoodsRoutes.list(state, "offlineGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("is_display")) {
                g.addProperty("is_display", g.has("status") ? g.get("status").getAsInt() : 1);
            }
        }
        final Handler search = server.routes().get("POST " + SEARCH);
        final Handler create = server.routes().get("POST " + CREATE);
        final Handler update = server.routes().get("POST " + UPDATE);
        final Handler batchUpdate = server.routes().get("POST " + BATCH_UPDATE);
        final Handler sku = server.routes().get("POST " + SKU);
        final Handler query = server.routes().get("POST " + QUERY);
        server.route("POST", SKU, r -> lowStockFlag(sku.handle(r)));
        server.route("POST", SEARCH, r -> costed(displayed(r, search.handle(r))));
        server.route("POST", QUERY, r -> costed(query.handle(r)));
        server.route("POST", CREATE, r -> created(r, create.handle(r)));
        server.route("POST", UPDATE, r -> {
            Reply reply = update.handle(r);
            JsonObject g = find(r.longParam("id", -1));
            if (ok(reply) && g != null && r.param("display") != null) {
                g.addProperty("is_display", r.intParam("display", 1));
            }
            return reply;
        });
        server.route("POST", BATCH_UPDATE, r -> {
            Reply reply = batchUpdate.handle(r);
            if (ok(reply) && r.param("display") != null) {
                for (String id : ids(r.param("item_ids", ""))) {
                    JsonObject g = find(Long.parseLong(id));
                    if (g != null) {
                        g.addProperty("is_display", r.intParam("display", 0));
                    }
                }
            }
            return reply;
        });
    }

    private static Reply lowStockFlag(Reply reply) {
        if (!ok(reply) || !reply.body.getAsJsonObject().get("response").isJsonObject()) {
            return reply;
        }
        JsonObject sku = reply.body.getAsJsonObject().getAsJsonObject("response").deepCopy();
        JsonElement level = sku.get("stockLowWarning");
        if (level != null && level.isJsonPrimitive() && level.getAsJsonPrimitive().isNumber()) {
            sku.addProperty("stockLowWarning", StockRoutes.number(sku, "stockNum") < level.getAsLong());
        }
        return Reply.gateway(sku);
    }

    /** The store goods answered (one, or a page of them) carry their SKU's cost. */
    private Reply costed(Reply reply) {
        if (!ok(reply) || !reply.body.getAsJsonObject().get("response").isJsonObject()) {
            return reply;
        }
        JsonObject response = reply.body.getAsJsonObject().getAsJsonObject("response");
        JsonArray goods = response.has("items") ? response.getAsJsonArray("items") : new JsonArray();
        if (!response.has("items")) {
            goods.add(response);
        }
        for (JsonElement e : goods) {
            JsonObject g = e.getAsJsonObject();
            JsonObject sku = StockRoutes.item(state, StockRoutes.text(g, "sku_no"), StockRoutes.number(g, "sku_center_id"));
            if (sku != null) {
                g.addProperty("avg_cost_price", StockRoutes.number(sku, "lastCostPrice"));
            }
        }
        return reply;
    }

    private static boolean ok(Reply reply) {
        return reply.body.isJsonObject() && reply.body.getAsJsonObject().has("response");
    }

    private static List<String> ids(String raw) {
        return Arrays.asList(raw.replaceAll("[\\[\\] ]", "").split(","));
    }

    private JsonObject find(long id) {
        for (JsonElement e : GoodsRoutes.list(state, "offlineGoods")) {
            if (StockRoutes.number(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The new goods (the last one listed) shows as posted and takes its linked SKU's category. */
    private Reply created(Request r, Reply reply) {
        JsonArray all = GoodsRoutes.list(state, "offlineGoods");
        if (!ok(reply) || all.size() == 0) {
            return reply;
        }
        JsonObject g = all.get(all.size() - 1).getAsJsonObject();
        g.addProperty("is_display", r.intParam("display", 1));
        long skuId = r.longParam("sku_center_id", 0);
        for (JsonElement e : GoodsRoutes.list(state, "skus")) {
            JsonObject sku = e.getAsJsonObject();
            if (skuId != 0 && StockRoutes.number(sku, "skuId") == skuId) {
                long categoryId = StockRoutes.number(sku, "categoryId");
                g.addProperty("category_id", categoryId);
                for (JsonElement c : GoodsRoutes.list(state, "categories")) {
                    if (StockRoutes.number(c.getAsJsonObject(), "id") == categoryId) {
                        g.addProperty("category_name", StockRoutes.text(c.getAsJsonObject(), "name"));
                    }
                }
            }
        }
        return reply;
    }

    /** With "is_displays" (e.g. "[0]"), only the goods in one of those display states stay listed. */
    private Reply displayed(Request r, Reply reply) {
        String raw = r.param("is_displays");
        if (raw == null || !ok(reply)) {
            return reply;
        }
        List<String> displays = ids(raw);
        JsonElement page = reply.body.getAsJsonObject().get("response");
        if (page.isJsonObject() && page.getAsJsonObject().has("items")) {
            JsonArray kept = new JsonArray();
            for (JsonElement e : page.getAsJsonObject().getAsJsonArray("items")) {
                if (displays.contains(String.valueOf(StockRoutes.number(e.getAsJsonObject(), "is_display")))) {
                    kept.add(e);
                }
            }
            page.getAsJsonObject().add("items", kept);
        }
        return reply;
    }
}
