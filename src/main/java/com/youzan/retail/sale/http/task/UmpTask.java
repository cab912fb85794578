/*
 * Wraps the two UmpService pulls, unwrapping each NetCarmenObjectResponse with
 * NetCarmenObjectTransformer.
 */
package com.youzan.retail.sale.http.task;

import com.youzan.retail.common.http.NetFactory;
import com.youzan.retail.common.http.transformer.NetCarmenObjectTransformer;
import com.youzan.retail.sale.http.dto.BaleListDTO;
import com.youzan.retail.sale.http.dto.MemberPriceGoodsWrapperDTO;
import com.youzan.retail.sale.http.retrofit.UmpService;

import rx.Observable;

public final class UmpTask {

  private static final String TAG = UmpTask.class.getSimpleName();

  /**
   * No settings are read; lastPullTime and num go to the request unchanged.
   */
  public Observable<MemberPriceGoodsWrapperDTO> getMemberPriceGoods(long lastPullTime, int num) {
    return NetFactory.createService(UmpService.class)
        .getMemberPriceGoods(lastPullTime, num).compose(new NetCarmenObjectTransformer<>());
  }

  /**
   * Unlike PayTask, kdtId comes from the caller and is not checked, so any value, including zero,
   * is sent unchanged.
   */
  public Observable<BaleListDTO> findBaleList(long kdtId, int limit, long lastUpdateTime){
    return NetFactory.createService(UmpService.class)
            .findBaleList(kdtId, limit, lastUpdateTime).compose(new NetCarmenObjectTransformer<>());
  }
}
