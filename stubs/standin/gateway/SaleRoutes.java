package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * Selling: order creation and cancellation, the payments (cash, marked, value card, QR code,
 * scanned code) and pay-result polling, points settings and points after an order, and the
 * incremental pulls of package deals (bales) and member prices.
 *
 * Orders live in the seed's "saleOrders" array (so an order placed is then listed by whoever reads
 * that section), each with "order_no", "kdt_id", "payment", "status" (CREATE, PAYING, SUCCESS,
 * CANCEL), "items", "promotions", "pays" and the rest of the posted fields. Other seed sections:
 * "bales" and "memberPriceGoods" (pulled by kdt_id and update time), "pointsSettings", and
 * "saleBuyers" (points by buyer id). An order paid that spent points (its "assets" entry of
 * assetType 5) takes them from its member's points there and in MemberRoutes' members; the member
 * coupon it took (its "promotions" entry of type 104, promotionId the coupon's id) becomes used
 * there. A value card pays from the member's stored-value balance (MemberRoutes' members). Each
 * line of an order paid lowers its SKU's stock (the goods section's "skus" and the goods' SKUs).
 *
 * Rules: an order created again under the number of an open order replaces it; an order needs at least one item and a payment of zero or more; when the shop does not
 * allow negative stock, an order with an item (by productSkuId) counted above the stock_num of its
 * SKU in the seed's goods is refused with 101360007; a payment must be for an
 * open order of the current shop and cover exactly what is still due; cash received must not be
 * below the amount due; a value card pays only up to its balance; a scanned pay code is accepted
 * when it is 16 to 24 digits; a QR-code payment shows as PAYING on its first poll and SUCCESS on
 * the next (the customer pays meanwhile); a paid order cannot be cancelled. Offline orders
 * uploaded later join "saleOrders" paid, known by their "lx_order_no".
 */
public class SaleRoutes {

    private final State state;
    private final MemberRoutes members;
    private int orderSeq;
    private int paySeq;

    public SaleRoutes(State state) {
        this.state = state;
        this.members = new MemberRoutes(state);
    }

    public void register(GatewayServer server) {
        // SaleService
        server.route("POST", "youzan.retail.trade.order/1.0.0/create", this::createOrder);
        server.route("POST", "youzan.retail.trade.order/1.0.0/cancel", this::cancelOrder);
        server.route("POST", "youzan.retail.ump.pointsstore.settings/1.0.0/get", this::pointsSettings);
        server.route("POST", "youzan.retail.trade.scrm.order.points/1.0.0/calculate", this::calculatePoints);
        // TradeService: offline orders uploaded once the network is back
        server.route("POST", "youzan.retail.trade.order/1.0.0/syn", this::syncOfflineOrders);
        // PayService
        server.route("POST", "youzan.retail.trade.api.service.pay/1.0.0/cashpay", this::cashPay);
        server.route("POST", "youzan.retail.trade.api.service.pay/1.0.0/symbolpay", this::symbolPay);
        server.route("POST", "youzan.retail.trade.api.service.pay/1.0.0/storecardpay", this::storeCardPay);
        server.route("POST", "youzan.retail.trade.api.service.pay/1.0.0/qrcode", this::qrCode);
        server.route("POST", "youzan.retail.trade.api.service.pay/1.0.0/thirdpay", this::thirdPay);
        server.route("POST", "youzan.retail.trade.api.service.pay/1.0.0/query", this::queryPay);
        // UmpService
        server.route("POST", "youzan.retail.ump.bale.offline.list/1.0.0/find", this::bales);
        server.route("POST", "youzan.retail.ump.customerdiscount.increment.activity/1.0.0/get", this::memberPrices);
    }

    private long kdtId(Request r) {
        long posted = r.longParam("kdt_id", 0);
        return posted > 0 ? posted : state.session(r).kdtId;
    }

    private JsonArray orders() {
        return liveArray("saleOrders");
    }

    /** The seed's array of that name (live: seed.json declares every sale section). */
    private JsonArray liveArray(String name) {
        return state.sectionArray(name);
    }

    private JsonObject liveObject(String name) {
        return state.sectionObject(name);
    }

    private JsonObject order(Request r) {
        String orderNo = r.param("order_no");
        if (orderNo == null) {
            return null;
        }
        for (JsonElement e : orders()) {
            JsonObject o = e.getAsJsonObject();
            if (orderNo.equals(ShopRoutes.text(o, "order_no")) && o.get("kdt_id").getAsLong() == kdtId(r)) {
                return o;
            }
        }
        return null;
    }

    private static JsonElement parse(String json, JsonElement fallback) {
        if (json == null || json.isEmpty()) {
            return fallback;
        }
        return new JsonParser().parse(json);
    }

    /** SaleOrderResultDTO {orderNo, orderId}; the order is stored open (CREATE), in place of an open one of its number. */
    private Reply createOrder(Request r) {
        JsonElement items = parse(r.param("order_item_infos"), new JsonArray());
        long payment = r.longParam("payment", -1);
        if (!items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            return Reply.gatewayError(101300001, "订单没有商品");
        }
        if (payment < 0) {
            return Reply.gatewayError(101300002, "订单金额不正确");
        }
        JsonObject shop = state.currentShop(r);
        boolean negativeAllowed = shop == null || !shop.has("negativeStock") || shop.get("negativeStock").getAsBoolean();
        if (!negativeAllowed && shortOfStock(items.getAsJsonArray())) {
            return Reply.gatewayError(101360007, "商品库存不足");
        }
        long kdtId = kdtId(r);
        JsonObject o = new JsonObject();
        for (java.util.Map.Entry<String, String> p : r.params.entrySet()) {
            o.addProperty(p.getKey(), p.getValue());
        }
        String orderNo = r.param("order_no");
        if (orderNo == null || orderNo.isEmpty()) {
            orderSeq++;
            orderNo = String.format("E%d%06d", kdtId, orderSeq);
        }
        // the app sends its open order's number again after the cart changed: that order is replaced
        JsonObject held = order(r);
        boolean open = held != null && !"SUCCESS".equals(ShopRoutes.text(held, "status"))
                && !"CANCEL".equals(ShopRoutes.text(held, "status"));
        o.addProperty("order_no", orderNo);
        o.addProperty("order_id", open ? ShopRoutes.text(held, "order_id") : String.valueOf(900000 + orders().size() + 1));
        o.addProperty("kdt_id", kdtId);
        o.addProperty("payment", payment);
        o.add("items", items);
        o.add("promotions", parse(r.param("promotion_infos"), new JsonArray()));
        o.add("member", parse(r.param("member"), new JsonObject()));
        o.addProperty("status", "CREATE");
        o.addProperty("paid", 0L);
        o.add("pays", new JsonArray());
        o.addProperty("create_time", System.currentTimeMillis());
        o.remove("order_item_infos");
        o.remove("promotion_infos");
        if (open) {
            orders().remove(held);
        }
        orders().add(o);
        JsonObject dto = new JsonObject();
        dto.addProperty("orderNo", orderNo);
        dto.addProperty("orderId", ShopRoutes.text(o, "order_id"));
        return Reply.gateway(dto);
    }

    /** Whether the count (amount) an order asks of an SKU is above the stock_num of its SKU in the seed's goods. */
    private boolean shortOfStock(JsonArray items) {
        // an SKU's lines together (a bale's goods come one line a piece)
        java.util.Map<Long, Long> wanted = new java.util.LinkedHashMap<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            wanted.merge(num(item, "productSkuId"), num(item, "amount"), Long::sum);
        }
        for (java.util.Map.Entry<Long, Long> item : wanted.entrySet()) {
            long skuId = item.getKey();
            for (JsonElement g : GoodsRoutes.list(state, "goods")) {
                JsonObject goods = g.getAsJsonObject();
                if (!goods.has("item_sku_models")) {
                    continue;
                }
                for (JsonElement k : goods.getAsJsonArray("item_sku_models")) {
                    JsonObject sku = k.getAsJsonObject();
                    if (num(sku, "sku_id") == skuId && num(sku, "stock_num") < item.getValue()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * OfflineSaleOrderSynResult {lxOrderNoList}: each uploaded offline order (SaleOrderVO, its
     * "lxOrderNo" the key) of the current shop is stored paid (SUCCESS) with its items, which lower
     * the stock as a paid order's do; an order stored before is not stored again. Orders of another
     * shop are left out of the list.
     */
    private Reply syncOfflineOrders(Request r) {
        JsonElement uploaded = parse(r.param("order_init_infos"), new JsonArray());
        long kdtId = kdtId(r);
        JsonArray taken = new JsonArray();
        for (JsonElement e : uploaded.getAsJsonArray()) {
            JsonObject vo = e.getAsJsonObject();
            String lxOrderNo = ShopRoutes.text(vo, "lxOrderNo");
            if (lxOrderNo == null || lxOrderNo.isEmpty() || num(vo, "kdtId") != kdtId) {
                continue;
            }
            boolean stored = false;
            for (JsonElement o : orders()) {
                stored |= lxOrderNo.equals(ShopRoutes.text(o.getAsJsonObject(), "lx_order_no"));
            }
            if (!stored) {
                orderSeq++;
                JsonObject o = new JsonObject();
                o.addProperty("order_no", String.format("E%d%06d", kdtId, orderSeq));
                o.addProperty("lx_order_no", lxOrderNo);
                o.addProperty("kdt_id", kdtId);
                o.addProperty("payment", num(vo, "payment"));
                o.add("items", vo.has("orderItemInfos") ? vo.get("orderItemInfos") : new JsonArray());
                o.addProperty("status", "SUCCESS");
                o.addProperty("paid", num(vo, "payment"));
                o.add("pays", new JsonArray());
                o.addProperty("create_time", num(vo, "createTime"));
                orders().add(o);
                for (JsonElement line : o.getAsJsonArray("items")) {
                    lowerStock(line.getAsJsonObject());
                }
            }
            taken.add(lxOrderNo);
        }
        JsonObject dto = new JsonObject();
        dto.add("lxOrderNoList", taken);
        return Reply.gateway(dto);
    }

    /** BooleanDTO {result}: an open order becomes CANCEL. */
    private Reply cancelOrder(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.gatewayError(101300003, "订单不存在");
        }
        if ("SUCCESS".equals(ShopRoutes.text(o, "status"))) {
            return Reply.gatewayError(101300004, "订单已支付，不能取消");
        }
        o.addProperty("status", "CANCEL");
        o.addProperty("cancel_remark", r.param("remark", ""));
        JsonObject dto = new JsonObject();
        dto.addProperty("result", true);
        return Reply.gateway(dto);
    }

    /** PointsSettingsDTO {ratio, is_open}. */
    private Reply pointsSettings(Request r) {
        JsonObject settings = liveObject("pointsSettings");
        return Reply.gateway(settings);
    }

    private JsonObject buyer(long buyerId) {
        JsonObject buyers = liveObject("saleBuyers");
        String key = String.valueOf(buyerId);
        return buyers.has(key) ? buyers.getAsJsonObject(key) : null;
    }

    private static long num(JsonObject o, String key) {
        return o != null && o.has(key) ? o.get(key).getAsLong() : 0L;
    }

    /**
     * PointsCalculateRltDTO {totalPointsAfterCalculate, currentPointsAfterCalculate, amount}: the
     * order earns one point per whole yuan paid; current is the buyer's points before it.
     */
    private Reply calculatePoints(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.gatewayError(101300003, "订单不存在");
        }
        long current = num(buyer(r.longParam("buyer_id", 0)), "points");
        long earned = o.get("payment").getAsLong() / 100;
        JsonObject dto = new JsonObject();
        dto.addProperty("totalPointsAfterCalculate", current + earned);
        dto.addProperty("currentPointsAfterCalculate", current);
        dto.addProperty("amount", earned);
        return Reply.gateway(dto);
    }

    /** The open order of the request whose due amount equals pay_amount, or an error reply. */
    private Object payable(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.gatewayError(101300003, "订单不存在");
        }
        String status = ShopRoutes.text(o, "status");
        if ("SUCCESS".equals(status) || "CANCEL".equals(status)) {
            return Reply.gatewayError(101300005, "订单状态不能支付");
        }
        long due = o.get("payment").getAsLong() - o.get("paid").getAsLong();
        if (r.longParam("pay_amount", -1) != due) {
            return Reply.gatewayError(101300006, "支付金额与订单应付金额不一致");
        }
        return o;
    }

    private JsonObject pay(JsonObject order, String payType, long amount, String status) {
        paySeq++;
        JsonObject pay = new JsonObject();
        pay.addProperty("acquireNo", String.format("P%08d", paySeq));
        pay.addProperty("assetDetailNo", String.format("A%08d", paySeq));
        pay.addProperty("payType", payType);
        pay.addProperty("amount", amount);
        pay.addProperty("status", status);
        order.getAsJsonArray("pays").add(pay);
        if ("SUCCESS".equals(status)) {
            settle(order, pay);
        } else {
            order.addProperty("status", status);
        }
        return pay;
    }

    private void settle(JsonObject order, JsonObject pay) {
        pay.addProperty("status", "SUCCESS");
        order.addProperty("paid", order.get("paid").getAsLong() + pay.get("amount").getAsLong());
        order.addProperty("status", "SUCCESS");
        order.addProperty("pay_time", System.currentTimeMillis());
        long buyerId = num(order.getAsJsonObject("member"), "buyerId");
        for (JsonElement e : parse(ShopRoutes.text(order, "assets"), new JsonArray()).getAsJsonArray()) {
            if (num(e.getAsJsonObject(), "assetType") == 5) {
                long points = num(e.getAsJsonObject(), "assetTotalAmount");
                for (JsonObject holder : new JsonObject[]{buyer(buyerId), members.member(buyerId)}) {
                    if (holder != null) {
                        holder.addProperty("points", num(holder, "points") - points);
                    }
                }
            }
        }
        for (JsonElement e : order.getAsJsonArray("promotions")) {
            if (num(e.getAsJsonObject(), "type") == 104) {
                members.useCoupon(num(e.getAsJsonObject(), "promotionId"));
            }
        }
        JsonElement items = order.get("items");
        for (JsonElement e : items != null && items.isJsonArray() ? items.getAsJsonArray() : new JsonArray()) {
            lowerStock(e.getAsJsonObject());
        }
    }

    /**
     * A line paid lowers its SKU's stock by what was sold (a weight in thousandths, else a count of
     * pieces): the stock's stockNum and sellStockCount (thousandths) and the goods' stock_num.
     */
    private void lowerStock(JsonObject line) {
        long skuId = num(line, "productSkuId");
        String skuNo = ShopRoutes.text(line, "skuNo");
        // an uploaded offline line carries both, its weight 0 unless weighed
        long sold = num(line, "weight") != 0 ? num(line, "weight") : num(line, "amount") * 1000;
        StockRoutes.moveStock(state, skuNo, skuId, -sold);
    }

    /** PayResultDTO {acquireNo, acquireStatus, outBizNo, payDetailResult}. */
    private static Reply payResult(JsonObject order, JsonObject pay) {
        JsonObject dto = new JsonObject();
        dto.addProperty("acquireNo", ShopRoutes.text(pay, "acquireNo"));
        dto.addProperty("acquireStatus", ShopRoutes.text(pay, "status"));
        dto.addProperty("outBizNo", ShopRoutes.text(order, "order_no"));
        JsonArray details = new JsonArray();
        JsonObject detail = new JsonObject();
        detail.addProperty("assetDetailNo", ShopRoutes.text(pay, "assetDetailNo"));
        details.add(detail);
        dto.add("payDetailResult", details);
        return Reply.gateway(dto);
    }

    /** PayQueryRltDTO {acquireNo, outBizNo, status}. */
    private static Reply queryResult(JsonObject order, JsonObject pay) {
        JsonObject dto = new JsonObject();
        dto.addProperty("acquireNo", pay == null ? "" : ShopRoutes.text(pay, "acquireNo"));
        dto.addProperty("outBizNo", ShopRoutes.text(order, "order_no"));
        dto.addProperty("status", pay == null ? ShopRoutes.text(order, "status") : ShopRoutes.text(pay, "status"));
        return Reply.gateway(dto);
    }

    private Reply cashPay(Request r) {
        Object found = payable(r);
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JsonObject o = (JsonObject) found;
        long amount = r.longParam("pay_amount", 0);
        long real = r.longParam("real_pay", 0);
        if (real < amount) {
            return Reply.gatewayError(101300007, "收款金额不足");
        }
        JsonObject pay = pay(o, "CASH", amount, "SUCCESS");
        pay.addProperty("realPay", real);
        pay.addProperty("change", r.longParam("change_pay", real - amount));
        return payResult(o, pay);
    }

    private Reply symbolPay(Request r) {
        Object found = payable(r);
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JsonObject o = (JsonObject) found;
        JsonObject pay = pay(o, "MARK_" + r.intParam("symbol_pay_type", 0), r.longParam("pay_amount", 0), "SUCCESS");
        return payResult(o, pay);
    }

    private Reply storeCardPay(Request r) {
        Object found = payable(r);
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JsonObject o = (JsonObject) found;
        long amount = r.longParam("pay_amount", 0);
        JsonObject member = members.member(r.longParam("buyer_id", 0));
        long balance = num(member, "balance");
        if (member == null || balance < amount) {
            return Reply.gatewayError(101300008, "储值卡余额不足");
        }
        member.addProperty("balance", balance - amount);
        JsonObject pay = pay(o, "VALUE_CARD", amount, "SUCCESS");
        return payResult(o, pay);
    }

    /** A string holding {"url"}: the QR link the customer scans; the payment waits (PAYING). */
    private Reply qrCode(Request r) {
        Object found = payable(r);
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JsonObject o = (JsonObject) found;
        JsonObject pay = pay(o, "QR_CODE", r.longParam("pay_amount", 0), "PAYING");
        pay.addProperty("polls", 0);
        JsonObject data = new JsonObject();
        data.addProperty("url", "https://pay.example/qr/" + ShopRoutes.text(pay, "acquireNo"));
        return Reply.gateway(data.toString());
    }

    private Reply thirdPay(Request r) {
        Object found = payable(r);
        if (found instanceof Reply) {
            return (Reply) found;
        }
        JsonObject o = (JsonObject) found;
        String code = r.param("auth_code", "");
        // Only the form of the code is checked here, so any 16 to 24 digits pay. The real gateway
        // passes the code to the payer's wallet, where a well-formed code can still be refused.
        boolean valid = code.matches("\\d{16,24}");
        JsonObject pay = pay(o, "SCAN_CODE", r.longParam("pay_amount", 0), valid ? "SUCCESS" : "FAIL");
        if (!valid) {
            o.addProperty("status", "CREATE");
        }
        return queryResult(o, pay);
    }

    /** The state of the order's last payment; a waiting QR payment completes on its second poll. */
    private Reply queryPay(Request r) {
        JsonObject o = order(r);
        if (o == null) {
            return Reply.gatewayError(101300003, "订单不存在");
        }
        JsonArray pays = o.getAsJsonArray("pays");
        JsonObject last = pays.size() == 0 ? null : pays.get(pays.size() - 1).getAsJsonObject();
        if (last != null && "PAYING".equals(ShopRoutes.text(last, "status"))) {
            int polls = last.get("polls").getAsInt() + 1;
            last.addProperty("polls", polls);
            if (polls >= 2) {
                settle(o, last);
            }
        }
        return queryResult(o, last);
    }

    /** Entries of a seed array for the shop, updated after the given time, oldest first. */
    private List<JsonObject> since(String section, String shopKey, String timeKey, long kdtId, long after) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : liveArray(section)) {
            JsonObject o = e.getAsJsonObject();
            if (num(o, shopKey) == kdtId && num(o, timeKey) > after) {
                found.add(o);
            }
        }
        found.sort((a, b) -> Long.compare(num(a, timeKey), num(b, timeKey)));
        return found;
    }

    /** BaleListDTO {has_next, items}. */
    private Reply bales(Request r) {
        int limit = Math.max(1, r.intParam("limit", 50));
        List<JsonObject> found = since("bales", "kdt_id", "updated_at", kdtId(r), r.longParam("last_update_time", 0));
        JsonArray items = new JsonArray();
        for (int i = 0; i < found.size() && i < limit; i++) {
            items.add(found.get(i));
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("has_next", found.size() > limit);
        dto.add("items", items);
        return Reply.gateway(dto);
    }

    /** MemberPriceGoodsWrapperDTO {kdt_id, num, activity_goods_list}. */
    private Reply memberPrices(Request r) {
        int limit = Math.max(1, r.intParam("num", 50));
        long kdtId = kdtId(r);
        List<JsonObject> found = since("memberPriceGoods", "kdtId", "last_update_time", kdtId, r.longParam("last_pull_time", 0));
        JsonArray list = new JsonArray();
        for (int i = 0; i < found.size() && i < limit; i++) {
            list.add(found.get(i));
        }
        JsonObject dto = new JsonObject();
        dto.addProperty("kdt_id", kdtId);
        dto.addProperty("num", list.size());
        dto.add("activity_goods_list", list);
        return Reply.gateway(dto);
    }
}
