/*
 * Registers or removes this device's push entry with the remote push service and returns each
 * outcome as an Observable<Boolean>. The constructor builds two clients for the same PushService
 * interface, one OAuth and one plain. set picks between them by whether the account store holds an
 * access token, while delete always uses the OAuth client. Both calls pass through
 * RemoteTransformer with the API's context before the boolean is taken from the response.
 */
package com.youzan.mobile.account.api;

import android.content.Context;
import android.support.annotation.NonNull;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;
import com.youzan.mobile.account.remote.response.SuccessOrNotResponse;
import com.youzan.mobile.account.remote.services.PushService;
import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;
import com.youzan.mobile.security.ZanSecurity;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class PushAPI extends BaseAPI {
    private PushService pushOAuthEntryService;
    private PushService pushEntryService;

    public PushAPI(@NonNull Context context, AppInfo appInfo, AccountStore accountStore) {
        super(context, appInfo, accountStore);
        // Both clients expose the same PushService endpoints; only the factory method that builds
        // them differs.
        this.pushOAuthEntryService = CarmenServiceFactory.createOauthService(PushService.class);
        this.pushEntryService = CarmenServiceFactory.createService(PushService.class);
    }

    public Observable<Boolean> delete() {
        @NonNull Context context = getContext();
        return pushOAuthEntryService.delete()
                .compose(new RemoteTransformer<>(context))
                .map(carmenResponse -> carmenResponse.isSuccessful());
    }

    public Observable<Boolean> set(@NonNull String type,
                                   @NonNull String deviceToken,
                                   @NonNull String version) {
        @NonNull AccountStore accountStore = getAccountStore();
        @NonNull Context context = getContext();
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        params.put("device_token", deviceToken);
        params.put("version", version);
        params.put("client_id", ZanSecurity.getSecString("CLIENT_ID"));
        // With no stored access token the plain client sends the same parameters; otherwise the
        // OAuth client does.
        return (accountStore.hasAccessToken() ?
                pushOAuthEntryService.set(params) :
                pushEntryService.set(params))
                .compose(new RemoteTransformer<>(context))
                .map(carmenResponse -> carmenResponse.response.success);
    }
}
