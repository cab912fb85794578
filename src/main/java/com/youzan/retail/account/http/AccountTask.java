/*
 * Wraps the account HTTP endpoints as Rx observables and keeps no state between calls. Each method
 * builds an AccountService proxy through NetFactory, makes one request and composes a transformer.
 * The gateway calls use the Carmen object transformer, which turns the enveloped reply into just
 * its data type. The password change uses the plain scheduler transformer because its reply is not
 * enveloped.
 */
package com.youzan.retail.account.http;

import com.youzan.mobile.account.CryptoUtil;
import com.youzan.mobile.zannet.transformer.NetSchedulerTransformer;
import com.youzan.retail.account.bo.MultiStoreBO;
import com.youzan.retail.account.http.dto.AccountDTO;
import com.youzan.retail.account.http.response.ForgetPwdResponse;
import com.youzan.retail.account.http.response.UpadtaAccountInfoResponse;
import com.youzan.retail.account.http.retrofit.AccountService;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.http.Field;

import rx.Observable;

public class AccountTask {

    public Observable<AccountDTO> queryAccount() {
        return NetFactory.createService(AccountService.class)
                .queryAccount()
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<ForgetPwdResponse> resetPassword(@Field("country_code") String countryCode,
                                                       @Field("phone") String phone, @Field("captcha") String captcha,
                                                       @Field("password") String pwd) {

        // The form keys come from this map, not from the parameter annotations, and the captcha is
        // sent under the key code.
        Map<String, String> params = new HashMap<>();
        params.put("country_code", countryCode);
        params.put("phone", phone);
        params.put("code", captcha);
        // Only the password is AES-encrypted by CryptoUtil before sending; country code, phone and
        // captcha go as given.
        params.put("password", CryptoUtil.aesEncrypt(pwd));

        // The base URL is the gateway system property with buyer/auth/ appended when that property
        // is set, else a fixed default. The property is concatenated as is, so it needs its own
        // trailing slash for changepassword.json to resolve under it.
        return NetFactory.createServiceWithUrl(AccountService.class, System.getProperty("standin.gateway") != null ? System.getProperty("standin.gateway") + "buyer/auth/" : "https://uic.retail.example/buyer/auth/").changePassword(params).compose(new NetSchedulerTransformer<>());
    }

    /**
     * The raw map is passed to a HashMap<String, String> field map unchecked, so every key and
     * value put in it should be a String.
     */
    public Observable<UpadtaAccountInfoResponse> updateAccountInfo(HashMap map){

        return NetFactory.createService(AccountService.class)
                .updateAccountInfo(map)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Resolves to the store list carried in the envelope's data.
     */
    public Observable<List<MultiStoreBO>> queryMultiStores() {

        return NetFactory.createService(AccountService.class)
                .queryMultiStores()
                .compose(new NetCarmenObjectTransformer<>());
    }
}
