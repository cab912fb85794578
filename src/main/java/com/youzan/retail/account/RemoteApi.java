package com.youzan.retail.account;

import com.google.gson.Gson;
import com.youzan.bizperm.PermVerifier;
import com.youzan.mobile.account.ZanAccount;
import com.youzan.mobile.account.api.PushAPI;
import com.youzan.retail.account.bo.MultiStoreBO;
import com.youzan.retail.account.http.AccountTask;
import com.youzan.retail.account.http.dto.AccountDTO;
import com.youzan.retail.account.http.response.UpadtaAccountInfoResponse;
import com.youzan.retail.common.RetailSettings;
import com.youzan.retail.common.utils.AppUtil;
import com.youzan.router.annotation.Call;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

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

    /**
     * Loads the signed-in account and stores its id, name, phone, avatar and nick name in the
     * settings that the shop switch and the other modules read, and its id and nick name as the
     * signed-in staff (admin) that pages such as the member guide default read; emits the account.
     */
    @Call("get_account_info")
    public static Observable<AccountDTO> getAccountInfo() {
        return new AccountTask().queryAccount().map(new Func1<AccountDTO, AccountDTO>() {
            @Override
            public AccountDTO call(AccountDTO account) {
                RetailSettings.setValue(RetailSettings.accountId, account.getId());
                RetailSettings.setValue(RetailSettings.accountName, account.getUserName());
                RetailSettings.setValue(RetailSettings.accountMobile, account.getAccount());
                RetailSettings.setValue(RetailSettings.accountAvatar, account.getAvatar());
                RetailSettings.setValue(RetailSettings.nickName, account.getNickName());
                RetailSettings.setValue(RetailSettings.ADMIN_ID, account.getId());
                RetailSettings.setValue(RetailSettings.ADMIN_NAME, account.getNickName());
                return account;
            }
        });
    }

    /**
     * Stores the given account fields (nickName, qq, sign, gender: the server's field names) for
     * the signed-in account; emits the server's answer as JSON.
     */
    @Call("update_account_info")
    public static Observable<String> updateAccountInfo(HashMap map) {
        return new AccountTask().updateAccountInfo(map).map(new Func1<UpadtaAccountInfoResponse, String>() {
            @Override
            public String call(UpadtaAccountInfoResponse response) {
                return new Gson().toJson(response);
            }
        });
    }

    /**
     * Ends the session on this device: the account store and the stored tokens are cleared, so
     * the welcome check finds no session. Emits true.
     */
    @Call("logout")
    public static Observable<Boolean> logout() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ZanAccount.getInstance().getAccountStore().clear();
                RetailSettings.setValue(RetailSettings.accessToken, (String) null);
                RetailSettings.setValue(RetailSettings.sessionId, (String) null);
                return true;
            }
        });
    }

    /**
     * The account's stores (MultiStoreBO list) as JSON, for lists that filter by store.
     */
    @Call("get_multi_store_list")
    public static Observable<String> getMultiStoreList() {
        return new AccountTask().queryMultiStores().map(new Func1<List<MultiStoreBO>, String>() {
            @Override
            public String call(List<MultiStoreBO> stores) {
                return new Gson().toJson(stores);
            }
        });
    }

    /**
     * Binds this device's push token to the signed-in account, with the app's version; emits
     * whether the server took it.
     */
    @Call("set_push_token")
    public static Observable<Boolean> setPushToken(String token) {
        return ZanAccount.getInstance().getApi(PushAPI.class).set("android", token, AppUtil.getVersionName());
    }
}
