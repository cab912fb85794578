/*
 * Wraps the account endpoints as RxJava Observables for reading account info, changing the
 * password, password sign-in, mobile sign-up and an access-token check. Each public method builds
 * a parameter map, calls one of three remote service proxies created in the constructor, and maps
 * the wrapped response down to a single value. Input checks in changePassword and signUp are
 * reported as Observable.error with a localized message instead of being thrown, so they reach the
 * subscriber's onError. A successful sign-in replaces whatever the shared AccountStore held.
 */
package com.youzan.mobile.account.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;
import com.youzan.mobile.account.CryptoUtil;
import com.youzan.mobile.account.R;
import com.youzan.mobile.account.model.AccountInfoModel;
import com.youzan.mobile.account.model.SignInModel;
import com.youzan.mobile.account.remote.services.AccountService;
import com.youzan.mobile.account.remote.services.UICTransformer;
import com.youzan.mobile.account.uic.SSOFactory;
import com.youzan.mobile.account.uic.SsoTokenService;
import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.interceptor.RemoteSigner;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;
import com.youzan.mobile.security.ZanSecurity;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import rx.Observable;

public class AccountAPI extends BaseAPI {
    /**
     * Kept here as well as in BaseAPI; signIn reads deviceType from it.
     */
    private AppInfo appInfo;
    private SsoTokenService accountSSOService;
    private AccountService accountEntryService;
    private AccountService accountOAuthEntryService;

    public AccountAPI(Context context, AppInfo appInfo, AccountStore accountStore) {
        super(context, appInfo, accountStore);
        this.appInfo = appInfo;

        // The SSO proxy serves only signIn, the plain gateway proxy only signUp, and the OAuth
        // proxy the calls that act on the signed-in account: accountInfo, changePassword and
        // uniqueAccessToken.
        this.accountSSOService = SSOFactory.createService(SsoTokenService.class);
        this.accountEntryService = CarmenServiceFactory.createService(AccountService.class);
        this.accountOAuthEntryService = CarmenServiceFactory.createOauthService(AccountService
                .class);
    }

    /**
     * Goes through the OAuth proxy and unwraps response.response.accountInfo, so subscribers
     * receive only the model.
     */
    public Observable<AccountInfoModel> accountInfo() {
        Context context = getContext();
        return accountOAuthEntryService.getAccountInfo()
                .compose(new RemoteTransformer<>(context))
                .map(response -> response.response.accountInfo);
    }

    /**
     * Change account password
     *
     * @param oldPassword     user's old password
     * @param newPassword     user's new password
     * @param confirmPassword user's new password repeat
     * @return a observable that would emit the boolean
     */
    public Observable<Boolean> changePassword(String oldPassword,
                                              String newPassword,
                                              String confirmPassword) {
        // Checks run in a fixed order and the first failure wins: old password present, new length
        // 8 to 20, new differs from old, letters and digits only, then confirmation matches. For
        // example old "abc12345" with new and confirm "abc-12345" passes the length and repeat
        // checks but fails on format, so the confirmation is never compared.
        Observable<Boolean> ret;
        Context context = getContext();

        if (TextUtils.isEmpty(oldPassword)) {
            ret = Observable.error(new IllegalArgumentException(context.getString(R.string
                    .zanaccount_old_password_required)));
        } else {
            int newPasswordLength = newPassword.length();
            if (newPasswordLength > 20 || newPasswordLength < 8) {
                ret = Observable.error(new IllegalArgumentException(context.getString((R.string
                        .zanaccount_new_password_length_invalid))));
            } else {
                if (oldPassword.equals(newPassword)) {
                    ret = Observable.error(new IllegalArgumentException(context.getString(R.string
                            .zanaccount_password_cannot_repeat)));
                } else {
                    // The pattern is anchored at both ends, so find() succeeds only if every
                    // character is an ASCII letter or digit; "Pass1234" passes, "Pass 1234" does
                    // not.
                    Pattern newPasswordPattern = Pattern.compile("^[A-Za-z0-9]+$");
                    Matcher matcher = newPasswordPattern.matcher(newPassword);
                    if (!matcher.find()) {
                        ret = Observable.error(new IllegalArgumentException(context.getString(R.string
                                .zanaccount_new_password_format_invalid)));
                    } else {
                        if (!newPassword.equals(confirmPassword)) {
                            ret = Observable.error(new IllegalArgumentException(context.getString(R
                                    .string.zanaccount_password_confirm_invalid)));
                        } else {
                            Map<String, String> params = new HashMap<>();

                            // Each password is AES-encrypted through CryptoUtil; when that returns
                            // null the plain value is put in the map instead.
                            String aesOldPassword = CryptoUtil.aesEncrypt(oldPassword);
                            params.put("old_password", null != aesOldPassword ? aesOldPassword :
                                    oldPassword);

                            String aesNewPassword = CryptoUtil.aesEncrypt(newPassword);
                            params.put("new_password", null != aesNewPassword ? aesNewPassword :
                                    newPassword);
                            // A network call is made only after every check passes; the emitted
                            // Boolean is the server's result field.
                            ret = accountOAuthEntryService.updatePassword(params).compose(new
                                    RemoteTransformer<>(context)).map(response -> response.response
                                    .result);
                        }
                    }
                }
            }
        }
        return ret;
    }

    public Observable<SignInModel> signIn(@NonNull String username,
                                          @NonNull String password,
                                          @Nullable String countryCode) {
        // Builds an OAuth password-grant form: client credentials come from ZanSecurity, device id
        // and type from AppInfo, and country_code is added only when non-empty, so null and ""
        // both leave it out.
        String deviceId = getDeviceId();
        String deviceType = appInfo.deviceType;
        AccountStore accountStore = getAccountStore();
        Map<String, String> params = new HashMap<>();
        params.put("grant_type", "password");
        params.put("client_id", ZanSecurity.getSecString("CLIENT_ID"));
        params.put("client_secret", ZanSecurity.getSecString
                ("CLIENT_SECRET"));
        params.put("username", username);
        params.put("device_id", deviceId);
        params.put("device_type", deviceType);
        String aesPassword = CryptoUtil.aesEncrypt(password);
        params.put("password", null != aesPassword ? aesPassword :
                password);
        if (!TextUtils.isEmpty(countryCode)) {
            params.put("country_code", countryCode);
        }
        return accountSSOService.login(params).compose(new UICTransformer<>(getContext())).doOnNext(model -> {
            // clearAll runs before the save so data from any earlier account is dropped without
            // erasing the new sign-in; both happen before subscribers receive the model.
            accountStore.clearAll();
            accountStore.saveSignInWithUsername(model, username);
        });
    }

    /**
     * Register a new mobile account
     *
     * @param mobile     user's mobile number
     * @param password   user's password, must be [a-z][A-Z][0-9], length in [8,20]
     * @param nickname   user's nickname
     * @param countryCode country code
     * @return observable that would emit the id from the sign-up response
     */
    public Observable<Long> signUp(@NonNull String mobile,
                                   @NonNull String password,
                                   @NonNull String nickname,
                                   @Nullable String countryCode) {
        // Applies the same length and character rules as changePassword, with no old-password or
        // confirmation checks; the 8-character "abcd1234" passes, while any 21-character password
        // fails.
        Context context = getContext();
        Observable<Long> ret;
        int passwordLength = password.length();
        if (passwordLength > 20 || passwordLength < 8) {
            ret = Observable.error(new IllegalArgumentException(context.getString((R.string
                    .zanaccount_new_password_length_invalid))));
        } else {
            Pattern newPasswordPattern = Pattern.compile("^[A-Za-z0-9]+$");
            Matcher matcher = newPasswordPattern.matcher(password);
            if (!matcher.find()) {
                ret = Observable.error(new IllegalArgumentException(context.getString(R.string
                        .zanaccount_new_password_format_invalid)));
            } else {
                // A TreeMap keeps the keys sorted (country_code, mobile, nickname, password,
                // verify) when the map is handed to RemoteSigner.signParams with the gateway path;
                // the signed map it returns is what gets sent.
                TreeMap<String, String> params = new TreeMap<>();
                params.put("mobile", mobile);
                params.put("nickname", nickname);
                params.put("verify", "1");
                String aesPassword = CryptoUtil.aesEncrypt(password);
                params.put("password", null != aesPassword ? aesPassword
                        : password);
                if (!TextUtils.isEmpty(countryCode)) {
                    params.put("country_code", countryCode);
                }

                Map<String, String> finalParams = RemoteSigner.signParams("/gw/entry/kdtpartner.account.reg/1.0.0/post",
                        params);

                // Returns directly from the valid branch, so ret only carries the two error cases.
                // The emitted Long is userId from the response.
                return accountEntryService.signUp(finalParams).compose(new RemoteTransformer<>
                        (context)).map(response -> response.response.userId);
            }
        }

        return ret;
    }

    /**
     * 检查当前access_token有效性
     */
    public Observable<Boolean> uniqueAccessToken() {
        Context context = getContext();

        // Emits the response wrapper's isSuccessful() flag instead of any field of the response
        // body.
        return accountOAuthEntryService.checkLimit()
                .compose(new RemoteTransformer<>(context))
                .map(response -> response.isSuccessful());
    }
}
