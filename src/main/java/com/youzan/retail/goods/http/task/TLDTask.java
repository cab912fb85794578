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

/**
 * Each call creates a new TLDService.
 */
public class TLDTask {


    public Observable<List<TLDActivityDTO>> fetchTLDActivities(long shopId, int page) {
        return NetFactory.createService(TLDService.class)
                .queryActivities(shopId, 1, page)
                .compose(new NetCarmenItemsTransformer<NetCarmenItemsResponse<TLDActivityDTO>, TLDActivityDTO>());
    }

    /**
     * Emits the unwrapped TLDInfoDTO for the given shop, activity and scope.
     */
    public Observable<TLDInfoDTO> fetchTLDInfo(long shopId, int activityId, int scope) {
        return NetFactory.createService(TLDService.class)
                .queryActivityGoods(shopId, activityId, scope)
                .compose(new NetCarmenObjectTransformer<>());
    }
}
