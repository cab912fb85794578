/*
 * Exercises the member customer list that HomeActivity's member entry opens, against the members
 * held by StandinGateway's server. Each test starts from openTheMemberEntry, which seeds the
 * account and shop settings, builds the home screen on its home route and taps the member entry,
 * and closeHome takes the activity down afterwards. find and shown locate a visible fragment
 * anywhere in the fragment tree, polling through waitFor because pages load asynchronously, and
 * layOut forces a fixed size so a RecyclerView binds its rows. The add-member tests follow the add
 * button through the keyboard lookup to the edit form, then read the server's members section to
 * check what was stored.
 */
package com.youzan.retail.member;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.retail.R;
import com.youzan.retail.Screen;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.widget.item.ListItemEditTextView;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.common.widget.item.SearchHeaderItemView;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.home.TranslucentActivity;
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

/**
 * The customer list the home screen's member entry opens (job J9), against the stand-in gateway's
 * customers: its rows, and the add-member dialogs its button opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerListTest {

    /**
     * Kept so closeHome can take the same activity through pause, stop and destroy.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void openTheMemberEntry() {
        // as the sign-in and shop choice leave the settings
        RetailSettings.setValue(RetailSettings.accountId, "10001");
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        // The router_url extra opens the home page route directly; setup takes the activity
        // through create, start and resume so its views exist for the click below.
        controller = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("router_url", "//home/home_home")).setup();
        home = controller.get();
        click(home.findViewById(R.id.home_nav_member));
    }

    @After
    public void closeHome() {
        // Destroying the activity after each test keeps its pending work from reaching the next
        // test's HomeActivity.
        controller.pause().stop().destroy();
    }

    /**
     * performClick runs the listener; idling the main looper then runs whatever it posted, such as
     * a fragment transaction.
     */
    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The fragment of this class that shows in the manager's fragments or theirs, or null. */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        // Depth first in getFragments order: each fragment is tested before its children, so a
        // matching parent wins over a matching child and the first match found is returned.
        for (Fragment fragment : manager.getFragments()) {
            // Null entries and fragments no longer added are skipped, along with their children.
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            // A fragment of the right class counts only when its view exists and is shown, so a
            // page left behind with its view gone or hidden is passed over.
            if (type.isInstance(fragment) && fragment.getView() != null && fragment.getView().isShown()) {
                return type.cast(fragment);
            }
            T child = find(fragment.getChildFragmentManager(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    private <T extends Fragment> T shown(Class<T> type) throws Exception {
        // The lambda cannot assign a local, so a match is handed out through this list; it is
        // added only when non-null, so index 0 is the first page the poll saw.
        final List<T> found = new ArrayList<>();
        waitFor(() -> {
            T page = find(home.getSupportFragmentManager(), type);
            if (page != null) {
                found.add(page);
            }
            return page != null;
        });
        return found.get(0);
    }

    private static void layOut(View view) {
        // Measuring and laying out at an exact 1000 by 1000 gives the list a real size, without
        // which it lays out no rows for getChildCount to count.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    @Test
    public void eachCustomerHasARowOfItsOwn() throws Exception {
        final RecyclerView list = (RecyclerView) shown(CustomerListFragment.class).getView()
                .findViewById(android.R.id.list);
        waitFor(() -> {
            layOut(list);
            // The layout is redone on each poll because rows arrive only after the customers load.
            return list.getChildCount() >= 2;
        });
        // A first row shorter than the list means rows are not stretched to its full height, and
        // the second row being shown means at least two rows fit.
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight());
        assertTrue(list.getChildAt(1).isShown());
    }

    /** Taps the customer row showing this name and returns the detail page it opens. */
    private View openDetail(RecyclerView list, String name) throws Exception {
        // Every child showing the name is clicked, not just the first; the poll below then waits
        // for the detail page's name field to read that name, so a detail still showing the
        // previous customer is never returned.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (com.youzan.retail.Screen.shows(list.getChildAt(i), name)) {
                click(list.getChildAt(i));
            }
        }
        final View[] detail = new View[1];
        waitFor(() -> {
            CustomerDetailFragment page = find(home.getSupportFragmentManager(), CustomerDetailFragment.class);
            // The detail fragment may be found before its view is created, so a null view keeps
            // the poll going.
            detail[0] = page == null ? null : page.getView();
            return detail[0] != null && name.equals(((android.widget.TextView) detail[0]
                    .findViewById(R.id.member_detail_name)).getText().toString());
        });
        return detail[0];
    }

    @Test
    public void aCustomersDetailShowsTheBalanceOnlyForMembers() throws Exception {
        final RecyclerView list = (RecyclerView) shown(CustomerListFragment.class).getView()
                .findViewById(android.R.id.list);
        waitFor(() -> {
            layOut(list);
            return list.getChildCount() >= 2;
        });
        // The first customer opened shows points but no balance; the second detail, opened from
        // the same list, must show the balance.
        View customer = openDetail(list, "李四");
        assertTrue(customer.findViewById(R.id.points).isShown());
        assertFalse(customer.findViewById(R.id.balance).isShown());
        assertTrue(openDetail(list, "张三").findViewById(R.id.balance).isShown());
    }

    @Test
    public void aMemberFoundByTheAddButtonIsEditedAndStored() throws Exception {
        // The first seeded member is read from the server's live state; the save below is checked
        // on this same object, so the finally block puts the old name back for later tests.
        JsonObject member = StandinGateway.server().state().sectionArray("members").get(0).getAsJsonObject();
        String name = member.get("name").getAsString();
        try {
            CustomerListFragment list = shown(CustomerListFragment.class);
            click(list.getView().findViewById(R.id.add_member));
            AddMemberFragment add = shown(AddMemberFragment.class);
            NumberKeyboardView keyboard = (NumberKeyboardView) add.getView().findViewById(R.id.keyboard);
            // Setting the keyboard's value must echo the mobile into the search header before it
            // is confirmed.
            keyboard.setValue(member.get("mobile").getAsString());
            assertEquals(member.get("mobile").getAsString(), ((SearchHeaderItemView) add.getView()
                    .findViewById(R.id.header)).getContentView().getText().toString());
            // Confirm looks the mobile up; a found member opens the add-and-edit form for that
            // member.
            click(keyboard.findViewById(R.id.tvKeyConfirm));

            // the member is found: the edit dialog opens, filled from the customer's profile
            final MemberAddAndEditFragment edit = shown(MemberAddAndEditFragment.class);
            final ListItemEditTextView nameField =
                    (ListItemEditTextView) edit.getView().findViewById(R.id.member_add_edit_name);
            // The form fills from the profile asynchronously; waiting for the stored name first
            // keeps the load from overwriting the new name set next.
            waitFor(() -> name.equals(nameField.getText()));
            nameField.setText("张三丰");
            click(edit.getView().findViewById(R.id.complete));
            // The wait is on the server's own object, so it ends only once the save has reached
            // the gateway; the form must then leave the screen.
            waitFor(() -> "张三丰".equals(member.get("name").getAsString()));
            waitFor(() -> !edit.isAdded());
        } finally {
            member.addProperty("name", name);
        }
    }

    @Test
    public void aNewMemberTakesTheCardPickedByItsRowAndIsSaved() throws Exception {
        Screen.touch(shown(CustomerListFragment.class).getView().findViewById(R.id.add_member));
        AddMemberFragment add = shown(AddMemberFragment.class);
        ((NumberKeyboardView) add.getView().findViewById(R.id.keyboard)).setValue("13700000022");
        Screen.touch(add.getView().findViewById(R.id.tvKeyConfirm));
        final MemberAddAndEditFragment edit = shown(MemberAddAndEditFragment.class);
        ((ListItemEditTextView) edit.getView().findViewById(R.id.member_add_edit_name)).setText("孙八");

        // the 会员卡 row opens the shop's cards; 普通会员卡 is picked and comes back to the form
        Screen.touch(edit.getView().findViewById(R.id.member_add_membercard_container));
        // The card row starts another activity for a result, which Robolectric only records; the
        // test builds TranslucentActivity from that intent itself and later hands its result back
        // to home.
        Intent choose = shadowOf(home).getNextStartedActivity();
        TranslucentActivity screen = Robolectric.buildActivity(TranslucentActivity.class, choose).setup().get();
        // The card list lives in the dialog fragment tagged translucent_dialog inside that
        // activity.
        final View cards = ((DialogFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("translucent_dialog")).getView();
        final RecyclerView list = (RecyclerView) cards.findViewById(android.R.id.list);
        waitFor(() -> {
            layOut(list);
            // The layout is redone on each poll until the first row carries the card name the test
            // picks.
            return list.getChildCount() > 0 && Screen.shows(list.getChildAt(0), "普通会员卡");
        });
        Screen.touch(list.getChildAt(0));
        Screen.touch(cards.findViewById(R.id.complete));
        // The chooser's result intent is delivered to home against the original request intent, as
        // the system would return it; idling then lets the form take the picked card.
        shadowOf(home).receiveResult(choose, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        Screen.touch(edit.getView().findViewById(R.id.complete));
        waitFor(() -> !edit.isAdded());
        JsonObject created = null;
        // Every member is scanned for the new mobile and the last match is kept; with no match
        // created stays null and the assertions below fail.
        for (JsonElement member : StandinGateway.server().state().sectionArray("members")) {
            if ("13700000022".equals(member.getAsJsonObject().get("mobile").getAsString())) {
                created = member.getAsJsonObject();
            }
        }
        assertEquals("孙八", created.get("name").getAsString());
        assertEquals("普通会员卡", created.getAsJsonArray("cards").get(0).getAsJsonObject()
                .getAsJsonObject("tp_card").get("name").getAsString());
    }
}
