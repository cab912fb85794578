/*
 * Maps a BaleDTO from the HTTP layer into a Bale database record. Numeric DTO fields are converted
 * with Long.valueOf or Integer.valueOf, and the goods id list is stored as a JSON string.
 */
package com.youzan.retail.sale.bo;

import com.google.gson.Gson;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.Bale;
import com.youzan.retail.sale.http.dto.BaleDTO;

public class BaleDTOConverter implements IConverter<BaleDTO, Bale> {

    private Gson mGson = new Gson();

    @Override
    public Bale convert(BaleDTO baleDTO) {
        Bale bale = new Bale();
        bale.setId(Long.valueOf(baleDTO.id));
        bale.setKdtId(Long.valueOf(baleDTO.kdtId));
        bale.setRuleExplain(baleDTO.ruleExplain);
        bale.setAlias(baleDTO.alias);
        bale.setBaleNum(Integer.valueOf(baleDTO.baleNum));
        bale.setBalePrice(Long.valueOf(baleDTO.balePrice));
        bale.setStartAt(Long.valueOf(baleDTO.startAt));
        bale.setEndAt(Long.valueOf(baleDTO.endAt));
        bale.setUpdatedAt(Long.valueOf(baleDTO.updated_at));
        bale.setPreferentialOverlay(Integer.valueOf(baleDTO.preferentialOverlay));
        bale.setTitle(baleDTO.title);
        // The shared Gson instance serializes the goods id list, so the record holds its JSON text
        // rather than a list, and readers must parse it back.
        bale.setGoodsIdList(mGson.toJson(baleDTO.goodsIdList));
        bale.setStatus(baleDTO.status);
        return bale;
    }
}
