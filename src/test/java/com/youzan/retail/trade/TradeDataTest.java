/*
 * Drives the trade module's tasks, view models, views and method routes directly against the
 * in-process StandinGateway, whose JSON state sections the tests read and sometimes edit to set up
 * a case. Every asynchronous result is awaited through waitFor, which polls a condition while
 * running the main looper, or through first, which turns an Observable into its first value or an
 * AssertionError; TradeScreensTest reuses both. All tests share the gateway state for the whole
 * run. Tests that edit it either restore it in finally blocks, or set what they need first and
 * read the current state instead of assuming the seeded one.
 */
package com.youzan.retail.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.trade.bo.FilterItem;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.retail.trade.bo.NormalLogisticBO;
import com.youzan.retail.trade.bo.ProductViewBO;
import com.youzan.retail.trade.bo.RefundRequestBO;
import com.youzan.retail.trade.bo.RefundRequestItemBO;
import com.youzan.retail.trade.bo.SelfFetchRecordBO;
import com.youzan.retail.trade.bo.TradeListFilterBO;
import com.youzan.retail.trade.service.RefundTask;
import com.youzan.retail.trade.service.ShipmentsTask;
import com.youzan.retail.trade.service.TradeTask;
import com.youzan.retail.trade.view.PadEditView;
import com.youzan.retail.trade.view.TradeDetailPaymentInfoSection;
import com.youzan.retail.trade.vo.RefundDetailVO;
import com.youzan.retail.trade.vo.RefundOrderVO;
import com.youzan.retail.trade.vm.LogisticsVM;
import com.youzan.retail.trade.vm.SelfFetchRecordVM;
import com.youzan.retail.trade.vm.TradeDetailVM;
import com.youzan.retail.trade.vm.TradeVM;
import com.youzan.retail.verify.vm.VerifyVM;
import com.youzan.router.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Trades (jobs J21-J23) against the stand-in gateway, through the trade module's tasks, view
 * models and method routes (its screens are not in the build yet): the seeded paid order is
 * listed, filtered, searched and opened; a refund with a reason (done at once), a shipment with a
 * tracking number, self-fetch codes and a virtual goods code found by its order number.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeDataTest {
    /**
     * Order number of the seeded order that most tests here read and act on; shipments and refunds
     * made to it in one test stay in the shared gateway state for the tests after it.
     */
    private static final String ORDER = "E20240101000001";

    /**
     * Checks the condition first, so one that already holds returns at once; otherwise it sleeps
     * 10 ms and idles the main looper, repeating until the condition holds or 10 seconds pass. A
     * condition that throws fails the test with that exception, not with the timeout.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Sleeping before idling gives work on other threads time to post to the main looper,
            // so one idle pass can run those posts, for example LiveData updates.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Subscribes, then waits until a value or an error arrives. An error wins even if a value also
     * came, and only the first value is returned; any later emissions are just added to the list.
     */
    static <T> T first(Observable<T> observable) throws Exception {
        final List<T> values = new ArrayList<>();
        final List<Throwable> errors = new ArrayList<>();
        observable.subscribe(values::add, errors::add);
        waitFor(() -> !values.isEmpty() || !errors.isEmpty());
        if (!errors.isEmpty()) {
            // The error is passed as the cause, so its own stack trace shows under the assertion
            // failure.
            throw new AssertionError(errors.get(0));
        }
        return values.get(0);
    }

    /**
     * Keeps the list order, so callers can compare with equals as well as contains.
     */
    private static List<String> orderNos(List<NewTradeBO> trades) {
        List<String> nos = new ArrayList<>();
        for (NewTradeBO t : trades) {
            nos.add(t.mainOrderInfo.orderNo);
        }
        return nos;
    }

    /**
     * Sets the seeded order back to state 5 in the gateway before listing, so the detail loaded
     * through TradeDetailVM reports that state whatever earlier shipments did to it.
     */
    @Test
    public void paidOrderIsListedAndItsDetailOpens() throws Exception {
        // the seeded order paid and to ship, as seeded (a shipment in another test moves it on)
        for (JsonElement e : StandinGateway.server().state().sectionArray("trades")) {
            // The test relies on the section being the gateway's live data, so this in-place edit
            // shows in every later response.
            JsonObject main = e.getAsJsonObject().getAsJsonObject("main_order_info");
            if (ORDER.equals(main.get("order_no").getAsString())) {
                main.addProperty("state", 5);
            }
        }
        // Page size 100, page 1, no filter and no keyword, so the order is found wherever it falls
        // in the list.
        List<NewTradeBO> trades = first(new TradeTask().listTrades(100, 1, null, null));
        assertTrue(orderNos(trades).contains(ORDER));

        final TradeDetailVM vm = new TradeDetailVM();
        vm.loadTradeDetail(ORDER);
        // The LiveData holds a LiveResult; it stays null until the load finishes, and its getValue
        // then gives the trade.
        waitFor(() -> vm.getTradeDetail().getValue() != null);
        NewTradeBO detail = vm.getTradeDetail().getValue().getValue();
        assertEquals(ORDER, detail.mainOrderInfo.orderNo);
        assertEquals(Long.valueOf(5), detail.mainOrderInfo.state);
    }

    /**
     * Reads the order's current state first; filtering by that exact state must still return the
     * order.
     */
    @Test
    public void statusFilterAndSearchFindTheOrder() throws Exception {
        // filtered by the order's current state (a shipment in another test may have moved it on)
        long state = 0;
        // The last argument is the search keyword. Searching by the order number narrows the list
        // to that order, and state stays 0 if the order is absent.
        for (NewTradeBO t : first(new TradeTask().listTrades(100, 1, null, ORDER))) {
            if (ORDER.equals(t.mainOrderInfo.orderNo)) {
                state = t.mainOrderInfo.state;
            }
        }
        TradeListFilterBO byState = new TradeListFilterBO();
        byState.orderStatus = new FilterItem();
        byState.orderStatus.id = state;
        assertTrue(orderNos(first(new TradeTask().listTrades(100, 1, byState, null))).contains(ORDER));

        TradeListFilterBO closed = new TradeListFilterBO();
        closed.orderStatus = new FilterItem();
        // Status id 99 matches no order, so the list must come back empty instead of ignoring the
        // filter.
        closed.orderStatus.id = 99;
        assertTrue(first(new TradeTask().listTrades(20, 1, closed, null)).isEmpty());

        // the "all" entry (-1) sends no status
        TradeListFilterBO all = new TradeListFilterBO();
        all.orderStatus = new FilterItem();
        all.orderStatus.id = -1;
        assertTrue(orderNos(first(new TradeTask().listTrades(100, 1, all, null))).contains(ORDER));

        // A goods title held by only the seeded order finds exactly that one order. A title that
        // no order has gives an empty list, not an error.
        assertEquals(Collections.singletonList(ORDER), orderNos(first(new TradeTask().listTrades(20, 1, null, "绿茶"))));
        assertTrue(first(new TradeTask().listTrades(20, 1, null, "no such goods")).isEmpty());
    }

    /**
     * Refunds 1990 cents of the seeded order with a reason through TradeVM, then checks the result
     * in four places: the refund itself, the order detail, the refunding filter and RefundTask's
     * refund detail.
     */
    @Test
    public void refundWithAReasonMadeAtTheTillIsDoneAtOnce() throws Exception {
        NewTradeBO before = first(new TradeTask().getTradeDetail(ORDER));
        // Captures the refunded total before, because other tests may already have refunded this
        // order. The tips are null while nothing is refunded, and that case counts as 0.
        long refundedBefore = before.tips.orderDetailRefundTips == null ? 0 : before.tips.orderDetailRefundTips.refundFee;
        RefundRequestBO request = new RefundRequestBO();
        request.sourceOrderNo = ORDER;
        request.refundType = 1;
        // Amounts are in cents: 1990 is ¥19.90. The single item line carries the same figure, so
        // the request total and its line agree.
        request.refundFee = 1990;
        request.reason = "damaged";
        // the item list goes as raw JSON in the query ('{' unencoded)
        RefundRequestItemBO item = new RefundRequestItemBO();
        item.productName = "Cola";
        item.refundFee = 1990;
        request.refundOrderItems = new ArrayList<>(Collections.singletonList(item));

        final TradeVM vm = new TradeVM();
        vm.requestRefund(request);
        waitFor(() -> vm.getRefundOrderResult().getValue() != null);
        LiveResult<RefundOrderVO> refund = vm.getRefundOrderResult().getValue();
        assertNull(refund.getError());

        // loadRefundOrder fills a different LiveData from the one requestRefund used, so this wait
        // watches getRefundOrderStatus.
        vm.loadRefundOrder(ORDER);
        waitFor(() -> vm.getRefundOrderStatus().getValue() != null);
        assertEquals("damaged", vm.getRefundOrderStatus().getValue().getValue().reason);
        assertEquals(1990, vm.getRefundOrderStatus().getValue().getValue().refundFee);

        // made by the shop, it needs no agreeing: the order is not being refunded (600001) and its
        // detail tells what was refunded
        final TradeDetailVM detail = new TradeDetailVM();
        detail.loadTradeDetail(ORDER);
        waitFor(() -> detail.getTradeDetail().getValue() != null);
        NewTradeBO trade = detail.getTradeDetail().getValue().getValue();
        assertFalse("退款中".equals(trade.mainOrderInfo.stateDesc));
        // Worked example: with nothing refunded before, the tips read 0 + 1990 = 1990; after one
        // earlier refund of 1990 they would read 3980.
        assertEquals(refundedBefore + 1990, trade.tips.orderDetailRefundTips.refundFee);
        TradeListFilterBO refunding = new TradeListFilterBO();
        refunding.orderStatus = new FilterItem();
        refunding.orderStatus.id = 600001;
        assertFalse(orderNos(first(new TradeTask().listTrades(20, 1, refunding, null))).contains(ORDER));

        // the refund reads 退款成功 with nothing to decide; its way is the goods back with the money,
        // as sent, and its money goes back the way it was paid
        RefundDetailVO refundDetail = first(new RefundTask().getRefundDetail(ORDER, refund.getValue().refundNo));
        assertEquals("退款成功", refundDetail.refundOrderInfo.status);
        assertTrue(refundDetail.operation.isEmpty());
        assertEquals(2, refundDetail.refundOrderInfo.demand);
        assertEquals(1990, refundDetail.refundFundGo.refundFee);
    }

    /**
     * Ships the order by express through ShipmentsTask and reads the tracking number back through
     * LogisticsVM; the shipment call itself is checked only for a non-null first value.
     */
    @Test
    public void shipmentWithATrackingNumberShowsInLogistics() throws Exception {
        assertNotNull(first(new ShipmentsTask().createExpressShipmentsWithExpressNo(ORDER, true, "1", "SF1234567890", 0, "")));

        final LogisticsVM vm = new LogisticsVM();
        vm.fetchNormalLogistics(ORDER);
        waitFor(() -> vm.getNormalLogisticsResult().getValue() != null);
        NormalLogisticBO logistics = vm.getNormalLogisticsResult().getValue().getValue();
        List<NormalLogisticBO.ExpressInfoEntity.PacksEntity> packs = logistics.expressInfo.packs;
        // The last pack is checked because earlier shipments in the run may already have given the
        // same order packs.
        assertEquals("SF1234567890", packs.get(packs.size() - 1).expressDetail.expressNo);
    }

    /**
     * A seeded code resolves to a record whose tid is the order. An unknown code ends with an
     * error and no value, and both cases are awaited the same way because a LiveResult is posted
     * either way.
     */
    @Test
    public void selfFetchCodeIsFoundAndAWrongCodeIsRefused() throws Exception {
        final SelfFetchRecordVM vm = new SelfFetchRecordVM();
        vm.fetchRecord("100001", "trade", true);
        waitFor(() -> vm.getRecordLiveData().getValue() != null);
        SelfFetchRecordBO record = vm.getRecordLiveData().getValue().getValue();
        assertEquals(ORDER, record.tid);

        final SelfFetchRecordVM wrong = new SelfFetchRecordVM();
        wrong.fetchRecord("999999", "trade", true);
        waitFor(() -> wrong.getRecordLiveData().getValue() != null);
        assertNotNull(wrong.getRecordLiveData().getValue().getError());
        assertNull(wrong.getRecordLiveData().getValue().getValue());
    }

    @Test
    public void tradeDetailMethodRouteAnswersTheItemsForBarcodePrinting() throws Exception {
        // invokeMethod calls the method route registered under that name and answers an Observable
        // of a JSON string; for this order the string is an array with one entry.
        Observable<String> bars = Navigator.invokeMethod("trade_detail", ORDER);
        JsonArray items = new JsonParser().parse(first(bars)).getAsJsonArray();
        assertEquals(1, items.size());
        JsonObject bar = items.get(0).getAsJsonObject();
        assertEquals(ORDER, bar.get("orderNo").getAsString());
    }

    @Test
    public void aVirtualGoodsRecordOpensByItsOrderNumber() throws Exception {
        // The record is looked up by the number of another seeded order, and its code is compared;
        // virtualDetailResult is read as a public field.
        final VerifyVM vm = new VerifyVM();
        vm.loadVirtualDetail("E20240101000002");
        waitFor(() -> vm.virtualDetailResult.getValue() != null);
        assertEquals("200001", vm.virtualDetailResult.getValue().getValue().code);
    }

    /**
     * Keeps 25 orders on the device through the offline_order route, then sends a connectivity
     * broadcast. The local SaleOrderPO table becoming empty shows the sync has run; the gateway's
     * sale orders are then counted against the kept numbers.
     */
    @Test
    public void twentyFiveOrdersKeptOnTheDeviceAreAllUploadedWhenTheNetworkIsBack() throws Exception {
        // Sets the shop id to match the kdtId 50001 carried in each order's JSON.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        final List<String> kept = new ArrayList<>();
        for (int i = 0; i < 25; i++) {
            // Each call answers the device order number, which is kept so uploads can be matched
            // to it later.
            kept.add(first((Observable<String>) Navigator.invokeMethod("offline_order",
                    "{\"kdtId\":50001,\"payment\":500,\"orderItemInfos\":[{\"productName\":\"Cola\",\"amount\":1,\"salePrice\":500}]}")));
        }
        // Taken before the broadcast so the finally block can prune the same live array even if
        // the wait times out.
        final JsonArray orders = StandinGateway.server().state().sectionArray("saleOrders");
        try {
            // the network is back: one sync run uploads every page and the device copies go
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            waitFor(() -> BaseApp.get().getSession().getSaleOrderPODao().count() == 0);
            int uploaded = 0;
            for (JsonElement e : orders) {
                JsonObject o = e.getAsJsonObject();
                // Only gateway orders whose lx_order_no is one of the kept numbers count, so sale
                // orders from other tests do not change the total.
                uploaded += o.has("lx_order_no") && kept.contains(o.get("lx_order_no").getAsString()) ? 1 : 0;
            }
            assertEquals(25, uploaded);
        } finally {
            // Walks backwards so that removing an element does not shift the indices still to be
            // visited.
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i).getAsJsonObject();
                if (o.has("lx_order_no") && kept.contains(o.get("lx_order_no").getAsString())) {
                    orders.remove(i);
                }
            }
        }
    }

    /**
     * num is in thousandths of a piece, so 3000 is three goods. A points price of 100 over three
     * pieces gives 33 each, with the remainder of 1 dropped.
     */
    @Test
    public void threePreSaleGoodsBoughtForPointsShowTheirPointsPriceEach() throws Exception {
        NewTradeBO.ItemInfoEntity item = new NewTradeBO.ItemInfoEntity();
        item.goodsInfo = "{\"pre_sale\":1,\"points_price\":100}";
        item.num = 3000L;
        assertEquals(33L, item.getPreSaleOrder().pointsPrice);
    }

    /**
     * Adds a copy of the first seeded trade under a new number, carrying the same pre-sale goods
     * info and quantity. The detail path through TradeDetailVM must then give the same 33 as the
     * direct check above, and the copy is removed in finally.
     */
    @Test
    public void aPreSaleOrderOfThreeGoodsOpensWithItsPointsPriceEach() throws Exception {
        JsonArray trades = StandinGateway.server().state().sectionArray("trades");
        // deepCopy keeps these edits off the seeded trade itself.
        JsonObject trade = trades.get(0).getAsJsonObject().deepCopy();
        trade.getAsJsonObject("main_order_info").addProperty("order_no", "E20240101000099");
        JsonObject item = trade.getAsJsonArray("item_info").get(0).getAsJsonObject();
        item.addProperty("goods_info", "{\"pre_sale\":1,\"points_price\":100}");
        item.addProperty("num", 3000);
        trades.add(trade);
        try {
            final TradeDetailVM vm = new TradeDetailVM();
            vm.loadTradeDetail("E20240101000099");
            waitFor(() -> vm.getTradeDetail().getValue() != null);
            assertEquals(33L, vm.getTradeDetail().getValue().getValue().itemInfo.get(0).preSaleOrder.pointsPrice);
        } finally {
            // Removes by equality; the object removed is the one added, so only the copy goes.
            trades.remove(trade);
        }
    }

    /**
     * Binds the seeded trade with an activities list whose first entry is null. The section must
     * pass over the gap and still show the coupon's decrease of 100 cents as 1.00.
     */
    @Test
    public void aDetailWhoseActivitiesHoldAGapShowsItsCoupon() throws Exception {
        NewTradeBO trade = first(new TradeTask().getTradeDetail(ORDER));
        NewTradeBO.ActivityEntity coupon = new NewTradeBO.ActivityEntity();
        coupon.type = "couponCard";
        coupon.decrease = 100;
        trade.orderActivities = new ArrayList<>(Arrays.asList(null, coupon));
        TradeDetailPaymentInfoSection section = new TradeDetailPaymentInfoSection(RuntimeEnvironment.getApplication());
        section.bind(trade);
        assertEquals("1.00", ((TextView) section.findViewById(R.id.tv_trade_payment_discount)).getText().toString());
    }

    /**
     * With remainWeight 1234, one press of plus fills the line to the remaining weight, shown with
     * three decimals as 1.234, and goes no further.
     */
    @Test
    public void plusOnAWeighedLineStopsAtItsRemainingWeight() {
        ProductViewBO product = new ProductViewBO();
        product.pricingStrategy = 10;
        product.remainWeight = 1234;
        product.productPriceSingle = 1000;
        product.remainMoney = 1234;
        PadEditView line = new PadEditView(RuntimeEnvironment.getApplication());
        line.setProduct(product);
        line.findViewById(R.id.plus_view).performClick();
        assertEquals("1.234", ((EditText) line.findViewById(R.id.et_refund_num)).getText().toString());
    }
}
