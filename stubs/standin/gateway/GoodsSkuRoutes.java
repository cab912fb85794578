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
 * The goods manager's SKU search. It shares its path with the stock list (StockRoutes); the goods
 * side asks with "is_filter" and reads the stock warnings as flags (GoodsSKUDTO), so those asks
 * are answered here from the same SKUs ("name_or_sku_no" and "category_ids" narrow them), and
 * every other ask goes on to the stock list.
 */
public class GoodsSkuRoutes {

    private static final String SEARCH = "youzan.retail.product.search.sku.api/1.0.0/search";

    private final State state;

    public GoodsSkuRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        Handler stockList = server.routes().get("POST " + SEARCH);
        server.route("POST", SEARCH, r -> r.param("is_filter") != null ? searchSkus(r) : stockList.handle(r));
    }

    private Reply searchSkus(Request r) {
        String key = r.param("name_or_sku_no", "");
        List<String> categories = Arrays.asList(r.param("category_ids", "").replaceAll("[\\[\\] ]", "").split(","));
        JsonArray found = new JsonArray();
        for (JsonElement e : GoodsRoutes.list(state, "skus")) {
            JsonObject sku = e.getAsJsonObject();
            if (!key.isEmpty() && !StockRoutes.text(sku, "name").contains(key) && !StockRoutes.text(sku, "skuNo").contains(key)) {
                continue;
            }
            if (!categories.get(0).isEmpty() && !categories.contains(String.valueOf(StockRoutes.number(sku, "categoryId")))) {
                continue;
            }
            JsonObject copy = sku.deepCopy();
            copy.addProperty("stockLowWarning", StockRoutes.number(sku, "stockNum") <= StockRoutes.number(sku, "stockLowWarning"));
            copy.addProperty("stockHighWarning", false);
            found.add(copy);
        }
        return Reply.gateway(StockRoutes.page(found, r.intParam("page_no", 1), r.intParam("page_size", 20)));
    }
}
