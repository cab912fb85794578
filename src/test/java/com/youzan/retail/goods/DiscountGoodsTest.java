/*
 * Drives the discount flow from start to finish and checks the price the discount list shows.
 * discountListShows sets the shop id and idles the main looper so the start's sync runs, then
 * waits until discount relationships are stored. It opens the recommend page in a WrapperActivity
 * and taps its time-limited tile. It then opens the route that the tile published, with the
 * published bundle as arguments, and polls the list until it holds one row showing the expected
 * price. The two tests differ only in the price they expect. The erase test first edits the
 * gateway's shared state and restores it in finally.
 */
package com.youzan.retail.goods;

import static com.youzan.retail.Screen.shows;
import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.goods.ui.GoodsRecommendFragment;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;
import com.youzan.titan.TitanAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Time-limited discount goods (J13): the shop's discount, synced at the app's start with its goods,
 * lists the discounted goods at their discounted price.
 */
@RunWith(RobolectricTestRunner.class)
public class DiscountGoodsTest {

    /**
     * Starts the page the way the app does, through WrapperActivity.start, and takes back the
     * intent Robolectric recorded. It then builds that activity through setup, which creates,
     * starts and resumes it. The controller is returned instead of the activity so the caller can
     * pause, stop and destroy it. A null bundle picks the start overload without arguments.
     */
    private static ActivityController<WrapperActivity> open(Class<? extends BaseFragment> page, Bundle args) {
        Application app = RuntimeEnvironment.getApplication();
        if (args == null) {
            WrapperActivity.start(app, page);
        } else {
            WrapperActivity.start(app, page, args);
        }
        // getNextStartedActivity takes the oldest recorded intent off Robolectric's list, so each
        // open must follow exactly one start.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WrapperActivity.class, intent).setup();
    }

    @Test
    public void aDiscountThatErasesTheJiaoAndFenListsItsGoodsAtWholeYuan() throws Exception {
        // the cola's discount set to erase the jiao and fen (erase type 1) before the start's sync
        JsonObject relationship = StandinGateway.server().state().section("goods").getAsJsonObject()
                .getAsJsonArray("timeLimitedDiscounts").get(0).getAsJsonObject()
                .getAsJsonArray("goods").get(0).getAsJsonObject();
        // The JsonObject is the live entry in the gateway's shared state, so this write changes
        // what the next sync returns. It must happen before discountListShows triggers that sync.
        relationship.addProperty("erase_type", 1);
        try {
            // nine tenths of 3.00 is 2.70, shown as 2.00
            discountListShows(AmountUtil.formatAmountString("200"));
        } finally {
            // Restoring in finally puts erase type 0 back for other tests, even when the expected
            // price is never shown.
            relationship.addProperty("erase_type", 0);
        }
    }

    @Test
    public void theShopsDiscountListsItsGoodsAtTheDiscountedPrice() throws Exception {
        // the cola at nine tenths of its 3.00
        discountListShows(AmountUtil.formatAmountString("270"));
    }

    /** The shop signed in before: the start's sync brings its goods and discounts, listed at that price. */
    private static void discountListShows(String price) throws Exception {
        // The shop id is set before the main looper is idled, so the sync posted at the start runs
        // for this shop.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        shadowOf(Looper.getMainLooper()).idle();
        // Polls until the sync has stored at least one discount-goods relationship. Opening the
        // page earlier could count no discounts.
        waitFor(() -> BaseApp.get().getSession().getTimeLimitedGoodsRelationshipDao().count() > 0);
        ActivityController<WrapperActivity> recommendPage = open(GoodsRecommendFragment.class, null);
        FragmentActivity activity = recommendPage.get();
        GoodsRecommendFragment recommend = null;
        // Scans the activity's top-level fragments for the recommend page. The last match found is
        // the one kept.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsRecommendFragment) {
                recommend = (GoodsRecommendFragment) f;
            }
        }
        AtomicReference<Bundle> opened = new AtomicReference<>();
        // The observer keeps the bundle the page publishes when a tile is tapped. The
        // AtomicReference lets the method reference write it from the callback.
        recommend.observe(activity, opened::set);
        activity.findViewById(R.id.time_limited_activity_layout).performClick();
        // Idling lets the click's posted work deliver the bundle before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("//goods/TLD_goods", opened.get().getString("TO_DETAIL_ROUTER"));

        // Navigator turns the published route string into its fragment class. The same bundle is
        // passed on as that page's arguments.
        ActivityController<WrapperActivity> discountPage = open(
                Navigator.findTypedClass(opened.get().getString("TO_DETAIL_ROUTER"), BaseFragment.class), opened.get());
        final RecyclerView list = discountPage.get().findViewById(android.R.id.list);
        // Each poll forces an exact 1280x800 measure and layout so the rows exist as views. It
        // passes only when the adapter is a TitanAdapter with exactly one data item and some row
        // shows the price text.
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1280, 800);
            return list.getAdapter() instanceof TitanAdapter && ((TitanAdapter<?>) list.getAdapter()).getDataCount() == 1
                    && shows(list, price);
        });
        // Both activities are driven to destroyed, in reverse order of opening.
        discountPage.pause().stop().destroy();
        recommendPage.pause().stop().destroy();
    }
}
