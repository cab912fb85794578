/*
 * Loads the current account on each call and publishes it as a LiveResult. loadAccount subscribes
 * to ShopAccountTask.queryAccount. Each emitted item is wrapped in a ShopMyAccountVO and set as a
 * success, while an error sets a failure.
 */
package com.youzan.normandy.shop.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.normandy.shop.vo.ShopMyAccountVO;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.shop.model.ShopAccountDTO;
import com.youzan.retail.shop.service.ShopAccountTask;

import rx.Subscriber;

public class ShopAccountVM extends ViewModel {
    public final MutableLiveData<LiveResult<ShopMyAccountVO>> accountResult
            = new MutableLiveData<>();

    public void loadAccount() {
        ShopAccountTask accountTask = new ShopAccountTask();
        // setValue throws unless it runs on the main thread, so this relies on queryAccount
        // delivering its callbacks there.
        accountTask.queryAccount().subscribe(new Subscriber() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                accountResult.setValue(LiveResult.<ShopMyAccountVO>failure(e));
            }

            @Override
            public void onNext(Object o) {
                // The raw Subscriber gets Object items, so anything other than a ShopAccountDTO
                // throws a ClassCastException here.
                onAccountLoaded((ShopAccountDTO) o);
            }

            void onAccountLoaded(ShopAccountDTO dto) {
                accountResult.setValue(LiveResult.success(new ShopMyAccountVO(dto)));
            }
        });
    }
}
