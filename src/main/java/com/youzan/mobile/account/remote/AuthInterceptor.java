/*
 * Adds a current access token to outgoing OkHttp requests whose path has an oauthentry segment,
 * refreshing the token first when it is near expiry. intercept passes every other request through
 * unchanged, and does the same for all requests when no token is stored. getAccessToken compares
 * the token's age with the stored expiry. When the token is stale, refreshAndWait blocks the
 * network thread on a shared lock until refreshToken's SSO call completes or fails, and the token
 * is then read from AccountStore.
 */
package com.youzan.mobile.account.remote;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.model.SignInModel;
import com.youzan.mobile.account.remote.services.UICTransformer;
import com.youzan.mobile.account.uic.SSOFactory;
import com.youzan.mobile.account.uic.SsoTokenService;
import com.youzan.mobile.security.ZanSecurity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import rx.Completable;

public class AuthInterceptor implements Interceptor {
    /**
     * Monitor used only to hand the refresh result back to the thread blocked in refreshAndWait.
     */
    final Object lock = new Object();
    AccountStore accountStore;
    private String deviceId;
    private Context context;
    private SsoTokenService ssoTokenService;

    public AuthInterceptor(Context context, String deviceId, AccountStore accountStore) {
        this.accountStore = accountStore;
        this.deviceId = deviceId;
        this.context = context;
    }

    private boolean isTokenValid() {
        // The token counts as valid while the elapsed time stays under the expiry minus 3600000.
        // For example, with expiresIn at 7200000 it becomes stale once 3600000 ms have passed
        // since it was retrieved.
        return (System.currentTimeMillis() - accountStore.getLatestRetrieveTokenMillis()) < (accountStore.getExpiresIn() - 3600000);
    }

    private synchronized String getAccessToken() {
        if (!isTokenValid()) {
            refreshAndWait();
        }
        // Returns the stored token even when the refresh failed or the wait was interrupted.
        return accountStore.getAccessToken();
    }

    // Blocks the calling thread until the token refresh completes or fails
    private void refreshAndWait() {
        // The lock is held from subscribe until wait releases it, so a callback delivered on
        // another thread cannot notify before this thread is waiting.
        synchronized (lock) {
            refreshToken().subscribe(() -> {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }, throwable -> {
                synchronized (lock) {
                    lock.notifyAll();
                }
            });
            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public Completable refreshToken() {
        // The SSO client is created lazily on the first refresh and reused after that.
        if (ssoTokenService == null) {
            ssoTokenService = SSOFactory.createService(SsoTokenService.class);
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("grant_type", "refresh_token");
        parameters.put("client_id", ZanSecurity.getSecString("CLIENT_ID"));
        parameters.put("client_secret", ZanSecurity.getSecString("CLIENT_SECRET"));
        parameters.put("refresh_token", accountStore.getRefreshToken());
        parameters.put("session_id", accountStore.getSessionId());
        parameters.put("device_id", deviceId);
        return ssoTokenService.refreshLogin(parameters)
                .compose(new UICTransformer<SignInModel>(context))
                .doOnNext(signInModel -> {
                    accountStore.clearAll();
                    accountStore.saveSignIn(signInModel);
                })
                .toCompletable();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        if (!TextUtils.isEmpty(accountStore.getAccessToken())) {
            Request request = chain.request();
            HttpUrl url = request.url();
            // Any existing access_token query parameter is removed first, so the request carries
            // exactly one: the possibly refreshed value.
            if (url.pathSegments().contains("oauthentry")) {
                url = url.newBuilder()
                        .removeAllQueryParameters("access_token")
                        .build();
                String access_token = getAccessToken();
                url = url
                        .newBuilder()
                        .addQueryParameter("access_token", access_token)
                        .build();
                response = chain.proceed(request.newBuilder().url(url).build());
            } else {
                response = chain.proceed(request);
            }
        } else {
            response = chain.proceed(chain.request());
        }
        return response;
    }


}
