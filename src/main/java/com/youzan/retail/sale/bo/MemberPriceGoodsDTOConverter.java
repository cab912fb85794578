/*
 * Converts a member-price goods DTO into a MemberPrice record, returning null for a null DTO
 * rather than an empty record.
 */
package com.youzan.retail.sale.bo;

import com.google.gson.Gson;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.MemberPrice;
import com.youzan.retail.sale.http.dto.MemberPriceGoodsDTO;

public class MemberPriceGoodsDTOConverter implements IConverter<MemberPriceGoodsDTO, MemberPrice> {

    private Gson gson = new Gson();

    @Override
    public MemberPrice convert(MemberPriceGoodsDTO memberPriceGoodsDTO) {
        MemberPrice memberPrice = null;
        if (null != memberPriceGoodsDTO) {
            memberPrice = new MemberPrice();
            memberPrice.setGoodsId(Long.valueOf(memberPriceGoodsDTO.goodsId));
            memberPrice.setKdtId(Long.valueOf(memberPriceGoodsDTO.kdtId));
            memberPrice.setLastUpdateTime(Long.valueOf(memberPriceGoodsDTO.lastUpdateTime));
            // The card discount list is stored as its Gson JSON text in the description field, so
            // any reader has to deserialize it again.
            memberPrice.setCardDiscountDesc(gson.toJson(memberPriceGoodsDTO.cardDiscountList));
        }
        return memberPrice;
    }
}
