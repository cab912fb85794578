/*
 * Wraps GoodsSKUService endpoints for SKU lookup, creation, update, batch delete, batch category
 * update and paged search as Observables. Each method creates the service afresh through
 * NetFactory.createService and composes NetCarmenObjectTransformer, so subscribers get the
 * unwrapped payload rather than the response envelope. No fields are shared between methods, and
 * no call depends on another having run first.
 */
package com.youzan.retail.goods.http.task;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import android.support.annotation.NonNull;

import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.goods.http.dto.GoodsSKUDTO;
import com.youzan.retail.goods.http.retrofit.GoodsSKUService;

import java.io.Serializable;
import java.util.Map;

import rx.Observable;

public class GoodsSKUTask {

    /**
     * skuNo is passed to querySkuBySkuNo and must not be null.
     */
    public Observable<GoodsSKUDTO> fetchSkuDetail(@NonNull String skuNo) {
        return NetFactory.createService(GoodsSKUService.class)
                .querySkuBySkuNo(skuNo)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<GoodsSKUDTO>, GoodsSKUDTO>());
    }

    /**
     * The map goes to batchDeleteSku untouched and this class adds no keys, so the caller must
     * supply every parameter the endpoint needs.
     */
    public Observable<Object> deleteSkus(Map<String, Serializable> map) {
        return NetFactory.createService(GoodsSKUService.class)
                .batchDeleteSku(map)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<Object>, Object>());
    }

    /**
     * Calls the batch endpoint batchUpdateSku with the caller's map; which SKUs and fields change
     * depends only on what that map holds.
     */
    public Observable<Object> updateSkuCategory(Map<String, Serializable> map) {
        return NetFactory.createService(GoodsSKUService.class)
                .batchUpdateSku(map)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<Object>, Object>());
    }

    public Observable<Object> updateSku(@NonNull Map<String, Serializable> params) {
        return NetFactory.createService(GoodsSKUService.class)
                .updateSku(params)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<Object>, Object>());
    }

    /**
     * Emits the Long payload taken out of NetCarmenObjectResponse<Long> once the create call
     * completes.
     */
    public Observable<Long> createSku(@NonNull Map<String, Serializable> params) {
        return NetFactory.createService(GoodsSKUService.class)
                .createSku(params)
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<Long>, Long>());
    }

    /**
     * Emits a single GoodsSKUDTO; the transformer's types are inferred from the return type.
     */
    public Observable<GoodsSKUDTO> fetchSkuByParams(@NonNull Map<String, Serializable> params) {
        return NetFactory.createService(GoodsSKUService.class)
                .querySku(params)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * Unlike fetchSkuByParams, the paginator wrapper is kept as the emitted value, so callers get
     * the matching SKUs together with the paging data.
     */
    public Observable<NetCarmenPaginatorDataResponse<GoodsSKUDTO>> querySkuPage(@NonNull Map<String, Serializable> params) {
        return NetFactory.createService(GoodsSKUService.class)
                .searchSku(params)
                .compose(new NetCarmenObjectTransformer<>());
    }

}
