package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The settings module's endpoints (SettingShopService, SettingMessageService,
 * BarCodePrintService, SettingVersionService, OfflineLogService, DeviceInfoService) over the
 * current shop's JSON: "addressInfo" (and its "address"), "negativeStock", "discount" (the object HomeRoutes answers),
 * "messages", "barcodeTemplates", "printers" and "printJobs" (SettingSubService is SubRoutes'). The latest app
 * version is the seed's "appVersion" section when there is one.
 */
public class SettingsRoutes {

    private final State state;

    public SettingsRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        // SettingShopService
        server.route("POST", "youzan.retail.shop.single.address/1.0.0/query", this::address);
        server.route("POST", "youzan.retail.shop.single.address/1.0.0/update", this::updateAddress);
        server.route("GET", "youzan.retail.stock.config/1.0.0/setting", this::negativeStock);
        server.route("GET", "youzan.retail.trade.ump.entirediscount.state/1.0.0/switch", this::switchDiscount);
        server.route("GET", "youzan.retail.trade.ump.entirediscount/1.0.0/add", this::addDiscount);
        server.route("GET", "youzan.retail.trade.ump.entirediscount/1.0.0/del", this::deleteDiscount);
        server.route("GET", "youzan.retail.trade.ump.entirediscount.erasetype/1.0.0/update", this::eraseType);
        // SettingMessageService
        server.route("GET", "youzan.retail.trade.message.list/1.0.0/get", this::messages);
        server.route("GET", "youzan.retail.trade.message/1.0.0/markread", this::markRead);
        // BarCodePrintService
        server.route("POST", "youzan.retail.shop.single.info.mp/1.0.0/query", this::qrCode);
        server.route("POST", "youzan.retail.peripheral.template/1.0.0/querylist", this::templates);
        server.route("POST", "youzan.retail.peripheral.template/1.0.0/create", this::createTemplate);
        server.route("POST", "youzan.retail.peripheral.template/1.0.0/update", this::updateTemplate);
        server.route("POST", "youzan.retail.peripheral.equipment/1.0.0/querypage", this::printers);
        server.route("POST", "youzan.retail.peripheral.equipment/1.0.0/linktest", this::linkTest);
        server.route("POST", "youzan.retail.peripheral.equipment/1.0.0/print", this::print);
        // SettingVersionService, OfflineLogService, DeviceInfoService
        server.route("POST", "youzan.retail.shop.global.app.version.latest/1.0.0/get", this::latestVersion);
        server.route("GET", "youzan.retail.shop.single.pubfileuploadtoken/1.0.0/query", this::uploadToken);
        server.route("GET", "youzan.retail.shop.single/1.0.0/applog", this::appLog);
        // QiNiuService: the image upload token (images given as http(s) URLs are not sent on)
        server.route("GET", "youzan.retailhq.shop.group.loadimage/1.0.0/gettoken", this::imageToken);
    }

    private JsonObject shop(Request r) {
        JsonObject shop = state.currentShop(r);
        return shop != null ? shop : new JsonObject();
    }

    private static JsonArray array(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonArray()) {
            o.add(name, new JsonArray());
        }
        return o.getAsJsonArray(name);
    }

    private static JsonObject object(JsonObject o, String name) {
        if (!o.has(name) || !o.get(name).isJsonObject()) {
            o.add(name, new JsonObject());
        }
        return o.getAsJsonObject(name);
    }

    private static Reply success() {
        JsonObject o = new JsonObject();
        o.addProperty("is_success", 1);
        return Reply.gateway(o);
    }

    private static final String[] ADDRESS_FIELDS =
            {"lng", "lat", "county_id", "county", "address", "area_code", "phone_number"};

    /**
     * ShopAddressInfo {lng, lat, county_id, county, address, area_code, phone_number}: the street
     * address and county are the shop's own fields (what the shop info shows), the rest its
     * "addressInfo".
     */
    private Reply address(Request r) {
        JsonObject shop = shop(r);
        JsonObject a = object(shop, "addressInfo");
        JsonObject o = new JsonObject();
        for (String f : ADDRESS_FIELDS) {
            o.addProperty(f, a.has(f) ? a.get(f).getAsString() : "");
        }
        if (shop.has("address")) {
            o.addProperty("address", shop.get("address").getAsString());
        }
        if (!a.has("county_id") && shop.has("countyId")) {
            o.addProperty("county_id", shop.get("countyId").getAsString());
        }
        if (!a.has("county") && shop.has("province")) {
            o.addProperty("county", shop.get("province").getAsString() + shop.get("city").getAsString()
                    + shop.get("area").getAsString());
        }
        return Reply.gateway(o);
    }

    /** Stores the posted address fields; an empty address is refused. */
    private Reply updateAddress(Request r) {
        if (r.param("address", "").trim().isEmpty()) {
            return Reply.gatewayError(101100001, "详细地址不能为空");
        }
        JsonObject a = object(shop(r), "addressInfo");
        for (String f : ADDRESS_FIELDS) {
            if (r.param(f) != null) {
                a.addProperty(f, r.param(f));
            }
        }
        shop(r).addProperty("address", r.param("address"));
        return Reply.gateway("success");
    }

    /** Sets the shop's negative stock switch, which the trade config query then reports. */
    private Reply negativeStock(Request r) {
        shop(r).addProperty("negativeStock", Boolean.parseBoolean(r.param("negative_stock_switch", "false")));
        return Reply.gateway(true);
    }

    private JsonObject discount(Request r) {
        JsonObject d = object(shop(r), "discount");
        array(d, "discount_promotions");
        array(d, "decrease_promotions");
        return d;
    }

    /** Promotion type 1 is a discount rate, 2 an amount off. */
    private static String promotions(int type) {
        return type == 1 ? "discount_promotions" : type == 2 ? "decrease_promotions" : null;
    }

    private Reply switchDiscount(Request r) {
        discount(r).addProperty("is_open", r.intParam("is_open", 0) == 1);
        return success();
    }

    private Reply addDiscount(Request r) {
        String list = promotions(r.intParam("promotion_type", 0));
        int value = r.intParam("promotion_value", -1);
        if (list == null || value <= 0) {
            return Reply.gatewayError(101200001, "优惠设置不正确");
        }
        JsonArray values = discount(r).getAsJsonArray(list);
        if (values.contains(new JsonPrimitive(value))) {
            return Reply.gatewayError(101200002, "该优惠已存在");
        }
        values.add(value);
        return success();
    }

    private Reply deleteDiscount(Request r) {
        String list = promotions(r.intParam("promotion_type", 0));
        if (list == null) {
            return Reply.gatewayError(101200001, "优惠设置不正确");
        }
        discount(r).getAsJsonArray(list).remove(new JsonPrimitive(r.intParam("promotion_value", -1)));
        return success();
    }

    private Reply eraseType(Request r) {
        discount(r).addProperty("erase_type", r.intParam("erase_type", 0));
        return success();
    }

    /** MessageListBO {list, total, pageNo, pageSize}, newest first as stored. */
    private Reply messages(Request r) {
        JsonArray all = array(shop(r), "messages");
        int size = Math.max(1, r.intParam("page_size", 20));
        int page = Math.max(1, r.intParam("page_no", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            list.add(all.get(i).deepCopy());
        }
        JsonObject o = new JsonObject();
        o.add("list", list);
        o.addProperty("total", all.size());
        o.addProperty("pageNo", page);
        o.addProperty("pageSize", size);
        return Reply.gateway(o);
    }

    /** MessageMarkBO {ids}: the given ids (a JSON array, as the app sends them) that were found are marked read. */
    private Reply markRead(Request r) {
        JsonArray marked = new JsonArray();
        for (String id : r.param("ids", "").replaceAll("[\\[\\]\"]", "").split(",")) {
            for (JsonElement e : array(shop(r), "messages")) {
                JsonObject m = e.getAsJsonObject();
                if (m.has("id") && m.get("id").getAsString().equals(id.trim())) {
                    m.addProperty("readed", 1);
                    marked.add(id.trim());
                }
            }
        }
        JsonObject o = new JsonObject();
        o.add("ids", marked);
        return Reply.gateway(o);
    }

    /** BarCodeQRCodeVO {qrcodeUrl, title, link}: the shop's online home page. */
    private Reply qrCode(Request r) {
        JsonObject shop = shop(r);
        String link = "https://shop.example/" + ShopRoutes.text(shop, "kdtId");
        JsonObject o = new JsonObject();
        o.addProperty("qrcodeUrl", link + "/qrcode.png");
        o.addProperty("title", ShopRoutes.text(shop, "shopName"));
        o.addProperty("link", link);
        return Reply.gateway(o);
    }

    private static final String[][] TEMPLATE_FIELDS = {{"top_remark", "s"}, {"template_type_id", "i"},
            {"sub_type_id", "i"}, {"size_id", "i"}, {"show_date", "i"}, {"quick_mark", "s"}, {"name", "s"},
            {"quick_mark_name", "s"}, {"bottom_remark", "s"}};

    private static void fill(JsonObject t, Request r) {
        for (String[] f : TEMPLATE_FIELDS) {
            if (r.param(f[0]) == null) {
                continue;
            }
            if ("i".equals(f[1])) {
                t.addProperty(f[0], r.intParam(f[0], 0));
            } else {
                t.addProperty(f[0], r.param(f[0]));
            }
        }
        if (t.has("size_id")) {
            t.addProperty("size", t.get("size_id").getAsInt() == 2 ? "60mm × 40mm" : "40mm × 30mm");
        }
    }

    /** List of BarCodeTemplateVO of the asked template and sub type. */
    private Reply templates(Request r) {
        int type = r.intParam("template_type_id", 0);
        int sub = r.intParam("sub_type_id", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : array(shop(r), "barcodeTemplates")) {
            JsonObject t = e.getAsJsonObject();
            if ((type == 0 || t.get("template_type_id").getAsInt() == type)
                    && (sub == 0 || t.get("sub_type_id").getAsInt() == sub)) {
                list.add(t.deepCopy());
            }
        }
        return Reply.gateway(list);
    }

    /** Integer: the new template's id; a template needs a name. */
    private Reply createTemplate(Request r) {
        if (r.param("name", "").trim().isEmpty()) {
            return Reply.gatewayError(101300001, "模板名称不能为空");
        }
        JsonArray list = array(shop(r), "barcodeTemplates");
        int id = 1;
        for (JsonElement e : list) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        fill(t, r);
        list.add(t);
        return Reply.gateway(id);
    }

    /** Boolean: the template's fields set from the posted ones; a template needs a name. */
    private Reply updateTemplate(Request r) {
        if (r.param("name", "").trim().isEmpty()) {
            return Reply.gatewayError(101300001, "模板名称不能为空");
        }
        int id = r.intParam("id", r.intParam("template_id", -1));
        for (JsonElement e : array(shop(r), "barcodeTemplates")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                fill(e.getAsJsonObject(), r);
                return Reply.gateway(true);
            }
        }
        return Reply.gatewayError(101300002, "模板不存在");
    }

    /** BarCodePrinterVO {items}: the shop's printers of the asked type, one page. */
    private Reply printers(Request r) {
        int type = r.intParam("peripheral_type_id", 0);
        int size = Math.max(1, r.intParam("page_size", 20));
        int page = Math.max(1, r.intParam("page_no", 1));
        JsonArray matched = new JsonArray();
        for (JsonElement e : array(shop(r), "printers")) {
            JsonObject p = e.getAsJsonObject();
            if (type == 0 || !p.has("peripheral_type_id") || p.get("peripheral_type_id").getAsInt() == type) {
                matched.add(p.deepCopy());
            }
        }
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < matched.size() && i < page * size; i++) {
            items.add(matched.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        return Reply.gateway(o);
    }

    /** True when a printer with that number and key is on the shop's list. */
    private Reply linkTest(Request r) {
        for (JsonElement e : array(shop(r), "printers")) {
            JsonObject p = e.getAsJsonObject();
            if (r.param("equipment_number", "").equals(ShopRoutes.text(p, "equipment_number"))
                    && r.param("equipment_key", "").equals(ShopRoutes.text(p, "equipment_key"))) {
                return Reply.gateway(true);
            }
        }
        return Reply.gateway(false);
    }

    /** String: the print job's id; the job (template, printer, products) is kept in "printJobs". */
    private Reply print(Request r) {
        JsonArray jobs = array(shop(r), "printJobs");
        JsonObject job = new JsonObject();
        job.addProperty("template_id", r.intParam("template_id", 0));
        job.addProperty("peripheral_id", r.intParam("peripheral_id", 0));
        job.addProperty("product_params", r.param("product_params", ""));
        jobs.add(job);
        return Reply.gateway(String.valueOf(jobs.size()));
    }

    /** AppVersionDTO: the seed's "appVersion" section, or version 0 (nothing newer). */
    private Reply latestVersion(Request r) {
        JsonElement seeded = state.section("appVersion");
        if (seeded != null && seeded.isJsonObject()) {
            return Reply.gateway(seeded);
        }
        JsonObject o = new JsonObject();
        o.addProperty("id", 0);
        o.addProperty("appChannel", r.intParam("app_channel", 0));
        o.addProperty("appVersion", "");
        o.addProperty("appVersionName", "");
        o.addProperty("appUrl", "");
        o.addProperty("appSize", 0);
        o.addProperty("appDesc", "");
        o.addProperty("isNeedForceUpdate", false);
        o.addProperty("version", 0);
        o.addProperty("createAt", 0);
        o.addProperty("updateAt", 0);
        return Reply.gateway(o);
    }

    /** String: an upload token for the stand-in's file store. */
    private Reply uploadToken(Request r) {
        return Reply.gateway("standin-upload-token-" + ShopRoutes.text(shop(r), "kdtId"));
    }

    /** QiNiuTokenGetResult {token}. */
    private Reply imageToken(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("token", "standin-image-token-" + ShopRoutes.text(shop(r), "kdtId"));
        return Reply.gateway(o);
    }

    private Reply appLog(Request r) {
        return Reply.gateway("ok");
    }
}
