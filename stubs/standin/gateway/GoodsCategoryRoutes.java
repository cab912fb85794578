package standin.gateway;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The category manage list's writes that GoodsRoutes answers without state: update (the app sends
 * the new parent as "target_parent_id") and changeorder (the dragged category is put before the
 * target when moved up, "offset" -1, after it otherwise; its siblings' scores are renumbered).
 * Registered after GoodsRoutes, so these take those two paths.
 */
public class GoodsCategoryRoutes {

    private final State state;

    public GoodsCategoryRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("POST", "youzan.retail.product.categoryservice/1.0.0/update", this::update);
        server.route("POST", "youzan.retail.product.biz.category/1.0.0/changeorder", this::changeOrder);
    }

    private JsonObject find(long id) {
        for (JsonElement e : GoodsRoutes.list(state, "categories")) {
            if (StockRoutes.number(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply update(Request r) {
        JsonObject c = find(r.longParam("id", -1));
        if (c == null) {
            return Reply.gatewayError(303, "分类不存在");
        }
        if (r.param("name", "").isEmpty()) {
            return Reply.gatewayError(301, "请填写分类名称");
        }
        c.addProperty("name", r.param("name"));
        c.addProperty("parent_id", r.longParam("target_parent_id", StockRoutes.number(c, "parent_id")));
        return Reply.gateway(true);
    }

    private Reply changeOrder(Request r) {
        JsonObject source = find(r.longParam("category_id", -1));
        JsonObject target = find(r.longParam("target_id", -1));
        if (source == null || target == null) {
            return Reply.gatewayError(303, "分类不存在");
        }
        long parent = StockRoutes.number(source, "parent_id");
        List<JsonObject> siblings = new ArrayList<>();
        List<Long> scores = new ArrayList<>();
        for (JsonElement e : GoodsRoutes.list(state, "categories")) {
            JsonObject c = e.getAsJsonObject();
            if (StockRoutes.number(c, "parent_id") == parent) {
                siblings.add(c);
                scores.add(StockRoutes.number(c, "score"));
            }
        }
        siblings.sort((a, b) -> Long.compare(StockRoutes.number(a, "score"), StockRoutes.number(b, "score")));
        scores.sort(null);
        siblings.remove(source);
        int at = siblings.indexOf(target);
        if (at < 0) {
            return Reply.gatewayError(305, "只能与同级分类排序");
        }
        siblings.add(r.intParam("offset", 1) < 0 ? at : at + 1, source);
        for (int i = 0; i < siblings.size(); i++) {
            siblings.get(i).addProperty("score", scores.get(i));
        }
        return Reply.gateway(true);
    }
}
