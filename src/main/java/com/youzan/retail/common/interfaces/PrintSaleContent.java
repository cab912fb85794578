/*
 * Contract for a source of sale-print data, returned as a list of PrintInfoList entries.
 */
package com.youzan.retail.common.interfaces;

import com.youzan.cashier.support.model.PrintInfoList;

import java.util.List;

public interface PrintSaleContent {
    List<PrintInfoList> getPrintInfoList();
}
