/*
 * Loads member and customer data by invoking named router methods, each cast to an Observable of
 * raw JSON text, parsing that text with Gson and posting a LiveResult success or failure into the
 * matching public LiveData field. Parsing runs after a switch to the io scheduler, and delivery
 * runs after a switch to the main thread. loadMemberPrepayBalanceAndDetail chains two requests so
 * that one call fills both the balance and the detail fields. Each subscription is added to the
 * inherited subscriptions collection.
 */
package com.youzan.retail.prepay.vm;

import android.arch.lifecycle.MutableLiveData;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.prepay.bo.CustomerListBO;
import com.youzan.retail.prepay.bo.MemberDetailBO;
import com.youzan.retail.prepay.bo.PrepayBalanceBO;
import com.youzan.router.Navigator;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MemberVM extends BaseVM {

    public final MutableLiveData<LiveResult<MemberDetailBO>> memberDetailLiveData = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<PrepayBalanceBO>> prepayBalanceLiveData = new MutableLiveData<>();
    public final MutableLiveData<LiveResult<CustomerListBO>> customerListLiveData = new MutableLiveData<>();

    public void loadMemberDetail(String memberId) {
        Object navResult = Navigator.invokeMethod("request_member_detail", memberId);
        // The cast is unchecked: a router result that is not an Observable throws
        // ClassCastException here, and a null one throws on observeOn, both before any LiveData is
        // touched.
        Observable<String> observable = (Observable<String>) navResult;
        // The first observeOn moves the Gson parse onto the io scheduler; the second hands the
        // result and any error to the main thread, where postValue still queues the value rather
        // than setting it at once.
        Subscription subscription = observable.observeOn(Schedulers.io())
                .map(new Func1<String, MemberDetailBO>() {
                    @Override
                    public MemberDetailBO call(String memberDetailRawStr) {
                        // Gson returns null for a null or empty body, so success may carry null;
                        // malformed JSON throws and is routed to the failure handler instead.
                        return new Gson().fromJson(memberDetailRawStr, MemberDetailBO.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MemberDetailBO>() {
                               @Override
                               public void call(MemberDetailBO memberDetailBO) {
                                   memberDetailLiveData.postValue(LiveResult.success(memberDetailBO));
                               }
                           },
                        new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                memberDetailLiveData.postValue(LiveResult.<MemberDetailBO>failure(throwable));
                            }
                        });

        subscriptions.add(subscription);
    }

    /**
     * Same pipeline as loadMemberDetail, but the retailId object is passed to the router as is and
     * the body is parsed as a balance.
     */
    public void loadMemberPrepayBalance(Long retailId) {
        Object navResult = Navigator.invokeMethod("get_member_prepay_balance", retailId);
        Observable<String> observable = (Observable<String>) navResult;
        Subscription subscription = observable.observeOn(Schedulers.io())
                .map(new Func1<String, PrepayBalanceBO>() {
                    @Override
                    public PrepayBalanceBO call(String s) {
                        return new Gson().fromJson(s, PrepayBalanceBO.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PrepayBalanceBO>() {
                    @Override
                    public void call(PrepayBalanceBO prepayBalanceBO) {
                        prepayBalanceLiveData.postValue(LiveResult.success(prepayBalanceBO));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        prepayBalanceLiveData.postValue(LiveResult.<PrepayBalanceBO>failure(throwable));
                    }
                });
        subscriptions.add(subscription);

    }

    /**
     * The balance is loaded first; an empty or null body becomes null instead of being handed to
     * Gson, and an error posts the failure and returns null, so the rest of the chain sees null
     * instead of an error.
     */
    public void loadMemberPrepayBalanceAndDetail(final Long retailId) {
        Object navResult = Navigator.invokeMethod("get_member_prepay_balance", retailId);
        Observable<String> observable = (Observable<String>) navResult;
        Subscription subscription = observable.observeOn(Schedulers.io())
                .map(new Func1<String, PrepayBalanceBO>() {
                    @Override
                    public PrepayBalanceBO call(String s) {
                        return !TextUtils.isEmpty(s) ?
                                new Gson().fromJson(s, PrepayBalanceBO.class) : null;
                    }
                })
                .onErrorReturn(new Func1<Throwable, PrepayBalanceBO>() {
                    @Override
                    public PrepayBalanceBO call(Throwable throwable) {
                        prepayBalanceLiveData.postValue(LiveResult.<PrepayBalanceBO>failure(throwable));
                        return null;
                    }
                })
                .flatMap(new Func1<PrepayBalanceBO, Observable<MemberDetailBO>>() {
                    @Override
                    public Observable<MemberDetailBO> call(PrepayBalanceBO prepayBalanceBO) {
                        // A null balance, from an empty body or a recovered error, posts nothing
                        // here; an error was already posted as failure by onErrorReturn.
                        if (prepayBalanceBO != null) {
                            prepayBalanceLiveData.postValue(LiveResult.success(prepayBalanceBO));
                        }
                        // If retailId is null, String.valueOf sends the text "null" to the router.
                        return ((Observable<String>) Navigator.invokeMethod("request_member_detail", String.valueOf(retailId)))
                                .map(new Func1<String, MemberDetailBO>() {
                                    @Override
                                    public MemberDetailBO call(String s) {
                                        // No observeOn precedes this inner map, so it runs on
                                        // whichever thread the detail observable emits on; an
                                        // empty body maps to null.
                                        return !TextUtils.isEmpty(s) ?
                                                new Gson().fromJson(s, MemberDetailBO.class)
                                                : null;
                                    }
                                });
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<MemberDetailBO>() {
                    @Override
                    public void call(MemberDetailBO memberDetailBO) {
                        // A null detail posts nothing, so observers of memberDetailLiveData see no
                        // value for an empty body.
                        if (memberDetailBO != null) {
                            memberDetailLiveData.postValue(LiveResult.success(memberDetailBO));
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Receives errors from the detail stage, including a failed cast of the
                        // inner router result inside flatMap, since balance errors were already
                        // absorbed upstream.
                        LiveResult<MemberDetailBO> result = LiveResult.failure(throwable);
                        memberDetailLiveData.postValue(result);
                    }
                });
        subscriptions.add(subscription);
    }

    public void loadCustomerList(int pageNo, int pageSize, String customerInfo) {
        // Paging and search arguments are forwarded in this order without checks.
        Object navResult = Navigator.invokeMethod("get_customer_list_data",
                pageNo, pageSize, customerInfo);
        Observable<String> observable = (Observable<String>) navResult;
        Subscription subscription = observable.observeOn(Schedulers.io())
                .map(new Func1<String, CustomerListBO>() {
                    @Override
                    public CustomerListBO call(String s) {
                        // As in the other loaders, an empty body yields a success holding null,
                        // not a failure.
                        return new Gson().fromJson(s, CustomerListBO.class);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CustomerListBO>() {
                    @Override
                    public void call(CustomerListBO customerListBO) {
                        customerListLiveData.postValue(LiveResult.success(customerListBO));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        customerListLiveData.postValue(LiveResult.<CustomerListBO>failure(throwable));
                    }
                });
        subscriptions.add(subscription);
    }
}
