/*
 * Works as the entry screen that decides whether to go straight to home or to login. onCreate
 * builds one Rx chain. A relogin redirect clears the stored account and leads to login. A
 * logged-in account with kdtId, accountId, rolesId and roleList stored refreshes permissions
 * through the router and goes home if that succeeds. Incomplete role data clears the account, and
 * every other case waits 2 seconds before login. The result is handled on the main thread; before
 * going to login, an optional "message" extra is shown in an alert. The subscription is kept so
 * onDestroy can cancel pending work.
 */
package com.youzan.retail.account.ui;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.zanlog.Log;
import com.youzan.retail.account.R;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.base.AbsBaseActivity;
import com.youzan.retail.common.base.utils.DialogUtil;
import com.youzan.router.Navigator;
import com.youzan.router.annotation.Nav;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

@Nav()
public class AccountWelcomeActivity extends AbsBaseActivity {

    private static final String TAG = AccountWelcomeActivity.class.getSimpleName();
    private Subscription loadSubscription;
    /**
     * Returns true only when "router_url" is non-empty and matches the "//account/relogin" route.
     */
    private boolean isRouterRedirect() {
        String router_url = getIntent().getStringExtra("router_url");
        if (TextUtils.isEmpty(router_url)) {
            return false;
        }else {
            return Navigator.matches(Uri.parse(router_url), Uri.parse("//account/relogin"));
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.welcome_activity;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
        // Observable.just evaluates isRouterRedirect() right away, on the thread running onCreate.
        loadSubscription = Observable.just(isRouterRedirect())
                .flatMap(new Func1<Boolean, Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call(Boolean isRouterRedirect) {
                        if (isRouterRedirect) {
                            ZanAccount.getInstance().getAccountStore().clear();
                            return Observable.just(false);
                        }
                        // The permission refresh is attempted only when the account store says
                        // logged in and both kdtId and accountId are stored.
                        if (ZanAccount.getInstance().getAccountStore().isLoggedIn() &&
                                RetailSettings.getLong(RetailSettings
                                        .kdtId) != null &&
                                RetailSettings.getLong(RetailSettings.accountId) !=
                                        null) {
                            String roleList = RetailSettings.getString(RetailSettings.roleList);
                            // A missing rolesId or roleList is treated as an incomplete login: the
                            // store is cleared and the user goes to login without delay.
                            if (TextUtils.isEmpty(RetailSettings
                                    .getString(RetailSettings.rolesId)) || TextUtils.isEmpty
                                    (roleList)) {
                                ZanAccount.getInstance().getAccountStore().clear();
                                return Observable.just(false);
                            } else {
                                // The invoked method's result value is ignored: any emission
                                // becomes true, and any error becomes false through
                                // onErrorResumeNext.
                                return ((Observable<Object>) Navigator.invokeMethod
                                        ("refresh_permissions", false, RetailSettings.getString(RetailSettings.kdtId)
                                                , RetailSettings.getString(RetailSettings.accountId))).flatMap(new Func1<Object, Observable<Boolean>>() {
                                    @Override
                                    public Observable<Boolean> call(Object o) {
                                        return Observable.just(true);
                                    }
                                }).onErrorResumeNext(Observable.just(false));
                            }
                        }
                        // The delay runs on RxJava's default scheduler, which is why observeOn
                        // switches back to the main thread before the UI work.
                        return Observable.just(false)
                                .delay(2, TimeUnit.SECONDS);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean result) {
                        if (result) {
                            new Navigator.Builder(AccountWelcomeActivity.this)
                                    .build()
                                    .navigateTo("//home/home_home");
                            AccountWelcomeActivity.this.finish();
                        } else {
                            // With a message, navigation to login waits until the dialog's OK
                            // button is pressed.
                            if (getIntent().hasExtra("message")) {
                                DialogUtil.createAlertDialog(AccountWelcomeActivity.this,
                                        getIntent().getStringExtra("message"), getString(R.string.button_ok),
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                new Navigator.Builder(AccountWelcomeActivity.this)
                                                        .build()
                                                        .navigateTo("//account/login");
                                                AccountWelcomeActivity.this.finish();
                                            }
                                        });
                            } else {
                                new Navigator.Builder(AccountWelcomeActivity.this)
                                        .build()
                                        .navigateTo("//account/login");
                                AccountWelcomeActivity.this.finish();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    // Errors not absorbed earlier in the chain are only logged, and no navigation
                    // happens in that case.
                    @Override
                    public void call(Throwable throwable) {
                        Log.debug(TAG, "login check error : " + throwable.getMessage());
                    }
                });
    }

    /**
     * Unsubscribing stops a pending delay or permission refresh from navigating after the activity
     * is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadSubscription != null) {
            loadSubscription.unsubscribe();
        }
    }
}
