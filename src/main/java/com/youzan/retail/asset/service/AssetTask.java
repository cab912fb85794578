/*
 * Wraps each AssetService endpoint in a public method that creates the service through NetFactory
 * and forwards its arguments by position. Each method composes the resulting Observable with a new
 * NetCarmenObjectTransformer, which turns a stream of NetCarmenObjectResponse<T> into a stream of
 * T, so callers see only the result type. A service is obtained on every call, so the methods can
 * be used in any order. Two kinds of value are filled in here rather than by callers: a fixed mode
 * for the two bank-list calls and a fixed voucher type for the voucher upload.
 */
package com.youzan.retail.asset.service;

import com.youzan.retail.asset.bo.AddCompanyBankCardResult;
import com.youzan.retail.asset.bo.AddPersonalBankCardResult;
import com.youzan.retail.asset.bo.CreateOnlineRechargeResult;
import com.youzan.retail.asset.bo.DelBankCardResult;
import com.youzan.retail.asset.bo.DepositListResultBo;
import com.youzan.retail.asset.bo.EditBankCardResult;
import com.youzan.retail.asset.bo.GetBankListResult;
import com.youzan.retail.asset.bo.GetSupportBankListResult;
import com.youzan.retail.asset.bo.PaymentListResultBo;
import com.youzan.retail.asset.bo.ProfileResultBo;
import com.youzan.retail.asset.bo.QueryOnlineRechargeResult;
import com.youzan.retail.asset.bo.SettledListResult;
import com.youzan.retail.asset.bo.UnsettledListResult;
import com.youzan.retail.asset.bo.UploadProofResult;
import com.youzan.retail.asset.bo.WithDrawRecordListResult;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;

import java.util.List;

import retrofit2.http.Field;

import rx.Observable;

public class AssetTask {

    public String appToken = "YOUR_APP_TOKEN";

    /**
     * The shared pattern, traced once. createService(AssetService.class) returns an AssetService,
     * and getAccountProfile builds an Observable of NetCarmenObjectResponse<ProfileResultBo>.
     * compose then applies the transformer, so subscribers receive a ProfileResultBo. With
     * Retrofit's RxJava adapter, the request goes out only when the returned Observable is
     * subscribed.
     */
    public Observable<ProfileResultBo> getAccountProfile(int acctType, String partnerId) {
        return NetFactory.createService(AssetService.class).getAccountProfile(acctType, partnerId).compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The method takes no arguments and fixes mode to the literal "token". Sending any other mode
     * would need a new parameter here.
     */
    public Observable<GetBankListResult> getBankList() {
        return NetFactory.createService(AssetService.class).listBankCards("token").compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<DelBankCardResult> deleteBankCard(@Field("acct_no") String acctNo, @Field("card_id") int cardId) {
        return NetFactory.createService(AssetService.class).deleteBankCard(acctNo, cardId).compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Arguments are forwarded unchanged, and this layer does no range checks on page or pageSize.
     */
    public Observable<DepositListResultBo> listDeposits(String partnerId, int rechargeType, int page, int pageSize) {
        return NetFactory.createService(AssetService.class).listDeposits(partnerId, rechargeType, page, pageSize).compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Arguments are passed in the order AssetService.listPaymentDetails declares: account type,
     * partner, page number, page size. Reordering either method alone would put values into the
     * wrong form fields.
     */
    public Observable<PaymentListResultBo> listPaymentDetails(@Field("account_type") int accountType, @Field("partner_id") String partnerId, @Field("page_no") int pageNo, @Field("page_size") int pageSize) {
        return NetFactory.createService(AssetService.class).listPaymentDetails(accountType, partnerId, pageNo, pageSize).compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Eleven arguments are forwarded by position. cardId is an int while regionId, registerBank,
     * smsCaptcha and isDefault are longs, matching the service. A type change on one side must
     * therefore be made on the other as well.
     */
    public Observable<EditBankCardResult> updateBankCard(@Field("acct_no") String acctNo, @Field("account_type") int accountType, @Field("branch_name") String branchName,
                                                         @Field("card_holder") String cardHolder, @Field("card_id") int cardId, @Field("card_no") String cardNo, @Field("is_default") long isDefault,
                                                         @Field("region_id") long regionId, @Field("register_bank") long registerBank, @Field("sms_captcha") long smsCaptcha,
                                                         @Field("sms_mobile") String smsMobile) {
        return NetFactory.createService(AssetService.class).updateBankCard(acctNo, accountType, branchName, cardHolder, cardId, cardNo, isDefault, regionId, registerBank, smsCaptcha, smsMobile).compose(new NetCarmenObjectTransformer<>());
    }


    /**
     * Arguments are forwarded in the service's order, with smsCaptcha before branchName and
     * regionId. addCompanyBankCard forwards exactly the same list.
     */
    public Observable<AddPersonalBankCardResult> addPersonalBankCard(@Field("acct_no") String acctNo, @Field("account_type") int accountType, @Field("card_holder") String cardHolder,
                                                                     @Field("card_no") String cardNo, @Field("register_bank") long registerBank, @Field("sms_captcha") long smsCaptcha,
                                                                     @Field("branch_name") String branchName, @Field("region_id") int regionId, @Field("sms_mobile") String smsMobile) {
        return NetFactory.createService(AssetService.class).addPersonalBankCard(acctNo, accountType, cardHolder, cardNo, registerBank, smsCaptcha, branchName, regionId, smsMobile).compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The transformer's type argument is inferred as String here, so subscribers receive the
     * unwrapped String payload.
     */
    public Observable<String> createWithdraw(@Field("partner_id") String partnerId, @Field("apply_money") long applyMoney, @Field("admin_id") long adminId, @Field("bank_id") String bankId) {
        return NetFactory.createService(AssetService.class).createWithdraw(partnerId, applyMoney, adminId, bankId).compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * All eight values pass through untouched, and Retrofit form-encodes them when the request is
     * built.
     */
    public Observable<CreateOnlineRechargeResult> createOnlineRecharge(int rechargeType, long rechargeAmount, String clientType, String mchName, String currencyCode, String partnerId, String partnerNotifyUrl, String partnerReturnUrl) {
        return NetFactory.createService(AssetService.class).createOnlineRecharge(rechargeType, rechargeAmount, clientType, mchName, currencyCode, partnerId, partnerNotifyUrl, partnerReturnUrl).compose(new NetCarmenObjectTransformer<>());
    }


    /**
     * The recharge number and partner id are forwarded in that order, matching the service.
     */
    public Observable<QueryOnlineRechargeResult> queryOnlineRecharge(String rechargeNo, String partnerId) {
        return NetFactory.createService(AssetService.class).queryOnlineRecharge(rechargeNo, partnerId).compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<UploadProofResult> uploadRechargeVoucher(@Field("account_name") String accountName, @Field("branch_name") String branchName, @Field("account_no") String accountNo,
                                                               @Field("recharge_no") String rechargeNo, String kdtName, @Field("pay_time") long payTime,
                                                               @Field("rechargeAmount") long rechargeAmount) {
        // Mapping: accountName goes to account_name, branchName to branch_name, accountNo to
        // account_no and rechargeNo to recharge_no. kdtName goes to kdt_name, payTime to pay_time,
        // rechargeAmount to rechargeAmount, and the constant 0L to voucher_type. Every upload
        // therefore sends voucher_type 0.
        return NetFactory.createService(AssetService.class).uploadRechargeVoucher(accountName, branchName, accountNo, rechargeNo, kdtName, payTime, rechargeAmount, 0L).compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The argument list is the same as in querySettledTrades and queryWithdrawRecords. All three
     * post the same trade query, so the caller's type and state values select what the request
     * asks for.
     */
    public Observable<UnsettledListResult> queryUnsettledTrades(@Field("water_no") String waterNo, @Field("type") String type, @Field("time_type") String timeType, @Field("state") String state, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("sell_channel") String sellChannel, @Field("partner_id") String partnerId, @Field("page") int page, @Field("count") int count) {
        return NetFactory.createService(AssetService.class).queryUnsettledTrades(waterNo, type, timeType, state, startTime, endTime, sellChannel, partnerId, page, count).compose(new NetCarmenObjectTransformer<>());
    }


    /**
     * Like getBankList, this method fixes mode to "token". Because the payload is a List, the
     * transformer yields List<GetSupportBankListResult>.
     */
    public Observable<List<GetSupportBankListResult>> listSupportBanks() {
        return NetFactory.createService(AssetService.class).listSupportBanks("token").compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * The arguments are forwarded exactly as in addPersonalBankCard, so the same request is sent
     * and only the result type differs.
     */
    public Observable<AddCompanyBankCardResult> addCompanyBankCard(@Field("acct_no") String acctNo, @Field("account_type") int accountType, @Field("card_holder") String cardHolder,
                                                                   @Field("card_no") String cardNo, @Field("register_bank") long registerBank, @Field("sms_captcha") long smsCaptcha,
                                                                   @Field("branch_name") String branchName, @Field("region_id") int regionId, @Field("sms_mobile") String smsMobile) {
        return NetFactory.createService(AssetService.class).addCompanyBankCard(acctNo, accountType, cardHolder, cardNo, registerBank, smsCaptcha, branchName, regionId, smsMobile).compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * This sends the same request as queryUnsettledTrades, and the response is decoded as
     * SettledListResult.
     */
    public Observable<SettledListResult> querySettledTrades(@Field("water_no") String waterNo, @Field("type") String type, @Field("time_type") String timeType, @Field("state") String state, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("sell_channel") String sellChannel, @Field("partner_id") String partnerId, @Field("page") int page, @Field("count") int count) {
        return NetFactory.createService(AssetService.class).querySettledTrades(waterNo, type, timeType, state, startTime, endTime, sellChannel, partnerId, page, count).compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Ten arguments are forwarded by position to the trade query. Eight are strings and the last
     * two, page and count, are ints.
     */
    public Observable<WithDrawRecordListResult> queryWithdrawRecords(@Field("water_no") String waterNo, @Field("type") String type, @Field("time_type") String timeType,
                                                                     @Field("state") String state, @Field("start_time") String startTime, @Field("end_time") String endTime,
                                                                     @Field("sell_channel") String sellChannel, @Field("partner_id") String partnerId, @Field("page") int page, @Field("count") int count) {
        return NetFactory.createService(AssetService.class).queryWithdrawRecords(waterNo, type, timeType, state, startTime, endTime, sellChannel, partnerId, page, count).compose(new NetCarmenObjectTransformer<>());
    }

}
