/*
 * Maps one row of the online goods list response onto the shared goods list view object, copying
 * fields and normalising the photo URL and the display flag.
 */
package com.youzan.retail.goods.bo;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.goods.http.dto.OnlineGoodsListItemDTO;
import com.youzan.retail.goods.vo.GoodsListItemVO;

/**
 * 转换OnlineGoodsListItem2VO
 */
public class OnlineGoodsListItemDTVConverter implements IConverter<OnlineGoodsListItemDTO, GoodsListItemVO> {

    @Override
    public GoodsListItemVO convert(@NonNull OnlineGoodsListItemDTO dto) {
        GoodsListItemVO vo = new GoodsListItemVO();
        vo.kdtId = dto.kdtId;
        vo.createdAt = dto.createdAt;
        vo.displayUrl = dto.displayUrl;
        vo.goodsType = dto.goodsType;
        vo.virtualFlag = dto.isVirtual;
        vo.itemId = dto.itemId;
        vo.num = dto.num;
        vo.price = dto.price;
        vo.sellStockCount = dto.sellStockCount;
        vo.sellType = dto.sellType;
        vo.updatedAt = dto.updatedAt;
        vo.title = dto.title;
        // 如果只是以//开始，需要给它补充一个https
        vo.photoUrl = dto.photoUrl;
        // A protocol-relative URL starting with // gets an https: prefix; a null, empty or
        // absolute URL passes through unchanged.
        if (!TextUtils.isEmpty(vo.photoUrl)) {
            if (vo.photoUrl.startsWith("//")) {
                vo.photoUrl = "https:" + vo.photoUrl;
            }
        }
        // Only an isDisplay of exactly 1 counts as displayed; 0 or any other value gives false.
        vo.display = (dto.isDisplay == 1);
        return vo;
    }
}
