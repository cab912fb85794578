package com.youzan.retail.account;

import static com.youzan.retail.account.SignInTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.youzan.mobile.account.model.CountryCategoryModel;
import com.youzan.retail.account.ui.AccountLoginActivity;
import com.youzan.retail.account.ui.AccountSmsVerifyActivity;
import com.youzan.retail.account.ui.CountryCodeListActivity;
import com.youzan.retail.standin.StandinGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The SMS verification screen and the country code list, reached from login, against the stand-in
 * gateway.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsVerifyAndCountryCodeTest {
    private static final String PHONE = "13800000000";

    private static AccountLoginActivity login() {
        return Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
    }

    /** Login -> "forgotten password" -> the SMS screen, which asks the stand-in for a code. */
    private static AccountSmsVerifyActivity smsScreenWithCodeSent() throws Exception {
        AccountLoginActivity login = login();
        ((EditText) login.findViewById(R.id.et_account)).setText(PHONE);
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent sms = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountSmsVerifyActivity.class.getName(), sms.getComponent().getClassName());
        assertEquals("//account/sms_verify", sms.getStringExtra("router_url"));

        AccountSmsVerifyActivity activity = Robolectric.buildActivity(AccountSmsVerifyActivity.class, sms).setup().get();
        assertEquals(PHONE, ((EditText) activity.findViewById(R.id.et_account)).getText().toString());
        StandinGateway.server().state().smsCodes.remove(PHONE);
        activity.findViewById(R.id.tv_get_vcode).performClick();
        waitFor(() -> StandinGateway.server().state().smsCodes.containsKey(PHONE));
        return activity;
    }

    private static void submit(AccountSmsVerifyActivity activity, String code) {
        ((EditText) activity.findViewById(R.id.et_sms_code)).setText(code);
        assertTrue(activity.findViewById(R.id.btn_next).isEnabled());
        activity.findViewById(R.id.btn_next).performClick();
    }

    @Test
    public void rightSmsCodeHandsOnToTheNewPassword() throws Exception {
        final AccountSmsVerifyActivity activity = smsScreenWithCodeSent();
        submit(activity, "123456");

        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals("//account/forget_pwd", next[0].getStringExtra("router_url"));
        assertEquals(PHONE, next[0].getStringExtra("phone"));
        assertEquals("123456", next[0].getStringExtra("captcha"));
        assertEquals("+86", next[0].getStringExtra("countryCode"));
    }

    @Test
    public void wrongSmsCodeShowsTheErrorAndStays() throws Exception {
        AccountSmsVerifyActivity activity = smsScreenWithCodeSent();
        ShadowToast.reset();
        submit(activity, "000000");

        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void chosenCountryIsHandedBackToLogin() throws Exception {
        AccountLoginActivity login = login();
        login.findViewById(R.id.rl_country_code).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("//account/country_code", request.intent.getStringExtra("router_url"));
        assertEquals("+86", request.intent.getStringExtra("selected_country_code"));

        CountryCodeListActivity list = Robolectric.buildActivity(CountryCodeListActivity.class, request.intent).setup().get();
        final ListView countries = (ListView) list.findViewById(R.id.country_list);
        waitFor(() -> countries.getAdapter() != null);
        int position = -1;
        for (int i = 0; i < countries.getAdapter().getCount(); i++) {
            Object item = ((Pair<?, ?>) countries.getAdapter().getItem(i)).second;
            if (item instanceof CountryCategoryModel.Country && "+1".equals(((CountryCategoryModel.Country) item).code)) {
                position = i;
            }
        }
        countries.performItemClick(countries.getAdapter().getView(position, null, countries), position, position);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
        assertEquals("美国+1", ((TextView) login.findViewById(R.id.tv_country)).getText().toString());
    }
}
