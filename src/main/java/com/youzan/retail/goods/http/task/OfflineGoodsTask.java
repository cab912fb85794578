/*
 * A thin wrapper over OfflineGoodsService for offline goods: paged search, single lookup, create,
 * update, and batch update or delete. Every method takes a map built by the caller, passes it
 * unchanged to the matching endpoint, and composes NetCarmenObjectTransformer to unwrap the
 * payload. No method adds keys, checks values or shares state, so the required keys are set
 * entirely by the callers and the endpoint.
 */
package com.youzan.retail.goods.http.task;

import android.support.annotation.NonNull;

import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.goods.http.dto.OfflineGoodsDTO;
import com.youzan.retail.goods.http.retrofit.OfflineGoodsService;

import java.io.Serializable;
import java.util.Map;

import rx.Observable;

public class OfflineGoodsTask {

    public Observable<NetCarmenPaginatorDataResponse<OfflineGoodsDTO>> queryOfflineGoodsPage(@NonNull Map<String, Serializable> params) {
        // The emitted type is NetCarmenPaginatorDataResponse, so the page information stays with
        // the OfflineGoodsDTO items.
        return NetFactory.createService(OfflineGoodsService.class)
                .searchOfflineGoods(params)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Emits one OfflineGoodsDTO payload; which goods is chosen depends only on the keys in params.
     */
    public Observable<OfflineGoodsDTO> getOfflineGoods(@NonNull Map<String, Serializable> params) {
        return NetFactory.createService(OfflineGoodsService.class)
                .queryOfflineGoods(params)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * This and the write calls below emit Object, so subscribers can see success or error but get
     * no typed result.
     */
    public Observable<Object> batchDeleteOfflineGoods(@NonNull Map<String, Serializable> params) {
        return NetFactory.createService(OfflineGoodsService.class)
                .batchDeleteOfflineGoods(params)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<Object> batchUpdateOfflineGoods(@NonNull Map<String, Serializable> params) {
        return NetFactory.createService(OfflineGoodsService.class)
                .batchUpdateOfflineGoods(params)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<Object> updateOfflineGoods(@NonNull Map<String, Serializable> params) {
        return NetFactory.createService(OfflineGoodsService.class)
                .updateOfflineGoods(params)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<Object> createOfflineGoods(@NonNull Map<String, Serializable> params) {
        return NetFactory.createService(OfflineGoodsService.class)
                .createOfflineGoods(params)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
