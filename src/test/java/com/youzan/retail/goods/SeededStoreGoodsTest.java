/*
 * Tests one goods item, id 2001, held in StandinGateway's server state. Setup signs a staff member
 * in, keeps a reference to the item's live JSON object and takes a deep copy of it. Teardown
 * writes the copy's fields back into that same object and destroys every activity a test opened,
 * newest first. seededRow() reaches the item's row through HomeActivity's goods navigation. The
 * tests check the row's stock text and rename the item through its detail and edit pages, reading
 * the saved result straight from the server's JSON.
 */
package com.youzan.retail.goods;

import static com.youzan.retail.Screen.shows;
import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.goods.ui.GoodsTransparentActivity;
import com.youzan.retail.goods.ui.offline.GoodsOfflineDetailFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.standin.StandinGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** The seeded store goods (J14), opened from the goods entry, its row showing its SKU's stock, edited and saved. */
@RunWith(RobolectricTestRunner.class)
public class SeededStoreGoodsTest {

    /**
     * The live object inside the server's offlineGoods array; saves made by the app change it in
     * place.
     */
    private JsonObject seeded;
    /**
     * Deep copy taken before any test runs, used to restore the object's fields.
     */
    private JsonObject before;
    /**
     * Controllers in the order the activities were opened, so teardown can close them in reverse.
     */
    private final List<ActivityController<? extends FragmentActivity>> opened = new ArrayList<>();

    @Before
    public void staffSignedIn() throws Exception {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        StaffSignIn.signIn("13800000000", "10001");
        // If no entry has id 2001, seeded stays null and the deepCopy below throws, failing setup.
        for (JsonElement e : StandinGateway.server().state().section("goods").getAsJsonObject().getAsJsonArray("offlineGoods")) {
            if (e.getAsJsonObject().get("id").getAsLong() == 2001L) {
                seeded = e.getAsJsonObject();
            }
        }
        before = seeded.deepCopy();
    }

    @After
    public void restore() {
        // Iterates a copy of the key set, since removing keys while iterating the set itself would
        // throw ConcurrentModificationException. Keys a test added are removed too.
        for (String key : new ArrayList<>(seeded.keySet())) {
            seeded.remove(key);
        }
        // Fields are put back into the same object rather than replacing it, because the server's
        // array holds this reference.
        for (String key : before.keySet()) {
            seeded.add(key, before.get(key));
        }
        // Reverse order destroys the edit page before the HomeActivity that started it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
    }

    /**
     * Collects every view of the given type in depth-first order.
     */
    private static <T extends View> List<T> views(View view, Class<T> type, List<T> into) {
        if (type.isInstance(view)) {
            into.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views(((ViewGroup) view).getChildAt(i), type, into);
            }
        }
        return into;
    }

    /**
     * Set by seededRow() and used afterwards by the detail test.
     */
    private HomeActivity home;
    private Fragment main;

    /** The goods entry from the home page: the seeded goods' row in the store goods list. */
    private View seededRow() throws Exception {
        // The router_url extra sends the shell to the home page route before the goods entry is
        // tapped.
        ActivityController<HomeActivity> shell = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("router_url", "//home/home_home")).setup();
        opened.add(shell);
        home = shell.get();
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.home_nav_goods).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the goods tap, the list lives in a child fragment under layout_list of the top
        // fragment in split_sub_container.
        main = home.getYzFragmentManager().getTopFragment(R.id.split_sub_container);
        final RecyclerView list = main.getChildFragmentManager().findFragmentById(R.id.layout_list).getView()
                .findViewById(android.R.id.list);
        final View[] row = new View[1];
        // The list is laid out again on each poll so rows that have since loaded are attached. If
        // several rows match, the last one wins.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 600, 1200);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (shows(list.getChildAt(i), "可乐 330ml")) {
                    row[0] = list.getChildAt(i);
                }
            }
            return row[0] != null;
        });
        return row[0];
    }

    @Test
    public void theSeededStoreGoodsRowShowsItsSkusStock() throws Exception {
        // Stock is read from the server's SKU with that skuNo. It must be above zero, so the row
        // text check below cannot pass on an empty stock.
        long stock = 0;
        for (JsonElement e : StandinGateway.server().state().section("goods").getAsJsonObject().getAsJsonArray("skus")) {
            if ("6901234567001".equals(e.getAsJsonObject().get("skuNo").getAsString())) {
                stock = e.getAsJsonObject().get("sellStockCount").getAsLong();
            }
        }
        assertTrue(stock > 0);
        assertTrue(shows(seededRow(), "库存：" + AmountUtil.formatThousandthsOrZero(stock)));
    }

    @Test
    public void theSeededStoreGoodsIsEditedFromItsDetail() throws Exception {
        // its row in the store goods list opens its detail
        seededRow().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the row puts the detail fragment under layout_detail in the same child manager
        // that holds the list.
        GoodsOfflineDetailFragment detail = (GoodsOfflineDetailFragment) main.getChildFragmentManager().findFragmentById(R.id.layout_detail);
        waitFor(() -> shows(detail.getView(), "可乐 330ml"));

        // edited: a new name, saved and put on display
        detail.getView().findViewById(R.id.edit_button).performClick();
        // The edit button starts a separate GoodsTransparentActivity; its intent is taken from the
        // shadow and the activity built by hand, then recorded so teardown destroys it.
        Intent started = shadowOf(home).getNextStartedActivity();
        ActivityController<GoodsTransparentActivity> editPage = Robolectric.buildActivity(GoodsTransparentActivity.class, started).setup();
        opened.add(editPage);
        FragmentActivity edit = editPage.get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first ListItemEditTextView in the edit window is the name field; the wait below
        // holds until it is filled with the current name.
        final ListItemEditTextView name = views(edit.findViewById(R.id.goods_title).getRootView(), ListItemEditTextView.class,
                new ArrayList<>()).get(0);
        waitFor(() -> "可乐 330ml".equals(name.getText()));
        name.setText("可乐 330ml 冰镇");
        edit.findViewById(R.id.goods_title).findViewById(R.id.title_right_second_text).performClick();
        // Polls the server's own object until the save has reached it. The specifications field
        // must be left at "330ml".
        waitFor(() -> seeded.has("name") && "可乐 330ml 冰镇".equals(seeded.get("name").getAsString()));
        assertEquals("330ml", seeded.get("specifications").getAsString());
    }
}
