package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;
import standin.gateway.State.Account;
import standin.gateway.State.Membership;
import standin.gateway.State.Session;

/**
 * Shop area: the account's shop list, switching and creating shops, shop info, and what shop
 * creation and POS verification look up.
 */
public class ShopRoutes {

    static final int NOT_YOUR_SHOP = 30001;
    static final int BAD_SHOP = 30002;

    /** Seed keys of a shop that other routes read and shop info leaves out. */
    static final String[] OWN_KEYS = {"posVerify", "whitelist", "negativeStock", "discount", "handover", "working"};

    private final State state;

    public ShopRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        // ShopService
        server.route("GET", "youzan.retail.shop.single.shoplist/1.0.0/query", this::shopList);
        server.route("GET", "youzan.retail.shop.single.shop/1.0.0/switch", this::switchShop);
        server.route("POST", "youzan.retail.shop.single.shopname/1.0.0/check", this::checkName);
        server.route("POST", "youzan.retail.shop.single.shop/1.0.0/create", this::createShop);
        server.route("POST", "youzan.retail.shop.single.category/1.0.0/query", this::categories);
        server.route("POST", "kdt.regions/1.0.0/get", this::regions);
        server.route("POST", "youzan.retail.template/1.0.0/query", this::template);
        // SettingShopService: shop info
        server.route("GET", "youzan.retail.shop.single.shop/1.0.1/query", this::shopInfo);
        server.route("POST", "youzan.retail.shop.single.shop/1.0.0/update", this::updateShop);
        // PosVerifyService
        server.route("POST", "youzan.retail.shop.single.shop.cert/1.0.0/query", this::shopCert);
        server.route("GET", "youzan.retail.shop.single.shoppaycert/1.0.1/querystatus", this::posVerifyStatus);
    }

    /** ShopCarmenObject: pageNum, pageSize, total (as text), shopSimpleVOs [{kdtId, shopName, logo, roles}]. */
    private Reply shopList(Request r) {
        Account account = state.currentAccount(r);
        int pageSize = Math.max(1, r.intParam("page_size", 20));
        int pageNum = Math.max(1, r.intParam("page_num", 1));
        List<Membership> all = account.shops;
        JsonArray page = new JsonArray();
        for (int i = (pageNum - 1) * pageSize; i < all.size() && i < pageNum * pageSize; i++) {
            Membership m = all.get(i);
            JsonObject shop = state.shops.get(m.kdtId);
            JsonObject o = new JsonObject();
            o.addProperty("kdtId", String.valueOf(m.kdtId));
            o.addProperty("shopName", text(shop, "shopName"));
            o.addProperty("logo", text(shop, "logo"));
            JsonArray roles = new JsonArray();
            for (int role : m.roles) {
                JsonObject ro = new JsonObject();
                ro.addProperty("roleId", role);
                roles.add(ro);
            }
            o.add("roles", roles);
            page.add(o);
        }
        JsonObject o = new JsonObject();
        o.addProperty("pageNum", pageNum);
        o.addProperty("pageSize", pageSize);
        o.addProperty("total", String.valueOf(all.size()));
        o.add("shopSimpleVOs", page);
        return Reply.gateway(o);
    }

    /** ShopSwitchResultVO {success, code, msg}; a shop the account is not in is refused. */
    private Reply switchShop(Request r) {
        Session s = state.session(r);
        long kdtId;
        try {
            kdtId = Long.parseLong(r.param("target_kdt_id", "").trim());
        } catch (NumberFormatException e) {
            return Reply.gatewayError(BAD_SHOP, "店铺不存在");
        }
        if (state.account(s.accountId).membership(kdtId) == null || !state.shops.containsKey(kdtId)) {
            return Reply.gatewayError(NOT_YOUR_SHOP, "无权访问该店铺");
        }
        s.kdtId = kdtId;
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        return Reply.gateway(o);
    }

    /** CheckShopNameResponse {isSuccess, errorDesc}: a name already used is refused. */
    private Reply checkName(Request r) {
        String name = r.param("shop_name", "").trim();
        JsonObject o = new JsonObject();
        String problem = nameProblem(name);
        o.addProperty("isSuccess", problem == null);
        if (problem != null) {
            o.addProperty("errorDesc", problem);
        }
        return Reply.gateway(o);
    }

    private String nameProblem(String name) {
        if (name.isEmpty()) {
            return "店铺名称不能为空";
        }
        for (JsonObject shop : state.shops.values()) {
            if (name.equals(text(shop, "shopName"))) {
                return "店铺名称已存在";
            }
        }
        return null;
    }

    /** CreateShopResponse {kdtId}: the shop is added and the account made its admin (role 1). */
    private Reply createShop(Request r) {
        String name = r.param("shop_name", "").trim();
        String problem = nameProblem(name);
        if (problem != null) {
            return Reply.gatewayError(BAD_SHOP, problem);
        }
        long kdtId = state.nextKdtId();
        JsonObject shop = new JsonObject();
        shop.addProperty("kdtId", kdtId);
        shop.addProperty("shopName", name);
        shop.addProperty("logo", "");
        shop.addProperty("business", r.param("business", ""));
        shop.addProperty("businessName", businessName(r.intParam("business", 0)));
        shop.addProperty("province", r.param("province", ""));
        shop.addProperty("city", r.param("city", ""));
        shop.addProperty("area", r.param("area", ""));
        shop.addProperty("address", r.param("address", ""));
        shop.addProperty("countyId", r.intParam("county_id", 0));
        shop.addProperty("shopType", 1);
        shop.addProperty("lockStatus", 0);
        shop.addProperty("shopCertStatus", 9);
        shop.addProperty("subCertType", 0);
        shop.addProperty("shopServiceStatus", 1);
        shop.addProperty("groupStatus", "3");
        Account account = state.currentAccount(r);
        shop.addProperty("contactName", account.nickName);
        shop.addProperty("contactMobile", account.mobile);
        // what HomeRoutes reads, as for a new shop: no discounts, negative stock allowed, no handover
        JsonObject discount = new JsonObject();
        discount.addProperty("erase_type", 0);
        discount.addProperty("is_open", false);
        discount.add("discount_promotions", new JsonArray());
        discount.add("decrease_promotions", new JsonArray());
        shop.add("discount", discount);
        shop.addProperty("negativeStock", true);
        shop.addProperty("handover", 0);
        shop.add("whitelist", new JsonObject());
        state.shops.put(kdtId, shop);
        Membership m = new Membership();
        m.kdtId = kdtId;
        m.roles.add(1);
        account.shops.add(m);
        JsonObject o = new JsonObject();
        o.addProperty("kdtId", kdtId);
        return Reply.gateway(o);
    }

    private String businessName(int id) {
        String[] found = {""};
        findCategory(state.sectionArray("categories"), id, found);
        return found[0];
    }

    private static void findCategory(JsonArray tree, int id, String[] found) {
        for (JsonElement e : tree) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("id").getAsInt() == id) {
                found[0] = c.get("name").getAsString();
            }
            if (c.has("children")) {
                findCategory(c.getAsJsonArray("children"), id, found);
            }
        }
    }

    /** CategoryResponse {categoryTree: [{id, name, children}]} from seed categories. */
    private Reply categories(Request r) {
        JsonObject o = new JsonObject();
        o.add("categoryTree", state.sectionArray("categories"));
        return Reply.gateway(o);
    }

    /** AreasResponse {regions: [{id, name, parent_id}]} from seed regions. */
    private Reply regions(Request r) {
        JsonObject o = new JsonObject();
        o.add("regions", state.sectionArray("regions"));
        return Reply.gateway(o);
    }

    /** The seed template for the posted biz, or an empty object. */
    private Reply template(Request r) {
        JsonElement t = state.sectionObject("templates").get(r.param("biz", ""));
        return Reply.gateway(t != null ? t : new JsonObject());
    }

    /** ShopInfoBO: the current shop's fields, with staffName from the account. */
    private Reply shopInfo(Request r) {
        JsonObject shop = state.currentShop(r);
        if (shop == null) {
            return Reply.gatewayError(BAD_SHOP, "未选择店铺");
        }
        JsonObject o = shop.deepCopy();
        for (String own : OWN_KEYS) {
            o.remove(own);
        }
        o.addProperty("staffName", state.currentAccount(r).nickName);
        return Reply.gateway(o);
    }

    /** UpdateShopInfoBO {isSuccess}: posted fields are written into the current shop. */
    private Reply updateShop(Request r) {
        JsonObject shop = state.currentShop(r);
        if (shop == null) {
            return Reply.gatewayError(BAD_SHOP, "未选择店铺");
        }
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            if (!e.getKey().equals("access_token") && !e.getKey().equals("kdtId")) {
                shop.addProperty(e.getKey(), e.getValue());
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("isSuccess", true);
        return Reply.gateway(o);
    }

    /** PosShopCertBO {status, kdtId}: status is the shop's shopCertStatus. */
    private Reply shopCert(Request r) {
        long kdtId = r.longParam("kdtId", 0);
        JsonObject shop = state.shops.get(kdtId);
        if (shop == null) {
            return Reply.gatewayError(BAD_SHOP, "店铺不存在");
        }
        JsonObject o = new JsonObject();
        o.addProperty("status", shop.has("shopCertStatus") ? shop.get("shopCertStatus").getAsLong() : 9);
        o.addProperty("kdtId", kdtId);
        return Reply.gateway(o);
    }

    /** PosVerifyBO {status, switchOn}: the current shop's posVerify entry (default 1, off). */
    private Reply posVerifyStatus(Request r) {
        JsonObject shop = state.currentShop(r);
        JsonObject pv = shop != null && shop.has("posVerify") ? shop.getAsJsonObject("posVerify") : new JsonObject();
        JsonObject o = new JsonObject();
        o.addProperty("status", pv.has("status") ? pv.get("status").getAsInt() : 1);
        o.addProperty("switchOn", pv.has("switchOn") && pv.get("switchOn").getAsBoolean());
        return Reply.gateway(o);
    }

    static String text(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }
}
