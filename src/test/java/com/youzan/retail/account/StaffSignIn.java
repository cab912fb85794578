package com.youzan.retail.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.youzan.mobile.account.ZanAccount;
import com.youzan.retail.account.ui.AccountLoginActivity;
import com.youzan.retail.standin.StandinGateway;
import com.youzan.router.Navigator;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import rx.Observable;

import standin.gateway.State;

/**
 * A staff member signed in on the login screen (with the password the stand-in holds now: other
 * tests reset it), with their permissions in shop 50001 refreshed by the method route
 * refresh_permissions (as the shop choice does); the screens the sign-in hands on to are not opened.
 */
public final class StaffSignIn {

    private StaffSignIn() {
    }

    public static void signIn(String account, String staffId) throws Exception {
        StandinGateway.start();
        // The password is read from the gateway's current state, since other tests may reset it.
        // It stays null when no seeded account matches, and with duplicates the last match wins.
        String password = null;
        for (State.Account a : StandinGateway.server().state().accounts) {
            if (a.account.equals(account)) {
                password = a.password;
            }
        }
        // The token from before the click lets the wait below end only on a new sign-in, not on a
        // session left by an earlier test.
        final String before = ZanAccount.getInstance().getAccountStore().getAccessToken();
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_account)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        SignInTest.waitFor(() -> ZanAccount.getInstance().getAccountStore().isLoggedIn()
                && !ZanAccount.getInstance().getAccountStore().getAccessToken().equals(before));
        // A one-element array, because the lambda can only capture an effectively final variable.
        final boolean[] done = new boolean[1];
        Observable<Object> refresh = Navigator.invokeMethod("refresh_permissions", true, "50001", staffId);
        refresh.subscribe(o -> done[0] = true);
        SignInTest.waitFor(() -> done[0]);
        // Drains the recorded activity starts so the screens after sign-in are never built, and a
        // later getNextStartedActivity sees only its own intent.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
