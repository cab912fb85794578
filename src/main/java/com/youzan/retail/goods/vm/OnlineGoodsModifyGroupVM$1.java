package com.youzan.retail.goods.vm;

import com.youzan.retail.goods.vo.OnlineGoodsGroupVO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import rx.functions.Func1;

/**
 * Keeps only groups whose isDefault value is 0 or 4 and drops all others.
 */
class OnlineGoodsModifyGroupVM$1
        implements Func1<List<OnlineGoodsGroupVO> , List<OnlineGoodsGroupVO> > {

    public List<OnlineGoodsGroupVO> filterGroups(List<OnlineGoodsGroupVO> vo) {
        // A null input becomes an empty list, so downstream code never receives null.
        if (vo == null) {
            vo = new ArrayList<>();
        } else {
            // Filters the given list in place through the iterator, which avoids a concurrent
            // modification error. The caller's list is changed.
            Iterator<OnlineGoodsGroupVO> iterator = vo.iterator();
            while (iterator.hasNext()) {
                OnlineGoodsGroupVO next = iterator.next();
                if (next.isDefault != 0 && next.isDefault != 4) {
                    iterator.remove();
                }
            }
        }

        return vo;
    }

    @Override
    public List<OnlineGoodsGroupVO> call(List<OnlineGoodsGroupVO> onlineGoodsGroupVOS) {
        return filterGroups(onlineGoodsGroupVOS);
    }
}
