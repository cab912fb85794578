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

import com.youzan.retail.R;
import com.youzan.retail.Screen;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.router.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The seeded gift order (送礼订单): its detail's gift entry opens the gift list with each gift. */
@RunWith(RobolectricTestRunner.class)
public class TradeGiftTest {

    private HomeActivity home;
    private final List<Bundle> posted = new ArrayList<>();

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

    @Test
    public void theGiftEntryOfTheDetailListsTheGiftsSentAndNot() throws Exception {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the order's detail, as its row in the trade list opens it
        Bundle args = new Bundle();
        args.putString("EXTRA_TRADE_NO", "E20240104000001");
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
}
