/*
 * Robolectric tests of the asset screens inside HomeActivity's split layout, run against the
 * gateway state held by StandinGateway. The @Before method writes signed-in shop settings and
 * gives every shop in that state an asset object with BALANCE; tests then read and change that
 * object to check what the screens sent. openAssetHome routes the shell's navigation to the asset
 * home. After that, list() and detail() return the top fragments of its list and detail
 * containers. Tests move between pages by clicking, then poll detail() until the expected page
 * class appears. Single pages are opened on their own in WrapperActivity through open(), and
 * closeHome tears the shell down after each test.
 */
package com.youzan.retail.asset;

import static com.youzan.retail.Screen.shows;
import static com.youzan.retail.Poll.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.youzan.retail.account.StaffSignIn;
import com.youzan.retail.asset.fragment.AssetAddBankCardFragment;
import com.youzan.retail.asset.fragment.AssetAddCompanyBankCardFragment;
import com.youzan.retail.asset.fragment.AssetAddPersonalBankCardFragment;
import com.youzan.retail.asset.fragment.AssetDepositRecordListFragment;
import com.youzan.retail.asset.fragment.AssetDepositSelectFragment;
import com.youzan.retail.asset.fragment.AssetEditBankCardFragment;
import com.youzan.retail.asset.fragment.AssetInvoiceFragment;
import com.youzan.retail.asset.fragment.AssetOfflineDepositFragment;
import com.youzan.retail.asset.fragment.AssetOnlineDepositFailureFragment;
import com.youzan.retail.asset.fragment.AssetOnlineDepositFragment;
import com.youzan.retail.asset.fragment.AssetProfileFragment;
import com.youzan.retail.asset.fragment.AssetSelectBankCardsListFragment;
import com.youzan.retail.asset.fragment.AssetUploadProofFragment;
import com.youzan.retail.asset.fragment.AssetUploadProofSuccessFragment;
import com.youzan.retail.asset.fragment.AssetWithdrawFragment;
import com.youzan.retail.asset.fragment.AssetWithdrawRecordListFragment;
import com.youzan.retail.asset.fragment.AssetWithdrawSuccessFragment;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.common.base.WrapperActivity;
import com.youzan.retail.common.base.utils.AmountUtil;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.home.SimpleWebViewActivity;
import com.youzan.retail.home.MainNav;
import com.youzan.retail.standin.StandinGateway;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Assets: the balance on the asset home, a bank card added and withdrawn to, a refused card number,
 * a card edited from the withdraw page's card list, deposits online and offline, the invoice page. */
@RunWith(RobolectricTestRunner.class)
public class AssetScreensTest {

    /**
     * Money is held in hundredths: typing 100.00 on the withdraw page lowers this by 10000, and a
     * deposit of 200 raises it by 20000.
     */
    private static final long BALANCE = 500000L;

    /**
     * Runs only the tasks already queued on the main looper; it does not wait for background work,
     * so network results need waitFor.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fixed 1280x1600 measure and layout gives list views a size, so adapter-backed lists create
     * the row views that the text checks search.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1280, 1600);
    }

    /**
     * Signed in to a shop (as the sign-in and shop choice leave the settings); every shop of the
     * stand-in holds the balance and is verified (group status 0).
     */
    @Before
    public void shopsWithABalance() {
        RetailSettings.setValue(RetailSettings.accountId, "10001");
        // The kdtId 50001 here is the value the invoice test later expects to find in the web URL.
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        RetailSettings.setValue(RetailSettings.shopName, "示例便利店");
        // Every shop gets the same asset, so the balance is there whichever shop the screens
        // query.
        for (JsonObject shop : StandinGateway.server().state().shops.values()) {
            JsonObject asset = new JsonObject();
            asset.addProperty("balance", BALANCE);
            shop.add("asset", asset);
            // A group status of "0" marks the shop as verified.
            shop.addProperty("groupStatus", "0");
        }
    }

    private static JsonObject asset() {
        // Takes the first shop in the map's iteration order; assertions made through it assume the
        // screens act on that shop.
        return StandinGateway.server().state().shops.values().iterator().next().getAsJsonObject("asset");
    }

    /**
     * Kept so the shell's lifecycle can be ended in closeHome; it is null until openAssetHome
     * runs.
     */
    private ActivityController<HomeActivity> homeScreen;
    private HomeActivity home;
    private BaseFragment assetHome;

    /** The shell closed after each test: a deposit page polls its bill while it is open. */
    @After
    public void closeHome() {
        if (homeScreen != null) {
            // Pause, stop and destroy run in lifecycle order. The check skips tests that failed
            // before the shell was built.
            homeScreen.pause().stop().destroy();
        }
    }

    /** The asset home in the shell's page area: the menu beside the profile. */
    private void openAssetHome() throws Exception {
        homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        home = homeScreen.get();
        idle();
        // The navigation fragment at the top of the main container takes the route to open through
        // its bundle.
        MainNav nav = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_main_container);
        Bundle bundle = new Bundle();
        bundle.putString("TO_MAIN_ROUTER", "//asset/home");
        nav.setBundle(bundle);
        // Idling lets the route's fragment change run before the sub container's top fragment is
        // read.
        idle();
        assetHome = home.getYzFragmentManager().getTopFragment(com.youzan.retail.R.id.split_sub_container);
        // The profile page loads inside the asset home after the route has been handled, so it is
        // polled for.
        waitFor(() -> detail() instanceof AssetProfileFragment);
        // the profile has read the shop (its contact phone) and the balance
        waitFor(() -> text(detail(), R.id.tv_asset_balance).startsWith("￥"));
    }

    private BaseFragment detail() {
        return assetHome.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_detail);
    }

    private BaseFragment list() {
        return assetHome.getChildYzFragmentManager().getTopFragment(com.youzan.retail.R.id.layout_list);
    }

    private static String text(BaseFragment page, int id) {
        // Requires the page's view to be created already; detail() may still be the previous page
        // until a waitFor on its class has passed.
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private static Activity open(Class<? extends BaseFragment> page) {
        Application app = RuntimeEnvironment.getApplication();
        // Starting from the application context only records the intent on the application's
        // shadow; the test then builds the activity from that intent itself.
        WrapperActivity.start(app, page);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(WrapperActivity.class, intent).setup().get();
    }

    /** The personal card form with its bank list loaded and the first bank chosen. */
    private static Activity openCardForm() throws Exception {
        final Activity form = open(AssetAddPersonalBankCardFragment.class);
        final android.widget.Spinner banks = (android.widget.Spinner) form.findViewById(R.id.sp_select_bank);
        // The spinner gets its adapter once the bank list has loaded, so a bank can be chosen only
        // after that.
        waitFor(() -> banks.getAdapter() != null);
        banks.setSelection(0);
        // Lays out the form after the bank is chosen, so its views have a size before they are
        // clicked.
        layout(form.getWindow().getDecorView());
        idle();
        return form;
    }

    @Test
    public void assetHomeShowsTheBalance() throws Exception {
        openAssetHome();
        // The expected text is built with AmountUtil.formatNumberString from the 500000 held
        // value, so the check follows that formatter's output.
        final String expected = "￥" + AmountUtil.formatNumberString(BALANCE);
        waitFor(() -> expected.equals(text(detail(), R.id.tv_asset_balance)));
    }

    @Test
    public void cardAddedThenWithdrawnToChangesTheBalanceAndTheRecords() throws Exception {
        // the manager (role 1) holds the withdraw permission the profile's withdraw checks
        StaffSignIn.signIn("13800000000", "10001");
        openAssetHome();
        final String before = "￥" + AmountUtil.formatNumberString(BALANCE);
        waitFor(() -> before.equals(text(detail(), R.id.tv_asset_balance)));

        Activity form = openCardForm();
        ((EditText) form.findViewById(R.id.et_account_no)).setText("6222020200112233445");
        ((EditText) form.findViewById(R.id.et_account_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.et_sms_code)).setText("123456");
        // The form sends the number, name and code; the test waits for the card to appear in the
        // gateway's stored cards.
        form.findViewById(R.id.btn_add_card).performClick();
        final JsonArray cards = asset().getAsJsonArray("cards");
        waitFor(() -> cards != null && cards.size() == 1);
        assertEquals("6222020200112233445", cards.get(0).getAsJsonObject().get("account_no").getAsString());

        // the profile's withdraw: the default card is chosen, 100.00 is taken
        detail().getView().findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> detail() instanceof AssetWithdrawFragment);
        // The card row shows the account name and the last four digits of the number, "3445" from
        // 6222020200112233445.
        waitFor(() -> text(detail(), R.id.tv_bank_info).equals("王小明(****3445)"));
        ((EditText) detail().getView().findViewById(R.id.et_money)).setText("100.00");
        detail().getView().findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> detail() instanceof AssetWithdrawSuccessFragment);
        assertTrue(shows(detail().getView(), "提现成功"));
        // Typing 100.00 took 10000 off the 500000 balance in the gateway's state.
        assertEquals(BALANCE - 10000L, asset().get("balance").getAsLong());

        // the withdraw records list it, with the card it went to
        list().getView().findViewById(R.id.tv_withdraw_record).performClick();
        waitFor(() -> detail() instanceof AssetWithdrawRecordListFragment);
        // Record rows are checked against the 10000 amount as formatted by formatAmountString.
        final String amount = "￥" + AmountUtil.formatAmountString("10000");
        waitFor(() -> {
            // The list is laid out on every poll, because its rows only arrive after the records
            // load.
            layout(detail().getView());
            return shows(detail().getView(), amount) && shows(detail().getView(), "中国工商银行(****3445)");
        });

        // and the profile shows the balance less the withdrawal
        list().getView().findViewById(R.id.tv_profile).performClick();
        waitFor(() -> detail() instanceof AssetProfileFragment);
        // The profile reads the balance again after the withdrawal, so it must show 490000
        // formatted.
        final String after = "￥" + AmountUtil.formatNumberString(BALANCE - 10000L);
        waitFor(() -> after.equals(text(detail(), R.id.tv_asset_balance)));
    }

    @Test
    public void withdrawIsRefusedForAStaffWithoutTheWithdrawPermission() throws Exception {
        // the cashier (role 11) lacks it: the checked withdraw is refused with the code's notice
        StaffSignIn.signIn("13900000000", "10002");
        openAssetHome();
        detail().getView().findViewById(R.id.btn_withdraw).performClick();
        final String refusal = RuntimeEnvironment.getApplication().getString(R.string.asset_no_withdraw_permission_tips);
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), refusal));
        // The page stays on the profile after the refusal.
        assertTrue(detail() instanceof AssetProfileFragment);
    }

    @Test
    public void cardNumbersTheChecksFailAreRefused() throws Exception {
        openAssetHome();
        Activity form = openCardForm();
        ((EditText) form.findViewById(R.id.et_account_name)).setText("王小明");
        ((EditText) form.findViewById(R.id.et_sms_code)).setText("123456");

        // no number: the page's own check refuses it before anything is sent
        form.findViewById(R.id.btn_add_card).performClick();
        idle();
        // The empty number is refused before any request, so one idle is enough to see the toast.
        assertEquals("请输入账户", ShadowToast.getTextOfLatestToast());

        // a number too short for a card: the gateway refuses it and the page shows why
        ((EditText) form.findViewById(R.id.et_account_no)).setText("1234");
        form.findViewById(R.id.btn_add_card).performClick();
        waitFor(() -> "卡号不正确".equals(ShadowToast.getTextOfLatestToast()));
        // No card was stored after the refusal.
        assertEquals(0, asset().getAsJsonArray("cards").size());
    }

    /** The profile's deposit, the amount typed on the choice page, then one way chosen. */
    private void deposit(String amount, int way) throws Exception {
        // Opens the home, goes from the profile's deposit button to the choice page, types the
        // amount and clicks the row whose view id is given in way.
        openAssetHome();
        detail().getView().findViewById(R.id.btn_deposit).performClick();
        waitFor(() -> detail() instanceof AssetDepositSelectFragment);
        ((EditText) detail().getView().findViewById(R.id.et_money)).setText(amount);
        detail().getView().findViewById(way).performClick();
    }

    @Test
    public void onlineDepositShowsTheBillsPayCodeAndAnUnpaidBillFails() throws Exception {
        deposit("100", R.id.rl_online_deposit);
        // the choice page made the bill: the scan page draws its pay code
        waitFor(() -> detail() instanceof AssetOnlineDepositFragment);
        assertTrue(((ImageView) detail().getView().findViewById(R.id.iv_qrcode)).getDrawable() != null);
        // The typed 100 reached the gateway as 10000 on the first deposit bill.
        assertEquals(10000L, asset().getAsJsonArray("deposits").get(0).getAsJsonObject().get("recharge_amount").getAsLong());
        // nothing was paid: confirming ends on the failure page
        detail().getView().findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> detail() instanceof AssetOnlineDepositFailureFragment);
    }

    @Test
    public void offlineDepositWithAProofShowsInTheDepositRecords() throws Exception {
        deposit("200", R.id.rl_offline_deposit);
        waitFor(() -> detail() instanceof AssetOfflineDepositFragment);

        detail().getView().findViewById(R.id.btn_upload_proof).performClick();
        waitFor(() -> detail() instanceof AssetUploadProofFragment);
        // The upload form shows the 200 typed earlier, held as 20000.
        assertEquals("￥" + AmountUtil.formatNumberString(20000L), text(detail(), R.id.tv_money));
        // no account name: the form's own check refuses it
        detail().getView().findViewById(R.id.btn_upload).performClick();
        idle();
        // The account name is checked on the page, before any upload is sent.
        assertEquals("请填写账户名称", ShadowToast.getTextOfLatestToast());
        ((EditText) detail().getView().findViewById(R.id.et_account_name)).setText("王小明");
        ((EditText) detail().getView().findViewById(R.id.et_account_no)).setText("6222020200112233445");
        detail().getView().findViewById(R.id.btn_upload).performClick();
        waitFor(() -> detail() instanceof AssetUploadProofSuccessFragment);
        // The uploaded proof raised the balance in the gateway's state by the 20000 deposited.
        assertEquals(BALANCE + 20000L, asset().get("balance").getAsLong());

        detail().getView().findViewById(R.id.btn_check_deposit_record_list).performClick();
        waitFor(() -> detail() instanceof AssetDepositRecordListFragment);
        final String amount = "￥" + AmountUtil.formatAmountString("20000");
        waitFor(() -> {
            layout(detail().getView());
            // A record row must show both the amount and the success status text.
            return shows(detail().getView(), amount) && shows(detail().getView(), detail().getString(R.string.asset_deposit_suc));
        });
    }

    @Test
    public void invoiceManagementOpensTheShopsInvoiceListOnTheWeb() throws Exception {
        openAssetHome();
        list().getView().findViewById(R.id.tv_invoice_management).performClick();
        waitFor(() -> detail() instanceof AssetInvoiceFragment);
        detail().getView().findViewById(R.id.btn_check).performClick();
        idle();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SimpleWebViewActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("router_url");
        // The URL is passed as the failure message so a mismatch shows it; it must carry the
        // shop's kdt_id from the settings and end at the pending invoice list.
        assertTrue(url, url.contains("kdt_id=50001&redirect=") && url.endsWith("/invoice/index#/list/pending"));
    }

    /** A card on the shop's account, then the withdraw page's card list. */
    private SwipeMenuListView cardList() throws Exception {
        // Every field of the card is written as a JSON string, in the form the gateway stores
        // cards.
        JsonObject card = new JsonObject();
        for (String[] field : new String[][]{{"id", "7"}, {"account_name", "王小明"}, {"account_no", "6222020200112233445"},
                {"account_type", "0"}, {"register_bank", "2"}, {"bank_name", "中国建设银行"}, {"branch_name", ""},
                {"is_default", "1"}, {"region_id", "0"}, {"acct_no", ""}}) {
            card.addProperty(field[0], field[1]);
        }
        // Replaces any stored cards with a single card, so the list is expected to hold exactly
        // one row.
        asset().add("cards", new JsonArray());
        asset().getAsJsonArray("cards").add(card);
        // The manager sign-in is needed for the profile's withdraw check to let the withdraw page
        // open.
        StaffSignIn.signIn("13800000000", "10001");
        openAssetHome();
        detail().getView().findViewById(R.id.btn_withdraw).performClick();
        waitFor(() -> detail() instanceof AssetWithdrawFragment);
        // the card row, as the user touches it
        com.youzan.retail.Screen.touch(detail().getView().findViewById(R.id.rl_select_bank_card));
        waitFor(() -> detail() instanceof AssetSelectBankCardsListFragment);
        final SwipeMenuListView cards = (SwipeMenuListView) detail().getView().findViewById(R.id.listView);
        // Waits until the adapter holds the one stored card.
        waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getCount() == 1);
        return cards;
    }

    @Test
    public void addBankCardShowsUnderTheCardAndTheCompanyTabShowsTheCompanyForm() throws Exception {
        cardList();
        // The add entry on the card list opens the add page, which hosts the personal or company
        // form in a child container.
        com.youzan.retail.Screen.touch(detail().getView().findViewById(R.id.tv_add_card));
        waitFor(() -> detail() instanceof AssetAddBankCardFragment);
        final View page = detail().getView();
        View companyTab = page.findViewById(R.id.rl_company);
        assertTrue(shows(companyTab, "企业"));
        com.youzan.retail.Screen.touch(companyTab);
        // The child container's fragment is compared by exact class, so a subclass of the company
        // form would not match.
        waitFor(() -> detail().getChildFragmentManager().findFragmentById(R.id.add_card_container).getClass()
                == AssetAddCompanyBankCardFragment.class);
        // The underline below the company tab must show and the one below the personal tab must be
        // hidden once the company tab is chosen.
        assertTrue(page.findViewById(R.id.v_company_blue_bottom).isShown());
        assertFalse(page.findViewById(R.id.v_personal_blue_bottom).isShown());
    }

    @Test
    public void cardEditedFromTheCardListIsSaved() throws Exception {
        // Clicks menu item 0 of the swipe menu on row 0, which opens the edit page for the stored
        // card.
        cardList().performMenuItemClick(0, 0);
        waitFor(() -> detail() instanceof AssetEditBankCardFragment);
        final BaseFragment edit = detail();
        final android.widget.Spinner banks = (android.widget.Spinner) edit.getView().findViewById(R.id.sp_select_bank);
        waitFor(() -> banks.getAdapter() != null);
        // For this card's bank the spinner is expected at position 1 once the list has loaded.
        assertEquals(1, banks.getSelectedItemPosition());
        // The tv_bank_name field holds the account name here, and the edit writes a new name into
        // it.
        assertEquals("王小明", text(edit, R.id.tv_bank_name));
        ((EditText) edit.getView().findViewById(R.id.tv_bank_name)).setText("王大明");
        ((EditText) edit.getView().findViewById(R.id.et_sms_code)).setText("123456");
        edit.getView().findViewById(R.id.btn_save).performClick();
        waitFor(() -> detail() instanceof AssetSelectBankCardsListFragment);
        // A successful save goes back to the card list and shows the save toast.
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王大明", asset().getAsJsonArray("cards").get(0).getAsJsonObject().get("account_name").getAsString());
    }

    @Test
    public void cardEditWithoutTheSmsCodeIsRefused() throws Exception {
        cardList().performMenuItemClick(0, 0);
        waitFor(() -> detail() instanceof AssetEditBankCardFragment);
        final android.widget.Spinner banks = (android.widget.Spinner) detail().getView().findViewById(R.id.sp_select_bank);
        waitFor(() -> banks.getAdapter() != null);
        // Saving with no SMS code is refused on the page itself, so one idle is enough and the
        // page stays open.
        detail().getView().findViewById(R.id.btn_save).performClick();
        idle();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(detail() instanceof AssetEditBankCardFragment);
    }

    @Test
    public void cardEditSavedWhenTheBankListFailedAsksForTheBank() throws Exception {
        final String route = "POST pay.config.withdraw.supportbank/1.0.0/get";
        final standin.gateway.GatewayServer.Handler banks = StandinGateway.server().routes().get(route);
        // Every bank list request now fails with 500. The page shows the error, no bank is
        // selected, and saving asks for a bank.
        StandinGateway.server().routes().put(route, r -> standin.gateway.GatewayServer.Reply.gatewayError(500, "网络异常"));
        try {
            cardList().performMenuItemClick(0, 0);
            waitFor(() -> detail() instanceof AssetEditBankCardFragment);
            waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
            ((EditText) detail().getView().findViewById(R.id.et_sms_code)).setText("123456");
            detail().getView().findViewById(R.id.btn_save).performClick();
            idle();
            assertEquals("请选择开户行", ShadowToast.getTextOfLatestToast());
            assertTrue(detail() instanceof AssetEditBankCardFragment);
        } finally {
            // Restores the bank list handler even if the test fails, so later tests can load
            // banks.
            StandinGateway.server().routes().put(route, banks);
        }
    }

    @Test
    public void smsCodeCountdownEndsAfterAMinuteWhileTheInvoicePageCoversTheForm() throws Exception {
        cardList().performMenuItemClick(0, 0);
        waitFor(() -> detail() instanceof AssetEditBankCardFragment);
        // The edit page is kept in a variable because it stops being detail() once the invoice
        // page covers it.
        final BaseFragment edit = detail();
        com.youzan.retail.Screen.touch(edit.getView().findViewById(R.id.tv_get_sim_code));
        com.youzan.retail.Screen.touch(list().getView().findViewById(R.id.tv_invoice_management));
        waitFor(() -> detail() instanceof AssetInvoiceFragment);
        // Moves the main looper's clock on by 61 seconds, past the one-minute countdown. The edit
        // page's code button is then expected back on its first label even though the page is
        // covered.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(61));
        assertEquals("获取验证码", text(edit, R.id.tv_get_sim_code));
    }
}
