package com.youzan.retail.trade;

import static com.youzan.retail.trade.TradeDataTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.youzan.retail.R;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.trade.bo.NewTradeBO;
import com.youzan.titan.TitanAdapter;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Trade screens (J21, J22) reached by their routes in the home shell, against the stand-in
 * gateway's seeded order.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeScreensTest {
    private static final String ORDER = "E20240101000001";

    private HomeActivity home;
    private final List<Bundle> posted = new ArrayList<>();

    @Before
    public void start() {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseFragment open(String route, Bundle args) {
        BaseFragment page = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass(route, BaseFragment.class), args, 0);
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
        return posted.get(posted.size() - 1);
    }

    private static TitanAdapter<?> trades(BaseFragment list) {
        RecyclerView view = (RecyclerView) list.getView().findViewById(android.R.id.list);
        return (TitanAdapter<?>) view.getAdapter();
    }

    @Test
    public void listShowsTheStandInTradesAndAShortcutFilterNarrowsThem() throws Exception {
        BaseFragment list = open("//trade/new_list", null);
        final BaseFragment child = list.getChildYzFragmentManager().findFragment(R.id.trade_list_child_container);
        child.getView().findViewById(R.id.trade_list_filter_by_all).performClick();
        waitFor(() -> trades(child) != null && trades(child).getDataCount() > 0);
        assertEquals(ORDER, ((NewTradeBO) trades(child).getData().get(0)).mainOrderInfo.orderNo);

        // no order is being refunded in the stand-in
        child.getView().findViewById(R.id.trade_list_filter_by_refunding).performClick();
        waitFor(() -> trades(child).getDataCount() == 0);
    }

    @Test
    public void detailShowsTheOrder() throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_TRADE_NO", ORDER);
        final BaseFragment detail = open("//trade/detail", args);
        detail.postBundle(args);
        final RecyclerView goods = (RecyclerView) detail.getView().findViewById(R.id.trade_goods_view);
        waitFor(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        assertEquals("Green tea", ((NewTradeBO.ItemInfoEntity) ((TitanAdapter<?>) goods.getAdapter()).getData().get(0)).title);
    }

    @Test
    public void refundOfTheOrdersGoodsWithAReasonShowsWhereTheMoneyWent() throws Exception {
        Bundle args = new Bundle();
        args.putString("ARGS_ORDER_NO", ORDER);
        final BaseFragment sales = open("//trade/refund_sales_detail", args);
        final LinearLayout goods = (LinearLayout) sales.getView().findViewById(R.id.refund_goods_list);
        waitFor(() -> goods.getChildCount() > 0);
        sales.getView().findViewById(R.id.refund_next).performClick();
        idle();
        assertEquals("//trade/refund_select_way", lastPosted().getString("TO_DETAIL_ROUTER"));

        BaseFragment way = open("//trade/refund_select_way", lastPosted());
        way.getView().findViewById(R.id.refund_way_money_only).performClick();
        idle();
        assertEquals("//trade/refund_reason", lastPosted().getString("TO_DETAIL_ROUTER"));

        final BaseFragment reason = open("//trade/refund_reason", lastPosted());
        ((EditText) reason.getView().findViewById(R.id.refund_reason_input)).setText("damaged");
        reason.getView().findViewById(R.id.refund_reason_submit).performClick();
        waitFor(() -> "//trade/refund_result".equals(lastPosted().getString("TO_DETAIL_ROUTER")));

        Bundle money = new Bundle();
        money.putString("order_num", ORDER);
        final BaseFragment where = open("//trade/refund_money_go", money);
        final RecyclerView funds = (RecyclerView) where.getView().findViewById(R.id.refund_where_money_list);
        waitFor(() -> funds.getAdapter().getItemCount() > 0);
    }

    @Test
    public void aRefundWithoutAReasonIsRefusedWithTheGatewaysMessage() throws Exception {
        Bundle args = new Bundle();
        args.putString("ARGS_ORDER_NO", ORDER);
        BaseFragment reason = open("//trade/refund_reason", args);
        reason.getView().findViewById(R.id.refund_reason_submit).performClick();
        waitFor(() -> "refund reason required".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(posted.isEmpty());
    }
}
