package standin.gateway;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

import standin.gateway.GatewayServer.Reply;
import standin.gateway.GatewayServer.Request;

/**
 * The staff and shopping guide endpoints (StaffCashierService, SettingHandOverService,
 * StaffHandoverService, GoalService): the shop's staff are the accounts that belong to it (with
 * their roles there), and sales, handover and achievement figures are summed from the seed's
 * "saleOrders" of the current shop that were paid since the shift began (the shop's
 * "workStartTime", else the start of today). HomeRoutes answers the handover config query,
 * start of work and work status.
 */
public class StaffRoutes {

    private static final String[][] ROLES = {{"1", "老板"}, {"8", "店长"}, {"11", "收银员"}};

    private final State state;

    public StaffRoutes(State state) {
        this.state = state;
    }

    public void register(GatewayServer server) {
        server.route("GET", "youzan.retail.shop.single.stafflist/1.0.0/query", this::staffList);
        server.route("GET", "youzan.retail.trade.staff.salesperformance/1.0.0/get", this::salesPerformance);
        server.route("GET", "youzan.retail.trade.staff.shiftwork.conf/1.0.0/update", this::updateHandover);
        server.route("GET", "youzan.retail.trade.staff.shiftwork/1.0.1/get", this::handoverDetail);
        server.route("GET", "youzan.retail.trade.staff.shiftwork/1.0.0/finish", this::finishWork);
        server.route("GET", "youzan.retail.sales.achieve.salers/1.0.0/get", this::salers);
        server.route("GET", "youzan.retail.sales.achieve.detail/1.0.0/get", this::achieveDetail);
    }

    private JsonObject shop(Request r) {
        JsonObject shop = state.currentShop(r);
        return shop != null ? shop : new JsonObject();
    }

    private long kdtId(Request r) {
        JsonObject shop = shop(r);
        return shop.has("kdtId") ? shop.get("kdtId").getAsLong() : state.session(r).kdtId;
    }

    private static String roleName(int roleId) {
        for (String[] role : ROLES) {
            if (Integer.parseInt(role[0]) == roleId) {
                return role[1];
            }
        }
        return "";
    }

    /** StaffListBO {staffs, total, pageSize}. */
    private Reply staffList(Request r) {
        long kdtId = kdtId(r);
        int size = Math.max(1, r.intParam("pageSize", 20));
        int page = Math.max(1, r.intParam("page", 1));
        JsonArray all = new JsonArray();
        for (State.Account a : state.accounts) {
            State.Membership m = a.membership(kdtId);
            if (m == null) {
                continue;
            }
            JsonObject s = new JsonObject();
            s.addProperty("linkPhone", a.mobile);
            s.addProperty("kdtId", kdtId);
            JsonArray roles = new JsonArray();
            for (Integer roleId : m.roles) {
                JsonObject role = new JsonObject();
                role.addProperty("biz", "retail");
                role.addProperty("name", roleName(roleId));
                role.addProperty("roleId", roleId);
                roles.add(role);
            }
            s.add("roles", roles);
            s.addProperty("name", a.nickName);
            s.addProperty("adminId", String.valueOf(a.id));
            s.addProperty("account", a.account);
            s.addProperty("staffId", a.id);
            all.add(s);
        }
        JsonArray staffs = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) {
            staffs.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("staffs", staffs);
        o.addProperty("total", all.size());
        o.addProperty("pageSize", size);
        return Reply.gateway(o);
    }

    private static long startOfToday() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static long startOfMonth() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(startOfToday());
        c.set(Calendar.DAY_OF_MONTH, 1);
        return c.getTimeInMillis();
    }

    /** The current shop's paid orders with a pay time at or after since. */
    private JsonArray paidOrders(Request r, long since) {
        long kdtId = kdtId(r);
        JsonArray out = new JsonArray();
        JsonElement orders = state.section("saleOrders");
        if (orders == null || !orders.isJsonArray()) {
            return out;
        }
        for (JsonElement e : orders.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("kdt_id") && o.get("kdt_id").getAsLong() == kdtId && o.has("pay_time")
                    && o.get("pay_time").getAsLong() >= since && "SUCCESS".equals(ShopRoutes.text(o, "status"))) {
                out.add(o);
            }
        }
        return out;
    }

    private static long sum(JsonArray orders) {
        long total = 0;
        for (JsonElement e : orders) {
            total += e.getAsJsonObject().get("paid").getAsLong();
        }
        return total;
    }

    /** StaffSaleBO {kdtId, adminId, dailySalesPerformanceAmount, monthSalesPerformanceAmount}. */
    private Reply salesPerformance(Request r) {
        JsonObject o = new JsonObject();
        o.addProperty("kdtId", kdtId(r));
        o.addProperty("adminId", r.longParam("admin_id", 0));
        o.addProperty("dailySalesPerformanceAmount", sum(paidOrders(r, startOfToday())));
        o.addProperty("monthSalesPerformanceAmount", sum(paidOrders(r, startOfMonth())));
        return Reply.gateway(o);
    }

    /** Boolean: status 1 turns shift handover on, 0 off (the config query then reports it). */
    private Reply updateHandover(Request r) {
        shop(r).addProperty("handover", r.intParam("status", 0));
        return Reply.gateway(true);
    }

    private long workStart(Request r) {
        JsonObject shop = shop(r);
        return shop.has("workStartTime") ? shop.get("workStartTime").getAsLong() : startOfToday();
    }

    /** HandoverDetailBO with the shift's sales split by payment type. */
    private JsonObject detail(Request r, int status) {
        long start = workStart(r);
        JsonArray orders = paidOrders(r, start);
        long cash = 0, wx = 0, ali = 0, pos = 0, mark = 0, card = 0;
        for (JsonElement e : orders) {
            JsonArray pays = e.getAsJsonObject().has("pays") ? e.getAsJsonObject().getAsJsonArray("pays") : new JsonArray();
            for (JsonElement pe : pays) {
                JsonObject pay = pe.getAsJsonObject();
                if (!"SUCCESS".equals(ShopRoutes.text(pay, "status"))) {
                    continue;
                }
                long amount = pay.get("amount").getAsLong();
                String type = ShopRoutes.text(pay, "payType");
                if ("CASH".equals(type)) {
                    cash += amount;
                } else if (type.startsWith("MARK_")) {
                    mark += amount;
                } else if ("VALUE_CARD".equals(type)) {
                    card += amount;
                } else if (type.contains("ALI")) {
                    ali += amount;
                } else if (type.contains("POS") || type.contains("CARD")) {
                    pos += amount;
                } else {
                    wx += amount;
                }
            }
        }
        JsonObject income = new JsonObject();
        income.addProperty("cashAmount", cash);
        income.addProperty("posAmount", pos);
        income.addProperty("aliAmount", ali);
        income.addProperty("wxAmount", wx);
        income.addProperty("chargeAmount", 0);
        income.addProperty("symbolPayAmount", mark);
        income.addProperty("shiftWorkCashAmount", cash);
        income.addProperty("prePaidCardAmount", card);
        JsonObject refund = new JsonObject();
        refund.addProperty("cashRefundAmount", 0);
        refund.addProperty("wxRefundAmount", 0);
        refund.addProperty("aliRefundAmount", 0);
        refund.addProperty("prePaidCardRefundAmount", 0);
        JsonObject performance = new JsonObject();
        performance.addProperty("orderCount", orders.size());
        performance.addProperty("totalSalePrice", sum(orders));
        performance.add("staffShiftWorkRefundRlt", refund);
        performance.add("staffShiftWorkPayRlt", income);
        State.Account account = state.currentAccount(r);
        JsonObject o = new JsonObject();
        o.addProperty("id", String.valueOf(start));
        o.addProperty("adminId", account == null ? "" : String.valueOf(account.id));
        o.addProperty("kdtId", String.valueOf(kdtId(r)));
        o.addProperty("adminName", account == null ? "" : account.nickName);
        o.addProperty("adminPhoneNumber", account == null ? "" : account.mobile);
        o.addProperty("shiftWorkTime", System.currentTimeMillis());
        o.addProperty("startWorkTime", start);
        o.add("staffShiftSalePerformanceRlt", performance);
        o.addProperty("status", status);
        return o;
    }

    private Reply handoverDetail(Request r) {
        JsonObject shop = shop(r);
        return Reply.gateway(detail(r, shop.has("working") ? shop.get("working").getAsInt() : 0));
    }

    /** Ends the shift: the detail so far, then the shop is no longer working and a new shift starts now. */
    private Reply finishWork(Request r) {
        JsonObject o = detail(r, 2);
        JsonObject shop = shop(r);
        shop.addProperty("working", 0);
        shop.addProperty("workStartTime", System.currentTimeMillis());
        return Reply.gateway(o);
    }

    /** List of StaffItemBO {adminId, roleId, name, avator, mobile}: the shop's staff as guides. */
    private Reply salers(Request r) {
        long kdtId = kdtId(r);
        JsonArray list = new JsonArray();
        for (State.Account a : state.accounts) {
            State.Membership m = a.membership(kdtId);
            if (m == null) {
                continue;
            }
            JsonObject s = new JsonObject();
            s.addProperty("adminId", a.id);
            s.addProperty("roleId", m.roles.isEmpty() ? 0 : m.roles.get(0));
            s.addProperty("name", a.nickName);
            s.addProperty("avator", a.avatar);
            s.addProperty("mobile", a.mobile);
            list.add(s);
        }
        return Reply.gateway(list);
    }

    /** AchieveDetailBO: store sales and order count of the period (day from today, month from the 1st). */
    private Reply achieveDetail(Request r) {
        long since = "month".equals(r.param("period", "day")) ? startOfMonth() : startOfToday();
        JsonArray orders = paidOrders(r, since);
        JsonObject o = new JsonObject();
        o.addProperty("onlineSales", 0);
        o.addProperty("onlineMembers", 0);
        o.addProperty("storeMembers", 0);
        o.addProperty("membersTotal", 0);
        o.addProperty("salesTotal", sum(orders));
        o.addProperty("storeSales", sum(orders));
        return Reply.gateway(o);
    }
}
