/*
 * Checks the prepaid-rule screens inside a real HomeActivity run under Robolectric. Each test sets
 * kdtId, builds the home, shows a fragment found through a Navigator route in split_sub_container,
 * and drains the main looper. It then polls until the wanted fragment is both added and shown.
 * find walks the fragment tree for that fragment, and detail waits until the detail pane names a
 * given rule. The tests check the list rows through measure and layout calls made by hand, and
 * check the detail panes through the visibility of their boxes.
 */
package com.youzan.retail.prepay;

import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.prepay.ui.PrepayRuleDetailFragment;
import com.youzan.retail.prepay.ui.PrepayRuleListFragment;
import com.youzan.router.Navigator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The prepaid rules (job J12) from //prepay/prepay_rule_home against the stand-in gateway's two
 * seeded rules, for a shop that has signed the prepaid agreement.
 */
@RunWith(RobolectricTestRunner.class)
public class PrepayRulesTest {

    private ActivityController<HomeActivity> controller;

    /**
     * Takes the activity back down in the reverse order of setup(). The null check covers a test
     * that failed before it built the activity.
     */
    @After
    public void closeHome() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Depth-first search of the manager's fragments and of each one's child managers. It returns
     * the first added instance of type whose view is shown, or null. isShown needs the view
     * attached and every ancestor visible, so a fragment that is hidden or not yet laid out is
     * skipped.
     */
    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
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

    @Test
    public void eachRuleHasARowOfItsOwn() throws Exception {
        // Set before the activity is built, so the setting is in place while setup() runs.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        // Shows the fragment class that the route resolves to, with an empty Bundle.
        home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//prepay/prepay_rule_home", BaseFragment.class), new Bundle(), 0);
        // Runs the queued main-looper tasks so the fragment transaction commits before polling
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        // The lambda can only add to an effectively final list, so the list it found reaches the
        // asserts this way. The last entry comes from the call that returned true.
        final List<RecyclerView> lists = new ArrayList<>();
        waitFor(() -> {
            PrepayRuleListFragment rules = find(home.getSupportFragmentManager(), PrepayRuleListFragment.class);
            if (rules == null) {
                return false;
            }
            RecyclerView list = (RecyclerView) rules.getView().findViewById(android.R.id.list);
            // RecyclerView only creates row views during layout, and nothing lays it out here.
            // Without an exact 1000x1000 measure and layout, getChildCount stays 0.
            list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 1000);
            lists.add(list);
            // Ready once at least two rows exist, which lets getChildAt(0) and getChildAt(1) below
            // be read.
            return list.getChildCount() >= 2;
        });
        RecyclerView list = lists.get(lists.size() - 1);
        // A row shorter than the 1000-pixel list, so one rule does not fill the list.
        assertTrue(list.getChildAt(0).getHeight() < list.getHeight());
        assertTrue(list.getChildAt(1).isShown());
        // the first rule is chosen: its row's amount and name are marked with it
        assertTrue(list.getChildAt(0).findViewById(R.id.amount).isSelected());
        assertFalse(list.getChildAt(1).findViewById(R.id.content).isSelected());
        // adding a rule is not offered: its button stands in the part the list hides
        assertFalse(find(home.getSupportFragmentManager(), PrepayRuleListFragment.class).getView()
                .findViewById(R.id.add_recharge_rule).isShown());
    }

    /** The rule detail shown once its rule name reads this. */
    private static View detail(HomeActivity home, String ruleName) throws Exception {
        // A one-element array lets the lambda hand the found view out.
        final View[] view = new View[1];
        waitFor(() -> {
            PrepayRuleDetailFragment detail = find(home.getSupportFragmentManager(), PrepayRuleDetailFragment.class);
            view[0] = detail == null ? null : detail.getView();
            // Matching the name text means a detail pane still showing an earlier rule is not
            // accepted. That matters after the click in the second test, where the same fragment
            // may be found before it changes.
            return view[0] != null
                    && ruleName.equals(((TextView) view[0].findViewById(R.id.rule_name)).getText().toString());
        });
        return view[0];
    }

    @Test
    public void aRuleDetailShowsOnlyTheGiftsItsRuleHas() throws Exception {
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        final HomeActivity home = controller.get();
        // This route shows the list and the detail together, since the test finds both
        // PrepayRuleListFragment and PrepayRuleDetailFragment from it.
        home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//prepay/prepay_rule_split", BaseFragment.class), new Bundle(), 0);
        shadowOf(Looper.getMainLooper()).idle();
        // the first rule gives points only: no member card box
        View points = detail(home, "充100元");
        assertTrue(points.findViewById(R.id.points_view).isShown());
        assertFalse(points.findViewById(R.id.member_card_view).isShown());
        assertFalse(points.findViewById(R.id.empty_container).isShown());

        RecyclerView list = (RecyclerView) find(home.getSupportFragmentManager(), PrepayRuleListFragment.class)
                .getView().findViewById(android.R.id.list);
        // The same exact measure and layout as in the first test, needed so that row 1 exists
        // before it is clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        // Clicking the second row moves the detail to that rule, and detail() waits for the new
        // name.
        list.getChildAt(1).performClick();
        // the second gives nothing: no points box either, and the no-gift text instead
        View none = detail(home, "充500元");
        assertFalse(none.findViewById(R.id.points_view).isShown());
        assertTrue(none.findViewById(R.id.empty_container).isShown());
    }
}
