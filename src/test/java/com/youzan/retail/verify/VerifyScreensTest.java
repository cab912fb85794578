/*
 * Drives the verify screens of HomeActivity under Robolectric through their real routes. openInput
 * registers EntryHost under a test route, builds HomeActivity and hands MainNav a bundle, so the
 * host opens in the sub container with VerifyEntryFragment in its list area and the input screen
 * in its detail area. type presses keys on that screen's keyboard, and waitFor polls a condition
 * while draining the main looper, because gateway replies land later. Tests that need a code
 * unused flip its flag in StandinGateway's verifyCodes state with used and put the earlier flag
 * back in finally. textOf gathers the visible text for the checks.
 */
package com.youzan.retail.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.retail.Screen;
import com.youzan.retail.common.RxBus;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.nav.AbsNavFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.home.MainNav;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.retail.verify.ui.ManualVerifyCouponFragment;
import com.youzan.retail.verify.ui.VerifyCardDetailFragment;
import com.youzan.retail.verify.ui.VerifyCardFragment;
import com.youzan.retail.verify.ui.VerifyCouponFragment;
import com.youzan.retail.verify.ui.VerifyEntryFragment;
import com.youzan.retail.verify.ui.VerifyHistoryDetailFragment;
import com.youzan.retail.verify.ui.VerifyHistoryFragment;
import com.youzan.retail.verify.ui.VerifyInputFragment;
import com.youzan.retail.verify.ui.VerifyShopFragment;
import com.youzan.retail.verify.ui.VerifyVirtualFragment;
import com.youzan.router.Navigator;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Verification of self-fetch, card and virtual goods codes against the stand-in gateway. The
 * entry is shown as the cash page shows it: in a list-and-detail page (here a plain one whose
 * list area holds verify/verify_entry with the type), opened beside the home navigation; its
 * input, verify and history routes then go where the app sends them.
 */
@RunWith(RobolectricTestRunner.class)
public class VerifyScreensTest {

    /** A list-and-detail page holding the verify entry, as the cash page does. */
    public static class EntryHost extends AbsNavFragment {
        /**
         * openInput asserts that the list area holds VerifyEntryFragment once the host is open, so
         * this route must keep resolving to the verify entry.
         */
        @NonNull
        @Override
        protected String getMainRouter() {
            return "verify/verify_entry";
        }

        /**
         * Returns the host's own arguments unchanged, so the base class receives exactly what the
         * host was opened with; with no arguments this is null.
         */
        @Override
        protected Bundle getFragmentArgs() {
            return getArguments();
        }

        /**
         * Returns false for every bundle, whatever it holds, so the host adds no handling of its
         * own to consumeUpData.
         */
        @Override
        protected boolean consumeUpData(@NonNull Bundle bundle) {
            return false;
        }

        <T extends BaseFragment> T detail() {
            // Top fragment of the detail container. T is inferred from the assignment, so the cast
            // is unchecked: assigning the wrong page type throws ClassCastException, which is why
            // the waits test instanceof before tests assign the result.
            return getChildYzFragmentManager().getTopFragment(detailLayout.getId());
        }

        <T extends BaseFragment> T list() {
            // Same as detail, but for the list container where the verify entry sits; tests cast
            // it to BaseFragment explicitly where no typed target infers T.
            return getChildYzFragmentManager().getTopFragment(listLayout.getId());
        }
    }

    private static void idle() {
        // Runs everything already queued on the main looper, so posted click handlers and fragment
        // transactions finish before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls every 10 ms for at most 10 seconds of wall time, idling the main looper after each
        // sleep so replies posted back to it are delivered. A condition that is already true
        // returns at once without idling, and exceptions thrown by the condition pass straight
        // out.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /**
     * Set by each openInput call; tests reach MainNav and the sub container through it once the
     * host is open.
     */
    private HomeActivity home;

    /** Opens the entry of a type beside the navigation, then its input screen. */
    private EntryHost openInput(String type) throws Exception {
        // register is reached through reflection and invoked with a null receiver, so it is a
        // static method. It maps the test route to EntryHost and must run before MainNav receives
        // TO_MAIN_ROUTER, otherwise the route has no target.
        Method register = Navigator.class.getDeclaredMethod("register", String.class, Object.class);
        register.setAccessible(true);
        register.invoke(null, "test/verify_host", EntryHost.class);
        // setup() takes the activity through create, start and resume, and the following idle lets
        // its first fragments settle so MainNav is the top of the main container.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        MainNav nav = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_main_container);
        Bundle bundle = new Bundle();
        // TO_MAIN_ROUTER names the page MainNav opens beside it, and ARGS_VERIFY_TYPE chooses
        // which code type the entry and its input screen handle.
        bundle.putString("TO_MAIN_ROUTER", "test/verify_host");
        bundle.putString("ARGS_VERIFY_TYPE", type);
        nav.setBundle(bundle);
        idle();
        // The host replaces whatever the sub container showed; if MainNav did not open it, host is
        // null and the next line throws NullPointerException.
        final EntryHost host = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);
        assertTrue(host.list() instanceof VerifyEntryFragment);
        // performClick runs the click at once, and the idle then completes the routing that puts
        // the input screen in the host's detail area.
        host.list().getView().findViewById(R.id.verify_use_input).performClick();
        idle();
        assertTrue(host.detail() instanceof VerifyInputFragment);
        return host;
    }

    /** Types the code on the input screen's keyboard by touching its keys (ABC / 123 for letters / digits), and confirms it. */
    private static void type(EntryHost host, String code) {
        // Starts with the clear key so text left from an earlier entry does not join the new code;
        // an empty code only clears and confirms.
        View input = host.detail().getView();
        Screen.touch(input.findViewById(R.id.tvKeyClear));
        for (char c : code.toCharArray()) {
            boolean letter = Character.isLetter(c);
            // The keyboard shows either letters or digits, and a key of the other kind is reached
            // by touching the switch first. For V9001 with the digit layout showing, ABC is
            // touched before V and 123 before 9, and the remaining digits are typed directly.
            if (!input.findViewById(letter ? R.id.abc_layout : R.id.number_layout).isShown()) {
                Screen.touch(input.findViewById(letter ? R.id.tvKeyAbc : R.id.tvKey123));
            }
            // Key views are named tvKey plus the character, so '9' resolves to tvKey9 and 'V' to
            // tvKeyV through a resource-name lookup in the app package.
            int id = host.getResources().getIdentifier("tvKey" + c, "id", host.getContext().getPackageName());
            Screen.touch(input.findViewById(id));
        }
        // Confirm submits the typed code; any lookup it starts finishes later, which is why
        // callers wait afterwards.
        Screen.touch(input.findViewById(R.id.tvKeyConfirm));
    }

    /** Marks the seeded code used or not in the stand-in's state; returns what it was. */
    private static boolean used(String code, boolean used) {
        // Walks the verifyCodes section of the gateway state for the entry whose code matches and
        // sets its used flag in that JSON object. It returns the flag the entry held, so callers
        // can restore it in finally.
        for (JsonElement e : StandinGateway.server().state().sectionArray("verifyCodes")) {
            JsonObject c = e.getAsJsonObject();
            if (code.equals(c.get("code").getAsString())) {
                boolean was = c.get("used").getAsBoolean();
                c.addProperty("used", used);
                return was;
            }
        }
        // A code that was not seeded fails the test at once rather than leaving the state
        // unchanged.
        throw new AssertionError("no code " + code);
    }

    private static String toast() {
        // Null when no toast has been shown since the shadow was last reset; otherwise the latest
        // toast's text as a String, so assertEquals compares by content.
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void selfFetchCodeIsVerifiedThenShowsInTheHistoryAndItsDetail() throws Exception {
        final EntryHost host = openInput("ARGS_VERIFY_TYPE_SHOP");
        type(host, "100001");
        waitFor(() -> host.detail() instanceof VerifyShopFragment);
        VerifyShopFragment shop = host.detail();
        final TextView action = (TextView) shop.getView().findViewById(R.id.verify_action);

        action.performClick();
        // contentEquals compares the button's CharSequence with the string resource character by
        // character, so a styled text still matches.
        waitFor(() -> host.getString(R.string.verify_finish).contentEquals(action.getText()));
        assertEquals(host.getString(R.string.verify_success), toast());

        // The entry's history link opens the history beside the navigation, self-fetch tab.
        ((BaseFragment) host.list()).getView().findViewById(R.id.verify_see_record).performClick();
        idle();
        // The history takes the sub container in the host's place, so it is fetched from the
        // activity rather than from the host.
        final VerifyHistoryFragment history = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);
        // Waits for three things: the history detail page, its items_operate view being shown, and
        // the seeded record's text. This way the text assertions below run only once the record is
        // on screen.
        waitFor(() -> history.getChildYzFragmentManager().getTopFragment(R.id.layout_detail) instanceof VerifyHistoryDetailFragment
                && ((View) history.getChildYzFragmentManager().<BaseFragment>getTopFragment(R.id.layout_detail).getView()
                .findViewById(R.id.items_operate)).isShown()
                && textOf(history.getView()).contains("店长小王"));
        String shown = textOf(history.getView());
        // The whole screen text is passed as the assertion message, so a failure shows everything
        // that was visible.
        assertTrue(shown, shown.contains("绿茶"));
        assertTrue(shown, shown.contains("张三 13700000001"));
    }

    @Test
    public void cardCodeIsVerifiedThenShowsInTheCardHistory() throws Exception {
        // Code 300000000001 is verified here and stays used, so entering the same code again below
        // shows the warning instead of the card page.
        final EntryHost host = openInput("ARGS_VERIFY_TYPE_CARD");
        type(host, "300000000001");
        waitFor(() -> host.detail() instanceof VerifyCardFragment);
        VerifyCardFragment card = host.detail();
        assertTrue(textOf(card.getView()).contains("洗车卡"));
        final TextView verify = (TextView) card.getView().findViewById(R.id.verify);

        verify.performClick();
        // The card page's button changes to the verify_finished text, a different resource from
        // the verify_finish used by the self-fetch and virtual pages.
        waitFor(() -> host.getString(R.string.verify_finished).contentEquals(verify.getText()));
        assertEquals(View.VISIBLE, card.getView().findViewById(R.id.isVerifyed).getVisibility());

        // Asked again, the card is no longer to be verified: the warning with the history link.
        ((BaseFragment) host.list()).getView().findViewById(R.id.verify_use_input).performClick();
        idle();
        assertTrue(host.detail() instanceof VerifyInputFragment);
        type(host, "300000000001");
        // The warning is on the input screen, which stays in the detail area, so the wait reads
        // the detail view each time it polls.
        waitFor(() -> host.detail().getView().findViewById(R.id.warning).getVisibility() == View.VISIBLE);

        // 核销 in the navigation opens the history; its 卡券 tab shows the card's record
        MainNav nav = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_main_container);
        nav.getView().findViewById(com.youzan.retail.R.id.home_nav_verify).performClick();
        idle();
        final VerifyHistoryFragment history = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);
        // The tabs live in the history's list container, and their fragment is reached only as a
        // plain BaseFragment.
        BaseFragment tabs = history.getChildYzFragmentManager().getTopFragment(R.id.layout_list);
        TabLayout tabLayout = tabs.getView().findViewById(R.id.verify_tab);
        // TabLayout's first child is the strip that holds the tab views, so child 1 of that strip
        // is the second tab.
        Screen.touch(((ViewGroup) tabLayout.getChildAt(0)).getChildAt(1));
        // The wait also requires the card's name in the detail, so the assertions run only after
        // the record's texts are shown.
        waitFor(() -> history.getChildYzFragmentManager().getTopFragment(R.id.layout_detail) instanceof VerifyCardDetailFragment
                && textOf(history.getChildYzFragmentManager().<BaseFragment>getTopFragment(R.id.layout_detail).getView())
                .contains("洗车卡"));
        // the record's detail shows when it was verified (today) and the card's code
        String shown = textOf(history.getChildYzFragmentManager().<BaseFragment>getTopFragment(R.id.layout_detail).getView());
        // Formatted with the default time zone and locale, since today's date must appear in the
        // verified time.
        assertTrue(shown, shown.contains(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
        assertTrue(shown, shown.contains("300000000001"));
    }

    @Test
    public void virtualGoodsCodeIsVerified() throws Exception {
        // Virtual codes show the same verify_finish text as the self-fetch page when they are
        // done.
        final EntryHost host = openInput("ARGS_VERIFY_TYPE_VIRTUAL");
        type(host, "200001");
        waitFor(() -> host.detail() instanceof VerifyVirtualFragment);
        VerifyVirtualFragment virtual = host.detail();
        assertTrue(textOf(virtual.getView()).contains("电影票"));
        final TextView verify = (TextView) virtual.getView().findViewById(R.id.verify);

        verify.performClick();
        waitFor(() -> host.getString(R.string.verify_finish).contentEquals(verify.getText()));
    }

    @Test
    public void couponCodeTypedOnTheKeypadIsCheckedThroughTheMemberRouteAndTheCouponHandedOn() throws Exception {
        final EntryHost host = openInput("ARGS_VERIFY_TYPE_SHOP");
        // Events are collected from the subscription onward, so only posts made during this test's
        // flow are recorded.
        final List<Intent> events = new ArrayList<>();
        RxBus.getInstance().observe().subscribe(events::add);
        Bundle bundle = new Bundle();
        // TO_DETAIL_ROUTER in the list fragment's bundle opens the named route in the host's
        // detail area, and the idle below completes that routing.
        bundle.putString("TO_DETAIL_ROUTER", "verify/verify_coupon");
        ((BaseFragment) host.list()).setBundle(bundle);
        idle();
        final BaseFragment verifyCoupon = host.detail();
        assertTrue(verifyCoupon instanceof VerifyCouponFragment);
        // 优惠券核销's 手动输入券码
        Screen.touch(verifyCoupon.getView().findViewById(R.id.verify_use_input));
        // The manual entry screen replaces the coupon page at the top of the detail area; type()
        // drives this screen's keyboard because it reads host.detail().
        final BaseFragment coupon = host.detail();
        assertTrue(coupon instanceof ManualVerifyCouponFragment);

        type(host, "V9001");
        // A recognised coupon closes both pages, so the wait ends only when neither fragment is
        // still added.
        waitFor(() -> !coupon.isAdded() && !verifyCoupon.isAdded());
        // Only the last event is checked, so earlier bus posts in the flow do not matter.
        assertEquals("com.youzan.normandy.ACTION_VERIFY_COUPON_COMPLETE", events.get(events.size() - 1).getAction());
    }

    @Test
    public void unknownCouponCodeShowsTheGatewaysMessage() throws Exception {
        final EntryHost host = openInput("ARGS_VERIFY_TYPE_SHOP");
        Bundle bundle = new Bundle();
        // Opens the manual entry screen directly, without passing through the coupon page.
        bundle.putString("TO_DETAIL_ROUTER", "verify/manual_verify_coupon");
        ((BaseFragment) host.list()).setBundle(bundle);
        idle();
        final BaseFragment coupon = host.detail();
        // Clears earlier toasts so the wait below is satisfied only by the toast for this code.
        ShadowToast.reset();
        type(host, "V0000");
        waitFor(() -> toast() != null);
        // A refused coupon keeps its entry screen open.
        assertTrue(coupon.isAdded());
    }

    @Test
    public void unknownCodeShowsTheGatewaysMessage() throws Exception {
        final EntryHost host = openInput("ARGS_VERIFY_TYPE_SHOP");
        type(host, "999999");
        // The toast text comes from the gateway's reply for an unknown code, and the input screen
        // stays in the detail area.
        waitFor(() -> "核销码不存在".equals(toast()));
        assertTrue(host.detail() instanceof VerifyInputFragment);
    }

    @Test
    public void usedCodeShowsTheWarningWithItsHistoryLink() throws Exception {
        final EntryHost host = openInput("ARGS_VERIFY_TYPE_SHOP");
        type(host, "100002");
        // Looked up before the wait, because the warning belongs to the input screen, which
        // remains while the reply arrives.
        final View warning = host.detail().getView().findViewById(R.id.warning);
        waitFor(() -> warning.getVisibility() == View.VISIBLE);
        // what it warns of, above its two links
        assertTrue(textOf(warning).startsWith("该核销码已使用\n"));

        // The history link opens the code's record in the same detail area, so the wait reads
        // host.detail() rather than the activity's containers.
        host.detail().getView().findViewById(R.id.go_history_tv).performClick();
        idle();
        waitFor(() -> host.detail() instanceof VerifyHistoryDetailFragment
                && textOf(host.detail().getView()).contains("李四 13700000002"));
    }

    @Test
    public void aCardTicketsTickIsTakenOffAndPutBackByATouch() throws Exception {
        // Forces the card code unused so the card page opens rather than the warning, and
        // remembers the earlier flag for finally.
        boolean used = used("300000000001", false);
        try {
            final EntryHost host = openInput("ARGS_VERIFY_TYPE_CARD");
            type(host, "300000000001");
            waitFor(() -> host.detail() instanceof VerifyCardFragment);
            View card = host.detail().getView();
            View tick = card.findViewById(R.id.checkView);
            // The ticket starts ticked, so one touch unticks it.
            assertTrue(tick.isSelected());
            Screen.touch(tick);
            assertFalse(tick.isSelected());
            // with no ticket ticked, 确认核销 verifies nothing
            ShadowToast.reset();
            // Confirming with nothing ticked only shows verify_please_select_card; the reset above
            // keeps an older toast from matching.
            Screen.touch(card.findViewById(R.id.verify));
            assertEquals(host.getString(R.string.verify_please_select_card), toast());
            Screen.touch(tick);
            assertTrue(tick.isSelected());
        } finally {
            // Restores the flag however the test ended, keeping the shared gateway state as the
            // other tests expect.
            used("300000000001", used);
        }
    }

    @Test
    public void aCardAskedAgainAfterItsVerifyIsToBeVerifiedAgain() throws Exception {
        boolean used = used("300000000001", false);
        try {
            final EntryHost host = openInput("ARGS_VERIFY_TYPE_CARD");
            type(host, "300000000001");
            waitFor(() -> host.detail() instanceof VerifyCardFragment);
            final BaseFragment card = host.detail();
            final TextView verify = (TextView) card.getView().findViewById(R.id.verify);
            verify.performClick();
            waitFor(() -> host.getString(R.string.verify_finished).contentEquals(verify.getText()));

            // the same page, handed the card again once it is to be verified again
            used("300000000001", false);
            ((BaseFragment) host.list()).getView().findViewById(R.id.verify_use_input).performClick();
            idle();
            type(host, "300000000001");
            // The detail area must bring back the same fragment instance, not a new one, so the
            // button captured earlier is the one whose text is checked, along with its tick.
            waitFor(() -> host.detail() == card);
            assertEquals(host.getString(R.string.verify_confirm), verify.getText().toString());
            assertEquals(View.VISIBLE, card.getView().findViewById(R.id.checkView).getVisibility());
        } finally {
            used("300000000001", used);
        }
    }

    @Test
    public void eachVerifyPageClosesByItsCloseControl() throws Exception {
        // Each call builds its own HomeActivity through openInput and restores its code's flag
        // afterwards.
        closes("ARGS_VERIFY_TYPE_SHOP", "100003", VerifyShopFragment.class);
        closes("ARGS_VERIFY_TYPE_CARD", "300000000001", VerifyCardFragment.class);
        closes("ARGS_VERIFY_TYPE_VIRTUAL", "200001", VerifyVirtualFragment.class);
    }

    /** The code's page, opened from the input screen of its type, goes by a touch on its 关闭 beside the title. */
    private void closes(String type, String code, Class<? extends BaseFragment> page) throws Exception {
        // The code is made unused first, so it opens its page instead of the warning.
        boolean used = used(code, false);
        try {
            final EntryHost host = openInput(type);
            type(host, code);
            // page.isInstance is false for null, so the wait simply continues while the detail
            // area is empty.
            waitFor(() -> page.isInstance(host.detail()));
            final BaseFragment shown = host.detail();
            Screen.touch(shown.getView().findViewById(R.id.close_ic));
            // The page counts as closed once it is no longer added to its fragment manager.
            waitFor(() -> !shown.isAdded());
        } finally {
            used(code, used);
        }
    }

    @Test
    public void emptyInputIsRefusedOnTheScreen() throws Exception {
        EntryHost host = openInput("ARGS_VERIFY_TYPE_VIRTUAL");
        // An empty code only clears and confirms. The refusal toast is checked without waiting, so
        // it must be shown during the touch itself, and the input screen is still there
        // afterwards.
        type(host, "");
        assertEquals(host.getString(R.string.verify_input_not_empty), toast());
        assertNotNull(host.detail().getView());
    }

    /** Every text shown under the view, one after another. */
    static String textOf(View view) {
        // Example: a visible layout with TextViews reading A, then B set to gone, then C, gives A,
        // a newline, C and a newline; a null or hidden view gives the empty string.
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden group returns before its children are visited, so nothing inside a GONE or
        // INVISIBLE layout is collected.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Each text is followed by a newline, which usedCodeShowsTheWarningWithItsHistoryLink
            // relies on when it checks the first line.
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children are visited depth first in index order, so the output follows the order
                // of the views in the tree.
                collect(group.getChildAt(i), out);
            }
        }
    }
}
