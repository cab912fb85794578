/*
 * Loads a member's coupons, prepaid balance, card item and detail, and runs customer searches,
 * through MemberTask. Each outcome is published as a LiveResult on its own LiveData field for the
 * view to observe. The chained loads run one step after another with flatMap. loadCoupons,
 * loadPrepayBalance and loadMemberCard each turn their own error into a failure value plus a null
 * item, so a failed step does not stop the chain. Every subscription started here is added to the
 * inherited subscriptions collection. Member ids arrive as strings and are parsed with
 * Long.valueOf, which throws NumberFormatException on a non-numeric id.
 */
package com.youzan.retail.member.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.http.VmObserver;
import com.youzan.retail.member.bo.CouponBO;
import com.youzan.retail.member.bo.CustomerListBO;
import com.youzan.retail.member.bo.MemberCardItemBO;
import com.youzan.retail.member.bo.MemberDetailBO;
import com.youzan.retail.member.bo.PrepayBalanceBO;
import com.youzan.retail.member.service.MemberTask;

import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 描述:
 * {@link #memberDetail}监听，LiveData 维护着各种状态，视图层（Activity/Fragment）只需要观察他们即可
 */
public class RequestDetailVM extends BaseVM {

    /**
     * 会员详情页
     */
    public final MutableLiveData<LiveResult<MemberDetailBO>> memberDetail = new MutableLiveData<>();

    /**
     * 会员余额
     */
    public final MutableLiveData<LiveResult<PrepayBalanceBO>> prepayBalance = new MutableLiveData<>();

    /**
     * Package-private so helper functions in this package, such as WhitelistGate and
     * CardItemAfterWhitelist, can issue requests through the same task.
     */
    MemberTask memberTask = new MemberTask();

    /**
     * 顾客列表
     */
    public final MutableLiveData<LiveResult<List<CustomerListBO>>> customerList = new MutableLiveData<>();

    /**
     * 会员等级
     */
    public final MutableLiveData<LiveResult<MemberCardItemBO>> memberCard = new MutableLiveData<>();

    /**
     * 优惠劵
     */
    public final MutableLiveData<LiveResult<List<CouponBO>>> coupons = new MutableLiveData<>();

    /**
     * 依次请求优惠券、余额、会员卡和会员详情。
     * 前三个结果分别通知 coupons、prepayBalance、memberCard，某一步失败时通知失败状态后继续后续请求；
     * 会员详情结果通知 memberDetail。
     */
    public void loadMemberFull(final String memberId) {
        // Long.valueOf runs here, before anything is subscribed, so a non-numeric memberId throws
        // straight to the caller instead of reaching memberDetail.
        Subscription subscription = loadCoupons(Long.valueOf(memberId)) // ← 优惠券
                .flatMap(new Func1<List<CouponBO>, Observable<PrepayBalanceBO>>() {
                    @Override
                    public Observable<PrepayBalanceBO> call(List<CouponBO> couponBOs) {
                        // A null list means loadCoupons already published a failure, and skipping
                        // the success update keeps that failure visible; an empty list still
                        // counts as success.
                        if (couponBOs != null) {    // coupons
                            coupons.setValue(LiveResult.success(couponBOs)); // ← 接口回调状态上传到视图层
                        }

                        return loadPrepayBalance(Long.valueOf(memberId)); // ← 余额
                    }
                })
                .flatMap(new Func1<PrepayBalanceBO, Observable<MemberCardItemBO>>() {
                    @Override
                    public Observable<MemberCardItemBO> call(PrepayBalanceBO prepayBalanceBO) {
                        // A null balance means loadPrepayBalance already published a failure on
                        // prepayBalance.
                        if (prepayBalanceBO != null) { // prepayBalance
                            prepayBalance.setValue(LiveResult.success(prepayBalanceBO));
                        }

                        return loadMemberCard(memberId); // ← 会员卡
                    }
                })
                .flatMap(new Func1<MemberCardItemBO, Observable<MemberDetailBO>>() {
                    @Override
                    public Observable<MemberDetailBO> call(MemberCardItemBO memberCardItemBO) {
                        // A null card item means loadMemberCard already published a failure on
                        // memberCard.
                        if (memberCardItemBO != null) { // memberCard
                            memberCard.setValue(LiveResult.success(memberCardItemBO));
                        }

                        // This request's result or error reaches the VmObserver bound to
                        // memberDetail; the earlier steps have already swapped their request
                        // errors for null. If an earlier step completes without emitting, this
                        // request never runs.
                        return memberTask.fetchMemberDetail(Long.valueOf(memberId).longValue()); // ← 会员信息
                    }
                })
                .subscribe(VmObserver.of(memberDetail));

        subscriptions.add(subscription);
    }

    /**
     * Fetches one page of coupons and hands both result and error to the VmObserver for coupons,
     * replacing whatever loadMemberFull last set there.
     */
    public void loadCouponsPage(String memberId, int page, int pageSize) {
        Subscription subscription = memberTask.fetchMemberCoupons(
                Long.valueOf(memberId).longValue(), page, pageSize)
                .subscribe(VmObserver.of(coupons));

        subscriptions.add(subscription);
    }

    public Observable<List<CouponBO>> loadCoupons(Long memberId) {
        // Page 1 with a page size of 1: only the first page, sized one, is requested for the
        // detail chains.
        int page = 1;
        int pageSize = 1;
        return memberTask.fetchMemberCoupons(memberId.longValue(), page, pageSize)
                .onErrorReturn(new Func1<Throwable, List<CouponBO>>() {
                    @Override
                    public List<CouponBO> call(Throwable throwable) {
                        LiveResult<List<CouponBO>> state = LiveResult.failure(throwable); // ← 接口回调状态上传到视图层
                        coupons.setValue(state);

                        // Returning null keeps the chain going after a failure; the next step
                        // receives null as the item and must not treat it as a list.
                        return null;
                    }
                });
    }

    public Observable<PrepayBalanceBO> loadPrepayBalance(Long memberId) {
        return memberTask.fetchPrepayBalance(memberId)
                .onErrorReturn(new Func1<Throwable, PrepayBalanceBO>() {
                    @Override
                    public PrepayBalanceBO call(Throwable throwable) {
                        LiveResult<PrepayBalanceBO> state = LiveResult.failure(throwable); // ← 接口回调状态上传到视图层
                        prepayBalance.setValue(state);

                        // Same rule as loadCoupons: the failure is already published, and null
                        // tells the next step to skip its success update.
                        return null;
                    }
                });
    }

    /**
     * Package-private and final; uses the same error handling as the other loaders, writing
     * failures to memberCard.
     */
    final Observable<MemberCardItemBO> loadMemberCard(final String memberId) {
        return memberTask.fetchMemberCardItem(memberId)
                .onErrorReturn(new Func1<Throwable, MemberCardItemBO>() {
                    @Override
                    public MemberCardItemBO call(Throwable throwable) {
                        LiveResult<MemberCardItemBO> state = LiveResult.failure(throwable); // ← 接口回调状态上传到视图层
                        memberCard.setValue(state);

                        return null;
                    }
                });
    }

    /**
     * Same chain as loadMemberFull without the member card step: coupons, then balance, then
     * detail, with explicit success and error callbacks on memberDetail instead of a VmObserver.
     */
    public void refreshMemberDetail(final String memberId) {
        Subscription subscription = loadCoupons(Long.valueOf(memberId)) // ← 优惠券
                .flatMap(new Func1<List<CouponBO>, Observable<PrepayBalanceBO>>() {
                    @Override
                    public Observable<PrepayBalanceBO> call(List<CouponBO> couponBOs) {
                        if (null != couponBOs)
                            coupons.setValue(LiveResult.success(couponBOs));

                        return loadPrepayBalance(Long.valueOf(memberId)); // ← 余额
                    }
                })
                .flatMap(new Func1<PrepayBalanceBO, Observable<MemberDetailBO>>() {
                    @Override
                    public Observable<MemberDetailBO> call(PrepayBalanceBO prepayBalanceBO) {
                        if (null != prepayBalanceBO) {
                            prepayBalance.setValue(LiveResult.success(prepayBalanceBO));
                        }

                        // An error from this request reaches the error callback below; the earlier
                        // steps have already replaced their own request errors with null.
                        return memberTask.fetchMemberDetail(Long.valueOf(memberId).longValue()); // ← 会员信息
                    }
                })
                .subscribe(new Action1<MemberDetailBO>() {
                    @Override
                    public void call(MemberDetailBO memberDetailBO) {
                        memberDetail.setValue(LiveResult.success(memberDetailBO));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        LiveResult<MemberDetailBO> state = LiveResult.failure(e);
                        memberDetail.setValue(state);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Requests only the detail; success and failure both land on memberDetail through setValue,
     * which LiveData only accepts on the main thread.
     */
    public void fetchMemberDetail(String memberId) {
        Subscription subscription = memberTask.fetchMemberDetail(Long.valueOf(memberId).longValue())
                .subscribe(new Action1<MemberDetailBO>() {
                    @Override
                    public void call(MemberDetailBO memberDetailBO) {
                        LiveResult<MemberDetailBO> state = LiveResult.success(memberDetailBO);
                        memberDetail.setValue(state);     // ← 接口回调状态上传到视图层
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LiveResult<MemberDetailBO> state = LiveResult.failure(throwable); // ← 接口回调状态上传到视图层
                        memberDetail.setValue(state);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Unlike the methods above, results go out with postValue, which hands the value to the main
     * thread and so may be called from any thread; several quick posts can leave only the last one
     * delivered.
     */
    public void fetchPrepayBalance(String memberId) {
        Subscription subscription = memberTask.fetchPrepayBalance(Long.valueOf(memberId))
                .subscribe(new Action1<PrepayBalanceBO>() {
                    @Override
                    public void call(PrepayBalanceBO prepayBalanceBO) {
                        LiveResult<PrepayBalanceBO> state = LiveResult.success(prepayBalanceBO);
                        prepayBalance.postValue(state);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LiveResult<PrepayBalanceBO> state = LiveResult.failure(throwable);
                        prepayBalance.postValue(state);
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Posts the search result or its error to customerList with postValue, so the thread the
     * callback runs on does not matter.
     */
    public void loadCustomers(int start, int length, String keyword) {
        Subscription subscription = memberTask.searchCustomers(start, length, keyword)
                .subscribe(new Action1<List<CustomerListBO>>() {
                    @Override
                    public void call(List<CustomerListBO> customerListBOs) {
                        customerList.postValue(LiveResult.success(customerListBOs)); // 通知UI
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        LiveResult<List<CustomerListBO>> state = LiveResult.failure(throwable);
                        customerList.postValue(state);
                    }
                });

        subscriptions.add(subscription);
    }
}
