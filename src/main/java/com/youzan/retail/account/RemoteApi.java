package com.youzan.retail.account;

import com.youzan.bizperm.PermVerifier;
import com.youzan.mobile.account.ZanAccount;
import com.youzan.router.annotation.Call;

import rx.Observable;
import rx.functions.Func1;

/**
 * The account module's method routes.
 */
public class RemoteApi {

    /**
     * Refreshes the permissions of a staff member in a shop: the business permission groups,
     * then the staff member's own, with the signed-in account's token. Emits once both are
     * stored; fails when a fetch fails and nothing was stored before. shopChanged tells a shop
     * just chosen (true) from a stored one (false); both refresh alike.
     */
    @Call("refresh_permissions")
    public static Observable<Object> refreshPermissions(boolean shopChanged, final String kdtId,
                                                        final String staffId) {
        final PermVerifier verifier = PermVerifier.getInstance();
        final String accessToken = ZanAccount.getInstance().getAccountStore().getAccessToken();
        return verifier.syncAllPerms().flatMap(new Func1<Object, Observable<Object>>() {
            @Override
            public Observable<Object> call(Object o) {
                return verifier.loadStaffPerms(accessToken, kdtId, staffId);
            }
        });
    }
}
