/*
 * Pairs one TLDActivityDTO with its list of TLDGoodsRelationshipDTO entries, the body that
 * TLDService.queryActivityGoods returns; Gson leaves either one null when it is absent from the
 * JSON.
 */
package com.youzan.retail.goods.http.dto;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class TLDInfoDTO {

    private TLDActivityDTO                activity;
    private List<TLDGoodsRelationshipDTO> items;

    public TLDActivityDTO getActivity() {
        return activity;
    }

    public List<TLDGoodsRelationshipDTO> getItems() {
        return items;
    }

    public void setActivity(TLDActivityDTO activity) {
        this.activity = activity;
    }

    public void setItems(List<TLDGoodsRelationshipDTO> items) {
        this.items = items;
    }
}
