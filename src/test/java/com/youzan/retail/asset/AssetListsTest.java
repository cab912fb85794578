/*
 * Drives the asset screens inside the home shell after a real sign-in, reading what the pages show
 * and what the StandinGateway server state holds. Setup signs in, writes the shop settings, starts
 * HomeActivity and routes the main navigation to //asset/home, then waits until the asset home's
 * detail pane holds the profile page. Each test clicks through the menu or the profile buttons and
 * polls with waitFor until the expected fragment tops the detail pane, then checks rendered text
 * or the server's JSON. Tests that need a balance and a card first replace the shop's "asset"
 * entry in that state, and may read the same object back afterwards.
 */
package com.youzan.retail.asset;

import static com.youzan.retail.Poll.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.asset.fragment.AssetDepositSelectFragment;
import com.youzan.retail.asset.fragment.AssetOnlineDepositFragment;
import com.youzan.retail.asset.fragment.AssetOnlineDepositSuccessFragment;
import com.youzan.retail.asset.fragment.AssetProfileFragment;
import com.youzan.retail.asset.fragment.AssetSettledListFragment;
import com.youzan.retail.asset.fragment.AssetUnSettledListFragment;
import com.youzan.retail.asset.fragment.AssetWithdrawFragment;
import com.youzan.retail.asset.fragment.AssetWithdrawSuccessFragment;
import com.youzan.retail.asset.service.AssetTask;
import com.youzan.retail.asset.utils.AssetUtils;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.home.MainNav;
import com.youzan.retail.standin.StandinGateway;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.widget.EditText;

import static com.youzan.retail.Poll.await;
import static org.junit.Assert.assertEquals;

/**
 * The asset lists (J32) of the seeded shop: its paid orders waiting to be settled and those done,
 * from the shop's orders; and its withdrawal (J34), which the certified shop reaches; an online
 * deposit paid while its page polls it; a withdrawal's record naming the card it went to.
 */
@RunWith(RobolectricTestRunner.class)
public class AssetListsTest {

    /**
     * Created anew in each setup and finished by close().
     */
    private HomeActivity home;
    /**
     * The fragment //asset/home opened in the sub container; its child manager holds the list pane
     * that menu() reads and the detail pane that detail() reads.
     */
    private BaseFragment assetHome;

    /**
     * The settings are written before HomeActivity is built, so the home starts with the shop
     * already chosen.
     */
    @Before
    public void signedInShop() throws Exception {
        // the manager (role 1), who may see the assets and withdraw, in the first shop
        StaffSignIn.signIn("13800000000", "10001");
        // as the shop choice leaves the settings
        RetailSettings.setValue(RetailSettings.accountId, "10001");
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        RetailSettings.setValue(RetailSettings.shopName, "示例便利店");
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // MainNav tops the main container only after the looper has run; giving it a bundle with
        // TO_MAIN_ROUTER asks it to open that route, which lands in the sub container after the
        // next idle.
        MainNav nav = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_main_container);
        Bundle bundle = new Bundle();
        bundle.putString("TO_MAIN_ROUTER", "//asset/home");
        nav.setBundle(bundle);
        shadowOf(Looper.getMainLooper()).idle();
        // Read after that idle, so this is the asset home rather than the first route the home
        // showed.
        assetHome = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);
        // The profile page arrives in the detail pane asynchronously; every test starts from it.
        waitFor(() -> detail() instanceof AssetProfileFragment);
    }

    @After
    public void close() {
        home.finish();
    }

    /**
     * Re-read on every call, because each click replaces the top of the detail pane.
     */
    private BaseFragment detail() {
        return assetHome.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_detail);
    }

    private BaseFragment menu() {
        return assetHome.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_list);
    }

    /**
     * Depth-first search of the view tree, true when any TextView's text contains the given text
     * as a substring; "￥100" would therefore also match "￥1000.00".
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The page is measured and laid out at 1280×1600 before the search, so lists in it get a
     * layout pass and their row views exist to be found.
     */
    private boolean detailShows(String text) {
        View page = detail().getView();
        page.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1280, 1600);
        return shows(page, text);
    }

    /** The seeded order's payment as the stand-in holds it now (its price may have been changed). */
    private static long payment(String orderNo) {
        // Scans the trades section for the entry whose main_order_info.order_no matches and
        // returns payment_info.payment as a long.
        for (JsonElement e : StandinGateway.server().state().sectionArray("trades")) {
            if (orderNo.equals(e.getAsJsonObject().getAsJsonObject("main_order_info").get("order_no").getAsString())) {
                return e.getAsJsonObject().getAsJsonObject("payment_info").get("payment").getAsLong();
            }
        }
        // Reached only when no trade has that order number, which fails the test with the number
        // as its message.
        throw new AssertionError(orderNo);
    }

    @Test
    public void theListsShowTheShopsOrdersWaitingToBeSettledAndDone() throws Exception {
        // the online order paid and not yet done
        long waiting = payment("E20240101000001");
        // The unsettled entry swaps the detail pane; the first waitFor confirms the swap, the
        // second waits for the rows to arrive.
        menu().getView().findViewById(R.id.tv_unsettled).performClick();
        waitFor(() -> detail() instanceof AssetUnSettledListFragment);
        // The amount goes through the app's own AmountUtil with a ￥ prefix, so the check follows
        // whatever format the list uses for that number.
        waitFor(() -> detailShows("E20240101000001") && detailShows("￥" + AmountUtil.formatNumberString(waiting)));

        // the sale done in the shop
        long done = payment("E20240102000001");
        menu().getView().findViewById(R.id.tv_settled).performClick();
        waitFor(() -> detail() instanceof AssetSettledListFragment);
        waitFor(() -> detailShows("E20240102000001") && detailShows("￥" + AmountUtil.formatNumberString(done)));
    }

    @Test
    public void theCertifiedShopsWithdrawalOpensTheWithdrawPage() throws Exception {
        // The withdraw button is clicked only once the balance text starts with ￥, that is, after
        // the profile has filled in its asset data.
        waitFor(() -> ((TextView) detail().getView().findViewById(R.id.tv_asset_balance)).getText().toString().startsWith("￥"));
        detail().getView().findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> detail() instanceof AssetWithdrawFragment);
    }

    /** The shop's assets as the stand-in holds them: that balance and one default card. */
    private static JsonObject assetWithACard(long balance) {
        // Builds one card with is_default "1" and stores the asset object under the "asset" key of
        // shop 50001, replacing any earlier entry; the returned object is the one stored, so
        // reading it later shows what the server wrote into it.
        JsonObject card = new JsonObject();
        card.addProperty("id", "1");
        card.addProperty("account_name", "王小明");
        card.addProperty("account_no", "6222020200112233445");
        card.addProperty("account_type", "0");
        card.addProperty("register_bank", "1");
        card.addProperty("bank_name", "中国工商银行");
        card.addProperty("branch_name", "");
        card.addProperty("is_default", "1");
        JsonArray cards = new JsonArray();
        cards.add(card);
        JsonObject asset = new JsonObject();
        asset.addProperty("balance", balance);
        asset.addProperty("nextId", 2);
        asset.add("cards", cards);
        StandinGateway.server().state().shops.get(50001L).add("asset", asset);
        return asset;
    }

    @Test
    public void anOnlineDepositPaidWhileItsPageWaitsEndsOnTheSuccessPage() throws Exception {
        // A zero balance, so the 10000 read after the deposit comes from this deposit alone.
        JsonObject asset = assetWithACard(0L);
        detail().getView().findViewById(R.id.btn_deposit).performClick();
        waitFor(() -> detail() instanceof AssetDepositSelectFragment);
        ((EditText) detail().getView().findViewById(R.id.et_money)).setText("100");
        detail().getView().findViewById(R.id.rl_online_deposit).performClick();
        waitFor(() -> detail() instanceof AssetOnlineDepositFragment);
        // the page polls the bill; the shop pays it meanwhile
        waitFor(() -> detail() instanceof AssetOnlineDepositSuccessFragment);
        // Read from the object assetWithACard stored; the first deposit record's recharge_status
        // is expected to be 1.
        assertEquals(10000L, asset.get("balance").getAsLong());
        assertEquals(1, asset.getAsJsonArray("deposits").get(0).getAsJsonObject().get("recharge_status").getAsInt());
    }

    @Test
    public void aWithdrawalsRecordNamesTheCardItWentTo() throws Exception {
        // 50000 by the same factor of 100 is 500.00, enough for the 100.00 withdrawn below.
        assetWithACard(50000L);
        waitFor(() -> ((TextView) detail().getView().findViewById(R.id.tv_asset_balance)).getText().toString().startsWith("￥"));
        detail().getView().findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> detail() instanceof AssetWithdrawFragment);
        // The page shows the default card with the last four digits of its account_no, 3445, as
        // (****3445); waiting for that text makes sure the card has loaded before the amount is
        // entered.
        waitFor(() -> ((TextView) detail().getView().findViewById(R.id.tv_bank_info)).getText().toString().endsWith("(****3445)"));
        ((EditText) detail().getView().findViewById(R.id.et_money)).setText("100.00");
        // The withdraw page reuses the btn_withdraw id for its submit button.
        detail().getView().findViewById(R.id.btn_withdraw).performClick();
        // Reaching the success page means the withdrawal went through, so the record queried next
        // exists; its counterpartyDesc is expected to join bank_name with the masked card tail.
        waitFor(() -> detail() instanceof AssetWithdrawSuccessFragment);

        // the records as the withdraw record page asks for them
        assertEquals("中国工商银行(****3445)", await(new AssetTask().queryWithdrawRecords("", "WITHDRAW", "CREATE_TIME", "",
                "2012-11-27 00:00:00", AssetUtils.currentTimestamp(), "", "820000000147", 1, 20)).items.get(0).counterpartyDesc);
    }
}
