/*
 * Loads member cards and card levels through one MemberTask made in the constructor and publishes
 * each on its own LiveData. loadCards fetches one page, reorders it with
 * MemberUtil.sortAvailableFirst and posts success or failure itself. loadCardItems drops a null
 * response, unwraps its list field and hands the result to VmObserver.of. onCleared releases the
 * task, and after that loadCardItems skips its request.
 */
package com.youzan.retail.member.vm;

import android.arch.lifecycle.MutableLiveData;

import com.youzan.retail.common.base.BaseVM;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.common.http.VmObserver;
import com.youzan.retail.member.MemberUtil;
import com.youzan.retail.member.bo.MemberCardBO;
import com.youzan.retail.member.bo.MemberCardItemBO;
import com.youzan.retail.member.bo.MemberCardListBO;
import com.youzan.retail.member.service.MemberTask;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;

public class RequestCardsVM extends BaseVM {

    MutableLiveData<LiveResult<List<MemberCardBO>>> cardsResult = new MutableLiveData<>();
    MutableLiveData<LiveResult<List<MemberCardItemBO>>> cardItemsResult = new MutableLiveData<>();
    MutableLiveData<LiveResult<Boolean>> cardItemsLoadResult = new MutableLiveData<>();
    private MemberTask memberTask;

    public RequestCardsVM() {
        memberTask = new MemberTask();
    }

    public MutableLiveData<LiveResult<List<MemberCardBO>>> getCardsResult() {
        return cardsResult;
    }

    /**
     * page and size are passed to fetchMemberCards unchanged; nothing here checks their range.
     */
    public void loadCards(int page, int size) {
        Subscription s = memberTask.fetchMemberCards(page, size)
                .map(new Func1<List<MemberCardBO>, List<MemberCardBO>>() {
                    @Override
                    public List<MemberCardBO> call(List<MemberCardBO> memberCardBOS) {
                        // Sorting happens in map, before subscribe, so observers only see the
                        // reordered list.
                        return MemberUtil.sortAvailableFirst(memberCardBOS);
                    }
                })
                .subscribe(new Action1<List<MemberCardBO>>() {
                    @Override
                    public void call(List<MemberCardBO> memberCardBOS) {
                        cardsResult.postValue(LiveResult.success(memberCardBOS));

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable e) {
                        // A failure from either fetching or sorting ends up here, because an
                        // exception thrown inside map is delivered as an error.
                        LiveResult<List<MemberCardBO>> error = LiveResult.failure(e);
                        cardsResult.postValue(error);
                    }
                });
        subscriptions.add(s);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        memberTask = null;
    }

    public MutableLiveData<LiveResult<List<MemberCardItemBO>>> getCardItemsResult() {
        return cardItemsResult;
    }

    public void loadCardItems() {
        if (memberTask != null) {
            Subscription subscription = memberTask.fetchMemberCardLevels()
                    .filter(new Func1<MemberCardListBO, Boolean>() {
                        @Override
                        public Boolean call(MemberCardListBO memberCardListBO) {
                            // RxJava 1 streams can emit null. Dropping it here keeps the next map
                            // from reading list on a null object, and in that case no value
                            // reaches cardItemsResult at all.
                            return memberCardListBO != null;
                        }
                    })
                    .map(new Func1<MemberCardListBO, List<MemberCardItemBO>>() {
                        @Override
                        public List<MemberCardItemBO> call(MemberCardListBO memberCardListBO) {
                            // Only the list field is passed on, and that list may itself be null,
                            // since nothing here checks it.
                            return memberCardListBO.list;
                        }
                    })
                    .subscribe(VmObserver.of(cardItemsResult));

            subscriptions.add(subscription);
        }
    }
}
