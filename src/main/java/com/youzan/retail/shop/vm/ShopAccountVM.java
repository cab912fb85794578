/*
 * Holds the account result as LiveData: AccountSubscriber converts each emitted ShopAccountDTO
 * into a ShopMyAccountVO success and each error into a failure.
 */
package com.youzan.retail.shop.vm;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.youzan.normandy.shop.vo.ShopMyAccountVO;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.shop.model.ShopAccountDTO;

import rx.Subscriber;

public class ShopAccountVM extends ViewModel {

    public final MutableLiveData<LiveResult<ShopMyAccountVO>> accountResult = new MutableLiveData<>();

    /**
     * viewModel has to be assigned before subscribing, since every callback dereferences it.
     */
    static class AccountSubscriber extends Subscriber {
        ShopAccountVM viewModel;

        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {

            // setValue, unlike postValue, must be called on the main thread, so this subscriber
            // has to receive its callbacks there.
            viewModel.accountResult.setValue(LiveResult.failure(e));
        }

        @Override
        public void onNext(Object o) {
            // Each emission must be a ShopAccountDTO, or the cast throws ClassCastException.
            postAccount((ShopAccountDTO) o);
        }

        public void postAccount(ShopAccountDTO data) {
            viewModel.accountResult.setValue(LiveResult.success(new ShopMyAccountVO(data)));
        }
    }
}
