/*
 * Maps a goods DTO to a Goods entity. The DTO must carry its channel extra model, which supplies
 * category id, pricing strategy, unit and spec; without it the result is null, as for a null DTO.
 * The other fields copy one to one, and the title is also run through PinyinUtil twice with the
 * app context to fill the full pinyin and the initials.
 */
package com.youzan.retail.goods.bo;

import com.youzan.retail.common.BaseApp;
import com.youzan.retail.common.base.utils.PinyinUtil;
import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.Goods;
import com.youzan.retail.goods.http.dto.GoodsDTO;

public class GoodsDTPConverter implements IConverter<GoodsDTO, Goods> {

    @Override
    public Goods convert(GoodsDTO dto) {
        if (null == dto || null == dto.getItem_channel_extra_model()) {
            return null;
        }
        Goods goods = new Goods();
        goods.setKdtId(dto.getKdt_id());
        goods.setCategoryId(dto.getItem_channel_extra_model().getCategoryId());
        goods.setChannel(dto.getChannel());
        goods.setCreateTime(dto.getCreated_time());
        goods.setGoodsNo(dto.getGoods_no());
        goods.setIsDelete(dto.getIs_delete());
        goods.setIsDisplay(dto.getIs_display());
        goods.setItemId(dto.getItem_id());
        goods.setPicture(dto.getPicture());
        goods.setPrice(dto.getPrice());
        goods.setPricingStrategy(dto.getItem_channel_extra_model().getPricingStrategy());
        goods.setSoldStatus(dto.getSold_status());
        goods.setTitle(dto.getTitle());
        goods.setUnit(dto.getItem_channel_extra_model().getUnit());
        goods.setUpdateTime(dto.getUpdate_time());
        goods.setPinyin(PinyinUtil.getPinyin(BaseApp.get(), dto.getTitle()));
        goods.setPinyinInitial(PinyinUtil.getPinyinInitials(BaseApp.get(), dto.getTitle()));
        goods.setSpec(dto.getItem_channel_extra_model().getSpec());
        goods.setJoinLevelDiscount(dto.getJoinLevelDiscount());
        return goods;
    }
}
