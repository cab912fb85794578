/*
 * Wraps GoodsUnitService to create a goods unit and to query units page by page. Both methods
 * create the service through NetFactory and unwrap the response envelope with
 * NetCarmenObjectTransformer, and they share no state.
 */
package com.youzan.retail.goods.http.task;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import android.support.annotation.NonNull;

import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.goods.http.dto.GoodsUnitDTO;
import com.youzan.retail.goods.http.retrofit.GoodsUnitService;

import java.io.Serializable;
import java.util.Map;

import rx.Observable;

public class GoodsUnitTask {

    /**
     * Sends status and name to the service's createUnit call.
     */
    public Observable<Object> createGoodsUnit(int status, String name) {
        return NetFactory.createService(GoodsUnitService.class)
                .createUnit(status, name)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<Object>, Object>());
    }

    public Observable<NetCarmenPaginatorDataResponse<GoodsUnitDTO>> queryGoodsUnits(@NonNull Map<String, Serializable> params) {
        // The paginator wrapper is kept, so callers see the unit items along with the paging data.
        // params is passed to queryUnits unchanged.
        return NetFactory.createService(GoodsUnitService.class)
                .queryUnits(params)
                .compose(new NetCarmenObjectTransformer<>());
    }

}
