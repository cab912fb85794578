/*
 * Fetches TLD activities and the goods of one TLD activity from TLDService. Activity lists pass
 * through NetCarmenItemsTransformer, which emits the items of a NetCarmenItemsResponse as a list.
 * Activity info uses NetCarmenObjectTransformer to emit one unwrapped TLDInfoDTO. Neither method
 * keeps state.
 */
package com.youzan.retail.goods.http.task;

import com.youzan.retail.common.http.NetCarmenItemsResponse;
import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenItemsTransformer;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.goods.http.dto.TLDActivityDTO;
import com.youzan.retail.goods.http.dto.TLDInfoDTO;
import com.youzan.retail.goods.http.retrofit.TLDService;

import java.util.List;

import rx.Observable;

public class TLDTask {


    public Observable<List<TLDActivityDTO>> fetchTLDActivities(long lastPullTime, int pageSize) {
        // The second argument to queryActivities is fixed at 1; lastPullTime and pageSize come
        // from the caller unchanged.
        return NetFactory.createService(TLDService.class)
                .queryActivities(lastPullTime, 1, pageSize)
                .compose(new NetCarmenItemsTransformer<NetCarmenItemsResponse<TLDActivityDTO>, TLDActivityDTO>());
    }

    /**
     * Emits the unwrapped TLDInfoDTO for the given activity and page.
     */
    public Observable<TLDInfoDTO> fetchTLDInfo(long activityId, int pageNo, int pageSize) {
        // activityId, pageNo and pageSize go to queryActivityGoods as given, with no range checks
        // here.
        return NetFactory.createService(TLDService.class)
                .queryActivityGoods(activityId, pageNo, pageSize)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
