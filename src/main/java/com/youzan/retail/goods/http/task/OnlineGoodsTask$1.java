package com.youzan.retail.goods.http.task;

import com.youzan.retail.goods.bo.OnlineGoodsListItemDTVConverter;
import com.youzan.retail.goods.http.dto.OnlineGoodsListDTO;
import com.youzan.retail.goods.http.dto.OnlineGoodsListItemDTO;
import com.youzan.retail.goods.vo.GoodsListItemVO;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Turns a list response into view items; never returns null.
 */
class OnlineGoodsTask$1 implements Func1 {
    public List<GoodsListItemVO> toListItems(OnlineGoodsListDTO response) {
        List<GoodsListItemVO> listItemVOs = null;
        // A null response or null items list both give an empty list, so callers need no null
        // check.
        if (response == null) {
            listItemVOs = new ArrayList<>();
        } else {
            List<OnlineGoodsListItemDTO> items = response.items;
            if (items == null) {
                listItemVOs = new ArrayList<>();
            } else {
                OnlineGoodsListItemDTVConverter converter = new OnlineGoodsListItemDTVConverter();
                listItemVOs = new ArrayList<>();
                for (int i = 0; i < items.size(); i++) {
                    OnlineGoodsListItemDTO dto = items.get(i);
                    // One view item per dto, in the same order; a null dto is handed to the
                    // converter as is.
                    GoodsListItemVO vo = converter.convert(dto);
                    listItemVOs.add(vo);
                }
            }
        }
        return listItemVOs;
    }

    @Override
    public Object call(Object value) {
        return this.toListItems((OnlineGoodsListDTO)value);
    }
}
