/*
 * View model for refund screens: each public method starts one RefundTask request and maps its
 * outcome into one MutableLiveData. onNext posts a LiveResult success, onError posts a failure,
 * and onCompleted is left empty. The four decision methods (submitRefundDecision,
 * submitRefundDecisionWithReason, submitRefundDetails, rejectRefund) all post into
 * agreeRejectResult, so an observer cannot tell from the field which call produced a result.
 * Subscriptions go into BaseVM's subscriptions collection; only loadRefundWhereMoney uses the
 * separate RefundWhereMoneySubscriber.
 */
package com.youzan.retail.trade.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.trade.service.RefundTask;
import com.youzan.retail.trade.vo.RefundAddressListVO;
import com.youzan.retail.trade.vo.RefundAddressVO;
import com.youzan.retail.trade.vo.RefundAgreeRejectVO;
import com.youzan.retail.trade.vo.RefundConsultVO;
import com.youzan.retail.trade.vo.RefundDetailVO;
import com.youzan.retail.trade.vo.RefundWhereMoneyVO;

import rx.Subscriber;

public class RefundVM extends BaseVM {
    /**
     * Every result field is final and created with the view model, so an observer attached once
     * sees all later results of its request type.
     */
    public final MutableLiveData<LiveResult<RefundDetailVO>> detailResult =
            new MutableLiveData<>();

    /**
     * Shared by four methods; if two decisions are in flight, postValue may collapse their
     * results, and observers may receive only the later one.
     */
    public final MutableLiveData<LiveResult<RefundAgreeRejectVO>> agreeRejectResult =
            new MutableLiveData<>();

    public final MutableLiveData<LiveResult<RefundAddressVO>> addressResult = new MutableLiveData<>();

    public final MutableLiveData<LiveResult<RefundWhereMoneyVO>> whereMoneyResult =
            new MutableLiveData<>();

    public final MutableLiveData<LiveResult<RefundConsultVO>> consultResult =
            new MutableLiveData<>();

    /**
     * Carries the Boolean emitted by sendSellerMessage as it is.
     */
    public final MutableLiveData<LiveResult<Boolean>> booleanResult = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<RefundAddressListVO>> addressListResult =
            new MutableLiveData<>();

    /**
     * A new RefundTask is created per call. Because onCompleted is empty, a request that completes
     * without emitting leaves addressListResult unchanged.
     */
    public void fetchRefundAddressList() {
        subscriptions.add(new RefundTask().getReturnAddressList()
                .subscribe(new Subscriber<RefundAddressListVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        addressListResult.postValue(LiveResult.<RefundAddressListVO>failure(e));
                    }

                    @Override
                    public void onNext(RefundAddressListVO refundAddressListVO) {
                        addressListResult.postValue(LiveResult.success(refundAddressListVO));
                    }
                }));

    }

    /**
     * 无需退货时的同意退款
     */
    public void submitRefundDecision(long version, String refundId) {
        // version goes first and refundId second, matching agreeRefund's parameter order; success
        // and failure both land in agreeRejectResult.
        subscriptions.add(new RefundTask().agreeRefund(version, refundId)
                .subscribe(new Subscriber<RefundAgreeRejectVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        agreeRejectResult.postValue(LiveResult.<RefundAgreeRejectVO>failure(e));
                    }

                    @Override
                    public void onNext(RefundAgreeRejectVO vo) {
                        agreeRejectResult.postValue(LiveResult.success(vo));
                    }
                }));

    }

    /**
     * 拒绝不退款的事由
     */
    public void submitRefundDecisionWithReason(long version, String remark, String refundId) {
        // The parameter order here is version, remark, refundId, the same as in rejectRefund.
        subscriptions.add(new RefundTask().refuseRefund(version, remark, refundId)
                .subscribe(new Subscriber<RefundAgreeRejectVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        agreeRejectResult.postValue(LiveResult.<RefundAgreeRejectVO>failure(e));
                    }

                    @Override
                    public void onNext(RefundAgreeRejectVO vo) {
                        agreeRejectResult.postValue(LiveResult.success(vo));
                    }
                }));
    }

    /**
     * 同意退款
     */
    public void submitRefundDetails(long version, String tel, String remark, String refundId, long post,
                                    String name, String mobile, String address) {
        // Arguments are forwarded in declaration order: version, tel, remark, refundId, post,
        // name, mobile, address. Swapping two of the same type, among the strings or the longs
        // version and post, still compiles but sends the wrong data.
        subscriptions.add(new RefundTask().agreeReturnGoods(version, tel, remark, refundId, post, name, mobile, address)
                .subscribe(new Subscriber<RefundAgreeRejectVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        agreeRejectResult.postValue(LiveResult.<RefundAgreeRejectVO>failure(e));
                    }

                    @Override
                    public void onNext(RefundAgreeRejectVO vo) {
                        agreeRejectResult.postValue(LiveResult.success(vo));
                    }
                }));
    }

    public void sendSellerMessage(String refundId, long operatorId, String content, String images) {
        // refundId, operatorId, content and images are forwarded unchanged and in this order.
        subscriptions.add(new RefundTask().sendSellerMessage(refundId, operatorId, content, images)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        booleanResult.postValue(LiveResult.<Boolean>failure(e));
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        booleanResult.postValue(LiveResult.success(aBoolean));
                    }
                }));
    }

    public void fetchRefundDetail(String orderNo, String refundId) {
        // The RefundDetailVO emitted for orderNo and refundId is posted as it is; if nothing is
        // emitted, only the empty onCompleted runs and detailResult keeps its previous value.
        subscriptions.add(new RefundTask().getRefundDetail(orderNo, refundId)
                .subscribe(new Subscriber<RefundDetailVO>() {

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        detailResult.postValue(LiveResult.<RefundDetailVO>failure(e));
                    }

                    @Override
                    public void onNext(RefundDetailVO vo) {
                        detailResult.postValue(LiveResult.success(vo));
                    }
                }));
    }

    /**
     * Calls createAddress and posts the created address into addressResult.
     */
    public void createAddress(String province, String city, String area,
                                   String address, String contactName, String mobile, String regionId) {
        // The seven strings are passed by position, so any change to either signature must keep
        // province, city, area, address, contactName, mobile and regionId aligned.
        subscriptions.add(new RefundTask().createAddress(province, city,area,address,contactName,mobile,regionId)
                .subscribe(new Subscriber<RefundAddressVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        addressResult.postValue(LiveResult.<RefundAddressVO>failure(e));

                    }

                    @Override
                    public void onNext(RefundAddressVO vo) {
                        addressResult.postValue(LiveResult.success(vo));
                    }
                }));
    }

    public void rejectRefund(long version, String remark, String refundId) {
        // Calls refuseReturnGoods, whereas submitRefundDecisionWithReason, which takes the same
        // parameters, calls refuseRefund; both post into agreeRejectResult.
        subscriptions.add(new RefundTask().refuseReturnGoods(version, remark, refundId)
                .subscribe(new Subscriber<RefundAgreeRejectVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        agreeRejectResult.postValue(LiveResult.<RefundAgreeRejectVO>failure(e));
                    }

                    @Override
                    public void onNext(RefundAgreeRejectVO vo) {
                        agreeRejectResult.postValue(LiveResult.success(vo));
                    }
                }));
    }

    /**
     * Both ids are strings here, as the refund id is in the decision calls; only their version is
     * a long.
     */
    public void fetchRefundConsult(String orderNo, String refundId) {
        // Any error from getRefundConsult arrives in onError and is posted as a failure into
        // consultResult.
        subscriptions.add(new RefundTask().getRefundConsult(orderNo, refundId)
                .subscribe(new Subscriber<RefundConsultVO>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        consultResult.postValue(LiveResult.<RefundConsultVO>failure(e));
                    }

                    @Override
                    public void onNext(RefundConsultVO vo) {
                        consultResult.postValue(LiveResult.success(vo));
                    }
                }));
    }

    /**
     * Loads where the money of the order's refunds went into whereMoneyResult.
     */
    public void loadRefundWhereMoney(String orderNo) {
        // vm is set before subscribe because an Observable may emit during the subscribe call
        // itself, and the subscriber dereferences vm in onNext and onError.
        RefundWhereMoneySubscriber subscriber = new RefundWhereMoneySubscriber();
        subscriber.vm = this;
        subscriptions.add(new RefundTask().getRefundFundList(orderNo).subscribe(subscriber));
    }
}
