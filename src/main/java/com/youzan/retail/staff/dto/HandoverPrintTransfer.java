/*
 * Adapts a handover detail to the print-content interface. Each getPrintInfoList call builds a
 * fresh HandoverTransfer from the held context and detail and returns its print list.
 */
package com.youzan.retail.staff.dto;

import android.content.Context;

import com.youzan.cashier.support.model.PrintInfoList;
import com.youzan.retail.common.interfaces.PrintSaleContent;
import com.youzan.retail.staff.bo.HandoverDetailBO;

import java.util.List;

public class HandoverPrintTransfer implements PrintSaleContent {
    private final Context context;
    private final HandoverDetailBO handoverDetail;

    public HandoverPrintTransfer(Context context, HandoverDetailBO handoverDetail) {
        this.context = context;
        this.handoverDetail = handoverDetail;
    }

    @Override
    public List<PrintInfoList> getPrintInfoList() {
        return new HandoverTransfer(context, handoverDetail).getPrintInfoList();
    }
}
