/*
 * Declares the Retrofit endpoints for the account profile, bank cards, deposits and recharges,
 * bill details, withdrawals and trade queries. Each endpoint returns an RxJava Observable of
 * NetCarmenObjectResponse that wraps a typed result. Retrofit builds the implementation from the
 * annotations: each @GET or @POST path is resolved against the Retrofit instance's base URL, and
 * the parameter annotations name the query or form fields. AssetTask gets an instance through
 * NetFactory and unwraps each response. The interface holds no state, so calls need no particular
 * order.
 */
package com.youzan.retail.asset.service;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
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

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

public interface AssetService {

    @GET("youzan.pay.acctrans.account/1.0.1/get")
    Observable<NetCarmenObjectResponse<ProfileResultBo>> getAccountProfile(@Query("acct_type") int acctType, @Query("partner_id") String partnerId);

    @FormUrlEncoded
    @POST("pay.customer.user.card.list/2.0.0/get")
    Observable<NetCarmenObjectResponse<GetBankListResult>> listBankCards(@Field("mode") String mode);

    /**
     * The card is identified by two fields, the account number as text and the card id as an int.
     * Primitive arguments are written into the form as their decimal text.
     */
    @FormUrlEncoded
    @POST("pay.customer.user.card/2.0.0/delete")
    Observable<NetCarmenObjectResponse<DelBankCardResult>> deleteBankCard(@Field("acct_no") String acctNo, @Field("card_id") int cardId);

    /**
     * Paging values pass straight through to the form, and nothing here checks that page or
     * page_size are positive.
     */
    @FormUrlEncoded
    @POST("youzan.pay.payment.recharge/1.0.1/list")
    Observable<NetCarmenObjectResponse<DepositListResultBo>> listDeposits(@Field("partner_id") String partnerId, @Field("recharge_type") int rechargeType, @Field("page") int page, @Field("page_size") int pageSize);

    /**
     * This endpoint names its fields account_type, page_no and page_size, while getAccountProfile
     * uses acct_type and listDeposits uses page. Field names therefore cannot be copied between
     * methods without checking them.
     */
    @FormUrlEncoded
    @POST("youzan.pay.acctrans.bill.detail.get/1.0.1/list")
    Observable<NetCarmenObjectResponse<PaymentListResultBo>> listPaymentDetails(@Field("account_type") int accountType, @Field("partner_id") String partnerId, @Field("page_no") int pageNo, @Field("page_size") int pageSize);

    @FormUrlEncoded
    @POST("pay.customer.user.card/2.0.0/update")
    Observable<NetCarmenObjectResponse<EditBankCardResult>> updateBankCard(@Field("acct_no") String acctNo, @Field("account_type") int accountType, @Field("branch_name") String branchName,
                                                                           @Field("card_holder") String cardHolder, @Field("card_id") int cardId, @Field("card_no") String cardNo, @Field("is_default") long isDefault,
                                                                           @Field("region_id") long regionId, @Field("register_bank") long registerBank, @Field("sms_captcha") long smsCaptcha,
                                                                           @Field("sms_mobile") String smsMobile);

    /**
     * This method shares its path and field list with addCompanyBankCard, so the two requests have
     * the same shape. Only the type the response is converted into differs, and any distinction
     * between the two lies in argument values such as account_type.
     */
    @FormUrlEncoded
    @POST("pay.customer.user.card/2.0.0/add")
    Observable<NetCarmenObjectResponse<AddPersonalBankCardResult>> addPersonalBankCard(@Field("acct_no") String acctNo, @Field("account_type") int accountType, @Field("card_holder") String cardHolder,
                                                     @Field("card_no") String cardNo, @Field("register_bank") long registerBank, @Field("sms_captcha") long smsCaptcha,
                                                     @Field("branch_name") String branchName, @Field("region_id") int regionId, @Field("sms_mobile") String smsMobile);

    /**
     * This is the only endpoint whose payload is a bare String rather than a result object.
     * apply_money is a long and is sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("youzan.pay.withdraw/1.0.0/create")
    Observable<NetCarmenObjectResponse<String>> createWithdraw(@Field("partner_id") String partnerId, @Field("apply_money") long applyMoney, @Field("admin_id") long adminId, @Field("bank_id") String bankId);

    /**
     * Eight form fields are sent. Retrofit form-encodes the notify and return URLs, so characters
     * such as ? and & inside them are escaped rather than ending the field.
     */
    @FormUrlEncoded
    @POST("youzan.pay.payment.recharge/1.0.1/recharge")
    Observable<NetCarmenObjectResponse<CreateOnlineRechargeResult>> createOnlineRecharge(@Field("recharge_type") int rechargeType,
                                                                                         @Field("recharge_amount") long rechargeAmount,
                                                                                         @Field("client_type") String clientType, @Field("mch_name") String mchName,
                                                                                         @Field("currency_code") String currencyCode, @Field("partner_id") String partnerId,
                                                                                         @Field("partner_notify_url") String partnerNotifyUrl,
                                                                                         @Field("partner_return_url") String partnerReturnUrl);

    /**
     * This query uses the same recharge resource as createOnlineRecharge, but at version 1.0.0
     * rather than 1.0.1.
     */
    @FormUrlEncoded
    @POST("youzan.pay.payment.recharge/1.0.0/query")
    Observable<NetCarmenObjectResponse<QueryOnlineRechargeResult>> queryOnlineRecharge(@Field("recharge_no") String rechargeNo, @Field("partner_id") String partnerId);

    /**
     * The amount key is the camelCase rechargeAmount, unlike the snake_case keys around it, and it
     * is sent exactly as written. Renaming it would change the request.
     */
    @FormUrlEncoded
    @POST("youzan.pay.payment.recharge/1.0.0/voucher")
    Observable<NetCarmenObjectResponse<UploadProofResult>> uploadRechargeVoucher(@Field("account_name") String accountName, @Field("branch_name") String branchName, @Field("account_no") String accountNo,
                                                                                   @Field("recharge_no") String rechargeNo, @Field("kdt_name") String kdtName, @Field("pay_time") long payTime,
                                                                                   @Field("rechargeAmount") long rechargeAmount, @Field("voucher_type") long voucherType);

    /**
     * Three methods post to this same trade query path with the same ten fields and differ only in
     * result type. In the request, unsettled, settled and withdrawal lists are told apart only by
     * the filter values the caller passes, such as type and state. page and count do the paging.
     */
    @FormUrlEncoded
    @POST("youzan.pay.consumer.trade/1.0.0/query")
    Observable<NetCarmenObjectResponse<UnsettledListResult>> queryUnsettledTrades(@Field("water_no") String waterNo, @Field("type") String type, @Field("time_type") String timeType, @Field("state") String state, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("sell_channel") String sellChannel, @Field("partner_id") String partnerId, @Field("page") int page, @Field("count") int count);

    /**
     * The payload is a List placed directly inside the response wrapper rather than inside a
     * result object.
     */
    @FormUrlEncoded
    @POST("pay.config.withdraw.supportbank/1.0.0/get")
    Observable<NetCarmenObjectResponse<List<GetSupportBankListResult>>> listSupportBanks(@Field("mode") String mode);

    /**
     * The request is identical to addPersonalBankCard's; only the declared result type,
     * AddCompanyBankCardResult, differs.
     */
    @FormUrlEncoded
    @POST("pay.customer.user.card/2.0.0/add")
    Observable<NetCarmenObjectResponse<AddCompanyBankCardResult>> addCompanyBankCard(@Field("acct_no") String acctNo, @Field("account_type") int accountType, @Field("card_holder") String cardHolder,
                                                     @Field("card_no") String cardNo, @Field("register_bank") long registerBank, @Field("sms_captcha") long smsCaptcha,
                                                     @Field("branch_name") String branchName, @Field("region_id") int regionId, @Field("sms_mobile") String smsMobile);

    /**
     * The request is the same as queryUnsettledTrades, but the response body is mapped to
     * SettledListResult instead.
     */
    @FormUrlEncoded
    @POST("youzan.pay.consumer.trade/1.0.0/query")
    Observable<NetCarmenObjectResponse<SettledListResult>> querySettledTrades(@Field("water_no") String waterNo, @Field("type") String type, @Field("time_type") String timeType, @Field("state") String state, @Field("start_time") String startTime, @Field("end_time") String endTime, @Field("sell_channel") String sellChannel, @Field("partner_id") String partnerId, @Field("page") int page, @Field("count") int count);

    /**
     * This is the third user of the trade query path. Every filter is a String, so start_time and
     * end_time must already be formatted text when passed in; only page and count are ints.
     */
    @FormUrlEncoded
    @POST("youzan.pay.consumer.trade/1.0.0/query")
    Observable<NetCarmenObjectResponse<WithDrawRecordListResult>> queryWithdrawRecords(@Field("water_no") String waterNo, @Field("type") String type, @Field("time_type") String timeType,
                                                                                       @Field("state") String state, @Field("start_time") String startTime, @Field("end_time") String endTime,
                                                                                       @Field("sell_channel") String sellChannel, @Field("partner_id") String partnerId, @Field("page") int page, @Field("count") int count);

}
