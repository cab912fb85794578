/*
 * Robolectric tests that drive the account screens as a user would: each activity is built from
 * the intent the previous screen started, fields are filled and buttons clicked. waitFor, from
 * SignInTest, holds each test until the StandinGateway server's state or a shadow shows the
 * outcome. Helpers chain login, the SMS screen and the register screen, so each test starts at the
 * step it checks. Tests read and change the server's shared State (SMS codes, accounts, sessions)
 * and remove what they add, since later tests see the same state.
 */
package com.youzan.retail.account;

import static com.youzan.retail.account.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.retail.account.ui.AccountLoginActivity;
import com.youzan.retail.account.ui.AccountRegisterActivity;
import com.youzan.retail.account.ui.AccountSmsVerifyActivity;
import com.youzan.retail.account.ui.CountryCodeListActivity;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.standin.StandinGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.gateway.State;

/**
 * The SMS verification screen and the country code list, reached from login, against the stand-in
 * gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsVerifyAndCountryCodeTest {
    /**
     * This phone is typed into every flow here; the taken-phone test expects the gateway to refuse
     * registering it.
     */
    private static final String PHONE = "13800000000";

    private static AccountLoginActivity login() {
        // setup() takes the activity through create, start and resume, so its views exist and are
        // filled.
        return Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
    }

    /** Login -> "forgotten password" -> the SMS screen, which asks the stand-in for a code. */
    private static AccountSmsVerifyActivity smsScreenWithCodeSent() throws Exception {
        AccountLoginActivity login = login();
        ((EditText) login.findViewById(R.id.et_account)).setText(PHONE);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        // The click only records the intent on the login's shadow. The SMS screen is then built
        // from that same intent, so its extras reach it.
        Intent sms = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountSmsVerifyActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("//account/sms_verify", sms.getStringExtra("router_url"));

        AccountSmsVerifyActivity activity = Robolectric.buildActivity(AccountSmsVerifyActivity.class, sms).setup().get();
        assertEquals(PHONE, ((EditText) activity.findViewById(R.id.et_account)).getText().toString());
        // The old code is removed first, so the wait below ends only on a code stored for this
        // request, not one left by an earlier test.
        StandinGateway.server().state().smsCodes.remove(PHONE);
        activity.findViewById(R.id.tv_get_vcode).performClick();
        waitFor(() -> StandinGateway.server().state().smsCodes.containsKey(PHONE));
        return activity;
    }

    private static void submit(AccountSmsVerifyActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(code);
        // This checks that the screen enabled its button once the code was typed in.
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        activity.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void rightSmsCodeHandsOnToTheNewPassword() throws Exception {
        final AccountSmsVerifyActivity activity = smsScreenWithCodeSent();
        // The test expects 123456 to pass as the right code; the code the server stored is not
        // read here.
        submit(activity, "123456");

        final Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found. getNextStartedActivity
        // takes the intent off the shadow's queue, so calling it again after the wait would not
        // return it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("//account/forget_pwd", next[0].getStringExtra("router_url"));
        assertEquals(PHONE, next[0].getStringExtra("phone"));
        assertEquals("123456", next[0].getStringExtra("captcha"));
        // +86 is handed on because no country was chosen on login.
        assertEquals("+86", next[0].getStringExtra("countryCode"));
    }

    /** Login -> "register" -> the SMS screen with a right code -> the register screen. */
    private static AccountRegisterActivity registerScreen(String phone) throws Exception {
        AccountLoginActivity login = login();
        ((EditText) login.findViewById(R.id.et_account)).setText(phone);
        login.findViewById(R.id.tv_register).performClick();
        AccountSmsVerifyActivity sms = Robolectric.buildActivity(AccountSmsVerifyActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) sms.findViewById(R.id.et_account)).setText(phone);
        // Unlike smsScreenWithCodeSent, no old code is removed first, so the wait can end on one
        // already stored for this phone.
        sms.findViewById(R.id.tv_get_vcode).performClick();
        waitFor(() -> StandinGateway.server().state().smsCodes.containsKey(phone));
        // Whatever code the server stored for the phone is submitted, so the check passes however
        // it was generated.
        submit(sms, StandinGateway.server().state().smsCodes.get(phone));

        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(sms).getNextStartedActivity()) != null);
        assertEquals("//account/register", next[0].getStringExtra("router_url"));
        assertEquals(AccountRegisterActivity.class.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(AccountRegisterActivity.class, next[0]).setup().get();
    }

    private static void register(AccountRegisterActivity activity, String nickname, String password) {
        ((EditText) activity.findViewById(R.id.nickname)).setText(nickname);
        ((EditText) activity.findViewById(R.id.pwd)).setText(password);
        activity.findViewById(R.id.submit).performClick();
    }

    @Test
    public void newPhoneRegistersAndSignsInAfresh() throws Exception {
        // This phone differs from PHONE, so registering it makes a new account, which the finally
        // block removes.
        final String phone = "13700000000";
        State state = StandinGateway.server().state();
        try {
            AccountRegisterActivity activity = registerScreen(phone);
            register(activity, "New Shopkeeper", "newuser1234");

            final Application app = RuntimeEnvironment.getApplication();
            final Intent[] next = new Intent[1];
            // The relogin screen is started through the application rather than the register
            // activity, so the wait watches the application's shadow.
            waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals("//account/relogin", next[0].getStringExtra("router_url"));
            assertEquals(activity.getString(R.string.account_register_done), ShadowToast.getTextOfLatestToast());
            assertEquals("New Shopkeeper", state.findAccount(phone).nickName);

            AccountLoginActivity login = login();
            ((EditText) login.findViewById(R.id.et_account)).setText(phone);
            ((EditText) login.findViewById(R.id.et_password)).setText("newuser1234");
            login.findViewById(R.id.btn_login).performClick();
            // Sign-in counts as done once the settings record this phone as the last account.
            waitFor(() -> phone.equals(RetailSettings.getString(RetailSettings.lastAccount)));
        } finally {
            // Cleanup runs even when an assertion fails: the account, its sessions and its SMS
            // code are removed.
            State.Account added = state.findAccount(phone);
            if (added != null) {
                state.sessions.values().removeIf(session -> session.accountId == added.id);
                state.accounts.remove(added);
            }
            state.smsCodes.remove(phone);
            // requests without a session are the first seeded account's again
            state.signIn(state.accounts.get(0));
        }
    }

    @Test
    public void registeringATakenPhoneShowsTheServersAnswerAndStays() throws Exception {
        AccountRegisterActivity activity = registerScreen(PHONE);
        // The toast is reset so that the wait below ends only on a toast raised after this point,
        // not on an earlier test's.
        ShadowToast.reset();
        register(activity, "Twice", "retail5678");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // No next screen and a submit button enabled again mean the register screen stays for
        // another try.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.findViewById(R.id.submit).isEnabled());
        // This removes the code that registerScreen had the server store for PHONE.
        StandinGateway.server().state().smsCodes.remove(PHONE);
    }

    @Test
    public void smsScreenOpenedWithoutCountryTakesChinaAndAcceptsThePhone() throws Exception {
        // The intent has no country extra; only entryType is given.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountSmsVerifyActivity.class)
                .putExtra("entryType", "register");
        AccountSmsVerifyActivity sms = Robolectric.buildActivity(AccountSmsVerifyActivity.class, intent).setup().get();
        ((EditText) sms.findViewById(R.id.et_account)).setText(PHONE);
        ((EditText) sms.findViewById(R.id.et_sms_code)).setText("123456");
        // The enabled button shows that, with no country given, the screen still accepts PHONE
        // together with the six-digit code.
        assertTrue(sms.findViewById(R.id.btn_next).isEnabled());
    }

    @Test
    public void wrongSmsCodeShowsTheErrorAndStays() throws Exception {
        AccountSmsVerifyActivity activity = smsScreenWithCodeSent();
        // The reset keeps a toast raised while building the screen or sending the code from ending
        // the wait.
        ShadowToast.reset();
        submit(activity, "000000");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The activity is not finishing, so the user can enter another code.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chosenCountryIsHandedBackToLogin() throws Exception {
        AccountLoginActivity login = login();
        login.findViewById(R.id.rl_country_code).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("//account/country_code", request.intent.getStringExtra("router_url"));
        // Login passes its current selection, +86, to the list.
        assertEquals("+86", request.intent.getStringExtra("selected_country_code"));

        CountryCodeListActivity list = Robolectric.buildActivity(CountryCodeListActivity.class, request.intent).setup().get();
        final ListView countries = (ListView) list.findViewById(R.id.country_list);
        // The list's adapter is null until the countries are loaded and set.
        waitFor(() -> countries.getAdapter() != null);
        int position = -1;
        // Each item is a Pair whose second value may or may not be a Country. The loop does not
        // stop early, so the last Country with code +1 wins. If none matches, position stays -1.
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            Object item = ((Pair<?, ?>) countries.getAdapter().getItem(i)).second;
            if (item instanceof CountryCategoryModel.Country && "+1".equals(((CountryCategoryModel.Country) item).code)) {
                position = i;
            }
        }
        // The adapter builds a row view for the click, since the list is not laid out.
        countries.performItemClick(countries.getAdapter().getView(position, null, countries), position, position);
        // This runs what the click posted, so the list has set its result and finished before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        // The two activities were built separately, so the result is handed over by hand:
        // receiveResult passes the list's result intent to login's onActivityResult.
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        // The login screen shows the returned country's name and code together in one label.
        assertEquals("美国+1", ((TextView) login.findViewById(R.id.tv_country)).getText().toString());
    }
}
