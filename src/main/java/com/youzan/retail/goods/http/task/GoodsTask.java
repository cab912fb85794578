/*
 * Fetches goods data from GoodsService: top sellers flattened into SKU pairs, channel goods pages,
 * point goods, and goods looked up by id. Each call unwraps the response envelope with
 * NetCarmenObjectTransformer. fetchTopSaleGoodsSkus also moves its flattening onto the computation
 * scheduler and delivers results on the Android main thread; the other methods leave threading to
 * the caller. fetchGoodsByIds builds its search parameters itself and strips the paginator wrapper
 * so that only the items are emitted.
 */
package com.youzan.retail.goods.http.task;

import com.youzan.mobile.zannet.response.NetCarmenObjectResponse;
import android.support.annotation.NonNull;
import android.util.Pair;

import com.youzan.retail.common.http.NetCarmenPaginatorDataResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.goods.http.dto.GoodsDTO;
import com.youzan.retail.goods.http.dto.PointGoodsWrapperDTO;
import com.youzan.retail.goods.http.dto.TopSaleGoodsDTO;
import com.youzan.retail.goods.http.retrofit.GoodsService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class GoodsTask {

    // Emits (sku id, item id) pairs of the top-selling goods, or null when there are none
    public Observable<List<Pair<Long, Long>>> fetchTopSaleGoodsSkus(int pageSize, int pageNum) {
        // Results are sorted by "sold_num_d30" in "DESC" order; pageSize and pageNum are passed
        // straight through to the endpoint.
        return NetFactory.createService(GoodsService.class)
                .searchOfflineSellTopSale(pageSize, pageNum, "DESC", "sold_num_d30")
                .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<TopSaleGoodsDTO>, TopSaleGoodsDTO>())
                .observeOn(Schedulers.computation())
                .flatMap(new Func1<TopSaleGoodsDTO, Observable<List<Pair<Long, Long>>>>() {
                    @Override
                    public Observable<List<Pair<Long, Long>>> call(TopSaleGoodsDTO page) {
                        Observable<List<Pair<Long, Long>>> obs = null;
                        // A null page, null items or an empty page emits one null list rather than
                        // an empty one, so subscribers must check for null.
                        if (page != null && page.items != null && page.items.size() > 0) {
                            List<Pair<Long, Long>> skuIds = new ArrayList<>();
                            for (int i = 0; i < page.items.size(); i++) {
                                GoodsDTO item = page.items.get(i);
                                // item_sku_models must be non-null for every item, because size()
                                // is called on it without a check.
                                List<GoodsDTO.ItemSkuModelsBean> skus = item.getItem_sku_models();
                                // One pair is added per SKU. For example, an item with three SKUs
                                // yields three pairs that share its item id, kept in item order
                                // and then SKU order.
                                for (int j = 0; j < skus.size(); j++) {
                                    long skuId = skus.get(j).getSku_id();
                                    long goodsId = item.getItem_id();
                                    skuIds.add(new Pair<>(skuId, goodsId));
                                }
                            }
                            // The whole flattened list is emitted once, after all items on the
                            // page have been processed.
                            obs = Observable.just(skuIds);
                        } else {
                            obs = Observable.just((List<Pair<Long, Long>>)null);
                        }
                        return obs;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * The trailing 1 is a fixed argument to queryChannelGoods; only startTime, pageSize and page
     * vary.
     */
    public Observable<List<GoodsDTO>> fetchGoodsPage(long startTime, int pageSize, int page) {
        return NetFactory.createService(GoodsService.class)
                .queryChannelGoods(startTime, pageSize, page, 1)
                .compose(new NetCarmenObjectTransformer<>());
    }

    public Observable<PointGoodsWrapperDTO> fetchPointGoods(long lastPullTime, int num, String source) {

        // lastPullTime, num and source go unchanged to findPointGoods, and the
        // PointGoodsWrapperDTO payload is emitted unwrapped.
        return NetFactory.createService(GoodsService.class)
                .findPointGoods(lastPullTime, num, source)
                .compose(new NetCarmenObjectTransformer<>());
    }

    /**
     * An empty id list emits an empty list at once without a network call; itemIds itself must not
     * be null.
     */
    public Observable<List<GoodsDTO>> fetchGoodsByIds(@NonNull ArrayList<Long> itemIds, int pageSize, int pageNum) {
        Observable<List<GoodsDTO>> obs = null;
        if (itemIds.isEmpty()) {
            obs = Observable.just(Collections.<GoodsDTO>emptyList());
        } else {
            HashMap<String, Serializable> params = new HashMap<>();
            // show_sold_out 2, channel 1 and is_displays [0, 1] are fixed by this method. Only the
            // page size, page number and ids come from the caller.
            params.put("show_sold_out", 2);

            params.put("page_size", pageSize);
            params.put("page_no", pageNum);
            // Results are ordered by created_time, newest first.
            params.put("order_by", "created_time");
            params.put("order", "DESC");

            params.put("channel", 1);
            // itemIds is stored in the map as is; ArrayList is Serializable, which the map's value
            // type requires.
            params.put("item_ids", itemIds);
            ArrayList<Integer> isDisplays = new ArrayList<>();
            isDisplays.add(0);
            isDisplays.add(1);
            params.put("is_displays", isDisplays);

            obs = NetFactory.createService(GoodsService.class)
                    .searchGoods(params)
                    .compose(new NetCarmenObjectTransformer<NetCarmenObjectResponse<NetCarmenPaginatorDataResponse<GoodsDTO>>, NetCarmenPaginatorDataResponse<GoodsDTO>>())
                    .flatMap(new Func1<NetCarmenPaginatorDataResponse<GoodsDTO>, Observable<List<GoodsDTO>>>() {
                        @Override
                        public Observable<List<GoodsDTO>> call(NetCarmenPaginatorDataResponse<GoodsDTO> page) {
                            // Only page.items is emitted and the paging data is dropped; if items
                            // is null, the emitted list is null.
                            return Observable.just(page.items);
                        }
                    });
        }
        return obs;
    }
}
