/*
 * Exercises the trade screens inside a HomeActivity built fresh for each test, against the gateway
 * that StandinGateway serves. open() shows a page by its route in the home's sub container and
 * collects every bundle the page posts into posted. Tests can therefore check what a page handed
 * on, or that it handed on nothing. Pages are driven by clicks and Screen.touch, and waitFor polls
 * until an adapter, a toast, a dialog or the gateway's JSON state shows the result. Some tests
 * first make orders by paying at the cash register through pay(). Direct edits to the gateway's
 * routes or JSON state are put back in finally blocks or @After methods.
 */
package com.youzan.retail.trade;

import static com.youzan.retail.trade.TradeDataTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonObject;
import com.youzan.cashier.support.DeviceInfo;
import com.youzan.cashier.support.DeviceManager;
import com.youzan.cashier.support.oem.tsf.TSFBasePrinter;
import com.youzan.cashier.support.oem.tsf.TSFPrinter;
import com.youzan.retail.R;
import com.youzan.retail.Screen;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.sale.SalePaymentTest;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.ui.pay.PaySuccessFragment;
import com.youzan.retail.sale.ui.pay.PaymentFragment;
import com.youzan.retail.sale.vo.GoodsSkuVO;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.common.widget.scanner.ScannerSearchView;
import com.youzan.retail.trade.bo.FilterItem;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.NormalLogisticBO;
import com.youzan.retail.trade.bo.TradeListFilterBO;
import com.youzan.retail.trade.service.ShipmentsTask;
import com.youzan.retail.trade.service.TradeTask;
import com.youzan.retail.trade.ui.RefundDetailFragment;
import com.youzan.retail.trade.ui.NewTradeDetailFragment;
import com.youzan.retail.trade.ui.RefundRejectFragment;
import com.youzan.retail.trade.ui.RefundResultFinishFragment;
import com.youzan.retail.trade.ui.RefundSalesDetailFragment;
import com.youzan.retail.trade.ui.logistics.NormalLogisticsTagFragment;
import com.youzan.retail.trade.ui.shipments.DeliveryFragment;
import com.youzan.retail.trade.ui.shipments.ExpressFragment;
import com.youzan.retail.trade.ui.shipments.SelfFetchCodeFragment;
import com.youzan.titan.TitanAdapter;
import com.youzan.router.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import standin.gateway.GatewayServer;

/**
 * Trade screens (J21, J22) reached by their routes in the home shell, against the stand-in
 * gateway's seeded order.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeScreensTest {
    /**
     * The order number that most tests open: the detail, price, shipment, refund and logistics
     * tests use it, as does order().
     */
    private static final String ORDER = "E20240101000001";

    private HomeActivity home;
    /**
     * Bundles posted by pages opened through open(), in arrival order. JUnit makes a new instance
     * for each test, so the list starts empty; only giftList and the gift-shipping test clear it
     * within a test.
     */
    private final List<Bundle> posted = new ArrayList<>();

    @Before
    public void start() {
        // Every test starts from the same settings: a fixed kdtId, no erase-zero setting,
        // automatic printing skipped, the cart unlocked and the sale processor reset.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        RetailSettings.setValue(RetailSettings.settingEraseZero, (Integer) null);
        RetailSettings.setBoolean(RetailSettings.KEY_SKIP_AUTO_PRINT, true);
        ShoppingCart.getInstance().unlock();
        SaleProcessor.getInstance().reset();
        SalePaymentTest.newScannerDispatcher();
        // The home is built after those settings are in place, and idle runs the work it posted
        // while starting up.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseFragment open(String route, Bundle args) {
        // The route is resolved to a BaseFragment class and shown in the home's split sub
        // container with the given arguments.
        BaseFragment page = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass(route, BaseFragment.class), args, 0);
        // The home is the lifecycle owner of the observer, and every bundle the page posts is
        // appended to posted.
        page.observe(home, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                posted.add(bundle);
            }
        });
        idle();
        return page;
    }

    private Bundle lastPosted() {
        // Returns the newest bundle; it throws when nothing has been posted yet.
        return posted.get(posted.size() - 1);
    }

    private static TitanAdapter<?> trades(BaseFragment list) {
        // The adapter is null until the list sets one, which is why many polls check trades(...)
        // for null before reading counts.
        RecyclerView view = (RecyclerView) list.getView().findViewById(android.R.id.list);
        return (TitanAdapter<?>) view.getAdapter();
    }

    @Test
    public void listShowsTheStandInTradesAndAShortcutFilterNarrowsThem() throws Exception {
        BaseFragment list = open("//trade/new_list", null);
        // The list page hosts its rows and shortcut filters in a child page, so they are looked up
        // there rather than on the list page itself.
        final BaseFragment child = list.getChildYzFragmentManager().findFragment(R.id.trade_list_child_container);
        child.getView().findViewById(R.id.trade_list_filter_by_all).performClick();
        waitFor(() -> trades(child) != null && trades(child).getDataCount() > 0);
        // newest first, as the gateway holds them (orders paid at the register come before the seed's)
        assertEquals(TradeDataTest.first(new TradeTask().listTrades(1, 1, null, null)).get(0).mainOrderInfo.orderNo,
                ((NewTradeBO) trades(child).getData().get(0)).mainOrderInfo.orderNo);
        View empty = child.getView().findViewById(R.id.trade_list_empty_text);
        assertFalse(empty.isShown());

        // the orders being refunded, as the gateway lists them now (as seeded, those with a buyer's request)
        TradeListFilterBO byRefunding = new TradeListFilterBO();
        byRefunding.orderStatus = new FilterItem();
        byRefunding.orderStatus.id = 600001L;
        // The expected count also comes from the gateway, queried with order status 600001 and the
        // same leading arguments of 20 and 1. The refunding shortcut's list must reach exactly
        // that size.
        final int refunding = TradeDataTest.first(new TradeTask().listTrades(20, 1, byRefunding, null)).size();
        child.getView().findViewById(R.id.trade_list_filter_by_refunding).performClick();
        waitFor(() -> trades(child).getDataCount() == refunding);
        // The empty text must show exactly when that count is zero, and be hidden otherwise.
        assertEquals(refunding == 0, empty.isShown());
    }

    /** The view scrolled into sight on the laid-out screen, as a user scrolls the page to it. */
    private void inSight(View view) {
        // Laying the home out first gives views real sizes. requestRectangleOnScreen with
        // immediate set to true then asks the parents to scroll the whole view into sight without
        // animating.
        TradeConsoleTest.layOut(home);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
    }

    /** Touches the option showing that text in one section of the trade filter. */
    private void pick(View section, String option) {
        // Only option rows the RecyclerView has bound as children are searched, so the list is
        // brought into sight before the loop.
        RecyclerView options = (RecyclerView) section.findViewById(R.id.filter_common_recycle_view);
        inSight(options);
        for (int i = 0; i < options.getChildCount(); i++) {
            TextView text = (TextView) options.getChildAt(i).findViewById(R.id.filter_common_item_text);
            // The first row whose text equals the option is scrolled to and touched. If no row
            // matches, the loop ends and AssertionError fails the test.
            if (option.contentEquals(text.getText())) {
                inSight(text);
                Screen.touch(text);
                return;
            }
        }
        throw new AssertionError("no option " + option);
    }

    @Test
    public void theFilterAppliesAChosenOrderStatusToTheListAndResetsIt() throws Exception {
        BaseFragment list = open("//trade/new_list", null);
        final BaseFragment child = list.getChildYzFragmentManager().findFragment(R.id.trade_list_child_container);
        View filter = list.getView().findViewById(R.id.trade_list_filter_layout);
        // The filter container toggles the filter layout, which must be visible afterwards and
        // gone once confirm is pressed.
        list.getView().findViewById(R.id.trade_list_filter_container).performClick();
        idle();
        assertEquals(View.VISIBLE, filter.getVisibility());
        Button confirm = (Button) filter.findViewById(R.id.trade_filter_confirm);
        Button reset = (Button) filter.findViewById(R.id.trade_filter_reset);
        assertEquals(home.getString(R.string.trade_filter_confirm), confirm.getText().toString());
        assertEquals(home.getString(R.string.trade_filter_reset), reset.getText().toString());

        // applied as it opens, the filter lists the orders and closes
        confirm.performClick();
        waitFor(() -> trades(child) != null && trades(child).getDataCount() > 0);
        assertEquals(View.GONE, filter.getVisibility());

        // one order of the stand-in waits for payment
        list.getView().findViewById(R.id.trade_list_filter_container).performClick();
        idle();
        pick(filter.findViewById(R.id.mOrderStatus), home.getString(R.string.trade_filter_order_status_wait_pay));
        confirm.performClick();
        waitFor(() -> trades(child).getDataCount() == 1);

        // reset, then applied again: all orders are back
        list.getView().findViewById(R.id.trade_list_filter_container).performClick();
        idle();
        // Reset clears the chosen status. The filter must then be confirmed again before the list
        // reloads with more than one order.
        reset.performClick();
        idle();
        confirm.performClick();
        waitFor(() -> trades(child).getDataCount() > 1);
    }

    @Test
    public void theStarredOrdersOptionsOpenByTheirTitleAndNarrowTheList() throws Exception {
        // The seeded trade's remark_info is swapped for one with seller_star 2. The earlier value,
        // null if there was none, is kept for the finally block.
        JsonElement remarkBefore = seededTrade().remove("remark_info");
        JsonObject starred = new JsonObject();
        starred.addProperty("seller_star", 2);
        seededTrade().add("remark_info", starred);
        try {
            BaseFragment list = open("//trade/new_list", null);
            final BaseFragment child = list.getChildYzFragmentManager().findFragment(R.id.trade_list_child_container);
            Screen.touch(list.getView().findViewById(R.id.trade_list_filter_container));
            View filter = list.getView().findViewById(R.id.trade_list_filter_layout);
            View star = filter.findViewById(R.id.mStar);
            TextView title = (TextView) star.findViewById(R.id.filter_common_title);
            assertEquals("加星订单", title.getText().toString());
            // The star section starts folded, and touching its title must unfold its options.
            assertFalse(star.findViewById(R.id.filter_common_recycle_view).isShown());
            inSight(title);
            Screen.touch(title);
            assertTrue(star.findViewById(R.id.filter_common_recycle_view).isShown());
            pick(star, "已加星");
            View confirm = filter.findViewById(R.id.trade_filter_confirm);
            inSight(confirm);
            Screen.touch(confirm);
            // only the orders with the shop's stars are listed, the seeded order among them
            waitFor(() -> trades(child) != null && trades(child).getDataCount() > 0
                    && trades(child).getData().stream().allMatch(t -> ((NewTradeBO) t).remarkInfo != null
                            && ((NewTradeBO) t).remarkInfo.sellerStar != null && ((NewTradeBO) t).remarkInfo.sellerStar > 0)
                    && trades(child).getData().stream().anyMatch(t -> ORDER.equals(((NewTradeBO) t).mainOrderInfo.orderNo)));
        } finally {
            // remark_info is always removed and put back only if it existed before, so a trade
            // that had none ends the way it began.
            seededTrade().remove("remark_info");
            if (remarkBefore != null) {
                seededTrade().add("remark_info", remarkBefore);
            }
        }
    }

    /** The trade list's filter, opened by its button. */
    private static View openFilter(BaseFragment list) {
        // Touching the filter button opens the filter layout, whose view is returned for choose
        // and confirm.
        Screen.touch(list.getView().findViewById(R.id.trade_list_filter_container));
        return list.getView().findViewById(R.id.trade_list_filter_layout);
    }

    /** Touches the option in the filter's section of that id, unfolded by its title first. */
    private void choose(View filter, int section, String option) {
        View view = filter.findViewById(section);
        // Options only show once their section is unfolded, so the title is touched only while
        // they are hidden; a section that is already open is left alone.
        if (!view.findViewById(R.id.filter_common_recycle_view).isShown()) {
            inSight(view.findViewById(R.id.filter_common_title));
            Screen.touch(view.findViewById(R.id.filter_common_title));
        }
        pick(view, option);
    }

    /** Touches the filter's 确定. */
    private void confirm(View filter) {
        View confirm = filter.findViewById(R.id.trade_filter_confirm);
        inSight(confirm);
        Screen.touch(confirm);
    }

    /** The numbers of the orders the list shows. */
    private static List<String> listed(BaseFragment child) {
        List<String> orders = new ArrayList<>();
        // An adapter that is not set yet reads as an empty list, so polls for an exact list keep
        // waiting instead of failing.
        for (Object t : trades(child) == null ? new ArrayList<>() : trades(child).getData()) {
            orders.add(((NewTradeBO) t).mainOrderInfo.orderNo);
        }
        return orders;
    }

    @Test
    public void theDeliveryAndPayWayFiltersListTheOrdersOfThatWayOnly() throws Exception {
        BaseFragment list = open("//trade/new_list", null);
        final BaseFragment child = list.getChildYzFragmentManager().findFragment(R.id.trade_list_child_container);
        View filter = openFilter(list);
        choose(filter, R.id.mExpressWay, "到店自提");
        confirm(filter);
        // Exactly one order must be listed for this delivery way.
        waitFor(() -> listed(child).equals(Collections.singletonList("E20240103000002")));

        // no order is delivered in the city
        choose(openFilter(list), R.id.mExpressWay, "同城配送");
        confirm(filter);
        final TextView empty = (TextView) child.getView().findViewById(R.id.trade_list_empty_text);
        // The empty state must show together with an empty list, and its text is checked next.
        waitFor(() -> listed(child).isEmpty() && empty.isShown());
        assertEquals("没有找到相关订单", empty.getText().toString());

        // paid in cash: the sales at the till only, the seeded one among them
        choose(openFilter(list), R.id.mExpressWay, "全部");
        choose(filter, R.id.mPayWay, "现金");
        confirm(filter);
        // Every listed trade must have saleWay 1 and buyWay 201, and the order ending 000001 on
        // the 0102 number must be among them.
        waitFor(() -> listed(child).contains("E20240102000001") && trades(child).getData().stream()
                .allMatch(t -> ((NewTradeBO) t).mainOrderInfo.saleWay == 1 && ((NewTradeBO) t).mainOrderInfo.buyWay == 201));
    }

    /** Picks 2024-01-03 at that time in a section of the order time's range: opened by touch, its wheels turned. */
    private void pickTime(View filter, int section, int hour, int minute) {
        View view = filter.findViewById(section);
        inSight(view.findViewById(R.id.filter_time_section_container));
        Screen.touch(view.findViewById(R.id.filter_time_section_container));
        ((DatePicker) view.findViewById(R.id.filter_time_date)).updateDate(2024, 0, 3);
        TimePicker time = (TimePicker) view.findViewById(R.id.filter_time_time);
        time.setHour(hour);
        time.setMinute(minute);
    }

    @Test
    public void theOrderTimeAndCashierFiltersListTheOrdersOfThatDayAndOfThatCashier() throws Exception {
        // a sale the manager takes at the till
        RetailSettings.setValue(RetailSettings.accountId, "10001");
        final String sold = payInCash(goods(7, "goods 7", 1200));
        BaseFragment list = open("//trade/new_list", null);
        final BaseFragment child = list.getChildYzFragmentManager().findFragment(R.id.trade_list_child_container);
        // 2024-01-03, the whole day
        final View filter = openFilter(list);
        choose(filter, R.id.mPlaceOrderTime, "其他时间");
        pickTime(filter, R.id.mPlaceOrderStartTime, 0, 0);
        pickTime(filter, R.id.mPlaceOrderEndTime, 23, 59);
        confirm(filter);
        // Exactly these three orders, in this order, must be listed.
        waitFor(() -> listed(child).equals(Arrays.asList("E20240103000003", "E20240103000002", "E20240103000001")));

        // any time, his name: his sale is listed, the seeded sale (no cashier's) not
        openFilter(list);
        choose(filter, R.id.mPlaceOrderTime, "全部");
        final RecyclerView cashiers = (RecyclerView) filter.findViewById(R.id.mCashier).findViewById(R.id.filter_common_recycle_view);
        // The cashiers come from the gateway, so the poll waits for more than one entry before
        // choose looks for the named cashier.
        waitFor(() -> cashiers.getAdapter().getItemCount() > 1);
        choose(filter, R.id.mCashier, "店长小王");
        confirm(filter);
        waitFor(() -> listed(child).contains(sold) && !listed(child).contains("E20240102000001"));
    }

    @Test
    public void thePostponeDateRowStopsItsSpinnerOnceTheDelayListArrives() throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_TRADE_NO", TradeDataTest.first(new TradeTask().getTradeDetail("E20240103000003")));
        BaseFragment postpone = open("//trade/shipments/postpone", args);
        postpone.getView().findViewById(R.id.layout_date).performClick();
        // The spinner dialog shows as soon as the date row is clicked. The test passes once that
        // dialog is dismissed after the list loads.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCashierSectionShowsAgainWhenTheChannelTurnsFromOnlineToTheShop() throws Exception {
        View filter = openFilter(open("//trade/new_list", null));
        // Choosing online hides the cashier section; choosing offline must bring it back.
        choose(filter, R.id.mMarketingChannel, home.getString(R.string.trade_filter_marketing_channel_online));
        assertFalse(filter.findViewById(R.id.mCashier).isShown());
        choose(filter, R.id.mMarketingChannel, home.getString(R.string.trade_filter_marketing_channel_offline));
        assertTrue(filter.findViewById(R.id.mCashier).isShown());
    }

    /** A goods line of the cash register's cart: one piece at the price in cents. */
    private static GoodsSkuVO goods(long id, String name, long price) {
        GoodsSkuVO vo = new GoodsSkuVO();
        vo.goodsId = id;
        // skuId is the goods id times ten, so goods 7 becomes sku 70.
        vo.skuId = id * 10;
        vo.goodsName = name;
        vo.unitPrice = price;
        // amount counts thousandths of a piece: 1000 is one piece. Two scans read 2000, and three
        // bottles are set as 3000.
        vo.amount = 1000;
        return vo;
    }

    /** Pays a cart of the goods with 20 yuan in cash at the cash register; answers its order number. */
    private String payInCash(GoodsSkuVO... lines) throws Exception {
        return pay(false, lines);
    }

    /**
     * Pays the cart with the goods added at the cash register, marked as paid (标记付款) or with 20
     * yuan in cash; answers its order number.
     */
    private String pay(boolean marked, GoodsSkuVO... lines) throws Exception {
        // Works on whichever page tops the home's sub container, so it must run before the test
        // opens another page there.
        final BaseFragment cash = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        BaseFragment cart = cash.getChildYzFragmentManager().getTopFragment(R.id.layout_list);
        for (GoodsSkuVO vo : lines) {
            Bundle add = new Bundle();
            add.putParcelable("EXTRA_ADD_GOODS_BY_SKU", vo);
            // Each goods line reaches the cart page as a bundle under EXTRA_ADD_GOODS_BY_SKU, with
            // idle after each so the cart takes it in.
            cart.onBundleReceived(add);
            idle();
        }
        cart.getView().findViewById(R.id.tvGather).performClick();
        waitFor(() -> cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail) instanceof PaymentFragment);
        BaseFragment payment = cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail);
        // The payment page offers a marked payment or cash. The chosen way's page then opens in
        // the payment's own fragment container.
        payment.getView().findViewById(marked ? R.id.rbPayMark : R.id.rbPayCash).performClick();
        idle();
        View way = payment.getChildYzFragmentManager().getTopFragment(R.id.fragment_container).getView();
        if (marked) {
            way.findViewById(R.id.tvPayMark).performClick();
        }
        // Cash is keyed as 2, 0 and confirm, which enters 20. A marked payment gets an empty key
        // array, so it types nothing.
        for (int key : marked ? new int[0] : new int[]{R.id.tvKey2, R.id.tvKey0, R.id.tvKeyConfirm}) {
            way.findViewById(R.id.keyboard).findViewById(key).performClick();
        }
        waitFor(() -> cash.getChildYzFragmentManager().getTopFragment(R.id.layout_detail) instanceof PaySuccessFragment);
        // The order number is read from SaleProcessor, which holds the order just paid once
        // PaySuccessFragment shows.
        return SaleProcessor.getInstance().getOrderInfo().orderNo;
    }

    @Test
    public void anOrderPaidInCashAtTheRegisterIsListedAndOpensInItsDetail() throws Exception {
        final String orderNo = payInCash(goods(7, "goods 7", 1200));

        BaseFragment list = open("//trade/new_list", null);
        final BaseFragment child = list.getChildYzFragmentManager().findFragment(R.id.trade_list_child_container);
        child.getView().findViewById(R.id.trade_list_filter_by_all).performClick();
        waitFor(() -> trades(child) != null && trades(child).getDataCount() > 0);
        // The register's order must head the list, as the newest order.
        assertEquals(orderNo, ((NewTradeBO) trades(child).getData().get(0)).mainOrderInfo.orderNo);

        Bundle args = new Bundle();
        args.putString("EXTRA_TRADE_NO", orderNo);
        final BaseFragment detail = open("//trade/detail", args);
        // The trade number goes in both as arguments and as a posted bundle, as the detail
        // receives it when opened from its list row.
        detail.postBundle(args);
        final RecyclerView goods = (RecyclerView) detail.getView().findViewById(R.id.trade_goods_view);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        assertEquals("goods 7", ((NewTradeBO.ItemInfoEntity) ((TitanAdapter<?>) goods.getAdapter()).getData().get(0)).title);
    }

    @Test
    public void twoColasSoldOnTheirTimeLimitedDiscountReadTheirSalePriceAndRefundWhatWasPaid() throws Exception {
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0
                && BaseApp.get().getSession().getTimeLimitedGoodsRelationshipDao().count() > 0);
        // goods the home read before their discount came keep none (a Goods keeps its discounts as
        // first read): read afresh, as after a restart
        BaseApp.get().getSession().getSKUDao().detachAll();
        BaseApp.get().getSession().getGoodsDao().detachAll();
        // The same barcode is scanned twice. The first scan adds one line, and the second must
        // raise that line to 2000, two pieces, instead of adding a line.
        SalePaymentTest.scan(home, "6901234567001");
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1);
        SalePaymentTest.scan(home, "6901234567001");
        waitFor(() -> ShoppingCart.getInstance().getGoodsList().get(0).amount == 2000);
        // No lines are passed, so the scanned cart is paid as it stands.
        payInCash();

        // the order's goods line: ¥2.70 a piece, ¥3.00 struck out
        final BaseFragment trade = openTrades();
        waitFor(() -> detailPane(trade) instanceof NewTradeDetailFragment && consoleButton(detailPane(trade), "退款") != null);
        final RecyclerView goods = (RecyclerView) detailPane(trade).getView().findViewById(R.id.trade_goods_view);
        waitFor(() -> {
            TradeConsoleTest.layOut(home);
            return goods.getChildCount() > 0;
        });
        assertEquals("¥2.70", ((TextView) goods.getChildAt(0).findViewById(R.id.tv_real_price)).getText().toString());
        TextView origin = (TextView) goods.getChildAt(0).findViewById(R.id.tv_origin_price);
        assertEquals("¥3.00", origin.getText().toString());
        assertTrue(origin.isShown() && (origin.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);

        // refunding both offers what was paid for them
        View line = refundLines(refundGoods(trade, 1)).getChildAt(0);
        // Worked through: two colas at ¥2.70 each give 5.40, the amount actually paid rather than
        // 2 × ¥3.00.
        assertEquals("5.40", ((EditText) line.findViewById(R.id.et_refund_money)).getText().toString());
    }

    @Test
    public void detailShowsTheOrder() throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_TRADE_NO", ORDER);
        final BaseFragment detail = open("//trade/detail", args);
        detail.postBundle(args);
        final RecyclerView goods = (RecyclerView) detail.getView().findViewById(R.id.trade_goods_view);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        assertEquals("绿茶", ((NewTradeBO.ItemInfoEntity) ((TitanAdapter<?>) goods.getAdapter()).getData().get(0)).title);
    }

    /** The order's detail, opened as its list row opens it: its state line comes to read the state. */
    private void detailStateReads(String orderNo, final String state) throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_TRADE_NO", orderNo);
        BaseFragment detail = open("//trade/detail", args);
        detail.postBundle(args);
        final TextView line = (TextView) detail.getView().findViewById(R.id.tv_order_detail_status_desc);
        waitFor(() -> state.contentEquals(line.getText()));
        assertTrue(line.isShown());
    }

    @Test
    public void theDetailOfAnOrderToShipReadsItsState() throws Exception {
        detailStateReads("E20240103000003", "待发货");
    }

    @Test
    public void detailReadsItsLabelsAndFormatsFromTheResources() throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_TRADE_NO", ORDER);
        final BaseFragment detail = open("//trade/detail", args);
        detail.postBundle(args);
        final View info = detail.getView().findViewById(R.id.order_info_view);
        final TextView orderNo = (TextView) info.findViewById(R.id.tv_order_info_order_no);
        waitFor(() -> orderNo.getText().length() > 0);
        assertEquals(home.getString(R.string.trade_order_info_title),
                ((TextView) info.findViewById(R.id.tv_order_info_title)).getText().toString());
        // The order number line must be the resource format filled with ORDER, not a literal
        // string.
        assertEquals(home.getString(R.string.trade_info_order_no_format, ORDER), orderNo.getText().toString());
    }

    /**
     * Key of the refund-creation route in the gateway's route table.
     */
    private static final String CREATE_REFUND = "GET youzan.retail.trade.refund/1.0.0/create";
    /** The stand-in's refund route while a test watches what the app sends it. */
    private GatewayServer.Handler createRefund;

    /** The refund requests the app sends from now on (the stand-in still answers them). */
    private List<GatewayServer.Request> watchRefunds() {
        // CopyOnWriteArrayList lets the handler append requests while the test reads the list.
        final List<GatewayServer.Request> sent = new CopyOnWriteArrayList<>();
        createRefund = StandinGateway.server().routes().get(CREATE_REFUND);
        // The original handler is kept in createRefund and wrapped. Each request is recorded and
        // then passed on, so the app still gets the normal answer.
        StandinGateway.server().routes().put(CREATE_REFUND, r -> {
            sent.add(r);
            return createRefund.handle(r);
        });
        return sent;
    }

    @After
    public void restoreRefundRoute() {
        // Puts back the original refund handler only if watchRefunds ran in this test.
        if (createRefund != null) {
            StandinGateway.server().routes().put(CREATE_REFUND, createRefund);
        }
        for (int i = 0; i < REQUESTS.length; i++) {
            if (requestsBefore[i] != null) {
                // Restores each buyer's request array that refundDetail saved. JsonObject.add
                // replaces any refunds member the test changed.
                trade(REQUESTS[i]).add("refunds", requestsBefore[i]);
            }
        }
    }

    /** 订单 in the home navigation: all orders listed, the newest opened in the detail pane. */
    private BaseFragment openTrades() throws Exception {
        BaseFragment nav = home.getYzFragmentManager().getTopFragment(R.id.split_main_container);
        // The home navigation's trade button opens the trade page in the sub container, with a
        // list pane and a detail pane.
        nav.getView().findViewById(R.id.home_nav_trade).performClick();
        idle();
        BaseFragment trade = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        BaseFragment list = trade.getChildYzFragmentManager().getTopFragment(R.id.layout_list);
        BaseFragment child = list.getChildYzFragmentManager().findFragment(R.id.trade_list_child_container);
        // The all shortcut lists every order. Callers wait for the detail pane themselves, since
        // it fills after this returns.
        child.getView().findViewById(R.id.trade_list_filter_by_all).performClick();
        return trade;
    }

    private static BaseFragment detailPane(BaseFragment trade) {
        return trade.getChildYzFragmentManager().getTopFragment(R.id.layout_detail);
    }

    /** The order detail's console button with the given text, or null. */
    private static View consoleButton(BaseFragment detail, String text) {
        ViewGroup console = (ViewGroup) detail.getView().findViewById(R.id.layout_console);
        for (int i = 0; i < console.getChildCount(); i++) {
            // Every console child is read as a TextView, and the first whose text equals the given
            // text is returned.
            if (text.contentEquals(((TextView) console.getChildAt(i)).getText())) {
                return console.getChildAt(i);
            }
        }
        return null;
    }

    /** The refund goods page's lines, once its goods came. */
    private static ViewGroup refundLines(BaseFragment sales) {
        return (ViewGroup) sales.getView().findViewById(R.id.edit_container);
    }

    /** 退款 on the newest order's detail: the refund goods page once its lines came. */
    private static BaseFragment refundGoods(final BaseFragment trade, final int lines) throws Exception {
        // Waits until the detail pane shows the order with its refund button, then clicks that
        // button.
        waitFor(() -> detailPane(trade) instanceof NewTradeDetailFragment && consoleButton(detailPane(trade), "退款") != null);
        consoleButton(detailPane(trade), "退款").performClick();
        idle();
        final BaseFragment sales = detailPane(trade);
        // The click must replace the detail pane with the refund goods page.
        assertTrue(sales instanceof RefundSalesDetailFragment);
        // Returns only when exactly that many goods lines are shown.
        waitFor(() -> refundLines(sales) != null && refundLines(sales).getChildCount() == lines);
        return sales;
    }

    @Test
    public void oneOfTwoGoodsLinesIsRefundedWithItsGoodsFromTheOrdersDetail() throws Exception {
        List<GatewayServer.Request> sent = watchRefunds();
        String orderNo = payInCash(goods(7, "goods 7", 1200), goods(8, "goods 8", 500));
        final BaseFragment trade = openTrades();
        BaseFragment sales = refundGoods(trade, 2);
        ViewGroup lines = refundLines(sales);
        // each line offered whole; goods 8 is kept: none of it
        View kept = lines.getChildAt(Screen.shows(lines.getChildAt(0), "goods 8") ? 0 : 1);
        assertTrue(Screen.shows(kept, "goods 8"));
        // One minus on a whole line of one piece leaves nothing to refund, so its money field must
        // be empty.
        kept.findViewById(R.id.minus_view).performClick();
        assertEquals("", ((EditText) kept.findViewById(R.id.et_refund_money)).getText().toString());
        sales.getView().findViewById(R.id.refund_next).performClick();
        idle();

        detailPane(trade).getView().findViewById(R.id.refund_way_goods_money).performClick();
        idle();
        BaseFragment reason = detailPane(trade);
        ((EditText) reason.getView().findViewById(R.id.refund_reason_input)).setText("damaged");
        reason.getView().findViewById(R.id.refund_reason_submit).performClick();
        waitFor(() -> detailPane(trade) instanceof RefundResultFinishFragment);
        View result = detailPane(trade).getView();
        // 12.00 is goods 7's 1200 cents, the only line still being refunded.
        assertTrue(Screen.shows(result, "退款金额：¥12.00"));
        assertTrue(Screen.shows(result, "打印"));
        assertTrue(Screen.shows(result, "完成"));

        // The first recorded request is the refund just submitted. refund_fee 1200 is goods 7's
        // price in cents, and its single item carries refundAmount 1.
        GatewayServer.Request refund = sent.get(0);
        assertEquals(orderNo, refund.param("source_order_no"));
        assertEquals("1", refund.param("refund_type"));
        assertEquals("3", refund.param("return_type"));
        assertEquals("1200", refund.param("refund_fee"));
        JsonArray items = new JsonParser().parse(refund.param("refund_order_items")).getAsJsonArray();
        assertEquals(1, items.size());
        assertEquals(1, items.get(0).getAsJsonObject().get("refundAmount").getAsInt());

        Bundle money = new Bundle();
        money.putString("order_num", orderNo);
        // The refund-money page is opened by order number and must list at least one entry.
        final BaseFragment where = open("//trade/refund_money_go", money);
        final RecyclerView funds = (RecyclerView) where.getView().findViewById(R.id.refund_where_money_list);
        waitFor(() -> funds.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theMoneyFilledInFollowsTheCountOfBottlesChosen() throws Exception {
        GoodsSkuVO bottles = goods(9, "goods 9", 300);
        bottles.amount = 3000;
        payInCash(bottles);
        final BaseFragment trade = openTrades();
        BaseFragment sales = refundGoods(trade, 1);
        View line = refundLines(sales).getChildAt(0);
        EditText money = (EditText) line.findViewById(R.id.et_refund_money);
        // Three bottles at 300 cents fill 9.00. One minus leaves two bottles, which fill 6.00.
        assertEquals("9.00", money.getText().toString());
        line.findViewById(R.id.minus_view).performClick();
        assertEquals("6.00", money.getText().toString());
    }

    /** The refund slips of the order that the shop's cloud printer printed. */
    private static int slipsOf(String orderNo) {
        int slips = 0;
        // Only printer device 2001001 is counted, the one the refund-slip test registers. A
        // printed text counts once if it contains both the slip heading and the order number.
        for (JsonElement e : StandinGateway.server().state().sectionArray("cloudPrinters")) {
            if ("2001001".equals(e.getAsJsonObject().get("deviceNo").getAsString())) {
                for (JsonElement text : e.getAsJsonObject().getAsJsonArray("printed")) {
                    slips += text.getAsString().contains("退货单") && text.getAsString().contains(orderNo) ? 1 : 0;
                }
            }
        }
        return slips;
    }

    @Test
    public void aMarkedSalesRefundPrintsItsSlipOnceNotAgainOnFinishingAndItsMoneyReadsAsAMarkedRefund() throws Exception {
        // The printer's device number matches the one slipsOf counts. Its connection is subscribed
        // with empty handlers, and the test waits until the device reports itself usable.
        final DeviceInfo printer = DeviceManager.getInstance().registerDevice(TSFPrinter.create("2001001", "k2001"));
        ((TSFBasePrinter) printer.getDevice()).connect().subscribe(o -> { }, e -> { });
        try {
            waitFor(() -> printer.isUsable());
            final String orderNo = pay(true, goods(10, "goods 10", 500));
            final BaseFragment trade = openTrades();
            refundGoods(trade, 1).getView().findViewById(R.id.refund_next).performClick();
            idle();
            detailPane(trade).getView().findViewById(R.id.refund_way_money_only).performClick();
            idle();
            ((EditText) detailPane(trade).getView().findViewById(R.id.refund_reason_input)).setText("damaged");
            detailPane(trade).getView().findViewById(R.id.refund_reason_submit).performClick();
            waitFor(() -> detailPane(trade) instanceof RefundResultFinishFragment && slipsOf(orderNo) == 1);
            detailPane(trade).getView().findViewById(R.id.return_success_finish).performClick();
            // After finishing, the poll waits at least two seconds as well as for the detail to
            // return. This gives a second print time to reach the gateway before the count is
            // checked again.
            long end = System.currentTimeMillis() + 2000;
            waitFor(() -> System.currentTimeMillis() > end && detailPane(trade) instanceof NewTradeDetailFragment);
            assertEquals(1, slipsOf(orderNo));

            // paid by 标记付款: 资金去向 reads 标记退款
            detailPane(trade).getView().findViewById(R.id.refund_item_view).performClick();
            idle();
            final RecyclerView funds = (RecyclerView) detailPane(trade).getView().findViewById(R.id.refund_where_money_list);
            waitFor(() -> {
                TradeConsoleTest.layOut(home);
                return funds.getChildCount() > 0;
            });
            assertTrue(Screen.shows(funds.getChildAt(0).findViewById(R.id.where), "标记退款"));
        } finally {
            // The printer is removed even on failure, so it does not stay registered for later
            // tests.
            DeviceManager.getInstance().removeDevice(printer);
        }
    }

    @Test
    public void aRefundOfNoGoodsIsNotHandedOn() throws Exception {
        Bundle args = new Bundle();
        args.putString("ARGS_ORDER_NO", ORDER);
        final BaseFragment sales = open("//trade/refund_sales_detail", args);
        waitFor(() -> refundLines(sales) != null && refundLines(sales).getChildCount() == 1);
        // One minus takes the single line down to nothing. Next must then refuse with the
        // empty-goods toast and post nothing.
        refundLines(sales).getChildAt(0).findViewById(R.id.minus_view).performClick();
        sales.getView().findViewById(R.id.refund_next).performClick();
        idle();
        assertEquals(home.getString(R.string.trade_refund_goods_empty), ShadowToast.getTextOfLatestToast());
        // An empty posted list shows the page handed nothing on.
        assertTrue(posted.isEmpty());
    }

    @Test
    public void aRefundWithoutAReasonIsRefusedWithTheGatewaysMessage() throws Exception {
        Bundle args = new Bundle();
        args.putString("ARGS_ORDER_NO", ORDER);
        BaseFragment reason = open("//trade/refund_reason", args);
        // Submitting without choosing a reason must bring back the gateway's message as a toast.
        reason.getView().findViewById(R.id.refund_reason_submit).performClick();
        waitFor(() -> "请选择退款原因".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(posted.isEmpty());
    }

    private static NewTradeBO order() throws Exception {
        // Asks the gateway through listTrades with ORDER as the last argument. It returns the
        // trade whose number equals ORDER and fails if there is none.
        for (NewTradeBO t : TradeDataTest.first(new TradeTask().listTrades(20, 1, null, ORDER))) {
            if (ORDER.equals(t.mainOrderInfo.orderNo)) {
                return t;
            }
        }
        throw new AssertionError("no order");
    }

    private static Bundle shipmentArgs() throws Exception {
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_TRADE_NO", order());
        return args;
    }

    /** The shipment screen of the order as if it were delivered the given way (expressType). */
    private BaseFragment shipmentWay(long expressType) throws Exception {
        NewTradeBO trade = order();
        // The delivery way is set only on the object just read, before it is put in the bundle.
        trade.mainOrderInfo.expressType = expressType;
        Bundle args = new Bundle();
        args.putParcelable("EXTRA_TRADE_NO", trade);
        return open("//trade/shipments", args);
    }

    private static int packs() throws Exception {
        // The number of packs the gateway's logistics hold for ORDER.
        return TradeDataTest.first(new TradeTask().getNormalLogistic(ORDER)).expressInfo.packs.size();
    }

    @Test
    public void anExpressShipmentWithoutACompanyIsNotSent() throws Exception {
        BaseFragment shipments = open("//trade/shipments", shipmentArgs());
        BaseFragment express = shipments.getChildYzFragmentManager().findFragment(R.id.layout_shipments_way);
        assertTrue(express instanceof ExpressFragment);
        View company = express.getView().findViewById(R.id.layout_express_company_list);
        TextView picked = (TextView) company.findViewById(R.id.tv_express_company);
        assertTrue(Screen.shows(company, "快递公司") && picked.isShown());
        assertEquals("请选择", picked.getHint().toString());
        assertEquals("", picked.getText().toString());
        // Shipping with no company chosen must show the company tip and post nothing.
        shipments.getView().findViewById(R.id.tv_shipments_btn).performClick();
        idle();
        assertEquals(home.getString(R.string.trade_shipments_express_company_tip), ShadowToast.getTextOfLatestToast());
        assertTrue(posted.isEmpty());
    }

    /** Ships on the shipment page by express: the first company listed, the tracking number typed. */
    private static void shipByExpress(BaseFragment shipments, String trackingNo) throws Exception {
        BaseFragment express = shipments.getChildYzFragmentManager().findFragment(R.id.layout_shipments_way);
        Screen.touch(express.getView().findViewById(R.id.layout_express_company_list));
        // Touching the company row opens a popup, and the poll waits until Robolectric records it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        final RecyclerView companies = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.all_recycle_view);
        // The company list is measured and laid out so it binds child rows; the first row is then
        // clicked.
        companies.measure(1000, 1000);
        companies.layout(0, 0, 1000, 1000);
        companies.getChildAt(0).performClick();
        ((ScannerSearchView) express.getView().findViewById(R.id.et_express_no)).setText(trackingNo);
        shipments.getView().findViewById(R.id.tv_shipments_btn).performClick();
    }

    @Test
    public void anExpressShipmentWithATrackingNumberShowsInLogistics() throws Exception {
        shipByExpress(open("//trade/shipments", shipmentArgs()), "SF1000");
        // A post means the shipment went through. The detail must then read the shipped state.
        waitFor(() -> !posted.isEmpty());
        detailStateReads(ORDER, "已发货");

        NormalLogisticBO logistics = TradeDataTest.first(new TradeTask().getNormalLogistic(ORDER));
        // The new tracking number is on the last pack.
        assertEquals("SF1000", logistics.expressInfo.packs.get(logistics.expressInfo.packs.size() - 1).expressDetail.expressNo);
    }

    @Test
    public void searchListFindsTheOrderByItsGoodsAndShowsItsDetail() throws Exception {
        Bundle args = new Bundle();
        args.putString("SEARCH_CONTENT", "绿茶");
        final BaseFragment search = open("//trade/search_list", args);
        waitFor(() -> trades(search).getDataCount() > 0);
        // The search page posts the first result for its detail. The TRADE_MODEL bundle must carry
        // ORDER, and the flag marks it as coming from search.
        assertEquals(ORDER, ((NewTradeBO) lastPosted().getParcelable("TRADE_MODEL")).mainOrderInfo.orderNo);
        assertTrue(lastPosted().getBoolean("SEARCH_TRADE_TO_DETAIL"));
    }

    /** The list's first row, laid out on the screen, shows that order. */
    private void firstRowShows(final BaseFragment shown, String orderNo) throws Exception {
        // The first row must hold that order.
        waitFor(() -> trades(shown) != null && trades(shown).getDataCount() > 0);
        assertEquals(orderNo, ((NewTradeBO) trades(shown).getData().get(0)).mainOrderInfo.orderNo);
        final RecyclerView rows = (RecyclerView) shown.getView().findViewById(android.R.id.list);
        // The poll also requires laid-out child rows, so the row actually renders and is not
        // merely present in the data.
        waitFor(() -> {
            TradeConsoleTest.layOut(home);
            return rows.getChildCount() > 0;
        });
    }

    @Test
    public void anOrderWithoutASaleWayIsShownInTheListAndInTheSearch() throws Exception {
        String orderNo = payInCash(goods(71, "goods 71", 1200));
        // the trade the gateway keeps on the register's order once listed, its sale way taken out
        TradeDataTest.first(new TradeTask().listTrades(1, 1, null, orderNo));
        JsonObject main = null;
        // Finds the register order's trade in the gateway's saleOrders by order_no. Its
        // main_order_info is the part whose sale_way is then taken out.
        for (JsonElement e : StandinGateway.server().state().sectionArray("saleOrders")) {
            if (orderNo.equals(e.getAsJsonObject().get("order_no").getAsString())) {
                main = e.getAsJsonObject().getAsJsonObject("trade").getAsJsonObject("main_order_info");
            }
        }
        JsonElement saleWay = main.remove("sale_way");
        try {
            BaseFragment list = open("//trade/new_list", null);
            BaseFragment child = list.getChildYzFragmentManager().findFragment(R.id.trade_list_child_container);
            child.getView().findViewById(R.id.trade_list_filter_by_all).performClick();
            firstRowShows(child, orderNo);
            Bundle args = new Bundle();
            args.putString("SEARCH_CONTENT", "goods 71");
            firstRowShows(open("//trade/search_list", args), orderNo);
        } finally {
            // The sale way is put back whether the test passed or failed.
            main.add("sale_way", saleWay);
        }
    }

    @Test
    public void offlineListShowsAnOrderKeptOnTheDevice() throws Exception {
        // The offline order is made through the offline_order router method from a JSON payload,
        // and the call returns its order number.
        String orderNo = TradeDataTest.first((Observable<String>) Navigator.invokeMethod("offline_order",
                "{\"kdtId\":50001,\"payment\":500,\"orderItemInfos\":[{\"productName\":\"Cola\",\"amount\":1,\"salePrice\":500}]}"));
        final BaseFragment offline = open("//trade/offline_list", null);
        waitFor(() -> trades(offline).getDataCount() > 0);
        // The offline list posts its first order with OFFLINE_TRADE_TO_DETAIL set.
        assertEquals(orderNo, ((NewTradeBO) lastPosted().getParcelable("TRADE_MODEL")).mainOrderInfo.orderNo);
        assertTrue(lastPosted().getBoolean("OFFLINE_TRADE_TO_DETAIL"));
    }

    @Test
    public void logisticsOfAnOrderShippedInTwoPacksShowsATabForEach() throws Exception {
        ShipmentsTask shipments = new ShipmentsTask();
        // Ships until the order has at least two packs, numbering each from the current count:
        // SF2000, then SF2001.
        while (packs() < 2) {
            TradeDataTest.first(shipments.createExpressShipmentsWithExpressNo(ORDER, true, "1", "SF200" + packs(), 1, ""));
        }
        Bundle args = new Bundle();
        args.putParcelable("TRADE_MODEL", order());
        final BaseFragment logistics = open("//trade/logistics", args);
        waitFor(() -> logistics.getChildYzFragmentManager().findFragment(R.id.trade_logistics) != null);
        BaseFragment tabs = logistics.getChildYzFragmentManager().findFragment(R.id.trade_logistics);
        assertTrue(tabs instanceof NormalLogisticsTagFragment);
        // One tab per pack, compared with the count the gateway returns.
        assertEquals(packs(), ((ViewPager) tabs.getView().findViewById(R.id.smart_tab_pager)).getAdapter().getCount());
    }

    @Test
    public void logisticsOfAnUnknownOrderIsRefusedWithTheGatewaysMessage() throws Exception {
        NewTradeBO trade = order();
        // The number is changed only on the local object, so the gateway answers for an order it
        // does not know.
        trade.mainOrderInfo.orderNo = "E404";
        Bundle args = new Bundle();
        args.putParcelable("TRADE_MODEL", trade);
        open("//trade/logistics", args);
        waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void selfFetchRefusesAnEmptyAndAWrongCodeAndHandsOverWithoutOne() throws Exception {
        // Delivery way 1 must give the self-fetch code page, as the next assertion checks.
        BaseFragment shipments = shipmentWay(1L);
        BaseFragment code = shipments.getChildYzFragmentManager().findFragment(R.id.layout_shipments_way);
        assertTrue(code instanceof SelfFetchCodeFragment);
        shipments.getView().findViewById(R.id.tv_shipments_btn).performClick();
        idle();
        // An empty code must be refused locally with the code tip.
        assertEquals(home.getString(R.string.trade_shipments_code_tip), ShadowToast.getTextOfLatestToast());

        ((EditText) code.getView().findViewById(R.id.et_code)).setText("999999");
        shipments.getView().findViewById(R.id.tv_shipments_btn).performClick();
        // A wrong code must be refused with the gateway's message, and nothing is posted.
        waitFor(() -> "核销码不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(posted.isEmpty());

        // handed over without it, the order's code (the seed's first, 100001) is fetched: it waits again afterwards
        JsonArray codes = StandinGateway.server().state().sectionArray("verifyCodes");
        // The first verify code is deep-copied before shipping without a code, and it is set back
        // in the finally block.
        JsonElement seeded = codes.get(0).deepCopy();
        try {
            ((RadioGroup) code.getView().findViewById(R.id.layout_shipments_way)).check(R.id.rb_code_without);
            shipments.getView().findViewById(R.id.tv_shipments_btn).performClick();
            waitFor(() -> !posted.isEmpty());
            // The post must carry ORDER's number under EXTRA_TRADE_NO.
            assertEquals(ORDER, posted.get(0).getString("EXTRA_TRADE_NO"));
        } finally {
            codes.set(0, seeded);
        }
    }

    @Test
    public void selfDeliveryShipsTheOrderAsANewPack() throws Exception {
        // The pack count before shipping, so the test can check that exactly one pack was added.
        int before = packs();
        // Delivery way 2 must give the delivery page.
        BaseFragment shipments = shipmentWay(2L);
        assertTrue(shipments.getChildYzFragmentManager().findFragment(R.id.layout_shipments_way) instanceof DeliveryFragment);
        shipments.getView().findViewById(R.id.tv_shipments_btn).performClick();
        waitFor(() -> !posted.isEmpty());
        assertEquals(before + 1, packs());
    }

    /** The buyers' requests seeded on online orders (money only, the goods back) as they were before a test. */
    private final JsonElement[] requestsBefore = new JsonElement[2];
    /**
     * Index 0 is the money-only request and index 1 the goods-back request, as refundDetail picks
     * them.
     */
    private static final String[] REQUESTS = {"E20240105000001", "E20240105000002"};

    private static JsonObject trade(String orderNo) {
        // Returns the first gateway trade whose main_order_info order_no matches; otherwise it
        // fails with the number as the message.
        for (JsonElement e : StandinGateway.server().state().sectionArray("trades")) {
            if (orderNo.equals(e.getAsJsonObject().getAsJsonObject("main_order_info").get("order_no").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(orderNo);
    }

    /** The refund manager's detail of the buyer's request waiting on the order (goods back or not), once its actions show. */
    private BaseFragment refundDetail(boolean goodsBack) throws Exception {
        String orderNo = REQUESTS[goodsBack ? 1 : 0];
        // The order's refunds are deep-copied before the page can change them, for
        // restoreRefundRoute to put back.
        requestsBefore[goodsBack ? 1 : 0] = trade(orderNo).get("refunds").deepCopy();
        Bundle args = new Bundle();
        args.putString("order_num", orderNo);
        // The refund id is built from the order number, so the goods-back request reads
        // "RE20240105000002-1".
        args.putString("refund_id", "R" + orderNo + "-1");
        final BaseFragment manager = open("//trade/refund_new_detail", args);
        // Returns once the manager's page shows exactly two action buttons.
        waitFor(() -> ((ViewGroup) manager.getChildYzFragmentManager().findFragment(R.id.container)
                .getView().findViewById(R.id.operatorContainer)).getChildCount() == 2);
        return manager;
    }

    private static BaseFragment page(BaseFragment manager) {
        // The manager's container child changes as the manager navigates between the detail and
        // the refusal page, so it is looked up afresh on each call.
        return manager.getChildYzFragmentManager().findFragment(R.id.container);
    }

    /** The detail's action button with the given text. */
    private static View action(BaseFragment manager, String text) {
        ViewGroup actions = (ViewGroup) page(manager).getView().findViewById(R.id.operatorContainer);
        for (int i = 0; i < actions.getChildCount(); i++) {
            if (text.equals(((TextView) actions.getChildAt(i)).getText().toString())) {
                return actions.getChildAt(i);
            }
        }
        throw new AssertionError("no action " + text);
    }

    private static String detailTitle(BaseFragment manager) {
        return ((TextView) page(manager).getView().findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theShopRefusesARefundOnlyWithAReason() throws Exception {
        final BaseFragment manager = refundDetail(true);
        assertEquals("等待商家处理", detailTitle(manager));
        assertTrue(Screen.shows(page(manager).getView(), "¥6.00"));
        assertTrue(Screen.shows(page(manager).getView(), "（含运费 ¥0.00）"));
        assertTrue(Screen.shows(page(manager).getView(), "退货退款"));
        // The refusal action swaps the manager's page for the refusal page.
        action(manager, "拒绝退款").performClick();
        idle();
        BaseFragment reject = page(manager);
        assertTrue(reject instanceof RefundRejectFragment);
        // Refusing with no reason typed must be stopped with the reject-reason toast.
        reject.getView().findViewById(R.id.refundBtn).performClick();
        idle();
        assertEquals(home.getString(R.string.trade_refund_reject_reason), ShadowToast.getTextOfLatestToast());

        ((EditText) reject.getView().findViewById(R.id.rejectReasonInput)).setText("used goods");
        reject.getView().findViewById(R.id.refundBtn).performClick();
        // With a reason, the manager must go back to the detail and its title must change.
        waitFor(() -> page(manager) instanceof RefundDetailFragment && "商家已拒绝".equals(detailTitle(manager)));
    }

    @Test
    public void theRefusalPageShowsItsTitleBarAndGoesBackByItAndByCancel() throws Exception {
        final BaseFragment manager = refundDetail(false);
        // Runs twice, leaving the refusal page once by back and once by cancel. Each pass must
        // land on a visible detail again.
        for (int control : new int[]{R.id.back, R.id.cancel}) {
            Screen.touch(action(manager, "拒绝退款"));
            final BaseFragment reject = page(manager);
            assertTrue(reject instanceof RefundRejectFragment);
            View back = reject.getView().findViewById(R.id.back);
            assertTrue(Screen.shows(back, "退款详情"));
            View title = reject.getView().findViewById(R.id.mainTitle);
            assertTrue(title.isShown() && Screen.shows(title, "拒绝退款"));
            assertTrue(Screen.shows(reject.getView().findViewById(R.id.cancel), "取消"));
            Screen.touch(reject.getView().findViewById(control));
            waitFor(() -> page(manager) instanceof RefundDetailFragment && page(manager).isVisible());
        }
    }

    @Test
    public void theDetailOfAnUnknownRefundIsRefused() throws Exception {
        Bundle args = new Bundle();
        args.putString("order_num", ORDER);
        args.putString("refund_id", "R404");
        open("//trade/refund_new_detail", args);
        waitFor(() -> "退款单不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The seeded order's state and payment before a test set it waiting for payment. */
    private JsonElement stateBefore;
    private JsonElement paymentBefore;

    @After
    public void restoreOrderState() {
        // Runs only after priceDialog saved the state. It puts back the state and payment_info and
        // drops price_order_promotions.
        if (stateBefore != null) {
            seededOrder().add("state", stateBefore);
            seededTrade().add("payment_info", paymentBefore);
            seededTrade().remove("price_order_promotions");
        }
    }

    private static JsonObject seededTrade() {
        // The first trade in the gateway's trades section; the starred and price tests change it
        // in place.
        return StandinGateway.server().state().sectionArray("trades").get(0).getAsJsonObject();
    }

    private static JsonObject seededOrder() {
        return seededTrade().getAsJsonObject("main_order_info");
    }

    /**
     * The order's detail with the update-price dialog opened from its console, the change typed; the
     * order waits for payment, when its price may be changed.
     */
    private View priceDialog(String change) throws Exception {
        // The state and a deep copy of payment_info are saved before the state is set to 3, so
        // restoreOrderState can undo the change.
        stateBefore = seededOrder().get("state");
        paymentBefore = seededTrade().get("payment_info").deepCopy();
        seededOrder().addProperty("state", 3);
        Bundle args = new Bundle();
        args.putString("EXTRA_TRADE_NO", ORDER);
        final BaseFragment detail = open("//trade/detail", args);
        detail.postBundle(args);
        final ViewGroup console = (ViewGroup) detail.getView().findViewById(R.id.layout_console);
        waitFor(() -> console.getChildCount() > 0);
        // The first console button is taken as the update-price action.
        console.getChildAt(0).performClick();
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.addReducePrice)).setText(change);
        return priceConfirm();
    }

    /** The update-price dialog's confirm: the right action in its frame's header. */
    private static View priceConfirm() {
        View price = ShadowDialog.getLatestDialog().findViewById(R.id.totalPrice);
        // Climbs three parents from totalPrice to the dialog frame. It then takes the third child
        // of the frame's first child, so it depends on the dialog layout's nesting.
        ViewGroup frame = (ViewGroup) price.getParent().getParent().getParent();
        return ((ViewGroup) frame.getChildAt(0)).getChildAt(2);
    }

    @Test
    public void updatingThePriceLowersThePayment() throws Exception {
        View confirm = priceDialog("2");
        // a freight typed is cleared by its own control only, the change kept
        EditText freight = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.transportFee);
        freight.setText("5");
        Screen.touch(ShadowDialog.getLatestDialog().findViewById(R.id.waitPrice));
        // Touching the price does not clear the freight; only its own clear control does.
        assertEquals("5", freight.getText().toString());
        View clear = ShadowDialog.getLatestDialog().findViewById(R.id.delTransportFee);
        assertTrue(Screen.shows(clear, "清除"));
        Screen.touch(clear);
        assertEquals("", freight.getText().toString());
        assertEquals("2", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.addReducePrice)).getText().toString());
        String price = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.waitPrice)).getText().toString();
        assertTrue(price, price.matches("¥\\d+\\.\\d\\d"));
        confirm.performClick();
        waitFor(() -> home.getString(R.string.trade_update_price_success).equals(ShadowToast.getTextOfLatestToast()));
        // Worked through: the order's ¥19.90, less the 2 change, gives ¥17.90, which the gateway
        // stores as 1790.
        assertEquals(Long.valueOf(1790), TradeDataTest.first(new TradeTask().getTradeDetail(ORDER)).paymentInfo.payment);
    }

    @Test
    public void aClearedPriceChangeLeavesNoChangePriceRow() throws Exception {
        priceDialog("2.1").performClick();
        final View detail = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container).getView();
        final TextView title = (TextView) detail.findViewById(R.id.tv_trade_payment_change_price_title);
        final TextView amount = (TextView) detail.findViewById(R.id.tv_trade_payment_change_price);
        // A change of 2.1 shows as ¥-2.10 under the change-price title.
        waitFor(() -> amount.isShown() && "¥-2.10".contentEquals(amount.getText()));
        assertEquals("改价", title.getText().toString());
        // 改价 again: the dialog starts from the change, which is cleared and confirmed
        ((ViewGroup) detail.findViewById(R.id.layout_console)).getChildAt(0).performClick();
        idle();
        // The change is cleared in the dialog before confirming. The change-price row must then be
        // hidden and the payment back to ¥19.90.
        Screen.touch(ShadowDialog.getLatestDialog().findViewById(R.id.delFee));
        priceConfirm().performClick();
        waitFor(() -> !amount.isShown());
        assertFalse(title.isShown());
        assertTrue(Screen.shows(detail.findViewById(R.id.payment_info_view), "¥19.90"));
    }

    @Test
    public void aPriceBelowZeroIsRefusedWithTheGatewaysMessage() throws Exception {
        priceDialog("100").performClick();
        // A change of 100 exceeds the payment, so the gateway's refusal must come back as a toast.
        waitFor(() -> "支付金额不能小于0".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The gift list of the order's detail (as its row in the trade list opens it), from its gift entry. */
    private RecyclerView giftList(String orderNo) throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_TRADE_NO", orderNo);
        BaseFragment detail = open("//trade/detail", args);
        detail.postBundle(args);
        final View gifts = detail.getView().findViewById(R.id.address_item_view);
        waitFor(() -> Screen.shows(gifts, home.getString(R.string.trade_detail_gift)));
        // posted is cleared so that the last bundle after the touch is the gift entry's.
        posted.clear();
        gifts.performClick();
        waitFor(() -> !posted.isEmpty());
        Bundle toGifts = posted.get(posted.size() - 1);
        assertEquals("//trade/gift_list", toGifts.getString("TO_DETAIL_ROUTER"));

        RecyclerView list = (RecyclerView) open("//trade/gift_list", toGifts).getView().findViewById(R.id.list);
        // The list is measured exactly at 800 by 1200 and laid out, so its layout manager binds
        // the rows the tests read by position.
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list;
    }

    @Test
    public void theGiftEntryOfTheDetailListsTheGiftsSentAndNot() throws Exception {
        RecyclerView list = giftList("E20240104000001");
        // Three rows: the goods, one gift already sent and one gift waiting.
        assertEquals(3, list.getAdapter().getItemCount());
        View goods = list.getLayoutManager().findViewByPosition(0);
        assertTrue(Screen.shows(goods, "坚果礼盒") && Screen.shows(goods, "x2盒"));
        View sent = list.getLayoutManager().findViewByPosition(1);
        assertTrue(Screen.shows(sent, "礼物1") && Screen.shows(sent, "已发货") && Screen.shows(sent, "收礼人：钱七  13700000005"));
        // The sent gift's send button is invisible; the waiting gift's must show.
        assertEquals(View.INVISIBLE, sent.findViewById(R.id.giftItemSend).getVisibility());
        View waiting = list.getLayoutManager().findViewByPosition(2);
        assertTrue(Screen.shows(waiting, "未发货") && Screen.shows(waiting, "收货地址：浙江省杭州市拱墅区莫干山路 100 号"));
        assertTrue(waiting.findViewById(R.id.giftItemSend).isShown());
    }

    @Test
    public void theUnsentGiftIsShippedByExpressUnderItsOwnNumberAndThenReadsAsSent() throws Exception {
        JsonArray trades = StandinGateway.server().state().sectionArray("trades");
        int order = 0;
        // Finds the trade whose JSON text contains the quoted order number and deep-copies it, so
        // the finally block can set it back.
        while (!trades.get(order).toString().contains("\"E20240104000001\"")) {
            order++;
        }
        JsonElement seeded = trades.get(order).deepCopy();
        try {
            posted.clear();
            giftList("E20240104000001").getLayoutManager().findViewByPosition(2).findViewById(R.id.giftItemSend).performClick();
            // The send button's post opens the shipment page for the gift.
            BaseFragment shipments = open("//trade/shipments", posted.get(posted.size() - 1));
            shipByExpress(shipments, "SF2000");
            waitFor(() -> posted.stream().anyMatch(b -> "//trade/detail".equals(b.getString("TO_DETAIL_ROUTER"))));

            // the detail opened after it, by the gift's number, is its gift order's: both gifts are sent
            assertTrue(posted.stream().anyMatch(b -> "E20240104000003".equals(b.getString("EXTRA_TRADE_NO"))));
            View gift = giftList("E20240104000003").getLayoutManager().findViewByPosition(2);
            assertTrue(Screen.shows(gift, "已发货"));
            assertEquals(View.INVISIBLE, gift.findViewById(R.id.giftItemSend).getVisibility());
        } finally {
            trades.set(order, seeded);
        }
    }
}
