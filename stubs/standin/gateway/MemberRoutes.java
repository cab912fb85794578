package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * Member area (MemberService): search by phone or card, customer list, detail, creation and
 * update, coupons, member cards and levels, points and prepaid balance records.
 *
 * Seed sections: "members" (one object per customer: buyer_id, mobile, name, gender, birthday,
 * is_member, level, card_alias, remark, area_code, created_at, points, balance in cents, and lists
 * "coupons", "cards", "recharges" [{amount, created_at, desc, type}], "pointsChanges"
 * [{value, created_at, desc}]) and "memberShop" (valueCardRoute, scrmWhitelist, coupons, cards,
 * levels, pointsRules). A customer created here is then found by search, list and detail. A coupon
 * used in a paid sale (SaleRoutes) reads can_use 0 with its un_available_reason, and is no longer
 * listed among the member's coupons (promocards.bycustomer), which lists the usable ones.
 */
public class MemberRoutes {

    static final int NO_SUCH_MEMBER = 40001;
    static final int BAD_MOBILE = 40002;

    private final State state;

    public MemberRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("GET", "youzan.retail.trade.cardvoucher.migrateroute/1.0.0/get", this::valueCardRoute);
        server.route("GET", "youzan.retail.trade.scrm.member.tpcard.list/1.0.0/get", r -> page(r, "page_no", shop().getAsJsonArray("cards")));
        server.route("GET", "youzan.retail.ump.promocard.group.ongoing.withattributetype/1.0.0/find", r -> page(r, "page_no", shop().getAsJsonArray("coupons")));
        server.route("GET", "youzan.retail.trade.asset.customer.prepaid.change/1.0.0/list", this::rechargeRecords);
        server.route("GET", "youzan.retail.trade.scrm.customer/1.0.0/find", this::findCustomers);
        server.route("GET", "youzan.retail.trade.scrm.customer.brief.withprofile/1.0.0/get", this::baseInfo);
        server.route("GET", "youzan.retail.trade.scrm.customer.assets.combination/2.0.0/get", this::detail);
        server.route("GET", "youzan.retail.scrm.prepaidcard.membercard/1.0.0/get", this::balance);
        server.route("GET", "youzan.retail.ump.promocards.bycustomer/1.0.0/get", this::memberCoupons);
        server.route("GET", "youzan.retail.trade.scrm.customer.brief.keyword/2.0.0/get", this::byKeyword);
        server.route("GET", "youzan.retail.ump.promocard.byverifycode/1.0.0/get", this::couponByCode);
        server.route("GET", "youzan.retail.trade.scrm.customer/1.0.0/create", this::createCustomer);
        server.route("GET", "youzan.retail.trade.scrm.customer/1.0.0/update", this::updateCustomer);
        server.route("GET", "youzan.retail.scrm.member.bymobile/1.0.0/create", this::createMember);
        server.route("GET", "youzan.retail.shop.single.scrm.whitelist/1.0.0/query",
                r -> Reply.gateway(shop().has("scrmWhitelist") && shop().get("scrmWhitelist").getAsBoolean()));
        server.route("GET", "youzan.retail.trade.scrm.points.rule/1.0.0/find", r -> page(r, "page_no", shop().getAsJsonArray("pointsRules")));
        server.route("GET", "youzan.retail.trade.scrm.points.customer.change.list/1.0.0/find", this::pointsChanges);
        server.route("GET", "youzan.retail.scrm.level/1.0.0/refresh", r -> Reply.gateway(true));
        server.route("GET", "youzan.retail.scrm.benefit.level.list.app/1.0.0/get", this::levels);
        server.route("GET", "youzan.retail.scrm.benefit.level.customer/1.0.0/get", this::memberLevel);
    }

    // ---- state helpers (also used by PrepayRoutes) ----

    /** The seed's "members" array itself (seed.json must hold it), so additions stay. */
    JsonArray members() {
        return state.sectionArray("members");
    }

    JsonObject shop() {
        JsonObject shop = state.sectionObject("memberShop");
        for (String list : new String[]{"cards", "coupons", "levels", "pointsRules"}) {
            if (!shop.has(list)) {
                shop.add(list, new JsonArray());
            }
        }
        return shop;
    }

    JsonObject member(long buyerId) {
        for (JsonElement e : members()) {
            if (e.getAsJsonObject().get("buyer_id").getAsLong() == buyerId) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject memberByMobile(String mobile) {
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (mobile != null && (mobile.equals(text(m, "mobile")) || mobile.equals(text(m, "card_alias")))) {
                return m;
            }
        }
        return null;
    }

    /** The member coupon of this id becomes used: not usable, with the reason. */
    void useCoupon(long id) {
        for (JsonElement e : members()) {
            for (JsonElement c : list(e.getAsJsonObject(), "coupons")) {
                if (num(c.getAsJsonObject(), "id") == id) {
                    c.getAsJsonObject().addProperty("can_use", 0);
                    c.getAsJsonObject().addProperty("un_available_reason", "优惠券已使用");
                }
            }
        }
    }

    static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static long num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsLong() : 0;
    }

    static JsonArray list(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonArray()) {
            o.add(key, new JsonArray());
        }
        return o.getAsJsonArray(key);
    }

    private long nextBuyerId() {
        long max = 20000;
        for (JsonElement e : members()) {
            max = Math.max(max, e.getAsJsonObject().get("buyer_id").getAsLong());
        }
        return max + 1;
    }

    /** Looks up buyer_id (or yz_uid) of the request; null when absent or unknown. */
    private JsonObject requested(Request r) {
        long id = r.longParam("buyer_id", r.longParam("yz_uid", -1));
        return member(id);
    }

    /** NetCarmenItemsResponse: {"response": {"items": page, "page_no", "page_size", "total"}}. */
    static Reply items(JsonArray all, int pageNo, int pageSize) {
        JsonArray page = new JsonArray();
        int from = Math.max(0, (pageNo - 1) * pageSize);
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("items", page);
        o.addProperty("page_no", pageNo);
        o.addProperty("page_size", pageSize);
        o.addProperty("total", all.size());
        return Reply.gateway(o);
    }

    private Reply page(Request r, String pageParam, JsonArray all) {
        return items(all, Math.max(1, r.intParam(pageParam, 1)), Math.max(1, r.intParam("page_size", 20)));
    }

    // ---- JSON shapes ----

    /** UserInfoBO. */
    static JsonObject userInfo(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(m, "buyer_id"));
        o.addProperty("buyer_id", num(m, "buyer_id"));
        o.addProperty("yz_mall_fans_id", 0);
        o.addProperty("created_at", num(m, "created_at"));
        o.addProperty("updated_at", num(m, "created_at"));
        o.addProperty("name", text(m, "name"));
        o.addProperty("mobile", text(m, "mobile"));
        o.addProperty("member_created_at", num(m, "created_at"));
        o.addProperty("is_member", num(m, "is_member"));
        return o;
    }

    /** CustomerProfileBO, with the names of its area (area_code's county, its city and province). */
    private JsonObject profile(JsonObject m) {
        JsonObject o = new JsonObject();
        o.addProperty("name", text(m, "name"));
        o.addProperty("gender", num(m, "gender"));
        o.addProperty("birthday", text(m, "birthday"));
        o.addProperty("remark", text(m, "remark"));
        o.addProperty("area_code", num(m, "area_code"));
        o.addProperty("avatar_url", "");
        JsonObject county = region(num(m, "area_code"));
        JsonObject city = county == null ? null : region(num(county, "parent_id"));
        JsonObject province = city == null ? null : region(num(city, "parent_id"));
        o.addProperty("county", county == null ? "" : text(county, "name"));
        o.addProperty("city", city == null ? "" : text(city, "name"));
        o.addProperty("province", province == null ? "" : text(province, "name"));
        return o;
    }

    /** A region of the seed's "regions" by id. */
    private JsonObject region(long id) {
        for (JsonElement e : state.sectionArray("regions")) {
            if (num(e.getAsJsonObject(), "id") == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** CustomerListBO. */
    private JsonObject listItem(JsonObject m) {
        JsonObject asset = new JsonObject();
        asset.addProperty("points", num(m, "points"));
        asset.addProperty("member_cards_count", list(m, "cards").size());
        asset.addProperty("promo_cards_count", list(m, "coupons").size());
        asset.addProperty("stored_balance_value", num(m, "balance"));
        JsonObject trade = new JsonObject();
        trade.addProperty("trade_count", num(m, "trade_count"));
        trade.addProperty("last_trade_time", 0);
        trade.addProperty("average_amount", 0);
        trade.addProperty("total_trade_amount", 0);
        JsonObject o = new JsonObject();
        o.add("customer_profile", profile(m));
        o.add("asset_info", asset);
        o.addProperty("is_member", num(m, "is_member"));
        o.addProperty("mobile", text(m, "mobile"));
        o.addProperty("name", text(m, "name"));
        o.addProperty("buyer_id", num(m, "buyer_id"));
        o.add("trade_info", trade);
        return o;
    }

    private JsonObject levelOf(JsonObject m) {
        long level = num(m, "level");
        for (JsonElement e : shop().getAsJsonArray("levels")) {
            if (num(e.getAsJsonObject(), "level") == level) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    // ---- handlers ----

    private Reply valueCardRoute(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("routePath", text(shop(), "valueCardRoute"));
        return Reply.gateway(o);
    }

    private Reply rechargeRecords(Request r) {
        JsonObject m = requested(r);
        JsonArray all = new JsonArray();
        String type = r.param("type");
        if (m != null) {
            for (JsonElement e : list(m, "recharges")) {
                // type 0 (or none) lists every record; 1 and 2 list recharges and refunds.
                if (type == null || "0".equals(type) || type.equals(text(e.getAsJsonObject(), "type"))) {
                    all.add(e);
                }
            }
        }
        return page(r, "page_no", all);
    }

    private Reply findCustomers(Request r) {
        String keyword = r.param("keyword", "");
        JsonArray all = new JsonArray();
        for (JsonElement e : members()) {
            JsonObject m = e.getAsJsonObject();
            if (keyword.isEmpty() || text(m, "mobile").contains(keyword) || text(m, "name").contains(keyword)
                    || text(m, "card_alias").equals(keyword)) {
                all.add(listItem(m));
            }
        }
        return page(r, "page_no", all);
    }

    private Reply baseInfo(Request r) {
        JsonObject m = requested(r);
        if (m == null) {
            return Reply.gatewayError(NO_SUCH_MEMBER, "会员不存在");
        }
        JsonObject o = userInfo(m);
        o.remove("id");
        o.remove("member_created_at");
        o.add("customer_profile", profile(m));
        return Reply.gateway(o);
    }

    /** MemberDetailBO: customer_info, member_cards, promo_cards, asset_info, level_card. */
    private Reply detail(Request r) {
        JsonObject m = requested(r);
        if (m == null) {
            return Reply.gatewayError(NO_SUCH_MEMBER, "会员不存在");
        }
        JsonObject cards = new JsonObject();
        cards.addProperty("total", list(m, "cards").size());
        cards.add("items", list(m, "cards"));
        JsonObject coupons = new JsonObject();
        coupons.addProperty("total", list(m, "coupons").size());
        coupons.add("items", list(m, "coupons"));
        JsonObject asset = new JsonObject();
        asset.addProperty("current_points", num(m, "points"));
        asset.addProperty("stored_balance_value", num(m, "balance"));
        JsonObject o = new JsonObject();
        o.add("customer_info", userInfo(m));
        o.add("member_cards", cards);
        o.add("promo_cards", coupons);
        o.add("asset_info", asset);
        JsonObject level = levelOf(m);
        if (level != null) {
            o.add("level_card", level);
        }
        return Reply.gateway(o);
    }

    /** PrepayBalanceBO: card_no, customer_id, denomination (cents). */
    private Reply balance(Request r) {
        JsonObject m = requested(r);
        if (m == null) {
            return Reply.gatewayError(NO_SUCH_MEMBER, "会员不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("card_no", "PP" + num(m, "buyer_id"));
        o.addProperty("publish_merchant_id", "");
        o.addProperty("customer_id", String.valueOf(num(m, "buyer_id")));
        o.addProperty("denomination", num(m, "balance"));
        return Reply.gateway(o);
    }

    private Reply memberCoupons(Request r) {
        JsonObject m = requested(r);
        JsonArray all = new JsonArray();
        for (JsonElement c : m == null ? new JsonArray() : list(m, "coupons")) {
            if (num(c.getAsJsonObject(), "can_use") == 1) {
                all.add(c);
            }
        }
        return items(all, 1, Math.max(1, all.size()));
    }

    /** UserInfoBO of the member with this mobile or card number; an empty response when none. */
    private Reply byKeyword(Request r) {
        JsonObject m = memberByMobile(r.param("keyword"));
        return Reply.gateway(m == null ? null : userInfo(m));
    }

    private Reply couponByCode(Request r) {
        String code = r.param("verify_code", "");
        for (JsonElement e : members()) {
            for (JsonElement c : list(e.getAsJsonObject(), "coupons")) {
                if (code.equals(text(c.getAsJsonObject(), "verify_code"))) {
                    return Reply.gateway(c);
                }
            }
        }
        return Reply.gatewayError(NO_SUCH_MEMBER, "优惠券不存在");
    }

    private JsonObject create(String mobile, boolean member) {
        JsonObject m = memberByMobile(mobile);
        if (m == null) {
            m = new JsonObject();
            m.addProperty("buyer_id", nextBuyerId());
            m.addProperty("mobile", mobile);
            m.addProperty("created_at", System.currentTimeMillis());
            m.addProperty("points", 0);
            m.addProperty("balance", 0);
            m.addProperty("is_member", 0);
            members().add(m);
        }
        if (member) {
            m.addProperty("is_member", 1);
        }
        return m;
    }

    private void fill(JsonObject m, Request r) {
        for (String key : new String[]{"name", "birthday", "remark"}) {
            if (r.param(key) != null) {
                m.addProperty(key, r.param(key));
            }
        }
        if (r.param("card_aliases") != null) {
            addCards(m, r.param("card_aliases"));
        }
        if (r.param("gender") != null) {
            m.addProperty("gender", r.intParam("gender", 0));
        }
        if (r.param("area_code") != null) {
            m.addProperty("area_code", r.longParam("area_code", 0));
        }
        if (r.param("level") != null) {
            m.addProperty("level", r.intParam("level", 0));
        }
    }

    /**
     * The shop's cards of these aliases (a JSON array of card_alias, as the app sends them) join the
     * member's cards, each once; the member's first card number is then its card_alias.
     */
    private void addCards(JsonObject m, String aliases) {
        JsonElement parsed = new com.google.gson.JsonParser().parse(aliases);
        JsonArray wanted = parsed.isJsonArray() ? parsed.getAsJsonArray() : new JsonArray();
        JsonArray cards = list(m, "cards");
        for (JsonElement alias : wanted) {
            boolean held = false;
            for (JsonElement c : cards) {
                held |= alias.getAsString().equals(text(c.getAsJsonObject().getAsJsonObject("tp_card"), "card_alias"));
            }
            for (JsonElement e : shop().getAsJsonArray("cards")) {
                JsonObject tp = e.getAsJsonObject();
                if (!held && alias.getAsString().equals(text(tp, "card_alias"))) {
                    long now = System.currentTimeMillis();
                    JsonObject card = new JsonObject();
                    card.addProperty("created_at", now);
                    card.addProperty("buyer_id", num(m, "buyer_id"));
                    card.addProperty("term_begin_at", 0);
                    card.addProperty("term_end_at", 0);
                    card.addProperty("terms_desc", "永久有效");
                    card.addProperty("level", num(m, "level"));
                    card.addProperty("card_no", "M" + num(m, "buyer_id") + "-" + (cards.size() + 1));
                    card.addProperty("state", 1);
                    card.addProperty("is_available", 1);
                    card.add("tp_card", tp.deepCopy());
                    cards.add(card);
                    if (text(m, "card_alias").isEmpty()) {
                        m.addProperty("card_alias", text(card, "card_no"));
                    }
                }
            }
        }
    }

    private static boolean validMobile(String mobile) {
        return mobile != null && mobile.matches("\\d{6,15}");
    }

    private Reply createCustomer(Request r) {
        String mobile = r.param("mobile");
        if (!validMobile(mobile)) {
            return Reply.gatewayError(BAD_MOBILE, "手机号格式不正确");
        }
        JsonObject m = create(mobile, r.param("card_aliases") != null);
        fill(m, r);
        return Reply.gateway(userInfo(m));
    }

    private Reply updateCustomer(Request r) {
        JsonObject m = requested(r);
        if (m == null) {
            return Reply.gatewayError(NO_SUCH_MEMBER, "会员不存在");
        }
        fill(m, r);
        return Reply.gateway(userInfo(m));
    }

    /** MemberUidBO {yzUid}: the customer with this mobile becomes a member (made when new). */
    private Reply createMember(Request r) {
        String mobile = r.param("mobile");
        if (!validMobile(mobile)) {
            return Reply.gatewayError(BAD_MOBILE, "手机号格式不正确");
        }
        JsonObject m = create(mobile, true);
        fill(m, r);
        JsonObject o = new JsonObject();
        o.addProperty("yzUid", num(m, "buyer_id"));
        return Reply.gateway(o);
    }

    private Reply pointsChanges(Request r) {
        JsonObject m = requested(r);
        return page(r, "page_no", m == null ? new JsonArray() : list(m, "pointsChanges"));
    }

    /** MemberCardListBO {total, list}. */
    private Reply levels(Request r) {
        JsonObject o = new JsonObject();
        JsonArray levels = shop().getAsJsonArray("levels");
        o.addProperty("total", levels.size());
        o.add("list", levels);
        return Reply.gateway(o);
    }

    /** The member's level card; none (an empty response) for a member without a level. */
    private Reply memberLevel(Request r) {
        JsonObject m = requested(r);
        return Reply.gateway(m == null ? null : levelOf(m));
    }
}
