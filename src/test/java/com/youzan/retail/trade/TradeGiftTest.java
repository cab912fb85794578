package com.youzan.retail.trade;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.youzan.retail.R;
import com.youzan.retail.Screen;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.widget.scanner.ScannerSearchView;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The seeded gift order (送礼订单): its detail's gift entry opens the gift list with each gift; the
 * unsent gift is shipped from it.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeGiftTest {

    private HomeActivity home;
    private final List<Bundle> posted = new ArrayList<>();

    @Before
    public void start() {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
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
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The gift list of the order's detail (as its row in the trade list opens it), from its gift entry. */
    private RecyclerView giftList(String orderNo) throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_TRADE_NO", orderNo);
        BaseFragment detail = open("//trade/detail", args);
        detail.postBundle(args);
        final View gifts = detail.getView().findViewById(R.id.address_item_view);
        waitFor(() -> Screen.shows(gifts, home.getString(R.string.trade_detail_gift)));
        posted.clear();
        gifts.performClick();
        waitFor(() -> !posted.isEmpty());
        Bundle toGifts = posted.get(posted.size() - 1);
        assertEquals("//trade/gift_list", toGifts.getString("TO_DETAIL_ROUTER"));

        RecyclerView list = (RecyclerView) open("//trade/gift_list", toGifts).getView().findViewById(R.id.list);
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 800, 1200);
        return list;
    }

    @Test
    public void theGiftEntryOfTheDetailListsTheGiftsSentAndNot() throws Exception {
        RecyclerView list = giftList("E20240104000001");
        assertEquals(3, list.getAdapter().getItemCount());
        View goods = list.getLayoutManager().findViewByPosition(0);
        assertTrue(Screen.shows(goods, "坚果礼盒") && Screen.shows(goods, "x2盒"));
        View sent = list.getLayoutManager().findViewByPosition(1);
        assertTrue(Screen.shows(sent, "礼物1") && Screen.shows(sent, "已发货") && Screen.shows(sent, "收礼人：钱七  13700000005"));
        assertEquals(View.INVISIBLE, sent.findViewById(R.id.giftItemSend).getVisibility());
        View waiting = list.getLayoutManager().findViewByPosition(2);
        assertTrue(Screen.shows(waiting, "未发货") && Screen.shows(waiting, "收货地址：浙江省杭州市拱墅区莫干山路 100 号"));
        assertTrue(waiting.findViewById(R.id.giftItemSend).isShown());
    }

    @Test
    public void theUnsentGiftIsShippedByExpressUnderItsOwnNumberAndThenReadsAsSent() throws Exception {
        JsonArray trades = StandinGateway.server().state().sectionArray("trades");
        int order = 0;
        while (!trades.get(order).toString().contains("\"E20240104000001\"")) {
            order++;
        }
        JsonElement seeded = trades.get(order).deepCopy();
        try {
            posted.clear();
            giftList("E20240104000001").getLayoutManager().findViewByPosition(2).findViewById(R.id.giftItemSend).performClick();
            BaseFragment shipments = open("//trade/shipments", posted.get(posted.size() - 1));
            BaseFragment express = shipments.getChildYzFragmentManager().findFragment(R.id.layout_shipments_way);
            express.getView().findViewById(R.id.layout_express_company_list).performClick();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            final RecyclerView companies = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                    .getContentView().findViewById(R.id.all_recycle_view);
            companies.measure(1000, 1000);
            companies.layout(0, 0, 1000, 1000);
            companies.getChildAt(0).performClick();
            ((ScannerSearchView) express.getView().findViewById(R.id.et_express_no)).setText("SF2000");
            shipments.getView().findViewById(R.id.tv_shipments_btn).performClick();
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
