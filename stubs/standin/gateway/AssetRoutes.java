package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The asset module's endpoints (AssetService): account balance, bank cards (list, add, edit,
 * delete, supported banks), withdrawals and their records, deposits (online and offline with a
 * proof) and their records, payment details. State lives in the current shop's "asset" object
 * (seeded from the shop's "asset" entry when there is one): balance in cents, cards, withdraws,
 * deposits, bills. Its trades are the shop's orders (TradeRoutes' seeded trades and SaleRoutes' paid
 * orders).
 */
public class AssetRoutes {

    private static final String[][] BANKS = {{"1", "中国工商银行"}, {"2", "中国建设银行"}, {"3", "招商银行"}};

    private final State state;

    public AssetRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("GET", "youzan.pay.acctrans.account/1.0.1/get", this::profile);
        server.route("POST", "pay.customer.user.card.list/2.0.0/get", this::cards);
        server.route("POST", "pay.customer.user.card/2.0.0/add", this::addCard);
        server.route("POST", "pay.customer.user.card/2.0.0/update", this::updateCard);
        server.route("POST", "pay.customer.user.card/2.0.0/delete", this::deleteCard);
        server.route("POST", "pay.config.withdraw.supportbank/1.0.0/get", this::supportBanks);
        server.route("POST", "youzan.pay.withdraw/1.0.0/create", this::withdraw);
        server.route("POST", "youzan.pay.consumer.trade/1.0.0/query", this::trades);
        server.route("POST", "youzan.pay.payment.recharge/1.0.1/list", this::deposits);
        server.route("POST", "youzan.pay.payment.recharge/1.0.1/recharge", this::recharge);
        server.route("POST", "youzan.pay.payment.recharge/1.0.0/query", this::queryRecharge);
        server.route("POST", "youzan.pay.payment.recharge/1.0.0/voucher", this::voucher);
        server.route("POST", "youzan.pay.acctrans.bill.detail.get/1.0.1/list", this::bills);
    }

    private JsonObject asset(Request r) {
        JsonObject shop = state.currentShop(r);
        if (shop == null) {
            shop = new JsonObject();
        }
        if (!shop.has("asset")) {
            JsonObject a = new JsonObject();
            a.addProperty("balance", 0L);
            shop.add("asset", a);
        }
        JsonObject a = shop.getAsJsonObject("asset");
        for (String list : new String[]{"cards", "withdraws", "deposits", "bills"}) {
            if (!a.has(list)) {
                a.add(list, new JsonArray());
            }
        }
        if (!a.has("balance")) {
            a.addProperty("balance", 0L);
        }
        if (!a.has("nextId")) {
            a.addProperty("nextId", 1);
        }
        return a;
    }

    private static long nextId(JsonObject a) {
        long id = a.get("nextId").getAsLong();
        a.addProperty("nextId", id + 1);
        return id;
    }

    /** ProfileResultBo {acctNo, available}. */
    private Reply profile(Request r) {
        JsonObject a = asset(r);
        JsonObject o = new JsonObject();
        o.addProperty("acctNo", r.param("partner_id", ""));
        o.addProperty("available", a.get("balance").getAsLong());
        return Reply.gateway(o);
    }

    /** GetBankListResult {bank: [BankBean]}. */
    private Reply cards(Request r) {
        JsonObject o = new JsonObject();
        o.add("bank", asset(r).getAsJsonArray("cards").deepCopy());
        return Reply.gateway(o);
    }

    private static String bankName(String id) {
        for (String[] bank : BANKS) {
            if (bank[0].equals(id)) {
                return bank[1];
            }
        }
        return "";
    }

    private Reply addCard(Request r) {
        String cardNo = r.param("card_no", "");
        if (cardNo.isEmpty() || !cardNo.matches("\\d{12,19}")) {
            return Reply.gatewayError(400, "卡号不正确");
        }
        JsonObject a = asset(r);
        JsonObject card = new JsonObject();
        card.addProperty("id", String.valueOf(nextId(a)));
        card.addProperty("account_name", r.param("card_holder", ""));
        card.addProperty("account_no", cardNo);
        card.addProperty("account_type", r.param("account_type", "0"));
        card.addProperty("register_bank", r.param("register_bank", ""));
        card.addProperty("bank_name", bankName(r.param("register_bank", "")));
        card.addProperty("branch_name", r.param("branch_name", ""));
        card.addProperty("is_default", a.getAsJsonArray("cards").size() == 0 ? "1" : "0");
        card.addProperty("region_id", r.param("region_id", ""));
        card.addProperty("acct_no", r.param("acct_no", ""));
        a.getAsJsonArray("cards").add(card);
        return Reply.gateway(new JsonObject());
    }

    private JsonObject card(JsonObject a, String id) {
        for (JsonElement e : a.getAsJsonArray("cards")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Reply updateCard(Request r) {
        JsonObject card = card(asset(r), r.param("card_id", ""));
        if (card == null) {
            return Reply.gatewayError(404, "银行卡不存在");
        }
        card.addProperty("account_name", r.param("card_holder", card.get("account_name").getAsString()));
        card.addProperty("account_no", r.param("card_no", card.get("account_no").getAsString()));
        card.addProperty("branch_name", r.param("branch_name", card.get("branch_name").getAsString()));
        card.addProperty("is_default", r.param("is_default", card.get("is_default").getAsString()));
        return Reply.gateway(new JsonObject());
    }

    private Reply deleteCard(Request r) {
        JsonObject a = asset(r);
        JsonObject card = card(a, r.param("card_id", ""));
        if (card == null) {
            return Reply.gatewayError(404, "银行卡不存在");
        }
        a.getAsJsonArray("cards").remove(card);
        return Reply.gateway(new JsonObject());
    }

    /** List of GetSupportBankListResult {id, name, toPublic, toPrivate}. */
    private Reply supportBanks(Request r) {
        JsonArray list = new JsonArray();
        for (String[] bank : BANKS) {
            JsonObject o = new JsonObject();
            o.addProperty("id", Integer.parseInt(bank[0]));
            o.addProperty("name", bank[1]);
            o.addProperty("toPublic", true);
            o.addProperty("toPrivate", true);
            list.add(o);
        }
        return Reply.gateway(list);
    }

    /** Takes apply_money (cents) from the balance and records a withdraw in progress (state 1). */
    private Reply withdraw(Request r) {
        JsonObject a = asset(r);
        long amount = r.longParam("apply_money", 0L);
        long balance = a.get("balance").getAsLong();
        if (amount <= 0 || amount > balance) {
            return Reply.gatewayError(400, "余额不足");
        }
        JsonObject card = card(a, r.param("bank_id", ""));
        if (card == null) {
            return Reply.gatewayError(404, "银行卡不存在");
        }
        a.addProperty("balance", balance - amount);
        JsonObject w = new JsonObject();
        String bizNo = "W" + nextId(a);
        w.addProperty("super_shop_state", 1);
        w.addProperty("super_shop_state_name", "提现中");
        w.addProperty("biz_no", bizNo);
        w.addProperty("amount", amount);
        w.addProperty("create_time", System.currentTimeMillis());
        String cardNo = card.get("account_no").getAsString();
        w.addProperty("counterparty_desc", card.get("bank_name").getAsString()
                + "(****" + cardNo.substring(Math.max(0, cardNo.length() - 4)) + ")");
        a.getAsJsonArray("withdraws").add(w);
        bill(a, "提现", 2, amount, bizNo);
        return Reply.gateway(bizNo);
    }

    private static void bill(JsonObject a, String desc, int flag, long amount, String waterNo) {
        JsonObject b = new JsonObject();
        b.addProperty("inout_log_type_desc", desc);
        b.addProperty("in_out_flag", flag);
        b.addProperty("amount", amount);
        b.addProperty("balance", a.get("balance").getAsLong());
        b.addProperty("create_time", System.currentTimeMillis() / 1000L);
        b.addProperty("water_no", waterNo);
        a.getAsJsonArray("bills").add(b);
    }

    /**
     * The shared trade query: type WITHDRAW answers the withdraw records, type TRADE the shop's
     * orders in the state asked for (PAID: paid and not yet done, trade state 5 or 6; FINISH: done,
     * 100), each {order_no, amount, create_time, name}.
     */
    private Reply trades(Request r) {
        JsonArray items = "WITHDRAW".equals(r.param("type"))
                ? page(asset(r).getAsJsonArray("withdraws"), r.intParam("page", 1), r.intParam("count", 20))
                : "TRADE".equals(r.param("type"))
                ? page(shopTrades(r, r.param("state", "")), r.intParam("page", 1), r.intParam("count", 20))
                : new JsonArray();
        JsonObject o = new JsonObject();
        o.add("items", items);
        return Reply.gateway(o);
    }

    /** The current shop's seeded trades and the orders paid at its cash register, oldest first. */
    private JsonArray shopTrades(Request r, String wanted) {
        long kdtId = state.session(r).kdtId;
        JsonArray found = new JsonArray();
        for (JsonElement e : state.sectionArray("trades")) {
            JsonObject main = e.getAsJsonObject().getAsJsonObject("main_order_info");
            long tradeState = StockRoutes.number(main, "state");
            String settled = tradeState == 100 ? "FINISH" : tradeState == 5 || tradeState == 6 ? "PAID" : "";
            if (StockRoutes.number(main, "kdt_id") == kdtId && settled.equals(wanted)) {
                JsonArray lines = e.getAsJsonObject().getAsJsonArray("item_info");
                found.add(tradeItem(StockRoutes.text(main, "order_no"),
                        StockRoutes.number(e.getAsJsonObject().getAsJsonObject("payment_info"), "payment"),
                        StockRoutes.number(main, "create_time"),
                        lines.size() == 0 ? "" : StockRoutes.text(lines.get(0).getAsJsonObject(), "title")));
            }
        }
        for (JsonElement e : state.sectionArray("saleOrders")) {
            JsonObject placed = e.getAsJsonObject();
            // paid at the register: done at once
            if (StockRoutes.number(placed, "kdt_id") == kdtId && "SUCCESS".equals(StockRoutes.text(placed, "status"))
                    && "FINISH".equals(wanted)) {
                JsonElement lines = placed.get("items");
                if (lines != null && lines.isJsonPrimitive()) {
                    lines = new com.google.gson.JsonParser().parse(lines.getAsString());
                }
                JsonArray items = lines != null && lines.isJsonArray() ? lines.getAsJsonArray() : new JsonArray();
                found.add(tradeItem(StockRoutes.text(placed, "order_no"), StockRoutes.number(placed, "payment"),
                        StockRoutes.number(placed, "create_time"),
                        items.size() == 0 ? "" : StockRoutes.text(items.get(0).getAsJsonObject(), "productName")));
            }
        }
        return found;
    }

    private static JsonObject tradeItem(String orderNo, long amount, long createTime, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("order_no", orderNo);
        o.addProperty("amount", amount);
        o.addProperty("create_time", createTime);
        o.addProperty("name", name);
        return o;
    }

    /** Newest first, page numbers from 1. */
    private static JsonArray page(JsonArray all, int page, int size) {
        JsonArray out = new JsonArray();
        int from = Math.max(0, (page - 1) * size);
        for (int i = all.size() - 1 - from; i >= 0 && out.size() < size; i--) {
            out.add(all.get(i).deepCopy());
        }
        return out;
    }

    /** DepositListResultBo {items: [{recharge_amount, recharge_status, recharge_no, recharge_apply_time}]}. */
    private Reply deposits(Request r) {
        JsonObject o = new JsonObject();
        o.add("items", page(asset(r).getAsJsonArray("deposits"), r.intParam("page", 1), r.intParam("page_size", 20)));
        return Reply.gateway(o);
    }

    private JsonObject deposit(JsonObject a, String rechargeNo) {
        for (JsonElement e : a.getAsJsonArray("deposits")) {
            if (e.getAsJsonObject().get("recharge_no").getAsString().equals(rechargeNo)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Creates a deposit waiting for payment (status 0); the shop pays it while the app polls it. */
    private Reply recharge(Request r) {
        JsonObject a = asset(r);
        long amount = r.longParam("recharge_amount", 0L);
        if (amount <= 0) {
            return Reply.gatewayError(400, "充值金额不正确");
        }
        String no = "R" + nextId(a);
        JsonObject d = new JsonObject();
        d.addProperty("recharge_amount", amount);
        d.addProperty("recharge_status", 0);
        d.addProperty("recharge_no", no);
        d.addProperty("recharge_apply_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        a.getAsJsonArray("deposits").add(d);
        JsonObject env = new JsonObject();
        // This cashier desk code is only the deposit number placed under the reserved example
        // domain, so scanning it pays nothing. Unlike a working payment page, it cannot move the
        // deposit out of status 0. Here a deposit becomes paid only through the poll count in
        // queryRecharge or through voucher.
        env.addProperty("cashier_desk_qr_code", "https://pay.example/recharge/" + no);
        JsonObject o = new JsonObject();
        o.addProperty("recharge_no", no);
        o.addProperty("recharge_amount", amount);
        o.add("recharge_pay_env", env);
        return Reply.gateway(o);
    }

    /** A deposit waiting for payment shows as waiting on its first poll and paid on the next (the shop pays meanwhile). */
    private Reply queryRecharge(Request r) {
        JsonObject a = asset(r);
        JsonObject d = deposit(a, r.param("recharge_no", ""));
        if (d == null) {
            return Reply.gatewayError(404, "充值单不存在");
        }
        if (d.get("recharge_status").getAsInt() == 0) {
            int polls = d.has("polls") ? d.get("polls").getAsInt() + 1 : 1;
            d.addProperty("polls", polls);
            if (polls >= 2) {
                paid(a, d);
            }
        }
        return Reply.gateway(d.deepCopy());
    }

    /** The deposit counts as paid: its amount joins the balance, with its bill. */
    private static void paid(JsonObject a, JsonObject d) {
        d.addProperty("recharge_status", 1);
        a.addProperty("balance", a.get("balance").getAsLong() + d.get("recharge_amount").getAsLong());
        bill(a, "充值", 1, d.get("recharge_amount").getAsLong(), d.get("recharge_no").getAsString());
    }

    /** An offline deposit's proof: the deposit (created when the number is new) then counts as paid. */
    private Reply voucher(Request r) {
        JsonObject a = asset(r);
        String no = r.param("recharge_no", "");
        JsonObject d = no.isEmpty() ? null : deposit(a, no);
        long amount = r.longParam("rechargeAmount", 0L);
        if (d == null) {
            if (amount <= 0) {
                return Reply.gatewayError(400, "充值金额不正确");
            }
            d = new JsonObject();
            d.addProperty("recharge_amount", amount);
            d.addProperty("recharge_no", no.isEmpty() ? "R" + nextId(a) : no);
            d.addProperty("recharge_apply_time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
            a.getAsJsonArray("deposits").add(d);
        }
        if (d.has("recharge_status") && d.get("recharge_status").getAsInt() == 1) {
            return Reply.gateway(new JsonObject());
        }
        paid(a, d);
        return Reply.gateway(new JsonObject());
    }

    /** PaymentListResultBo {items: [{inout_log_type_desc, in_out_flag, amount, balance, create_time, water_no}]}. */
    private Reply bills(Request r) {
        JsonObject o = new JsonObject();
        o.add("items", page(asset(r).getAsJsonArray("bills"), r.intParam("page_no", 1), r.intParam("page_size", 20)));
        return Reply.gateway(o);
    }
}
