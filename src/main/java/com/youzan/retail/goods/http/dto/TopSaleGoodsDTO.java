/*
 * Wraps the items list of GoodsDTO returned by GoodsService.searchOfflineSellTopSale.
 */
package com.youzan.retail.goods.http.dto;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class TopSaleGoodsDTO {
  @SerializedName("items")
  public List<GoodsDTO> items;
}
