/*
 * Opens member pages by route inside HomeActivity's split sub-container and checks what they show
 * from StandinGateway's data for member 20001. open shows a fragment through the app's fragment
 * manager and records every Bundle the page posts through its observe hook in posted, so a test
 * can tap a detail row, take the last posted bundle as the navigation request and open the route
 * it names itself. idle and waitFor come from MemberSearchTest: views are checked only after the
 * main looper drains or once a poll sees the expected text. showing and shows walk a view tree for
 * a text, showing only among shown views, and clickShowing taps each shown match.
 */
package com.youzan.retail.member;

import static com.youzan.retail.member.MemberSearchTest.idle;
import static com.youzan.retail.member.MemberSearchTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.youzan.retail.R;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * A member's coupons, cards and recharge records as the customer detail opens them, against the
 * stand-in gateway's seeded member 20001.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberAssetsTest {

    private HomeActivity home;
    /**
     * Bundles posted by pages opened through open, oldest first; JUnit makes a new test instance
     * per method, so each test starts with an empty list.
     */
    private final List<Bundle> posted = new ArrayList<>();

    @Before
    public void start() {
        // The shop id the member pages read before they query the gateway.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
    }

    private BaseFragment open(String route, Bundle args) {
        // The route is resolved to its fragment class and shown with these arguments in the split
        // sub-container.
        BaseFragment page = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass(route, BaseFragment.class), args, 0);
        // The observer is attached before idling, so bundles posted while the page loads are
        // caught as well.
        page.observe(home, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                posted.add(bundle);
            }
        });
        idle();
        return page;
    }

    private BaseFragment customerDetail() {
        Bundle args = new Bundle();
        // The detail is keyed by the member's mobile and id passed in these extras.
        args.putString("EXTRA_MEMBER_MOBILE", "13700000001");
        args.putString("EXTRA_MEMBER_ID", "20001");
        return open("//member/customer_detail", args);
    }

    private static RecyclerView list(BaseFragment page) {
        return (RecyclerView) page.getView().findViewById(android.R.id.list);
    }

    @Test
    public void couponsListWhatTheStandInHolds() throws Exception {
        final BaseFragment detail = customerDetail();
        final TextView count = (TextView) detail.getView().findViewById(R.id.member_detail_coupons)
                .findViewById(R.id.view_list_item_text_hint);
        // The count hint fills in asynchronously; text starting with 1 means the detail counted
        // one coupon.
        waitFor(() -> count.getText().toString().startsWith("1"));
        detail.getView().findViewById(R.id.member_detail_coupons).performClick();
        idle();
        // Tapping the row posts a bundle naming the target route under TO_DETAIL_ROUTER rather
        // than navigating; the last bundle posted is taken and later opened as the coupon page's
        // arguments.
        Bundle toList = posted.get(posted.size() - 1);
        assertEquals("//member/member_coupons", toList.getString("TO_DETAIL_ROUTER"));

        final BaseFragment coupons = open("//member/member_coupons", toList);
        // Waits for any rows, then checks the adapter holds exactly one coupon.
        waitFor(() -> list(coupons).getAdapter() != null && list(coupons).getAdapter().getItemCount() > 0);
        assertEquals(1, ((com.youzan.titan.TitanAdapter<?>) list(coupons).getAdapter()).getDataCount());
    }

    @Test
    public void theCouponSelectDialogShowsEachShopCouponsTitleAndDate() throws Exception {
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        // Navigating by route from the application starts an activity, which Robolectric only
        // records; the test builds TranslucentActivity from that intent and finds the dialog
        // fragment by its tag.
        new Navigator.Builder(app).build().navigateTo("//member/coupon_select");
        android.support.v4.app.FragmentActivity dialogScreen = Robolectric.buildActivity(com.youzan.retail.home.TranslucentActivity.class,
                org.robolectric.Shadows.shadowOf(app).getNextStartedActivity()).setup().get();
        final android.view.View dialog = dialogScreen.getSupportFragmentManager().findFragmentByTag("translucent_dialog").getView();
        waitFor(() -> {
            RecyclerView coupons = (RecyclerView) dialog.findViewById(android.R.id.list);
            // The list can be missing while the dialog is still inflating, so the poll just tries
            // again.
            if (coupons == null) {
                return false;
            }
            // Measuring and laying out at a fixed size on every poll makes the list bind the rows
            // that arrive after loading.
            coupons.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
            coupons.layout(0, 0, 1000, 1000);
            return shows(coupons, "满50减5元");
        });
        // shows ignores visibility, so this only checks that the date range text exists somewhere
        // in the dialog's tree.
        assertEquals(true, shows(dialog, "2018-01-01 至 2030-01-01"));
    }

    @Test
    public void cardsListWhatTheStandInHolds() throws Exception {
        final BaseFragment detail = customerDetail();
        final TextView count = (TextView) detail.getView().findViewById(R.id.member_detail_membercard)
                .findViewById(R.id.view_list_item_text_hint);
        waitFor(() -> count.getText().toString().startsWith("1"));
        detail.getView().findViewById(R.id.member_detail_membercard).performClick();
        idle();
        Bundle toList = posted.get(posted.size() - 1);
        assertEquals("//member/member_cards", toList.getString("TO_DETAIL_ROUTER"));

        final BaseFragment cards = open("//member/member_cards", toList);
        waitFor(() -> list(cards).getAdapter() != null && list(cards).getAdapter().getItemCount() > 0);
        assertEquals(1, ((com.youzan.titan.TitanAdapter<?>) list(cards).getAdapter()).getDataCount());
    }

    @Test
    public void rechargeRecordsListTheMembersRechargesAndSayWhenATabHasNone() throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_ID", "20001");
        // The recharge records page needs only the member id.
        final BaseFragment records = open("//member/recharge_records", args);
        waitFor(() -> records.getView().findViewById(R.id.member_common_amount) != null);
        TextView amount = (TextView) records.getView().findViewById(R.id.member_common_amount);
        // The amount line must mention the 50 of the seeded recharge.
        assertEquals(true, amount.getText().toString().contains("50"));
        // With records present, the page's empty-records text must not be shown.
        assertEquals(false, showing(records.getView(), home.getString(R.string.member_no_recharge_record)));

        // the member has no refunds: that tab says so
        clickShowing(records.getView(), "退款");
        // Waits until the refund tab's own empty text is shown.
        waitFor(() -> showing(records.getView(), home.getString(R.string.member_no_recharge_refund_record)));
    }

    /** Whether a shown text view in the view's tree reads exactly this text. */
    private static boolean showing(android.view.View view, String text) {
        // isShown also requires every ancestor to be visible and the view to be attached, so text
        // inside a hidden tab or pane does not match.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showing(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Unlike showing it does not stop at the first match: each shown TextView reading the text is
     * clicked, with the main looper drained after each click.
     */
    private static void clickShowing(android.view.View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            view.performClick();
            idle();
        } else if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clickShowing(group.getChildAt(i), text);
            }
        }
    }

    @Test
    public void rechargePageShowsItsTitleWithItsTermsInBold() throws Exception {
        final BaseFragment recharge = open("//member/recharge", new Bundle());
        // The title is read right after open's idle with no wait, so it has to be set as the page
        // is created.
        TextView title = (TextView) recharge.getView().findViewById(R.id.content_title);
        assertEquals(home.getString(R.string.member_recharge_content_title), title.getText().toString());
        android.text.Spanned text = (android.text.Spanned) title.getText();
        // The title must carry exactly two StyleSpans, the bold terms; the cast to Spanned fails
        // if the title holds plain text.
        assertEquals(2, text.getSpans(0, text.length(), android.text.style.StyleSpan.class).length);
    }

    /**
     * Like showing but without the isShown check, so hidden or off-screen text counts too.
     */
    private static boolean shows(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void pointsListShowsTheStandInsRule() throws Exception {
        final BaseFragment points = open("//member/points", new Bundle());
        waitFor(() -> {
            // The rule list is a child fragment in layout_list, created after the points page
            // loads, so the lookup, its view and the rows are all retried inside the poll.
            BaseFragment rules = points.getChildYzFragmentManager().findFragment(R.id.layout_list);
            if (rules == null || rules.getView() == null) {
                return false;
            }
            RecyclerView list = list(rules);
            list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY),
                    android.view.View.MeasureSpec.makeMeasureSpec(1000, android.view.View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1000, 1000);
            return shows(list, "每消费1元送1积分");
        });
    }
}
