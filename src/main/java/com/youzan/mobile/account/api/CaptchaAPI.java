/*
 * Sends and verifies SMS captchas through a remote captcha service, returning RxJava Observables.
 * Sending takes two calls in sequence: fetchCaptcha first asks the server for its time, then
 * flatMaps into a send request whose sms_token signature is built from the mobile number, the biz
 * code and that time. Verification is a single call keyed by mobile, code and biz. The BIZ_
 * constants name the business scenario, and the sign-up helpers fix biz to BIZ_REGISTER for both
 * sending and verifying.
 */
package com.youzan.mobile.account.api;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.youzan.mobile.account.AccountStore;
import com.youzan.mobile.account.AppInfo;
import com.youzan.mobile.account.CryptoUtil;
import com.youzan.mobile.account.remote.services.CaptchaService;
import com.youzan.mobile.remote.CarmenServiceFactory;
import com.youzan.mobile.remote.rx.transformer.RemoteTransformer;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;

public class CaptchaAPI extends BaseAPI {

    /**
     * Values are sent verbatim as the biz field, both in the send request and inside its
     * signature.
     */
    public static final String BIZ_REGISTER = "kdt_account_captcha";                //注册
    public static final String BIZ_CREATE_COMPANY = "create_company_captcha";       //创建公司
    public static final String BIZ_CREATE_TEAM = "create_team_captcha";             //创建团队

    public static final String BIZ_RESET_CERTIFICATION = "reset_team_certification";//更换身份证验证成功
    public static final String BIZ_TEAM_MOBILE = "reset_team_mobile_captcha";       //更换团队绑定手机
    public static final String BIZ_WITHDREWAL = "set_trade_captcha";                //设置交易密码
    public static final String BIZ_UPDATE_CASH_ACCOUNT = "update_cash_account";     //设置提现账户


    private CaptchaService captchaEntryService;

    public CaptchaAPI(Context context, AppInfo appInfo, AccountStore accountStore) {
        super(context, appInfo, accountStore);

        captchaEntryService = CarmenServiceFactory.createService(CaptchaService.class);
    }

    /**
     * Signs with the time passed in instead of reading the device clock; send_times is always "0"
     * and country_code is added only when non-empty.
     */
    private Observable<Boolean> retrieveCaptchaInternal(String mobile, String biz, long time, String
            countryCode) {
        Context context = getContext();

        Map<String, String> params = new HashMap<>(4);
        params.put("biz", biz);
        params.put("sms_token", CryptoUtil.buildSignature(mobile, biz, time));
        params.put("mobile", mobile);
        params.put("send_times", "0");
        if (!TextUtils.isEmpty(countryCode)) {
            params.put("country_code", countryCode);
        }
        return captchaEntryService.sendCaptcha(params)
                .compose(new RemoteTransformer<>(context))
                .map(response -> response.isSuccessful());
    }

    /**
     * Passes null for the country code, which the isEmpty check in retrieveCaptchaInternal treats
     * the same as an empty string.
     */
    public Observable<Boolean> fetchCaptcha(String mobile, String biz) {
        return fetchCaptcha(mobile, biz, null);
    }

    public Observable<Boolean> fetchCaptcha(String mobile, String biz, String countryCode) {
        // The send request is built only after the server time arrives; if the time call errors,
        // flatMap never runs and that error reaches the subscriber.
        return captchaEntryService.getServerTime()
                .compose(new RemoteTransformer<>(getContext()))
                .map(response -> response.response)
                .flatMap(serverTimeResp -> retrieveCaptchaInternal(mobile, biz, serverTimeResp.time,
                        countryCode));
    }

    public Observable<Boolean> signUpCaptcha(String mobile, String countryCode) {
        return fetchCaptcha(mobile, BIZ_REGISTER, countryCode);
    }

    /**
     * The Observable is subscribed here and its result is not returned, so the caller cannot see the outcome.
     */
    public void signUpCaptcha(String mobile) {
        // Both handlers are empty; supplying an error handler keeps RxJava from raising
        // OnErrorNotImplementedException when the request fails.
        fetchCaptcha(mobile, BIZ_REGISTER).subscribe(result -> {
        }, throwable -> {
        });
    }

    public Observable<Boolean> verifyCaptcha(String mobile, String smsCode, String biz) {
        // An empty string is passed, so country_code is left out of the request.
        return verifyCaptcha(mobile, smsCode, biz, "");
    }

    /**
     * Verify captcha
     *
     * @param mobile      Mobile
     * @param smsCode     SMS Code
     * @param biz         Business type
     * @param countryCode country code
     * @return an observable that would emit the verification result
     */
    public Observable<Boolean> verifyCaptcha(@NonNull String mobile, @NonNull String smsCode,
                                             @NonNull String biz, @Nullable String countryCode) {
        Context context = getContext();
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sms_code", smsCode);
        params.put("biz", biz);
        if (!TextUtils.isEmpty(countryCode)) {
            params.put("country_code", countryCode);
        }

        // Emits response.response.result, the server's verdict, not the isSuccessful() flag that
        // retrieveCaptchaInternal emits.
        return captchaEntryService.verifyCaptcha(params)
                .compose(new RemoteTransformer<>(context))
                .map(stringResponse -> stringResponse.response.result);
    }

    public Observable<Boolean> verifySignUpCaptcha(String mobile, String smsCode) {
        return verifyCaptcha(mobile, smsCode, CaptchaAPI.BIZ_REGISTER, "");
    }

    public Observable<Boolean> verifySignUpCaptcha(String mobile, String smsCode, String
            countryCode) {
        return verifyCaptcha(mobile, smsCode, CaptchaAPI.BIZ_REGISTER, countryCode);
    }
}
