package com.youzan.retail.goods.http.task;

import com.youzan.retail.goods.bo.OnlineGoodsGroupDTVConverter;
import com.youzan.retail.goods.http.dto.OnlineGoodsGroupDTO;
import com.youzan.retail.goods.vo.OnlineGoodsGroupVO;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Func1;

/**
 * Converts group DTOs to view objects; never returns null.
 */
class OnlineGoodsTask$5 implements Func1 {
    public List<OnlineGoodsGroupVO> toGroupVOs(List<OnlineGoodsGroupDTO> dtos) {
        List<OnlineGoodsGroupVO> vos = null;
        // A null list gives an empty list rather than null.
        if (dtos == null) {
            vos = new ArrayList<>();
        } else {
            OnlineGoodsGroupDTVConverter converter = new OnlineGoodsGroupDTVConverter();
            vos = new ArrayList<>();
            // Output keeps input order and size; each dto goes through one shared converter.
            for (int i = 0; i < dtos.size(); i++) {
                OnlineGoodsGroupDTO dto = dtos.get(i);
                OnlineGoodsGroupVO vo = converter.convert(dto);
                vos.add(vo);
            }
        }
        return vos;
    }

    @Override
    public Object call(Object value) {
        return this.toGroupVOs((List)value);
    }
}
