package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The stock module's endpoints (StockService): stock query and summary, stock in (procurement),
 * stock check, stock out, stock return (refund) and its return orders, vendors. State is the
 * seed's "goods" section's "skus" (one per SKU: skuId, skuNo, name, unit, specifications,
 * stockNum, sellStockCount, overSoldNum, avgCostPrice, lastCostPrice, categoryId, photoUrl,
 * stockLowWarning) and the "stock" section's "vendors" and "returnOrders"; orders posted change the items' stockNum and
 * the goods' stock_num of those SKUs, so a later query shows the new quantities. Orders are kept in "orders". A return order put back into stock
 * (a stock return naming it as its lines' sourceNo) is marked "putIn": it is no longer listed and
 * is not put in again.
 */
public class StockRoutes {

    private final State state;

    public StockRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("POST", "youzan.retail.product.search.sku.api/1.0.0/search", this::stockList);
        server.route("POST", "youzan.retail.product.search.stat.stock/1.0.0/count", this::summary);
        server.route("POST", "youzan.retail.product.search.returnorder.api/1.0.0/search", this::returnOrders);
        server.route("POST", "youzan.retail.stock.biz.stockin.api/1.0.0/create",
                r -> createOrder(r, "stockin", "stock_in_order_items", 1));
        server.route("POST", "youzan.retail.stock.biz.stockreturn.api/1.0.0/create",
                r -> createOrder(r, "stockreturn", "stock_return_order_items", 1));
        server.route("POST", "youzan.retail.stock.biz.stockout.api/1.0.0/create",
                r -> createOrder(r, "stockout", "stock_out_order_items", -1));
        server.route("POST", "youzan.retail.stock.biz.stockcheck.api/1.0.0/create",
                r -> createOrder(r, "stockcheck", "stock_check_create_items", 0));
        server.route("POST", "youzan.retail.stock.biz.vendor.api/1.0.0/search", this::vendors);
        server.route("POST", "youzan.retail.stock.biz.vendor.api/1.0.0/create", this::createVendor);
        server.route("POST", "youzan.retail.stock.biz.vendor.api/1.0.0/update", this::updateVendor);
        server.route("POST", "youzan.retail.stock.biz.vendor.api/1.0.0/delete", this::deleteVendor);
    }

    private JsonObject section() {
        JsonElement e = state.section("stock");
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The SKUs are the goods area's catalogue (seed "goods"."skus"), shared with GoodsRoutes. */
    private JsonArray array(String name) {
        if ("items".equals(name)) {
            return GoodsRoutes.list(state, "skus");
        }
        JsonObject s = section();
        if (!s.has(name) || !s.get(name).isJsonArray()) {
            s.add(name, new JsonArray());
        }
        return s.getAsJsonArray(name);
    }

    static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static long number(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsLong();
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /** {paginator: {page, pageSize, totalCount}, items: [page of list]}. */
    static JsonObject page(JsonArray all, int page, int pageSize) {
        JsonArray items = new JsonArray();
        int from = Math.max(0, (page - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            items.add(all.get(i));
        }
        JsonObject paginator = new JsonObject();
        paginator.addProperty("page", page);
        paginator.addProperty("pageSize", pageSize);
        paginator.addProperty("totalCount", all.size());
        JsonObject o = new JsonObject();
        o.add("paginator", paginator);
        o.add("items", items);
        return o;
    }

    /** The catalogue's SKU of that number, else of that id; null when none. */
    static JsonObject item(State state, String skuNo, long skuId) {
        for (JsonElement e : GoodsRoutes.list(state, "skus")) {
            JsonObject item = e.getAsJsonObject();
            if ((skuNo != null && !skuNo.isEmpty() && skuNo.equals(text(item, "skuNo")))
                    || (skuId != 0 && skuId == number(item, "skuId"))) {
                return item;
            }
        }
        return null;
    }

    /**
     * Moves a SKU's stock by change (thousandths): the catalogue's stockNum and sellStockCount, and
     * the stock_num (pieces) of that SKU (by skuId, else the catalogue's) in the goods' SKUs.
     */
    static void moveStock(State state, String skuNo, long skuId, long change) {
        JsonObject item = item(state, skuNo, skuId);
        if (item != null) {
            long left = number(item, "stockNum") + change;
            item.addProperty("stockNum", left);
            item.addProperty("sellStockCount", left);
        }
        long id = skuId != 0 || item == null ? skuId : number(item, "skuId");
        for (JsonElement g : GoodsRoutes.list(state, "goods")) {
            JsonObject goods = g.getAsJsonObject();
            for (JsonElement k : goods.has("item_sku_models") ? goods.getAsJsonArray("item_sku_models") : new JsonArray()) {
                JsonObject sku = k.getAsJsonObject();
                if (id != 0 && number(sku, "sku_id") == id && sku.has("stock_num")) {
                    java.math.BigDecimal left = sku.get("stock_num").getAsBigDecimal()
                            .add(java.math.BigDecimal.valueOf(change, 3)).stripTrailingZeros();
                    sku.addProperty("stock_num", left.scale() <= 0 ? (Number) left.longValue() : left);
                }
            }
        }
    }

    /** Stock items whose name or SKU number contains name_or_sku_no; negative / low-warning filters. */
    private Reply stockList(Request r) {
        String key = r.param("name_or_sku_no", "");
        boolean negative = "true".equals(r.param("is_negative"));
        boolean lowWarning = "true".equals(r.param("is_low_warning"));
        JsonArray found = new JsonArray();
        for (JsonElement e : array("items")) {
            JsonObject item = e.getAsJsonObject();
            if (!key.isEmpty() && !text(item, "name").contains(key) && !text(item, "skuNo").contains(key)) {
                continue;
            }
            if (negative && number(item, "stockNum") >= 0) {
                continue;
            }
            if (lowWarning && number(item, "stockNum") > number(item, "stockLowWarning")) {
                continue;
            }
            found.add(item);
        }
        return Reply.gateway(page(found, r.intParam("page_no", 1), r.intParam("page_size", 20)));
    }

    /** StockSummeryDTO: SKU count, negative stock count, low-warning count. */
    private Reply summary(Request r) {
        int skus = 0;
        int negative = 0;
        int low = 0;
        for (JsonElement e : array("items")) {
            JsonObject item = e.getAsJsonObject();
            skus++;
            if (number(item, "stockNum") < 0) {
                negative++;
            }
            if (number(item, "stockNum") <= number(item, "stockLowWarning")) {
                low++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("sku_count_num", skus);
        o.addProperty("negative_stock_count", negative);
        o.addProperty("low_warning_stock_count", low);
        return Reply.gateway(o);
    }

    /** The return order of that refund order number, or null. */
    private JsonObject returnOrder(String refundOrderNo) {
        for (JsonElement e : array("returnOrders")) {
            if (!refundOrderNo.isEmpty() && refundOrderNo.equals(text(e.getAsJsonObject(), "refundOrderNo"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Return orders not yet put in whose order number or an item's SKU matches. */
    private Reply returnOrders(Request r) {
        String orderNo = r.param("refund_order_no", "");
        String key = r.param("name_or_sku_no", r.param("sku_no", ""));
        JsonArray found = new JsonArray();
        for (JsonElement e : array("returnOrders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.has("putIn")) {
                continue;
            }
            if (!orderNo.isEmpty() && !orderNo.equals(text(order, "refundOrderNo"))) {
                continue;
            }
            if (!key.isEmpty() && !order.toString().contains(key)) {
                continue;
            }
            found.add(order);
        }
        return Reply.gateway(page(found, r.intParam("page_no", 1), r.intParam("page_size", 20)));
    }

    /**
     * Posts an order: its items (JSON list in the given field) change each SKU's stock (moveStock) by
     * sign * amount (a check sets it to realAmount). An empty list or a non-positive amount in an
     * in/out order is refused. Answers the new order number.
     */
    private Reply createOrder(Request r, String kind, String field, int sign) {
        String raw = r.param(field);
        JsonArray lines = raw == null || raw.isEmpty() ? new JsonArray() : new JsonParser().parse(raw).getAsJsonArray();
        if (lines.size() == 0) {
            return Reply.gatewayError(101, "单据中没有商品");
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            if (item(state, text(line, "skuNo"), number(line, "skuId")) == null) {
                return Reply.gatewayError(102, "商品不存在：" + text(line, "skuNo"));
            }
            if (sign != 0 && number(line, "amount") <= 0 && number(line, "lossAmount") <= 0) {
                return Reply.gatewayError(103, "数量必须大于0");
            }
            JsonObject source = "stockreturn".equals(kind) ? returnOrder(text(line, "sourceNo")) : null;
            if (source != null && source.has("putIn")) {
                return Reply.gatewayError(104, "退货单已入库");
            }
        }
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = item(state, text(line, "skuNo"), number(line, "skuId"));
            long stock = sign == 0 ? number(line, "realAmount")
                    : number(item, "stockNum") + sign * number(line, "amount");
            moveStock(state, text(line, "skuNo"), number(line, "skuId"), stock - number(item, "stockNum"));
            if ("stockin".equals(kind) && line.has("unitCost")) {
                item.addProperty("lastCostPrice", number(line, "unitCost"));
            }
            JsonObject source = "stockreturn".equals(kind) ? returnOrder(text(line, "sourceNo")) : null;
            if (source != null) {
                source.addProperty("putIn", true);
            }
        }
        JsonArray orders = array("orders");
        String no = kind.toUpperCase() + (orders.size() + 1);
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", no);
        order.addProperty("kind", kind);
        order.addProperty("remark", r.param("remark", ""));
        order.addProperty("vendorId", r.param("vendor_id", ""));
        order.addProperty("stockOutType", r.param("stock_out_type", ""));
        order.add("items", lines);
        orders.add(order);
        return Reply.gateway(no);
    }

    /** Vendors whose name or phone contains name_or_phone (or whose name contains name). */
    private Reply vendors(Request r) {
        String key = r.param("name_or_phone", r.param("name", ""));
        boolean onlyEnable = "true".equals(r.param("only_enable"));
        JsonArray found = new JsonArray();
        for (JsonElement e : array("vendors")) {
            JsonObject v = e.getAsJsonObject();
            if (!key.isEmpty() && !text(v, "name").contains(key) && !text(v, "phone").contains(key)
                    && !text(v, "contactsPhone").contains(key)) {
                continue;
            }
            if (onlyEnable && number(v, "status") != 1) {
                continue;
            }
            found.add(v);
        }
        return Reply.gateway(page(found, r.intParam("page_no", 1), r.intParam("page_size", 20)));
    }

    private void fill(JsonObject v, Request r) {
        String[][] fields = {{"wei_xin", "weiXin"}, {"sno", "sno"}, {"remark", "remark"}, {"qq", "qq"},
                {"phone", "phone"}, {"name", "name"}, {"fax", "fax"}, {"email", "email"},
                {"contacts_phone", "contactsPhone"}, {"contacts", "contacts"}, {"address", "address"}};
        for (String[] f : fields) {
            if (r.param(f[0]) != null) {
                v.addProperty(f[1], r.param(f[0]));
            }
        }
        if (r.param("status") != null) {
            v.addProperty("status", r.intParam("status", 1));
        }
    }

    /** A vendor needs a name; answers the new StockVendorDTO. */
    private Reply createVendor(Request r) {
        if (r.param("name", "").isEmpty()) {
            return Reply.gatewayError(201, "请填写供应商名称");
        }
        long id = 1;
        for (JsonElement e : array("vendors")) {
            id = Math.max(id, number(e.getAsJsonObject(), "vendorId") + 1);
        }
        JsonObject v = new JsonObject();
        v.addProperty("vendorId", id);
        v.addProperty("status", 1);
        fill(v, r);
        array("vendors").add(v);
        return Reply.gateway(v);
    }

    private JsonObject vendor(long id) {
        for (JsonElement e : array("vendors")) {
            if (number(e.getAsJsonObject(), "vendorId") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply updateVendor(Request r) {
        JsonObject v = vendor(r.longParam("vendor_id", -1));
        if (v == null) {
            return Reply.gatewayError(202, "供应商不存在");
        }
        fill(v, r);
        return Reply.gateway(true);
    }

    private Reply deleteVendor(Request r) {
        JsonObject v = vendor(r.longParam("vendor_id", -1));
        if (v == null) {
            return Reply.gatewayError(202, "供应商不存在");
        }
        array("vendors").remove(v);
        return Reply.gateway(true);
    }
}
