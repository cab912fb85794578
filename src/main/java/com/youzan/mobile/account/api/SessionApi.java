/*
 * Serves the SSO session id, caching it in AccountStore and using its age to decide whether to
 * reuse it or ask the server again. getSessionId reads the stored id and its saved timestamp, then
 * returns the cached value, the server's answer, or both in order. fetchSessionId makes the server
 * call through UICTransformer and writes any new id back to the store.
 */
package com.youzan.mobile.account.api;

import android.content.Context;
import android.text.TextUtils;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;
import com.youzan.mobile.account.model.SessionModel;
import com.youzan.mobile.account.remote.services.UICTransformer;
import com.youzan.mobile.account.uic.SSOFactory;
import com.youzan.mobile.account.uic.SsoTokenService;
import com.youzan.mobile.security.ZanSecurity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

/**
 * Session API，提供获取sessionId相关服务
 */
public class SessionApi extends BaseAPI {
    private SsoTokenService ssoTokenService;
    private AccountStore accountStore;

    public SessionApi(Context context, AppInfo appInfo, AccountStore accountStore) {
        super(context, appInfo, accountStore);
        ssoTokenService = SSOFactory.createService(SsoTokenService.class);
        this.accountStore = accountStore;
    }

    /**
     * Sends the client credentials with the stored session id and access token. A non-empty id
     * from the server is saved and emitted; otherwise the stored id is emitted. Both paths mark
     * success true.
     */
    private Observable<SessionResponse> fetchSessionId() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("client_id", ZanSecurity.getSecString("CLIENT_ID"));
        parameters.put("client_secret", ZanSecurity.getSecString("CLIENT_SECRET"));
        parameters.put("session_id", accountStore.getSessionId());
        parameters.put("token", accountStore.getAccessToken());
        return ssoTokenService.refreshSession(parameters)
                .compose(new UICTransformer<SessionModel>(getContext()))
                .flatMap(sessionModel -> {
                    if (!TextUtils.isEmpty(sessionModel.sessionId)) {
                        accountStore.saveSessionId(sessionModel.sessionId);
                    } else {
                        return Observable.just(new SessionResponse(true, accountStore.getSessionId()));
                    }
                    return Observable.just(new SessionResponse(true, sessionModel.sessionId));
                });
    }

    /**
     * 获取最新的sessionId，如果距离上次刷新不超过24小时，则使用当前值，如果超过24小时，先返回标记为失败的当前值，再返回服务端的结果，如果没有获取过，直接从服务端获取。
     *
     * @return SessionResponse
     */
    public Observable<SessionResponse> getSessionId() {
        // Age of the stored id in milliseconds. It is negative if the clock now reads earlier than
        // the saved time, and a non-empty id with a negative age falls through to the final
        // branch, which fetches from the server.
        long delta = System.currentTimeMillis() - accountStore.getLatestSessionIdTimeMillis();
        String sessionId = accountStore.getSessionId();
        if (TextUtils.isEmpty(sessionId)) {
            return fetchSessionId();
        } else if (delta >= 0 && delta <= 43200000L) {
            return Observable.just(new SessionResponse(true, sessionId));
        } else if (delta > 43200000L && delta <= 86400000L) {
            fetchSessionId();
            return Observable.just(new SessionResponse(true, sessionId));
        } else if (delta > 86400000L) {
            return Observable.concat(
                    Observable.just(new SessionResponse(false, sessionId)),
                    fetchSessionId());
        } else return fetchSessionId();
    }

    public class SessionResponse {
        public boolean success = false;
        public String sessionId = "";

        public SessionResponse(boolean success, String sessionId) {
            this.success = success;
            this.sessionId = sessionId;
        }
    }
}
