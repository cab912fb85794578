package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The goods module's endpoints: categories, units, SKUs (create, edit, query; the SKU search
 * itself is StockRoutes' stock list, over the same SKUs), store (offline) goods (search, query,
 * create, edit, take offline / delete), goods for sale and the channel goods sync. State is the
 * seed's "goods" section: "categories" (CategoryDTO fields), "units", "skus", "offlineGoods"
 * (OfflineGoodsDTO fields, "id" the key), "goods" (GoodsDTO fields) and "timeLimitedDiscounts"
 * (TLDActivityDTO fields, each with its "goods" relationships). Points goods answer empty.
 */
public class GoodsRoutes {

    private final State state;

    public GoodsRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        // CategoryService
        server.route("POST", "youzan.retail.product.category.biz/1.0.0/querycategories", this::categories);
        server.route("POST", "youzan.retail.product.biz.category/1.0.0/create", this::createCategory);
        server.route("POST", "youzan.retail.product.categoryservice/1.0.0/delete",
                r -> delete(r, "categories", "id", r.longParam("id", -1)));
        // GoodsUnitService
        server.route("POST", "youzan.retail.product.biz.unit/1.0.0/query",
                r -> Reply.gateway(StockRoutes.page(list(state, "units"), r.intParam("page_no", r.intParam("page", 1)),
                        r.intParam("page_size", 100))));
        server.route("POST", "youzan.retail.product.biz.unit/1.0.0/create", this::createUnit);
        // GoodsSKUService / BizSKUService
        server.route("POST", "youzan.retail.product.biz.sku/1.0.0/create", this::createSku);
        server.route("POST", "youzan.retail.product.biz.sku/1.0.0/update", this::updateSku);
        server.route("POST", "youzan.retail.product.biz.sku/1.0.0/queryone", this::querySku);
        server.route("POST", "youzan.retail.std.product/1.0.0/queryone", this::querySku);
        server.route("POST", "youzan.retail.product.biz.sku/1.0.0/batchdelete", r -> batch(r, "skus", "skuId", null));
        server.route("POST", "youzan.retail.product.biz.sku/1.0.0/batchupdate", r -> batch(r, "skus", "skuId", "status"));
        // OfflineGoodsService
        server.route("POST", "youzan.retail.product.search.offline.api/1.0.0/search", this::searchOffline);
        server.route("POST", "youzan.retail.product.biz.offline/1.0.0/queryone", this::queryOffline);
        server.route("POST", "youzan.retail.product.biz.offline/1.0.0/create", this::createOffline);
        server.route("POST", "youzan.retail.product.offline/1.0.0/update", this::updateOffline);
        server.route("POST", "youzan.retail.product.biz.offline/1.0.0/batchdelete", r -> batch(r, "offlineGoods", "id", null));
        server.route("POST", "youzan.retail.product.biz.offline/1.0.0/batchupdate", r -> batch(r, "offlineGoods", "id", "status"));
        // GoodsService
        server.route("POST", "youzan.retail.product.search.offline.sell.api/1.0.0/search", this::searchGoods);
        server.route("POST", "youzan.item.channel/3.0.0/query", this::channelGoods);
        // TLDService
        server.route("POST", "youzan.retail.trade.ump.timelimited.increment.list/1.0.0/find", this::discounts);
        server.route("POST", "youzan.retail.trade.ump.timelimited.goods.increment/1.0.0/find", this::discountGoods);
    }

    /**
     * The current shop's time-limited discounts (TLDActivityDTO, the seed's "timeLimitedDiscounts"
     * without their goods) changed at or after last_pull_time, oldest change first, one page.
     */
    private Reply discounts(Request r) {
        long since = r.longParam("last_pull_time", 0);
        long kdtId = state.session(r).kdtId;
        List<JsonObject> changed = new ArrayList<>();
        for (JsonElement e : list(state, "timeLimitedDiscounts")) {
            JsonObject d = e.getAsJsonObject();
            if (StockRoutes.number(d, "kdt_id") == kdtId && StockRoutes.number(d, "updated_at") >= since) {
                changed.add(d);
            }
        }
        changed.sort((a, b) -> Long.compare(StockRoutes.number(a, "updated_at"), StockRoutes.number(b, "updated_at")));
        int size = Math.max(1, r.intParam("page_size", 100));
        int from = Math.max(0, (r.intParam("page_no", 1) - 1) * size);
        JsonArray items = new JsonArray();
        for (int i = from; i < changed.size() && i < from + size; i++) {
            JsonObject d = changed.get(i).deepCopy();
            d.remove("goods");
            items.add(d);
        }
        return Reply.gatewayList(items);
    }

    /** TLDInfoDTO {activity, items}: the discount of activity_id and one page of its goods. */
    private Reply discountGoods(Request r) {
        JsonObject d = find("timeLimitedDiscounts", "id", r.longParam("activity_id", -1));
        if (d == null) {
            return Reply.gatewayError(404, "限时折扣不存在");
        }
        JsonObject activity = d.deepCopy();
        activity.remove("goods");
        JsonArray goods = d.has("goods") ? d.getAsJsonArray("goods") : new JsonArray();
        int size = Math.max(1, r.intParam("page_size", 500));
        int from = Math.max(0, (r.intParam("page_no", 1) - 1) * size);
        JsonArray items = new JsonArray();
        for (int i = from; i < goods.size() && i < from + size; i++) {
            items.add(goods.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("activity", activity);
        o.add("items", items);
        return Reply.gateway(o);
    }

    /** A list in the seed's "goods" section, created empty when missing. */
    static JsonArray list(State state, String name) {
        JsonElement e = state.section("goods");
        JsonObject goods = e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
        if (goods == null) {
            return new JsonArray();
        }
        if (!goods.has(name) || !goods.get(name).isJsonArray()) {
            goods.add(name, new JsonArray());
        }
        return goods.getAsJsonArray(name);
    }

    private JsonObject find(String list, String key, long id) {
        for (JsonElement e : list(state, list)) {
            if (StockRoutes.number(e.getAsJsonObject(), key) == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private long nextId(String list, String key, long floor) {
        long id = floor;
        for (JsonElement e : list(state, list)) {
            id = Math.max(id, StockRoutes.number(e.getAsJsonObject(), key) + 1);
        }
        return id;
    }

    /** Copies the posted fields (all but the token) into the object. */
    private static void copy(Request r, JsonObject into) {
        for (java.util.Map.Entry<String, String> p : r.params.entrySet()) {
            if (!p.getKey().equals("access_token")) {
                into.addProperty(p.getKey(), p.getValue());
            }
        }
    }

    private Reply categories(Request r) {
        return Reply.gateway(list(state, "categories"));
    }

    /** Needs a name not used by a sibling; answers true. */
    private Reply createCategory(Request r) {
        String name = r.param("name", "");
        long parent = r.longParam("parent_id", r.longParam("parentId", 0));
        if (name.isEmpty()) {
            return Reply.gatewayError(301, "请填写分类名称");
        }
        for (JsonElement e : list(state, "categories")) {
            JsonObject c = e.getAsJsonObject();
            if (name.equals(StockRoutes.text(c, "name")) && StockRoutes.number(c, "parent_id") == parent) {
                return Reply.gatewayError(302, "分类名称已存在");
            }
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", nextId("categories", "id", 1));
        c.addProperty("kdt_id", state.currentShop(r) != null ? StockRoutes.number(state.currentShop(r), "kdtId") : 0);
        c.addProperty("name", name);
        c.addProperty("parent_id", parent);
        c.addProperty("score", list(state, "categories").size() + 1);
        list(state, "categories").add(c);
        return Reply.gateway(true);
    }

    private Reply delete(Request r, String list, String key, long id) {
        JsonObject o = find(list, key, id);
        if (o == null) {
            return Reply.gatewayError(304, "不存在");
        }
        list(state, list).remove(o);
        return Reply.gateway(true);
    }

    private Reply createUnit(Request r) {
        String name = r.param("name", "");
        if (name.isEmpty()) {
            return Reply.gatewayError(311, "请填写单位名称");
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", nextId("units", "id", 1));
        u.addProperty("name", name);
        u.addProperty("status", r.intParam("status", 1));
        list(state, "units").add(u);
        return Reply.gateway(true);
    }

    /** A SKU needs a name and a SKU number; answers its new skuId. */
    private Reply createSku(Request r) {
        if (r.param("name", "").isEmpty()) {
            return Reply.gatewayError(321, "请填写商品名称");
        }
        long id = nextId("skus", "skuId", 1);
        JsonObject sku = new JsonObject();
        copy(r, sku);
        sku.addProperty("skuId", id);
        if (!sku.has("skuNo")) {
            sku.addProperty("skuNo", r.param("sku_no", String.valueOf(id)));
        }
        sku.addProperty("stockNum", r.longParam("stock_num", 0));
        sku.addProperty("sellStockCount", r.longParam("stock_num", 0));
        list(state, "skus").add(sku);
        return Reply.gateway(id);
    }

    private Reply updateSku(Request r) {
        JsonObject sku = find("skus", "skuId", r.longParam("sku_id", r.longParam("skuId", -1)));
        if (sku == null) {
            return Reply.gatewayError(322, "商品不存在");
        }
        if (r.param("name", "").isEmpty()) {
            return Reply.gatewayError(321, "请填写商品名称");
        }
        copy(r, sku);
        // the SKU number and category also under the names the other routes look them up by
        sku.addProperty("skuNo", r.param("sku_no", StockRoutes.text(sku, "skuNo")));
        sku.addProperty("categoryId", r.longParam("category_id", StockRoutes.number(sku, "categoryId")));
        return Reply.gateway(true);
    }

    private Reply querySku(Request r) {
        String skuNo = r.param("sku_no", r.param("skuNo", ""));
        long skuId = r.longParam("sku_id", r.longParam("skuId", -1));
        for (JsonElement e : list(state, "skus")) {
            JsonObject sku = e.getAsJsonObject();
            if ((!skuNo.isEmpty() && skuNo.equals(StockRoutes.text(sku, "skuNo"))) || StockRoutes.number(sku, "skuId") == skuId) {
                return Reply.gateway(sku);
            }
        }
        return Reply.gatewayError(322, "商品不存在");
    }

    /** Ids in "ids" (JSON list or comma list); with a field, sets it from the posted value, else deletes. */
    private Reply batch(Request r, String list, String key, String field) {
        String raw = r.param("ids", r.param(key.equals("id") ? "item_ids" : "sku_ids", ""));
        String[] ids = raw.replace("[", "").replace("]", "").split(",");
        int changed = 0;
        for (String idText : ids) {
            if (idText.trim().isEmpty()) {
                continue;
            }
            JsonObject o = find(list, key, Long.parseLong(idText.trim()));
            if (o == null) {
                continue;
            }
            if (field == null) {
                list(state, list).remove(o);
            } else {
                o.addProperty(field, r.intParam(field, r.intParam("display", r.intParam("is_display", 0))));
            }
            changed++;
        }
        return changed == 0 ? Reply.gatewayError(304, "不存在") : Reply.gateway(true);
    }

    private Reply searchOffline(Request r) {
        String key = r.param("keyword", r.param("name_or_sku_no", ""));
        String status = r.param("status");
        JsonArray found = new JsonArray();
        for (JsonElement e : list(state, "offlineGoods")) {
            JsonObject g = e.getAsJsonObject();
            if (!key.isEmpty() && !g.toString().contains(key)) {
                continue;
            }
            if (status != null && !status.isEmpty() && !status.equals(StockRoutes.text(g, "status"))) {
                continue;
            }
            found.add(withSellStock(g));
        }
        return Reply.gateway(StockRoutes.page(found, r.intParam("page", r.intParam("page_no", 1)), r.intParam("page_size", 20)));
    }

    private Reply queryOffline(Request r) {
        JsonObject g = find("offlineGoods", "id", r.longParam("id", r.longParam("item_id", -1)));
        return g == null ? Reply.gatewayError(331, "商品不存在") : Reply.gateway(withSellStock(g));
    }

    /** A copy of the store goods with "sell_stock_count": the stock of its SKU (by sku_no, else sku_center_id), when it has one. */
    private JsonObject withSellStock(JsonObject g) {
        JsonObject copy = g.deepCopy();
        String skuNo = StockRoutes.text(g, "sku_no");
        for (JsonElement e : list(state, "skus")) {
            JsonObject sku = e.getAsJsonObject();
            if (skuNo.isEmpty() ? StockRoutes.number(sku, "skuId") == StockRoutes.number(g, "sku_center_id")
                    : skuNo.equals(StockRoutes.text(sku, "skuNo"))) {
                copy.addProperty("sell_stock_count", StockRoutes.number(sku, "sellStockCount"));
            }
        }
        return copy;
    }

    /** Store goods need a title and a price, as the edit screen checks. */
    private Reply createOffline(Request r) {
        if (r.param("title", r.param("name", "")).isEmpty()) {
            return Reply.gatewayError(332, "请填写商品名称");
        }
        JsonObject g = new JsonObject();
        copy(r, g);
        g.addProperty("id", nextId("offlineGoods", "id", 1));
        if (!g.has("status")) {
            g.addProperty("status", 1);
        }
        list(state, "offlineGoods").add(g);
        return Reply.gateway(true);
    }

    private Reply updateOffline(Request r) {
        JsonObject g = find("offlineGoods", "id", r.longParam("id", r.longParam("item_id", -1)));
        if (g == null) {
            return Reply.gatewayError(331, "商品不存在");
        }
        copy(r, g);
        return Reply.gateway(true);
    }

    private Reply searchGoods(Request r) {
        String key = r.param("keyword", "");
        // item_ids (sent as "[1001, 1002]") narrows the search to those goods
        java.util.List<String> ids = java.util.Arrays.asList(r.param("item_ids", "").replaceAll("[\\[\\] ]", "").split(","));
        JsonArray found = new JsonArray();
        for (JsonElement e : list(state, "goods")) {
            boolean listed = ids.get(0).isEmpty() || ids.contains(e.getAsJsonObject().get("item_id").getAsString());
            if (listed && (key.isEmpty() || e.toString().contains(key))) {
                found.add(withTotalStock(e.getAsJsonObject()));
            }
        }
        return Reply.gateway(StockRoutes.page(found, r.intParam("page", 1), r.intParam("page_size", 20)));
    }

    /** A copy of the goods with "total_stock": its SKUs' stock_num summed, in thousandths as the cart counts. */
    private static JsonObject withTotalStock(JsonObject goods) {
        JsonObject copy = goods.deepCopy();
        long stock = 0;
        if (goods.has("item_sku_models")) {
            for (JsonElement k : goods.getAsJsonArray("item_sku_models")) {
                JsonObject sku = k.getAsJsonObject();
                stock += sku.has("stock_num") ? sku.get("stock_num").getAsLong() : 0;
            }
        }
        copy.addProperty("total_stock", stock * 1000);
        return copy;
    }

    /** The goods sync: one page of the goods list (GoodsDTO), all of them changed since start_time. */
    private Reply channelGoods(Request r) {
        JsonArray all = list(state, "goods");
        JsonArray page = StockRoutes.page(all, r.intParam("page", 1), r.intParam("page_size", 100)).getAsJsonArray("items");
        return Reply.gateway(page);
    }
}
