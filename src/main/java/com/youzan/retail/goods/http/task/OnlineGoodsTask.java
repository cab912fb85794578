package com.youzan.retail.goods.http.task;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.goods.http.response.OnlineCreateGoodsResponse;
import com.youzan.retail.goods.http.retrofit.OnlineGoodsService;

import java.util.HashMap;

import rx.Observable;
import rx.functions.Func1;

/**
 * Unlike the other tasks, one service instance is created in the constructor and reused for every
 * call on this object.
 */
public class OnlineGoodsTask {
    private OnlineGoodsService onlineGoodsService;

    public OnlineGoodsTask() {
        onlineGoodsService = NetFactory.createService(OnlineGoodsService.class);
    }

    /**
     * Params go unchanged to createOnlineGoods; the mapping step passes the response through as
     * is.
     */
    public Observable<OnlineCreateGoodsResponse> createOnlineGoods(HashMap<String, Object> params) {
        return onlineGoodsService.createOnlineGoods(params)
                .compose(new NetCarmenObjectTransformer<OnlineCreateGoodsResponse>())
                .map(new Func1<OnlineCreateGoodsResponse, OnlineCreateGoodsResponse>() {
                    @Override
                    public OnlineCreateGoodsResponse call(OnlineCreateGoodsResponse response) {
                        return response;
                    }
                });
    }


    /**
     * Emits the unwrapped Boolean from updateOnlineGoods; a null result is not replaced here.
     */
    public Observable<Boolean> updateOnlineGoods(HashMap<String, Object> params) {
        return onlineGoodsService.updateOnlineGoods(params)
                .compose(new NetCarmenObjectTransformer<Boolean>());
    }
}
