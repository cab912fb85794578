package com.youzan.retail.member;

import android.content.Context;

import com.google.gson.Gson;
import com.youzan.retail.common.bo.SchedulerTransformer;
import com.youzan.retail.member.bo.CouponBO;
import com.youzan.retail.member.bo.CustomerListBO;
import com.youzan.retail.member.bo.MemberDetailBO;
import com.youzan.retail.member.bo.PrepayBalanceBO;
import com.youzan.retail.member.bo.UserInfoBO;
import com.youzan.retail.member.bo.ValueCardVersionRouteBO;
import com.youzan.retail.member.service.MemberTask;
import com.youzan.retail.member.vm.SearchMemberVM;
import com.youzan.router.annotation.Call;

import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Exposes member features to other modules as static methods registered under router call names,
 * and most of them return results as JSON strings. Each network call creates a fresh MemberTask
 * and maps the business object to JSON with a new Gson. Most of these calls subscribe on the IO
 * scheduler and deliver on the Android main thread. searchMember and requestMemberDetail set no
 * schedulers, so their threading is left to the caller. The coupon text helpers delegate to
 * MemberUtil.
 */
public class RemoteApi {

    @Call("verification_coupon")
    public static Observable<String> checkCoupon(String code){
        // Work runs on the IO scheduler and the JSON string is delivered on the main thread, so
        // callers can update views directly.
        return new MemberTask().fetchCouponByVerifyCode(code)
                .subscribeOn(Schedulers.io())
                .map(new Func1<CouponBO, String>() {
                    @Override
                    public String call(CouponBO couponBO) {
                        return new Gson().toJson(couponBO);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }


    @Call("get_customer_list_data")
    public static Observable<String> getCustomerListData(final int pageNum, final int pageSize, final String keywords){
        return new MemberTask().searchCustomers(pageNum, pageSize, keywords)
                .subscribeOn(Schedulers.io())
                .map(new Func1<List<CustomerListBO>, String>() {
                    @Override
                    public String call(List<CustomerListBO> list) {
                        return new Gson().toJson(list);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Registered without an explicit call name, and the result is a plain Boolean rather than
     * JSON.
     */
    @Call
    public static Observable<Boolean> isShopInScrmWhitelist(){
        return SearchMemberVM.checkWhitelist();
    }

    @Call("get_recharge_version")
    public static Observable<String> getRechargeVersion(){
        return new MemberTask().fetchValueCardVersionRoute()
                .subscribeOn(Schedulers.io())
                .map(new Func1<ValueCardVersionRouteBO, String>() {
                    @Override
                    public String call(ValueCardVersionRouteBO version) {
                        return new Gson().toJson(version);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Call("get_coupon_additional_info")
    public static String getCouponAdditionalInfo(Context context, long limitValue, int limitType, int usageType) {
        // Runs synchronously and returns the rule text directly, unlike the calls that return an
        // Observable.
        return MemberUtil.getCouponRuleText(context, limitValue, limitType, usageType);
    }

    @Call("search_member")
    public static Observable<String> searchMember(String keywords){
        // No subscribeOn or observeOn here, so threading is left to the caller or to MemberTask.
        return new MemberTask().searchCustomerByKeyword(keywords).map(new Func1<UserInfoBO, String>() {
            @Override
            public String call(UserInfoBO userInfoBO) {
                return new Gson().toJson(userInfoBO);
            }
        });
    }

    @Call("get_coupon_extra_info")
    public static Observable<String> getCouponExtraInfo(final Context context, final String couponJson) {
        // fromCallable defers the Gson parse to subscription time, so malformed JSON reaches
        // subscribers as onError instead of being thrown from this method; threading comes from
        // SchedulerTransformer rather than explicit scheduler calls.
        return Observable.fromCallable(new Callable<CouponBO>() {
            @Override
            public CouponBO call() throws Exception {
                return new Gson().fromJson(couponJson, CouponBO.class);
            }
        }).map(new Func1<CouponBO, String>() {
            @Override
            public String call(CouponBO couponBO) {
                return MemberUtil.getCouponText(context, couponBO);
            }
        }).compose(new SchedulerTransformer<String>());
    }

    @Call("get_member_prepay_balance")
    public static Observable<String> getMemberPrepayBalance(Long memberId) {
        return new MemberTask().fetchPrepayBalance(memberId)
                .subscribeOn(Schedulers.io())
                .map(new Func1<PrepayBalanceBO, String>() {
                    @Override
                    public String call(PrepayBalanceBO bo) {
                        return new Gson().toJson(bo);
                    }
                }).observeOn(AndroidSchedulers.mainThread());
    }

    @Call("request_member_detail")
    public static Observable<String> requestMemberDetail(String id){
        // Long.valueOf runs when this method is called, so a null or non-numeric id throws
        // NumberFormatException to the caller instead of arriving through the Observable.
        return new MemberTask().fetchMemberDetail(Long.valueOf(id)).map(new Func1<MemberDetailBO, String>() {
            @Override
            public String call(MemberDetailBO memberDetail) {
                return new Gson().toJson(memberDetail);
            }
        });
    }

    @Override
    public String toString() {
        // Only delegates to Object.toString.
        return super.toString();
    }
}
