/*
 * Drives the stock module's vendor pages under Robolectric against the gateway that StandinGateway
 * runs. Each page is started through WrapperActivity. next() builds the started activity from the
 * intent Robolectric recorded and keeps its controller in OPENED, and closePages tears those pages
 * down after every test. Tests type into the forms, press the action bar's right panel, and poll
 * with waitFor until a list, a toast or the gateway's stored vendor JSON shows the outcome. Two
 * tests edit the gateway's vendors array directly and undo their additions in finally blocks, so
 * later tests see the seeded list again.
 */
package com.youzan.retail.stock;

import static com.youzan.retail.Screen.shows;
import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.stock.business.vendor.StockVendorFragment;
import com.youzan.retail.stock.business.vendor.display.VendorDisplayFragment;
import com.youzan.retail.stock.business.vendor.edit.StockVendorEditFragment;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Vendors: the edit page creates one on the stand-in gateway, the vendor list finds it by search; one
 * just created is edited from the vendor page; the search page answers each search.
 */
@RunWith(RobolectricTestRunner.class)
public class StockVendorTest {

    /** The pages opened in a test, closed after it. */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /**
     * Pages are torn down newest first, each through pause, stop and destroy. The list is then
     * cleared because it is static: without the clear, the next test would try to destroy the same
     * controllers a second time.
     */
    @After
    public void closePages() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            OPENED.get(i).pause().stop().destroy();
        }
        OPENED.clear();
    }

    /**
     * Robolectric records the started intent instead of launching it, so next() must follow each
     * start to build the page. With null args the start overload without a bundle is used.
     */
    private static Activity open(Class<? extends com.youzan.retail.common.base.BaseFragment> page, Bundle args) {
        Application app = RuntimeEnvironment.getApplication();
        if (args == null) {
            WrapperActivity.start(app, page);
        } else {
            WrapperActivity.start(app, page, args);
        }
        return next();
    }

    /** The page the app started last, built and shown. */
    private static Activity next() {
        // Each call takes one intent off Robolectric's record of started activities, so every page
        // a test starts must be picked up by exactly one next() call, in step with the starts.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup() runs the activity through create, start, resume and visible, so its fragment's
        // views exist and are attached before the test looks them up.
        ActivityController<WrapperActivity> controller = Robolectric.buildActivity(WrapperActivity.class, intent).setup();
        // Registered here so closePages destroys it after the test, whether the test passed or
        // failed.
        OPENED.add(controller);
        return controller.get();
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted work such as page starts, popups
        // and reloads after a click has happened before the test inspects the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The vendor page as its tile opens it, with the seeded vendor listed. */
    private static Activity vendorPage() throws Exception {
        StandinGateway.start();
        final Activity vendors = open(StockVendorFragment.class, null);
        // Waiting for the seeded vendor's name ensures the list has loaded from the gateway before
        // a test adds to it or taps its rows.
        waitFor(() -> shows(vendors.getWindow().getDecorView(), "杭州饮品批发"));
        return vendors;
    }

    /** The list a popup menu shows its items in. */
    private static ListView listIn(View view) {
        // Depth-first search: the view itself is checked first, then each child in order. The
        // first ListView found wins, and null means the tree holds none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = listIn(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A search typed into the search page's bar and submitted. */
    private static void search(Activity page, String key) {
        ((EditText) page.findViewById(R.id.search_input)).setText(key);
        // The text is set before the submit is clicked, and idle lets the search's posted work run
        // before the caller starts polling.
        page.findViewById(R.id.search_submit).performClick();
        idle();
    }

    @Test
    public void vendorCreatedOnTheEditPageIsFoundBySearch() throws Exception {
        StandinGateway.start();
        // nanoTime makes the name unique to this run, so the search cannot match a vendor that
        // another test or an earlier run left in the gateway.
        final String name = "Orchard Supply " + System.nanoTime();
        Activity edit = open(StockVendorEditFragment.class, null);
        ((EditText) edit.findViewById(R.id.vendor_edit_name)).setText(name);
        ((EditText) edit.findViewById(R.id.vendor_edit_contacts)).setText("Lee");
        ((EditText) edit.findViewById(R.id.vendor_edit_phone)).setText("02100001111");
        // The right panel saves the form. The test then polls for the save-success toast, whose
        // text comes from the app's own resources rather than a literal.
        edit.findViewById(R.id.actionbar_right_panel).performClick();
        final String saved = edit.getString(R.string.stock_save_success);
        waitFor(() -> saved.equals(ShadowToast.getTextOfLatestToast()));

        Bundle search = new Bundle();
        // The display page takes its query from the search_key argument. The contact typed above
        // must appear in the same result as the name, which proves the saved vendor came back
        // whole.
        search.putString("search_key", name);
        final Activity list = open(VendorDisplayFragment.class, search);
        waitFor(() -> shows(list.getWindow().getDecorView(), name));
        assertTrue(shows(list.getWindow().getDecorView(), "Lee"));
    }

    @Test
    public void vendorJustCreatedOnTheVendorPageCanBeEdited() throws Exception {
        final String name = "Orchard Supply " + System.nanoTime();
        final Activity vendors = vendorPage();
        // The add button starts the edit page as a new activity. idle lets that start happen, and
        // next() then builds it.
        vendors.findViewById(R.id.vendor_add_btn).performClick();
        idle();
        Activity add = next();
        ((EditText) add.findViewById(R.id.vendor_edit_name)).setText(name);
        ((EditText) add.findViewById(R.id.vendor_edit_contacts)).setText("Lee");
        // The gateway's vendors array is taken before saving. It is read again inside the polls
        // below to see the edit land, and it is cleaned in the finally block.
        final JsonArray stored = StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("vendors");
        try {
            add.findViewById(R.id.actionbar_right_panel).performClick();
            waitFor(() -> {
                // The window is laid out on every poll before row() looks for the name, so a row
                // added since the previous poll can be found.
                StockOrdersTest.layout(vendors.getWindow().getDecorView());
                return StockOrdersTest.row(vendors.getWindow().getDecorView(), name) != null;
            });

            // the new row's more button, then edit: the page edits the vendor the gateway created
            StockOrdersTest.row(vendors.getWindow().getDecorView(), name).findViewById(R.id.vendor_more_btn).performClick();
            idle();
            // The more button opens a popup whose first list item, position 0, is clicked as the
            // edit action. That click starts a new page, which next() picks up after idle.
            listIn(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                    .performItemClick(null, 0, 0);
            idle();
            Activity edit = next();
            ((EditText) edit.findViewById(R.id.vendor_edit_contacts)).setText("Wang");
            edit.findViewById(R.id.actionbar_right_panel).performClick();
            // First poll: the gateway's stored vendor with this name must carry the new contact.
            // Until a vendor of that name is found, the poll returns false and keeps waiting.
            waitFor(() -> {
                for (JsonElement e : stored) {
                    if (name.equals(e.getAsJsonObject().get("name").getAsString())) {
                        return "Wang".equals(e.getAsJsonObject().get("contacts").getAsString());
                    }
                }
                return false;
            });
            // Second poll: the vendor page itself must refresh and show the new contact, not only
            // the gateway.
            waitFor(() -> {
                StockOrdersTest.layout(vendors.getWindow().getDecorView());
                return shows(vendors.getWindow().getDecorView(), "Wang");
            });
        } finally {
            // Walks the array backwards so that removing an entry does not shift the entries still
            // to be checked. Every vendor with this run's name is removed, whether the test passed
            // or failed.
            for (int i = stored.size() - 1; i >= 0; i--) {
                if (name.equals(stored.get(i).getAsJsonObject().get("name").getAsString())) {
                    stored.remove(i);
                }
            }
        }
    }

    @Test
    public void secondSearchOnTheVendorSearchPageShowsItsOwnResult() throws Exception {
        Activity vendors = vendorPage();
        // On the vendor page, the action bar's right panel starts the search page as a new
        // activity.
        vendors.findViewById(R.id.actionbar_right_panel).performClick();
        idle();
        final Activity search = next();
        search(search, "杭州饮品批发");
        // the results list (not the search history) shows the vendor
        waitFor(() -> {
            StockOrdersTest.layout(search.getWindow().getDecorView());
            return StockOrdersTest.row(search.getWindow().getDecorView(), "杭州饮品批发") != null;
        });
        // a name no vendor has: the results page, shown again, lists none
        search(search, "No vendor " + System.nanoTime());
        // The empty result shows as a row holding the stock_no_vendor text, so that text is looked
        // up the same way as a vendor row.
        final String none = search.getString(R.string.stock_no_vendor);
        waitFor(() -> {
            StockOrdersTest.layout(search.getWindow().getDecorView());
            return StockOrdersTest.row(search.getWindow().getDecorView(), none) != null;
        });
        // The first search's vendor must be gone, which shows the second search replaced the
        // results instead of adding to them.
        assertNull(StockOrdersTest.row(search.getWindow().getDecorView(), "杭州饮品批发"));
    }

    @Test
    public void vendorWithoutANameIsRefusedByTheGateway() throws Exception {
        StandinGateway.start();
        Activity edit = open(StockVendorEditFragment.class, null);
        ((EditText) edit.findViewById(R.id.vendor_edit_contacts)).setText("Nobody");
        // Saving without a name must bring the gateway's refusal back as a toast with exactly this
        // text.
        edit.findViewById(R.id.actionbar_right_panel).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("请填写供应商名称", ShadowToast.getTextOfLatestToast());
        // The edit page must not be finishing, so a refused save leaves the form open for another
        // try.
        assertTrue(!edit.isFinishing());
    }

    /** 25 vendors: scrolled to its end, the list loads the second page, whose rows come in after the first page's. */
    @Test
    public void vendorListScrolledToItsEndInsertsTheSecondPageAfterTheFirst() throws Exception {
        StandinGateway.start();
        final JsonArray stored = StandinGateway.server().state().section("stock").getAsJsonObject().getAsJsonArray("vendors");
        // The seed's size is kept so the finally block can trim back to it.
        final int before = stored.size();
        try {
            // Tops the list up to 25 vendors whatever the seed holds. With 3 seeded vendors, i
            // runs from 4 to 25 and adds 22; with 25 or more, nothing is added.
            for (int i = before + 1; i <= 25; i++) {
                JsonObject v = new JsonObject();
                v.addProperty("vendorId", 9000 + i);
                v.addProperty("status", 1);
                v.addProperty("name", "Vendor No. " + i);
                stored.add(v);
            }
            final Activity vendors = vendorPage();
            final RecyclerView list = (RecyclerView) vendors.findViewById(R.id.recycler_view);
            final List<String> told = new ArrayList<>();
            // Records every adapter notification as text, in order, so the assertion checks both
            // what changed and the sequence of changes.
            list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onItemRangeInserted(int start, int count) {
                    told.add("inserted " + start + "+" + count);
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    told.add("changed " + start + "+" + count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    told.add("removed " + start + "+" + count);
                }
            });
            // the footer, shown, asks for the second page
            list.scrollToPosition(20);
            // Worked through: the first page's 20 rows plus the footer make 21 items. The 5
            // inserted at 20 make 26, with the footer at 25. Removing the footer leaves the 25
            // this poll waits for.
            waitFor(() -> {
                StockOrdersTest.layout(vendors.getWindow().getDecorView());
                return list.getAdapter().getItemCount() == 25;
            });
            // its 5 vendors come in after the first 20, then the footer (now at 25) goes
            assertEquals(Arrays.asList("inserted 20+5", "removed 25+1"), told);
        } finally {
            // Removes from the end until the seed's size is back, which takes away exactly what
            // the loop above appended.
            while (stored.size() > before) {
                stored.remove(stored.size() - 1);
            }
        }
    }
}
