/*
 * Copies an online goods group response into the group view object; OnlineGoodsDetailConverter
 * uses it for each selected group.
 */
package com.youzan.retail.goods.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.goods.http.dto.OnlineGoodsGroupDTO;
import com.youzan.retail.goods.vo.OnlineGoodsGroupVO;

public class OnlineGoodsGroupDTVConverter implements IConverter<OnlineGoodsGroupDTO, OnlineGoodsGroupVO> {

    @Override
    public OnlineGoodsGroupVO convert(OnlineGoodsGroupDTO dto) {
        OnlineGoodsGroupVO vo = new OnlineGoodsGroupVO();
        vo.title = dto.title;
        vo.groupId = dto.groupId;
        vo.itemCount = dto.itemCount;
        vo.alias = dto.alias;
        vo.isDefault = dto.isDefault;
        vo.content = dto.content;
        return vo;
    }
}
