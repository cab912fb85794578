/*
 * Robolectric tests that drive the account screens against the gateway served by StandinGateway.
 * They cover the launch hand-off from PrepareActivity to welcome and then login, a sign-in and
 * what it writes to AccountStore and RetailSettings, a refused or empty password, a stored session
 * skipping login, a password reset by SMS code, and relogin. The tests share process-wide state:
 * RetailSettings, the ZanAccount account store and the gateway's route table. A test that replaces
 * a route puts the original handler back in a finally block, so later tests get the default
 * handler again. Asynchronous results are awaited with waitFor.
 */
package com.youzan.retail.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.youzan.bizperm.BizSession;
import com.youzan.bizperm.PermVerifier;
import com.youzan.eason.Eason;
import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.model.SignInModel;
import com.youzan.mobile.account.api.CaptchaAPI;
import com.youzan.retail.account.ui.AccountForgetPwdActivity;
import com.youzan.retail.account.ui.AccountLoginActivity;
import com.youzan.retail.account.ui.AccountWelcomeActivity;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.launch.PrepareActivity;
import com.youzan.retail.standin.StandinGateway;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import standin.gateway.GatewayServer;

/**
 * Start and sign-in (jobs J1, J2) against the stand-in gateway: launcher -> welcome -> login,
 * signing in, a refused password, and relogin.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * The credentials the success tests expect the gateway to accept; the refused-password test
     * relies on a different password being rejected for the same account.
     */
    private static final String ACCOUNT = "13800000000";
    private static final String PASSWORD = "retail1234";

    /** Runs the main looper until the condition holds (network and delayed results), at most 10 s. */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline uses wall-clock time, so a condition that never holds fails with "timed
        // out" after about 10 s instead of hanging. The condition is checked first, so one that
        // already holds returns without idling the looper.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep gives background work such as network calls time to progress; idling the
            // main looper then runs the callbacks it posted, which would otherwise never run.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static Intent nextStarted(final Activity activity) throws Exception {
        // A one-element array, because the lambda may only capture effectively final locals; the
        // lambda stores the intent as a side effect while it tests for it.
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so a later call will not see the
        // same intent again.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private static AccountStore store() {
        return ZanAccount.getInstance().getAccountStore();
    }

    private static AccountLoginActivity signIn(String account, String password) {
        // setup() runs create, start and resume, so the views exist before the fields are filled.
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // The click only starts the sign-in and the method returns at once; each caller waits for
        // the outcome it expects.
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void launcherHandsOnToWelcomeThenLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permissions and the overlay right are granted before the launcher is built, and the
        // test expects it to hand on straight to welcome.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowSettings.setCanDrawOverlays(true);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        PrepareActivity prepare = Robolectric.buildActivity(PrepareActivity.class, launcher).setup().get();

        // Read without waiting: the hand-off to welcome is expected to happen during setup itself.
        Intent welcome = shadowOf(prepare).getNextStartedActivity();
        assertEquals(AccountWelcomeActivity.class.getName(), welcome.getComponent().getClassName());
        assertEquals("//account/welcome", welcome.getStringExtra("router_url"));
        assertTrue(prepare.isFinishing());

        // no stored session: the welcome screen stays a moment, then hands on to login
        AccountWelcomeActivity welcomeActivity =
                Robolectric.buildActivity(AccountWelcomeActivity.class, welcome).setup().get();
        // The welcome screen hands on after a delay, so this is polled rather than read at once.
        Intent login = nextStarted(welcomeActivity);
        assertEquals(AccountLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(welcomeActivity.isFinishing());

        AccountLoginActivity loginActivity = Robolectric.buildActivity(AccountLoginActivity.class, login).setup().get();
        assertNotNull(loginActivity.findViewById(R.id.et_password));
    }

    @Test
    public void signInStoresTheSessionAndHandsOnToShopChoice() throws Exception {
        final AccountLoginActivity login = signIn(ACCOUNT, PASSWORD);
        // The access token appearing in RetailSettings marks the end of the sign-in; the extra
        // idle then runs whatever the app posted after it, such as starting the next screen.
        waitFor(() -> RetailSettings.getString(RetailSettings.accessToken) != null);
        shadowOf(Looper.getMainLooper()).idle();

        // The token and the session id must be the same values in AccountStore and in
        // RetailSettings.
        assertEquals(store().getAccessToken(), RetailSettings.getString(RetailSettings.accessToken));
        assertNotNull(store().getSessionId());
        assertEquals(store().getSessionId(), RetailSettings.getString(RetailSettings.sessionId));
        assertEquals(ACCOUNT, RetailSettings.getString(RetailSettings.lastAccount));
        assertTrue(store().isLoggedIn());

        assertEquals("//shop/choice_shop", nextStarted(login).getStringExtra("router_url"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void signInSendsThisDevicesIdNotTheAppId() throws Exception {
        // Routes are keyed by method and path in one string.
        final String route = "POST sso/yzApp/login";
        final GatewayServer.Handler login = StandinGateway.server().routes().get(route);
        final String[] sent = new String[1];
        // Wraps the original handler: it records the device_id parameter and then delegates, so
        // the sign-in still succeeds.
        StandinGateway.server().routes().put(route, r -> {
            sent[0] = r.param("device_id");
            return login.handle(r);
        });
        try {
            signIn(ACCOUNT, PASSWORD);
            waitFor(() -> RetailSettings.getString(RetailSettings.accessToken) != null);
            Application app = RuntimeEnvironment.getApplication();
            assertEquals(Eason.getDeviceId(app), sent[0]);
        } finally {
            // Restores the original handler even if an assertion fails, so other tests do not go
            // through the wrapper.
            StandinGateway.server().routes().put(route, login);
        }
    }

    @Test
    public void wrongPasswordShowsTheErrorAndStaysOnLogin() throws Exception {
        final AccountLoginActivity login = signIn(ACCOUNT, "wrong-password");
        // Waits for any toast, then checks that its text is the gateway's refusal message.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        // No started screen, no stored token and a logged-out store show that nothing from the
        // refused attempt was kept; the re-enabled button lets the user try again.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(RetailSettings.getString(RetailSettings.accessToken));
        assertFalse(store().isLoggedIn());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void emptyPasswordIsNotSent() {
        // No polling: the empty password is refused on the main thread before any request, so one
        // idle of the looper is enough.
        AccountLoginActivity login = signIn(ACCOUNT, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(login.getString(R.string.account_login_password_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
    }

    @Test
    public void storedSessionSkipsLoginAfterThePermissionRefresh() throws Exception {
        // Writes a session through saveSignIn plus the shop, staff and role settings, in the form
        // a previous sign-in would leave them.
        SignInModel session = new SignInModel();
        session.accessToken = "stored-token";
        session.sessionId = "stored-session";
        session.expiresIn = 3600;
        store().saveSignIn(session);
        RetailSettings.setValue(RetailSettings.kdtId, "50001");
        RetailSettings.setValue(RetailSettings.accountId, "10001");
        RetailSettings.setValue(RetailSettings.rolesId, "1");
        RetailSettings.setValue(RetailSettings.roleList, "[1]");

        Intent start = new Intent(RuntimeEnvironment.getApplication(), AccountWelcomeActivity.class)
                .putExtra("router_url", "//account/welcome");
        AccountWelcomeActivity welcome = Robolectric.buildActivity(AccountWelcomeActivity.class, start).setup().get();
        final Application app = RuntimeEnvironment.getApplication();
        // The refresh has finished once BizSession holds the staff id that was put in the
        // accountId setting.
        waitFor(() -> "10001".equals(BizSession.get(app).getStaffId()));

        // the refresh stored the staff member's permissions in the chosen shop
        assertEquals("50001", BizSession.get(app).getKdtId());
        // hasStaffPerms is an observable; each poll blocks for its first value.
        waitFor(() -> PermVerifier.getInstance().hasStaffPerms().toBlocking().first());
        assertTrue(store().isLoggedIn());

        assertEquals("//home/home_home", nextStarted(welcome).getStringExtra("router_url"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        final String phone = "13900000000";
        final Boolean[] sent = new Boolean[1];
        // Requests the SMS code directly through CaptchaAPI; the subscriber writes true or false
        // (false on error), so null means the call is still pending.
        ZanAccount.getInstance().getApi(CaptchaAPI.class)
                .fetchCaptcha(phone, "reset_account_passwd", "+86")
                .subscribe(ok -> sent[0] = ok, e -> sent[0] = false);
        waitFor(() -> sent[0] != null);
        assertTrue(sent[0]);

        Intent reset = new Intent(RuntimeEnvironment.getApplication(), AccountForgetPwdActivity.class)
                .putExtra("countryCode", "+86").putExtra("phone", phone).putExtra("captcha", "123456");
        AccountForgetPwdActivity activity = Robolectric.buildActivity(AccountForgetPwdActivity.class, reset).setup().get();
        ((EditText) activity.findViewById(R.id.pwd)).setText("newpass1234");
        ((EditText) activity.findViewById(R.id.confirmPwd)).setText("newpass1234");
        activity.findViewById(R.id.submit).performClick();

        // done: back to sign-in through the relogin route, from a new task
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        // Started activities are read from the application's shadow rather than the activity's,
        // because the relogin screen is not recorded on the reset activity.
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals("//account/relogin", next[0].getStringExtra("router_url"));
        assertEquals("已设置密码成功", ShadowToast.getTextOfLatestToast());

        // Signing in with the new password shows that the reset took effect on the gateway.
        signIn(phone, "newpass1234");
        waitFor(() -> RetailSettings.getString(RetailSettings.accessToken) != null);
        assertEquals(phone, RetailSettings.getString(RetailSettings.lastAccount));
    }

    @Test
    public void reloginClearsTheSession() throws Exception {
        SignInModel session = new SignInModel();
        session.accessToken = "token";
        session.sessionId = "session";
        session.expiresIn = 3600;
        store().saveSignIn(session);
        assertTrue(store().isLoggedIn());

        Intent relogin = new Intent(RuntimeEnvironment.getApplication(), AccountWelcomeActivity.class)
                .putExtra("router_url", "//account/relogin");
        AccountWelcomeActivity welcome = Robolectric.buildActivity(AccountWelcomeActivity.class, relogin).setup().get();
        // Relogin is expected to clear the session before it hands on, so the store is checked
        // once login has been started.
        Intent login = nextStarted(welcome);

        assertEquals(AccountLoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(store().isLoggedIn());
        assertNull(store().getSessionId());
    }
}
