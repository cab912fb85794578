/*
 * Drives the settings pages inside HomeActivity against the StandinGateway server and checks what
 * the pages show and what lands in the gateway's state or in RetailSettings. Pages open in one of
 * two ways: show puts a fragment straight into the split container and idles the main looper,
 * while the other path clicks through the menus and uses shown to wait for the page. click idles
 * the looper after each click, and waitFor awaits asynchronous results. Shop 50001 and its
 * second-screen texts are shared across tests, so restoreShop puts them back after each test, and
 * tests that change other records restore those in finally blocks.
 */
package com.youzan.retail.settings;

import static com.youzan.retail.settings.SettingsTest.first;
import static com.youzan.retail.settings.SettingsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.BaseFragment;
import com.youzan.retail.home.HomeActivity;
import com.youzan.retail.settings.bo.ShopAddressInfo;
import com.youzan.retail.settings.service.SettingShopTask;
import com.youzan.mobile.updater.DownloadActivity;
import com.youzan.retail.common.base.widget.item.ListItemTextView;
import com.youzan.retail.settings.ui.SettingAboutFragment;
import com.youzan.retail.settings.ui.SettingAutoPrintBarCodeFragment;
import com.youzan.retail.settings.ui.SettingCommonSettingFragment;
import com.youzan.retail.settings.ui.SettingCouponFragment;
import com.youzan.retail.settings.ui.SettingShopInfoFragment;
import com.youzan.retail.settings.ui.SettingAutoPrintFragment;
import com.youzan.retail.settings.ui.SettingEditDescFragment;
import com.youzan.retail.settings.ui.SettingEditNameFragment;
import com.youzan.retail.settings.ui.SettingEditShopAddressFragment;
import com.youzan.retail.settings.ui.SettingEditSexyFragment;
import com.youzan.retail.settings.ui.personal.SettingPersonalInfoFragment;
import com.youzan.retail.settings.ui.SettingPaymentFragment;
import com.youzan.retail.settings.ui.SettingPrinterListFragment;
import com.youzan.retail.settings.ui.SettingBarCodeFragment;
import com.youzan.retail.settings.ui.SettingBarCodeTemplateListFragment;
import com.youzan.retail.settings.ui.SettingShopMenuFragment;
import com.youzan.retail.settings.ui.SettingSubScreenFragment;
import com.youzan.retail.settings.ui.SettingWrapperActivity;
import com.youzan.retail.settings.ui.SubFourteenCashierFragment;
import com.youzan.retail.settings.ui.SubFourteenIdelFragment;
import com.youzan.retail.settings.ui.SubFourteenPreviewCashierFragment;
import com.youzan.retail.settings.ui.SubFourteenPreviewIdelFragment;
import com.youzan.retail.settings.ui.SubOptionsMainFragment;
import com.youzan.retail.settings.ui.SubSevenIdelFragment;
import com.youzan.retail.common.image.ImagePickerActivity;
import com.youzan.imagepicker.choosepic.ChoosePicActivity;
import com.youzan.edward.UCropActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;

import rx.Observable;
import standin.gateway.State;

/**
 * Settings screens (jobs J25, J26, J27, J28) in the home shell against the stand-in gateway: shop info
 * editors, personal info, payment methods, receipt auto print, barcode templates and printing.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    /**
     * Built fresh in openHome before each test; every page under test is shown inside it.
     */
    private HomeActivity home;

    /** Puts back what the tests change in the shared stand-in shop. */
    @org.junit.After
    public void restoreShop() {
        // Every reset works on the live shop record in the gateway state. Name, intro and address
        // get back the values the tests start from, stored address details, templates and print
        // jobs are dropped, and promotions are switched back on.
        JsonObject shop = StandinGateway.server().state().shops.get(50001L);
        shop.addProperty("shopName", "示例便利店");
        shop.addProperty("intro", "社区便利店");
        shop.addProperty("address", "文三路 1 号");
        shop.remove("addressInfo");
        shop.getAsJsonObject("discount").addProperty("is_open", true);
        shop.remove("barcodeTemplates");
        shop.remove("printJobs");
        // The second-screen detail goes back to the copy taken before the test, replacing any JSON
        // string a page saved.
        screens().add("detail", seededScreens);
        // Clearing the selected template and printer lets autoPrintWithATemplate's wait for a
        // non-empty template mean a new selection in the next test.
        RetailSettings.setValue(RetailSettings.selectedBarCodeTemplate, "");
        RetailSettings.setValue(RetailSettings.selectedBarCodePrinter, "");
    }

    /**
     * Personal info pages opened through info(), kept so that closeInfoPages can remove each one.
     */
    private final java.util.List<BaseFragment> infoPages = new java.util.ArrayList<>();

    /** A personal info page; it listens on the app-wide bus until its view goes, so it is closed after the test. */
    private View info() {
        BaseFragment page = show(SettingPersonalInfoFragment.class, new Bundle());
        infoPages.add(page);
        return page.getView();
    }

    @org.junit.After
    public void closeInfoPages() {
        for (BaseFragment page : infoPages) {
            // commitNowAllowingStateLoss removes the page synchronously, so its view is gone, and
            // with it the bus listener, before the next test begins.
            page.getFragmentManager().beginTransaction().remove(page).commitNowAllowingStateLoss();
        }
    }

    /** The signed-in account in the stand-in (the one the personal info page shows). */
    private static State.Account signedIn(View info) throws Exception {
        final TextView account = (TextView) info.findViewById(R.id.setting_personal_account);
        // The account label fills in asynchronously; its text is used for the lookup only once it
        // is non-empty.
        waitFor(() -> account.getText().length() > 0);
        // The lookup returns the gateway's own account record, so edits made through the app show
        // up on it, and tests that make them restore its fields.
        return StandinGateway.server().state().findAccount(account.getText().toString());
    }

    @Test
    public void personalInfoShowsTheSignedInAccount() throws Exception {
        View info = info();
        State.Account a = signedIn(info);
        assertEquals(a.nickName, ((TextView) info.findViewById(R.id.setting_personal_nick_name)).getText().toString());
        // Gender code 1 expects the male string, 2 the female string, and any other value the
        // secret string; a seeded gender of 0 expects secret.
        int gender = a.gender == 1 ? R.string.setting_gender_male
                : a.gender == 2 ? R.string.setting_gender_female : R.string.setting_gender_secret;
        assertEquals(home.getString(gender), ((TextView) info.findViewById(R.id.setting_personal_gender)).getText().toString());
    }

    @Test
    public void anEmptySignatureSaysSoAndItsRowOpensItsEditor() throws Exception {
        // the seeded accounts have no signature
        click(home.findViewById(com.youzan.retail.R.id.home_nav_account));
        // The account tab clicked just above opens the personal info page, and shown waits until
        // it appears.
        View info = shown(SettingPersonalInfoFragment.class).getView();
        assertEquals("", signedIn(info).sign);
        TextView value = (TextView) info.findViewById(R.id.setting_personal_sign);
        assertEquals("", value.getText().toString());
        // An empty signature leaves the value empty and shows the hint in its place.
        assertEquals("未填写", value.getHint().toString());
        // a touch on its caption opens the editor
        com.youzan.retail.Screen.touch(showing(info, home.getString(R.string.setting_personal_sign)));
        shown(SettingEditDescFragment.class);
    }

    @Test
    public void nickNameAndGenderEditedAreStoredAndShownOnPersonalInfo() throws Exception {
        State.Account a = signedIn(info());
        String nickName = a.nickName;
        int gender = a.gender;
        // The account is the gateway's live record, so its name and gender are put back in
        // finally, even when an assertion fails.
        try {
            Bundle args = new Bundle();
            args.putInt(SettingEditNameFragment.typeKey, SettingEditNameFragment.nickNameType);
            args.putString("content", nickName);
            View name = show(SettingEditNameFragment.class, args).getView();
            ((EditText) name.findViewById(R.id.editText)).setText("小王");
            click(name.findViewById(R.id.submitBtn));
            // The edit reaches the gateway asynchronously; polling the account field shows when it
            // has landed.
            waitFor(() -> "小王".equals(a.nickName));

            Bundle sexArgs = new Bundle();
            // The gender editor starts from the account's current gender; picking secret and
            // submitting sets the code to 0.
            sexArgs.putInt("gender", gender);
            View sex = show(SettingEditSexyFragment.class, sexArgs).getView();
            click(sex.findViewById(R.id.secret));
            click(sex.findViewById(R.id.submitBtn));
            waitFor(() -> a.gender == 0);

            // A second personal info page is opened, so the values it shows come from a fresh
            // load.
            final View info = info();
            waitFor(() -> "小王".equals(((TextView) info.findViewById(R.id.setting_personal_nick_name)).getText().toString()));
            assertEquals(home.getString(R.string.setting_gender_secret),
                    ((TextView) info.findViewById(R.id.setting_personal_gender)).getText().toString());
        } finally {
            a.nickName = nickName;
            a.gender = gender;
        }
    }

    @Test
    public void anEmptyNickNameCannotBeSubmitted() throws Exception {
        State.Account a = signedIn(info());
        String nickName = a.nickName;
        Bundle args = new Bundle();
        args.putInt(SettingEditNameFragment.typeKey, SettingEditNameFragment.nickNameType);
        args.putString("content", nickName);
        View name = show(SettingEditNameFragment.class, args).getView();
        ((EditText) name.findViewById(R.id.editText)).setText("");
        // Idling runs whatever the text change posted before the button's state is checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(name.findViewById(R.id.submitBtn).isEnabled());
        // Nothing was submitted, so the account keeps its name and needs no restore.
        assertEquals(nickName, a.nickName);
    }

    /** The shop's second-screen texts in the stand-in: as seeded until a page saves them (a JSON string). */
    private static JsonObject screens() {
        // Scans the secondScreens section for shop 50001's entry and returns that live object. A
        // missing entry fails the test.
        for (com.google.gson.JsonElement e : StandinGateway.server().state().sectionArray("secondScreens")) {
            if (e.getAsJsonObject().get("kdtId").getAsLong() == 50001L) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no second screen of the shop");
    }

    /**
     * A deep copy of the entry's detail, taken before each test, so restoreShop can undo a page's
     * save.
     */
    private com.google.gson.JsonElement seededScreens;

    /** The 7" idle content, once a page has saved the texts. */
    private static JsonObject savedSevenInchIdle() throws Exception {
        // A page saves the texts as a JSON string, so the wait for detail to turn into a JSON
        // primitive detects the save. That string is then parsed and walked down to the idel
        // object of sub_7.
        waitFor(() -> screens().get("detail").isJsonPrimitive());
        return new JsonParser().parse(screens().get("detail").getAsString())
                .getAsJsonObject().getAsJsonObject("sub_7").getAsJsonObject("idel");
    }

    @Before
    public void openHome() {
        // The copy is taken before home is built, so it holds the entry as it was before anything
        // in this test could save.
        seededScreens = screens().get("detail").deepCopy();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseFragment show(Class<? extends BaseFragment> page, Bundle args) {
        // showFragment places the page in the split sub container. Idling the main looper then
        // runs the transaction, so getView() is non-null on return.
        BaseFragment fragment = home.getYzFragmentManager().showFragment(home,
                com.youzan.retail.R.id.split_sub_container, page, args, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static JsonObject shopInfo() throws Exception {
        // The shop_info method emits the shop as a JSON string; first takes its first emission.
        // Each call invokes the method again and parses a new object, so polls never see a stale
        // result.
        Observable<String> info = Navigator.invokeMethod("shop_info");
        return new JsonParser().parse(first(info)).getAsJsonObject();
    }

    /** The first value, or the error the observable ends with. */
    private static <T> T value(Observable<T> observable) throws Exception {
        final java.util.List<Object> results = new java.util.ArrayList<>();
        // Values and errors go into one list, so the first entry is either the first value or the
        // error that ended the stream. An error is rethrown as an AssertionError with it as the
        // cause. The cast below is unchecked, so the caller's type must match what the stream
        // emits.
        observable.subscribe(results::add, results::add);
        waitFor(() -> !results.isEmpty());
        if (results.get(0) instanceof Throwable) {
            throw new AssertionError((Throwable) results.get(0));
        }
        return (T) results.get(0);
    }

    private static void click(View view) {
        // performClick runs the listener at once, and idling then runs what it posted, such as
        // fragment transactions.
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopDescriptionEditedOnItsPageIsStored() throws Exception {
        Bundle descArgs = new Bundle();
        descArgs.putInt(SettingEditDescFragment.typeKey, SettingEditDescFragment.introType);
        descArgs.putString("content", "社区便利店");
        View desc = show(SettingEditDescFragment.class, descArgs).getView();
        ((EditText) desc.findViewById(R.id.editDesc)).setText("二十四小时营业");
        click(desc.findViewById(R.id.submitBtn));
        waitFor(() -> "二十四小时营业".equals(shopInfo().get("intro").getAsString()));
    }

    @Test
    public void shopAddressEditedOnItsPageIsStored() throws Exception {
        View page = show(SettingEditShopAddressFragment.class, new Bundle()).getView();
        final EditText address = (EditText) page.findViewById(R.id.addressDesc);
        // the page fills the form from the stand-in's stored address
        waitFor(() -> "文三路 1 号".equals(address.getText().toString()));
        address.setText("文二路 8 号");
        ((EditText) page.findViewById(R.id.areaCode)).setText("");
        ((EditText) page.findViewById(R.id.phoneNum)).setText("13900001111");
        click(page.findViewById(R.id.save));

        waitFor(() -> "文二路 8 号".equals(shopInfo().get("address").getAsString()));
        ShopAddressInfo stored = first(new SettingShopTask().queryShopAddress(new HashMap()));
        assertEquals("13900001111", stored.phoneNumber);
    }

    @Test
    public void aShortPhoneNumberIsRefusedAndTheAddressStays() throws Exception {
        View page = show(SettingEditShopAddressFragment.class, new Bundle()).getView();
        final EditText address = (EditText) page.findViewById(R.id.addressDesc);
        waitFor(() -> "文三路 1 号".equals(address.getText().toString()));
        address.setText("文二路 8 号");
        ((EditText) page.findViewById(R.id.phoneNum)).setText("1390000");
        click(page.findViewById(R.id.save));

        assertEquals("请输入11位电话号码", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals("文三路 1 号", shopInfo().get("address").getAsString());
    }

    @Test
    public void anEmptyShopNameCannotBeSubmitted() throws Exception {
        Bundle args = new Bundle();
        args.putInt(SettingEditNameFragment.typeKey, SettingEditNameFragment.shopNameType);
        args.putString("content", "示例便利店");
        View name = show(SettingEditNameFragment.class, args).getView();
        TextView submit = (TextView) name.findViewById(R.id.submitBtn);
        ((EditText) name.findViewById(R.id.editText)).setText("");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(submit.isEnabled());
        assertEquals("示例便利店", shopInfo().get("shopName").getAsString());
    }

    @Test
    public void paymentMethodsPageListsTheWaysTheCashierTakes() throws Exception {
        click(home.findViewById(com.youzan.retail.R.id.home_nav_settings));
        // The payment menu item swaps the page in; shown waits for it before the layout below.
        click(shown(SettingShopMenuFragment.class).getView().findViewById(R.id.setting_payment_method));
        View page = shown(SettingPaymentFragment.class).getView();
        // Views only get heights from a layout pass, so the page is laid out before each title's
        // height is checked.
        layOut(page);
        for (int method : new int[]{com.youzan.retail.R.string.sale_pay_third, com.youzan.retail.R.string.sale_cash,
                com.youzan.retail.R.string.sale_pay_by_value_card, com.youzan.retail.R.string.sale_other}) {
            TextView title = showing(page, home.getString(method));
            assertNotNull(home.getString(method), title);
            // The failure message is the method's own string, so a missing row is named in the
            // failure.
            assertTrue(title.getHeight() > 0);
        }
    }

    /** Lays the view out as a 1000 x 1000 screen would. */
    private static void layOut(View view) {
        // Both specs are EXACTLY 1000, so the root takes exactly that size whatever its layout
        // params ask for.
        view.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1000, 1000);
    }

    /** The shown text view with this text in the view's tree, or null. */
    private static TextView showing(View view, String text) {
        // Parents are checked before children, depth first. The first TextView that is shown and
        // whose text equals the string exactly wins, and a view that is not shown never matches.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = showing(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Whether a shown text view in the view's tree starts with this text. */
    private static boolean showingWith(View view, String start) {
        // The same walk as showing, but with a prefix match, for rows whose text goes on after a
        // known start.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().startsWith(start)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (showingWith(group.getChildAt(i), start)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The fragment of this class that shows in the manager's fragments or theirs, or null. */
    private static <T extends android.support.v4.app.Fragment> T find(android.support.v4.app.FragmentManager manager,
            Class<T> type) {
        for (android.support.v4.app.Fragment fragment : manager.getFragments()) {
            // Null entries and fragments no longer added are skipped.
            if (fragment == null || !fragment.isAdded()) {
                continue;
            }
            // A match needs its view on screen. Otherwise the search goes down into the fragment's
            // child manager before moving on to the next sibling.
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

    /** Waits until a page of this class shows on the home screen. */
    private <T extends android.support.v4.app.Fragment> T shown(Class<T> type) throws Exception {
        final java.util.List<T> found = new java.util.ArrayList<>();
        // A lambda cannot assign a local, so the found page is carried out in a list and read once
        // waitFor returns.
        waitFor(() -> {
            T page = find(home.getSupportFragmentManager(), type);
            if (page != null) {
                found.add(page);
            }
            return page != null;
        });
        return found.get(0);
    }

    @Test
    public void commonSettingOpenedThroughTheSettingPageWrapperChecksForUpdates() throws Exception {
        Bundle extras = new Bundle();
        extras.putString(SettingWrapperActivity.DISPLAY_FRAGMENT_ROUTER_EXTRA, "settings/common_setting");
        // Navigator only starts the wrapper's intent, which Robolectric records instead of
        // launching. The test checks the intent and builds the activity from it itself.
        new Navigator.Builder(home).putExtras(extras).build().navigateTo("settings/setting_wrapper_act");
        Intent wrapperIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingWrapperActivity.class.getName(), wrapperIntent.getComponent().getClassName());
        ActivityController<SettingWrapperActivity> wrapper =
                Robolectric.buildActivity(SettingWrapperActivity.class, wrapperIntent).setup();
        try {
            View check = wrapper.get().findViewById(R.id.check_version);
            assertTrue(check.isShown());
            click(check);
            final Intent[] started = new Intent[1];
            // The assignment inside the condition keeps the intent, because getNextStartedActivity
            // removes what it returns.
            waitFor(() -> (started[0] = shadowOf(wrapper.get()).getNextStartedActivity()) != null);
            assertEquals(DownloadActivity.class.getName(), started[0].getComponent().getClassName());
        } finally {
            // The wrapper is wound down in finally, so it does not outlive the test.
            wrapper.pause().stop().destroy();
        }
    }

    /**
     * 设置 → 条码设置 → the auto print page with its switch turned on: the shop had no template, so
     * the page adds one and selects it.
     */
    private View autoPrintWithATemplate() throws Exception {
        click(home.findViewById(com.youzan.retail.R.id.home_nav_settings));
        click(shown(SettingShopMenuFragment.class).getView().findViewById(R.id.setting_bar_code_setting));
        click(shown(SettingBarCodeFragment.class).getView().findViewById(R.id.stateItem));
        View auto = shown(SettingAutoPrintBarCodeFragment.class).getView();
        // Turning the switch on is what makes the page add and select a template when the shop has
        // none.
        click(auto.findViewById(R.id.autoPrintSwitch).findViewById(R.id.edit_view_list_item_switch));
        // The selection is stored asynchronously; restoreShop clears it, so this wait always
        // starts from empty.
        waitFor(() -> !TextUtils.isEmpty(RetailSettings.getString(RetailSettings.selectedBarCodeTemplate)));
        return auto;
    }

    @Test
    public void barcodeTemplateListShowsTheShopsTemplateAndItsEditorsSizes() throws Exception {
        View auto = autoPrintWithATemplate();
        // The name is read from the gateway state, so the check below holds whatever default the
        // page gave the template.
        String name = StandinGateway.server().state().shops.get(50001L).getAsJsonArray("barcodeTemplates")
                .get(0).getAsJsonObject().get("name").getAsString();

        click(auto.findViewById(R.id.curTemplate));
        final View list = shown(SettingBarCodeTemplateListFragment.class).getView();
        // each row names its template and its size
        waitFor(() -> {
            layOut(list);
            // Each row reads the name followed by a full-width parenthesis with the size, so a
            // prefix match finds it. The list is laid out on every poll so that rows for newly
            // loaded data get created.
            return showingWith(list, name + "（");
        });

        // its editor's size menu reads as the size each choice sets
        click(list.findViewById(R.id.setting_bar_code_template_edit));
        // The template editor opens as a dialog fragment tagged template_edit.
        View edit = ((android.support.v4.app.DialogFragment) home.getSupportFragmentManager()
                .findFragmentByTag("template_edit")).getView();
        // The row that takes clicks is the parent of the size text view.
        View sizeRow = (View) edit.findViewById(R.id.setting_bar_code_template_edit_size).getParent();
        // For each of the first two entries, the loop opens the size menu, reads the entry's
        // label, picks it, and checks that the row now shows that label.
        for (int i = 0; i < 2; i++) {
            click(sizeRow);
            android.support.v7.app.AlertDialog menu =
                    (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
            String word = menu.getListView().getAdapter().getItem(i).toString();
            menu.getListView().performItemClick(null, i, i);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(word, com.youzan.retail.Screen.shows(sizeRow, word));
        }
    }

    @Test
    public void aTemplateIsChosenByATouchOnItsName() throws Exception {
        View auto = autoPrintWithATemplate();
        // the shop has a second template
        JsonArray templates = StandinGateway.server().state().shops.get(50001L).getAsJsonArray("barcodeTemplates");
        // The deep copy carries every field of the first template; the new id 2 and the new name
        // make it a separate second row.
        JsonObject second = templates.get(0).getAsJsonObject().deepCopy();
        second.addProperty("id", 2);
        second.addProperty("name", "价签");
        templates.add(second);

        click(auto.findViewById(R.id.curTemplate));
        final RecyclerView list = (RecyclerView) shown(SettingBarCodeTemplateListFragment.class).getView()
                .findViewById(android.R.id.list);
        waitFor(() -> {
            // Laying out the root lets the RecyclerView create its rows; the wait ends when both
            // templates have one.
            layOut(list.getRootView());
            return list.getChildCount() == 2;
        });
        com.youzan.retail.Screen.touch(list.getChildAt(1).findViewById(R.id.setting_bar_code_template_name));
        // The selected template is stored as a string that includes its name, so the second
        // template's name shows the touch was taken.
        waitFor(() -> RetailSettings.getString(RetailSettings.selectedBarCodeTemplate).contains("价签"));
        // The selected marker has to move: it shows on row 1 and is hidden on row 0.
        waitFor(() -> {
            layOut(list.getRootView());
            return list.getChildAt(1).findViewById(R.id.setting_bar_code_template_selected).isShown()
                    && !list.getChildAt(0).findViewById(R.id.setting_bar_code_template_selected).isShown();
        });
    }

    @Test
    public void fourteenInchIdleAndCashierPagesOpenFromTheSubScreenOptions() throws Exception {
        click(home.findViewById(com.youzan.retail.R.id.home_nav_settings));
        click(shown(SettingShopMenuFragment.class).getView().findViewById(R.id.setting_sub_setting));
        click(shown(SettingSubScreenFragment.class).getView().findViewById(R.id.settings_sub));
        View options = shown(SubOptionsMainFragment.class).getView();
        // 7寸 and 14寸 are one choice: each shows its own pages
        assertTrue(options.findViewById(R.id.sub_seven_idel).isShown());
        // Before any choice, 7's idle row shows and 14's is hidden.
        assertFalse(options.findViewById(R.id.sub_fourteen_idel).isShown());
        // Choosing 14 unchecks 7 and hides its idle row.
        click(options.findViewById(R.id.option_fourteen));
        assertFalse(((android.widget.RadioButton) options.findViewById(R.id.option_seven)).isChecked());
        assertFalse(options.findViewById(R.id.sub_seven_idel).isShown());

        // each opens with the shop's texts
        click(options.findViewById(R.id.sub_fourteen_idel));
        View idle = shown(SubFourteenIdelFragment.class).getView();
        // The texts load asynchronously, and each page also brings its preview page, which shown
        // waits for.
        waitFor(() -> com.youzan.retail.Screen.shows(idle, "欢迎光临示例便利店"));
        shown(SubFourteenPreviewIdelFragment.class);

        click(options.findViewById(R.id.sub_fourteen_cashier));
        View cashier = shown(SubFourteenCashierFragment.class).getView();
        waitFor(() -> com.youzan.retail.Screen.shows(cashier, "会员享九五折"));
        shown(SubFourteenPreviewCashierFragment.class);
    }

    @Test
    public void anImagePickedForTheIdlePageIsCroppedToTheDisplay() throws Exception {
        click(home.findViewById(com.youzan.retail.R.id.home_nav_settings));
        click(shown(SettingShopMenuFragment.class).getView().findViewById(R.id.setting_sub_setting));
        click(shown(SettingSubScreenFragment.class).getView().findViewById(R.id.settings_sub));
        click(shown(SubOptionsMainFragment.class).getView().findViewById(R.id.sub_seven_idel));
        click(shown(SubSevenIdelFragment.class).getView().findViewById(R.id.radio_image));
        click(shown(SubSevenIdelFragment.class).getView().findViewById(R.id.image_upload));

        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is built from the recorded intent, so the activities it starts can be read
        // from its own shadow.
        ActivityController<ImagePickerActivity> picker = Robolectric.buildActivity(ImagePickerActivity.class, pick).setup();
        // the choose page hands back a photo of the device
        java.io.File photo = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/idle-photo.png");
        // mkdirs creates DCIM on external storage; the 400 x 300 PNG is written there before the
        // choose result names it.
        photo.getParentFile().mkdirs();
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(400, 300, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The choose page's result carries ChoosePicActivity's selected-URI code and the file
        // path, which leads the picker to start the crop page.
        shadowOf(picker.get()).receiveResult(shadowOf(picker.get()).getNextStartedActivity(),
                ChoosePicActivity.RESULT_SELECTED_URI,
                new Intent().putExtra(ChoosePicActivity.RESULT_KEY_SELECTED_PIC_URI, photo.getAbsolutePath()));

        Intent cropIntent = shadowOf(picker.get()).getNextStartedActivity();
        assertEquals(UCropActivity.class.getName(), cropIntent.getComponent().getClassName());
        ActivityController<UCropActivity> crop = Robolectric.buildActivity(UCropActivity.class, cropIntent).setup();
        assertFalse(crop.get().isFinishing());
        // The crop page is confirmed through the view labelled with the platform's OK string.
        click(showing(crop.get().getWindow().getDecorView(), home.getString(android.R.string.ok)));
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(crop.get()).getResultCode());
        // Robolectric does not pass results between activities, so the crop result is handed back
        // to the picker by hand.
        shadowOf(picker.get()).receiveResult(cropIntent, shadowOf(crop.get()).getResultCode(),
                shadowOf(crop.get()).getResultIntent());
        crop.destroy();

        // the picker hands the page the photo cut to the display's 985:540
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(picker.get()).getResultCode());
        // The picker returns its picks as paths under selected_items, and the first is the cropped
        // file.
        String cropped = shadowOf(picker.get()).getResultIntent().getStringArrayListExtra("selected_items").get(0);
        picker.destroy();
        android.graphics.Bitmap image = android.graphics.BitmapFactory.decodeFile(cropped);
        assertEquals(400, image.getWidth());
        // The width stays 400 and the height is cut to 985:540, so 400 * 540 / 985 = 219.29, which
        // rounds to 219.
        assertEquals(Math.round(400 * 540 / 985f), image.getHeight());
    }

    @Test
    public void aPictureAddedOnAFourteenInchPageShowsWithABadgeThatRemovesIt() throws Exception {
        click(home.findViewById(com.youzan.retail.R.id.home_nav_settings));
        click(shown(SettingShopMenuFragment.class).getView().findViewById(R.id.setting_sub_setting));
        click(shown(SettingSubScreenFragment.class).getView().findViewById(R.id.settings_sub));
        View options = shown(SubOptionsMainFragment.class).getView();
        click(options.findViewById(R.id.option_fourteen));
        click(options.findViewById(R.id.sub_fourteen_idel));
        // The idle and cashier pages share the grid behaviour; each is checked after its own text
        // has loaded.
        addAndRemoveAPicture(shown(SubFourteenIdelFragment.class).getView(), "欢迎光临示例便利店");
        click(options.findViewById(R.id.sub_fourteen_cashier));
        addAndRemoveAPicture(shown(SubFourteenCashierFragment.class).getView(), "会员享九五折");
    }

    /**
     * In 图片 mode the grid's add tile picks a picture, which then shows with a small delete badge at
     * its top right corner; a touch on the badge removes it. Each cell holds the photo, the add tile
     * and the badge.
     */
    private void addAndRemoveAPicture(View page, String text) throws Exception {
        // Waiting for the page's text ensures its data has loaded before the picture mode is
        // chosen.
        waitFor(() -> com.youzan.retail.Screen.shows(page, text));
        com.youzan.retail.Screen.touch(showing(page, "图片"));
        RecyclerView grid = (RecyclerView) page.findViewById(R.id.list_view);
        // At first the grid holds one cell, whose add tile is its only visible part.
        waitFor(() -> onScreen(grid).getChildCount() == 1);
        // Child 1 of the lone cell is the add tile, recognised by its background.
        View tile = ((android.view.ViewGroup) grid.getChildAt(0)).getChildAt(1);
        assertNotNull(tile.getBackground());
        com.youzan.retail.Screen.touch(tile);
        Intent pick = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagePickerActivity.class.getName(), pick.getComponent().getClassName());
        // The pick comes back to home as a one-item selected_items list with RESULT_OK; no picker
        // activity runs.
        shadowOf(home).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                "selected_items", new java.util.ArrayList<>(java.util.Arrays.asList("https://img.example/shop.png"))));

        waitFor(() -> onScreen(grid).getChildCount() == 2);
        android.view.ViewGroup cell = (android.view.ViewGroup) grid.getChildAt(0);
        View photo = cell.getChildAt(0);
        View badge = cell.getChildAt(2);
        // After the pick, the first cell shows the photo and the badge and hides its add tile.
        assertTrue(photo.isShown() && badge.isShown() && !cell.getChildAt(1).isShown());
        assertEquals(photo.getRight(), badge.getRight());
        assertEquals(photo.getTop(), badge.getTop());
        // The badge is narrower than a quarter of the photo and lower than a third of it; a 200 x
        // 150 photo allows a badge of at most 49 x 49.
        assertTrue(badge.getWidth() * 4 < photo.getWidth() && badge.getHeight() * 3 < photo.getHeight());
        com.youzan.retail.Screen.touch(badge);
        // After the badge is touched, the grid is back to a single cell whose add tile shows.
        waitFor(() -> onScreen(grid).getChildCount() == 1
                && ((android.view.ViewGroup) grid.getChildAt(0)).getChildAt(1).isShown());
    }

    /** The view, once its window is laid out. */
    private static <T extends View> T onScreen(T view) {
        // Laying out the root first makes the child count reflect the adapter's current items.
        layOut(view.getRootView());
        return view;
    }

    @Test
    public void bothPromotionListsShowTheirValues() throws Exception {
        click(home.findViewById(com.youzan.retail.R.id.home_nav_settings));
        click(shown(SettingShopMenuFragment.class).getView().findViewById(R.id.setting_coupon_setting));
        final View page = shown(SettingCouponFragment.class).getView();
        final RecyclerView discounts = (RecyclerView) page.findViewById(R.id.setting_discount_recycler);
        final RecyclerView reductions = (RecyclerView) page.findViewById(R.id.setting_minus_recycler);
        // Both lists are laid out on each poll until each has at least one row.
        waitFor(() -> {
            layOut(page);
            return discounts.getChildCount() > 0 && reductions.getChildCount() > 0;
        });
        assertTrue(discounts.getHeight() > 0);
        assertTrue(reductions.getHeight() > 0);
        assertTrue(reductions.getChildAt(0).isShown());
    }

    @Test
    public void receiptAutoPrintSwitchIsStoredInverted() {
        View page = show(SettingAutoPrintFragment.class, new Bundle()).getView();
        SwitchCompat toggle = (SwitchCompat) page.findViewById(R.id.setting_auto_print_switch)
                .findViewById(R.id.edit_view_list_item_switch);
        // nothing stored: receipts print on their own
        assertTrue(toggle.isChecked());

        // With nothing stored the switch reads on and notAutoPrint is false; each click flips the
        // switch and stores the opposite in notAutoPrint.
        click(toggle);
        assertTrue(RetailSettings.getBoolean(RetailSettings.notAutoPrint));
        click(toggle);
        assertFalse(RetailSettings.getBoolean(RetailSettings.notAutoPrint));
    }

    @Test
    public void barcodeTemplateIsAddedAndABarcodePrintsOnThePickedPrinter() throws Exception {
        View auto = show(SettingAutoPrintBarCodeFragment.class, new Bundle()).getView();
        SwitchCompat toggle = (SwitchCompat) auto.findViewById(R.id.autoPrintSwitch)
                .findViewById(R.id.edit_view_list_item_switch);
        click(toggle);
        // The switch itself stores autoPrintBarCode, read with false as the default when it is
        // unset.
        assertTrue(RetailSettings.getBooleanOrDefault(RetailSettings.autoPrintBarCode, false));
        // the shop had no template: the page adds one and selects it
        waitFor(() -> !TextUtils.isEmpty(RetailSettings.getString(RetailSettings.selectedBarCodeTemplate)));
        JsonObject shop = StandinGateway.server().state().shops.get(50001L);
        JsonArray templates = shop.getAsJsonArray("barcodeTemplates");
        // Exactly one template is added, under the page's default name.
        assertEquals(1, templates.size());
        assertEquals("饮品模板", templates.get(0).getAsJsonObject().get("name").getAsString());

        View printers = show(SettingPrinterListFragment.class, new Bundle()).getView();
        final RecyclerView list = (RecyclerView) printers.findViewById(android.R.id.list);
        waitFor(() -> {
            // measure(0, 0) passes UNSPECIFIED specs of size 0, because makeMeasureSpec(0,
            // UNSPECIFIED) is 0. A fixed 800 x 1200 layout then lets the list create its rows.
            list.measure(0, 0);
            list.layout(0, 0, 800, 1200);
            return list.getChildCount() > 0;
        });
        // The first printer row is picked, and the stored printer string includes its name.
        click(list.getChildAt(0));
        assertTrue(RetailSettings.getString(RetailSettings.selectedBarCodePrinter).contains("标签打印机"));

        // plain text: the stand-in's HTTP server refuses braces in a query string
        Observable<Boolean> printed = Navigator.invokeMethod("print_bar_code", "拿铁 18.00");
        // value waits for the first emission and fails with the stream's error if it ends in one.
        assertTrue(value(printed));
        // The gateway records the job on the shop, with peripheral 301, the template added above
        // and product params holding the printed text.
        JsonObject job = shop.getAsJsonArray("printJobs").get(0).getAsJsonObject();
        assertEquals(301, job.get("peripheral_id").getAsInt());
        assertEquals(templates.get(0).getAsJsonObject().get("id").getAsInt(), job.get("template_id").getAsInt());
        assertTrue(job.get("product_params").getAsString().contains("拿铁"));
    }

    /**
     * Opens the shop name editor filled with the current name, enters the new one and submits. The
     * page is returned so callers can check its button.
     */
    private View editShopName(String name) {
        Bundle args = new Bundle();
        args.putInt(SettingEditNameFragment.typeKey, SettingEditNameFragment.shopNameType);
        args.putString("content", "示例便利店");
        View page = show(SettingEditNameFragment.class, args).getView();
        ((EditText) page.findViewById(R.id.editText)).setText(name);
        click(page.findViewById(R.id.submitBtn));
        return page;
    }

    @Test
    public void shopNameEditedIsStoredAndShownOnTheShopInfoPage() throws Exception {
        editShopName("街角便利店");
        waitFor(() -> "街角便利店".equals(shopInfo().get("shopName").getAsString()));

        View info = show(SettingShopInfoFragment.class, new Bundle()).getView();
        final ListItemTextView name = (ListItemTextView) info.findViewById(R.id.shopName);
        // The shop info page shows the stored name as the row's hint.
        waitFor(() -> "街角便利店".equals(name.getHint()));
    }

    @Test
    public void aShopNameAlreadyInUseIsRefused() throws Exception {
        // Submitting the name the shop already has is refused with a toast, and the submit button
        // ends up disabled.
        final View page = editShopName("示例便利店");
        waitFor(() -> "店铺名称已存在".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(page.findViewById(R.id.submitBtn).isEnabled());
    }

    @Test
    public void aboutPageShowsTheAppNameAndVersion() {
        View page = show(SettingAboutFragment.class, new Bundle()).getView();
        String name = ((TextView) page.findViewById(R.id.shop_app_name)).getText().toString();
        assertEquals(home.getString(com.youzan.retail.R.string.retail_app_name) + " V 1.0", name);
    }

    @Test
    public void updateCheckOpensTheDownloadOfTheNewerVersion() throws Exception {
        View page = show(SettingCommonSettingFragment.class, new Bundle()).getView();
        click(page.findViewById(R.id.check_version));
        final Intent[] started = new Intent[1];
        // Polls until the update check starts an activity, keeping the intent it took.
        waitFor(() -> (started[0] = shadowOf(home).getNextStartedActivity()) != null);
        assertEquals(DownloadActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals("https://download.example/retail-pad-1.1.0.apk", started[0].getStringExtra("extra_url"));
    }

    @Test
    public void promotionsSwitchedOffAreStoredAndTheSaleRuleFollows() throws Exception {
        View page = show(SettingCouponFragment.class, new Bundle()).getView();
        final SwitchCompat toggle = (SwitchCompat) page.findViewById(R.id.setting_coupon_switch)
                .findViewById(R.id.edit_view_list_item_switch);
        // the seeded shop has promotions on
        waitFor(() -> toggle.isChecked());

        // Switching off is first awaited in the gateway's discount record, then in the local
        // setting.
        click(toggle);
        JsonObject discount = StandinGateway.server().state().shops.get(50001L).getAsJsonObject("discount");
        waitFor(() -> !discount.get("is_open").getAsBoolean());
        waitFor(() -> !RetailSettings.getBoolean(RetailSettings.settingPromotionsIsOpen));
        // Switching off leaves the stored discount list as it was.
        assertEquals("[95,90]", RetailSettings.getString(RetailSettings.settingPromotionsDiscount));
    }

    @Test
    public void anUpdateCheckFindingNoNewerVersionOpensNothing() throws Exception {
        // The gateway's latest version entry is live. It is set to "1" so no newer version is
        // found, and put back to "2" in finally.
        JsonObject latest = StandinGateway.server().state().section("appVersion").getAsJsonObject();
        latest.addProperty("appVersion", "1");
        try {
            View page = show(SettingCommonSettingFragment.class, new Bundle()).getView();
            click(page.findViewById(R.id.check_version));
            // Nothing is expected to start, so there is no condition to poll for. The test sleeps
            // to let the check finish, idles, and then asserts that no activity was started.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(null, shadowOf(home).getNextStartedActivity());
        } finally {
            latest.addProperty("appVersion", "2");
        }
    }

    @Test
    public void aPromotionIsAddedOnceAndARepeatIsRefused() throws Exception {
        final SettingCouponFragment page = (SettingCouponFragment) show(SettingCouponFragment.class, new Bundle());
        JsonObject discount = StandinGateway.server().state().shops.get(50001L).getAsJsonObject("discount");
        waitFor(() -> "[95,90]".equals(RetailSettings.getString(RetailSettings.settingPromotionsDiscount)));
        try {
            // addValue(1, …) adds to the discount list, as the stored list growing to three values
            // shows.
            page.addValue(1, 85);
            waitFor(() -> "[95,90,85]".equals(RetailSettings.getString(RetailSettings.settingPromotionsDiscount)));
            assertEquals("[95,90,85]", discount.get("discount_promotions").toString());

            // 90 is already in the list, so a toast refuses it and the gateway list stays the
            // same.
            page.addValue(1, 90);
            assertEquals(home.getString(R.string.setting_coupon_minus_input_repeat),
                    org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
            assertEquals("[95,90,85]", discount.get("discount_promotions").toString());
        } finally {
            // restoreShop does not reset this list, so the added 85 is removed here;
            // JsonArray.remove drops the first element equal to it.
            discount.get("discount_promotions").getAsJsonArray().remove(new com.google.gson.JsonPrimitive(85));
        }
    }

    /** The seven-inch idle page, opened by its route, with the shop paired to a 14" display. */
    private BaseFragment openSevenInchIdlePage() throws Exception {
        // Writes the display model key into Settings.Global before the page opens, so the page
        // starts paired with the 14" display.
        android.provider.Settings.Global.putString(home.getContentResolver(), "sunmi_sub_model", "t1sub14");
        // The page class is found through its route rather than referenced directly.
        BaseFragment page = show(Navigator.findTypedClass("settings/setting_sub_seven_idel", BaseFragment.class), new Bundle());
        // it opens with the shop's text
        waitFor(() -> page.getView() != null && "欢迎光临".equals(editor(page.getView()).getText().toString()));
        // SENT is cleared once the page has opened, so later searches see only what was sent after
        // this point.
        sunmi.ds.DSKernel.SENT.clear();
        return page;
    }

    private static void pick(BaseFragment page, String... images) {
        Intent picked = new Intent().putStringArrayListExtra("selected_items",
                new java.util.ArrayList<>(java.util.Arrays.asList(images)));
        // The result goes straight to the page's onActivityResult with request code 257 and
        // RESULT_OK. The given links become selected_items, an empty list when none are passed.
        page.onActivityResult(257, android.app.Activity.RESULT_OK, picked);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void idleTextAndImageEditedAreStoredAndTheTextSentToTheDisplay() throws Exception {
        BaseFragment page = openSevenInchIdlePage();
        EditText text = editor(page.getView());
        text.setText("新品上架");
        pick(page, "https://img.example/idle.png");
        // uploaded: the image and its label show in place of the upload tile
        waitFor(() -> page.getView().findViewById(R.id.image_switch).getVisibility() == View.VISIBLE);
        // The image switch became visible just above, once the pick was taken in; saving only
        // after that keeps the picked image in the saved texts.
        click(page.getView().findViewById(R.id.content_save));
        JsonObject idle = savedSevenInchIdle();
        assertEquals("新品上架", idle.get("text_content").getAsString());
        assertEquals("https://img.example/idle.png", idle.get("background").getAsString());
        // the text goes to the display as its title (action 25)
        waitFor(() -> {
            // SENT is locked while it is scanned, so no message can be added mid-iteration.
            synchronized (sunmi.ds.DSKernel.SENT) {
                for (String sent : sunmi.ds.DSKernel.SENT) {
                    // Only messages starting "cmd //sub/main?" are read. substring(4) drops "cmd
                    // ", and getParams parses the query, whose json parameter holds what went to
                    // the display.
                    String json = sent.startsWith("cmd //sub/main?") ? com.youzan.normandy.zansub.inner.SubUtil
                            .getParams(sent.substring(4)).get("json") : null;
                    if (json != null && json.contains("\"action\":25") && json.contains("新品上架")) {
                        return true;
                    }
                }
            }
            return false;
        });
    }

    /** The idle page's text editor. */
    private static EditText editor(View view) {
        // Returns the first EditText found depth first, or null when the tree has none.
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                EditText found = editor(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void idleTextAndImageAreOneChoiceAndTheImageTypeIsStored() throws Exception {
        BaseFragment page = openSevenInchIdlePage();
        View view = page.getView();
        // it opens with 文字 chosen, as saving it stores (edit_type 0)
        assertTrue(((android.widget.RadioButton) view.findViewById(R.id.radio_text)).isChecked());
        assertTrue(editor(view).isShown());
        assertFalse(view.findViewById(R.id.image_upload).isShown());

        // Choosing the image option unchecks the text option, hides the editor and shows the
        // upload tile.
        click(view.findViewById(R.id.radio_image));
        assertFalse(((android.widget.RadioButton) view.findViewById(R.id.radio_text)).isChecked());
        assertFalse(editor(view).isShown());
        assertTrue(view.findViewById(R.id.image_upload).isShown());
        click(view.findViewById(R.id.content_save));
        assertEquals(1, savedSevenInchIdle().get("edit_type").getAsInt());
    }

    @Test
    public void anIdlePictureSavedReopensWithTheImageChoiceAndItsPicture() throws Exception {
        BaseFragment page = openSevenInchIdlePage();
        click(page.getView().findViewById(R.id.radio_image));
        pick(page, "https://img.example/idle.png");
        waitFor(() -> page.getView().findViewById(R.id.image_switch).getVisibility() == View.VISIBLE);
        click(page.getView().findViewById(R.id.content_save));
        assertEquals("https://img.example/idle.png", savedSevenInchIdle().get("background").getAsString());

        // Opening the page again after the save shows what it loads back from the saved texts.
        View view = openSevenInchIdlePage().getView();
        assertTrue(((android.widget.RadioButton) view.findViewById(R.id.radio_image)).isChecked());
        assertFalse(editor(view).isShown());
        assertTrue(view.findViewById(R.id.image_switch).isShown());
        assertFalse(view.findViewById(R.id.image_upload).isShown());
        // The image container's first child shows, holding the saved picture.
        assertTrue(((android.view.ViewGroup) view.findViewById(R.id.image_edit_container)).getChildAt(0).isShown());
    }

    @Test
    public void aPickerReturningNoImageUploadsNothing() throws Exception {
        BaseFragment page = openSevenInchIdlePage();
        // With an empty pick, saving stores an empty background.
        pick(page);
        click(page.getView().findViewById(R.id.content_save));
        assertEquals("", savedSevenInchIdle().get("background").getAsString());
    }
}
