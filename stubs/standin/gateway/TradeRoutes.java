package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * Trade lists, detail, refunds, shipments and logistics (TradeService, RefundService,
 * ShipmentsService). Trades are the seed's "trades" entries and the orders paid at the cash register, each in the list shape the app reads
 * (NewTradeBO: main_order_info, payment_info, item_info, ...), plus "refunds" and "express" kept
 * by these routes; each order's operations (the detail's console) follow from its state. A refund
 * made at the till is stored on its order done at once (agreed, 退款成功) and then found by its
 * source order, and the goods it takes back become a return order of the stock; a shipment with a
 * tracking number adds a pack to the order's express info. The buyers' requests (the seed's refunds
 * without a state) wait for the shop, which agrees to or refuses them by number (one with the goods
 * back once they came back to the address it gave); an order keeps the shop's stars; a self-fetch
 * order is handed over without a code, its self-fetch code then fetched by hand. The shipment
 * page lists the order's items, those in a pack already sent; a period order (its first item's
 * extra: {"issue", "planExpressTime", "periodDays"}) has its issue postponed to the next,
 * periodDays later; a shipped order's receipt is extended once. An order whose goods are all
 * refunded is closed.
 */
public class TradeRoutes {

    /** The console's button texts by operation code. */
    private static final Map<String, String> OPERATION_TEXTS = new HashMap<>();

    static {
        OPERATION_TEXTS.put("change_price", "改价");
        OPERATION_TEXTS.put("cancel", "取消订单");
        OPERATION_TEXTS.put("delivery", "发货");
        OPERATION_TEXTS.put("delay_delivery", "延期发货");
        OPERATION_TEXTS.put("delay_receive", "延长收货");
        OPERATION_TEXTS.put("refund", "退款");
        OPERATION_TEXTS.put("view_refund_order", "查看退款");
        OPERATION_TEXTS.put("print_order", "打印销售单");
    }

    /** The pay ways' names (the trade filter's texts) by buy way. */
    private static final Map<Long, String> PAY_WAY_NAMES = new HashMap<>();

    static {
        PAY_WAY_NAMES.put(201L, "现金");
        PAY_WAY_NAMES.put(600001L, "微信支付");
        PAY_WAY_NAMES.put(600002L, "支付宝");
        PAY_WAY_NAMES.put(600003L, "银行卡");
        PAY_WAY_NAMES.put(600004L, "标记付款");
        PAY_WAY_NAMES.put(600007L, "储值卡");
    }

    /** An express pack's state until the courier reports on it. */
    private static final String SHIPPED = "已发货，等待快递揽收";

    private final State state;

    public TradeRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("GET", "youzan.retail.trademanager.order/1.0.0/search", this::search);
        server.route("GET", "youzan.retail.trademanager.order/1.0.0/get", this::get);
        server.route("GET", "youzan.retail.trademanager.order.expressinfo/1.0.0/get", this::expressInfo);
        server.route("POST", "youzan.logistics.online/3.0.0/express", this::express);
        server.route("POST", "youzan.logistics.online.shiiping/1.0.0/popups", this::shipmentPopups);
        server.route("POST", "youzan.logistics.online.delaylist/1.0.0/get", this::delayList);
        server.route("POST", "youzan.logistics.online/3.0.0/delay", this::delay);
        server.route("GET", "youzan.retail.trade.later.receive/1.0.0/update", this::extendReceipt);
        server.route("POST", "youzan.retail.trade.bill.cancel/1.0.0/get", this::cancelBill);
        server.route("GET", "youzan.retail.trade.refund/1.0.0/create", this::createRefund);
        server.route("GET", "youzan.retail.trade.refund/1.0.0/get", this::refundBySource);
        server.route("GET", "youzan.retail.trade.order/1.0.0/detail", this::saleOrder);
        server.route("GET", "youzan.retail.trade.refund.remain/1.0.0/list", this::remainRefundGoods);
        server.route("GET", "youzan.retail.trade.ordermanager.refund/1.0.0/fundlist", this::fundList);
        server.route("GET", "youzan.retail.trade.ordermanager.refund/1.0.0/refunddetail", this::refundDetail);
        server.route("GET", "youzan.retail.trade.price/1.0.0/update", this::updatePrice);
        server.route("GET", "youzan.trade.refund/3.0.0/agree", r -> decideRefund(r, "agreed"));
        server.route("GET", "youzan.trade.refund/3.0.0/refuse", r -> decideRefund(r, "refused"));
        server.route("GET", "youzan.trade.returngoods/3.0.0/agree", this::agreeReturnGoods);
        server.route("GET", "youzan.trade.returngoods/3.0.0/refuse", r -> decideRefund(r, "refused"));
        server.route("POST", "youzan.trade.refund.insert/1.0.0/sellermessage", this::sellerMessage);
        server.route("GET", "youzan.trade.star/3.0.0/update", this::updateStar);
        server.route("POST", "youzan.trade.selffetch.withoutcode/3.0.0/update", this::fetchWithoutCode);
        server.route("GET", "kdt.logistics.express.map/1.0.0/get", this::expressCompanies);
        server.route("GET", "youzan.shop.address/3.0.0/list", this::returnAddresses);
        server.route("GET", "youzan.shop.address/3.0.0/create", this::createAddress);
    }

    /** The seed's trades, then the orders paid at the cash register (SaleRoutes' "saleOrders"). */
    private JsonArray trades() {
        JsonArray all = new JsonArray();
        all.addAll(state.sectionArray("trades"));
        for (JsonElement e : state.sectionArray("saleOrders")) {
            JsonObject placed = e.getAsJsonObject();
            if ("SUCCESS".equals(ShopRoutes.text(placed, "status"))) {
                all.add(paidTrade(placed));
            }
        }
        for (JsonElement e : all) {
            JsonObject t = e.getAsJsonObject();
            closeRefunded(t);
            t.add("operations", operations(t));
            // newest first: 查看退款 opens the first
            JsonArray refunds = t.has("refunds") ? t.getAsJsonArray("refunds") : new JsonArray();
            JsonArray refundIds = new JsonArray();
            for (int i = refunds.size() - 1; i >= 0; i--) {
                refundIds.add(refunds.get(i).getAsJsonObject().get("refundNo"));
            }
            JsonObject refundDetail = new JsonObject();
            refundDetail.add("refund_ids", refundIds);
            t.add("refund_detail", refundDetail);
            t.add("tips", tips(t));
            refundLines(t);
        }
        return all;
    }

    /**
     * The detail's tips: the order's state as its list row reads it (退款中 while a refund waits);
     * the money of the refunds the shop agreed to and the goods they take back, and the last pack
     * sent: by express (send type 12, its
     * latest state at its time), or without logistics (13) or by the shop itself (22), each by its
     * description; else a self-fetch order
     * (express type 1) handed over has its self-fetch record, and a virtual or e-card order (9)
     * its verification records.
     */
    private static JsonObject tips(JsonObject trade) {
        JsonObject tips = new JsonObject();
        long fee = 0;
        long goods = 0;
        for (JsonElement e : trade.has("refunds") ? trade.getAsJsonArray("refunds") : new JsonArray()) {
            JsonObject refund = e.getAsJsonObject();
            if ("agreed".equals(ShopRoutes.text(refund, "state"))) {
                fee += refund.get("refundFee").getAsLong();
                goods += returnedGoods(refund);
            }
        }
        JsonObject main = trade.getAsJsonObject("main_order_info");
        JsonObject stateTips = new JsonObject();
        stateTips.addProperty("order_state_desc", refundWaiting(trade) ? "退款中" : ShopRoutes.text(main, "state_desc"));
        tips.add("order_detail_state_tips", stateTips);
        if (fee > 0) {
            JsonObject refundTips = new JsonObject();
            refundTips.addProperty("refund_fee", fee);
            refundTips.addProperty("refund_num", goods);
            tips.add("order_detail_refund_tips", refundTips);
        }
        JsonArray packs = trade.has("express") ? expressOf(trade).getAsJsonArray("packs") : new JsonArray();
        if (packs.size() > 0) {
            JsonObject pack = packs.get(packs.size() - 1).getAsJsonObject();
            long sendType = number(pack, "send_type");
            JsonObject expressTips = new JsonObject();
            expressTips.addProperty("send_type", sendType == 1 ? 12 : sendType);
            expressTips.add("send_type_desc", pack.get("send_type_desc"));
            if (sendType == 1) {
                expressTips.addProperty("latest_express_state", SHIPPED);
                expressTips.add("latest_express_state_time", pack.get("express_time"));
            }
            tips.add("order_detail_express_tips", expressTips);
        } else if (number(main, "express_type") == 1 && (number(main, "state") == 6 || number(main, "state") == 100)) {
            JsonObject selfFetchTips = new JsonObject();
            selfFetchTips.addProperty("have_self_fetch_record", true);
            tips.add("order_detail_express_tips", selfFetchTips);
        } else if (number(main, "express_type") == 9) {
            tips.add("order_detail_express_tips", new JsonObject());
        }
        return tips;
    }

    /** The pieces a refund takes back: each line's count, a weighed line as one. */
    private static long returnedGoods(JsonObject refund) {
        long goods = 0;
        for (JsonElement e : refund.getAsJsonArray("refundOrderItems")) {
            JsonObject line = e.getAsJsonObject();
            goods += number(line, "refundAmount") > 0 ? number(line, "refundAmount") : number(line, "refundWeight") > 0 ? 1 : 0;
        }
        return goods;
    }

    /** A refund the shop has not decided on yet, or whose goods it waits for. */
    private static boolean refundWaiting(JsonObject trade) {
        for (JsonElement e : trade.has("refunds") ? trade.getAsJsonArray("refunds") : new JsonArray()) {
            if (!e.getAsJsonObject().has("state") || "returning".equals(ShopRoutes.text(e.getAsJsonObject(), "state"))) {
                return true;
            }
        }
        return false;
    }

    /** Whether the shop has refunded some of the order (a refund agreed). */
    private static boolean refundAgreed(JsonObject trade) {
        for (JsonElement e : trade.has("refunds") ? trade.getAsJsonArray("refunds") : new JsonArray()) {
            if ("agreed".equals(ShopRoutes.text(e.getAsJsonObject(), "state"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * An order whose goods the shop has all refunded (its refunds not refused, none waiting, take
     * each line's money) is closed, as a cancelled order reads (99, 已关闭); its state before is
     * kept (stateBeforeRefunds) and comes back when those refunds are taken off it again.
     */
    private static void closeRefunded(JsonObject trade) {
        JsonObject main = trade.getAsJsonObject("main_order_info");
        boolean refunded = main != null && refundAgreed(trade) && !refundWaiting(trade) && !leftToRefund(trade);
        if (refunded && !trade.has("stateBeforeRefunds")) {
            JsonObject before = new JsonObject();
            before.add("state", main.get("state"));
            before.add("state_desc", main.get("state_desc"));
            trade.add("stateBeforeRefunds", before);
            main.addProperty("state", 99);
            main.addProperty("state_desc", "已关闭");
        } else if (!refunded && trade.has("stateBeforeRefunds")) {
            JsonObject before = trade.remove("stateBeforeRefunds").getAsJsonObject();
            main.add("state", before.get("state"));
            main.add("state_desc", before.get("state_desc"));
        }
    }

    /**
     * Each goods line names the last refund of it not refused (refund_id) and its state: 退款中
     * until the shop agreed, then 退款成功.
     */
    private static void refundLines(JsonObject trade) {
        JsonArray items = trade.has("item_info") ? trade.getAsJsonArray("item_info") : new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            item.remove("refund_state_desc");
            item.remove("refund_id");
            for (JsonElement e : trade.has("refunds") ? trade.getAsJsonArray("refunds") : new JsonArray()) {
                JsonObject refund = e.getAsJsonObject();
                String state = ShopRoutes.text(refund, "state");
                for (JsonElement l : "refused".equals(state) ? new JsonArray() : refund.getAsJsonArray("refundOrderItems")) {
                    if (number(l.getAsJsonObject(), "orderItemId") == i + 1) {
                        item.addProperty("refund_state_desc", "agreed".equals(state) ? "退款成功" : "退款中");
                        item.add("refund_id", refund.get("refundNo"));
                    }
                }
            }
        }
    }

    /**
     * The shop's actions on an order as its state allows (the detail's console): waiting for payment
     * (3) change price and cancel; to ship (5) ship, delay (a period order, whose first item's extra
     * names its issue), refund and print; shipped (6) extend the receipt (once; not a self-fetch
     * order, express type 1, whose buyer has fetched it), refund and print; done (100) refund and
     * print; closed (99) print. An order with a refund also shows it. 退款 is offered only while
     * some money of its goods is left to refund (as remainRefundGoods counts it).
     */
    private static JsonArray operations(JsonObject trade) {
        JsonObject main = trade.getAsJsonObject("main_order_info");
        long orderState = main == null || !main.has("state") ? 0 : main.get("state").getAsLong();
        List<String> codes = new ArrayList<>();
        if (orderState == 3) {
            codes.add("change_price");
            codes.add("cancel");
        } else if (orderState == 5) {
            codes.add("delivery");
            JsonArray items = trade.has("item_info") ? trade.getAsJsonArray("item_info") : new JsonArray();
            JsonElement extra = items.size() == 0 ? null : items.get(0).getAsJsonObject().get("extra");
            if (extra != null && extra.getAsString().contains("\"issue\"")) {
                codes.add("delay_delivery");
            }
        } else if (orderState == 6 && number(main, "express_type") != 1 && !trade.has("receiveExtended")) {
            codes.add("delay_receive");
        }
        if ((orderState == 5 || orderState == 6 || orderState == 100) && leftToRefund(trade)) {
            codes.add("refund");
        }
        if (trade.has("refunds") && trade.getAsJsonArray("refunds").size() > 0) {
            codes.add("view_refund_order");
        }
        if (orderState == 5 || orderState == 6 || orderState == 100 || orderState == 99) {
            codes.add("print_order");
        }
        JsonArray operations = new JsonArray();
        for (String code : codes) {
            JsonObject o = new JsonObject();
            o.addProperty("code", code);
            o.addProperty("text", OPERATION_TEXTS.get(code));
            o.addProperty("type", "operation");
            operations.add(o);
        }
        return operations;
    }

    /** Whether some goods line has money that the order's refunds not refused have not taken. */
    private static boolean leftToRefund(JsonObject trade) {
        JsonArray items = trade.has("item_info") ? trade.getAsJsonArray("item_info") : new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            long left = number(item, "unit_price") * (item.has("num") ? number(item, "num") : 1000) / 1000;
            if (left - refunded(trade, i, "refundFee") > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * A paid cash-register order in the list shape, kept on the order so changes stick: done (100),
     * sold in the shop (sale_way 1), of its shop (kdt_id) at its time (create_time), its items by
     * productName, salePrice (what each sold for), originPrice and amount.
     */
    private static JsonObject paidTrade(JsonObject placed) {
        if (!placed.has("trade")) {
            JsonObject main = new JsonObject();
            main.addProperty("order_no", ShopRoutes.text(placed, "order_no"));
            main.addProperty("state", 100);
            main.addProperty("state_desc", "已完成");
            main.addProperty("sale_way", 1);
            main.addProperty("buy_way", buyWay(placed));
            main.addProperty("kdt_id", number(placed, "kdt_id"));
            main.addProperty("create_time", number(placed, "create_time"));
            for (String zero : new String[]{"order_type", "express_type", "order_goods_type", "activity_type"}) {
                main.addProperty(zero, 0);
            }
            JsonObject payment = new JsonObject();
            payment.addProperty("payment", number(placed, "payment"));
            JsonArray items = new JsonArray();
            JsonElement lines = placed.get("items");
            if (lines != null && lines.isJsonPrimitive()) {
                lines = new com.google.gson.JsonParser().parse(lines.getAsString());
            }
            for (JsonElement i : lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray()) {
                JsonObject line = i.getAsJsonObject();
                JsonObject item = new JsonObject();
                item.addProperty("title", ShopRoutes.text(line, "productName"));
                item.addProperty("unit_price", number(line, "salePrice"));
                item.addProperty("origin_unit_price", number(line, "originPrice"));
                item.addProperty("num", line.has("amount") ? number(line, "amount") * 1000 : 1000);
                item.addProperty("pricing_strategy", number(line, "pricingStrategy"));
                item.addProperty("is_present", false);
                item.addProperty("sku_id", number(line, "productSkuId"));
                item.addProperty("sku_code", ShopRoutes.text(line, "skuNo"));
                item.addProperty("goods_id", number(line, "goodsId"));
                item.addProperty("sku_desc", ShopRoutes.text(line, "specifications"));
                item.addProperty("unit", ShopRoutes.text(line, "unit"));
                items.add(item);
            }
            JsonObject trade = new JsonObject();
            trade.add("main_order_info", main);
            trade.add("payment_info", payment);
            trade.add("item_info", items);
            placed.add("trade", trade);
        }
        return placed.getAsJsonObject("trade");
    }

    /**
     * The pay way (the trade filter's ids) of an order paid at the register, by its first successful
     * payment: cash 201, prepaid card 600007, a marked payment 600004, a scanned code 600001; an
     * order uploaded from the device was paid in cash.
     */
    private static long buyWay(JsonObject placed) {
        JsonElement pays = placed.get("pays");
        for (JsonElement e : pays != null && pays.isJsonArray() ? pays.getAsJsonArray() : new JsonArray()) {
            JsonObject pay = e.getAsJsonObject();
            if ("SUCCESS".equals(ShopRoutes.text(pay, "status"))) {
                String type = ShopRoutes.text(pay, "payType");
                return "CASH".equals(type) ? 201 : "VALUE_CARD".equals(type) ? 600007 : type.startsWith("MARK_") ? 600004 : 600001;
            }
        }
        return 201;
    }

    private static long number(JsonObject o, String key) {
        String text = ShopRoutes.text(o, key);
        return text.isEmpty() ? 0 : (long) Double.parseDouble(text);
    }

    private static String orderNo(JsonObject trade) {
        JsonObject main = trade.getAsJsonObject("main_order_info");
        return main == null || !main.has("order_no") ? "" : main.get("order_no").getAsString();
    }

    private JsonObject find(String orderNo) {
        if (orderNo == null) {
            return null;
        }
        for (JsonElement e : trades()) {
            if (orderNo.equals(orderNo(e.getAsJsonObject())) || gift(e.getAsJsonObject(), orderNo) != null) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A gift order's gifts (child_info's child_info_list_detail); none for another order. */
    private static JsonArray gifts(JsonObject trade) {
        JsonObject children = trade.getAsJsonObject("child_info");
        return children == null ? new JsonArray() : children.getAsJsonArray("child_info_list_detail");
    }

    /** The gift (child_info's entry) of a gift order by the gift's own order number, or null. */
    private static JsonObject gift(JsonObject trade, String orderNo) {
        for (JsonElement e : gifts(trade)) {
            if (orderNo.equals(ShopRoutes.text(e.getAsJsonObject(), "order_no"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The trade as answered: while a refund of it waits for the shop, its state reads 退款中. */
    private static JsonObject answered(JsonObject trade) {
        if (!refundWaiting(trade)) {
            return trade;
        }
        JsonObject copy = trade.deepCopy();
        copy.getAsJsonObject("main_order_info").addProperty("state_desc", "退款中");
        return copy;
    }

    /**
     * {"items": [...]} of one page, latest first. search_field matches the order number or an item
     * title; order_state and sale_way, when sent, must equal the trade's state and sale_way; order
     * state 600001 (being refunded) asks for the trades with a refund waiting; has_star, when sent,
     * asks for the trades with the shop's stars (true) or without (false). buy_way, express_type and
     * store_id (a shop of the account: the trade's kdt_id), when sent, must equal the trade's own;
     * cashier_id, the cashier who took an order at the cash register; start_time and end_time bound
     * its create_time; feedback_state 600001 asks for the trades with a refund waiting, 250 for
     * those with a refund done.
     */
    private Reply search(Request r) {
        String keyword = r.param("search_field", "").trim();
        String hasStar = r.param("has_star", "");
        long orderState = r.longParam("order_state", -1);
        long saleWay = r.longParam("sale_way", -1);
        long cashierId = r.longParam("cashier_id", -1);
        long startTime = r.longParam("start_time", -1);
        long endTime = r.longParam("end_time", -1);
        long feedbackState = r.longParam("feedback_state", -1);
        JsonArray matched = new JsonArray();
        JsonArray all = trades();
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject t = all.get(i).getAsJsonObject();
            JsonObject main = t.getAsJsonObject("main_order_info");
            if (orderState == 600001 ? !refundWaiting(t)
                    : orderState >= 0 && (main == null || !main.has("state") || main.get("state").getAsLong() != orderState)) {
                continue;
            }
            if (saleWay >= 0 && (main == null || !main.has("sale_way") || main.get("sale_way").getAsLong() != saleWay)) {
                continue;
            }
            if (!sent(r, "buy_way", main, "buy_way") || !sent(r, "express_type", main, "express_type") || !sent(r, "store_id", main, "kdt_id")) {
                continue;
            }
            if (cashierId >= 0 && cashierId != cashier(orderNo(t))) {
                continue;
            }
            long created = main == null ? 0 : number(main, "create_time");
            if (startTime >= 0 && created < startTime || endTime >= 0 && created > endTime) {
                continue;
            }
            if (feedbackState == 600001 && !refundWaiting(t) || feedbackState == 250 && !refundAgreed(t)) {
                continue;
            }
            if (!keyword.isEmpty() && !matches(t, keyword)) {
                continue;
            }
            JsonObject remark = t.getAsJsonObject("remark_info");
            if (!hasStar.isEmpty() && Boolean.parseBoolean(hasStar) != (remark != null && number(remark, "seller_star") > 0)) {
                continue;
            }
            matched.add(answered(t));
        }
        int size = Math.max(1, r.intParam("page_size", 20));
        int page = Math.max(1, r.intParam("page_no", 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < matched.size() && i < page * size; i++) {
            items.add(matched.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("total", matched.size());
        return Reply.gateway(o);
    }

    /** Whether the filter's value (none sent: any) equals the trade's own field of that name. */
    private static boolean sent(Request r, String param, JsonObject main, String field) {
        long value = r.longParam(param, -1);
        return value < 0 || main != null && main.has(field) && main.get(field).getAsLong() == value;
    }

    /** The cashier (cashier_id, the account) who took an order at the cash register; 0 for another order. */
    private long cashier(String orderNo) {
        for (JsonElement e : state.sectionArray("saleOrders")) {
            if (orderNo.equals(ShopRoutes.text(e.getAsJsonObject(), "order_no"))) {
                return number(e.getAsJsonObject(), "cashier_id");
            }
        }
        return 0;
    }

    private static boolean matches(JsonObject trade, String keyword) {
        if (orderNo(trade).contains(keyword)) {
            return true;
        }
        JsonArray items = trade.has("item_info") ? trade.getAsJsonArray("item_info") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (item.has("title") && item.get("title").getAsString().contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private Reply get(Request r) {
        JsonObject t = find(r.param("order_no"));
        return t == null ? Reply.gatewayError(101500001, "订单不存在") : Reply.gateway(answered(t));
    }

    /**
     * The sale order (SaleOrderVO, camel-case names) of a trade: its number and items, each item
     * priced by count with its unit price as sale price and their product as its line total; the
     * lines' total at their original prices, and the trade's payment as paid and received.
     */
    private Reply saleOrder(Request r) {
        JsonObject t = find(r.param("order_no"));
        if (t == null || !state.sectionArray("trades").contains(t)) {
            return placedSaleOrder(r.param("order_no"));
        }
        JsonObject o = new JsonObject();
        o.addProperty("orderNo", orderNo(t));
        JsonArray items = new JsonArray();
        JsonArray infos = t.has("item_info") ? t.getAsJsonArray("item_info") : new JsonArray();
        long originAmount = 0;
        for (int i = 0; i < infos.size(); i++) {
            JsonObject info = infos.get(i).getAsJsonObject();
            JsonObject item = new JsonObject();
            long num = info.has("num") ? info.get("num").getAsLong() : 1000;
            item.addProperty("pricingStrategy", info.has("pricing_strategy") ? info.get("pricing_strategy").getAsInt() : 0);
            item.addProperty("salePrice", number(info, "unit_price"));
            item.addProperty("amount", num / 1000);
            item.addProperty("realPrice", number(info, "unit_price") * num / 1000);
            originAmount += (info.has("origin_unit_price") ? number(info, "origin_unit_price") : number(info, "unit_price")) * num / 1000;
            item.addProperty("goodsId", i + 1);
            item.addProperty("productName", info.has("title") ? info.get("title").getAsString() : "");
            item.addProperty("specifications", info.has("sku_desc") ? info.get("sku_desc").getAsString() : "");
            item.addProperty("unit", info.has("unit") ? info.get("unit").getAsString() : "");
            items.add(item);
        }
        o.add("orderItemInfos", items);
        o.addProperty("originAmount", originAmount);
        o.addProperty("payment", number(t.getAsJsonObject("payment_info"), "payment"));
        o.addProperty("realAmount", number(t.getAsJsonObject("payment_info"), "payment"));
        return Reply.gateway(o);
    }

    /**
     * An order placed at the cash register (SaleRoutes' "saleOrders"): its items were posted in
     * SaleOrderVO's names already, each given its line total (realPrice: originAmount less
     * promotionAmount, as posted); with its payment, the amounts before and off it as the order
     * was posted (before it, else its lines' total), and the money received: each payment's cash
     * handed over (realPay, else its amount) with the change given, or what was paid when no
     * payment was recorded (an offline order uploaded).
     */
    private Reply placedSaleOrder(String orderNo) {
        for (JsonElement e : state.sectionArray("saleOrders")) {
            JsonObject placed = e.getAsJsonObject();
            if (orderNo != null && orderNo.equals(placed.get("order_no").getAsString())) {
                JsonObject o = new JsonObject();
                o.addProperty("orderNo", orderNo);
                o.addProperty("payment", placed.get("payment").getAsLong());
                if (placed.has("promotion_amount")) {
                    o.addProperty("promotionAmount", placed.get("promotion_amount").getAsLong());
                }
                JsonArray items = placed.getAsJsonArray("items").deepCopy();
                long originAmount = 0;
                for (JsonElement item : items) {
                    JsonObject line = item.getAsJsonObject();
                    long origin = line.has("originAmount") ? line.get("originAmount").getAsLong() : 0;
                    long off = line.has("promotionAmount") ? line.get("promotionAmount").getAsLong() : 0;
                    line.addProperty("realPrice", origin - off);
                    originAmount += origin;
                }
                o.add("orderItemInfos", items);
                o.addProperty("originAmount", placed.has("origin_amount") ? placed.get("origin_amount").getAsLong() : originAmount);
                JsonArray pays = placed.has("pays") ? placed.getAsJsonArray("pays") : new JsonArray();
                long received = pays.size() == 0 ? number(placed, "paid") : 0;
                long change = 0;
                for (JsonElement p : pays) {
                    JsonObject pay = p.getAsJsonObject();
                    if ("SUCCESS".equals(ShopRoutes.text(pay, "status"))) {
                        received += pay.has("realPay") ? number(pay, "realPay") : number(pay, "amount");
                        change += number(pay, "change");
                    }
                }
                o.addProperty("realAmount", received);
                o.addProperty("changeAmount", change);
                return Reply.gateway(o);
            }
        }
        return Reply.gatewayError(101500001, "订单不存在");
    }

    /** NormalLogisticBO {express_info: {order_no, packs}, address_info}. */
    private Reply expressInfo(Request r) {
        JsonObject t = find(r.param("order_no"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        JsonObject o = new JsonObject();
        o.add("express_info", expressOf(t));
        o.add("address_info", t.has("address_info") ? t.get("address_info") : new JsonObject());
        return Reply.gateway(o);
    }

    private static JsonObject expressOf(JsonObject trade) {
        if (!trade.has("express")) {
            JsonObject express = new JsonObject();
            express.addProperty("order_no", orderNo(trade));
            express.add("packs", new JsonArray());
            trade.add("express", express);
        }
        return trade.getAsJsonObject("express");
    }

    /**
     * The return addresses (RefundAddressListVO): the current shop's own, by its county's region,
     * then those added to it; the default is the last one added as default, else the shop's own.
     */
    private Reply returnAddresses(Request r) {
        JsonObject shop = state.currentShop(r);
        JsonArray added = shop.has("returnAddresses") ? shop.getAsJsonArray("returnAddresses") : new JsonArray();
        boolean addedDefault = false;
        for (JsonElement e : added) {
            addedDefault |= "1".equals(ShopRoutes.text(e.getAsJsonObject(), "is_default"));
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", "1");
        a.addProperty("contact_name", ShopRoutes.text(shop, "contactName"));
        a.addProperty("mobile", ShopRoutes.text(shop, "contactMobile"));
        a.addProperty("region_id", ShopRoutes.text(shop, "countyId"));
        a.addProperty("area", ShopRoutes.text(shop, "province") + ShopRoutes.text(shop, "city") + ShopRoutes.text(shop, "area"));
        a.addProperty("address", ShopRoutes.text(shop, "address"));
        a.addProperty("is_default", addedDefault ? "0" : "1");
        JsonArray list = new JsonArray();
        list.add(a);
        list.addAll(added);
        JsonObject o = new JsonObject();
        o.addProperty("total", list.size());
        o.add("list", list);
        return Reply.gateway(o);
    }

    /**
     * Adds a return address to the current shop (province, city, area, address, contact_name,
     * mobile, region_id), its default when is_return_default is 1. Answers {"is_success": true}.
     */
    private Reply createAddress(Request r) {
        JsonObject shop = state.currentShop(r);
        if (!shop.has("returnAddresses")) {
            shop.add("returnAddresses", new JsonArray());
        }
        JsonArray added = shop.getAsJsonArray("returnAddresses");
        boolean isDefault = r.intParam("is_return_default", 0) == 1;
        for (JsonElement e : isDefault ? added : new JsonArray()) {
            e.getAsJsonObject().addProperty("is_default", "0");
        }
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(added.size() + 2));
        a.addProperty("contact_name", r.param("contact_name", ""));
        a.addProperty("mobile", r.param("mobile", ""));
        a.addProperty("region_id", r.param("region_id", ""));
        a.addProperty("area", r.param("province", "") + r.param("city", "") + r.param("area", ""));
        a.addProperty("address", r.param("address", ""));
        a.addProperty("is_default", isDefault ? "1" : "0");
        added.add(a);
        return success();
    }

    /** The express companies by id (ExpressCompanyBO's data), the seed's "expressCompanies". */
    private Reply expressCompanies(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("data", state.sectionObject("expressCompanies"));
        return Reply.gateway(o);
    }

    /**
     * Ships the order: the form's express_no and express_id (or extend_param's {"express_no",
     * "express_id", "express_name"}) describe the pack, its company named by its id when no name
     * is sent; a pack, stamped with its time and send type and holding the order's items, is added
     * to the express info and the order's state becomes shipped (6, 已发货). A pack sent by express
     * shows its company as its way and waits for the courier; one sent without express goes without
     * logistics (send type 13), or by the shop itself (22) for an order delivered in the city
     * (express type 2). A gift, shipped under its own order number, is sent (have_expressed, its
     * express number and company) and its gift order is shipped once all its gifts are.
     */
    private Reply express(Request r) {
        JsonObject t = find(r.param("order_no"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        JsonObject extend = new JsonObject();
        String raw = r.param("extend_param", "");
        if (raw.startsWith("{")) {
            extend = new com.google.gson.JsonParser().parse(raw).getAsJsonObject();
        }
        JsonArray packs = expressOf(t).getAsJsonArray("packs");
        JsonObject pack = new JsonObject();
        pack.addProperty("pack_id", String.valueOf(packs.size() + 1));
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"express_no", "express_id", "express_name"}) {
            if (extend.has(key)) {
                detail.add(key, extend.get(key));
            } else if (!r.param(key, "").isEmpty()) {
                detail.addProperty(key, r.param(key));
            }
        }
        pack.add("express_detail", detail);
        pack.addProperty("use_express", r.param("use_express", "1"));
        boolean express = !"false".equals(r.param("use_express", "1"));
        long sendType = express ? 1 : number(t.getAsJsonObject("main_order_info"), "express_type") == 2 ? 22 : 13;
        pack.addProperty("send_type", sendType);
        if (express) {
            if (!detail.has("express_name")) {
                detail.addProperty("express_name", ShopRoutes.text(state.sectionObject("expressCompanies"), ShopRoutes.text(detail, "express_id")));
            }
            JsonObject transit = new JsonObject();
            transit.addProperty("state_desc", SHIPPED);
            detail.add("tansit_info", transit);
        }
        String company = ShopRoutes.text(detail, "express_name");
        pack.addProperty("send_type_desc", sendType == 1 ? (company.isEmpty() ? "快递发货" : company) : sendType == 13 ? "无需物流" : "商家自配送");
        pack.addProperty("express_time", System.currentTimeMillis());
        pack.add("items", t.has("item_info") ? t.getAsJsonArray("item_info").deepCopy() : new JsonArray());
        pack.addProperty("item_ids", r.param("item_ids", ""));
        packs.add(pack);
        JsonObject gift = gift(t, r.param("order_no"));
        if (gift != null) {
            gift.addProperty("have_expressed", true);
            gift.addProperty("stock_state", 1);
            gift.addProperty("express_no", ShopRoutes.text(detail, "express_no"));
            gift.addProperty("express_id", number(detail, "express_id"));
        }
        JsonObject main = t.getAsJsonObject("main_order_info");
        if (main != null && giftsSent(t)) {
            main.addProperty("state", 6);
            main.addProperty("state_desc", "已发货");
        }
        JsonObject o = new JsonObject();
        o.addProperty("packId", pack.get("pack_id").getAsString());
        o.addProperty("orderNo", orderNo(t));
        return Reply.gateway(o);
    }

    /** Whether each gift of the order (none for an order without gifts) has been sent. */
    private static boolean giftsSent(JsonObject trade) {
        for (JsonElement e : gifts(trade)) {
            if (!e.getAsJsonObject().get("have_expressed").getAsBoolean()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The shipment page of an order (ShipmentsBO): its express type, the receiver's address and its
     * items (ShipmentsGoodsBO, numbered from 1 as the packs' item_ids name them), each sent (delivery
     * state 1) once a pack holds it; a pack with no item ids holds them all.
     */
    private Reply shipmentPopups(Request r) {
        JsonObject t = find(r.param("order_no"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        JsonObject main = t.getAsJsonObject("main_order_info");
        List<String> sentIds = new ArrayList<>();
        boolean allSent = false;
        for (JsonElement e : expressOf(t).getAsJsonArray("packs")) {
            String ids = ShopRoutes.text(e.getAsJsonObject(), "item_ids").replaceAll("[\\[\\] ]", "");
            allSent |= ids.isEmpty();
            sentIds.addAll(java.util.Arrays.asList(ids.split(",")));
        }
        JsonArray items = new JsonArray();
        JsonArray infos = t.has("item_info") ? t.getAsJsonArray("item_info") : new JsonArray();
        for (int i = 0; i < infos.size(); i++) {
            JsonObject info = infos.get(i).getAsJsonObject();
            String id = String.valueOf(i + 1);
            boolean sent = allSent || sentIds.contains(id);
            JsonObject item = new JsonObject();
            item.addProperty("tc_order_item_id", id);
            item.addProperty("goods_id", ShopRoutes.text(info, "goods_id"));
            item.addProperty("sku_id", ShopRoutes.text(info, "sku_id"));
            item.addProperty("title", ShopRoutes.text(info, "title"));
            item.addProperty("price", number(info, "unit_price"));
            item.addProperty("num", String.valueOf(info.has("num") ? number(info, "num") / 1000 : 1));
            if (!ShopRoutes.text(info, "sku_desc").isEmpty()) {
                JsonObject sku = new JsonObject();
                sku.addProperty("k", "规格");
                sku.addProperty("v", ShopRoutes.text(info, "sku_desc"));
                JsonArray skus = new JsonArray();
                skus.add(sku);
                item.add("sku", skus);
            }
            JsonObject goods = new JsonObject();
            goods.addProperty("title", ShopRoutes.text(info, "title"));
            goods.addProperty("goods_no", ShopRoutes.text(info, "sku_code"));
            goods.addProperty("img_url", "");
            item.add("goods_info", goods);
            item.addProperty("sent", sent);
            item.addProperty("delivery_state", sent ? 1 : 0);
            item.addProperty("delivery_state_desc", sent ? "已发货" : "待发货");
            items.add(item);
        }
        JsonObject o = new JsonObject();
        o.addProperty("express_type", ShopRoutes.text(main, "express_type"));
        o.addProperty("order_type", ShopRoutes.text(main, "order_type"));
        o.addProperty("activity_type", ShopRoutes.text(main, "activity_type"));
        o.addProperty("allowNoExpressSend", true);
        JsonObject receiver = t.getAsJsonObject("order_address_info");
        if (receiver != null && receiver.has("delivery_street")) {
            JsonObject address = new JsonObject();
            address.addProperty("province", ShopRoutes.text(receiver, "delivery_province"));
            address.addProperty("city", ShopRoutes.text(receiver, "delivery_city"));
            address.addProperty("county", ShopRoutes.text(receiver, "delivery_district"));
            address.addProperty("address_detail", ShopRoutes.text(receiver, "delivery_street"));
            address.addProperty("user_name", ShopRoutes.text(receiver, "receiver_name"));
            address.addProperty("tel", ShopRoutes.text(receiver, "receiver_tel"));
            o.add("order_address", address);
        }
        o.add("items", items);
        return Reply.gateway(o);
    }

    /** The period (first item's extra) of a period order, or null. */
    private static JsonObject period(JsonObject trade) {
        JsonArray items = trade.has("item_info") ? trade.getAsJsonArray("item_info") : new JsonArray();
        String extra = items.size() == 0 ? "" : ShopRoutes.text(items.get(0).getAsJsonObject(), "extra");
        JsonObject period = extra.startsWith("{") ? new com.google.gson.JsonParser().parse(extra).getAsJsonObject() : null;
        return period != null && period.has("issue") ? period : null;
    }

    /**
     * Where a period order's issue (tid) can be postponed to: the next issue, periodDays after its
     * planned day ([{delayed_issue, plan_express_time: "yyyy-MM-dd"}]).
     */
    private Reply delayList(Request r) {
        JsonObject t = find(r.param("tid"));
        JsonObject period = t == null ? null : period(t);
        if (period == null) {
            return Reply.gatewayError(101500005, "该订单不是周期购订单");
        }
        long next = period.get("planExpressTime").getAsLong() + period.get("periodDays").getAsLong() * 24 * 3600 * 1000;
        JsonObject delay = new JsonObject();
        delay.addProperty("delayed_issue", period.get("issue").getAsInt() + 1);
        delay.addProperty("plan_express_time", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(next)));
        JsonArray list = new JsonArray();
        list.add(delay);
        return Reply.gateway(list);
    }

    /**
     * Postpones a period order's issue to delay_issue: its planned day moves on by periodDays for
     * each issue, and the period is marked delayed. Answers {"is_success": true}.
     */
    private Reply delay(Request r) {
        JsonObject t = find(r.param("tid"));
        JsonObject period = t == null ? null : period(t);
        if (period == null) {
            return Reply.gatewayError(101500005, "该订单不是周期购订单");
        }
        int issues = r.intParam("delay_issue", 0) - period.get("issue").getAsInt();
        if (issues <= 0) {
            return Reply.gatewayError(101500006, "延期期数无效");
        }
        period.addProperty("planExpressTime", period.get("planExpressTime").getAsLong()
                + issues * period.get("periodDays").getAsLong() * 24 * 3600 * 1000);
        period.addProperty("isDelay", 1);
        t.getAsJsonArray("item_info").get(0).getAsJsonObject().addProperty("extra", period.toString());
        return success();
    }

    /** Closes an order waiting for payment (tid): its state becomes closed (99). Answers {"is_success": true}. */
    private Reply cancelBill(Request r) {
        JsonObject t = find(r.param("tid"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        JsonObject main = t.getAsJsonObject("main_order_info");
        if (number(main, "state") != 3) {
            return Reply.gatewayError(101500008, "只能取消待付款的订单");
        }
        main.addProperty("state", 99);
        main.addProperty("state_desc", "已关闭");
        main.addProperty("close_reason", r.intParam("close_reason", 0));
        return success();
    }

    /** Extends the receipt of a shipped order (tid), once. Answers {"is_success": true}. */
    private Reply extendReceipt(Request r) {
        JsonObject t = find(r.param("tid"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        if (number(t.getAsJsonObject("main_order_info"), "state") != 6 || t.has("receiveExtended")) {
            return Reply.gatewayError(101500007, "该订单不能延长收货");
        }
        t.addProperty("receiveExtended", true);
        return success();
    }

    /**
     * Stores a refund made at the till on its source order and answers it (RefundOrderVO's
     * camel-case fields): its lines as sent, each with its goods' unit, the order's pay way and the
     * time made (createTime). Made by the shop itself, it is done at once: agreed (madeAtTill).
     */
    private Reply createRefund(Request r) {
        JsonObject t = find(r.param("source_order_no"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        if (r.param("reason", "").isEmpty()) {
            return Reply.gatewayError(101500002, "请选择退款原因");
        }
        if (!t.has("refunds")) {
            t.add("refunds", new JsonArray());
        }
        JsonArray refunds = t.getAsJsonArray("refunds");
        JsonObject refund = new JsonObject();
        refund.addProperty("refundNo", "R" + orderNo(t) + "-" + (refunds.size() + 1));
        refund.addProperty("sourceOrderNo", orderNo(t));
        refund.addProperty("refundFee", r.longParam("refund_fee", 0));
        refund.addProperty("refundType", r.intParam("refund_type", 0));
        refund.addProperty("reason", r.param("reason"));
        refund.addProperty("remark", r.param("remark", ""));
        String raw = r.param("refund_order_items", "");
        JsonArray lines = raw.startsWith("[") ? new com.google.gson.JsonParser().parse(raw).getAsJsonArray() : new JsonArray();
        JsonArray infos = t.has("item_info") ? t.getAsJsonArray("item_info") : new JsonArray();
        for (JsonElement e : lines) {
            int index = (int) number(e.getAsJsonObject(), "orderItemId") - 1;
            if (index >= 0 && index < infos.size()) {
                e.getAsJsonObject().addProperty("unit", ShopRoutes.text(infos.get(index).getAsJsonObject(), "unit"));
            }
        }
        refund.add("refundOrderItems", lines);
        refund.addProperty("payWayName", PAY_WAY_NAMES.getOrDefault(number(t.getAsJsonObject("main_order_info"), "buy_way"), ""));
        // the way asked for: money only (mode 1, demand 1), or the goods back too (mode 0, demand 2)
        refund.addProperty("demand", r.intParam("mode", 0) == 1 ? 1 : 2);
        refund.addProperty("state", "agreed");
        refund.addProperty("madeAtTill", true);
        refund.addProperty("createTime", System.currentTimeMillis());
        refunds.add(refund);
        addReturnOrder(r, t, refund);
        return Reply.gateway(refund);
    }

    /**
     * The goods a refund takes back (its items with a count or weight) become a return order of the
     * stock ("stock"."returnOrders", RefundOrderDTO's fields), waiting to be put back into stock;
     * a refund of money only returns no goods.
     */
    private void addReturnOrder(Request r, JsonObject trade, JsonObject refund) {
        String raw = r.param("refund_order_items", "");
        JsonArray lines = raw.startsWith("[") ? new com.google.gson.JsonParser().parse(raw).getAsJsonArray() : new JsonArray();
        JsonArray infos = trade.has("item_info") ? trade.getAsJsonArray("item_info") : new JsonArray();
        JsonArray items = new JsonArray();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            long returned = number(line, "refundAmount") * 1000 + number(line, "refundWeight");
            if (returned <= 0) {
                continue;
            }
            int index = (int) number(line, "orderItemId") - 1;
            JsonObject info = index >= 0 && index < infos.size() ? infos.get(index).getAsJsonObject() : new JsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("skuId", number(line, "productSkuId"));
            item.addProperty("skuNo", ShopRoutes.text(line, "skuNo"));
            item.addProperty("skuName", ShopRoutes.text(line, "productName"));
            // spec and unit as the sale's line has them (sku_desc, unit), else as its goods have them
            JsonObject goods = StockRoutes.item(state, ShopRoutes.text(line, "skuNo"), number(line, "productSkuId"));
            String spec = ShopRoutes.text(info, "sku_desc");
            String unit = ShopRoutes.text(info, "unit");
            item.addProperty("skuSpec", spec.isEmpty() ? ShopRoutes.text(goods, "specifications") : spec);
            item.addProperty("skuUnit", unit.isEmpty() ? ShopRoutes.text(goods, "unit") : unit);
            item.addProperty("returnNum", returned);
            item.addProperty("totalSell", info.has("num") ? info.get("num").getAsLong() : returned);
            item.addProperty("isCheckLock", false);
            items.add(item);
        }
        if (items.size() == 0) {
            return;
        }
        JsonObject stock = state.sectionObject("stock");
        if (!stock.has("returnOrders")) {
            stock.add("returnOrders", new JsonArray());
        }
        JsonArray returnOrders = stock.getAsJsonArray("returnOrders");
        State.Account operator = state.currentAccount(r);
        JsonObject order = new JsonObject();
        order.addProperty("id", returnOrders.size() + 1);
        order.addProperty("kdtId", state.session(r).kdtId);
        order.addProperty("refundOrderNo", refund.get("refundNo").getAsString());
        order.addProperty("sourceOrderNo", orderNo(trade));
        order.addProperty("bizOperatorId", operator == null ? 0 : operator.id);
        order.addProperty("bizOperatorName", r.param("operator_name", operator == null ? "" : operator.nickName));
        order.addProperty("createdAt", System.currentTimeMillis());
        order.addProperty("returnTime", System.currentTimeMillis());
        order.addProperty("updatedAt", System.currentTimeMillis());
        order.addProperty("version", 1);
        order.addProperty("isCheckLock", false);
        order.add("returnOrderItems", items);
        returnOrders.add(order);
    }

    private Reply refundBySource(Request r) {
        JsonObject t = find(r.param("source_order_no"));
        if (t == null || !t.has("refunds") || t.getAsJsonArray("refunds").size() == 0) {
            return Reply.gatewayError(101500003, "退款单不存在");
        }
        JsonArray refunds = t.getAsJsonArray("refunds");
        return Reply.gateway(refunds.get(refunds.size() - 1));
    }

    /** What the order's refunds not refused take of its line at that index (their lines' field summed). */
    private static long refunded(JsonObject trade, int index, String field) {
        long sum = 0;
        for (JsonElement e : trade.has("refunds") ? trade.getAsJsonArray("refunds") : new JsonArray()) {
            if (!"refused".equals(ShopRoutes.text(e.getAsJsonObject(), "state"))) {
                for (JsonElement l : e.getAsJsonObject().getAsJsonArray("refundOrderItems")) {
                    if (number(l.getAsJsonObject(), "orderItemId") == index + 1) {
                        sum += number(l.getAsJsonObject(), field);
                    }
                }
            }
        }
        return sum;
    }

    /**
     * The order's goods that can be refunded (RefundGoods' camel-case fields): of each line, the
     * count and money that its refunds not refused have not taken yet.
     */
    private Reply remainRefundGoods(Request r) {
        JsonObject t = find(r.param("order_no"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        JsonArray goods = new JsonArray();
        JsonArray items = t.has("item_info") ? t.getAsJsonArray("item_info") : new JsonArray();
        for (int i = 0; i < items.size(); i++) {
            JsonObject item = items.get(i).getAsJsonObject();
            long num = item.has("num") ? item.get("num").getAsLong() : 1000;
            long price = item.has("unit_price") ? item.get("unit_price").getAsLong() : 0;
            long refundedAmount = refunded(t, i, "refundAmount");
            long refundedMoney = refunded(t, i, "refundFee");
            JsonObject g = new JsonObject();
            g.addProperty("orderItemId", i + 1);
            g.addProperty("productName", item.has("title") ? item.get("title").getAsString() : "");
            g.addProperty("salePrice", price);
            g.addProperty("amount", num / 1000);
            long remainMoney = price * num / 1000 - refundedMoney;
            // a line whose money is all refunded (money only, no count sent) has no count left
            g.addProperty("remainAmount", remainMoney > 0 ? num / 1000 - refundedAmount : 0);
            g.addProperty("remainMoney", remainMoney);
            g.addProperty("productSkuId", item.has("sku_id") ? item.get("sku_id").getAsLong() : 0);
            g.addProperty("skuNo", item.has("sku_code") ? item.get("sku_code").getAsString() : "");
            g.addProperty("goodsId", item.has("goods_id") ? item.get("goods_id").getAsLong() : 0);
            goods.add(g);
        }
        return Reply.gatewayList(goods);
    }

    /**
     * Where a refund's money went, by the order's pay way (buy_way): paid in cash (201) refund mode 1,
     * by a marked payment (600004) mode 2, any other way mode 0, back to that way (refund_fee_go)
     * with the steps the refund went through, newest first (refund_fee_flow_list): made by the shop
     * (商家发起退款) or asked by the buyer (买家申请退款), the goods agreed to be taken back
     * (商家同意退货), refunded (退款成功). Its update time is its last step's.
     */
    private static JsonObject fund(JsonObject trade, JsonObject refund) {
        long buyWay = number(trade.getAsJsonObject("main_order_info"), "buy_way");
        JsonArray steps = new JsonArray();
        if ("agreed".equals(ShopRoutes.text(refund, "state"))) {
            steps.add(step("退款成功", number(refund, refund.has("decidedTime") ? "decidedTime" : "createTime")));
        }
        if (refund.has("returnAgreedTime")) {
            steps.add(step("商家同意退货", number(refund, "returnAgreedTime")));
        }
        steps.add(step(refund.has("madeAtTill") ? "商家发起退款" : "买家申请退款", number(refund, "createTime")));
        JsonObject fund = new JsonObject();
        fund.addProperty("refund_no", refund.get("refundNo").getAsString());
        fund.addProperty("refund_id", refund.get("refundNo").getAsString());
        fund.addProperty("refund_type", refund.get("reason").getAsString());
        fund.addProperty("refund_fee", refund.get("refundFee").getAsLong());
        int mode = buyWay == 201 ? 1 : buyWay == 600004 ? 2 : 0;
        fund.addProperty("refund_mode", mode);
        if (mode == 0) {
            fund.addProperty("refund_fee_go", PAY_WAY_NAMES.getOrDefault(buyWay, ""));
            fund.add("refund_fee_flow_list", steps);
        }
        fund.add("update_time", steps.get(0).getAsJsonObject().get("time"));
        return fund;
    }

    /** A step of a refund's money ({status, time}). */
    private static JsonObject step(String status, long time) {
        JsonObject step = new JsonObject();
        step.addProperty("status", status);
        step.addProperty("time", time);
        return step;
    }

    /** Where the money of each refund of the order not refused went (RefundWhereMoneyVO's fields). */
    private Reply fundList(Request r) {
        JsonObject t = find(r.param("order_no"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        JsonArray funds = new JsonArray();
        JsonArray refunds = t.has("refunds") ? t.getAsJsonArray("refunds") : new JsonArray();
        for (JsonElement e : refunds) {
            if (!"refused".equals(ShopRoutes.text(e.getAsJsonObject(), "state"))) {
                funds.add(fund(t, e.getAsJsonObject()));
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", funds.size());
        o.add("refund_funds", funds);
        return Reply.gateway(o);
    }

    private JsonObject refund(String refundId) {
        for (JsonElement e : trades()) {
            JsonObject t = e.getAsJsonObject();
            JsonArray refunds = t.has("refunds") ? t.getAsJsonArray("refunds") : new JsonArray();
            for (JsonElement f : refunds) {
                if (f.getAsJsonObject().get("refundNo").getAsString().equals(refundId)) {
                    return f.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * A refund's detail (RefundDetailVO): its order info with the refund's state as status
     * (等待商家处理 until the shop decides, then 退款成功 or 商家已拒绝; a refund with the goods back
     * waits for them once the shop agreed to take them back, 等待买家退货, then 退款成功 or 商家拒绝收货;
     * one made at the till reads 退款成功),
     * its way (demand), version 1; where its money went unless refused; while it waits, the shop's
     * two actions: agree (agree_buyer_refund, or agree_return_goods with the goods back) and refuse
     * (refuse_buyer_refund); while the goods are awaited, confirm_goods_refund and
     * refuse_receive_goods. Its refund_status: 10 waiting, 20 refused, 30 goods awaited, 50 closed
     * (the goods refused), 60 refunded; its history (consult_message_info_list), newest first.
     * Its goods (refund_order_item_infos): each line it refunds as the order sold it (title,
     * sku_desc, img_url, unit_price, num, pricing_strategy) with what it refunds (refund_num in
     * thousandths, refund_fee); goods_status (RefundReceiveStatusEnum's codes): money only 0 (no
     * goods to receive), the goods back 1 (not received) until the shop has them, 2 once agreed
     * (received at its address, or at the till); phone: the buyer's, from the order (its buyer's
     * phone, else its receiver's).
     */
    private Reply refundDetail(Request r) {
        JsonObject refund = refund(r.param("refund_id", ""));
        if (refund == null) {
            return Reply.gatewayError(101500003, "退款单不存在");
        }
        JsonObject info = new JsonObject();
        info.addProperty("refund_id", refund.get("refundNo").getAsString());
        info.addProperty("order_no", refund.get("sourceOrderNo").getAsString());
        info.addProperty("refund_fee", refund.get("refundFee").getAsLong());
        info.addProperty("reason", refund.get("reason").getAsString());
        String state = ShopRoutes.text(refund, "state");
        boolean goods = refund.get("demand").getAsInt() == 2;
        boolean returned = refund.has("returnAddress");
        info.addProperty("status", "agreed".equals(state) ? "退款成功"
                : "refused".equals(state) ? (returned ? "商家拒绝收货" : "商家已拒绝")
                : "returning".equals(state) ? "等待买家退货" : "等待商家处理");
        info.addProperty("demand", refund.get("demand").getAsInt());
        info.addProperty("refund_type", refund.get("refundType").getAsInt());
        info.addProperty("refund_status", "agreed".equals(state) ? 60 : "refused".equals(state) ? (returned ? 50 : 20)
                : "returning".equals(state) ? 30 : 10);
        info.addProperty("version", 1);
        info.addProperty("goods_status", !goods ? "0" : "agreed".equals(state) ? "2" : "1");
        JsonObject trade = find(refund.get("sourceOrderNo").getAsString());
        JsonObject buyer = trade.getAsJsonObject("buyer_info");
        JsonObject receiver = trade.getAsJsonObject("order_address_info");
        String phone = buyer == null ? "" : ShopRoutes.text(buyer, "buyer_phone");
        info.addProperty("phone", !phone.isEmpty() || receiver == null ? phone : ShopRoutes.text(receiver, "receiver_tel"));
        JsonArray items = trade.has("item_info") ? trade.getAsJsonArray("item_info") : new JsonArray();
        JsonArray lines = new JsonArray();
        for (JsonElement e : refund.getAsJsonArray("refundOrderItems")) {
            JsonObject line = e.getAsJsonObject();
            int index = (int) number(line, "orderItemId") - 1;
            JsonObject item = index >= 0 && index < items.size() ? items.get(index).getAsJsonObject() : new JsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("title", ShopRoutes.text(item, "title"));
            o.addProperty("sku_desc", ShopRoutes.text(item, "sku_desc"));
            o.addProperty("img_url", ShopRoutes.text(item, "img_url"));
            o.addProperty("unit_price", number(item, "unit_price"));
            o.addProperty("num", item.has("num") ? number(item, "num") : 1000);
            o.addProperty("pricing_strategy", number(item, "pricing_strategy"));
            o.addProperty("refund_num", number(line, "refundAmount") * 1000 + number(line, "refundWeight"));
            o.addProperty("refund_fee", number(line, "refundFee"));
            lines.add(o);
        }
        JsonArray operations = new JsonArray();
        String[][] actions = "returning".equals(state) ? new String[][]{{"confirm_goods_refund", "确认收货并退款"}, {"refuse_receive_goods", "拒绝收货"}}
                : refund.has("state") ? new String[0][]
                : goods ? new String[][]{{"agree_return_goods", "同意退货"}, {"refuse_buyer_refund", "拒绝退款"}}
                : new String[][]{{"agree_buyer_refund", "同意退款"}, {"refuse_buyer_refund", "拒绝退款"}};
        for (String[] op : actions) {
            JsonObject o = new JsonObject();
            o.addProperty("code", op[0]);
            o.addProperty("text", op[1]);
            operations.add(o);
        }
        JsonObject o = new JsonObject();
        o.add("refund_order_info", info);
        o.add("refund_order_item_infos", lines);
        if (!"refused".equals(ShopRoutes.text(refund, "state"))) {
            o.add("refund_fund", fund(trade, refund));
        }
        o.add("operation", operations);
        o.add("consult_message_info_list", consults(refund));
        return Reply.gateway(o);
    }

    /**
     * A refund's history ({status, time, desc, pic, role}), newest first: what the shop decided on
     * it and wrote to the buyer (role 3, kept as its "consults"), then the request: the buyer's
     * (role 2) or, made at the till, the shop's, with its reason.
     */
    private static JsonArray consults(JsonObject refund) {
        JsonArray list = new JsonArray();
        JsonArray kept = refund.has("consults") ? refund.getAsJsonArray("consults") : new JsonArray();
        for (int i = kept.size() - 1; i >= 0; i--) {
            list.add(kept.get(i));
        }
        boolean till = refund.has("madeAtTill");
        list.add(consult(till ? "发起退款" : refund.get("demand").getAsInt() == 2 ? "申请退货退款" : "申请仅退款",
                number(refund, "createTime"), "退款原因：" + ShopRoutes.text(refund, "reason"), new JsonArray(), till ? 3 : 2));
        return list;
    }

    private static JsonObject consult(String status, long time, String desc, JsonArray pic, int role) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("time", time);
        o.addProperty("desc", desc);
        o.add("pic", pic);
        o.addProperty("role", role);
        return o;
    }

    /** Adds the shop's (role 3) entry to the refund's history, now. */
    private static void addConsult(JsonObject refund, String status, String desc, JsonArray pic) {
        if (!refund.has("consults")) {
            refund.add("consults", new JsonArray());
        }
        refund.getAsJsonArray("consults").add(consult(status, System.currentTimeMillis(), desc, pic, 3));
    }

    /**
     * The shop's message on a refund (refund_id; content, attachments_json: the pictures' URLs as
     * a JSON array), kept in its history. Answers true.
     */
    private Reply sellerMessage(Request r) {
        JsonObject refund = refund(r.param("refund_id", ""));
        if (refund == null) {
            return Reply.gatewayError(101500003, "退款单不存在");
        }
        String pics = r.param("attachments_json", "");
        addConsult(refund, "留言", r.param("content", ""),
                pics.isEmpty() ? new JsonArray() : new JsonParser().parse(pics).getAsJsonArray());
        return Reply.gateway(true);
    }

    /**
     * The shop's decision on a buyer's request found by refund_id (its refundNo): it is kept as the
     * refund's "state", with its time (decidedTime); a refusal needs a remark. Agreeing to a refund
     * whose goods came back (confirm_goods_refund) refunds it, refusing them closes it; the decision
     * goes into its history with the remark. Answers {"is_success": true}.
     */
    private Reply decideRefund(Request r, String decision) {
        if ("refused".equals(decision) && r.param("remark", "").isEmpty()) {
            return Reply.gatewayError(101500002, "请填写拒绝说明");
        }
        JsonObject refund = refund(r.param("refund_id", ""));
        if (refund == null) {
            return Reply.gatewayError(101500003, "退款单不存在");
        }
        boolean returning = "returning".equals(ShopRoutes.text(refund, "state"));
        addConsult(refund, "agreed".equals(decision) ? (returning ? "确认收货并退款" : "同意退款") : (returning ? "拒绝收货" : "拒绝退款"),
                "agreed".equals(decision) ? "" : "拒绝说明：" + r.param("remark"), new JsonArray());
        refund.addProperty("state", decision);
        refund.addProperty("decidedTime", System.currentTimeMillis());
        refund.addProperty("remark", r.param("remark", refund.get("remark").getAsString()));
        return success();
    }

    /**
     * The shop takes a refund's goods back (refund_id) to the address sent (name, mobile, address,
     * post: its region): kept on the refund and in its history, which then waits for the goods
     * ("returning") from then (returnAgreedTime). Answers {"is_success": true}.
     */
    private Reply agreeReturnGoods(Request r) {
        JsonObject refund = refund(r.param("refund_id", ""));
        if (refund == null) {
            return Reply.gatewayError(101500003, "退款单不存在");
        }
        JsonObject address = new JsonObject();
        for (String key : new String[]{"name", "mobile", "address", "post"}) {
            address.addProperty(key, r.param(key, ""));
        }
        refund.add("returnAddress", address);
        addConsult(refund, "同意退货", "退货地址：" + r.param("name", "") + " " + r.param("mobile", "") + " " + r.param("address", ""), new JsonArray());
        refund.addProperty("state", "returning");
        refund.addProperty("returnAgreedTime", System.currentTimeMillis());
        return success();
    }

    /** The shop's stars on an order (tid, star 0 to 5, 0 none), kept as its remark_info's seller_star. */
    private Reply updateStar(Request r) {
        JsonObject t = find(r.param("tid"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        if (!t.has("remark_info")) {
            t.add("remark_info", new JsonObject());
        }
        t.getAsJsonObject("remark_info").addProperty("seller_star", r.longParam("star", 0));
        return success();
    }

    /**
     * A self-fetch order handed over without a code: its state becomes shipped (6, 已自提) and its
     * self-fetch code (VerifyRoutes' "verifyCodes") is fetched, handed over by hand (type 2, 手动核销)
     * by the signed-in account now. Answers {"status": 1}.
     */
    private Reply fetchWithoutCode(Request r) {
        JsonObject t = find(r.param("order_no"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        JsonObject main = t.getAsJsonObject("main_order_info");
        if (main != null) {
            main.addProperty("state", 6);
            main.addProperty("state_desc", "已自提");
        }
        JsonObject code = VerifyRoutes.selfFetchCode(state, orderNo(t));
        if (code != null && !VerifyRoutes.used(code)) {
            VerifyRoutes.markUsed(state, r, code);
            code.getAsJsonObject("detail").addProperty("type", 2);
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", 1);
        return Reply.gateway(o);
    }

    /**
     * A new price for the order (tid): its goods' total plus price_change plus post_fee (both in
     * yuan, e.g. "-2.0") becomes its payment, post_fee its postage; a payment below zero is
     * refused. The change is kept as the order's edit_goods price promotion (the goods' total as
     * old value, with the change as new value), from which the detail's 改价 dialog starts the next
     * change. Answers {"is_success": true}.
     */
    private Reply updatePrice(Request r) {
        JsonObject t = find(r.param("tid"));
        if (t == null) {
            return Reply.gatewayError(101500001, "订单不存在");
        }
        long goods = 0;
        JsonArray items = t.has("item_info") ? t.getAsJsonArray("item_info") : new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            goods += item.get("unit_price").getAsLong() * item.get("num").getAsLong() / 1000;
        }
        long postage = Math.round(Double.parseDouble(r.param("post_fee", "0")) * 100);
        long change = Math.round(Double.parseDouble(r.param("price_change", "0")) * 100);
        long payment = goods + change + postage;
        if (payment < 0) {
            return Reply.gatewayError(101500004, "支付金额不能小于0");
        }
        JsonObject pay = t.getAsJsonObject("payment_info");
        pay.addProperty("payment", payment);
        pay.addProperty("postage", postage);
        JsonObject edit = new JsonObject();
        edit.addProperty("change_type", "edit_goods");
        edit.addProperty("old_value", goods);
        edit.addProperty("new_value", goods + change);
        JsonArray promotions = new JsonArray();
        promotions.add(edit);
        t.add("price_order_promotions", promotions);
        return success();
    }

    /** {"is_success": true}, the answer of the trade actions. */
    private static Reply success() {
        JsonObject o = new JsonObject();
        o.addProperty("is_success", true);
        return Reply.gateway(o);
    }
}
