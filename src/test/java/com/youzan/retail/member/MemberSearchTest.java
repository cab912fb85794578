/*
 * Drives the sale screen's member search in Robolectric against the StandinGateway server, which
 * holds the seeded members, and covers searching by mobile, the not-found and creation pages, and
 * the one- and two-step member creation forms. Each test starts from openSearch, which builds
 * HomeActivity for shop 50001 and shows the search route in the split sub container. Every page
 * opened through openSearch or open has its posted bundles gathered into the shared posted list,
 * which tests read from the end. Because replies arrive asynchronously, the tests poll with
 * waitFor, which idles the main looper on each pass until a condition holds.
 */
package com.youzan.retail.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.youzan.normandy.shop.ui.ChoiceShopActivity;
import com.youzan.retail.R;
import com.youzan.retail.Screen;
import com.youzan.retail.account.ui.AccountLoginActivity;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.widget.NumberKeyboardView;
import com.youzan.retail.common.widget.scanner.SimpleScannerSearchView;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.member.ui.widget.SimpleEditItemView;
import com.youzan.retail.scanner.ui.ScannerScanFragment;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;
import com.youzan.retail.shop.ShopChoiceTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.gateway.GatewayServer;

/**
 * The member search the sale screen opens (//member/sale_member_search), against the stand-in
 * gateway's seeded members.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberSearchTest {

    /**
     * Rebuilt in each test's setup; the staff sign-in test replaces it so that later pages open on
     * the new activity.
     */
    private HomeActivity home;
    /**
     * The search page whose child container holds the current sub-page; tests that reopen the
     * search route reassign it, and shown() reads the new one.
     */
    private BaseFragment search;
    /**
     * Every bundle a page posts, in the order posted, so the last entry is the newest result of a
     * tap.
     */
    private final List<Bundle> posted = new ArrayList<>();

    /**
     * Runs all due tasks on the main looper so that posted UI work and callbacks settle before the
     * test goes on.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls the condition every 10 ms for up to 10 seconds of wall-clock time, idling the looper
     * before each check, and throws "timed out" if it never holds; shared by other tests as
     * MemberSearchTest.waitFor.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = SystemClock.uptimeMillis() + 10000;
        long wallEnd = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < wallEnd) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    @Before
    public void openSearch() {
        // The shop id has to be set before HomeActivity is built so the home screen starts as
        // signed in to shop 50001.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The search route is resolved to its fragment class and shown in place of the home
        // screen's sub page.
        search = home.getYzFragmentManager().showFragment(home, R.id.split_sub_container,
                Navigator.findTypedClass("//member/sale_member_search", BaseFragment.class), new Bundle(), 0);
        // Anything the search page posts, such as a tapped card, lands in posted for the
        // assertions.
        search.observe(home, new Observer<Bundle>() {
            @Override
            public void onChanged(@Nullable Bundle bundle) {
                posted.add(bundle);
            }
        });
        // Lets the search page create its first child page, the fast-search keyboard that most
        // tests expect from shown().
        idle();
    }

    /**
     * The current sub-page (fast search, detail, not found, creation and so on) lives in the
     * search page's own member_search_container.
     */
    private BaseFragment shown() {
        return search.getChildYzFragmentManager().findFragment(R.id.member_search_container);
    }

    /**
     * Sets the whole number on the keypad at once and presses confirm; it does not idle, so
     * callers follow with idle or waitFor.
     */
    private void type(String phone) {
        NumberKeyboardView keyboard = (NumberKeyboardView) shown().getView().findViewById(R.id.search_keyboard);
        keyboard.setValue(phone);
        keyboard.findViewById(R.id.tvKeyConfirm).performClick();
    }

    private static String text(BaseFragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    /**
     * Waits twice because the detail fragment appears before its member is loaded; the name check
     * makes sure the gateway reply has filled the page.
     */
    private MemberDetailWhitelistFragment detailOf(final String name) throws Exception {
        waitFor(() -> shown() instanceof MemberDetailWhitelistFragment);
        final MemberDetailWhitelistFragment detail = (MemberDetailWhitelistFragment) shown();
        waitFor(() -> name.equals(text(detail, R.id.member_name)));
        return detail;
    }

    @Test
    public void memberFoundByPhoneOpensDetailAndACardTapAttachesItToTheCart() throws Exception {
        // Before any search, the search page shows the fast-search keyboard.
        assertTrue(shown() instanceof FastSearchFragment);
        type("13700000001");
        MemberDetailWhitelistFragment detail = detailOf("张三");
        final RecyclerView cards = (RecyclerView) detail.getView().findViewById(R.id.member_card_view);
        waitFor(() -> cards.getChildCount() > 0);

        // Tapping a card makes the search page post the attach request; idle delivers it to
        // posted.
        cards.getChildAt(0).performClick();
        idle();
        // The newest bundle is the card tap; it should send the card to the shopping cart route
        // and carry the member's mobile in its card data.
        Bundle attached = posted.get(posted.size() - 1);
        assertEquals("ACTION_CLICK_CARD", attached.getString("EXTRA_MEMBER_ACTION"));
        assertEquals("//sale/shopping_cart", attached.getString("TO_LIST_DATA"));
        assertTrue(attached.getString("EXTRA_MEMBER_CARD").contains("13700000001"));
    }

    @Test
    public void theClearKeyReadsItsWordAndEmptiesATypedNumber() {
        View page = shown().getView();
        for (char digit : "13700000001".toCharArray()) {
            // Each digit is tapped on its own key, found by resource name, for example '7'
            // resolves the id named tvKey7, so the header shows the number as typed.
            Screen.touch(page.findViewById(home.getResources().getIdentifier("tvKey" + digit, "id", home.getPackageName())));
        }
        SimpleScannerSearchView header = (SimpleScannerSearchView) page.findViewById(R.id.search_header);
        // The header shows the number as it was typed.
        assertEquals("13700000001", header.getText());
        TextView clear = (TextView) page.findViewById(R.id.tvKeyClear);
        assertEquals("清空", clear.getText().toString());
        // After the clear key is tapped, the header is empty.
        Screen.touch(clear);
        assertEquals("", header.getText());
    }

    @Test
    public void theScanIconOpensTheCameraAndTheGuidePopupPicksAGuideClosingWithDone() throws Exception {
        ViewGroup header = (ViewGroup) shown().getView().findViewById(R.id.search_header);
        // The header's second child is the scan icon; tapping it replaces the search page with the
        // camera scanner.
        Screen.touch(header.getChildAt(1));
        waitFor(() -> shown() instanceof ScannerScanFragment);

        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_MOBILE", "13700000033");
        args.putLong("EXTRA_MEMBER_LEVEL_ID", 1L);
        // The guide popup is then checked on the whitelist step-two form, opened directly with a
        // mobile and level id 1.
        final BaseFragment two = open("//member/member_new_create_step_two_whitelist", args);
        waitFor(() -> !text(two, R.id.vip_level).isEmpty());
        SimpleEditItemView guide = (SimpleEditItemView) two.getView().findViewById(R.id.guide);
        Screen.touch(guide.findViewById(R.id.title));
        // The guide list shows in a PopupWindow rather than in the fragment, so it is taken from
        // the application's latest popup.
        final PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final RecyclerView guides = (RecyclerView) popup.getContentView().findViewById(R.id.listview);
        waitFor(() -> guides.getChildCount() > 0);
        // Every row whose text matches the guide's name is tapped, so the pick does not depend on
        // row order.
        for (int i = 0; i < guides.getChildCount(); i++) {
            if (Screen.shows(guides.getChildAt(i), "店长小王")) {
                Screen.touch(guides.getChildAt(i));
            }
        }
        // Done closes the popup and leaves the picked guide's name in the form's guide field.
        Screen.touch(popup.getContentView().findViewById(R.id.complete));
        assertFalse(popup.isShowing());
        assertEquals("店长小王", guide.getText());
    }

    @Test
    public void emptyOrShortNumberIsRefused() {
        // An empty number is refused with its own toast before any lookup.
        type("");
        idle();
        assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
        // A three-digit number is too short for a mobile or card number, so a second, different
        // toast shows and the keyboard page stays.
        type("123");
        idle();
        assertEquals("请输入正确的手机号或会员卡号", ShadowToast.getTextOfLatestToast());
        assertTrue(shown() instanceof FastSearchFragment);
    }

    @Test
    public void numberOfNoMemberShowsTheNotFoundPage() throws Exception {
        // 88880000 matches no member and is not taken as a mobile, so the not-found page shows
        // rather than member creation.
        type("88880000");
        waitFor(() -> shown() instanceof MemberSearchEmptyFragment);
        // The switch button on the not-found page returns to the fast-search keyboard.
        shown().getView().findViewById(R.id.switch_btn).performClick();
        idle();
        assertTrue(shown() instanceof FastSearchFragment);
    }

    @Test
    public void aWhitelistLookupThatFailedIsAskedAgainOnTheNextSearch() throws Exception {
        final String route = "GET youzan.retail.shop.single.scrm.whitelist/1.0.0/query";
        // The whitelist query handler is saved so that it can be wrapped now and put back in
        // finally for the tests that follow.
        final GatewayServer.Handler whitelist = StandinGateway.server().routes().get(route);
        final int[] asked = {0};
        // The wrapper counts calls in a one-element array, because the lambda cannot assign a
        // local; call 1 gets a gateway 500 and later calls go to the saved handler.
        StandinGateway.server().routes().put(route, r -> ++asked[0] == 1
                ? GatewayServer.Reply.gatewayError(500, "网络异常") : whitelist.handle(r));
        try {
            type("88880000");
            waitFor(() -> shown() instanceof MemberSearchEmptyFragment);
            shown().getView().findViewById(R.id.switch_btn).performClick();
            idle();
            type("88880000");
            waitFor(() -> shown() instanceof MemberSearchEmptyFragment);
            // Two searches mean two queries: the failed first answer was not reused for the second
            // search.
            assertEquals(2, asked[0]);
        } finally {
            // Put back even when an assertion fails, since the routes belong to the server shared
            // by other tests.
            StandinGateway.server().routes().put(route, whitelist);
        }
    }

    @Test
    public void mobileOfNoMemberOpensCreationAndTheCreatedMemberIsFound() throws Exception {
        // A mobile-shaped number with no member opens the creation form instead of the not-found
        // page.
        type("13700000077");
        waitFor(() -> shown() instanceof FastAddMemberFragment);
        final BaseFragment add = shown();
        // The level text loads asynchronously; filling the form before it arrives could submit
        // without a level.
        waitFor(() -> !text(add, R.id.vip_level).isEmpty());
        ((SimpleEditItemView) add.getView().findViewById(R.id.name)).setText("王五");
        ((RadioButton) add.getView().findViewById(R.id.man)).setChecked(true);
        // Confirming creates the member at the gateway and opens its detail page, which detailOf
        // waits for.
        add.getView().findViewById(R.id.confirm_handle).performClick();
        detailOf("王五");

        // The fast-search route is shown again in the search page's own container so the new
        // member can be searched for as a fresh lookup.
        search.getChildYzFragmentManager().showFragment(home, R.id.member_search_container,
                Navigator.findTypedClass("//member/sale_fast_search", BaseFragment.class), new Bundle(), 1);
        idle();
        type("13700000077");
        detailOf("王五");
    }

    @Test
    public void memberCreatedInStepsOneAndTwoIsFound() throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_MOBILE", "13700000066");
        // Step one gets only the mobile; it lists the cards to pick from, and the test takes the
        // first.
        final BaseFragment one = open("//member/sale_fast_create_one", args);
        final RecyclerView cards = (RecyclerView) one.getView().findViewById(R.id.recylerview);
        waitFor(() -> cards.getChildCount() > 0);
        cards.getChildAt(0).performClick();
        idle();
        one.getView().findViewById(R.id.next).performClick();
        idle();
        // Next posts the choice: the same mobile plus the alias of the picked card, which becomes
        // step two's arguments.
        Bundle chosen = posted.get(posted.size() - 1);
        assertEquals("13700000066", chosen.getString("EXTRA_MEMBER_MOBILE"));
        assertNotNull(chosen.getString("EXTRA_MEMBER_CARD_ALIAS"));

        // Step two reuses step one's posted bundle as its arguments, just as the flow hands them
        // on.
        final BaseFragment two = open("//member/sale_fast_create_two", chosen);
        ((SimpleEditItemView) two.getView().findViewById(R.id.name)).setText("赵六");
        ((RadioButton) two.getView().findViewById(R.id.woman)).setChecked(true);
        two.getView().findViewById(R.id.confirm_handle).performClick();
        // A posted bundle that carries a member id means the gateway has created the member.
        waitFor(() -> posted.get(posted.size() - 1).containsKey("EXTRA_MEMBER_ID"));

        // The search is reopened at the top container so the member is looked up as a new search
        // would.
        search = open("//member/sale_member_search", new Bundle());
        type("13700000066");
        detailOf("赵六");
    }

    @Test
    public void memberCreatedInTheWhitelistStepsOneAndTwoIsFound() throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_MOBILE", "13700000055");
        // The whitelist step one lists levels instead of cards; picking the first should yield
        // level id 1.
        final BaseFragment one = open("//member/member_new_create_step_one_whitelist", args);
        final RecyclerView levels = (RecyclerView) one.getView().findViewById(R.id.recylerview);
        waitFor(() -> levels.getChildCount() > 0);
        levels.getChildAt(0).performClick();
        idle();
        one.getView().findViewById(R.id.next).performClick();
        idle();
        Bundle chosen = posted.get(posted.size() - 1);
        assertEquals("13700000055", chosen.getString("EXTRA_MEMBER_MOBILE"));
        assertEquals(1L, chosen.getLong("EXTRA_MEMBER_LEVEL_ID"));

        final BaseFragment two = open("//member/member_new_create_step_two_whitelist", chosen);
        waitFor(() -> !text(two, R.id.vip_level).isEmpty());
        ((SimpleEditItemView) two.getView().findViewById(R.id.name)).setText("钱七");
        ((RadioButton) two.getView().findViewById(R.id.man)).setChecked(true);
        two.getView().findViewById(R.id.guide).performClick();
        idle();
        // The guide popup is the latest PopupWindow of the application, and its first guide is
        // picked.
        final android.view.View guides = shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView();
        final RecyclerView guideList = (RecyclerView) guides.findViewById(R.id.listview);
        waitFor(() -> guideList.getChildCount() > 0);
        // The first guide is picked and Done closes the popup before confirming the form.
        guideList.getChildAt(0).performClick();
        guides.findViewById(R.id.complete).performClick();
        idle();
        two.getView().findViewById(R.id.confirm_handle).performClick();
        // As in the plain steps, a member id in the last posted bundle marks the member as
        // created.
        waitFor(() -> posted.get(posted.size() - 1).containsKey("EXTRA_MEMBER_ID"));

        search = open("//member/sale_member_search", new Bundle());
        type("13700000055");
        detailOf("钱七");
    }

    @Test
    public void whitelistStepTwoCreatesAMemberWithoutAGuide() throws Exception {
        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_MOBILE", "13700000099");
        args.putLong("EXTRA_MEMBER_LEVEL_ID", 1L);
        final BaseFragment two = open("//member/member_new_create_step_two_whitelist", args);
        waitFor(() -> !text(two, R.id.vip_level).isEmpty());
        ((SimpleEditItemView) two.getView().findViewById(R.id.name)).setText("周九");
        Screen.touch(two.getView().findViewById(R.id.man));
        // no guide is picked: the guide is optional
        Screen.touch(two.getView().findViewById(R.id.confirm_handle));
        waitFor(() -> !posted.isEmpty() && posted.get(posted.size() - 1).containsKey("EXTRA_MEMBER_ID"));
    }

    @Test
    public void whitelistStepTwoOpensForTheStaffWhoChoseTheShop() throws Exception {
        // signed in as the manager, then the shop chosen on the shop list the sign-in opens
        RetailSettings.setValue(RetailSettings.kdtId, (String) null);
        // With the shop id now cleared, the sign-in and the shop choice below are what set the
        // shop and the staff values asserted at the end.
        ShopChoiceTest.imServiceBinds();
        // The password is read from the server's account record, so the sign-in uses the same
        // credentials the gateway checks.
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText("13800000000");
        ((EditText) login.findViewById(R.id.et_password)).setText(
                StandinGateway.server().state().findAccount("13800000000").password);
        login.findViewById(R.id.btn_login).performClick();
        final Intent[] next = new Intent[1];
        // The started intent is captured in an array because the lambda cannot assign a local; it
        // carries the sign-in's next activity, the shop choice.
        waitFor(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        final ChoiceShopActivity choice = Robolectric.buildActivity(ChoiceShopActivity.class, next[0]).setup().get();
        final RecyclerView shops = (RecyclerView) choice.getSupportFragmentManager()
                .findFragmentById(R.id.shop_choice_container).getView().findViewById(android.R.id.list);
        // More than one shop must be listed, so the shop is found by its name on the server rather
        // than by position.
        waitFor(() -> shops.getChildCount() > 1);
        // The shop name is read from the server's record for shop 50001.
        String shop = StandinGateway.server().state().shops.get(50001L).get("shopName").getAsString();
        for (int i = 0; i < shops.getChildCount(); i++) {
            if (Screen.shows(shops.getChildAt(i), shop)) {
                shops.getChildAt(i).performClick();
            }
        }
        waitFor(() -> (next[0] = shadowOf(choice).getNextStartedActivity()) != null);
        // Home is rebuilt from the shop choice's intent and stored in the field, so open() shows
        // pages on this signed-in activity.
        home = Robolectric.buildActivity(HomeActivity.class, next[0]).setup().get();

        // the page opens with its form: it reads the staff the shop choice stored as its guide
        Bundle args = new Bundle();
        args.putString("EXTRA_MEMBER_MOBILE", "13700000044");
        args.putLong("EXTRA_MEMBER_LEVEL_ID", 1L);
        final BaseFragment two = open("//member/member_new_create_step_two_whitelist", args);
        waitFor(() -> !text(two, R.id.vip_level).isEmpty());
        // The shop choice stored the staff's id and nickname, which step two reads as its guide.
        assertEquals("10001", RetailSettings.getString(RetailSettings.ADMIN_ID));
        assertEquals(StandinGateway.server().state().findAccount("13800000000").nickName,
                RetailSettings.getString(RetailSettings.ADMIN_NAME));
    }

    /**
     * Shows a route in the home screen's sub container with the given arguments, records
     * everything that page posts into posted, and idles so the page has laid out before it is
     * returned.
     */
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
}
