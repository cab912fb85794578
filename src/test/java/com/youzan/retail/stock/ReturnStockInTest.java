/*
 * Walks a refund through the trade screens and then the stock's return-in pages, checking the
 * cola's stock and the return orders in the StandinGateway server state. Trade pages are shown in
 * HomeActivity's split container and tell where to go next by posting bundles: open records these
 * bundles and next polls for a route. Activities started through WrapperActivity are built by
 * started and kept in opened. restore tears those activities down and writes the refunds, return
 * orders and cola stock back; it relies on the test having set colaBefore and, for a sale, sold.
 */
package com.youzan.retail.stock;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.youzan.retail.Screen;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.home.CashFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.sale.SalePaymentTest;
import com.youzan.retail.sale.logic.SaleProcessor;
import com.youzan.retail.sale.logic.ShoppingCart;
import com.youzan.retail.sale.ui.pay.PayCashFragment;
import com.youzan.retail.sale.ui.pay.PaySuccessFragment;
import com.youzan.retail.sale.ui.pay.PaymentFragment;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.stock.business.query.StockQueryFragment;
import com.youzan.retail.stock.business.refund.StockReturnFragment;
import com.youzan.retail.stock.service.RefundOrderDTO;
import com.youzan.retail.stock.service.STOCK_SERVICE;
import com.youzan.retail.stock.service.StockReturnOrderItemsDTO;
import com.youzan.router.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Return stock-in (J20) of goods a refund took back: the refund made on the trade's screens is a
 * return order on the stock's return page, and putting it in raises the goods' stock, once. A sale
 * paid at the cash register lowers the stock; the return order of its refund names the goods' unit
 * and spec.
 */
@RunWith(RobolectricTestRunner.class)
public class ReturnStockInTest {
    /**
     * Order number of a done trade in the server state; restore always clears its refunds and
     * return orders.
     */
    private static final String DONE = "E20240102000001";
    /**
     * The cola's skuNo, which is also the barcode scanned at the cash register.
     */
    private static final String COLA = "6901234567001";

    /**
     * Every bundle the opened trade pages posted, in order; next only ever reads the last one.
     */
    private final List<Bundle> posted = new ArrayList<>();
    /**
     * Controllers of the activities that started built, destroyed in reverse order in restore.
     */
    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();
    private HomeActivity home;
    /**
     * The cola's stockNum read at the start of a test; restore writes it back to both stockNum and
     * sellStockCount.
     */
    private long colaBefore;
    /** The order a test sold at the cash register, whose return order is taken out after it. */
    private String sold = DONE;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lays a view out at an exact 1280x1600, so lists create their rows and row can find them by
     * text.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 1600);
    }

    /**
     * Looks a SKU up by skuNo in the server's goods section and fails with that skuNo as the
     * message when it is absent.
     */
    private static JsonObject sku(String skuNo) {
        for (JsonElement e : StandinGateway.server().state().section("goods").getAsJsonObject().getAsJsonArray("skus")) {
            if (skuNo.equals(e.getAsJsonObject().get("skuNo").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(skuNo);
    }

    /**
     * Looks a trade up by main_order_info.order_no and fails with the order number when none
     * matches.
     */
    private static JsonObject trade(String orderNo) {
        for (JsonElement e : StandinGateway.server().state().sectionArray("trades")) {
            if (orderNo.equals(e.getAsJsonObject().getAsJsonObject("main_order_info").get("order_no").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError(orderNo);
    }

    /** The refund, its return order and the stock put back are taken out of the stand-in again. */
    @After
    public void restore() {
        // Later activities are torn down first, the reverse of the order they were built in.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // home is null when a test failed before building it.
        if (home != null) {
            home.finish();
        }
        trade(DONE).remove("refunds");
        JsonArray returns = StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("returnOrders");
        // The loop walks backwards so removing an entry by index does not skip the next one.
        // Comparing JsonPrimitives lets a missing sourceOrderNo (null) simply not match. While
        // sold is still DONE, both checks match the same orders.
        for (int i = returns.size() - 1; i >= 0; i--) {
            JsonElement source = returns.get(i).getAsJsonObject().get("sourceOrderNo");
            if (new JsonPrimitive(DONE).equals(source) || new JsonPrimitive(sold).equals(source)) {
                returns.remove(i);
            }
        }
        sku(COLA).addProperty("stockNum", colaBefore);
        sku(COLA).addProperty("sellStockCount", colaBefore);
    }

    /** A page of the trade's screens in the shell, opened with the bundle that leads to it. */
    private BaseFragment open(Bundle args) {
        // The page class is resolved from the bundle's TO_DETAIL_ROUTER route, and the bundle is
        // passed to it as its arguments.
        BaseFragment page = home.getYzFragmentManager().showFragment(home, com.youzan.retail.R.id.split_sub_container,
                Navigator.findTypedClass(args.getString("TO_DETAIL_ROUTER"), BaseFragment.class), args, 0);
        // Every bundle the page posts is recorded, so next can find the route it asks for.
        page.observe(home, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                posted.add(bundle);
            }
        });
        idle();
        return page;
    }

    private Bundle next(String route) throws Exception {
        // Waits until the newest posted bundle names the route and returns that bundle, which
        // carries the next page's arguments.
        waitFor(() -> !posted.isEmpty() && route.equals(posted.get(posted.size() - 1).getString("TO_DETAIL_ROUTER")));
        return posted.get(posted.size() - 1);
    }

    /** The activity the app started last, built and shown. */
    private Activity started() throws Exception {
        // getNextStartedActivity takes the oldest recorded start off the queue, so each call
        // consumes exactly one start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start and resume; the controller is kept so restore can destroy the
        // activity.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        layout(controller.get().getWindow().getDecorView());
        idle();
        return controller.get();
    }

    /** The list row (a child of a RecyclerView) that shows the text. */
    private static View row(View view, String text) {
        // Depth-first search: a child counts only when its direct parent is a RecyclerView and the
        // text is found under it. Other children are searched recursively, and the first match in
        // child order is returned.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (group instanceof android.support.v7.widget.RecyclerView && StockJobsTest.find(child, text) != null) {
                    return child;
                }
                View found = row(child, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * On the trade's screens: the order's refund (its console's first action), goods and money,
     * with a reason; the first goods' count lowered first by its minus, that many times.
     */
    private void refund(String orderNo, int less) throws Exception {
        // The detail page is opened by route with the trade number it loads.
        Bundle detailArgs = new Bundle();
        detailArgs.putString("TO_DETAIL_ROUTER", "//trade/detail");
        detailArgs.putString("EXTRA_TRADE_NO", orderNo);
        BaseFragment detail = open(detailArgs);
        detail.postBundle(detailArgs);
        final LinearLayout console = (LinearLayout) detail.getView().findViewById(com.youzan.retail.R.id.layout_console);
        // The console's actions appear only once the order has loaded, so the test waits for the
        // first one.
        waitFor(() -> console.getChildCount() > 0);
        Screen.touch(console.getChildAt(0));
        // Each later page is opened with the bundle the previous page posted, as the shell would.
        BaseFragment sales = open(next("//trade/refund_sales_detail"));
        final LinearLayout goods = (LinearLayout) sales.getView().findViewById(com.youzan.retail.R.id.refund_goods_list);
        waitFor(() -> goods.getChildCount() > 0);
        // findViewById returns the first minus button in the goods list, so only the first goods
        // line is lowered, e.g. less 1 on a line of two colas refunds one.
        for (int i = 0; i < less; i++) {
            Screen.touch(goods.findViewById(com.youzan.retail.R.id.minus_view));
        }
        Screen.touch(sales.getView().findViewById(com.youzan.retail.R.id.refund_next));
        BaseFragment way = open(next("//trade/refund_select_way"));
        // The option for refunding both goods and money.
        Screen.touch(way.getView().findViewById(com.youzan.retail.R.id.refund_way_goods_money));
        BaseFragment reason = open(next("//trade/refund_reason"));
        ((EditText) reason.getView().findViewById(com.youzan.retail.R.id.refund_reason_input)).setText("damaged");
        Screen.touch(reason.getView().findViewById(com.youzan.retail.R.id.refund_reason_submit));
        // The refund counts as submitted once the result route is posted; the result page itself
        // is never opened.
        next("//trade/refund_result");
    }

    /** The stock's return page (退货入库) with the return order of that refund chosen. */
    private Activity returnPage(String refundNo) throws Exception {
        // The return page starts as an activity through WrapperActivity and is built by started.
        WrapperActivity.start(RuntimeEnvironment.getApplication(), StockReturnFragment.class);
        Activity refund = started();
        // Touching the return number field starts the return-order list, which is the next
        // activity started.
        Screen.touch(refund.findViewById(R.id.return_goods_no));
        final Activity orders = started();
        // Rows arrive after loading, so the layout is redone on every poll until the refund's row
        // shows.
        waitFor(() -> {
            layout(orders.getWindow().getDecorView());
            return row(orders.getWindow().getDecorView(), refundNo) != null;
        });
        Screen.touch(row(orders.getWindow().getDecorView(), refundNo));
        // The return page is laid out again, so it shows the chosen order's goods.
        layout(refund.getWindow().getDecorView());
        return refund;
    }

    @Test
    public void goodsARefundTookBackArePutBackIntoStock() throws Exception {
        // The stock is read before anything runs, so restore and the checks below use the
        // untouched count.
        colaBefore = sku(COLA).get("stockNum").getAsLong();
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();

        // the done sale of two colas: refund, goods and money, with a reason
        refund(DONE, 0);
        // The refund just made is the first one recorded on the trade.
        final String refundNo = trade(DONE).getAsJsonArray("refunds").get(0).getAsJsonObject().get("refundNo").getAsString();

        // the stock's return page: its return order chosen and put in
        Activity refund = returnPage(refundNo);
        // the save in the action bar (its clicks are throttled to one per 500 ms)
        Thread.sleep(550);
        refund.findViewById(R.id.actionbar_right_panel).performClick();
        // Two colas add 2000 to stockNum; the count is in thousandths, as the division by 1000 in
        // the other test shows.
        waitFor(() -> sku(COLA).get("stockNum").getAsLong() == colaBefore + 2000L);
        assertEquals(colaBefore + 2000L, sku(COLA).get("stockNum").getAsLong());

        // put in, the return order is no longer listed, and putting it in again is refused
        final List<RefundOrderDTO> listed = new ArrayList<>();
        final boolean[] answered = new boolean[1];
        // Asks the stock service for page 1, up to 20 orders, searched by the refund number;
        // answered marks that the reply came.
        STOCK_SERVICE.INSTANCE.getRefundOrderPageWithSearch(1, 20, refundNo).subscribe(page -> {
            listed.addAll(page.getItems());
            answered[0] = true;
        });
        waitFor(() -> answered[0]);
        assertTrue(listed.isEmpty());
        // A second stock-in of the same refund, built by hand, for the same cola and amount.
        StockReturnOrderItemsDTO again = new StockReturnOrderItemsDTO();
        again.setSkuNo(COLA);
        again.setAmount(2000L);
        again.setSourceNo(refundNo);
        final Throwable[] refused = new Throwable[1];
        // Success is ignored; only the error is kept, and the test waits for it.
        STOCK_SERVICE.INSTANCE.createStockReturn(Collections.singletonList(again), null, "again")
                .subscribe(no -> { }, e -> refused[0] = e);
        waitFor(() -> refused[0] != null);
        assertEquals("退货单已入库", refused[0].getMessage());
        // The refused stock-in leaves the count where the first one put it.
        assertEquals(colaBefore + 2000L, sku(COLA).get("stockNum").getAsLong());
    }

    @Test
    public void twoColasSoldLowerTheStockAndTheReturnOfOneReadsItsUnitAndSpec() throws Exception {
        colaBefore = sku(COLA).get("stockNum").getAsLong();
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        // A fresh scanner dispatcher, an unlocked cart and a reset sale processor keep state from
        // earlier tests out of this sale.
        SalePaymentTest.newScannerDispatcher();
        ShoppingCart.getInstance().unlock();
        SaleProcessor.getInstance().reset();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();

        // two colas scanned at the cash register, paid in cash: 10 received
        waitFor(() -> BaseApp.get().getSession().getSKUDao().count() > 0);
        SalePaymentTest.scan(home, COLA);
        // The first scan adds one goods line; the second scan of the same code raises that line's
        // amount to 2000, that is two.
        waitFor(() -> ShoppingCart.getInstance().getGoodsCount() == 1);
        SalePaymentTest.scan(home, COLA);
        waitFor(() -> ShoppingCart.getInstance().getGoodsList().get(0).amount == 2000);
        final CashFragment cash = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);
        Screen.touch(home.findViewById(com.youzan.retail.R.id.tvGather));
        waitFor(() -> cash.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_detail) instanceof PaymentFragment);
        PaymentFragment payment = cash.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_detail);
        Screen.touch(payment.getView().findViewById(com.youzan.retail.R.id.rbPayCash));
        PayCashFragment payCash = payment.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.fragment_container);
        // Keys 1, 0 and confirm enter 10 as the cash received.
        for (int key : new int[]{com.youzan.retail.R.id.tvKey1, com.youzan.retail.R.id.tvKey0, com.youzan.retail.R.id.tvKeyConfirm}) {
            Screen.touch(payCash.getView().findViewById(key));
        }
        waitFor(() -> cash.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_detail) instanceof PaySuccessFragment);
        // The sold order number is what restore uses to take out the return order of this sale.
        sold = SaleProcessor.getInstance().getOrderInfo().orderNo;

        // 库存: the cola's count is two lower
        WrapperActivity.start(RuntimeEnvironment.getApplication(), StockQueryFragment.class);
        final Activity query = started();
        // Expected text: the count after the sale, in whole units. E.g. colaBefore 52000 gives
        // 50000/1000 = 50; stripTrailingZeros makes that 5E+1, and toPlainString prints "50".
        final String left = query.getString(R.string.stock_goods_query_stock_count,
                new BigDecimal(colaBefore - 2000L).divide(new BigDecimal(1000)).stripTrailingZeros().toPlainString(), "瓶");
        // The query list loads asynchronously, so each poll lays it out again and looks for the
        // cola row showing that count.
        waitFor(() -> {
            layout(query.getWindow().getDecorView());
            View row = row(query.getWindow().getDecorView(), COLA);
            return row != null && StockJobsTest.find(row, left) != null;
        });

        // one of them refunded with its goods: on 退货入库 its goods' edit page reads their unit and spec
        refund(sold, 1);
        String refundNo = null;
        // The refund number is read from the return order whose source is this sale; if several
        // match, the last one is kept.
        for (JsonElement e : StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("returnOrders")) {
            if (new JsonPrimitive(sold).equals(e.getAsJsonObject().get("sourceOrderNo"))) {
                refundNo = e.getAsJsonObject().get("refundOrderNo").getAsString();
            }
        }
        final Activity refund = returnPage(refundNo);
        // The chosen order's goods load after selection, so the test waits for the cola row.
        waitFor(() -> {
            layout(refund.getWindow().getDecorView());
            return row(refund.getWindow().getDecorView(), "可乐") != null;
        });
        Screen.touch(row(refund.getWindow().getDecorView(), "可乐"));
        // Touching the row starts the goods' edit page, built here.
        Activity edit = started();
        // Only one cola was refunded, so the edit page reads 1.
        assertEquals("1", ((TextView) edit.findViewById(R.id.return_goods_num)).getText().toString());
        assertEquals(edit.getString(R.string.stock_refund_edit_goods_unit, "瓶"),
                ((TextView) edit.findViewById(R.id.goods_stock_num)).getText().toString());
        assertEquals("330ml", ((TextView) edit.findViewById(R.id.goods_spec)).getText().toString());
    }
}
