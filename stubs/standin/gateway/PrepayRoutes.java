/*
 * Serves the prepaid-card recharge calls from in-memory state: rules come from the seed's
 * "prepayRules" array and are matched by id or version, while orders exist only in this instance's
 * orders map, keyed by recharge_no. A recharge order must be created before it can be paid. All
 * three pay routes share one handler, which marks an order PAID and credits the member's balance,
 * points and recharges at most once. A repeated pay still answers SUCCESS.
 */
package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * Prepaid cards (PrepayService, PrepayPayService): the shop's sign status, its recharge rules,
 * recharge orders and their payment (mark, cash, third party) and the result query. A paid order
 * adds its amount to the member's balance (MemberRoutes' "members"), the rule's points to the
 * member's points, and a record to the member's "recharges".
 *
 * Seed sections: "prepaySign" (sign_result: 1 signed, 0 not signed, 3 being moved) and
 * "prepayRules" (RuleDetailBO.DataEntity objects: id, version, sku_name, sku_price in cents,
 * is_valid, kdt_id, extra {card, coupon, points}).
 */
public class PrepayRoutes {

    static final int NO_SUCH_RULE = 50001;
    static final int NO_SUCH_ORDER = 50002;
    static final int BAD_AMOUNT = 50003;
    static final int PAID = 1;

    private final State state;
    private final MemberRoutes members;
    /** Recharge orders by recharge_no: rule id, buyer id, amount, status (0 paying, 1 paid). */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();

    public PrepayRoutes(State state) {
        this.state = state;
        this.members = new MemberRoutes(state);
    }

    public void register(GatewayServer server) {
        server.route("GET", "youzan.retail.scrm.prepaidcard.sign/1.0.0/get", this::sign);
        server.route("GET", "youzan.retail.scrm.prepaidcard/1.0.0/find", this::findRules);
        server.route("GET", "youzan.retail.scrm.prepaidcard/1.0.0/get", this::ruleDetail);
        server.route("GET", "youzan.retail.scrm.prepaidcard.receipt/1.0.0/get", this::receipt);
        server.route("POST", "youzan.retail.pay.recharge.prepaidcard/1.0.0/create", this::createOrder);
        server.route("POST", "youzan.retail.pay.protocol/1.0.0/signprotocol", this::signProtocol);
        server.route("POST", "youzan.retail.pay.recharge.prepaidcard.symbol/1.0.0/pay", this::pay);
        server.route("POST", "youzan.retail.pay.recharge.prepaidcard/1.0.0/cashpay", this::pay);
        server.route("POST", "youzan.retail.pay.recharge.prepaidcard/1.0.0/thirdpay", this::pay);
        server.route("POST", "youzan.retail.pay.recharge/1.0.0/query", this::query);
    }

    private JsonArray rules() {
        return state.sectionArray("prepayRules");
    }

    private JsonObject rule(String idOrVersion) {
        for (JsonElement e : rules()) {
            JsonObject rule = e.getAsJsonObject();
            if (MemberRoutes.text(rule, "id").equals(idOrVersion) || MemberRoutes.text(rule, "version").equals(idOrVersion)) {
                return rule;
            }
        }
        return null;
    }

    private static int validFlag(JsonObject extra, String kind) {
        return extra != null && extra.has(kind) ? (int) MemberRoutes.num(extra.getAsJsonObject(kind), "is_valid") : 0;
    }

    private Reply sign(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("sign_result", state.sectionObject("prepaySign").has("sign_result")
                ? state.sectionObject("prepaySign").get("sign_result").getAsInt() : 1);
        return Reply.gateway(o);
    }

    /** RuleListBO {total, page_no, page_size, data: [RuleListBO.DataEntity]}. */
    private Reply findRules(Request r) {
        int pageSize = Math.max(1, r.intParam("page_size", 20));
        int pageNo = Math.max(1, r.intParam("page", 1));
        JsonArray data = new JsonArray();
        JsonArray all = rules();
        for (int i = (pageNo - 1) * pageSize; i < all.size() && i < pageNo * pageSize; i++) {
            JsonObject rule = all.get(i).getAsJsonObject();
            JsonObject extra = rule.has("extra") ? rule.getAsJsonObject("extra") : null;
            JsonObject o = new JsonObject();
            o.addProperty("id", MemberRoutes.num(rule, "id"));
            o.addProperty("version", MemberRoutes.text(rule, "version"));
            o.addProperty("sku_name", MemberRoutes.text(rule, "sku_name"));
            o.addProperty("sku_price", MemberRoutes.num(rule, "sku_price"));
            o.addProperty("is_valid", MemberRoutes.num(rule, "is_valid"));
            o.addProperty("card_is_valid", validFlag(extra, "card"));
            o.addProperty("coupon_is_valid", validFlag(extra, "coupon"));
            o.addProperty("points_is_valid", validFlag(extra, "points"));
            o.addProperty("points_number", pointsOf(rule));
            data.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("total", all.size());
        o.addProperty("page_no", pageNo);
        o.addProperty("page_size", pageSize);
        o.add("data", data);
        return Reply.gateway(o);
    }

    private static long pointsOf(JsonObject rule) {
        try {
            JsonObject points = rule.getAsJsonObject("extra").getAsJsonObject("points");
            if (MemberRoutes.num(points, "is_valid") != 1) {
                return 0;
            }
            return MemberRoutes.num(points.getAsJsonObject("extra_value").getAsJsonObject("points"), "points");
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** RuleDetailBO {data: rule}. */
    private Reply ruleDetail(Request r) {
        JsonObject rule = rule(r.param("sku_id", ""));
        if (rule == null) {
            return Reply.gatewayError(NO_SUCH_RULE, "储值规则不存在");
        }
        JsonObject o = new JsonObject();
        o.add("data", rule);
        return Reply.gateway(o);
    }

    private Reply receipt(Request r) {
        JsonObject order = orders.get(r.param("recharge_no", ""));
        if (order == null) {
            return Reply.gatewayError(NO_SUCH_ORDER, "储值单不存在");
        }
        return Reply.gateway(order);
    }

    /** PrepayOrderBO: the amount must be the rule's price and the buyer a known customer. */
    private Reply createOrder(Request r) {
        JsonObject rule = rule(r.param("prepaid_card_rule_no", r.param("prepaid_card_rule_version", "")));
        if (rule == null) {
            return Reply.gatewayError(NO_SUCH_RULE, "储值规则不存在");
        }
        if (r.longParam("pay_amount", -1) != MemberRoutes.num(rule, "sku_price")) {
            return Reply.gatewayError(BAD_AMOUNT, "储值金额与规则不符");
        }
        if (members.member(r.longParam("buyer_id", -1)) == null) {
            return Reply.gatewayError(MemberRoutes.NO_SUCH_MEMBER, "会员不存在");
        }
        String no = "R" + (System.currentTimeMillis() % 100000000L) + orders.size();
        JsonObject order = new JsonObject();
        order.addProperty("recharge_no", no);
        order.addProperty("rule_id", MemberRoutes.num(rule, "id"));
        order.addProperty("buyer_id", r.longParam("buyer_id", 0));
        order.addProperty("recharge_amount", MemberRoutes.num(rule, "sku_price"));
        order.addProperty("points", pointsOf(rule));
        order.addProperty("status", 0);
        orders.put(no, order);

        JsonObject env = new JsonObject();
        env.addProperty("cashier_desk_qr_code", "https://pay.example/recharge/" + no);
        env.addProperty("client_type", "POS");
        JsonObject o = new JsonObject();
        o.addProperty("recharge_amount", MemberRoutes.num(rule, "sku_price"));
        o.addProperty("recharge_no", no);
        o.addProperty("out_biz_no", "B" + no);
        o.add("recharge_pay_env", env);
        return Reply.gateway(o);
    }

    private Reply signProtocol(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("valid", true);
        o.addProperty("contract_no", "C" + r.param("buyer_id", ""));
        o.addProperty("create_time", System.currentTimeMillis());
        return Reply.gateway(o);
    }

    /** Pays an open order once: balance, points and a recharge record go to the member. */
    private Reply pay(Request r) {
        JsonObject order = orders.get(r.param("recharge_no", ""));
        if (order == null) {
            return Reply.gatewayError(NO_SUCH_ORDER, "储值单不存在");
        }
        long amount = MemberRoutes.num(order, "recharge_amount");
        if (r.param("pay_amount") != null && r.longParam("pay_amount", -1) != amount) {
            return Reply.gatewayError(BAD_AMOUNT, "支付金额与储值单不符");
        }
        if (r.param("real_pay") != null && r.longParam("real_pay", -1) < amount) {
            return Reply.gatewayError(BAD_AMOUNT, "收款金额不足");
        }
        if (MemberRoutes.num(order, "status") != PAID) {
            order.addProperty("status", PAID);
            JsonObject m = members.member(MemberRoutes.num(order, "buyer_id"));
            if (m != null) {
                m.addProperty("balance", MemberRoutes.num(m, "balance") + amount);
                m.addProperty("points", MemberRoutes.num(m, "points") + MemberRoutes.num(order, "points"));
                JsonObject record = new JsonObject();
                record.addProperty("amount", amount);
                record.addProperty("created_at", System.currentTimeMillis());
                record.addProperty("desc", "储值充值");
                record.addProperty("type", 1);
                MemberRoutes.list(m, "recharges").add(record);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("acquire_no", "A" + MemberRoutes.text(order, "recharge_no"));
        o.addProperty("acquire_status", "SUCCESS");
        o.addProperty("out_biz_no", "B" + MemberRoutes.text(order, "recharge_no"));
        return Reply.gateway(o);
    }

    /** PrepayQueryResultBO: recharge_status 1 once paid, 0 while open. */
    private Reply query(Request r) {
        JsonObject order = orders.get(r.param("recharge_no", ""));
        if (order == null) {
            return Reply.gatewayError(NO_SUCH_ORDER, "储值单不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("recharge_no", MemberRoutes.text(order, "recharge_no"));
        o.addProperty("recharge_amount", MemberRoutes.num(order, "recharge_amount"));
        o.addProperty("recharge_status", MemberRoutes.num(order, "status"));
        o.addProperty("recharge_type", 1);
        o.addProperty("out_biz_no", "B" + MemberRoutes.text(order, "recharge_no"));
        return Reply.gateway(o);
    }
}
