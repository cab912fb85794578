package com.youzan.retail.common.interfaces;

import com.youzan.cashier.support.model.PrintInfoList;

import java.util.List;

/**
 * 商品标签打印内容
 */
public interface PrintTagContent {

    /**
     * 按行返回数据
     * @return  表格每行数据
     */
    List<List<PrintInfoList>> getTagContentRows();
}
