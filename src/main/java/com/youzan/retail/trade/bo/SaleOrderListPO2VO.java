/*
 * Converts a list of stored sale orders into view objects one by one, through a single
 * SaleOrderPO2VO created together with this converter.
 */
package com.youzan.retail.trade.bo;

import com.youzan.retail.common.bo.IConverter;
import com.youzan.retail.common.database.po.SaleOrderPO;
import com.youzan.retail.trade.vo.SaleOrderVO;

import java.util.ArrayList;
import java.util.List;

public class SaleOrderListPO2VO implements IConverter<List<SaleOrderPO>, List<SaleOrderVO>> {

    private SaleOrderPO2VO mConverter;

    public SaleOrderListPO2VO() {
        this.mConverter = new SaleOrderPO2VO();
    }

    @Override
    public List<SaleOrderVO> convert(List<SaleOrderPO> po) {
        List<SaleOrderVO> list = null;
        // Returns null, not an empty list, for null or empty input; a null element becomes a null
        // entry, because SaleOrderPO2VO returns null for it.
        if (po != null && po.size() > 0) {
            list = new ArrayList();
            for (int i = 0; i < po.size(); i++) {
                list.add(mConverter.convert(po.get(i)));
            }
        }
        return list;
    }
}
