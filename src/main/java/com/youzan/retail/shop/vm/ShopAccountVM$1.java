package com.youzan.retail.shop.vm;

import com.youzan.normandy.shop.vo.ShopMyAccountVO;
import com.youzan.retail.common.base.LiveResult;
import com.youzan.retail.shop.model.ShopAccountDTO;

import rx.Subscriber;

/**
 * Wraps every account it receives in a ShopMyAccountVO before posting it.
 */
class ShopAccountVM$1 extends Subscriber {
    ShopAccountVM viewModel;

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {

        viewModel.accountResult.b(LiveResult.failure(e));
    }

    @Override
    public void onNext(Object o) {
        postAccount((ShopAccountDTO) o);
    }

    public void postAccount(ShopAccountDTO data) {
        viewModel.accountResult.b(LiveResult.success(new ShopMyAccountVO(data)));
    }
}
